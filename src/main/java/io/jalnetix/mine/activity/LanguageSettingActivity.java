/*
 * Shows three language rows (English, Chinese, Spanish) and marks one at a time, using the row's
 * right-side icons as the check mark. On creation, the stored language code picks the row. When no
 * code is stored, the device's primary locale picks it and its code is saved, so later openings
 * take the stored path. Tapping a row marks it and saves its code.
 */
package io.jalnetix.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.widget.RelativeLayout;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingActivity extends BaseToolbarActivity {


    CustomerMineFragmentItemView languageSettingEnglishItemView;
    CustomerMineFragmentItemView languageSettingChineseItemView;
    CustomerMineFragmentItemView languageSettingSpanishItemView;
    RelativeLayout languageBackLayout;

    private List<CustomerMineFragmentItemView> itemViews;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.language_setting_activity);
        injectButterKnife();
        setToolbarLeftTextView(getResources().getString(R.string.setting_language), 0);
        // The list must be filled before the first selectLanguageItem call below, because that
        // method walks it to mark one row and unmark the rest.
        itemViews = new ArrayList<>();
        itemViews.add(languageSettingEnglishItemView);
        itemViews.add(languageSettingChineseItemView);
        itemViews.add(languageSettingSpanishItemView);

        String language = PreferenceUtils.getLocalLanguage();
        if (StringUtils.hasText(language)){
            switch (language) {
                case "en":
                    selectLanguageItem(languageSettingEnglishItemView);
                    break;
                case "zh":
                    selectLanguageItem(languageSettingChineseItemView);
                    break;
                case "es":
                    selectLanguageItem(languageSettingSpanishItemView);
                    break;
                // An unrecognised stored code marks English but leaves the stored value as it is,
                // unlike the system-locale path, which saves its fallback.
                default:
                    selectLanguageItem(languageSettingEnglishItemView);
                    break;
            }
        }else{
            selectSystemLanguage();
        }
    }

    /**
     * 默认展示系统模式
     */
    private void selectSystemLanguage() {
        Locale locale = null;
        // On API 24 and above, the first entry of the user's locale list is used; older releases
        // only offer the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        switch (language) {
            case "en":
                selectLanguageItem(languageSettingEnglishItemView);
                break;
            case "zh":
                selectLanguageItem(languageSettingChineseItemView);
                break;
            case "es":
                selectLanguageItem(languageSettingSpanishItemView);
                break;
            default:
                // Any other system language falls back to English, and the fallback code is what
                // gets saved; e.g. a device set to "fr" stores "en".
                language = "en";
                selectLanguageItem(languageSettingEnglishItemView);
                break;
        }
        // Saving here means the next opening finds a stored code and skips this method.
        PreferenceUtils.recordLocalLanguage(language);
    }

    /**
     * Maps the tapped row's id to its code; taps on any other view id change nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.languageSettingEnglishItemView:
                selectLanguageItem(languageSettingEnglishItemView);
                PreferenceUtils.recordLocalLanguage("en");
                break;
            case R.id.languageSettingChineseItemView:
                selectLanguageItem(languageSettingChineseItemView);
                PreferenceUtils.recordLocalLanguage("zh");
                break;
            case R.id.languageSettingSpanishItemView:
                selectLanguageItem(languageSettingSpanishItemView);
                PreferenceUtils.recordLocalLanguage("es");
                break;
        }
    }

    /**
     * Shows the right icons on the row equal to itemView and hides them on every other row in
     * itemViews; a view that is not in the list leaves all rows hidden.
     */
    private void selectLanguageItem(CustomerMineFragmentItemView itemView) {
        for (CustomerMineFragmentItemView itemView1 : itemViews) {
            if (itemView.equals(itemView1)) {
                itemView.setRightIconsVisible();
            } else {
                itemView1.setRightIconsGone();
            }
        }
    }
}
