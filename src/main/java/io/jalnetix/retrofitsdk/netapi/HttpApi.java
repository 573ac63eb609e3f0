/*
 * Declares the Retrofit endpoints the SDK calls; each returns an RxJava Observable of the raw
 * ResponseBody, leaving parsing to the subscriber. Paths are relative and resolve against whatever
 * base URL the client was built with, so one interface serves the OAuth, update and log hosts.
 * Form-encoded POSTs send every map entry as a form field, so callers choose the field names.
 */
package io.jalnetix.retrofitsdk.netapi;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @description retrofit网络接口
 */
public interface HttpApi {

    /**
     * 获取access_token
     *
     * @param map
     */
    @FormUrlEncoded
    @POST(value = "authz/token")
    Observable<ResponseBody> getAppAccessToken(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST(value = "authc/reset_password/getPhoneAndEmail")
    Observable<ResponseBody> resetPasswordGetPhoneAndEmail(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST(value = "authc/reset_password/send_msg")
    Observable<ResponseBody> resetPasswordSendMessage(
            @FieldMap Map<String, String> map
    );

    /**
     * Plain GET: width, height and session_id go in the query string instead of a form body.
     */
    @GET(value = "authc/reset_password/captcha")
    Observable<ResponseBody> refreshVerificationCode(
            @Query(value = "width") int width,@Query(value = "height") int height,@Query(value = "session_id") String session_id
    );


    @FormUrlEncoded
    @POST(value = "authc/reset_password/ticket")
    Observable<ResponseBody> getTicket(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST(value = "authc/reset_password/update")
    Observable<ResponseBody> resetPassword(
            @FieldMap Map<String, String> map
    );

    @GET(value = "rest/open/application/last_version")
    Observable<ResponseBody> checkUpdate(@Query(value = "version_name")String version_name);

    /**
     * 传递日志
     * @param map
     */
    @FormUrlEncoded
    @POST(value = "error/postErrorMessage")
    Observable<ResponseBody> pushExceptionLog(
            @FieldMap Map<String, String> map);
}
