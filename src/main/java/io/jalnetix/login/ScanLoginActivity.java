/*
 * Shows a camera scanner and passes each decoded result to ScanResultActivity, closing itself when
 * that screen reports success. initScanner runs only once the camera permission is held: directly
 * in activityCreate, or from onPermissionGranted after the base class's request. cameraReady
 * records that state so setup runs once, and scanView is resumed and paused with the activity.
 */
package io.jalnetix.login;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.shouzhong.scanner.Result;
import com.shouzhong.scanner.ScannerView;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.sdk.core.log.Logger2;

public class ScanLoginActivity extends BaseToolbarActivity {

    ScannerView scanView;
    TextView toolBarTv;

    private Vibrator vibrator;

    /**
     * False while the camera permission is missing; it keeps initScanner from running twice.
     */
    private boolean cameraReady;

    private Intent scanResultIntent;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.scan_login_activity);
        injectButterKnife();
        setToolbarVisible(false);
        checkCameraPermission();
        if (!cameraReady) {
            return;
        }
        this.initScanner();
    }

    /**
     * Enables ZXing decoding, adjusts the focus area, sets the finder overlay and routes results
     * to onScanResult; the toolbar text acts as a back button.
     */
    private void initScanner() {
        scanView.setEnableZXing(true);
        scanView.setShouldAdjustFocusArea(true);
        scanView.setViewFinder(new ScanPreView(this));
        scanView.setCallback(this::onScanResult);
        toolBarTv.setOnClickListener(this::onBackClicked);
    }

    /**
     * One Intent is reused, with its extras overwritten by the new data and type; request code 33
     * is matched in onActivityResult.
     */
    private void onScanResult(Result result) {
        Logger2.info("ScanLoginActivity", "扫码结果返回：" + result.toString());
        vibrateOnScan();
        if(scanResultIntent == null){
            scanResultIntent = new Intent(this, ScanResultActivity.class);
        }
        scanResultIntent.putExtra("scan_result_key", result.data);
        scanResultIntent.putExtra("scan_result_type_key", result.type);
        startActivityForResult(scanResultIntent, 33);
    }

    private void onBackClicked(View v) {
        ScanLoginActivity.this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
    }

    private void checkCameraPermission() {
        if (!existCameraPermission()) {
            this.initCameraPermission();
            this.checkPermission();
            cameraReady = false;
            return;
        }
        cameraReady = true;
    }

    @Override
    protected void onPermissionGranted(String[] permissions) {
        super.onPermissionGranted(permissions);
        if (cameraReady) {
            return;
        }
        cameraReady = true;
        scanView.onResume();
        this.initScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.onResume();
    }

    @Override
    protected void onPause() {
        scanView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here scanView.onPause is called again only when the activity is finishing.
        if (isFinishing()) {
            if (scanView != null) {
                scanView.onPause();
            }
        }
    }

    /**
     * The Vibrator is looked up once, then each result gives a 300 ms vibration.
     */
    private void vibrateOnScan(){
        if(vibrator == null){
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 33 && resultCode == RESULT_OK){
            finish();
            overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
        }
    }
}
