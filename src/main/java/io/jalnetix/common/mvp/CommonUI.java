package io.jalnetix.common.mvp;

/**
 * <Pre>
 *     ui界面的公用接口，如果界面涉及网络加载等，可以使用该接口快速实现，加载数据时：
 *      0 -> show dialog or progress bar before data loading
 *      1 -> onSuccess(successful data post process)
 *      2 -> handlerError(error handling)
 *      3 -> hide dialog or progress bar after data loading
 * </Pre>
 */

public interface CommonUI<T> {

    /**
     * One of these is passed to hideWaiting to report how loading ended.
     */
    int RESULT_SUCCESE = 0;
    int RESULT_FAILURE = 1;

    void handlerError(final Exception error);

    void onSuccess(T response);

    void showWaiting();

    void hideWaiting(int result);

}
