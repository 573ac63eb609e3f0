/*
 * Holds the single, lazily created Retrofit client, the HttpApi built from it, and the tokens and
 * device ID that the interceptors read. The constructor builds one OkHttp builder with an
 * offline-cache interceptor when an application context exists, then AuthTokenInterceptor, then
 * AccessTokenExpiredInterceptor. Headers are therefore added before the expiry check sees the
 * response. changeBaseUrl rebuilds Retrofit from the same builder under a new base URL.
 * toSubscribe runs an Observable on the io scheduler and delivers results on the Android main
 * thread. handlerError turns a failed response body into a ServiceResponseException or an
 * HttpException.
 */
package io.jalnetix.retrofitsdk.netutils;

import android.util.Log;

import com.b.b.b_2;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jalnetix.config.AppConfig;
import io.jalnetix.retrofitsdk.RetrofitApplication;
import io.jalnetix.retrofitsdk.netapi.ErrorCode;
import io.jalnetix.retrofitsdk.netapi.HttpApi;
import io.jalnetix.retrofitsdk.oauth.AccessToken;
import io.reactivex.Observable;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 直接使用RxJava的方式，实现异步http请求
 */
public class RetrofitHttpMethods extends AppConfig {

    /**
     * Name of the HTTP cache subdirectory inside the external cache directory.
     */
    private static final String CACHE_NAME = "jalnetix";

    /**
     * Zero, so retry(RETRY_COUNT) never resubscribes after an error; the same value is also the
     * max-age set on offline responses.
     */
    private static final int RETRY_COUNT = 0;

    /**
     * All three timeouts are in seconds.
     */
    private static final int DEFAULT_READ_TIMEOUT = 30;

    private static final int DEFAULT_WRITE_TIMEOUT = 30;

    private static final int DEFAULT_CONNECT_TIMEOUT = 30;

    /**
     * Read once at class initialisation, so later changes to the OAuth base URL do not affect the
     * Retrofit built in the constructor.
     */
    private static String AUTH_URL = getOauthBaseUrl();

    private Retrofit       retrofit;

    private HttpApi        httpApi;

    private OkHttpClient.Builder     okHttpBuilder = new OkHttpClient.Builder();

    private String         deviceImei;

    /**
     * volatile, so a token set on one thread is seen by interceptors running on OkHttp's threads.
     */
    private volatile AccessToken accessToken;

    /**
     * App-level token that AuthTokenInterceptor uses for URLs under the check base URL.
     */
    private volatile AccessToken appAccessToken;

    public AccessToken getAppAccessToken() {
        return appAccessToken;
    }

    public void setAppAccessToken(AccessToken appAccessToken) {
        this.appAccessToken = appAccessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    private RetrofitHttpMethods() {
        // Without an application context there is no cache directory, so the client is built with
        // no cache and no cache interceptor.
        if (RetrofitApplication.appContext != null) {

            // 配置HTTP响应缓存
            final File cacheFile = new File(RetrofitApplication.appContext.getExternalCacheDir(),
                    CACHE_NAME);
            // 1024 * 1024 * 50 = 52428800 bytes of cache space.
            final Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);

            // 配置CACHE拦截器
            final Interceptor cacheInterceptor = chain -> {

                Request request = chain.request();
                Response response;
                // With no network the request is forced to the cache, and FORCE_CACHE makes OkHttp
                // answer with a 504 when nothing cached fits.
                response = chain.proceed(NetUtil.isNetworkNoConnected()
                        ? request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build() : request);
                // Connectivity is checked a second time here, so a change during the call decides
                // which Cache-Control header the response gets.
                if (NetUtil.isNetworkNoConnected()) {
                    // Offline responses get a max-age of RETRY_COUNT, which is zero; both branches
                    // remove the header named jalnetix.
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + RETRY_COUNT)
                            .removeHeader("jalnetix")
                            .build();
                } else {
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 2419200)
                            .removeHeader("jalnetix")
                            .build();
                }
                return response;
            };
            // Added first, this interceptor wraps the auth and expiry interceptors added below.
            okHttpBuilder.cache(cache).addInterceptor(cacheInterceptor);
        }
        okHttpBuilder.addInterceptor(new AuthTokenInterceptor());
        okHttpBuilder.addInterceptor(new AccessTokenExpiredInterceptor());
        okHttpBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit
                .SECONDS);
        okHttpBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit
                .SECONDS);
        okHttpBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit
                .SECONDS);
        //设置失败重试
        okHttpBuilder.retryOnConnectionFailure(true);
        // Gson is the converter for bodies, while error bodies in this package are parsed with
        // Jackson through JsonUtils.
        retrofit = new Retrofit.Builder().client(okHttpBuilder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AUTH_URL).build();
        httpApi = retrofit.create(HttpApi.class);
    }

    private static void logMessage(String message) {

        b_2.a(message);
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the constructor runs once,
     * lazily, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {

        private static final RetrofitHttpMethods INSTANCE = new RetrofitHttpMethods();
    }

    public static RetrofitHttpMethods getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public Retrofit getRetrofit() {

        return retrofit;
    }

    /**
     * The new client comes from the shared builder, so the interceptors, timeouts and cache are
     * kept; the new Retrofit and HttpApi replace the stored ones for every later getRetrofit and
     * getHttpApi caller.
     */
    public HttpApi changeBaseUrl(String url) {

        retrofit = new Retrofit.Builder().client(okHttpBuilder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url).build();
        httpApi = retrofit.create(HttpApi.class);
        return httpApi;
    }

    public HttpApi getHttpApi() {

        return httpApi;
    }

    public <T> void toSubscribe(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> subscriber) {
        // Work and disposal run on the io scheduler and results on the Android main thread;
        // retry(0) passes the first error straight to the subscriber.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(RETRY_COUNT)
                .subscribe(subscriber);
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getDeviceImei() {
        // null becomes an empty string, so callers never receive null.
        if (null == deviceImei) {
            return "";
        }

        return deviceImei;
    }

    /**
     * ボディー部からErrorCodeを解析して、元に戻す。
     */
    @SuppressWarnings("all")
    public Exception handlerError(retrofit2.Response response) {

        // An empty body, or a body without either code key, yields a plain HttpException. Any
        // exception while reading or parsing, including one from requireNonNull when there is no
        // error body, is returned rather than thrown.
        try {
            // 结果
            String resultStr = Objects.requireNonNull(response.errorBody()).string();
            if ("".equals(resultStr)) {
                return new HttpException(response);
            }
            Log.d("httpMethods", "result" + resultStr);
            final ObjectMapper mapper = JsonUtils.getObjectMapper();
            final JsonNode rootNode = mapper.readTree(resultStr);
            JsonNode errorCode = rootNode.get("error_code");
            if (null == errorCode) {
                errorCode = rootNode.get("errorCode");
            }
            // Errorcodeが取れない場合を処理しない
            if (errorCode != null) {
                // 错误码
                ErrorCode errorCodeInfo = ErrorCode.valueOfId(errorCode.asText());

                // The data node is attached to the ErrorCode object itself, not to the exception
                // built below.
                if (errorCodeInfo != null && rootNode.hasNonNull("data")) {
                    errorCodeInfo.setData(rootNode.get("data"));
                }
                if (null == errorCodeInfo) {
                    // An unknown code falls back to the entry found for ERROR_00000's code.
                    errorCodeInfo = ErrorCode.valueOfId(ErrorCode.ERROR_00000.getErrorCode());
                }
                ServiceResponseException responseException = new ServiceResponseException(errorCodeInfo);
                // 错误信息
                JsonNode errorMessage = rootNode.get("error_message");
                // Only error_message is read on this path; detail_error_description is not
                // consulted.
                if (errorMessage != null) {
                    responseException.setErrorMessage(errorMessage.asText());
                }
                return responseException;
            } else {
                return new HttpException(response);
            }
        } catch (Exception e) {
            return e;
        }
    }
}
