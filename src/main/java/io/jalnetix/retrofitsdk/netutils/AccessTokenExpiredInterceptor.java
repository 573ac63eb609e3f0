/*
 * Inspects each response after the rest of the chain has run. A 200 response has its body read
 * fully, gunzipped when the headers mark it as gzip, and re-wrapped so later readers get plain
 * bytes. A response whose status matches ERROR_19300 has its JSON body peeked for an error_code of
 * ERROR_19300 or EXPIRE_REFRSH_TOKEN. On a match the request is sent again, and for ERROR_19300
 * the access token is refreshed first, at most once per three-minute window guarded by the
 * isProcessSuccess flag. Any other response is returned untouched.
 */
package io.jalnetix.retrofitsdk.netutils;

import com.fasterxml.jackson.databind.JsonNode;

import io.jalnetix.retrofitsdk.netapi.ErrorCode;
import io.jalnetix.retrofitsdk.netsubscribe.AppUserLoginSubscribe;
import io.jalnetix.retrofitsdk.utils.CompressUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

@SuppressWarnings("all")
public class AccessTokenExpiredInterceptor implements Interceptor {

    // 3分钟之内，只能刷新一次AccessToken
    private static final long RESTORE_DELAY = 3 * 60 * 1000;

    // 处理结果
    private boolean isProcessSuccess = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求对象
        Request request = chain.request();
        // The request is sent before anything else, so every decision below rests on the real
        // response from the rest of the chain.
        Response response = chain.proceed(request);

        if (response.code() == HttpURLConnection.HTTP_OK) {

            MediaType mediaType = response.body().contentType();
            // bytes() reads and closes the whole body, so a new body has to be built from the
            // array before returning.
            byte[] originalBytes = response.body().bytes();
            if (CompressUtils.isGzip(response.headers())) {
                try {
                    // If decompression throws, the error is printed and the still-compressed bytes
                    // are passed on unchanged.
                    originalBytes = CompressUtils.byteDecompress(originalBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Rebuilding with the same media type and the possibly decompressed bytes gives
            // callers a body they can read again; the original headers are copied by newBuilder.
            Response newResponse = response.newBuilder()
                    .body(ResponseBody.create(mediaType, originalBytes)).build();
            return newResponse;
        }

        // 获取原始body
        ResponseBody origBody = response.body();

        // 此处先判定约定的错误状态码，才进行后续处理
        if (response.code() == ErrorCode.ERROR_19300.getHttpStatusCode()) {

            // 获取Response Body
            BufferedSource source = origBody.source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body, and the clone below reads a
            // copy, so the original body stays unread for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // UTF-8 is the fallback; a charset named in the Content-Type header takes precedence.
            Charset charset = Charset.forName("utf-8");
            MediaType contentType = origBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            String bodyString = buffer.clone().readString(charset);
            if (bodyString != null && bodyString.length() != 0) {
                // A body that is not JSON makes readTree throw, and that exception propagates out
                // of intercept.
                JsonNode errorCode = JsonUtils.getObjectMapper().readTree(bodyString).get("error_code");
                // Both codes lead to a resend, but only ERROR_19300 also triggers a token refresh
                // below.
                if (errorCode != null && (ErrorCode.ERROR_19300.getErrorCode() == errorCode.asInt()
                        || ErrorCode.EXPIRE_REFRSH_TOKEN.getErrorCode() == errorCode.asInt())) {
                    // 刷新token后重新请求
                    synchronized (this) {

                        response.close();
                        // The lock on this interceptor instance makes concurrent matching
                        // responses check and set isProcessSuccess one at a time, so only the
                        // first one in a window refreshes.
                        if (!isProcessSuccess) {
                            response.close();
                            if (ErrorCode.ERROR_19300.getErrorCode() == errorCode.asInt()) {
                                // The refresh runs while the lock is held, so other threads with
                                // the same error wait here until it returns and only then resend.
                                AppUserLoginSubscribe.refreshAccessToken();
                            }
                            isProcessSuccess = true;
                            // 线程休眠,时间到后再将标记置为false
                            new Thread(() -> {

                                try {
                                    // The sleeper thread keeps the window open for RESTORE_DELAY;
                                    // an interrupt ends the wait early and clears the flag as
                                    // well.
                                    Thread.sleep(RESTORE_DELAY);
                                } catch (InterruptedException e1) {
                                    isProcessSuccess = false;
                                    e1.printStackTrace();
                                }
                                isProcessSuccess = false;
                            }).start();
                        }
                    }

                    // A copy of the request, already carrying the headers set by earlier
                    // interceptors, goes through the rest of the chain again, and its response is
                    // returned without another check.
                    Request tokenRequest = request.newBuilder().build();
                    response = chain.proceed(tokenRequest);
                    return response;
                }
            }
        }

        // 其他情况原样返回
        return response;
    }
}
