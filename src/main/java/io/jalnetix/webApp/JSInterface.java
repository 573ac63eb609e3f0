/*
 * Bridges a WebView page to native code. The page calls get with a JSON message, which is parsed
 * into a WebDataBean and routed by its url field to one method of the WebCallBack given at
 * construction. Every callback except closeWebView receives the message id as rpcId, so the native
 * side can answer the matching request. Messages that parse to null, lack a url or name an unknown
 * url reach no callback.
 */
package io.jalnetix.webApp;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.webApp.bean.WebDataBean;

public class JSInterface {

    private static final String TAG = "JSInterface";

    //获取用户ticket
    private static final String URL_GET_TICKET = "getUserTicket";
    //获取所有的部门
    private static final String URL_GET_DEPARTMENTS = "getDepartments";
    //获取用户
    private static final String URL_GET_USERS = "getUsers";
    //关闭WebView
    private static final String URL_CLOSE_WEB_VIEW = "closeApplicationPanel";
    //获取当前用户orgId
    private static final String URL_GET_ORG = "getOrgId";
    //上传文件
    private static final String URL_UPLOAD_APPLY_FILE = "uploadApplyFile";
    //获取自己信息
    private static final String URL_GET_SELF = "getSelf";

    /**
     * Native handlers, one per request type. JavaScript calls into get arrive on the WebView's
     * bridge thread, not the main thread, so each method runs on that thread.
     */
    public interface WebCallBack {
        void getUserTicket(String rpcId);

        void getDepartments(String rpcId);

        void getUsers(String rpcId);

        void closeWebView();

        void getOrgId(String rpcId);

        void uploadApplyFile(String rpcId);

        void getSelf(String rpcId);
    }

    private WebCallBack webCallBack;

    public JSInterface(WebCallBack webCallBack) {
        Logger2.debug(TAG, "前端代码嵌入 JSInterface (jalnetix) 对象的方法");
        this.webCallBack = webCallBack;
    }

    /**
     * The no-argument overload only logs. A page call without a message lands here and never
     * reaches webCallBack.
     */
    @JavascriptInterface
    public void get() {
        Logger2.debug(TAG, "前端代码嵌入js get方法");
    }

    @JavascriptInterface
    public void get(String msg) {
        Logger2.debug(TAG, "前端代码嵌入js get方法");
        Logger2.debug(TAG, "前端代码嵌入js get => " + msg);

        if (webCallBack == null) return;

        Gson gson = new Gson();
        // Gson returns null for a null or empty msg, and the check below catches that case.
        WebDataBean webDataBean = gson.fromJson(msg, WebDataBean.class);

        if (webDataBean == null) {
            Logger2.info(TAG, "解析得到的 webDataBean == null");
            return;
        }

        String urlType = webDataBean.getUrl();

        // Rejecting a missing url here matters because a switch on a null String throws a
        // NullPointerException.
        if (!StringUtils.hasText(urlType)) {
            Logger2.info(TAG, "解析得到的 urlType == null");
            return;
        }

        String rpcId = webDataBean.getId();
        Logger2.info(TAG, "解析得到的 rpcId = " + rpcId);
        Logger2.info(TAG, "执行 " + URL_GET_TICKET + " 方法,解析得到的urlType " + urlType);

        // The switch compares with String.equals, so the url must match a constant exactly, case
        // included. Any other value falls through, since there is no default, and nothing is
        // called.
        switch (urlType) {
            case URL_GET_TICKET:
                Logger2.info(TAG, "需要回调 " + URL_GET_TICKET +" 方法");
                webCallBack.getUserTicket(rpcId);
                break;
            case URL_GET_DEPARTMENTS:
                Logger2.info(TAG, "需要回调 " + URL_GET_DEPARTMENTS +" 方法");
                webCallBack.getDepartments(rpcId);
                break;
            case URL_GET_USERS:
                Logger2.info(TAG, "需要回调 " + URL_GET_USERS +" 方法");
                webCallBack.getUsers(rpcId);
                break;
            case URL_CLOSE_WEB_VIEW:
                Logger2.info(TAG, "需要回调 " + URL_CLOSE_WEB_VIEW +" 方法， 关闭WebView");
                webCallBack.closeWebView();
                break;
            case URL_GET_ORG:
                Logger2.info(TAG, "需要回调 " + URL_GET_ORG +" 方法");
                webCallBack.getOrgId(rpcId);
                break;
            case URL_UPLOAD_APPLY_FILE:
                Logger2.info(TAG, "需要回调 " + URL_UPLOAD_APPLY_FILE +" 方法");
                webCallBack.uploadApplyFile(rpcId);
                break;
            case URL_GET_SELF:
                Logger2.info(TAG, "需要回调 " + URL_GET_SELF +" 方法");
                webCallBack.getSelf(rpcId);
                break;
        }
    }

}
