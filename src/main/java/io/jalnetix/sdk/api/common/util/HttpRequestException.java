/*
 * Checked exception whose single constructor wraps another Throwable as its cause.
 */
package io.jalnetix.sdk.api.common.util;

/**
 * Http异常
 */
public class HttpRequestException  extends Exception{

    public HttpRequestException(Throwable e){
        super(e);
    }
}
