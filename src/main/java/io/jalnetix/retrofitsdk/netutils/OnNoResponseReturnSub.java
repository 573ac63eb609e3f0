/*
 * Observes a Retrofit Response<Void> and turns it into a single listener callback. A successful
 * status calls onSuccess. Any other status is wrapped in HttpException and routed through onError.
 * onError replaces known network exceptions with fresh instances of the same type and parses an
 * HTTP error body as JSON into a ServiceResponseException with code, data and message. Exceptions
 * thrown while mapping, or thrown by onSuccess, go to onFault instead.
 */
package io.jalnetix.retrofitsdk.netutils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jalnetix.retrofitsdk.netapi.ErrorCode;
import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;
import retrofit2.Response;

public class OnNoResponseReturnSub extends DisposableObserver<Response<Void>> {

    /**
     * Receives every outcome; no call here checks it for null, so a listener must be supplied.
     */
    private OnNoResponseReturnListener mOnNoResponseReturnListener;

    public OnNoResponseReturnSub(OnNoResponseReturnListener mOnNoResponseReturnListener) {
        this.mOnNoResponseReturnListener = mOnNoResponseReturnListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }


    @SuppressWarnings("all")
    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof SocketTimeoutException) {
                // A fresh exception of the same type is passed on, so the original message and
                // cause are dropped.
                mOnNoResponseReturnListener.onFault(new SocketTimeoutException());

            } else if (e instanceof ConnectException) {
                mOnNoResponseReturnListener.onFault(new ConnectException());

            } else if (e instanceof SSLHandshakeException) {
                mOnNoResponseReturnListener.onFault(new SSLHandshakeException("安全证书异常"));

            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // string() consumes the error body, so it can be read only once here.
                String s = httpException.response().errorBody().string();
                final ObjectMapper mapper = JsonUtils.getObjectMapper();
                final JsonNode rootNode = mapper.readTree(s);
                // error_code is tried first and errorCode is the fallback key.
                JsonNode errorCode = rootNode.get("error_code");
                if (null == errorCode) {
                    errorCode = rootNode.get("errorCode");
                }
                // 错误码
                final ErrorCode errorCodeInfo = ErrorCode.valueOfId
                        (errorCode.asInt());
                ServiceResponseException responseException = new ServiceResponseException(errorCodeInfo);
                JsonNode data = rootNode.get("data");
                if (data != null) {
                    responseException.setErrorData(data.asText());
                }
                // 错误信息
                JsonNode errorMessage = rootNode.get("error_message");
                if (errorMessage != null) {
                    responseException.setErrorMessage(errorMessage.asText());
                }
                // 详细错误内容
                errorMessage = rootNode.get("detail_error_description");
                // detail_error_description is set after error_message, so when both are present
                // the detail text wins.
                if (errorMessage != null) {
                    responseException.setErrorMessage(errorMessage.asText());
                }
                mOnNoResponseReturnListener.onFault(responseException);
            } else if (e instanceof UnknownHostException) {
                mOnNoResponseReturnListener.onFault(new UnknownHostException());
            } else {
                // Any other Throwable is cast to Exception; if it is an Error the cast throws, and
                // the catch below passes on the ClassCastException.
                mOnNoResponseReturnListener.onFault((Exception) e);
            }
        } catch (Exception e1) {
            // Any failure while mapping, such as an empty or non-JSON error body or one without
            // either code key, ends here and is passed on as the fault.
            e1.printStackTrace();
            mOnNoResponseReturnListener.onFault(e1);
        }
    }

    @Override
    public void onNext(Response<Void> voidResponse) {
        try {
            // A non-successful status is mapped like an HTTP error; otherwise the call succeeded.
            if (!voidResponse.isSuccessful()) {
                // The error path runs synchronously on the same thread, and the return skips
                // onSuccess.
                onError(new HttpException(voidResponse));
                return;
            }
            // An exception thrown by onSuccess, such as its declared IOException, is handed back
            // to the same listener's onFault.
            mOnNoResponseReturnListener.onSuccess();
        } catch (Exception e) {
            mOnNoResponseReturnListener.onFault(e);
        }
    }

}
