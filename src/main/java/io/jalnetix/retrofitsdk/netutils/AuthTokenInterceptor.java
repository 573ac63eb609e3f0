/*
 * Adds headers to each outgoing request. It takes a token and an Authorization header from the
 * shared RetrofitHttpMethods instance and a User-Agent from the app.client_info system property.
 * It adds realm and user_id for check URLs and one scan-code URL, a session_id for the OAuth and
 * check base URLs, and fixed Content-Type and Accept-Encoding values. Which token is used depends
 * on the URL prefix.
 */
package io.jalnetix.retrofitsdk.netutils;

import io.jalnetix.config.AppConfig;
import io.jalnetix.retrofitsdk.oauth.AccessToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("all")
public class AuthTokenInterceptor implements Interceptor {

    /**
     * The Authorization value is the word oauth2, a space, then the token.
     */
    private static final String ACCESS_TOKEN_PATTERN = "oauth2 %s";

    private static final String TOKEN = "token";

    /**
     * URLs under the check base URL use the app token instead of the user token, and without an
     * app token no token headers are added at all. With one, addHeader appends the token header
     * both inside the branch and below, so such requests carry it twice.
     */
    private static void setHttpHeaderAuthorization(Request.Builder builder, String url) {

        AccessToken accessToken = RetrofitHttpMethods.getInstance().getAccessToken();
        if (url != null && url.startsWith(AppConfig.getCheckBaseUrl())) {
            // 切换url组，需要使用不一样的token
            accessToken = RetrofitHttpMethods.getInstance().getAppAccessToken();
            if (accessToken == null) {
                return;
            }
            builder.addHeader(TOKEN, accessToken.getAccess_token());
        }

        if (null != accessToken) {
            builder.addHeader(TOKEN, accessToken.getAccess_token());
            builder.addHeader("Authorization", String.format(ACCESS_TOKEN_PATTERN, accessToken
                    .getAccess_token()));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request       originalRequest = chain.request();
        Request.Builder      builder         = originalRequest.newBuilder();
        String        url = originalRequest.url().toString();

        //添加Token
        setHttpHeaderAuthorization(builder, url);

        //添加客户端信息
        builder.addHeader("User-Agent", System.getProperty("app.client_info"));

        if (url != null  && (url.startsWith(AppConfig.getCheckBaseUrl())
                || url.equals(AppConfig.getOauthBaseUrl() + "authc/scan_code/app_scan"))) {
            // realm and user_id always come from the user token, even on check URLs where the
            // token header came from the app token.
            AccessToken accessToken = RetrofitHttpMethods.getInstance().getAccessToken();

            // 添加realm参数
            if (accessToken != null && accessToken.getRealm() != null) {
                builder.addHeader("realm", accessToken.getRealm());
            }

            // 添加当前用户ID
            if (accessToken != null && accessToken.getUser_id() != null) {
                builder.addHeader("user_id", accessToken.getUser_id());
            }
        }

        // 添加deviceImei信息
        if (url.startsWith(AppConfig.getOauthBaseUrl())
                || url.startsWith(AppConfig.getCheckBaseUrl())) {
            // 添加deviceImei信息
            String session_id = RetrofitHttpMethods.getInstance().getDeviceImei();
            // getDeviceImei returns an empty string instead of null, so this check always passes
            // and an empty session_id can be sent.
            if (session_id != null) {
                builder.addHeader("session_id", session_id);
            }
        }

        // 添加Content-Type
        builder.addHeader("Content-Type", "application/json");
        // Setting Accept-Encoding by hand makes OkHttp leave gzip bodies compressed, which is why
        // AccessTokenExpiredInterceptor decompresses 200 responses itself.
        builder.addHeader("Accept-Encoding", "gzip");
        // The method and body are passed explicitly so the rebuilt request keeps the original verb
        // and payload.
        return chain.proceed(builder.method(originalRequest.method(),
                originalRequest.body()).build());
    }
}
