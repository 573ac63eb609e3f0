/*
 * Shows and saves vote weights for a community whose id arrives in the intent extra
 * "configuration_to_details". The extra "member_department_vote_key" switches the title into
 * member-department mode. activityCreate injects views, reads the extras, starts a community fetch
 * that chains into a vote-weight fetch, and then sets up the toolbar submit action. For an
 * ORGANIZATION community, the weights are built from a separately loaded department list; for any
 * other type they are built from the community itself. Every load failure shows an empty view with
 * a retry, and tapping a row opens ConfigurationDepartmentVoteActivity for that row's community.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.vote.adapter.VoteWeightAdapter;
import io.jalnetix.vote.binding.VoteBindingAdapter;
import com.draranex.android.widget.EmptyView;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ConfigurationVoteActivity extends BaseToolbarActivity {

    RecyclerView configurationRV;

    TextView configurationAdvancedTitleTv;

    RelativeLayout configurationVoteBackLayout;

    SwipeRefreshLayout configurationVoteSRL;

    FrameLayout emptyLayoutView;

    LinearLayout configContentLL;

    /**
     * False unless the caller sets "member_department_vote_key";
     * ConfigurationDepartmentVoteActivity sets it to true when opening this screen.
     */
    private boolean isMemberDepartmentVote = false;

    /**
     * Assigned in either weight callback and handed to the adapter; submitConfiguration saves this
     * same list.
     */
    private List<VoteWeight> voteWeights;

    private String voteDetailsId;
    /**
     * Assigned in onCommunityLoaded; onVoteWeightsLoaded reads its type to choose how the weights
     * are built.
     */
    private CommunityVM community;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.configuration_vote_activity);
        // Must follow addContentViewBelowToolbar so the required view ids exist.
        ButterKnife.inject(this);
        initRefreshLayout();

        // Must precede refreshData, which needs voteDetailsId for the fetches.
        readIntentExtras();

        refreshData();

        // Runs after the fetches start, so the submit action is live while loading is still in
        // progress.
        setupToolbar();
    }

    /**
     * The swipe layout is tinted but disabled; pull-to-refresh never fires, and progress shows
     * through the transition overlay.
     */
    private void initRefreshLayout() {
        configurationVoteSRL.setVisibility(View.VISIBLE);
        configurationVoteSRL.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        this.configurationVoteSRL.setEnabled(false);
    }

    private void refreshData() {
        loadCommunity();
        startTransitionLoading();
    }

    /**
     * This fetch sets its threads explicitly: the request runs on the io scheduler and the
     * callbacks on the main thread. doOnSuccess starts the weight fetch before onCommunityLoaded
     * assigns community.
     */
    private void loadCommunity() {
        CommunityManager2.getInstance()
                .fetchCommunityByCommId(voteDetailsId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::loadVoteWeights)
                .subscribe(this::onCommunityLoaded, this::onLoadFailure);
    }

    /**
     * The argument is ignored; the weights are requested by voteDetailsId.
     */
    private void loadVoteWeights(CommunityVM v) throws Exception {
        BallotService.getInstance()
                .getVoteWeights(voteDetailsId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onVoteWeightsLoaded, this::onLoadFailure);
    }

    private void onVoteWeightsLoaded(List v) throws Exception {
        // Example: for an ORGANIZATION community, the weights wait for loadDepartmentVMs and are
        // paired with the departments. For any other type, they are paired with the community
        // straight away.
        if (community.getCommunityType() == CommunityType.ORGANIZATION) {
            // organizations weigh votes per department, so the departments are needed too
            CommunityManager2.getInstance().loadDepartmentVMs()
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe((departments) -> onOrganizationWeightsLoaded(v, departments), this::onLoadFailure);
        } else {
            voteWeights = VoteBindingAdapter.buildVoteWeights(community, v);
            stopTransitionLoading();
            setupRecyclerView();
        }
    }

    /**
     * v is the weight list captured by the lambda in onVoteWeightsLoaded, and departments is the
     * loaded department list.
     */
    private void onOrganizationWeightsLoaded(List v, List departments) throws Exception {
        voteWeights = VoteBindingAdapter.buildVoteWeights(departments, v);
        stopTransitionLoading();
        setupRecyclerView();
    }

    /**
     * Shared failure path for the community, weight and department fetches.
     */
    private void onLoadFailure(Throwable throwable) throws Exception {
        showEmptyView();
    }

    /**
     * Example: opened from a department screen with the flag true and a non-null community, the
     * toolbar shows the community name and the advanced title is hidden. Opened without the flag,
     * or with a null result, the generic title is shown and the advanced title stays visible.
     */
    private void onCommunityLoaded(CommunityVM communityVM) throws Exception {
        community = communityVM;

        if (community == null || !isMemberDepartmentVote) {
            configurationAdvancedTitleTv.setVisibility(View.VISIBLE);
            setToolbarLeftTextView(getResources().getString(R.string.configuration_vote_number_of_people));
        } else {
            setToolbarLeftTextView(getString(R.string.configuration_vote_child_det_name, communityVM.getName()));
            configurationAdvancedTitleTv.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setToolbarFunctionText(getResources().getString(R.string.configuration_vote_sure));
        setToolbarFunctionClicklistener(this::submitConfiguration);
    }

    /**
     * Shows the overlay and saves voteWeights under voteDetailsId; the success and failure
     * callbacks both remove it.
     */
    private void submitConfiguration(View v) {
        startTransitionLoading();
        BallotService.getInstance()
                .saveVoteWeights(voteDetailsId, voteWeights)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSubmitSuccess, this::onSubmitFailure, ConfigurationVoteActivity::emptyAction);
    }

    /**
     * Supplied as the save stream's completion callback.
     */
    private static void emptyAction() throws Exception {
        // nothing to do on completion
    }

    /**
     * Closes the screen 300 ms after the save emits, posted through a view. The Boolean value is
     * not checked.
     */
    private void onSubmitSuccess(Boolean s) throws Exception {
        stopTransitionLoading();
        configurationVoteSRL.postDelayed(this::finish, 300);
    }

    /**
     * Leaves the screen and its edits in place so the user can retry the save.
     */
    private void onSubmitFailure(Throwable throwable) throws Exception {
        stopTransitionLoading();
        CustomToast.makeText(this, getString(R.string.vote_config_failure), Toast.LENGTH_SHORT).show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        isMemberDepartmentVote = intent.getBooleanExtra("member_department_vote_key", false);
        // A missing id extra leaves voteDetailsId null, and that null is passed to every fetch and
        // to the save.
        voteDetailsId = intent.getStringExtra("configuration_to_details");
    }

    /**
     * Opens the department breakdown for the tapped row's community with request code 0; no member
     * flag is passed, because that screen reads only the id.
     */
    private void openDepartmentVote(VoteWeight voteWeight) {
        Intent intent = new Intent(this, ConfigurationDepartmentVoteActivity.class);
        intent.putExtra("configuration_to_details", voteWeight.getComm().getCommId());
        startActivityForResult(intent, 0);
    }

    /**
     * Rebuilt on every successful load, so a retry replaces the adapter rather than updating it.
     */
    private void setupRecyclerView() {
        // Every row uses one item layout, with its VoteWeight set on binding variable id 2.
        ItemDataBinder binder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return layoutFor((VoteWeight) item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding viewDataBinding, Object item, int itemIndex) {
                bindWeight(viewDataBinding, (VoteWeight) item, itemIndex);
            }

            public void bindWeight(ViewDataBinding viewDataBinding, VoteWeight item, int itemIndex) {
                viewDataBinding.setVariable(2, item);
            }

            public int layoutFor(VoteWeight voteWeight) {
                return R.layout.configuration_vote_binder_item_layout;
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        configurationRV.setLayoutManager(layoutManager);

        VoteWeightAdapter adapter = new VoteWeightAdapter(binder, this, getSupportFragmentManager());
        adapter.setContext(this);
        adapter.setDatas(voteWeights);
        configurationRV.setAdapter(adapter);

        adapter.setOnChildDeptClickListener(this::openDepartmentVote);
    }

    /**
     * Returns early after reset has nulled the fields, so a late failure touches no views;
     * removeAllViews keeps repeated failures from stacking empty views.
     */
    public void showEmptyView() {
        if (emptyLayoutView == null) {
            return;
        }

        stopTransitionLoading();
        configContentLL.setVisibility(View.GONE);
        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View newEmptyView = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry, this::onRetryClicked);
        emptyLayoutView.addView(newEmptyView);
    }

    /**
     * Restarts the whole fetch chain and shows the content again; another failure brings back the
     * empty view.
     */
    private void onRetryClicked(View v) {
        refreshData();
        emptyLayoutView.setVisibility(View.GONE);
        configContentLL.setVisibility(View.VISIBLE);
    }
}
