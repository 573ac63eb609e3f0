/*
 * Callback pair for calls whose response has no body to parse: success or a failure exception.
 */
package io.jalnetix.retrofitsdk.netutils;

import java.io.IOException;

/**
 * 回调接口，会有两个不同的回调，不需要解析retrofitshare返回的Json数据，仅仅用于处理Response<Void>
 */
public interface OnNoResponseReturnListener {

    void onSuccess() throws IOException;

    void onFault(Exception error);

}
