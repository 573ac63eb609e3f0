/*
 * Shows an entry screen with three choices: log in, create a group, or join a group.
 * activityCreate sets the status bar color and layout, then binds the buttons through ButterKnife.
 * It then subscribes a throttled click stream to each button. Each handler opens the matching
 * activity and finishes this one.
 */
package io.jalnetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.StatusBarUtil;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.creatgroup.CreatGroupActivity;
import io.jalnetix.login.joingroup.JoinGroupActivity;

public class MainActivity extends BaseToolbarActivity {

    TextView loginButton;
    Button createGroupButton;
    TextView joinGroupButton;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        
        StatusBarUtil.setStatusBarColor(this, R.color.default_green_color);
        setContentView(R.layout.main_activity);
        // Must come after setContentView, because binding looks the buttons up in the inflated
        // layout. Until this call the three button fields are null.
        injectButterKnife();

        ButtonUtil.setBackground(createGroupButton, R.color.default_green_color);

        // Each click stream feeds one handler. The handlers ignore the clicked view and only
        // navigate.
        CommonRxView.clicksThrottle(loginButton, this).subscribe(this::onLoginClicked);
        CommonRxView.clicksThrottle(createGroupButton, this).subscribe(this::onCreateGroupClicked);
        CommonRxView.clicksThrottle(joinGroupButton, this).subscribe(this::onJoinGroupClicked);
    }

    private void onLoginClicked(View view) throws Exception {
        goToLogin();
    }

    private void onCreateGroupClicked(View view) throws Exception {
        goToCreateGroup();
    }

    private void onJoinGroupClicked(View view) throws Exception {
        goToJoinGroup();
    }

    private void goToLogin() {
        Intent intent = new Intent(MainActivity.this, DualAuthLoginActivity.class);
        startActivity(intent);

        // Finishing takes this screen off the back stack, so pressing back in the next screen does
        // not return here. The same holds for the other two navigation methods.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void goToCreateGroup() {
        Intent intent = new Intent(MainActivity.this, CreatGroupActivity.class);
        startActivity(intent);

        finish();
    }

    private void goToJoinGroup() {
        Intent intent = new Intent(MainActivity.this, JoinGroupActivity.class);
        startActivity(intent);

        finish();
    }
}
