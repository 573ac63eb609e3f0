/*
 * Model requests report their end through onSuccess with the response, or onError.
 */
package io.jalnetix.common.mvp;

/**
 * <Pre>
 *     model层每个请求结束，请回调相应处理方法。
 * </Pre>
 */

public interface CommonModelCallback<T> {

    void onSuccess(T response);

    void onError(final Exception e);

}
