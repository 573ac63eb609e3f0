/*
 * Getters-only holder for two strings, id and url; both read null until something fills them.
 */
package io.jalnetix.webApp.bean;

/**
 * A call from the work-apps page through the JS interface: the request id and the url naming the
 * call.
 */
public class WebDataBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
