/*
 * A model request ends with onSuccess carrying the response, or with onError.
 */
package io.jalnetix.common.mvp;

/**
 * <Pre>
 *     model层每个请求结束，请回调相应处理方法。
 * </Pre>
 */

public interface ModelCallback<T> {

    void onSuccess(T response);

    void onError(final Exception e);

}
