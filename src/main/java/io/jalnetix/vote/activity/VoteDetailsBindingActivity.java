/*
 * Shows one ballot of a community: its sponsor, text, status, candidate list, vote counts and,
 * where allowed, a vote or start-vote button and a manager menu. Start-up reads the ballot key and
 * community id from the intent, then loads the user list and the community side by side. A loaded
 * community triggers the ballot lookup, and a loaded ballot builds the list and subscribes to
 * delete, create and update events for that ballot id. The fields ballot, communityVM and
 * canManage are shared by the update methods, and the needOwnResult and needAllResults flags stop
 * each result request from starting more than once. Failures end in an empty view, some of which
 * offer a retry that restarts the chain.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.BallotResult;
import io.jalnetix.sdk.dao.ballot.model.VoteResult;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.ballot.model.VoteType;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.vote.adapter.BallotDetailAdapter;
import io.jalnetix.vote.binding.VoteBindingAdapter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static io.jalnetix.common.RxBind.CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy;
import static io.jalnetix.common.RxBind.CommonRxLifeCycle.schedulers;

public class VoteDetailsBindingActivity extends BaseToolbarActivity {

    /**
     * These view fields are assigned by VoteDetailsBindingActivity$$ViewInjector.inject and
     * cleared by its reset, which is why they are not private.
     */
    TextView voteDetailsNameTV;
    TextView voteDetailsContentTV;
    ImageView voteDetailsStatusIV;
    ImageView voteDetailsVotedIV;
    TextView voteDetailsTV;
    TextView voteDetailsCountTV;
    RecyclerView voteExcellentStaffRV;
    TextView voteDetailsTimeTV;
    CircularProgressButton departmentVoteButton;
    LinearLayout departmentVoteLL;
    /**
     * Id of the ballot on screen. Every event filter and every ballot service call in this class
     * compares against it or passes it on.
     */
    private String ballotKey;
    private PopupWindow popupWindow;
    private DialogPopupView dialogView;
    private Ballot ballot;
    /**
     * Stays true until the own-result request has been started. Every path that calls
     * fetchOwnResult checks it first and clears it afterwards, so that request is sent at most
     * once.
     */
    private boolean needOwnResult = true;
    /**
     * Plays the same role for the all-results request and is cleared only in the CLOSEED branch of
     * updateStatusView.
     */
    private boolean needAllResults = true;
    private String communityId;
    /**
     * User view models keyed by id, filled asynchronously by fetchDetails. It stays null until
     * that load finishes.
     */
    private Map<Integer, UserExVM> userMap;


    FrameLayout voteDetialsEmptyViewWrapFl;

    private BallotDetailAdapter voteAdapter;
    /**
     * Set to false when the delete dialog opens and never set back in this class, so showEmptyView
     * does nothing after that.
     */
    private boolean canShowEmpty = true;

    RelativeLayout voteBindBackLayout;
    /**
     * Whether the current user may manage the ballot. It is recomputed from communityVM when the
     * community loads and when ballot events arrive, and it gates the toolbar menu, visible
     * results and the all-results request.
     */
    private boolean canManage;

    /**
     * Per-candidate flags from getVoteReadStates for ORGEXCELLENTEMP ballots. It stays null for
     * other types or when that request fails, and is handed to the adapter as it is.
     */
    private SparseBooleanArray recommendFlags;
    private int votedCount;
    private CommunityVM communityVM;
    CustomerCardCircularLoadingView voteLoadingView;
    MaterialCardView voteContentCV;
    NestedScrollView voteDetailParentView;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.vote_excellent_staff_binding_activity);

        setToolbarLeftTextView(getString(R.string.vote_details_vote_details));
        Intent intent = getIntent();
        ballotKey = intent.getStringExtra("api ballot key");
        communityId = intent.getStringExtra("comm id key");
        loadData();
    }

    private void loadData() {
        showLoading();
        fetchDetails();
    }

    /**
     * Starts two independent requests, and neither waits for the other. The ballot waits only for
     * the community, so it can arrive before userMap is set.
     */
    private void fetchDetails() {
        //加载参与者列表用于匹配发起人
        UserManager.getInstance().getAllUserExVMs().compose(schedulers())
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .map(VoteDetailsBindingActivity::toUserMap)
                .subscribe(this::setUserMap);

        //用于判断是否允许修改，因此是先加载community，再加载ballot
        CommunityManager2.getInstance()
                .fetchCommunityByCommId(communityId)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onCommunityLoaded, this::onCommunityError);

    }

    /**
     * Builds an id-to-user map from the raw list. If two users share an id, the later one wins.
     */
    private static Map toUserMap(List userExes) throws Exception {
        Map userMap = new HashMap<>();
        for (UserExVM user : (List<UserExVM>) userExes) {
            userMap.put(user.getId(), user);
        }
        return userMap;
    }

    private void setUserMap(Map userMap) throws Exception {
        this.userMap = userMap;
    }

    /**
     * Both null and the NULL companion value count as no community: manage rights are dropped and
     * the error view appears without a retry action. Otherwise canManage is computed before
     * loadBallot, so the views built from the ballot already know it.
     */
    private void onCommunityLoaded(CommunityVM communityVM) throws Exception {
        this.communityVM = communityVM;
        if (this.communityVM == null || this.communityVM == CommunityVM.Companion.getNULL()) {
            canManage = false;
            showLoadError();
        } else {
            canManage = VoteBindingAdapter.canManage(this.communityVM);
            loadBallot();
        }
    }

    /**
     * Passing 0 makes showEmptyRetry fall back to its default prompt.
     */
    private void onCommunityError(Throwable e) throws Exception {
        showEmptyRetry(0);
    }

    /**
     * Only managers get the toolbar menu, and dialogView is created only here. The delete and end
     * dialogs opened from that menu therefore exist only for managers.
     */
    private void setupToolbarMenu() {
        if (!canManage) {
            return;
        }
        this.dialogView = new DialogPopupView();
        setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
        setToolbarFunctionClicklistener(this::onMenuClick);
    }

    private void onMenuClick(View v) {
        showPopupMenu();
    }

    /**
     * Looks for the ballot whose id equals ballotKey in the community's ballot list, which is read
     * local-first. If no element passes the filter, switchIfEmpty subscribes to the deferred
     * fetchBallotById. The id query is therefore only built and sent when the list lacks the
     * ballot.
     */
    private void loadBallot() {
        CommunityOutPeer peer = new CommunityOutPeer(this.communityId, this.communityVM.getAccessHash(),
                this.communityVM.getCommunityType());
        BallotService.getInstance().loadBallotsLocalFirst(peer, 0, Integer.MAX_VALUE).toObservable()
                .flatMap(VoteDetailsBindingActivity::toBallotStream)
                .filter(this::isSameBallot)
                .switchIfEmpty(Observable.defer(this::fetchBallotById))
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onBallotLoaded, this::onBallotError)
        ;
    }

    /**
     * Flattens the list into single ballots so the next filter can test each one.
     */
    private static ObservableSource<Ballot> toBallotStream(List ballotList) throws Exception {
        return Observable.fromIterable((Iterable<? extends Ballot>) ballotList);
    }

    private boolean isSameBallot(Ballot b) throws Exception {
        return b.getId().equals(ballotKey);
    }

    /**
     * Queries by ballotKey with two empty extra arguments and keeps the first ballot of the
     * answer.
     */
    private ObservableSource<Ballot> fetchBallotById() throws Exception {
        return BallotService.getInstance().queryBallots(ballotKey, "", "").toObservable()
                .flatMap(VoteDetailsBindingActivity::firstBallot);
    }

    /**
     * An empty answer makes list.get(0) throw IndexOutOfBoundsException inside flatMap. RxJava
     * passes that to onBallotError, which shows the retry view.
     */
    private static ObservableSource firstBallot(List list) throws Exception {
        return Observable.just((Ballot) list.get(0));
    }

    /**
     * Renders the header, adds the menu for managers, then builds the list. For ORGEXCELLENTEMP
     * ballots the recommendation flags are also requested, and setupList runs again from their
     * success, error and completion callbacks, so the list is rebuilt with the flags once they
     * arrive.
     */
    private void onBallotLoaded(Ballot ballot) throws Exception {
        this.ballot = ballot;
        if (this.ballot == null) {
            showLoadError();
            return;
        }
        voteLoadingView.stopLoading();
        // If the user list has not finished loading, null is passed, and VoteBindingAdapter
        // decides how an unknown sponsor is named.
        showSponsor(userMap == null ? null : userMap.get(ballot.getSponsor()));
        setupToolbarMenu();

        //加载推荐理由
        if (ballot.getVoteType() == VoteType.ORGEXCELLENTEMP) {
            Long startTime = ballot.getStartTime();
            // A missing or zero start time is sent as null rather than 0. For example, a ballot
            // whose getStartTime returns 0 requests read states with startTime null.
            if (startTime == null || startTime == 0) {
                startTime = null;
            }
            BallotService.getInstance().getVoteReadStates(VoteBindingAdapter.getCandidateIds(ballot.getCandidates()), null, startTime)
                    .compose(schedulers())
                    .compose(autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(this::onReasonsLoaded, this::onReasonError, this::setupList);
        } else {
            setupList();
        }

        setupList();
    }


    /**
     * Stores the flags before rebuilding, so the new adapter is created with them.
     */
    private void onReasonsLoaded(SparseBooleanArray recommendFlags) throws Exception {
        this.recommendFlags = recommendFlags;
        setupList();
    }

    /**
     * A failed flag request still rebuilds the list, just without flags.
     */
    private void onReasonError(Throwable e) throws Exception {
        Logger.e("获取推荐理由出错！" + e.getMessage());
        setupList();
    }

    /**
     * The value from handException is used as the prompt string resource. If it is 0,
     * showEmptyRetry uses its default prompt instead.
     */
    private void onBallotError(Throwable e) throws Exception {
        showEmptyRetry(ExceptionUtils.handException(e));
    }

    /**
     * Fills the header texts and the voted icon from the ballot field, so ballot must be set
     * before this runs.
     */
    private void showSponsor(UserExVM sponsor) {
        voteDetailsNameTV.setText(VoteBindingAdapter.getSponsorName(sponsor, this));
        updateVotedIcon();
        voteDetailsTimeTV.setText(VoteBindingAdapter.getTimeText(ballot, this));
        updateContentText();
        updateTitleText();
    }


    /**
     * Each call creates a new adapter and layout manager, replacing any earlier ones, then applies
     * the ballot state to every dependent view. Non-members lose the vote button and cannot select
     * options, and the own-result fetch is switched off for them.
     */
    private void setupList() {
        showContent();
        this.votedCount = this.ballot.getNoOfVoted();
        ChatItemAnimator itemAnimator = new ChatItemAnimator();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        voteAdapter = new BallotDetailAdapter(this, this.ballot.getCandidates(), this.recommendFlags);
        // Change animations are off, so item change notifications redraw rows in place instead of
        // cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        voteExcellentStaffRV.setItemAnimator(itemAnimator);
        voteExcellentStaffRV.setHasFixedSize(false);
        voteExcellentStaffRV.setLayoutManager(layoutManager);
        voteExcellentStaffRV.setAdapter(voteAdapter);

        voteAdapter.setBallot(this.ballot);
        voteAdapter.setCandidateSubjects(this.ballot.getCandidates());
        // Results are shown in the list only to managers.
        voteAdapter.setResultsVisible(this.canManage);
        voteExcellentStaffRV.setNestedScrollingEnabled(false);

        subscribeBallotEvents();

        updateCountText();
        updateVoteButton();
        updateVotedIcon();
        updateStatusView();
        updateActionButton();

        if (!isCurrentUserMember()) {
            departmentVoteButton.setVisibility(View.GONE);
            voteAdapter.setOptionsClickable(false);
            needOwnResult = false;
            needOwnResult = false;
        }
    }

    /**
     * Compares the stored flag from AuthBizApi with the community's member list, its admin list
     * and its owner id, and any match counts. Without a loaded community the answer is false.
     */
    private boolean isCurrentUserMember() {
        if (this.communityVM != null) {
            int current = AuthBizApi.getInstance().getStoredFlag();
            if (this.communityVM.getMember().contains(current)
                    || this.communityVM.getAdmins().contains(current)
                    || this.communityVM.getOwnerId() == current) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listens for delete, create and update events and does nothing without a community. Each
     * stream is filtered by ballotKey first, so events for other ballots are dropped.
     */
    private void subscribeBallotEvents() {
        if (this.communityVM == null) {
            return;
        }
        CommunityOutPeer peer = new CommunityOutPeer(this.communityVM.getCommId(), this.communityVM.getAccessHash(), this.communityVM.getCommunityType());
        BallotService.getInstance().observeBallotDeleted()
                .filter(this::isSameBallotKey)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::showDeleted);
        BallotService.getInstance().observeBallotCreated()
                .filter(this::isCurrentBallot)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onBallotUpdated);
        BallotService.getInstance().observeBallotUpdated()
                .filter(this::isCurrentBallotChanged)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onBallotRevoked);
    }

    private boolean isSameBallotKey(String k) throws Exception {
        return k.equals(ballotKey);
    }

    private void showDeleted(String k) throws Exception {
        showEmptyView(R.string.department_vote_delete_data);
    }

    private boolean isCurrentBallot(Ballot b) throws Exception {
        return b.getId().equals(ballotKey);
    }

    /**
     * Creation events for this id replace the stored ballot even when communityVM is null. The
     * views are refreshed only when communityVM is present, because canManage is recomputed from
     * it.
     */
    private void onBallotUpdated(Ballot newBallot) throws Exception {
        this.ballot = newBallot;
        if (communityVM == null) {
            return;
        }
        canManage = VoteBindingAdapter.canManage(communityVM);
        refreshBallotViews();
    }

    private boolean isCurrentBallotChanged(Ballot b) throws Exception {
        return b.getId().equals(ballotKey);
    }

    /**
     * Update events arrive here. A ballot that reports INOPERATIVE is replaced by the revoked
     * prompt for non-managers, while managers get the full refresh.
     */
    private void onBallotRevoked(Ballot newBallot) throws Exception {
        this.ballot = newBallot;
        if (communityVM == null) {
            return;
        }
        canManage = VoteBindingAdapter.canManage(communityVM);
        if (this.ballot.getState() == VoteState.INOPERATIVE && !this.canManage) {
            showEmptyView(R.string.department_vote_revoke_data);
            return;
        }
        refreshBallotViews();
    }

    /**
     * Re-applies a changed ballot to the existing adapter and header without creating a new
     * adapter. If the ballot now reports a vote and the own result is still pending, it is
     * requested once here.
     */
    private void refreshBallotViews() {
        voteAdapter.setBallot(this.ballot);
        updateCountText();
        updateStatusView();
        if (this.ballot.getVoted()) {
            voteDetailsVotedIV.setVisibility(View.VISIBLE);
            if (needOwnResult) {
                fetchOwnResult();
                needOwnResult = false;
            }
        } else {
            voteDetailsVotedIV.setVisibility(View.GONE);
        }

        updateContentText();
        updateTitleText();

        voteAdapter.notifyDataSetChanged();
        updateVotedIcon();
        updateTimeText();
    }

    /**
     * INOPERATIVE ballots hide the count. NORMAL and DEPTEXCELLENTEMP show only the voter count,
     * while ELECTORAL and ORGEXCELLENTEMP show voters and valid ballots; for example, 12 voters
     * and 30 valid ballots fill the second string with 12 and 30. Any other vote type leaves the
     * text as it was.
     */
    private void updateCountText() {
        VoteState voteState = this.ballot.getState();
        if (voteState == VoteState.INOPERATIVE) {
            voteDetailsCountTV.setVisibility(View.GONE);
        } else {
            int voters = ballot.getNoOfVoted(), ballots = ballot.getNoOfvalidBallots();
            this.votedCount = voters;
            switch (ballot.getVoteType()) {
                case NORMAL:
                case DEPTEXCELLENTEMP:
                    voteDetailsCountTV.setText(getString(R.string.vote_org_excellent_details_voted_count, voters));
                    break;
                case ELECTORAL:
                case ORGEXCELLENTEMP:
                    voteDetailsCountTV.setText(getResources().
                            getString(R.string.vote_org_excellent_details_group_voted_count, voters, ballots));
                    break;
            }

        }
    }

    /**
     * The vote bar is hidden when voting isn't possible or the user already voted, and also for
     * non-managers while the ballot is INOPERATIVE. In every case the button is reset to
     * indeterminate mode at progress 0.
     */
    private void updateVoteButton() {
        if (!VoteBindingAdapter.canVote(this.ballot) || this.ballot.getVoted()) {
            this.departmentVoteLL.setVisibility(View.GONE);
        } else {
            if (this.ballot.getState() == VoteState.INOPERATIVE && !canManage) {
                this.departmentVoteLL.setVisibility(View.GONE);
            } else {
                this.departmentVoteLL.setVisibility(View.VISIBLE);
            }
        }
        departmentVoteButton.setIndeterminateProgressMode(true);
        departmentVoteButton.setProgress(0);
    }

    private void updateVotedIcon() {
        if (ballot.getVoted()) {
            voteDetailsVotedIV.setVisibility(View.VISIBLE);
        } else {
            voteDetailsVotedIV.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status icon and count visibility for each state and starts result requests as
     * needed. ENABLE asks once for the user's own result if they voted. CLOSEED asks managers once
     * for all results, and asks others once for their own result if they voted. States without a
     * case hide the count and make the icon INVISIBLE, which keeps its space in the layout.
     */
    private void updateStatusView() {
        switch (this.ballot.getState()) {
            case DELETED:
                showEmptyView(R.string.department_vote_delete_data);
                break;
            case INOPERATIVE:
                voteDetailsStatusIV.setVisibility(View.VISIBLE);
                voteDetailsStatusIV.setImageResource(R.drawable.common_icon_status_3);
                voteDetailsCountTV.setVisibility(View.GONE);
                voteAdapter.notifyDataSetChanged();
                break;
            case ENABLE:
                voteDetailsStatusIV.setVisibility(View.VISIBLE);
                voteDetailsStatusIV.setImageResource(R.drawable.common_icon_status_1);
                voteDetailsCountTV.setVisibility(View.VISIBLE);
                if (ballot.getVoted()) {
                    if (needOwnResult) {
                        fetchOwnResult();
                        needOwnResult = false;
                    }
                } else {
                    voteAdapter.notifyDataSetChanged();
                }
                break;
            case CLOSEED:
                voteDetailsStatusIV.setVisibility(View.VISIBLE);
                voteDetailsStatusIV.setImageResource(R.drawable.common_icon_status_2);
                voteDetailsCountTV.setVisibility(View.VISIBLE);
                if (canManage) {
                    if (needAllResults) {
                        fetchAllResults();
                        needAllResults = false;
                    }
                } else {
                    if (ballot.getVoted()) {
                        if (needOwnResult) {
                            fetchOwnResult();
                            needOwnResult = false;
                        }
                    } else {
                        voteAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                voteDetailsCountTV.setVisibility(View.GONE);
                voteDetailsStatusIV.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Sets the button text to start vote for INOPERATIVE ballots and to vote for ENABLE ballots
     * not yet voted on. Voted ENABLE ballots and CLOSEED ballots hide the vote bar, and other
     * states leave everything unchanged.
     */
    private void updateActionButton() {
        switch (this.ballot.getState()) {
            case INOPERATIVE:
                this.departmentVoteButton.setText(getResources().getString(R.string.vote_details_start_vote));
                break;
            case ENABLE:
                if (ballot.getVoted()) {
                    this.departmentVoteLL.setVisibility(View.GONE);
                } else {
                    this.departmentVoteButton.setText(getResources().getString(R.string.vote_details_vote));
                }
                break;
            case CLOSEED:
                this.departmentVoteLL.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only INOPERATIVE and ENABLE ballots react to the button; taps in any other state do nothing.
     */
    private void onActionClick() {
        switch (this.ballot.getState()) {
            case INOPERATIVE:
                startVote();
                break;
            case ENABLE:
                submitVote();
                break;
        }
    }

    /**
     * Stops if the adapter rejects the selection. While saveVoteResults runs, the button is
     * unclickable and shows progress 50 with empty text, so a second tap cannot send the results
     * again.
     */
    private void submitVote() {
        if (!this.voteAdapter.validateSelection()) {
            return;
        }
        departmentVoteButton.setClickable(false);
        departmentVoteButton.setProgress(50);
        departmentVoteButton.setText("");
        BallotService.getInstance().saveVoteResults(ballotKey, this.voteAdapter.getSelectedResults())
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onVoteSubmitted, this::onSubmitError, this::onSubmitComplete)
        ;
    }

    /**
     * On success the button moves to progress 100 and the vote bar is hidden 450 ms later.
     */
    private void onVoteSubmitted(Boolean done) throws Exception {
        departmentVoteButton.setClickable(true);
        departmentVoteButton.setProgress(100);
        departmentVoteButton.postDelayed(this::hideVoteLayout, 450L);
    }

    private void hideVoteLayout() {
        this.departmentVoteLL.setVisibility(View.GONE);
    }

    private void onSubmitError(Throwable e) throws Exception {
        departmentVoteButton.setProgress(-1);
        restoreButton(R.string.vote_details_vote);
    }

    /**
     * This also runs after a successful emission once the stream completes, so the button goes to
     * -1 and, 450 ms later, back to 0 with the vote idle text.
     */
    private void onSubmitComplete() throws Exception {
        departmentVoteButton.setProgress(-1);
        restoreButton(R.string.vote_details_vote);
    }

    /**
     * Uses the same busy state as submitVote while getBallot(ballotKey) runs.
     */
    private void startVote() {
        departmentVoteButton.setClickable(false);
        departmentVoteButton.setProgress(50);
        departmentVoteButton.setText("");
        BallotService.getInstance().getBallot(ballotKey)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onStartVoteSuccess, this::onStartVoteError, this::onStartVoteComplete)
        ;
    }

    /**
     * The button text switches to vote 700 ms later, posted through voteBindBackLayout.
     */
    private void onStartVoteSuccess(Ballot ballot) throws Exception {
        departmentVoteButton.setClickable(true);
        departmentVoteButton.setProgress(0);
        voteBindBackLayout.postDelayed(this::resetVoteButtonText, 700L);
    }

    private void resetVoteButtonText() {
        this.departmentVoteButton.setText(getString(R.string.vote_details_vote));
    }

    private void onStartVoteError(Throwable e) throws Exception {
        CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(e), 0).show();
        departmentVoteButton.setProgress(-1);
        restoreButton(R.string.vote_details_start_vote);
    }

    private void onStartVoteComplete() throws Exception {
        departmentVoteButton.setProgress(-1);
        restoreButton(R.string.vote_details_start_vote);
    }

    /**
     * Re-enables the button at once, then after 450 ms sets progress 0 and the given idle text.
     * Every caller sets progress -1 just before this.
     */
    private void restoreButton(int resId) {
        departmentVoteButton.setClickable(true);
        departmentVoteButton.postDelayed(() -> setButtonIdleText(resId), 450L);
    }

    private void setButtonIdleText(int resId) {
        departmentVoteButton.setProgress(0);
        departmentVoteButton.setIdleText(getString(resId));
    }

    /**
     * Replaces any open popup with a new one. The first row depends on the state: edit for
     * INOPERATIVE, end for ENABLE, hidden for CLOSEED, and left as inflated for other states. The
     * delete and create-again rows are set in every case.
     */
    private void showPopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View session_more_popupwindow_layout = layoutInflater.inflate(R.layout.new_popupwindow_layout, null);
        TextView voteTopActionTV = ButterKnife.findById(session_more_popupwindow_layout, R.id.popupTopTV);
        TextView voteOtherActionTV = ButterKnife.findById(session_more_popupwindow_layout, R.id.popupMiddleTV);
        TextView voteLastActionTV = ButterKnife.findById(session_more_popupwindow_layout, R.id.popupBottomV);
        voteLastActionTV.setVisibility(View.VISIBLE);

        popupWindow = new PopupWindow(session_more_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup close on outside taps.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        switch (ballot.getState()) {
            case INOPERATIVE:
                setEditAction(voteTopActionTV);
                break;
            case ENABLE:
                setEndAction(voteTopActionTV);
                break;
            case CLOSEED:
                hideView(voteTopActionTV);
                break;
        }
        voteOtherActionTV.setText(getString(R.string.vote_details_delete));
        voteOtherActionTV.setOnClickListener(this::onDeleteClick);
        voteLastActionTV.setText(getString(R.string.vote_details_create_again));
        voteLastActionTV.setOnClickListener(this::onRecreateClick);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Measuring with UNSPECIFIED specs gives the popup's natural width before it is shown,
        // which the x offset needs.
        session_more_popupwindow_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWindowWidth = session_more_popupwindow_layout.getMeasuredWidth();
        // Offsets count from the toolbar's bottom-left corner. With a 1080 px screen and a 300 px
        // popup, x is 1080 - 300 - 15 = 765, which puts the right edge 15 px in from the screen
        // width; y = -40 lifts the popup 40 px.
        popupWindow.showAsDropDown(getToolbarRL(), width - popupWindowWidth - 15, -40);
    }

    private void onDeleteClick(View view) {
        popupWindow.dismiss();
        showDeleteDialog();
    }

    /**
     * Both excellent-employee types open CreateGoodEmployeesVoteActivity and all others open
     * CreateVoteActivity. The extras carry the community and ballot ids and mark the launch as a
     * re-creation.
     */
    private void onRecreateClick(View view) {
        popupWindow.dismiss();
        Intent intent;
        if (ballot.getVoteType().equals(VoteType.DEPTEXCELLENTEMP) || ballot.getVoteType().equals(VoteType.ORGEXCELLENTEMP)) {
            intent = new Intent(this, CreateGoodEmployeesVoteActivity.class);
        } else {
            intent = new Intent(this, CreateVoteActivity.class);
        }
        intent.putExtra("comm id key", communityId);
        intent.putExtra("api ballot key", ballotKey);
        intent.putExtra("is_re_create_vote", true);
        intent.putExtra("vote_type_event", 2);
        startActivity(intent);
    }


    private void hideView(TextView textView) {
        textView.setVisibility(View.GONE);
    }


    /**
     * canShowEmpty is cleared before the dialog opens, which keeps empty views from appearing on
     * this screen from then on.
     */
    private void showDeleteDialog() {
        canShowEmpty = false;
        dialogView.buildDialog(getString(R.string.vote_details_delete_vote), "", this);
        dialogView.show(getSupportFragmentManager(), VoteCellBindListActivity.class.getName());
        dialogView.setOnClickSecondBtnListener(this::deleteBallot);
    }

    /**
     * Runs getBallotRemote on the io scheduler and finishes the activity once it emits. An error
     * only shows a toast.
     */
    private void deleteBallot() {
        BallotService.getInstance().getBallotRemote(ballotKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(Ballot ballot) throws Exception {
        finish();
    }

    private void onDeleteError(Throwable e) throws Exception {
        CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(e), 0).show();
    }

    private void setEndAction(TextView textView) {
        textView.setText(getString(R.string.vote_details_end));
        textView.setOnClickListener(this::onEndClick);
    }

    private void onEndClick(View view) {
        popupWindow.dismiss();
        dialogView.buildDialog(getString(R.string.vote_details_close_vote), "", this);
        dialogView.show(getSupportFragmentManager(), VoteCellBindListActivity.class.getName());
        dialogView.setOnClickSecondBtnListener(this::closeBallot);
    }

    private void closeBallot() {
        BallotService.getInstance().getBallotWithCache(ballotKey)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .compose(schedulers())
                .subscribe(this::onBallotClosed);
    }

    /**
     * Hides only the vote bar once getBallotWithCache emits.
     */
    private void onBallotClosed(Ballot ballot) throws Exception {
        this.departmentVoteLL.setVisibility(View.GONE);
    }

    private void setEditAction(TextView textView) {
        textView.setText(getString(R.string.vote_details_editor));
        textView.setOnClickListener(this::onEditClick);
    }


    /**
     * Picks the target activity the same way as onRecreateClick, but without the re-create flag.
     */
    private void onEditClick(View view) {
        popupWindow.dismiss();
        Intent intent;
        if (ballot.getVoteType().equals(VoteType.DEPTEXCELLENTEMP) || ballot.getVoteType().equals(VoteType.ORGEXCELLENTEMP)) {
            intent = new Intent(this, CreateGoodEmployeesVoteActivity.class);
        } else {
            intent = new Intent(this, CreateVoteActivity.class);
        }
        intent.putExtra("comm id key", communityId);
        intent.putExtra("api ballot key", ballotKey);
        intent.putExtra("vote_type_event", 2);
        startActivity(intent);
    }

    /**
     * Does nothing once canShowEmpty is false. Otherwise it hides the ballot card and vote bar,
     * puts a fresh empty view with the prompt into the wrapper, shows the wrapper and passes 0 to
     * setToolbarFunctionDrawable.
     */
    public void showEmptyView(int emptyPrompt) {
        if (!canShowEmpty)
            return;
        hideVoteContent();
        voteDetialsEmptyViewWrapFl.removeAllViews();
        EmptyView emptyView = new EmptyView(this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View listEmptyView = emptyView.createView();
        emptyView.showTextAndIcon(emptyPrompt, R.drawable.common_defaultpage_4);
        voteDetialsEmptyViewWrapFl.removeAllViews();
        voteDetialsEmptyViewWrapFl.addView(listEmptyView);

        voteDetialsEmptyViewWrapFl.setBackgroundColor(getResources().getColor(R.color.default_background));
        voteDetialsEmptyViewWrapFl.setVisibility(View.VISIBLE);
        setToolbarFunctionDrawable(0);
    }

    /**
     * Unlike showEmptyRetry, this view has no retry action; unlike showEmptyView, it ignores
     * canShowEmpty.
     */
    public void showLoadError() {
        voteLoadingView.stopLoading();
        voteDetialsEmptyViewWrapFl.removeAllViews();
        EmptyView emptyView = new EmptyView(this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View listEmptyView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.department_vote_get_data_error, R.drawable.common_defaultpage_4);
        voteDetialsEmptyViewWrapFl.removeAllViews();
        voteDetialsEmptyViewWrapFl.addView(listEmptyView);
        voteDetialsEmptyViewWrapFl.setBackgroundColor(getResources().getColor(R.color.default_background));
        voteDetialsEmptyViewWrapFl.setVisibility(View.VISIBLE);
    }

    /**
     * A prompt of 0 selects the default no-data text, and the refresh action calls onRetryClick.
     */
    public void showEmptyRetry(int emptyPrompt) {
        voteLoadingView.stopLoading();
        if (emptyPrompt == 0) {
            emptyPrompt = R.string.no_data_of_good_employees;
        }
        voteDetialsEmptyViewWrapFl.removeAllViews();
        voteDetialsEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16,
                R.color.default_grey_text_color, R.color.primary_color_app);
        View listEmptyView = emptyView.createView();
        emptyView.showWithAction(emptyPrompt, R.drawable.common_defaultpage_5, R.string.empty_view_refresh, this::onRetryClick);
        voteDetialsEmptyViewWrapFl.addView(listEmptyView);
    }

    private void onRetryClick(View view) {
        // the ballot query needs the community, so reload it first if it failed
        if (communityVM == null) {
            loadData();
            return;
        }
        loadBallot();
    }

    private void updateContentText() {
        voteDetailsContentTV.setText(VoteBindingAdapter.getContentText(this.ballot));
    }

    private void updateTitleText() {
        voteDetailsTV.setText(VoteBindingAdapter.getDetailText(this.ballot, this));
    }

    private void updateTimeText() {
        voteDetailsTimeTV.setText(VoteBindingAdapter.getTimeText(this.ballot, this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests getBallotResult with false on a new thread, observes on the main thread, and hands
     * the results to the adapter as previous results.
     */
    private void fetchOwnResult() {
        Logger.e("取自己的投票结果。。。");
        BallotService.getInstance()
                .getBallotResult(ballotKey, false)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOwnResultLoaded, this::onOwnResultError);

    }

    private void onOwnResultLoaded(BallotResult ballotResult) throws Exception {
        List<VoteResult> voteResults = ballotResult.getResults();
        // An empty list or a missing adapter leaves the list unchanged.
        if (voteResults.size() > 0 && voteAdapter != null) {
            voteAdapter.setPreviousResults(voteResults);
            voteAdapter.notifyDataSetChanged();
        }
    }

    private void onOwnResultError(Throwable e) throws Exception {
        Logger.e("获取投票结果的时候出现错误: " + e.toString());
        CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(e), 0).show();
    }

    /**
     * Also requests the own result if it is still pending, then calls getBallotResult with true,
     * whose results become the adapter's current results.
     */
    private void fetchAllResults() {
        if (needOwnResult) {
            fetchOwnResult();
            needOwnResult = false;
        }
        Logger.e("取所有的投票结果。。。");
        BallotService.getInstance()
                .getBallotResult(ballotKey, true)
                .compose(autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAllResultsLoaded, this::onAllResultsError);

    }

    private void onAllResultsLoaded(BallotResult ballotResult) throws Exception {
        List<VoteResult> voteResults = ballotResult.getResults();
        // An empty answer keeps whatever the adapter already shows.
        if (voteResults.size() == 0) {
            return;
        }
        if (voteAdapter != null) {
            voteAdapter.setCurrentResults(voteResults);
            voteAdapter.notifyDataSetChanged();
        }
    }

    private void onAllResultsError(Throwable e) throws Exception {
        Logger.e("获取投票结果的时候出现错误: " + e.toString());
        CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(e), 0).show();
    }

    /**
     * Finishes the screen when the string "finish_vote_details_event" arrives; any other string is
     * ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("finish_vote_details_event")) {
            finish();
        }
    }

    public void onViewClicked() {
        onActionClick();
    }

    private void hideVoteContent() {
        voteContentCV.setVisibility(View.GONE);
        this.departmentVoteLL.setVisibility(View.GONE);
    }

    /**
     * The content stays hidden until setupList calls showContent.
     */
    private void showLoading() {
        voteLoadingView.startLoading();
        voteDetailParentView.setVisibility(View.GONE);
    }

    private void showContent() {
        voteDetialsEmptyViewWrapFl.setVisibility(View.GONE);
        voteDetailParentView.setVisibility(View.VISIBLE);
    }
}
