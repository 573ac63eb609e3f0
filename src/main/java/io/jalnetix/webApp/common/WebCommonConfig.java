/*
 * Shared URL pieces: a base address and page paths, one a format template filled with type and
 * applyId.
 */
package io.jalnetix.webApp.common;

public class WebCommonConfig {
    public static final String BASE_URL = "http://exp.portal.example";

    public static final String APPLICATION_URL = "/applicationCenter";
    public static final String DETAIL_URL = "/approvalApply?type=%s&applyId=%s";
}
