/*
 * Lets the user choose between following the system night mode and forcing light or dark. The
 * stored mode from PreferenceUtils drives updateModeView, which either checks the switch and hides
 * the manual choices, or unchecks it, shows them and marks the active option with the chosen icon.
 * Clicks go through onViewClicked to one of three select methods. Each select method sets
 * modeType, persists it, refreshes the views and applies it app-wide with
 * AppCompatDelegate.setDefaultNightMode.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.PreferenceUtils;

/**
 * @Language: Java
 * @Description: 暗黑模式设置界面
 */

public class DarkModeSettingActivity extends BaseToolbarActivity {

    SwitchCompat darkModeSC;
    TextView settingModeBySelf;
    TextView modeNormalTV;
    TextView modeDarkTV;
    MaterialCardView modeDetailsCV;

    /**
     * Holds an AppCompatDelegate night mode constant. A stored value outside YES and NO is
     * displayed as follow-system, but modeType keeps that value until a select method overwrites
     * it.
     */
    private int modeType;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.dark_mode_setting_activity);
        setToolbarLeftTextView(getString(R.string.dark_mode_setting_title));
        modeType = PreferenceUtils.getModeType();
        updateModeView();
    }

    private void updateModeView() {
        switch (modeType) {
            case AppCompatDelegate.MODE_NIGHT_YES:
                showDarkMode();
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                showNormalMode();
                break;
            // Follow-system and any unrecognised value share this branch.
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
            default:
                showSystemMode();
                break;
        }

    }


    /**
     * A checked switch means follow-system; the manual choices are hidden because they do not
     * apply in that case.
     */
    private void showSystemMode() {
        darkModeSC.setChecked(true);
        settingModeBySelf.setVisibility(View.GONE);
        modeDetailsCV.setVisibility(View.GONE);
    }

    /**
     * The "_s" drawable marks the selected option and "_n" the unselected one; dark gets "_s" here
     * and normal gets "_n".
     */
    private void showDarkMode() {
        darkModeSC.setChecked(false);
        settingModeBySelf.setVisibility(View.VISIBLE);
        modeDetailsCV.setVisibility(View.VISIBLE);
        modeNormalTV.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_choose_1_n), null, null, null);
        modeDarkTV.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_choose_1_s), null, null, null);
    }

    /**
     * The mirror of showDarkMode: normal gets the "_s" drawable and dark gets "_n".
     */
    private void showNormalMode() {
        darkModeSC.setChecked(false);
        settingModeBySelf.setVisibility(View.VISIBLE);
        modeDetailsCV.setVisibility(View.VISIBLE);
        modeDarkTV.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_choose_1_n), null, null, null);
        modeNormalTV.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_choose_1_s), null, null, null);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Turning the switch off keeps the look the user currently sees; for example, if the
            // app is currently in a dark theme, it becomes MODE_NIGHT_YES.
            case R.id.darkModeSC: // 开关打开则跟随系统，关闭则按当前主题选择模式
                if (darkModeSC.isChecked()) {
                    selectSystemMode();
                } else if (AppUtils.isDarkTheme(this)) {
                    selectDarkMode();
                } else {
                    selectNormalMode();
                }

                break;
            case R.id.modeNormalTV:
                // Re-tapping the option already in effect returns before saving or reapplying the
                // mode.
                if(modeType == AppCompatDelegate.MODE_NIGHT_NO) {
                    return;
                }
                selectNormalMode();
                break;
            case R.id.modeDarkTV:
                if(modeType == AppCompatDelegate.MODE_NIGHT_YES) {
                    return;
                }
                selectDarkMode();
                break;
        }
    }

    private void selectNormalMode() {
        // The mode is persisted before setDefaultNightMode, so anything recreated by the mode
        // change reads the new stored value.
        modeType = AppCompatDelegate.MODE_NIGHT_NO;
        PreferenceUtils.saveModeType(modeType);
        showNormalMode();
        AppCompatDelegate.setDefaultNightMode(modeType);
    }

    private void selectDarkMode() {
        // The views are refreshed before saving here, unlike selectNormalMode; the save still
        // precedes setDefaultNightMode.
        modeType = AppCompatDelegate.MODE_NIGHT_YES;
        showDarkMode();
        PreferenceUtils.saveModeType(modeType);
        AppCompatDelegate.setDefaultNightMode(modeType);
    }

    private void selectSystemMode() {
        // Saved before applying, as in the other two select methods, so the stored mode matches
        // what setDefaultNightMode puts into effect.
        modeType = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        showSystemMode();
        PreferenceUtils.saveModeType(modeType);

        AppCompatDelegate.setDefaultNightMode(modeType);
    }

}
