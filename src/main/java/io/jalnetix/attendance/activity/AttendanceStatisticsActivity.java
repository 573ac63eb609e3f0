/*
 * Hosts a two-page statistics screen: a tab bar of month and year labels above a ViewPager that
 * holds one fragment per page. activityCreate builds the tab bar first and then the pager. The tab
 * listener and the pager listener keep each other in step through currentPosition and the
 * fromNavBar flag: a tab tap moves the pager, and a swipe checks the matching tab. When the
 * activity is finishing, onPause also clears static caches held by both fragment classes.
 */
package io.jalnetix.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.jalnetix.R;
import io.jalnetix.attendance.fragment.AttendanceMonthStatisticsFragment;
import io.jalnetix.attendance.fragment.AttendanceYearStatisticsFragment;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;
import io.jalnetix.common.view.multilcheckView.RadioButtonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * AttendanceStatisticsActivity: 用于我的考勤统计界面
 *
 */
public class AttendanceStatisticsActivity extends BaseToolbarActivity {

    /**
     * Set by the generated injector before activityCreate reads them, so they are package-private
     * and non-final.
     */
    HorizonScrollRadioLayout<String> attendanceStatisticsNavBar;

    ViewPager attendanceStatisticsVp;

    private List<Fragment> fragments;

    /**
     * Index of the page and tab shown now; both listeners compare against it to skip work when
     * nothing changed.
     */
    private int currentPosition;
    /**
     * Set true just before a tab tap moves the pager, so the page listener can tell that change
     * apart from a swipe; the page listener clears it.
     */
    private boolean fromNavBar;
    /**
     * Starts true and is set false on the first page change the listener acts on; nothing in this
     * class sets it back to true.
     */
    private boolean pageChangeAllowed = true;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.attendance_statistics_activity);
        setToolbarLeftTextView(getResources().getString(R.string.attendance_statistics_toolbar_title));

        setupNavBar();

        setupViewPager();
    }

    private void setupNavBar() {
        attendanceStatisticsNavBar.setColumn(2);
        setupNavListener();

        List<String> navList = new ArrayList<>();
        navList.add(getResources().getString(R.string.attendance_statistics_month_statistics));
        navList.add(getResources().getString(R.string.attendance_statistics_year_statistics));
        setupNavTabs(navList);
    }
    private void setupViewPager() {
        currentPosition = 0;

        fragments = new ArrayList<>();
        AttendanceMonthStatisticsFragment monthStatisticsFragment = new AttendanceMonthStatisticsFragment();
        AttendanceYearStatisticsFragment yearStatisticsFragment = new AttendanceYearStatisticsFragment();
        fragments.add(monthStatisticsFragment);
        fragments.add(yearStatisticsFragment);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        attendanceStatisticsVp.setAdapter(adapter);

        attendanceStatisticsVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // Ignores any index outside the fragment list.
                if (position >= fragments.size()) return;

                // Acts only on a real change, and then only for a swipe or while pageChangeAllowed
                // is still true. Example: from page 0, a swipe to 1 with fromNavBar false checks
                // tab 1 and records 1.
                if (currentPosition != position && (!fromNavBar || pageChangeAllowed)) {

                    pageChangeAllowed = false;

                    selectTab(position);
                    currentPosition = position;
                }

                // 当页面正常切换时 fromNavBar=false; 由顶部 Tab 引起的切换 fromNavBar=true
                if (fromNavBar) fromNavBar = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 导航栏标签切换监听
     */
    private void setupNavListener() {
        attendanceStatisticsNavBar.setOnItemCheckedChangeListener((isChecked, buttonView, checkedBeans, checkedPositions) -> onNavTabChecked(isChecked, buttonView, checkedBeans, checkedPositions));
    }

    /**
     * Only the first entry of checkedPositions is read, so the list must hold at least one index
     * or get(0) throws. The pager moves only when that index differs from currentPosition, and
     * currentPosition is then updated either way.
     */
    private void onNavTabChecked(boolean isChecked, CompoundButton buttonView, List<String> checkedBeans, List<Integer> checkedPositions) {
        fromNavBar = true;
        if (currentPosition != checkedPositions.get(0)) {
            attendanceStatisticsVp.setCurrentItem(checkedPositions.get(0));
        }
        currentPosition = checkedPositions.get(0);

        // Waits 200 ms before scrolling the tab bar, and only when a tab became checked, not when
        // one was unchecked.
        if (isChecked)  attendanceStatisticsVp.postDelayed(() -> scrollToCurrentTab(),200);
    }

    /**
     * 将 Tab 滚动到合适的位置
     */
    private void scrollToCurrentTab() {
        attendanceStatisticsNavBar.makeLineCheckedShowSuitable(currentPosition);
    }

    /**
     * 设置 Tab 标签项
     *
     * @param tabNames ： 标签名称组合
     */
    private void setupNavTabs(List<String> tabNames) {
        List<RadioButtonBean<String>> navTabsDatas = new ArrayList<>();
        for (int i = 0, n = tabNames.size(); i < n; i++) {
            String tagName = tabNames.get(i);
            // Each tab uses its label as both data and text; a colour selector, no background or
            // left icon, at most 4 ems, 8 dip of vertical padding and no side margin.
            navTabsDatas.add(createTabBean(tagName, tagName, R.drawable.attendance_statics_tab_text_selector,0, 0, 4, 8,0));
        }
        attendanceStatisticsNavBar.setData(navTabsDatas);

        // Falls back to the first tab when the stored index is greater than the tab count, then
        // checks that tab.
        if (currentPosition > tabNames.size()) currentPosition = 0;
        selectTab(currentPosition);
    }

    /**
     * Target of both click listeners set by the injector; every id falls to default, so clicks
     * have no effect here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 手动更新标签选中状态
     */
    private void selectTab(int currentPosition) {
        attendanceStatisticsNavBar.setCheckedViewByIndex(currentPosition);
    }

    /**
     * A zero resource id for text colour, background or left drawable leaves that property unset,
     * and maxEms is applied only when positive.
     */
    private RadioButtonBean<String> createTabBean(String data, String txt, int textColorId, int bgId, int drawLeftId, int maxEms, int paddingDip, int marginDip) {
        RadioButtonBean<String> bean = new RadioButtonBean<>();
        bean.setData(data);
        bean.setWeight(1);//等宽占幅
        bean.setText(txt);
        if (textColorId != 0) bean.setTextColor(getResources().getColorStateList(textColorId));
        if (bgId != 0) bean.setBackground(getResources().getDrawable(bgId));
        if (drawLeftId != 0) bean.setDrawableLeft(getResources().getDrawable(drawLeftId));
        // Margin and padding are given in dip and turned into pixels for this screen's density;
        // the margin goes to both horizontal sides, the padding only to top and bottom.
        int margin = DensityUtils.dip2px(this, marginDip);
        int padding = DensityUtils.dip2px(this, paddingDip);
        bean.setPadding(0, padding, 0, padding);
        bean.setHorizontalExtSpace(margin, margin);
        bean.setTextSize(17);
        bean.setSingleLine(true);
        bean.setMinWidth(DensityUtils.dip2px(this, 72));
        if (maxEms > 0) bean.setMaxEms(maxEms);
        bean.setEllipsize(TextUtils.TruncateAt.END);
        bean.setClickToDisCheck(false);

        return bean;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs only when the activity is closing, so a pause for another screen keeps both
        // fragments' cached data.
        if(isFinishing()) {
            Logger.e("清除月份界面数据。");
            AttendanceMonthStatisticsFragment.clearStateCountCache();

            Logger.e("清除年份界面数据。");
            AttendanceYearStatisticsFragment.clearStateCache();
        }
    }
}
