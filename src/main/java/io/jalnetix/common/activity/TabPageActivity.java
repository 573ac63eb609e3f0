/*
 * Shows a row of tabs above a swipeable pager and keeps the checked tab and the visible page in
 * step. A caller supplies labels and fragments through setTabAndPage, which builds one tab bean
 * per label and checks the current tab, then attaches a pager adapter over the fragment list. Tab
 * clicks move the pager, and swipes re-check the tab. The isClickChange flag is set by a tab click
 * and cleared by the next page selection, which stops a click-driven page change from checking the
 * tab a second time. Both views must be bound before setTabAndPage runs.
 */
package io.jalnetix.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;
import io.jalnetix.common.view.multilcheckView.RadioButtonBean;

import java.util.ArrayList;
import java.util.List;

public class TabPageActivity extends BaseToolbarActivity {

    /**
     * Package-private so the generated injector can assign it; null until injection and again
     * after reset.
     */
    HorizonScrollRadioLayout<String> tabBar;
    ViewPager contentVp;

    private boolean isFirst = true;
    private int mCurrentPosition;
    /**
     * True from a tab click until the next onPageSelected, so that selection is not fed back into
     * the tab bar.
     */
    private boolean isClickChange;

    private List<String> tabList=new ArrayList<>();
    private List<Fragment> fragmentList=new ArrayList<>();

    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);
        addContentViewBelowToolbar(R.layout.comm_tab_page_activity);
    }

    private void initFragment() {
        mCurrentPosition = 0;

        FragmentPagerAdapter PageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        contentVp.setAdapter(PageAdapter);
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position >= fragmentList.size()){
                    return;
                }
                // Re-checks the tab only for a real change that did not come from a tab click,
                // though isFirst lets the first selection through. Example: swiping from page 0 to
                // 2 with no click checks tab 2 and stores 2.
                if (mCurrentPosition != position && (!isClickChange || isFirst)) {
                    isFirst=false;
                    setLineViewChildChecked(position);
                    mCurrentPosition = position;
                }
                if (isClickChange) {
                    isClickChange = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initNavBar(){
        // One column per supplied tab label.
        tabBar.setColumn(tabList.size());
        initLineGroupView();
        List<String> count = new ArrayList<>(tabList);
        setTopTab(count);
    }


    private void initLineGroupView() {
        // Sets isClickChange before setCurrentItem so the onPageSelected it triggers sees the
        // flag; only the first selected index is used.
        tabBar.setOnItemCheckedChangeListener((isTouchByUser, btn, selectLabels, selectIndex) -> {
            isClickChange = true;
            if (mCurrentPosition != selectIndex.get(0)) {
                contentVp.setCurrentItem(selectIndex.get(0));
            }
            mCurrentPosition = selectIndex.get(0);

            if (isTouchByUser) {
                // Only for user touches, waits 200 ms and then asks the tab bar to bring the
                // checked tab into view.
                contentVp.postDelayed(() -> tabBar.makeLineCheckedShowSuitable(mCurrentPosition), 200);
            }
        });
    }

    private void setTopTab(List<String> count) {
        List<RadioButtonBean<String>> beanList = new ArrayList<>();
        for (int i = 0, len = count.size(); i < len; i++) {
            int padding = 8;
            int verSpace = 0;
            String label = count.get(i);
            // Each label is both the bean data and its shown text; the arguments give 8 dp
            // vertical padding, no horizontal margin, at most 4 ems, and no background or left
            // drawable, since constructBean skips zero resource ids.
            RadioButtonBean<String> bean = constructBean(
                    label,
                    label,
                    R.drawable.attendance_statics_tab_text_selector,
                    0,
                    0,
                    4,
                    padding,
                    verSpace);

            beanList.add(bean);
        }

        tabBar.setData(beanList);

        // Only a position past the size is reset: with 3 tabs, 5 falls back to 0, while 3 is
        // passed on unchanged.
        if (mCurrentPosition > count.size()) {
            mCurrentPosition = 0;
        }
        setLineViewChildChecked(mCurrentPosition);
    }

    private void setLineViewChildChecked(int position) {
        tabBar.setCheckedViewByIndex(position);
    }

    private RadioButtonBean<String> constructBean(String label, String text,
                                                  int textColorRes, int backgroundRes, int leftDrawableRes, int maxEms,
                                                  int padding, int horizonMargin) {
        RadioButtonBean<String> bean = new RadioButtonBean<>();
        bean.setData(label);
        bean.setWeight(1);
        bean.setText(text);
        if (textColorRes != 0) {
            bean.setTextColor(getResources().getColorStateList(textColorRes));
        }
        if (backgroundRes != 0) {
            bean.setBackground(getResources().getDrawable(backgroundRes));
        }
        if (leftDrawableRes != 0) {
            bean.setDrawableLeft(getResources().getDrawable(leftDrawableRes));
        }
        // Margin and padding arrive in dp and are converted to pixels for this display; a margin
        // of 0 gives 0 on both sides.
        int horMa = DensityUtils.dip2px(this, horizonMargin);
        int pd = DensityUtils.dip2px(this, padding);
        bean.setPadding(0, pd, 0, pd);
        bean.setHorizontalExtSpace(horMa, horMa);
        bean.setTextSize(17);
        bean.setSingleLine(true);
        bean.setMinWidth(DensityUtils.dip2px(this, 72.0F));

        if (maxEms > 0) {
            bean.setMaxEms(maxEms);
        }

        bean.setEllipsize(TextUtils.TruncateAt.END);
        bean.setClickToDisCheck(false);
        return bean;
    }

    /**
     * Appends to the existing lists rather than replacing them, so a second call adds tabs and
     * pages after the first set and registers another page listener.
     */
    public void setTabAndPage(List<String> tabList,List<Fragment> pageList){
        this.tabList.addAll(tabList);
        this.fragmentList.addAll(pageList);
        initNavBar();
        initFragment();
    }
}
