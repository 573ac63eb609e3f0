/*
 * Settings screen that opens sub-setting screens on tap and runs the sign-out flow. A click on the
 * sign-out button chains a pre-sign-out step with the sign-out request on an Rx pipeline and,
 * alongside it, schedules a 5-second timeout. The signingOut flag is shared by the success, error
 * and timeout paths and tells the timeout whether a response already arrived. Success, the
 * forbidden error and the timeout all end in finishSignOut, which clears the bitmap cache and
 * notifications and then, after delays, marks the button done and reloads the login screen.
 */
package io.jalnetix.mine.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.chat.bitmapcache.BitmapCache;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

public class MineSettingActivity extends BaseToolbarActivity {
    RelativeLayout mineSettingBackLayout;
    CustomerMineFragmentItemView aboutLayout;
    CircularProgressButton mineSettingSignOutBtn;

    /**
     * Kept so the timeout can dispose the pending request; reassigned on every sign-out click.
     */
    private io.reactivex.disposables.Disposable signOutDisposable;
    /**
     * True once the request has answered with success or error; reset to false on each click so
     * the timeout acts only for the current attempt.
     */
    private boolean signingOut;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_setting_fragment);
        ButterKnife.inject(this);
        setToolbarLeftTextView(getResources().getString(R.string.setting_title));
        refreshViews();
    }

    private void refreshViews() {
        // Progress values used on this button here: 0 idle, 50 while signing out, 100 when
        // finished, -1 after a failed request.
        mineSettingSignOutBtn.setIndeterminateProgressMode(true);
        mineSettingSignOutBtn.setProgress(0);

        // A feedback count of -1 hides the red dot on the About row; any other value, including 0,
        // shows it.
        if (FeedbackManager.getInstance().getFeedbackNum() == -1) {
            aboutLayout.setRightIconPointGone();
        } else {
            aboutLayout.setRightIconPointRes(R.drawable.ant_feedback_red_point_shape);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noticeLayout:
                startActivity(new Intent(this, MessageNoticeSettingActivity.class));
                break;
            case R.id.passwordSettingLayout:
                startActivity(new Intent(this, UpdatePassWordActivity.class));
                break;
            case R.id.languageLayout:
                startActivity(new Intent(this, LanguageSettingActivity.class));
                break;
            case R.id.loginDeviceManagerIV:
                startActivity(new Intent(this, LoginDeviceManagerActivity.class));
                break;
            case R.id.aboutLayout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.readAndFireLayout:
                startActivity(new Intent(this, BurnReadedActivity.class));
                break;
            case R.id.darkModeLayout:
                startActivity(new Intent(this, DarkModeSettingActivity.class));
                break;
            case R.id.mineSettingSignOutBtn:
                mineSettingSignOutBtn.setProgress(50);
                Logger2.info("signLoginOut", "点击退出登录按钮，");
                signingOut = false;
                MineSettingActivity activity = this;
                // The Boolean from beforeSignOut is passed to requestSignOut but not used there.
                // If the chain completes without a value, neither consumer runs, signingOut stays
                // false, and only the timeout finishes the sign-out.
                signOutDisposable = AppUtils.beforeSignOut(true)
                        .flatMap((Function<Boolean, MaybeSource<Boolean>>) __ -> requestSignOut(__))
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe((Consumer<Boolean>) __ -> {
                            activity.onSignOutSuccess(__);
                        }, (Consumer<Throwable>) __ -> {
                            activity.onSignOutError(__);
                        });

                // Fires 5000 ms after the click whatever the outcome; onSignOutTimeout reads
                // signingOut to decide whether to act.
                mineSettingSignOutBtn.postDelayed(() -> {
                    activity.onSignOutTimeout();
                }, 5000);
                break;
        }
    }

    private static MaybeSource requestSignOut(Boolean isSignOut) throws Exception {
        return AuthBizApi.getInstance().signOut();
    }

    private void onSignOutSuccess(Boolean aBoolean) throws Exception {
        Logger2.info("signLoginOut", "退出登录成功。");
        signingOut = true;
        finishSignOut();
    }

    private void onSignOutError(Throwable throwable) throws Exception {
        // The error is recognised by comparing its message text with the localized forbidden
        // string, so the match depends on the current language resources; a match is handled like
        // a success after resetting and restarting the SDK.
        if (ExceptionUtils.getErrorMessageByException(throwable).equals(this.getString(R.string.login_out_error_forbidden))) {
            signingOut = true;
            SdkApi.getInstance().resetAndRestart(true);
            finishSignOut();
        } else {
            signingOut = true;
            throwable.printStackTrace();
            // onDestroy's ButterKnife.reset nulls the button, so this and the delayed callbacks
            // check for null before touching it.
            if (mineSettingSignOutBtn == null) {
                return;
            }
            mineSettingSignOutBtn.setProgress(-1);
            MineSettingActivity activity = this;
            // Shows the error state for 900 ms, then returns the button to idle so the user can
            // retry.
            mineSettingSignOutBtn.postDelayed(() -> {
                activity.resetSignOutButton();
            }, 900);
        }
    }

    /**
     * 接口超时取消对应的Disposable。退出登录
     */
    private void onSignOutTimeout() {
        if (!signingOut && mineSettingSignOutBtn != null) {
            Logger2.info("signLoginOut", "接口调用超过5秒，取消退出登录的Disposable。");
            // Disposing drops a late response, so the success or error path does not also run
            // after this one.
            signOutDisposable.dispose();
            signingOut = false;
            SdkApi.getInstance().resetAndRestart(true);
            finishSignOut();
        } else {
            Logger2.info("signLoginOut", "接口已响应。");
        }
    }

    private void finishSignOut() {
        hintAllUrgentMessage();
        //退出登录后清除所有的缓存
        BitmapCache.getInstance().clear();
        //清除所有的通知。
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        MineSettingActivity activity = this;
        // Marks the button done at 2000 ms, one second before the login screen is reloaded at 3000
        // ms.
        mineSettingSignOutBtn.postDelayed(() -> {
            activity.setSignOutButtonDone();
        }, 2000);
        mineSettingSignOutBtn.postDelayed(this::reLoadingLoginActivity, 3000);
    }

    private void setSignOutButtonDone() {
        if (mineSettingSignOutBtn == null) {
            return;
        }
        mineSettingSignOutBtn.setProgress(100);
    }

    private void resetSignOutButton() {
        if (mineSettingSignOutBtn == null) {
            return;
        }
        mineSettingSignOutBtn.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
