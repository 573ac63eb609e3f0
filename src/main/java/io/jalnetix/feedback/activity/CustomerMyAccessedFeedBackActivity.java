/*
 * Shows two feedback lists, started and finished, as tabbed pages scoped to a community id and a
 * peer id from the launching intent. readIntentExtras also asks FeedbackManager for the ids linked
 * to that peer, and initFragments hands the community id, those ids, the peer id and a plain-query
 * flag to both fragments. The intent must be read before setupViewPager so the fragments get real
 * values rather than defaults. The toolbar's function button opens search with the same community
 * id.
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
import io.jalnetix.feedback.list.StartedFeedBackFragment;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.search.activity.NewSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerMyAccessedFeedBackActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Package-private so the generated injector can assign it.
     */
    TabLayout feedBackTabLayout;

    ViewPager customerFeedbackVp;
    private String communityId;
    private int peerId;
    private List<Fragment> fragments;
    private List<String> memberIds;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.customer_feedback_activity);
        ButterKnife.inject(this);
        // Runs before any fragment is created; initFragments reads all three values it sets.
        readIntentExtras();
        setToolbarLeftTextView(getResources().getString(R.string.customer_accessed_feedback_toolbar_title));
        setToolbarFunctionDrawable(R.drawable.nav_icon_search);
        setToolbarFunctionClicklistener(this::openSearch);
        setupViewPager();
    }

    private void openSearch(View view) {
        Intent intent = new Intent(this, NewSearchActivity.class);
        intent.putExtra("approval_module_search", 1);
        intent.putExtra("intent_extras_of_feedback_community_id", communityId);
        startActivity(intent);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        StartedFeedBackFragment startedFragment = new StartedFeedBackFragment();
        startedFragment.setCommunityId(communityId);
        // Both fragments receive the same four settings; only the list type differs between the
        // pages.
        startedFragment.setPlainQuery(true);
        startedFragment.setFilterIds(memberIds);
        startedFragment.setGroupId(peerId);
        FinishedFeedBackFragment finishedFragment = new FinishedFeedBackFragment();
        finishedFragment.setCommunityId(communityId);
        finishedFragment.setPlainQuery(true);
        finishedFragment.setFilterIds(memberIds);
        finishedFragment.setGroupId(peerId);
        fragments.add(startedFragment);
        fragments.add(finishedFragment);
    }

    private void setupViewPager() {
        initFragments();
        ContactsPagerAdapter pagerAdapter = new ContactsPagerAdapter(getSupportFragmentManager(), fragments);
        customerFeedbackVp.setAdapter(pagerAdapter);
        customerFeedbackVp.addOnPageChangeListener(this);
        // Two labels for the two pages, in the order the fragments were added.
        int[] strArr = new int[]{R.string.customer_feedback_accessed, R.string.customer_feedback_closed};
        feedBackTabLayout.setupWithViewPager(customerFeedbackVp);
        for (int i = 0; i < feedBackTabLayout.getTabCount(); i++) {
            feedBackTabLayout.getTabAt(i).setText(getResources().getString(strArr[i]));
        }
        feedBackTabLayout.getTabAt(0).select();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("intent_extras_of_feedback_community_id");
        // When the extra is absent peerId is -1, and that -1 is passed unchanged to
        // getHasUserFeedbackIds and to setGroupId on both fragments.
        peerId = intent.getIntExtra("intent_extras_of_feedback_community_peer_id", -1);
        // Looked up once per creation, so changes after the screen opens don't reach the
        // fragments.
        memberIds = FeedbackManager.getInstance().getHasUserFeedbackIds(peerId);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each listed index asks the pager for the page it reports as selected; any other index
        // does nothing.
        switch (i) {
            case 0:
                customerFeedbackVp.setCurrentItem(0);
                break;

            case 1:
                customerFeedbackVp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
