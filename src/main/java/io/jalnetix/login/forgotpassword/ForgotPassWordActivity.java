/*
 * Hosts the four-step password recovery flow and shows one fragment per step in a shared
 * container. Step 1 looks up the account's contacts, step 2 picks phone or email, step 3 delivers
 * an operate code, and step 4 follows it. Each fragment reports back through a callback interface
 * this activity implements; the callback stores its data in fields that the getters expose, then
 * calls a showStep method. Each showStep method sets currentStep, shows the fragment tagged with
 * its class name and updates the title. The toolbar return button and the back key both move one
 * step back, and they skip step 2 when only one contact exists.
 */
package io.jalnetix.login.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.EnterDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgotPassWordActivity extends BaseToolbarActivity implements ForgotPassWordStep1Fragment.ResetCallback,
        ForgotPassWordStep2Fragment.OnTypeSelectedListener, ForgotPassWordStep3Fragment.OnTicketListener,
        ForgotPassWordStep3Fragment.OnBackListener,
        ForgotPassWordStep4Fragment.ResetPasswordHost, ForgotPassWordStep4Fragment.BackListener {
    /**
     * operateCode, accountInfo, usePhone, currentStep, singleContact and currentFragment (saved by
     * tag) are written in onSaveInstanceState and read back in activityCreate. accountName is read
     * again from the intent, and email is not kept.
     */
    private String accountName;
    private Map accountInfo;
    private String operateCode;
    private boolean usePhone = false;
    private String email;
    /**
     * Holds 1 to 4 while a step is shown; both the back target and the title depend on it, and any
     * other value makes them do nothing.
     */
    private int currentStep;
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * 只有一种联系方式时为true，此时跳过选择验证方式页面
     */
    private boolean singleContact = false;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.login_forgot_password_activity);
        accountName = getIntent().getStringExtra("forgot_password");
        setAccountName(accountName);
        // After recreation the fragment manager already holds the restored fragments. Each one is
        // hidden first, and then only the one whose tag was saved is shown again.
        if (savedInstanceState != null) {
            List<Fragment> fragments  = fragmentManager.getFragments();
            FragmentTransaction transaction;
            for (Fragment fragment : fragments){
                transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commit();
            }
            operateCode = savedInstanceState.getString("operate_code");
            accountInfo = (Map) savedInstanceState.getSerializable("account_info");
            usePhone = savedInstanceState.getBoolean("use_phone");
            singleContact = savedInstanceState.getBoolean("single_contact");
            // currentStep must be restored along with the fragment, because the back handlers and
            // the title switch on it.
            currentStep = savedInstanceState.getInt("current_index");
            String currentTag = savedInstanceState.getString("current_fragment_tag");
            // The tag is the fragment's class name, the same tag the showStep methods use, so the
            // lookup finds the restored instance. showFragment then finds it already added and
            // only shows it.
            currentFragment = fragmentManager.findFragmentByTag(currentTag);
            showFragment(R.id.create_group_framelayout, currentFragment, currentTag, EnterDirection.NONE);
        } else {
            // A fresh start opens step 1 with no animation.
            showStep1(EnterDirection.NONE);
        }
        setToolbarReturnClickListener((v) -> onReturnClicked(v));
    }

    /**
     * The toolbar return button matches onBackPressed. Step 1 leaves for the login screen and step
     * 2 goes to step 1 (showStep2 shows step 1). Step 3 goes to step 2, or to step 1 with a single
     * contact, and step 4 goes to step 3.
     */
    private void onReturnClicked(View view) {
        switch (currentStep) {
            case 1:
               goBack();
                break;
            case 2:
                showStep2();
                break;
            case 3:
                onBack2();
                break;
            case 4:
                onBack();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_index", currentStep);
        outState.putString("operate_code", operateCode);
        if (accountInfo != null) {
            // The map is copied into a HashMap because putSerializable needs a Serializable value.
            // When accountInfo is null nothing is stored, and the restore reads back null.
            outState.putSerializable("account_info", new HashMap(accountInfo));
        }
        outState.putBoolean("use_phone", usePhone);
        outState.putBoolean("single_contact", singleContact);
        // Saved as the class name, which is the tag each showStep method gives its fragment.
        outState.putString("current_fragment_tag", currentFragment.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sets the toolbar title from currentStep. Step 3 reads usePhone, so callers set usePhone
     * before showing step 3. Outside 1 to 4, titleRes stays 0 and the title is left unchanged.
     */
    private void updateToolbarTitle() {
        int titleRes = 0;
        switch (currentStep) {
            case 1:
                titleRes = R.string.forgot_find_back_password;
                break;

            case 2:
                titleRes = R.string.forgot_password_select_way;
                break;

            case 3:
                if (usePhone) {
                    titleRes = R.string.forgot_password_validation_phone;
                } else {
                    titleRes = R.string.forgot_password_validation_email;
                }
                break;

            case 4:
                titleRes = R.string.forgot_re_set_password;
                break;
        }

        if (titleRes != 0) {
            setToolbarLeftTextView(getResources().getString(titleRes));
        }
    }

    /**
     * 从Fragment1获取联系方式信息
     *
     * @param accountInfo Fragment1获取的联系方式信息
     * @param accountName 用户输入的账号
     */
    @Override
    public void onContactInfoReceived(Map accountInfo, String accountName) {

        // The email field receives the typed account name here, not the email from the map.
        setAccountInfo(accountInfo);
        setEmail(accountName);
        String phone = (String) accountInfo.get("phone");
        String email = (String) accountInfo.get("email");

        // When both contacts are present, the user chooses in step 2. Otherwise step 2 is skipped,
        // and singleContact makes back from step 3 land on step 1. Example: phone only sets
        // usePhone true and email only sets it false; with neither, usePhone keeps its old value
        // and step 3 still opens.
        if (StringUtils.hasText(phone) && StringUtils.hasText(email)) {
            singleContact = false;
            showStep2Transition(EnterDirection.RIGHT_ENTER);
        } else {
            singleContact = true;
            if (StringUtils.hasText(phone) && !StringUtils.hasText(email)) {
                setUsePhone(true);
            }
            if (!StringUtils.hasText(phone) && StringUtils.hasText(email)) {
                setUsePhone(false);
            }
            showStep3(EnterDirection.RIGHT_ENTER);
        }
    }

    /**
     * 从Fragment2获取验证方式
     *
     * @param usePhone 验证方式
     */
    @Override
    public void onTypeSelected(boolean usePhone) {
        // usePhone is set first so that step 3's title uses the phone or email variant.
        setUsePhone(usePhone);
        showStep3(EnterDirection.RIGHT_ENTER);
    }

    @Override
    public void onTicketReceived(String operateCode) {
        // The code is stored before step 4 opens, so it is in place when that step is shown.
        setOperateCode(operateCode);
        showStep4();
    }

    public void goBack() {
        this.onBackPressed();
    }

    public void  showStep2() {
        showStep1(EnterDirection.LEFT_ENTER);
    }

    @Override
    public void onBack2() {
        // Same target as back from step 3 in onBackPressed: step 1 when step 2 was skipped.
        if (singleContact) {
            showStep1(EnterDirection.LEFT_ENTER);
        } else {
            showStep2Transition(EnterDirection.LEFT_ENTER);
        }
    }

    @Override
    public void onBack() {
        showStep3(EnterDirection.LEFT_ENTER);
    }

    /**
     * Steps 2 to 4 go back one page with a left-enter animation instead of leaving the activity.
     * Only step 1 opens DualAuthLoginActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        switch (currentStep) {
            case 2:
                showStep1(EnterDirection.LEFT_ENTER);
                break;

            case 3:
                if (singleContact) {
                    showStep1(EnterDirection.LEFT_ENTER);
                } else {
                    showStep2Transition(EnterDirection.LEFT_ENTER);
                }
                break;

            case 4:
                showStep3(EnterDirection.LEFT_ENTER);
                break;
            case 1:
                Intent intent = new Intent(this, DualAuthLoginActivity.class);
                startActivity(intent);
                finish();
                // Called right after finish so that the exit uses the right-in and right-out
                // animations.
                overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
                break;
            default:
                break;
        }

    }

    /**
     * Shows one step page in the container and hides the current one, in a single transaction. The
     * passed fragment is used only when no fragment with that tag exists; otherwise the earlier
     * instance is shown again with its entered data. Example: going from step 1 to 2 and back, the
     * lookup finds the first step-1 instance and shows it, and the new one made by showStep1 is
     * never added.
     */
    public void showFragment(int containerViewId, Fragment fragment, String newfragmentTag, EnterDirection direction) {
        FragmentTransaction transition = fragmentManager.beginTransaction();
        // Animations are set before hide and show because a transaction applies custom animations
        // only to operations added after that call.
        applyTransition(transition, direction);
        if (currentFragment != null) {
            transition.hide(currentFragment);
        }
        Fragment newFragment = fragmentManager.findFragmentByTag(newfragmentTag);
        if (newFragment != null) {
            transition.show(newFragment);
        } else {
            newFragment = fragment;
            transition.add(containerViewId, newFragment, newfragmentTag);
        }
        // currentFragment is the fragment the next call hides and the one onSaveInstanceState
        // saves by tag.
        currentFragment = newFragment;

        transition.commit();
    }

    /**
     * 显示第一步
     */
    private void showStep1(EnterDirection direction) {
        // Each showStep method sets currentStep before updateToolbarTitle, which reads it.
        currentStep = 1;
        ForgotPassWordStep1Fragment fragmentStep1 = new ForgotPassWordStep1Fragment();
        showFragment(R.id.create_group_framelayout, fragmentStep1, ForgotPassWordStep1Fragment.class.getName(), direction);
        updateToolbarTitle();

    }

    /**
     * 显示第二步中 在1个或是多个验证方式间切换
     */
    private void showStep2Transition(EnterDirection direction) {
        currentStep = 2;
        ForgotPassWordStep2Fragment fragmentStep2 = new ForgotPassWordStep2Fragment();
        String fragmentName = ForgotPassWordStep2Fragment.class.getName();
        showFragment(R.id.create_group_framelayout, fragmentStep2, fragmentName, direction);
        updateToolbarTitle();
    }

    /**
     * 显示第三步 输入验证码
     */
    private void showStep3(EnterDirection direction) {
        currentStep = 3;
        ForgotPassWordStep3Fragment fragmentStep3 = new ForgotPassWordStep3Fragment();
        String fragmentName = ForgotPassWordStep3Fragment.class.getName();
        showFragment(R.id.create_group_framelayout, fragmentStep3, fragmentName, direction);
        updateToolbarTitle();
    }

    /**
     * 显示第四步 重新设置密码
     */
    private void showStep4() {
        currentStep = 4;
        ForgotPassWordStep4Fragment fragmentStep4 = new ForgotPassWordStep4Fragment();
        String fragmentName = ForgotPassWordStep4Fragment.class.getName();
        showFragment(R.id.create_group_framelayout, fragmentStep4, fragmentName, EnterDirection.RIGHT_ENTER);
        updateToolbarTitle();
    }


    /**
     * 根据页面的进出方向，为下一页面显示设置转场动画
     *
     * @param transition 页面切换
     * @param direction  切换方向
     */
    private static void applyTransition(FragmentTransaction transition, EnterDirection direction) {
        // RIGHT_ENTER is passed when moving forward and LEFT_ENTER when moving back. NONE, used on
        // first show and on restore, adds no animation.
        switch (direction) {
            case RIGHT_ENTER:
                transition.setCustomAnimations(R.anim.activity_anim_left_in, R.anim.activity_anim_left_out);
                break;
            case LEFT_ENTER:
                transition.setCustomAnimations(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
                break;
            case NONE:
                break;
        }
    }

    public void setOperateCode(String code) {
        operateCode = code;
    }

    public String getOperateCode() {
        return operateCode;
    }

    public Map getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(Map info) {
        accountInfo = info;
    }

    public boolean getUsePhone() {
        return usePhone;
    }

    public void setUsePhone(boolean phone) {
        usePhone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email = value;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String name) {
        accountName = name;
    }
}
