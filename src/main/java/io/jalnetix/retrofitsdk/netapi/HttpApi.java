package io.jalnetix.retrofitsdk.netapi;

import io.reactivex.s;

import java.util.Map;

import okhttp3.ad;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * @description retrofit网络接口
 */
public interface HttpApi {

    /**
     * 获取access_token
     *
     * @param map
     */
    @e
    @o(a = "authz/token")
    s<ad> getAppAccessToken(
            @d Map<String, String> map
    );

    @e
    @o(a = "authc/reset_password/getPhoneAndEmail")
    s<ad> resetPasswordGetPhoneAndEmail(
            @d Map<String, String> map
    );

    @e
    @o(a = "authc/reset_password/send_msg")
    s<ad> resetPasswordSendMessage(
            @d Map<String, String> map
    );

    @f(a = "authc/reset_password/captcha")
    s<ad> refreshVerificationCode(
            @t(a = "width") int width,@t(a = "height") int height,@t(a = "session_id") String session_id
    );


    @e
    @o(a = "authc/reset_password/ticket")
    s<ad> getTicket(
            @d Map<String, String> map
    );

    @e
    @o(a = "authc/reset_password/update")
    s<ad> resetPassword(
            @d Map<String, String> map
    );

    @f(a = "rest/open/application/last_version")
    s<ad> checkUpdate(@t(a = "version_name")String version_name);

    /**
     * 传递日志
     * @param map
     */
    @e
    @o(a = "error/postErrorMessage")
    s<ad> pushExceptionLog(
            @d Map<String, String> map);
}
