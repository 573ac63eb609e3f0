/*
 * Runs app-level requests that need a fresh client-credentials token: an update check and an
 * error-log upload. Each method first calls getAppAccessToken, stores the parsed result with
 * setAppAccessToken, then switches the RetrofitHttpMethods instance to its own base URL and
 * subscribes the caller's subscriber to the second request. A failed token fetch is forwarded to
 * that same subscriber, so callers get one outcome per call.
 */
package io.jalnetix.retrofitsdk.netsubscribe;

import android.util.Log;

import io.jalnetix.config.AppConfig;
import io.jalnetix.retrofitsdk.netutils.JsonUtils;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;
import io.jalnetix.retrofitsdk.oauth.AccessToken;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MobileAppManage extends AppConfig {
	public final static String CHECK_UPDATE_API_URL = "rest/open/application/last_version";

	/**
	 * 检查更新
	 *
	 */
	public static void checkUpdate( final String versionName, final OnNormalReturnSub subscriber) {
		// A new token is requested on every call; no stored token is checked or reused.
		AppUserLoginSubscribe.getAppAccessToken(new OnNormalReturnSub(new OnNormalReturnListener() {
			@Override
			public void onSuccess(String json) {
				Log.d("checkUpdate","getAppAccessToken success ");
				AccessToken accessToken = JsonUtils.parseJSON(json, AccessToken.class);
				// Stored through setAppAccessToken before the update request is created, so that
				// request is built only after the token is in place.
				RetrofitHttpMethods.getInstance().setAppAccessToken(accessToken);
				Log.d("checkUpdate","appaccesstoken ");
				Observable<ResponseBody> mad =
						RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getCheckBaseUrl()).checkUpdate(versionName);
				RetrofitHttpMethods.getInstance().toSubscribe(mad, subscriber);
			}

			@Override
			public void onFault(Exception e) {
				Log.d("checkUpdate","getAppAccessToken error ");
				RetrofitHttpMethods.getInstance().toSubscribe(Observable.<ResponseBody>error(e), subscriber);
			}
		}));
	}

	public static void pushLogs( final OnNormalReturnSub subscriber, final String packageName,final  String errorMessage) {
		/** push Logs
		 * */
		AppUserLoginSubscribe.getAppAccessToken(new OnNormalReturnSub(new OnNormalReturnListener() {
			@Override
			public void onSuccess(String json) {
				Log.d("pushLogs","getAppAccessToken success ");
				AccessToken accessToken = JsonUtils.parseJSON(json, AccessToken.class);
				RetrofitHttpMethods.getInstance().setAppAccessToken(accessToken);
				Log.d("pushLogs","appaccesstoken ");
                // Field names errorMessage and packageName are camelCase here, unlike the
                // snake_case keys in the login forms.
                Map<String,String> map=new HashMap<>(2);
                map.put("errorMessage",errorMessage);
                map.put("packageName",packageName);
				Observable<ResponseBody> mad =
						RetrofitHttpMethods.getInstance().changeBaseUrl(AppConfig.getPushLogBaseUrl()).pushExceptionLog(map);
				RetrofitHttpMethods.getInstance().toSubscribe(mad, subscriber);
			}

			@Override
			public void onFault(Exception e) {
				Log.d("pushLogs", "getAppAccessToken error ");
				RetrofitHttpMethods.getInstance().toSubscribe(Observable.<ResponseBody>error(e), subscriber);
			}
		}));
	}
}
