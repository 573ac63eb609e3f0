/*
 * Shows three feedback lists as pages of a tabbed pager, all scoped to one community id taken from
 * the launching intent. Creation lays out the content below the toolbar, binds the views, wires
 * the two toolbar actions, reads the id and then builds the fragments and pager. The id must be
 * read before the pager is set up, because each fragment receives it when it is built. The left
 * toolbar icon opens the accessed-feedback screen and the function button opens search; both pass
 * the same id and read it only at click time.
 */
package io.jalnetix.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.contacts.adapter.ContactsPagerAdapter;
import io.jalnetix.feedback.list.FinishedFeedBackFragment;
import io.jalnetix.feedback.list.NeedHelpFeedBackFragment;
import io.jalnetix.feedback.list.StartedFeedBackFragment;
import io.jalnetix.search.activity.NewSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerFeedBackActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Package-private rather than private so the generated injector can assign it.
     */
    TabLayout feedBackTabLayout;

    ViewPager customerFeedbackVp;

    private String communityId;

    /**
     * Page list in tab order; it is rebuilt on each setupViewPager call.
     */
    private List<Fragment> fragments;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.customer_feedback_activity);
        // Must follow addContentViewBelowToolbar: the injector looks the views up by id and throws
        // if the layout isn't there yet.
        ButterKnife.inject(this);
        setToolbarLeftTextView(getResources().getString(R.string.customer_feedback_toolbar_title));
        setToolbarLeftFunctionVisible(true);
        setToolbarLeftIvClickListener(this::openAccessedFeedBack);
        setToolbarFunctionClicklistener(this::openSearch);
        // Has to run before setupViewPager, otherwise initFragments copies a null communityId into
        // every fragment.
        readIntentExtras();
        setupViewPager();
    }

    private void openAccessedFeedBack(View view) {
        Intent intent = new Intent(this, CustomerMyAccessedFeedBackActivity.class);
        intent.putExtra("intent_extras_of_feedback_community_id", communityId);
        startActivity(intent);
    }

    private void openSearch(View view) {
        Intent intent = new Intent(this, NewSearchActivity.class);
        intent.putExtra("approval_module_search", 1);
        intent.putExtra("intent_extras_of_feedback_community_id", communityId);
        startActivity(intent);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        NeedHelpFeedBackFragment needHelpFragment = new NeedHelpFeedBackFragment();
        needHelpFragment.setCommunityId(communityId);
        StartedFeedBackFragment startedFragment = new StartedFeedBackFragment();
        startedFragment.setCommunityId(communityId);
        FinishedFeedBackFragment finishedFragment = new FinishedFeedBackFragment();
        finishedFragment.setCommunityId(communityId);
        // Insertion order fixes the page index: 0 need-help, 1 started, 2 finished, matching the
        // label order in setupViewPager.
        fragments.add(needHelpFragment);
        fragments.add(startedFragment);
        fragments.add(finishedFragment);
    }

    private void setupViewPager() {
        initFragments();
        ContactsPagerAdapter pagerAdapter = new ContactsPagerAdapter(getSupportFragmentManager(), fragments);
        customerFeedbackVp.setAdapter(pagerAdapter);
        customerFeedbackVp.addOnPageChangeListener(this);
        // Labels are indexed by tab position, so this array needs at least as many entries as the
        // adapter has pages (three here).
        int[] strArr = new int[]{R.string.customer_feedback_un_accessed, R.string.customer_feedback_accessed, R.string.customer_feedback_closed};
        // setupWithViewPager rebuilds the tabs from the adapter, so tab text has to be set after
        // this call or it would be replaced.
        feedBackTabLayout.setupWithViewPager(customerFeedbackVp);
        for (int i = 0; i < feedBackTabLayout.getTabCount(); i++) {
            feedBackTabLayout.getTabAt(i).setText(getResources().getString(strArr[i]));
        }
        feedBackTabLayout.getTabAt(0).select();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("intent_extras_of_feedback_community_id");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Each listed index just asks the pager for the page it reports as selected; any other
        // index falls through with no action.
        switch (i) {
            case 0:
                customerFeedbackVp.setCurrentItem(0);
                break;

            case 1:
                customerFeedbackVp.setCurrentItem(1);
                break;

            case 2:
                customerFeedbackVp.setCurrentItem(2);
                break;
        }
    }
}
