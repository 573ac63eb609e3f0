/*
 * Sends file data over HTTP through one OkHttp client shared by every instance. uploadPart posts a
 * chunk as a multipart form field, and downloadRange fetches a byte range with a Range header.
 * Each call is enqueued right away, and OkHttp's callback is bridged into an RxJava Single through
 * a SingleSubject, which signals on OkHttp's callback thread. A 2xx status succeeds, other
 * statuses become a FileExpireException carrying the code, and transport failures become an
 * HttpRequestException.
 */
package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.api.biz.file.FileExpireException;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Simple class for http client
 */

public class HttpFileClient {

    // Always share client
    private static final OkHttpClient client = new OkHttpClient();

    private final MediaType mediaType = MediaType.parse("application/octet-stream");

    public HttpFileClient() {
        // the configured builder is never built, so the shared client keeps its defaults
        client.newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .socketFactory(SocketFactory.getDefault());
    }

    /**
     * The request runs when this method is called, not on subscription. The SingleSubject keeps
     * its single result for anyone who subscribes later.
     */
    public Single<String> uploadPart(final String fileName, final String url, final byte[] data) {

        final MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        // The part is sent as one form field named "file", with fileName as its filename and the
        // raw bytes as an octet-stream body.
        requestBody.addFormDataPart("file", fileName, RequestBody.create(mediaType, data));

        final Request request = new Request.Builder().url(url).post(requestBody.build()).build();

        Logger2.info("HttpProvider", "Uploading part: " + request.toString());

        // Data of request
        final SingleSubject<String> subject = SingleSubject.create();

        // Performing request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Logger2.info("HttpProvider", "Uploading part error: " + request.toString() + " " + ex.getMessage());
                subject.onError(new HttpRequestException(ex));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger2.info("HttpProvider", "Upload part response: " + request.toString() + " -> " + response.toString());
                // The body is closed without being read, because success emits only the response
                // summary string. code() is still readable after the close.
                response.close();
                if (response.code() >= 200 && response.code() < 300) {
                    subject.onSuccess(response.toString());
                } else {
                    subject.onError(new FileExpireException(response.code()));
                }
            }
        });

        return subject;
    }

    /**
     * length must be at least 1 for a valid range. Both 200 and 206 count as success, so a server
     * that ignores Range returns the whole body as the result.
     */
    public Single<byte[]> downloadRange(final String url, int start, int length) {

        Logger2.info("HttpProvider", url);

        // The header value is bytes=start-(start+length-1), its end inclusive, so start 0 with
        // length 1024 sends "bytes=0-1023".
        final Request request = new Request.Builder()
                .url(url)
                .header("range", "bytes=" + start + "-" + (start + length - 1))
                .build();

        final SingleSubject<byte[]> subject = SingleSubject.create();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                subject.onError(new HttpRequestException(ex));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() >= 200 && response.code() < 300) {
                    try {
                        // bytes() reads the whole body and closes it, so only the error branch
                        // closes the response explicitly.
                        subject.onSuccess(response.body().bytes());
                    } catch (IOException ex) {
                        // A read failure here is wrapped in a RuntimeException, not an
                        // HttpRequestException, so subscribers see a different error type than for
                        // transport failures.
                        subject.onError(new RuntimeException(ex));
                    }
                } else {
                    response.close();
                    subject.onError(new FileExpireException(response.code()));
                }
            }
        });

        return subject;
    }
}
