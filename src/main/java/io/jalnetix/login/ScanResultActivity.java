/*
 * Handles the result of scanning a login QR code shown by another device. activityCreate checks
 * the scan extras, then asks the server to resolve the code into a Devices record. A trusted
 * device is logged in straight away through validateQr. An untrusted one gets a confirmation
 * screen, where the allow button runs the same validation and the ignore text cancels the QR
 * login. loginSucceeded decides what onBackPressed reports to the caller, and loginInProgress
 * blocks new button actions while a user-started request runs.
 */
package io.jalnetix.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.data.auth.Devices;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.AppType;
import io.reactivex.functions.Consumer;

public class ScanResultActivity extends BaseToolbarActivity {

    TextView scanResultTV;
    CircularProgressButton allowLoginBtn;
    TextView ignoreTV;

    /**
     * True once success has been shown, or once the user chose ignore; onBackPressed then returns
     * RESULT_OK and sends no cancel request.
     */
    private boolean loginSucceeded = false;
    private String scanResult;//扫描得到的二维码内容

    /**
     * Set while a user-started validation runs; both button branches in onViewClicked return early
     * while it is true.
     */
    private boolean loginInProgress;

    private Devices device;//解析二维码后，返回设备类型。
    /**
     * True for an untrusted device, and only then does leaving without success send cancelQrLogin.
     */
    private boolean newDevice = false;
    /**
     * A value of 0 means not yet resolved; prepareDeviceInfo fills this and deviceName on first
     * use and reuses them afterwards.
     */
    private int deviceIconRes;
    private String deviceName;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.scan_result_activity);

        //1.接收扫描结果
        Intent intent = getIntent();
        scanResult = intent.getStringExtra("scan_result_key");

        Logger2.info("ScanResultActivity", "扫码传给后台，结果为：" + scanResult);

        //检查是扫描的二维码（0 表示二维码）
        int formatType = intent.getIntExtra("scan_result_type_key", -1);
        // Any format other than 0, including the -1 default for a missing extra, ends here on the
        // QR error screen with no network call.
        if (formatType != 0) {
            Logger2.info("ScanResultActivity", "扫描的不是二维码");
            showFailure(R.drawable.scan_result_qr_error, getString(R.string.scan_result_fail_error_qr));
            return;
        } else if (!StringUtils.hasText(scanResult)) {
            Logger2.info("ScanResultActivity", "扫描没有得到数据");
            showFailure(R.drawable.scan_result_qr_error, getString(R.string.scan_result_fail_error_qr));
            return;
        }

        //2.联网确认
        startTransitionLoading();
        // The server resolves the scanned text into the requesting device. Results come back
        // through the lifecycle schedulers, and the subscription is dropped when the activity is
        // destroyed.
        AuthBizApi.getInstance().scanQr(scanResult)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(ScanResultActivity.this))
                .subscribe((Consumer<Devices>) devices -> {
                    handleDevice(devices);
                }, (Consumer<Throwable>) e -> {
                    showLoadError(e);
                });

        // Sets indeterminate mode with progress 0 as the idle state before any request.
        initProgressButton();
    }

    private void handleDevice(Devices devices) throws Exception {
        this.device = devices;
        // A device the server does not mark as trusted needs explicit confirmation before
        // validation.
        newDevice = !this.device.isTrusted();


        if (this.newDevice) {
            //显示信任设备的确认界面
            showResult(true);

            setButtonsVisible(true);
        } else {
            //直接显示多端登陆成功，并自动返回上个页面
            showResult(false);

            setButtonsVisible(false);

            // Passing false marks the request as automatic, so the handlers leave the hidden
            // button alone and only update the text and title.
            requestLogin(false);
        }
    }

    private void showLoadError(Throwable e) throws Exception {
        //登陆错误
        String errorMessage = ExceptionUtils.getErrorMessageByException(e);
        Logger2.error("ScanResultActivity", "扫码登录失败：" + errorMessage);

        stopTransitionLoading();
        // The message taken from the exception is formatted into the failure hint under the error
        // icon.
        showFailure(R.drawable.scan_result_error, getString(R.string.scan_result_fail_hint, errorMessage));

        e.printStackTrace();
    }

    private void initProgressButton() {
        allowLoginBtn.setIndeterminateProgressMode(true);
        allowLoginBtn.setProgress(0);
    }

    private void showFailure(int iconRes, String hint) {
        stopTransitionLoading();
        loginSucceeded = false;
        setToolbarLeftTextView(getString(R.string.scan_result_title_fail));

        showHint(iconRes, hint);
    }

    private void showResult(boolean ignorable) {
        // Resolves the icon and name before either message is built.
        prepareDeviceInfo();
        stopTransitionLoading();
        // True shows the new-device question; false shows success and sets loginSucceeded, so a
        // back press then reports RESULT_OK.
        if (ignorable) {
            //显示同意
            showHint(deviceIconRes, getString(R.string.scan_result_success_new_device_info, deviceName));
            setToolbarLeftTextView(getString(R.string.scan_result_title_new_devices));
        } else {
            loginSucceeded = true;
            showHint(deviceIconRes, getString(R.string.scan_result_success_device_info, deviceName));
            setToolbarLeftTextView(getString(R.string.scan_result_title_success));
        }
    }


    private void showHint(int resId, String text) {
        Drawable iconDrawable = null;
        try {
            // A missing drawable falls back to the web device icon so the text still has an image.
            iconDrawable = getResources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            Logger2.error("ScanResultActivity", "设置中间图片资源的时候，资源文件未找到，默认显示web。");
            iconDrawable = getResources().getDrawable(R.drawable.scan_result_device_type_web);
            e.printStackTrace();
        }
        scanResultTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawable, null, null);//图标显示在文字上方
        scanResultTV.setText(text);
    }

    @Override
    public void onBackPressed() {
        if (loginSucceeded) {
            //验证成功，发送二维码登陆请求成功。二次确认可以无需调用过期的二维码失效的接口。
            setResult(Activity.RESULT_OK);
        } else {
            //登陆失败或者未启动登陆
            //发送二维码登陆请求失败，应该让二维码失效。
            if (newDevice) {
                // Only an untrusted device has a pending confirmation to withdraw; the outcome of
                // this request is only logged on error.
                AuthBizApi.getInstance().cancelQrLogin(scanResult)
                        .subscribe(result -> {
                        }, e -> Logger2.error("ScanResultActivity", "取消二维码登录失败：" + ExceptionUtils.getErrorMessageByException(e)));
            }
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    private void setButtonsVisible(boolean loginVisible) {
        if (loginVisible) {
            allowLoginBtn.setVisibility(View.VISIBLE);
            ignoreTV.setVisibility(View.VISIBLE);
        } else {
            allowLoginBtn.setVisibility(View.GONE);
            ignoreTV.setVisibility(View.GONE);
        }
    }

    /**
     * True means the user pressed allow: the flag and progress 50 are set here as well, and the
     * handlers animate the button only in that case.
     */
    private void requestLogin(boolean directActive) {
        if (directActive) {
            loginInProgress = true;
            allowLoginBtn.setProgress(50);
        }
        // validateQr's value, error and completion go to three handlers, and each one gets the
        // same directActive flag.
        AuthBizApi.getInstance().validateQr(scanResult)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(ScanResultActivity.this))
                .subscribe((Consumer<Boolean>) (result) -> {
                    onLoginResult(directActive, result);
                }, (Consumer<Throwable>) e -> {
                    onLoginError(directActive, e);
                }, () -> {
                    onLoginComplete(directActive);
                });
    }

    private void onLoginResult(boolean directActive, Boolean result) throws Exception {
        // The success screen is shown once a value arrives. For a user-started login the button
        // reaches 100, and 900 ms later the buttons are hidden and the flag is cleared.
        showResult(false);
        if (directActive) {
            allowLoginBtn.setProgress(100);
            allowLoginBtn.postDelayed(()->{
                resetState();
            }, 900);
        }
    }

    private void resetState() {
        setButtonsVisible(false);
        loginInProgress = false;
    }

    private void onLoginError(boolean loginUserActive, Throwable e) throws Exception {
        if (loginUserActive) {
            // -1 is the error state; dismissAfterDelay returns the button to 0 after 900 ms, and
            // the buttons stay visible so the user can try again.
            allowLoginBtn.setProgress(-1);
            dismissAfterDelay();
        }
        //登陆错误
        String errorMessage = ExceptionUtils.getErrorMessageByException(e);
        Logger2.error("ScanResultActivity", "扫码登录失败：" + errorMessage);

        stopTransitionLoading();
        showFailure(R.drawable.scan_result_error, getString(R.string.scan_result_fail_hint, errorMessage));

        e.printStackTrace();
    }

    private void onLoginComplete(boolean loginUserActive) throws Exception {
        Logger2.info("ScanResultActivity", "扫码登录完成？");
        // Only a user-started request sets the flag, so an automatic one leaves it unchanged.
        if (loginUserActive) {
            loginInProgress = false;
        }
    }

    private void prepareDeviceInfo() {
        // DESKTOP_APP gets the PC icon; web apps, every other type and a null device get the web
        // icon.
        if (deviceIconRes == 0) {
            if (null == device) {
                deviceIconRes = R.drawable.scan_result_device_type_web;
            } else if (device.getDeviceType() == AppType.DESKTOP_APP) {
                deviceIconRes = R.drawable.scan_result_device_type_pc;
            } else if (device.getDeviceType() == AppType.WEB_APP) {
                deviceIconRes = R.drawable.scan_result_device_type_web;
            } else {
                deviceIconRes = R.drawable.scan_result_device_type_web;
            }
        }

        if (!StringUtils.hasText(deviceName)) {
            if (null == device) {
                deviceName = "UNKNOW_DEVICE";
            } else {
                // An empty device name falls back to the brand.
                deviceName = StringUtils.hasText(device.getDeviceName()) ? device.getDeviceName() : device.getBrand();
            }
        }
    }

    private void dismissAfterDelay() {
        allowLoginBtn.postDelayed(() -> {
            resetButton();
        }, 900);
    }

    private void resetButton() {
        allowLoginBtn.setProgress(0);
        loginInProgress = false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.allowLoginBtn:
                // Drops taps while a validation is pending.
                if (loginInProgress) {
                    return;
                }
                allowLoginBtn.setProgress(50);
                loginInProgress = true;

                requestLogin(true);

                break;
            case R.id.ignoreTV:
                if (loginInProgress) {
                    return;
                }
                loginInProgress = false;
                // Setting success here makes the onBackPressed call below report RESULT_OK without
                // sending a second cancel request.
                loginSucceeded = true;
                AuthBizApi.getInstance().cancelQrLogin(scanResult)
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(result -> {
                        }, e -> Logger2.error("ScanResultActivity", "取消二维码登录失败：" + ExceptionUtils.getErrorMessageByException(e)));
                // Leaves the screen straight after firing the cancel request, without waiting for
                // its result.
                onBackPressed();
                break;
        }
    }

}
