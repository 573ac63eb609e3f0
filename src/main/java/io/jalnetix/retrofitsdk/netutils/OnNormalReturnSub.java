/*
 * Observes a raw ResponseBody, reads it fully as UTF-8 text and hands it to the listener,
 * optionally showing a ProgressDialog during the subscription. onStart shows the dialog;
 * onComplete and onError dismiss it and drop the reference, so it appears at most once per
 * instance. Errors are mapped as in OnNoResponseReturnSub: known network exceptions become fresh
 * instances, and a non-empty HTTP error body is parsed into a ServiceResponseException. If that
 * parsing fails, the original error is passed on instead of the parsing exception.
 */
package io.jalnetix.retrofitsdk.netutils;

import android.app.ProgressDialog;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jalnetix.retrofitsdk.netapi.ErrorCode;
import io.jalnetix.retrofitsdk.utils.CompressUtils;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class OnNormalReturnSub extends DisposableObserver<ResponseBody> {

    private OnNormalReturnListener mOnNormalReturnListener;

    private Context         context;

    /**
     * Created only by the constructors that take a Context; with the listener-only constructor it
     * stays null and no dialog is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Defaults to true; only the three-argument constructor can turn it off.
     */
    private boolean showProgress = true;

    public OnNormalReturnSub(OnNormalReturnListener mOnNormalReturnListener) {

        this.mOnNormalReturnListener = mOnNormalReturnListener;
    }

    public OnNormalReturnSub(OnNormalReturnListener mOnNormalReturnListener, Context context) {

        this.mOnNormalReturnListener = mOnNormalReturnListener;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
    }

    public OnNormalReturnSub(OnNormalReturnListener mOnNormalReturnListener, Context context, boolean
            isShowProgress) {

        this.mOnNormalReturnListener = mOnNormalReturnListener;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.showProgress = isShowProgress;
    }

    /**
     * The showProgress and null checks turn calls made after the reference is cleared into no-ops.
     */
    private void showProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {

        // Runs once when the observer is subscribed, before any item arrives.
        showProgressDialog();
    }

    @Override
    public void onComplete() {

        dismissProgressDialog();
        // Clearing the reference makes any later show or dismiss call do nothing.
        if (this.progressDialog != null) {
            this.progressDialog = null;
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onError(Throwable e) {

        try {
            // Each known network type is replaced by a fresh instance, dropping its message and
            // cause.
            if (e instanceof SocketTimeoutException) {
                mOnNormalReturnListener.onFault(new SocketTimeoutException());
                return;
            }
            if (e instanceof ConnectException) {
                mOnNormalReturnListener.onFault(new ConnectException());
                return;
            }
            if (e instanceof SSLHandshakeException) {
                mOnNormalReturnListener.onFault(new SSLHandshakeException("安全证书异常"));
                return;
            }
            // Among non-HTTP errors, UnknownHostException is replaced by a fresh instance, and
            // anything else is cast to Exception and passed on as it is.
            if (!(e instanceof HttpException)) {

                if (e instanceof UnknownHostException) {
                    mOnNormalReturnListener.onFault(new UnknownHostException());
                    return;
                }
                mOnNormalReturnListener.onFault((Exception) e);
                return;
            } else {

                // The error body is read once; an empty body skips parsing, and the HttpException
                // itself is passed on.
                String s = ((HttpException) e).response().errorBody().string();
                if (s != null && !"".equals(s)) {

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
                    // This is set after error_message, so when both keys are present the detail
                    // text wins.
                    if (errorMessage != null) {
                        responseException.setErrorMessage(errorMessage.asText());
                    }
                    mOnNormalReturnListener.onFault(responseException);
                    return;
                }
                mOnNormalReturnListener.onFault((Exception) e);
                return;
            }
        } catch (Exception e1) {
            // A non-JSON body or one without either code key ends here. It is printed, and the
            // original error is passed to the listener.
            e1.printStackTrace();
            // Only when the original Throwable is not an Exception is the parsing exception sent
            // instead.
            mOnNormalReturnListener.onFault(e instanceof Exception ? (Exception) e : e1);
        } finally {

            // The finally block dismisses the dialog on every error path, including each early
            // return above.
            dismissProgressDialog();
            if (this.progressDialog != null) {
                this.progressDialog = null;
            }
        }
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // The whole stream is copied into bytes and decoded as UTF-8, whatever charset the
            // body declares.
            byte[] body = CompressUtils.copyToByteArray(responseBody.byteStream());
            String bodyStr = new String(body, "UTF-8");
            // Only an IOException from reading or from onSuccess is caught and sent to the same
            // listener's onFault.
            mOnNormalReturnListener.onSuccess(bodyStr);
        } catch (IOException e) {
            e.printStackTrace();
            mOnNormalReturnListener.onFault(e);
        }
    }
}
