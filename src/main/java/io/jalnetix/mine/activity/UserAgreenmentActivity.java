/*
 * Shows an agreement page in a WebView below the toolbar. A launch flag of 1 renders a fixed text
 * inline. Any other value enables JavaScript and loads a remote page whose variant follows the
 * dark theme. Page and progress callbacks keep the toolbar title and progress bar in step with
 * loading, and the WebView is paused and resumed with the activity.
 */
package io.jalnetix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.AppUtils;

public class UserAgreenmentActivity extends BaseToolbarActivity {

    WebView userAgreentmentWV;
    ProgressBar userAgreentmentPB;
    /**
     * This is -1 when absent, which counts as not 1 and so loads the remote page.
     */
    private int fromSrcFlag;

    public static void startUserAgreement(Activity activity, int fromSrcFlag) {
        Intent intent = new Intent(activity, UserAgreenmentActivity.class);
        intent.putExtra("from_src_flag", fromSrcFlag);
        activity.startActivity(intent);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_setting_user_agreenment_activity);

        Intent intent = getIntent();
        fromSrcFlag = intent.getIntExtra("from_src_flag", -1);

        if (fromSrcFlag != 1) {
            userAgreentmentWV.getSettings().setJavaScriptEnabled(true);
            if (AppUtils.isDarkTheme(this)) {
                userAgreentmentWV.loadUrl("https://www.company.example/assets/user-agreement-dark.html");
            } else {
                userAgreentmentWV.loadUrl("https://www.company.example/assets/user-agreement.html");
            }
        } else {
            // With a null base URL the inline text loads as about:blank, and the string is decoded
            // as UTF-8 HTML.
            userAgreentmentWV.loadDataWithBaseURL(null, "“ App支付”SDK由支付宝（中国）网络技术有限公司（以下简称“我们”）为您提供服务，该SDK适用于商家在 App 应用中集成支付宝支付功能。商家App调用支付宝提供的SDK，不仅可以让用户在商户端的App内使用支付宝账号快速登录，还可以调用支付宝App内的支付模块。第三方应用集成“App 支付”SDK提供上述服务的过程中，我们将会采集常用设备信息（如IMEI/IMSI、SIM卡序列号/MAC地址、android_id）、网络信息以及地理位置信息，用于用户登录账户和支付过程中的安全风控，除上述信息之外，我们不会通过第三方应用收集用户的其他个人数据信息。此外，如您希望了解我们如何保护及处理您的信息，您可参阅《支付宝隐私权政策》", "text/html", "utf-8", null);
        }

        userAgreentmentWV.setWebViewClient(new WebViewClient() {
            // Every clicked link loads in this same WebView, and returning true keeps the system
            // from handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Inline mode sets a fixed title and hides the bar here. Remote pages take the
                // document title but leave hiding the bar to onProgressChanged.
                if (fromSrcFlag == 1) {
                    setToolbarLeftTextView(UserAgreenmentActivity.this.getString(R.string.pay_account_alipay_agreement_title));
                    userAgreentmentPB.setVisibility(View.GONE);
                } else {
                    setToolbarLeftTextView(view.getTitle());
                }
            }
        });

        userAgreentmentWV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Each progress update resets the title to a loading string. The real title
                // replaces it only at 100, so whichever of this and onPageFinished runs last
                // decides the title.
                setToolbarLeftTextView(getResources().getString(R.string.internal_browser_activity_loading_title));
                userAgreentmentPB.setProgress(newProgress);
                if (newProgress == 100) {
                    if (fromSrcFlag == 1) {
                        setToolbarLeftTextView(UserAgreenmentActivity.this.getString(R.string.pay_account_alipay_agreement_title));
                        userAgreentmentPB.setVisibility(View.GONE);
                    } else {
                        setToolbarLeftTextView(webView.getTitle());
                        userAgreentmentPB.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    @Override
    protected void onResume() {
        // Each lifecycle call is forwarded to the WebView before super, so it resumes and pauses
        // along with the activity.
        userAgreentmentWV.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        userAgreentmentWV.onPause();
        super.onPause();
    }
}
