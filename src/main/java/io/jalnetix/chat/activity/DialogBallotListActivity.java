/*
 * Shows a pull-to-refresh list of ballots from two communities: the current community and the
 * current user's department. On creation it puts up a welcome placeholder, loads all users into a
 * map keyed by id for showing each ballot's sponsor, resolves both communities from the community
 * map and loads their ballots, and subscribes to ballot update, create and delete streams. Results
 * collect in the ballots list, are sorted into state groups and go to a BindingRecyclerViewAdapter
 * that is built on the first non-empty result; later events edit the adapter by ballot id. When
 * nothing is left, or loading fails with nothing shown, a placeholder replaces the list.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.vote.activity.VoteDetailsBindingActivity;
import io.jalnetix.vote.binding.VoteBindingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogBallotListActivity extends BaseToolbarActivity implements OnItemClickHandler {

    /**
     * Filled by DialogBallotListActivity$$ViewInjector, which looks each one up by the matching
     * R.id.
     */
    RecyclerView ballotRV;
    SwipeRefreshLayout ballotSRL;
    FrameLayout defaltEmptyViewWrapFl;

    RelativeLayout ballotRSL;


    /**
     * Working list of received ballots; reloadBallots clears it and refreshBallotList replaces it
     * with the sorted copy, while live events change the adapter rather than this list once the
     * adapter exists.
     */
    private List<Ballot> ballots;
    /**
     * Null until the first non-empty result is shown; upsertBallot, updateBallot, removeBallotById
     * and onRefresh all branch on that.
     */
    private BindingRecyclerViewAdapter<Ballot> adapter;


    /**
     * Set from the community map in loadBallotsForCommunities; either may be null when the map has
     * no entry, and isVotable uses both to decide voting rights.
     */
    private CommunityVM myCommunity;
    private CommunityVM departmentCommunity;
    /**
     * Users keyed by id, used to bind each ballot's sponsor; null until the user stream delivers.
     */
    private Map<Integer, UserExVM> userVmMap;

    /**
     * Peers built from the two communities and kept so reloadBallots fetches from the same two
     * sources; each is null when its community is null.
     */
    private CommunityOutPeer myCommunityPeer;
    private CommunityOutPeer departmentCommunityPeer;

    @Override
    public void onItemClick(Object data) {
        // The adapter only holds Ballot items, so the cast holds for any clicked row.
        Ballot ballot = (Ballot) data;
        openBallotDetail(ballot);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        // The layout is added before setupViews because that method works on the refresh layout
        // and the empty-view wrapper from it.
        addContentViewBelowToolbar(R.layout.ballot_list_activity);

        setToolbarLeftTextViewWithChatType(SdkSettings.getInstance().getVoteLabel(),
            R.drawable.address_icon_bot);

        setupViews();

        // setupViews runs first so the welcome placeholder and the refresh listener are in place
        // before any result or event arrives.
        loadInitialData();
    }

    private void loadInitialData() {
        ballots = new ArrayList<>();
        // The user map loads alongside the ballots; rows bound before it arrives get no sponsor,
        // since bindItem skips that variable while userVmMap is null.
        UserManager.getInstance().getAllUserExVMs().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).map(list -> {
            return toUserMap(list);
        }).subscribe((Map map) -> {
            setUserMap(map);
        });

        CommunityManager2.getInstance().getCommunityMap().compose(CommonRxLifeCycle.schedulers()).subscribe(map -> {
            loadBallotsForCommunities(map);
        });
        // Live events are subscribed right away, so they can arrive before the first load and have
        // to cope with a null adapter.
        subscribeBallotUpdates();
    }

    private static Map toUserMap(List list) throws Exception {
        Map<Integer, UserExVM> userVms = new HashMap<>();
        for(Object user : list) {
            UserExVM userEx = (UserExVM) user;
            // A later user with the same id replaces the earlier entry.
            userVms.put(userEx.getId(), userEx);
        }
        return userVms;
    }

    private void setUserMap(Map map) throws Exception {
        this.userVmMap = map;
    }

    private void loadBallotsForCommunities(Map map) throws Exception {
        // Both lookups can miss: the current community id or the user's department may be absent
        // from the map, which leaves that CommunityVM and its peer null.
        UserExVM currentUser = UserManager.getInstance().findUserExVM(AuthBizApi.getInstance().getStoredFlag());
        myCommunity = (CommunityVM) map.get(CommunityManager2.getInstance().getCurrentCommId());
        departmentCommunity = (CommunityVM) map.get(currentUser.getDepartment());
        myCommunityPeer = toOutPeer(myCommunity);
        departmentCommunityPeer = toOutPeer(departmentCommunity);

        // Each emitted list goes to onBallotsLoaded, an error to onLoadError and completion to
        // onLoadFinished, which shows the no-data view if nothing was collected.
        BallotService.getInstance().loadBallotsFromBothPeers(myCommunityPeer, departmentCommunityPeer).compose(CommonRxLifeCycle.schedulers()).subscribe(list -> onBallotsLoaded(list), e -> onLoadError(e), () -> onLoadFinished());
    }

    private void onBallotsLoaded(List list) throws Exception {
        // Each emission is appended, so the empty check and the sort cover everything received so
        // far; the no-data view shows only while that total is still empty.
        ballots.addAll(list);
        if(UserPeerUtils.isListEmpty(ballots)) {
            Logger2.info("DialogBallotListActivity", "获取到的投票数据为0；");
            showNoDataView();
            return;
        }
        for(Object ballot1 : list) {
            Ballot ballot = (Ballot) ballot1;
            Logger2.info("DialogBallotListActivity", "得到的ballot 的名字为：" + ballot.getTitle() + " ballotId = " + ballot.getId() + "对应的commId：" + ballot.getCommPeer().getCommId());
        }
        refreshBallotList();
    }

    private void onLoadError(Throwable throwable) throws Exception {
        Logger2.info("DialogBallotListActivity", "加载投票数据出错：" + throwable.getMessage());
        // An error after some ballots arrived keeps them on screen; the no-employees placeholder
        // appears only when nothing was loaded.
        if(!UserPeerUtils.isListEmpty(ballots)) {
           return;
        }
        showNoEmployeesView();
    }

    private void onLoadFinished() throws Exception {

        if(!UserPeerUtils.isListEmpty(ballots)) {
            return;
        }
        showNoDataView();
    }

    private void refreshBallotList() {
        resetEmptyState();
        // sortBallots returns a new list that leaves out filtered ballots, so from here ballots
        // holds only what is passed to the adapter.
        ballots = sortBallots(ballots);
        showBallots(ballots);
    }

    private void showBallots(List<Ballot> ballots) {
        // Once built, the adapter is reused and only receives the new data.
        if(adapter != null) {
            adapter.setDatas(ballots);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ItemDataBinder dataBinder = new ItemDataBinder() {

            @Override
            public int getLayoutRes(Object intemData) {
                Ballot bind = (Ballot) intemData;
                return layoutFor(bind);
            }

            @Override
            public void setBindingVariable(ViewDataBinding viewDataBinding, Object itemData, int position) {
                Ballot ballot = (Ballot) itemData;
                bindItem(viewDataBinding, ballot, position);
            }

            public void bindItem(ViewDataBinding of, Ballot ballot, int position) {
                of.setVariable(24, ballot);
                // The ballot is always set under binding id 24; the sponsor's UserExVM goes under
                // id 51 only when the user map is loaded and has an entry for getSponsor().
                if(userVmMap == null) return;
                UserExVM userExVM = userVmMap.get(ballot.getSponsor());
                if(userExVM == null) return;
                of.setVariable(51, userExVM);
            }

            public int layoutFor(Ballot ballot) {
                // Every ballot uses the same row layout.
                return R.layout.department_vote_bind_list_item_layout;
            }
        };
        adapter = new BindingRecyclerViewAdapter<>(dataBinder);
        ChatItemAnimator animator = new ChatItemAnimator();
        // Change animations are switched off for rows that modifyData replaces.
        animator.setSupportsChangeAnimations(false);
        ballotRV.setItemAnimator(animator);
        ballotRV.setHasFixedSize(false);
        ballotRV.setLayoutManager(layoutManager);
        ballotRV.setAdapter(adapter);
        adapter.setDatas(ballots);
        adapter.setOnItemClickHandler(this);

    }

    private CommunityOutPeer toOutPeer(CommunityVM communityVM) {
        if(communityVM == null) {
            return null;
        }
        return new CommunityOutPeer(communityVM.getCommId(), communityVM.getAccessHash(), communityVM.getCommunityType());
    }

    private void setupViews() {
        setupRefreshLayout();
        showWelcomeEmptyView();
    }

    private void setupRefreshLayout() {

        int displayHeight = DensityUtils.getDisplayHeight(this);
        // Offset the progress indicator by a full screen height so it stays out of view
        int offset = -displayHeight;
        ballotSRL.setVisibility(View.VISIBLE);
        ballotSRL.setColorSchemeColors(ContextCompat.getColor(this, R.color.transparent_color));
        // Start and end offsets are equal, e.g. -1920 on a display 1920 pixels high, so the
        // indicator never travels into view during a pull.
        ballotSRL.setProgressViewOffset(false, offset, offset);
        ballotSRL.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // A refresh needs at least one resolved community and an existing adapter; otherwise the
        // spinner is cancelled at once.
        if((myCommunity == null && departmentCommunity == null) || adapter == null) {
            ballotSRL.setRefreshing(false);
            return;
        }
        ballotSRL.setRefreshing(true);
        // The loading transition started here is stopped by resetEmptyState or a placeholder view
        // when the reload answers.
        startTransitionLoading();
        reloadBallots();
    }

    private void subscribeBallotUpdates() {
        // Updates whose community passes DialogHelper.isBallotForUser are upserted: inserted at
        // the top if new, replaced in place otherwise.
        BallotService.getInstance().observeBallotUpdated().filter(
            o -> isCommunityValid2(o)).compose(CommonRxLifeCycle.schedulers()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribe(
            o -> upsertBallot(o));
        // Created ballots pass the same community check and then go through updateBallot, which
        // also applies the voting rule.
        BallotService.getInstance().observeBallotCreated().compose(CommonRxLifeCycle.schedulers()).filter(
            o -> isCommunityValid(o)).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribe(
            o -> updateBallot(o));
        // Deletions arrive as a ballot id and are not filtered by community.
        BallotService.getInstance().observeBallotDeleted().compose(CommonRxLifeCycle.schedulers()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribe(
            s -> removeBallotById(s));
    }

    private static boolean isCommunityValid2(Ballot ballot) throws Exception {
        return DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId());
    }

    private void upsertBallot(Ballot ballot) throws Exception {
        resetEmptyState();
        // Before any list exists, the ballot is appended and the adapter is built from the
        // unsorted list.
        if(adapter == null) {
            ballots.add(ballot);
            showBallots(ballots);
            return;
        }
        String id = ballot.getId();
        int index = -1;
        int i;
        // Linear search by ballot id over the adapter's items; index stays -1 when no row matches.
        for(i = 0; i < adapter.getItemCount(); i++) {
            if(adapter.getRealItem(i).getId().equals(id)) {
                index = i;
                break;
            }
        }
        if(index == -1) {
            // New ballots go to the top and the list scrolls there so they are seen.
            adapter.addData(ballot, 0);
            ballotRV.scrollToPosition(0);
        } else {
            adapter.modifyData(index, ballot);
        }
    }

    private static boolean isCommunityValid(Ballot ballot) throws Exception {
        return DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId());
    }

    private void updateBallot(Ballot ballot) throws Exception {
        if(adapter == null) {
            // Before the adapter exists, a ballot is kept unless it is INOPERATIVE and not
            // votable, then the whole list is re-sorted and shown.
            if(isVotable(ballot) || ballot.getState() != VoteState.INOPERATIVE) {
                ballots.add(ballot);
                refreshBallotList();
            }
            return;
        }
        String id = ballot.getId();
        int index = -1;
        int i;
        for(i = 0; i < adapter.getItemCount(); i++) {
            if(adapter.getRealItem(i).getId().equals(id)) {
                index = i;
                break;
            }
        }
        // An INOPERATIVE ballot the user cannot vote on is removed if listed and otherwise
        // ignored; e.g. an INOPERATIVE ballot from a community whose canVoteInCommunity is false
        // is dropped even though it passed the community filter.
        if(!isVotable(ballot) && ballot.getState() == VoteState.INOPERATIVE) {
            if(index != -1) {
                adapter.removeData(index);
            }
            return;
        }
        if(index == -1) {
            // The placeholder is hidden before inserting, since the list may have been empty.
            resetEmptyState();
            adapter.addData(ballot, 0);
            ballotRV.scrollToPosition(0);
        } else {
            adapter.modifyData(index, ballot);
        }
    }

    private void removeBallotById(String ballotId) throws Exception {
        if(adapter == null) {
            return;
        }
        int index = -1;
        for(int i = 0; i < adapter.getItemCount(); i++) {
            Ballot item = adapter.getRealItem(i);
            if(item.getId().equals(ballotId)) {
                index = i;
                break;
            }
        }
        if(index != -1) {
            adapter.removeData(index);
        }
        // Checked even when no row matched, so an already empty list keeps showing the no-data
        // view.
        if(adapter.getItemCount() == 0) {
            showNoDataView();
        }
    }

    private void showWelcomeEmptyView() {
        if(defaltEmptyViewWrapFl == null) return;
        // The loading transition starts with the welcome placeholder and is stopped by
        // resetEmptyState or one of the other placeholders.
        startTransitionLoading();
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView welcomeEmpty = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View welcomeEmptyRoot = welcomeEmpty.createView();
        welcomeEmpty.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        defaltEmptyViewWrapFl.addView(welcomeEmptyRoot);
    }

    public void showNoDataView() {
        // Pull-to-refresh is disabled even when the wrapper is missing, because this runs before
        // the null check.
        ballotSRL.setEnabled(false);
        if(defaltEmptyViewWrapFl == null) return;
        stopTransitionLoading();
        EmptyView welcomeEmpty = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View welcomeEmptyRoot = welcomeEmpty.createView();
        welcomeEmpty.showTextAndIconOnly(R.string.department_vote_no_data, R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setBackgroundColor(getResources().getColor(R.color.default_background));
        defaltEmptyViewWrapFl.addView(welcomeEmptyRoot);
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

    }

    public void showNoEmployeesView() {
        if(defaltEmptyViewWrapFl == null) return;
        stopTransitionLoading();
        // Unlike showNoDataView, a missing wrapper returns before refresh is disabled.
        ballotSRL.setEnabled(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView welcomeEmpty = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View welcomeEmptyRoot = welcomeEmpty.createView();
        welcomeEmpty.showTextAndIconOnly(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2);
        defaltEmptyViewWrapFl.addView(welcomeEmptyRoot);
    }

    /**
     * Undoes every placeholder: re-enables and shows the refresh layout, hides the wrapper and
     * stops the loading transition; called before a list is shown.
     */
    private void resetEmptyState() {
        ballotSRL.setEnabled(true);
        ballotSRL.setVisibility(View.VISIBLE);
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
        stopTransitionLoading();
    }

    public void openBallotDetail(Ballot ballot) {
        Intent intent = new Intent(this, VoteDetailsBindingActivity.class);
        CommunityOutPeer commPeer = ballot.getCommPeer();
        String commId = commPeer.getCommId();
        // The community id and ballot id travel under these exact keys, so the detail screen has
        // to read the same keys.
        intent.putExtra("comm id key", commId);
        intent.putExtra("api ballot key", ballot.getId());
        startActivity(intent);
    }

    private boolean isVotable(Ballot ballot) {
        // Null and the Ballot.NULL sentinel are never votable.
        if(ballot == null || ballot == Ballot.NULL) {
            return false;
        }
        String commId = ballot.getCommPeer().getCommId();
        if(!DialogHelper.isBallotForUser(commId)) {
            return false;
        }
        // The ballot's community is matched against the current community first, then the
        // department, and a ballot from neither is not votable; if both share an id, the current
        // community's rules apply.
        if(myCommunity != null && commId.equals(myCommunity.getCommId())) {
            return VoteBindingAdapter.canVoteInCommunity(myCommunity);
        }
        if(departmentCommunity != null && commId.equals(departmentCommunity.getCommId())) {
            return VoteBindingAdapter.canVoteInCommunity(departmentCommunity);
        }
        return false;
    }

    private void reloadBallots() {
        // The list is cleared before the fetch so onBallotsReloaded rebuilds it from the server
        // result alone.
        ballots.clear();
        BallotService.getInstance().fetchBallotsFromBothPeers(myCommunityPeer, departmentCommunityPeer).compose(CommonRxLifeCycle.schedulers()).subscribe(list -> onBallotsReloaded(list), e -> onReloadError(e), () -> onReloadFinished());
    }

    private void onBallotsReloaded(List list) throws Exception {

        ballots.addAll(list);
        if(UserPeerUtils.isListEmpty(ballots)) {
            Logger2.info("DialogBallotListActivity", "RPC 获取到的投票数据为0；");
            showNoDataView();
            return;
        }
        resetEmptyState();
        for(Object ballot1 : list) {
            Ballot ballot = (Ballot) ballot1;
            Logger2.info("DialogBallotListActivity", "得到的ballot 的名字为：" + ballot.getTitle() + " ballotId = " + ballot.getId() + "对应的commId：" + ballot.getCommPeer().getCommId());
        }
        List<Ballot> sortedBallots = sortBallots(ballots);
        if(adapter == null) {
            showBallots(sortedBallots);
            return;
        }
        // The adapter gets the sorted copy, while ballots keeps the received items in arrival
        // order.
        adapter.setDatas(sortedBallots);
        adapter.notifyDataSetChanged();
        // The spinner is stopped and the list returns to the top only for a reload started by a
        // pull.
        if(ballotSRL != null && ballotSRL.isRefreshing()) {
            ballotSRL.setRefreshing(false);
            ballotRV.scrollToPosition(0);
        }
    }

    private void onReloadError(Throwable e) throws Exception {
        Logger2.info("DialogBallotListActivity", "加载投票数据出错：" + e.getMessage());
        // Same rule as onLoadError: an error keeps ballots already received on screen.
        if(!UserPeerUtils.isListEmpty(ballots)) {
            return;
        }
        showNoEmployeesView();
    }

    private void onReloadFinished() throws Exception {
        Logger2.info("DialogBallotListActivity", "从服务端重新加载数据完成。" + ballots.size());
        if(!UserPeerUtils.isListEmpty(ballots)) {
            return;
        }
        // Completion with nothing received shows the no-data view.
        showNoDataView();
    }

    // Orders ENABLE ballots by start time, then INOPERATIVE ones that pass isVotable by create time,
    // then CLOSEED ones by close time, each group newest first
    private List<Ballot> sortBallots(List<Ballot> ballots) {
        List<Ballot> sortedBallots = new ArrayList<>();
        List<Ballot> votedBallots = new ArrayList<>();
        List<Ballot> inoperativeBallots = new ArrayList<>();
        List<Ballot> inactiveBallots = new ArrayList<>();

        // Only ENABLE, INOPERATIVE and CLOSEED states are kept; any other state, and INOPERATIVE
        // ballots that fail isVotable, are left out of the result, while the input list is not
        // changed.
        for(Ballot ballot : ballots) {
            VoteState ballotStatus = ballot.getState();
            switch(ballotStatus) {
                case ENABLE:

                    votedBallots.add(ballot);
                    break;
                case INOPERATIVE:
                    if(!isVotable(ballot)) {
                        break;
                    }
                    inoperativeBallots.add(ballot);
                    break;
                case CLOSEED:
                    inactiveBallots.add(ballot);
                    break;
                default:
                    break;
            }
        }
        // Collections.sort is stable, so ballots with equal times keep their input order.
        Collections.sort(votedBallots, (b1, b2) -> {

            return compareByStartTime(b1, b2);
        });
        Collections.sort(inactiveBallots, (b1, b2) -> {
            return compareByCloseTime(b1, b2);
        });
        Collections.sort(inoperativeBallots, (b1, b2) -> {
            return compareByCreateTime(b1, b2);
        });
        sortedBallots.addAll(votedBallots);
        sortedBallots.addAll(inoperativeBallots);
        sortedBallots.addAll(inactiveBallots);
        return sortedBallots;
    }

    private static int compareByStartTime(Ballot ballot1, Ballot ballot2) {
        // Arguments are swapped for descending order: start times 100 and 200 give
        // Long.compare(200, 100) = 1, so the 100 ballot sorts after the 200 one.
        return Long.compare(ballot2.getStartTime(), ballot1.getStartTime());
    }

    private static int compareByCloseTime(Ballot ballot1, Ballot ballot2) {
        // Same swapped compare, so the latest close time comes first.
        return Long.compare(ballot2.getCloseTime(), ballot1.getCloseTime());
    }

    private static int compareByCreateTime(Ballot ballot1, Ballot ballot2) {
        // Same swapped compare, so the latest create time comes first.
        return Long.compare(ballot2.getCreateTime(), ballot1.getCreateTime());
    }

}
