/*
 * Hosts one profile-editing screen in a single container, chosen by an integer mode from the
 * launch intent: 1 nickname, 2 phone, 3 email, 4 pay account. Pay-account mode shows its fragment
 * at once. The other modes first load all users and pick the one whose id equals the stored auth
 * flag. They then resolve a display nickname and show a step-one or step-two fragment. Fragments
 * report success through the update callbacks, and each callback simply goes back.
 */
package io.jalnetix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.login.EnterDirection;
import io.jalnetix.mine.fragment.PayAccountFragment;
import io.jalnetix.mine.fragment.UpdateUserInformationStep1Fragment;
import io.jalnetix.mine.fragment.UpdateUserInformationStep2Fragment;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class UpdateUserInformationActivity extends BaseToolbarActivity implements UpdateUserInformationStep1Fragment.UpdateCallback {

    /**
     * Read from the launch intent, and 0 when absent; 0 reaches the default branch, which sets no
     * title and shows step one.
     */
    private int mode;
    private String nickName;
    private UserExVM currentUser;
    /**
     * Compared with each UserExVM id to find currentUser.
     */
    private int userId;
    /**
     * Forwarded to PayAccountFragment under the same key, and -1 when the intent lacks it.
     */
    private int nextActivityCode;
    RelativeLayout updateUserInforBackLayout;

    /**
     * The same code is both the request code and the "toNextActivity" extra, so the caller gets it
     * back in onActivityResult.
     */
    public static void startPayAccountForResult(Activity activity, int nextActivityCode) {
        Intent intent = new Intent(activity, UpdateUserInformationActivity.class);
        intent.putExtra("intent_update_user_information_key", 4);
        intent.putExtra("toNextActivity", nextActivityCode);
        activity.startActivityForResult(intent, nextActivityCode);
    }

    public static void startUpdatePhone(Activity activity) {
        Intent intent = new Intent(activity, UpdateUserInformationActivity.class);
        intent.putExtra("intent_update_user_information_key", 2);
        activity.startActivity(intent);
    }

    public static void startUpdateEmail(Activity activity) {
        Intent intent = new Intent(activity, UpdateUserInformationActivity.class);
        intent.putExtra("intent_update_user_information_key", 3);
        activity.startActivity(intent);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.update_user_information_activity);
        Intent intent = getIntent();
        mode = intent.getIntExtra("intent_update_user_information_key", 0);
        nickName = intent.getStringExtra("intent_update_user_information_nick_name");
        userId = AuthBizApi.getInstance().getStoredFlag();
        nextActivityCode = intent.getIntExtra("toNextActivity", -1);
        initData();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        fetchUserInfo();
    }

    //fetch userInfo
    private void fetchUserInfo() {
        // Pay-account mode needs no user record, so it skips the user query entirely.
        if (mode == 4) {
            showPayAccountFragment();
            return;
        }

        // Each emitted list goes to bindUserList, which sets the toolbar title and commits
        // fragment transactions.
        UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(list -> bindUserList(list));
    }

    /**
     * Only the first user with a matching id is taken. The nickname comes from a non-blank nick
     * first, then a non-blank intent nickname, then the account name. Example: nick "" and intent
     * null give name "ann"; nick "" and intent "bob" keep "bob". With no match, currentUser stays
     * null and the intent value is kept.
     */
    private void bindUserList(List<UserExVM> allUsers) throws Exception {

        for (UserExVM vm : allUsers) {
            if (vm.getId() == userId) {
                currentUser = vm;
                break;
            }
        }

        if (currentUser != null && StringUtils.hasText(currentUser.getNick())) {
            nickName = currentUser.getNick();
        }

        if (currentUser != null && !StringUtils.hasText(nickName)) {
            nickName = currentUser.getName();
        }

        showUpdateFragment();
    }


    /**
     * Replacing the container drops any fragment already in it. The pay fragment receives the same
     * next-activity code under the same key.
     */
    private void showPayAccountFragment() {
        setToolbarLeftTextView(getResources().getString(R.string.update_user_information_toolbar_title_pay_account));
        PayAccountFragment payAccountFragment = new PayAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("toNextActivity", nextActivityCode);
        payAccountFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.updateUserInformationFL,
                payAccountFragment,
                payAccountFragment.getClass().getName())
                .commit();
    }


    /**
     * 根据 mode 值来决定显示的页面
     */
    private void showUpdateFragment() {
        // Phone and email modes go straight to step two when the user already has a value, passing
        // it along. When that value is blank or the lookup throws, the break falls through to step
        // one, as nickname mode does.
        switch (mode) {
            /**
             * 修改 昵称
             */
            case 1:
                setToolbarLeftTextView(getResources().getString(R.string.update_user_information_toolbar_title_update_nickname));
                break;
            /**
             * 修改 手机号
             */
            case 2:
                setToolbarLeftTextView(getResources().getString(R.string.update_user_information_toolbar_title_update_phone));
                try {
                    // currentUser may still be null here if no user matched. Any exception is
                    // logged, and flow continues to step one.
                    String currentPhone = UserUtils.getPhoneNum(currentUser);
                    if (StringUtils.hasText(currentPhone)) {
                        showStep2Fragment(EnterDirection.NONE, currentPhone);
                        return;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    e.printStackTrace();
                }
                break;

            /**
             * 修改 email
             */
            case 3:
                setToolbarLeftTextView(getResources().getString(R.string.update_user_information_toolbar_title_update_email));
                try {
                    String currentEmail = UserUtils.getEmail(currentUser);
                    if (StringUtils.hasText(currentEmail)) {
                        showStep2Fragment(EnterDirection.NONE, currentEmail);
                        return;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        showStep1Fragment(EnterDirection.NONE);
    }


    /**
     * The nickname goes into the arguments only when it has text, so step one finds the key absent
     * rather than blank.
     */
    private void showStep1Fragment(EnterDirection direction) {

        UpdateUserInformationStep1Fragment fragment = new UpdateUserInformationStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_update_user_information_key", mode);
        if (StringUtils.hasText(nickName)) {
            bundle.putString("intent_update_user_information_nick_name", nickName);
        }

        fragment.setArguments(bundle);
        fragment.setCallback(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after them, so this must come before
        // replace.
        applyTransition(ft, direction);
        ft.replace(R.id.updateUserInformationFL,
                fragment,
                fragment.getClass().getName())
                .commit();
    }

    private void showStep2Fragment(EnterDirection direction, String phoneOrEmail) {

        UpdateUserInformationStep2Fragment fragment = new UpdateUserInformationStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_update_user_information_key", mode);
        // This value is always put, whereas step one's nickname is not; the callers here pass only
        // values that have text.
        bundle.putString("intent_update_user_information_phone_or_email_key", phoneOrEmail);

        fragment.setArguments(bundle);
        fragment.setCallback(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        applyTransition(ft, direction);
        ft.replace(R.id.updateUserInformationFL,
                fragment,
                fragment.getClass().getName())
                .commit();

    }


    /**
     * RIGHT_ENTER uses the left-in/left-out pair and LEFT_ENTER the right pair. NONE is the only
     * value passed within this class and keeps the default transition.
     */
    private static void applyTransition(FragmentTransaction ft, EnterDirection direction) {
        switch (direction) {
            case RIGHT_ENTER:
                ft.setCustomAnimations(R.anim.activity_anim_left_in,R.anim.activity_anim_left_out);
                break;
            case LEFT_ENTER:
                ft.setCustomAnimations(R.anim.activity_anim_right_in,R.anim.activity_anim_right_out);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Each update callback only goes back, which also restores window alpha in onBackPressed.
     */
    @Override
    public void onNicknameUpdated(String nickname) {
        onBackPressed();
    }

    @Override
    public void onPhoneUpdated(String phoneNum) {
        onBackPressed();
    }

    @Override
    public void onEmailUpdated(String emailAddress) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setWindowAlpha(1f);
        super.onBackPressed();
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // FLAG_DIM_BEHIND is added on every call, and setAttributes then applies both it and the
        // new alpha to the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
