/*
 * Callback pair for calls whose body is handed over as a string: success with the text or a
 * failure exception.
 */
package io.jalnetix.retrofitsdk.netutils;

import java.io.IOException;

/**
 * 回调接口，会有两个不同的回调，需要解析retrofitshare返回的Json数据
 */
public interface OnNormalReturnListener {

    void onSuccess(String jsonResult) throws IOException;

    void onFault(Exception error);

}
