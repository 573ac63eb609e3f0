/*
 * Shows the vote weights of one community and saves them back when the toolbar function text is
 * tapped. The community's id comes from the intent extra "configuration_to_details".
 * activityCreate inflates the layout, injects views and reads the id; refreshData then chains a
 * community fetch into a vote-weight fetch. VoteBindingAdapter.buildVoteWeights turns the
 * community and the fetched list into voteWeights, which the RecyclerView adapter displays and the
 * submit path sends to BallotService. Any load failure swaps the content for an empty view whose
 * retry reruns refreshData, and tapping a row opens ConfigurationVoteActivity for that row's
 * community in member-department mode.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.ballot.model.VoteWeight;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.vote.adapter.VoteWeightAdapter;
import io.jalnetix.vote.binding.VoteBindingAdapter;
import com.draranex.android.widget.EmptyView;

import java.util.List;

public class ConfigurationDepartmentVoteActivity extends BaseToolbarActivity {

    /**
     * Host for the EmptyView built in showEmptyView; its null check there also tells whether the
     * views are still injected.
     */
    FrameLayout defaltEmptyViewWrapFl;

    RecyclerView configurationDeptRV;

    SwipeRefreshLayout configurationVoteDeptSRL;

    RelativeLayout configurationDeptVotesBackLayout;

    /**
     * Content container, hidden while the empty view is shown and made visible again on retry.
     */
    LinearLayout configurationVoteDeptLL;

    /**
     * Assigned only in onVoteWeightsLoaded; the same list is handed to the adapter and saved by
     * submitConfiguration.
     */
    private List<VoteWeight> voteWeights;

    /**
     * Community id from the intent, used for the community fetch, the weight fetch and the save.
     */
    private String voteDetailsId;
    /**
     * Assigned in onCommunityLoaded and read by onVoteWeightsLoaded to build the weights.
     */
    private CommunityVM community;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.configuration_department_vote_activity);
        // Must follow addContentViewBelowToolbar so the required ids exist in the view tree;
        // injection fails on any missing id.
        ButterKnife.inject(this);
        setToolbarLeftTextView(getResources().getString(R.string.configuration_vote_number_of_people));
        setToolbarFunctionText(getResources().getString(R.string.configuration_vote_sure));
        // Needs the injected refresh layout, so it comes after inject.
        initRefreshLayout();
        // Must run before refreshData, since both fetches use voteDetailsId.
        readIntentExtras();
        setToolbarFunctionClicklistener(this::submitConfiguration);
        refreshData();
    }

    /**
     * Shows the loading overlay, then saves the current voteWeights under voteDetailsId; either
     * callback removes the overlay.
     */
    private void submitConfiguration(View v) {
        startTransitionLoading();
        BallotService.getInstance()
                .saveVoteWeights(voteDetailsId, voteWeights)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSubmitSuccess, this::onSubmitFailure, ConfigurationDepartmentVoteActivity::emptyAction);
    }

    /**
     * Closes the screen 300 ms after a save, posted through a view. The Boolean is not inspected,
     * so any emitted value, false included, closes it.
     */
    private void onSubmitSuccess(Boolean success) throws Exception {
        stopTransitionLoading();
        configurationDeptVotesBackLayout.postDelayed(this::finish, 300);
    }

    /**
     * Passed as the completion callback of the save stream.
     */
    private static void emptyAction() throws Exception {
        // nothing to do on completion
    }

    /**
     * Keeps the screen open with the user's edits so the save can be tried again.
     */
    private void onSubmitFailure(Throwable throwable) throws Exception {
        stopTransitionLoading();
        CustomToast.makeText(this, getString(R.string.vote_config_failure), Toast.LENGTH_SHORT).show();
    }

    /**
     * The swipe layout is shown and tinted but disabled, so pulling never refreshes; loading is
     * signalled by the transition overlay instead.
     */
    private void initRefreshLayout() {
        configurationVoteDeptSRL.setVisibility(View.VISIBLE);
        configurationVoteDeptSRL.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        this.configurationVoteDeptSRL.setEnabled(false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        voteDetailsId = intent.getStringExtra("configuration_to_details");
    }

    /**
     * The overlay is stopped later, either by onVoteWeightsLoaded or by showEmptyView on failure.
     */
    private void refreshData() {
        loadCommunityInfo();
        startTransitionLoading();
    }

    private void loadCommunityInfo() {
        // doOnSuccess runs before the subscriber's onCommunityLoaded, so the weight request starts
        // before community is assigned. A failure in either fetch lands in onLoadFailure.
        CommunityManager2.getInstance().fetchCommunityByCommId(voteDetailsId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(this::loadVoteWeights)
                .subscribe(this::onCommunityLoaded, this::onLoadFailure);
    }

    /**
     * The community argument is ignored; the weights are fetched by voteDetailsId.
     */
    private void loadVoteWeights(CommunityVM v) throws Exception {
        BallotService.getInstance()
                .getVoteWeights(voteDetailsId)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onVoteWeightsLoaded, this::onLoadFailure);
    }

    /**
     * Builds the list from the raw response and the community stored by onCommunityLoaded, then
     * creates a fresh adapter, so each successful retry replaces the previous one.
     */
    private void onVoteWeightsLoaded(List v) throws Exception {
        voteWeights = VoteBindingAdapter.buildVoteWeights(community, v);
        setupRecyclerView();
        stopTransitionLoading();
    }

    /**
     * Shared failure path of both fetches.
     */
    private void onLoadFailure(Throwable throwable) throws Exception {
        showEmptyView();
    }

    /**
     * Replaces the toolbar title set in activityCreate with one naming the loaded community.
     */
    private void onCommunityLoaded(CommunityVM community) throws Exception {
        this.community = community;
        setToolbarLeftTextView(getString(R.string.configuration_vote_child_det_name, community.getName()));
    }

    private void setupRecyclerView() {
        // Every row uses the same item layout, and the row's VoteWeight is set on binding variable
        // id 2.
        ItemDataBinder binder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return layoutFor((VoteWeight) item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding viewDataBinding, Object item, int itemIndex) {
                bindWeight(viewDataBinding, (VoteWeight)item, itemIndex);
            }

            public void bindWeight(ViewDataBinding viewDataBinding, VoteWeight item, int itemIndex) {
                viewDataBinding.setVariable(2, item);
            }

            public int layoutFor(VoteWeight voteWeight) {
                return R.layout.configuration_vote_binder_item_layout;
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        configurationDeptRV.setLayoutManager(layoutManager);

        // The adapter receives this very voteWeights list, the one submitConfiguration later
        // saves.
        VoteWeightAdapter adapter = new VoteWeightAdapter(binder, this, getSupportFragmentManager());
        adapter.setContext(this);
        adapter.setDatas(voteWeights);
        configurationDeptRV.setAdapter(adapter);

        adapter.setOnChildDeptClickListener(this::openVoteDetail);
    }

    /**
     * Opens the vote screen in member-department mode for the tapped row's community, with request
     * code 1.
     */
    private void openVoteDetail(VoteWeight voteWeight) {
        Intent intent = new Intent(this, ConfigurationVoteActivity.class);
        intent.putExtra("member_department_vote_key", true);
        intent.putExtra("configuration_to_details", voteWeight.getComm().getCommId());
        startActivityForResult(intent, 1);
    }

    /**
     * Returns early once reset has cleared the injected fields, so a failure arriving after
     * teardown touches no views.
     */
    public void showEmptyView() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }

        stopTransitionLoading();
        configurationVoteDeptLL.setVisibility(View.GONE);
        // Clearing first keeps repeated failures from stacking several empty views in the
        // container.
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View newEmptyView = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry, this::onRetryClicked);
        defaltEmptyViewWrapFl.addView(newEmptyView);
    }

    /**
     * Restarts both fetches and restores the content area; a new failure shows the empty view
     * again.
     */
    private void onRetryClicked(View v) {
        refreshData();
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
        configurationVoteDeptLL.setVisibility(View.VISIBLE);
    }
}
