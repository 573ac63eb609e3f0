/*
 * Builds the login, token and password-reset requests against the OAuth host and hands each
 * response to an OnNormalReturnSub. Every method points the RetrofitHttpMethods instance at
 * AppConfig's OAuth base URL before creating the call, then passes the call to toSubscribe. The
 * stored access token drives the flow: refreshVerificationCode fetches and stores one when none
 * exists, and refreshAccessToken replaces it using its refresh_token. The reset steps all send the
 * value from getDeviceImei as session_id, so the captcha request and the later phone/email and
 * ticket requests carry the same id.
 */
package io.jalnetix.retrofitsdk.netsubscribe;

import com.fasterxml.jackson.core.type.TypeReference;

import io.jalnetix.config.AppConfig;
import io.jalnetix.retrofitsdk.netutils.CipherUtils;
import io.jalnetix.retrofitsdk.netutils.JsonUtils;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;
import io.jalnetix.retrofitsdk.oauth.AccessToken;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AppUserLoginSubscribe extends AppConfig{

	//access_token 的uri
	public final static String ACCESS_TOKEN_API_URL="authz/token";
	//用户登录API的URL
	public final static String USER_LOGIN_API_URL="authc/login";
	//刷新图片验证码
	public final static String REFRESH_CAPTCHA_API_URLL="authc/captcha/refresh";
	//退出登陆
	public final static String LOGOUT_API_URL="authc/logout";
	//扫描二维码登陆
	public final static String SCAN_CODE_LOGIN_API_URL="authc/scan_code/app_scan";
	// 上传设备ID
	public final static String POST_PUSH_CLIENTID_API_URL="sync/clientId";

	public final static String RESET_PASSWORD_CAPTCHA="authc/reset_password/captcha";

	public final static String RESET_PASSWORD_PHONE_AND_EMAIL="authc/reset_password/getPhoneAndEmail";


	public final static String RESET_PASSWORD_SEND_MESSAGE="authc/reset_password/send_msg";

	public final static String RESET_PASSWORD_TICKET="authc/reset_password/ticket";

	public final static String RESET_PASSWORD_UPDATE="authc/reset_password/update";

    //传递日志
	public final static String POST_PUSH_LOGS="error/postErrorMessage";
	/**
	 * 获取access_token
	 *
	 */
	public static void getAppAccessToken(OnNormalReturnSub subscriber){

        // Client-credentials grant: only the app's id and secret are sent, and the raw response
        // goes to the caller's subscriber without being stored here.
        Map<String,String> map=new HashMap<>(3);
        map.put("client_id",AppConfig.getClientId());
        map.put("client_secret",AppConfig.getClientSecret());
        map.put("grant_type","client_credentials");
		Observable<ResponseBody> mad=
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).getAppAccessToken(map);
		// The caller's subscriber is attached directly, so its success and failure callbacks come
		// from this one request.
		RetrofitHttpMethods.getInstance().toSubscribe(mad, subscriber);
	}


	/**
	 * 刷新access_token
	 *
	 */
	static public void refreshAccessToken(){
		// Without a stored token there is no refresh_token to send, so the method returns without
		// making any request.
		AccessToken accessToken=RetrofitHttpMethods.getInstance().getAccessToken();
		if(accessToken==null) return;
		// Captured before the call because the callback builds a new AccessToken from the response
		// and copies these onto it, keeping them on the stored token.
		final String username=accessToken.getUsername();
		final String password=accessToken.getPassword();
        Map<String,String> map=new HashMap<>(4);
        map.put("client_id",AppConfig.getClientId());
        map.put("client_secret",AppConfig.getClientSecret());
        map.put("grant_type","refresh_token");
        map.put("refresh_token",accessToken.getRefresh_token());
        Observable<ResponseBody> mad=
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).getAppAccessToken(map);

        RetrofitHttpMethods.getInstance().toSubscribe(mad, new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String json)  throws IOException {
                AccessToken accessToken = JsonUtils.getObjectMapper().readValue(json, AccessToken.class);
                accessToken.setUsername(username);
                accessToken.setPassword(password);
                RetrofitHttpMethods.getInstance().setAccessToken(accessToken);
            }

            // A failed refresh is dropped: the previously stored token stays in place and no
            // caller is told.
            @Override
            public void onFault(Exception e) {

            }
        }));
	}
	/**
	 * 获取验证码
	 */
	public static void refreshVerificationCode(final OnNormalReturnSub subscribe) {
	    // Without a token, one is fetched and stored first, and the captcha request is issued only
	    // from its success callback, so the two calls always run in that order.
	    if (RetrofitHttpMethods.getInstance().getAccessToken()==null){
            getAppAccessToken(new OnNormalReturnSub(new OnNormalReturnListener() {
                @Override
                public void onSuccess(String json) throws IOException {
                    AccessToken accessToken = JsonUtils.getObjectMapper().readValue(json,  new TypeReference<AccessToken>() {});
                    RetrofitHttpMethods.getInstance().setAccessToken(accessToken);
                    // The device value becomes session_id; 200 and 100 below are the width and
                    // height query values.
                    String getJSessionId=RetrofitHttpMethods.getInstance().getDeviceImei();
                    Observable<ResponseBody> mad=
                            RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).
                                    refreshVerificationCode(200,100,getJSessionId);
                    RetrofitHttpMethods.getInstance().toSubscribe(mad, subscribe);
                }

                @Override
                public void onFault(Exception e) {
                    // Wrapping the failure in Observable.error routes it through toSubscribe, so
                    // the caller's subscriber sees a token error the same way as a request error.
                    RetrofitHttpMethods.getInstance().toSubscribe(Observable.<ResponseBody>error(e), subscribe);
                }
            }));
        }else{
            String getJSessionId=RetrofitHttpMethods.getInstance().getDeviceImei();
            Observable<ResponseBody> mad=
                    RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).
                            refreshVerificationCode(200,100,getJSessionId);
            RetrofitHttpMethods.getInstance().toSubscribe(mad, subscribe);
        }
	}


    //获取电话和邮箱
    public static void resetPasswordGetPhoneAndEmail(String username,String captcha,OnNormalReturnSub onNormalReturnSub)
    {
        Map<String,String> map=new HashMap<>(3);
        map.put("user_name",username);
        // Same session_id that was sent with the captcha request, so both requests carry one id.
        map.put("session_id",RetrofitHttpMethods.getInstance().getDeviceImei());
        map.put("captcha",captcha);
        Observable<ResponseBody> t =
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).resetPasswordGetPhoneAndEmail(map);
        RetrofitHttpMethods.getInstance().toSubscribe(t, onNormalReturnSub);
    }
    //发送验证码
    public static void resetPasswordSendMessage(String username, String type, String message, OnNormalReturnSub onNormalReturnSub)
    {
        Map<String,String> map=new HashMap<>(3);
        map.put("user_name",username);
        map.put("send_type",type);
        // The message argument is sent as operate_code; type goes out as send_type.
        map.put("operate_code",message);
        Observable<ResponseBody> t =
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).resetPasswordSendMessage(map);
        RetrofitHttpMethods.getInstance().toSubscribe(t, onNormalReturnSub);
    }
    public static void getTicket(String username, String code, String capthcha, OnNormalReturnSub onNormalReturnSub)
    {
        Map<String,String> map=new HashMap<>(4);
        map.put("user_name",username);
        map.put("session_id",RetrofitHttpMethods.getInstance().getDeviceImei());
        map.put("code",code);
        // An empty captcha leaves the field out of the form; capthcha must be non-null, since
        // isEmpty is called on it.
        if (!capthcha.isEmpty()) {
            map.put("captcha",capthcha);
        }
        Observable<ResponseBody> t =
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).getTicket(map);
        RetrofitHttpMethods.getInstance().toSubscribe(t, onNormalReturnSub);
    }

    public static void resetPassword(String ticket,String newPWD,OnNormalReturnSub onNormalReturnSub)
    {
        Map<String,String> map=new HashMap<>(2);
        map.put("ticket",ticket);
        // The new password is sent as its MD5 string; if md5EncodeToString returns null, newPWD
        // goes out unchanged.
        String newPWDEncode = CipherUtils.md5EncodeToString(newPWD);
        map.put("new_password",newPWDEncode==null ? newPWD : newPWDEncode);
        Observable<ResponseBody> t =
                RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getOauthBaseUrl()).resetPassword(map);
        RetrofitHttpMethods.getInstance().toSubscribe(t, onNormalReturnSub);
    }
}
