/*
 * Shows the ballots of one community in a pull-to-refresh list and keeps that list current.
 * activityCreate reads the community id from the intent, then loads all users and the community
 * map in parallel. Once the community is found, onCommunityLoaded builds its CommunityOutPeer and
 * loads its ballots local-first. The ballots are filtered and handed to showBallots, which creates
 * the adapter and only then subscribes to ballot created, updated and deleted events. A swipe
 * refresh reloads through loadBallotsPage, but only after both communityOutPeer and ballotAdapter
 * exist. A FrameLayout overlay shows either an empty page or an error page, and owners and admins
 * get a create-vote entry.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.vote.binding.VoteBindingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.draranex.android.widget.EmptyView;

public class VoteCellBindListActivity extends BaseToolbarActivity implements OnItemClickHandler {
    /**
     * These four fields are written by ButterKnife.inject in activityCreate and nulled by the
     * injector's reset. They are package-private so the injector can reach them.
     */
    SwipeRefreshLayout voteCellSwipeRefreshLayout;
    RecyclerView voteCellRecyclerView;
    FrameLayout emptyLayoutView;
    RelativeLayout voteCellBindBackLayout;

    /**
     * Comes from the "comm id key" extra. It is the key looked up in the community map and is
     * passed on to every screen this activity opens.
     */
    private String commId;
    /**
     * Stays null until the community has been found, and refreshBallots uses that to refuse a
     * refresh.
     */
    private CommunityOutPeer communityOutPeer;
    private CommunityVM community;
    /**
     * Set once in onInitialBallotsLoaded. Refreshes and update events reuse it so the list is
     * always filtered the same way.
     */
    private boolean showInoperativeVotes;
    /**
     * Maps user id to user and is null until the user stream delivers. Rows bound before then get
     * no sponsor.
     */
    private Map<Integer, UserExVM> userMap;
    /**
     * Null until showBallots runs. The event handlers and refresh dereference it, so they must not
     * run earlier.
     */
    private BindingRecyclerViewAdapter<Ballot> ballotAdapter;
    /**
     * Created lazily and reused, so repeated create clicks share one dialog instance.
     */
    private ApproveDurationTimePickerDialog voteTypeDialog;

    @Override
    public void onItemClick(Object item) {
        // The adapter passes the tapped row's data item, and every item in this adapter is a
        // Ballot.
        openBallotDetail((Ballot) item);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.vote_cell_bind_list_activity);
        // Must follow addContentViewBelowToolbar, because the views only exist once the layout is
        // added, and the lines below already use them.
        ButterKnife.inject(this);

        setToolbarLeftTextView(getResources().getString(R.string.department_vote_note));

        // readCommId must come before loadData, since onCommunityLoaded looks the community up by
        // commId.
        readCommId();
        initVoteTypeDialog();
        loadData();

        voteCellSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        voteCellSwipeRefreshLayout.setOnRefreshListener(() -> refreshBallots());
    }

    private void refreshBallots() {
        // Before the community has loaded and the adapter exists there is nothing to reload. The
        // spinner that the pull gesture started is switched off instead.
        if (communityOutPeer == null || ballotAdapter == null) {
            voteCellSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        voteCellSwipeRefreshLayout.setRefreshing(true);
        loadBallots();
    }

    private void initVoteTypeDialog() {
        if (voteTypeDialog == null) {
            voteTypeDialog = new ApproveDurationTimePickerDialog();
        }
    }

    private void loadData() {
        loadCommunityAndUsers();
    }

    private void loadCommunityAndUsers() {
        // The two loads run independently with no order between them. If the users arrive after
        // the rows are bound, those rows show no sponsor until they are bound again. A failure
        // here is only logged and leaves userMap null.
        UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .map(VoteCellBindListActivity::toUserMap)
                .subscribe(this::setUserMap, throwable -> Logger2.error("VoteCellBindListActivity", String.valueOf(throwable)));

        // Failures of this lookup and of the initial ballot load both end in onCommunityError,
        // which shows the error page.
        CommunityManager2.getInstance().getCommunityMap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onCommunityLoaded, this::onCommunityError);
    }

    /**
     * Indexes the users by getId(). When two users share an id the later one wins, and an empty
     * list gives an empty map.
     */
    private static Map toUserMap(List list) throws Exception {
        HashMap map = new HashMap();

        for (UserExVM user : (List<UserExVM>) list) {
            map.put(user.getId(), user);
        }

        return map;
    }

    private void setUserMap(Map map) throws Exception {
        this.userMap = map;
    }

    private void onCommunityLoaded(Map map) throws Exception {
        // A community missing from the map shows the empty page and stops here, so
        // communityOutPeer stays null and refreshes are refused.
        this.community = (CommunityVM) map.get(this.commId);
        if (this.community == null) {
            Logger2.error("VoteCellBindListActivity", "获取community时候出现错误：community == null , community 在getAllCommunity map中没有找到。");
            showEmptyView();
            return;
        }
        this.communityOutPeer = new CommunityOutPeer(this.commId, this.community.getAccessHash(), this.community.getCommunityType());
        voteCellSwipeRefreshLayout.setRefreshing(true);
        // Both this load and the refresh in loadBallots pass 0L and Integer.MAX_VALUE. A refresh
        // therefore replaces the whole list rather than appending a page.
        BallotService.getInstance().loadBallotsLocalFirst(this.communityOutPeer, 0L, Integer.MAX_VALUE)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onInitialBallotsLoaded, this::onCommunityError);
    }

    private void onInitialBallotsLoaded(List list) throws Exception {
        if (this.community != null) {
            // An empty result still falls through to showBallots. The adapter and event
            // subscriptions are created anyway, so a ballot created later can hide the empty page.
            if (list == null || list.size() == 0) {
                this.showEmptyView();
            } else {
                this.hideEmptyView();
            }

            // The decision comes from the community, and it is stored so that onBallotChanged and
            // onRefreshBallotsLoaded filter the same way.
            this.showInoperativeVotes = VoteBindingAdapter.shouldShowInoperative(this.community);
            this.showBallots(VoteBindingAdapter.filterBallots(list, this.showInoperativeVotes));
        } else {
            this.showInoperativeVotes = false;
            this.showEmptyView();
        }

        voteCellSwipeRefreshLayout.setRefreshing(false);
    }

    private void onCommunityError(Throwable throwable) throws Exception {
        this.showLoadError((Exception) throwable);
    }

    private void showBallots(List<Ballot> list) {
        // 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed, so the
        // newest row inserted at position 0 appears on top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        ItemDataBinder dataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return this.layoutFor((Ballot)item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding dataBinding, Object item, int position) {
                this.bindVariables(dataBinding, (Ballot)item, position);
            }

            // The ballot variable is always set. The sponsor variable is set only when userMap has
            // loaded and contains ballot.getSponsor(); otherwise the row keeps no sponsor.
            public void bindVariables(ViewDataBinding dataBinding, Ballot ballot, int position) {
                dataBinding.setVariable(24, ballot);
                if(VoteCellBindListActivity.this.userMap == null) {
                    return;
                }

                UserExVM user = VoteCellBindListActivity.this.userMap.get(ballot.getSponsor());
                if(user == null) {
                    return;
                }
                dataBinding.setVariable(51, user);
            }

            // Every ballot uses the same row layout, whatever its state.
            public int layoutFor(Ballot ballot) {
                return R.layout.department_vote_bind_list_item_layout;
            }
        };
        // A new adapter is built on each call and replaces any earlier one on the RecyclerView.
        this.ballotAdapter = new BindingRecyclerViewAdapter<>(dataBinder);
        ChatItemAnimator itemAnimator = new ChatItemAnimator();
        // With change animations off, modifyData updates a row in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        this.voteCellRecyclerView.setItemAnimator(itemAnimator);
        this.voteCellRecyclerView.setHasFixedSize(false);
        this.voteCellRecyclerView.setLayoutManager(layoutManager);
        this.voteCellRecyclerView.setAdapter(ballotAdapter);
        this.ballotAdapter.setDatas(list);
        this.ballotAdapter.setOnItemClickHandler(this);

        // The subscriptions start only here because every event handler walks ballotAdapter, which
        // has just been assigned.
        subscribeBallotEvents();

        // Only owners and admins get the toolbar create button. onCreateVoteClick and
        // onEmptyCreateClick follow the same steps.
        if (CommunityViewUtils.isOwnerOrAdmin(community)) {
            setToolbarFunctionDrawable(R.drawable.nav_icon_vote);
            setToolbarFunctionClicklistener((view) -> {
                onCreateVoteClick(view);
            });
        }
    }

    private void onCreateVoteClick(View view) {
        // Department and organization communities first ask for the vote type. Any other community
        // goes straight to a normal vote, with vote_type_event set to 1.
        if(this.community.getCommunityType() == CommunityType.DEPARTMENT || this.community.getCommunityType() == CommunityType.ORGANIZATION) {
            showVoteTypeDialog();
        }else {
            Intent intent = new Intent(this, CreateVoteActivity.class);
            intent.putExtra("comm id key", this.commId);
            intent.putExtra("vote_type_event", 1);
            startActivity(intent);
        }
    }

    private void readCommId() {
        Intent intent = this.getIntent();
        // The value is null when the extra is absent, and the community lookup then finds nothing.
        this.commId = intent.getStringExtra("comm id key");
    }


    private void subscribeBallotEvents() {
        if (this.community == null) {
            return;
        }

        new CommunityOutPeer(this.community.getCommId(), this.community.getAccessHash(), this.community.getCommunityType());
        // Creations and updates pass only when their comm id equals this community's. Deletions
        // arrive unfiltered, and every stream stops when the activity is destroyed.
        BallotService.getInstance().observeBallotCreated().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).filter(ballot -> isInCommunity(ballot)).compose(CommonRxLifeCycle.schedulers()).subscribe(ballot -> onBallotAdded(ballot));
        BallotService.getInstance().observeBallotUpdated().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).filter(ballot -> isInCommunityUpdate(ballot)).subscribe(ballot -> onBallotChanged(ballot));
        BallotService.getInstance().observeBallotDeleted().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).subscribe(removedId -> onBallotRemoved(removedId));
    }

    private boolean isInCommunity(Ballot ballot) throws Exception {
        return ((ballot.getCommPeer()).getCommId()).equals(this.community.getCommId());
    }

    /**
     * Unlike onBallotChanged, this applies no inoperative filter. A ballot already listed, such as
     * one from a repeated event, is replaced in place instead of being added twice.
     */
    private void onBallotAdded(Ballot ballot) throws Exception {
        this.hideEmptyView();
        int changedPosition = -1;

        for (int i = 0; i < this.ballotAdapter.getItemCount(); ++i) {
            if ((this.ballotAdapter.getRealItem(i)).getId().equals(ballot.getId())) {
                changedPosition = i;
                break;
            }
        }

        if (changedPosition == -1) {
            // A new ballot goes to the top, and the list scrolls there so it can be seen.
            this.ballotAdapter.addData(ballot, 0);
            this.voteCellRecyclerView.scrollToPosition(0);
        } else {
            this.ballotAdapter.modifyData(changedPosition, ballot);
        }

    }

    private boolean isInCommunityUpdate(Ballot ballot) throws Exception {
        return ((ballot.getCommPeer()).getCommId()).equals(this.community.getCommId());
    }

    /**
     * An update for a visible ballot replaces its row, or adds it on top if the row is absent. For
     * example, when inoperative ballots are hidden and an update marks a listed ballot
     * INOPERATIVE, its row is removed; if that ballot is not listed, the update is ignored.
     */
    private void onBallotChanged(Ballot ballot) throws Exception {
        int changedPosition = -1;

        for (int i = 0; i < this.ballotAdapter.getItemCount(); ++i) {
            if ((this.ballotAdapter.getRealItem(i)).getId().equals(ballot.getId())) {
                changedPosition = i;
                break;
            }
        }

        if (this.showInoperativeVotes || ballot.getState() != VoteState.INOPERATIVE) {
            if (changedPosition == -1) {
                this.ballotAdapter.addData(ballot, 0);
                this.voteCellRecyclerView.scrollToPosition(0);
            } else {
                this.ballotAdapter.modifyData(changedPosition, ballot);
            }
        } else if (changedPosition != -1) {
            this.ballotAdapter.removeData(changedPosition);
        }

    }

    private void onBallotRemoved(String removedId) throws Exception {
        int changedPosition = -1;
        for (int i = 0; i < this.ballotAdapter.getItemCount(); ++i) {
            if ((this.ballotAdapter.getRealItem(i)).getId().equals(removedId)) {
                changedPosition = i;
                break;
            }
        }
        // Removal events are not filtered by community, so the ballot may not be in this list
        if (changedPosition != -1) {
            this.ballotAdapter.removeData(changedPosition);
        }
        // The emptiness check runs even when no row was removed, so a deletion from another
        // community can still bring up the empty page if the list was already empty.
        if (this.ballotAdapter.getItemCount() == 0) {
            this.showEmptyView();
        }

    }

    /**
     * Turns off swipe refresh while the empty page shows, and hideEmptyView turns it back on.
     * Owners and admins also get a create button on this page.
     */
    public void showEmptyView() {
        voteCellSwipeRefreshLayout.setEnabled(false);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View rootView = emptyView.createView();
        if (CommunityViewUtils.isOwnerOrAdmin(this.community)) {
            emptyView.showWithAction(R.string.department_vote_admin_no_data, R.drawable.common_defaultpage_5, R.string.department_create_vote, (view) -> {
                onEmptyCreateClick(view);
            });
        } else {
            emptyView.showTextAndIconOnly(R.string.department_vote_no_data, R.drawable.common_defaultpage_5);
        }

        // Clearing first keeps repeated calls from stacking several pages inside the overlay.
        this.emptyLayoutView.removeAllViews();
        this.emptyLayoutView.setBackgroundColor(this.getResources().getColor(R.color.default_background));
        this.emptyLayoutView.addView(rootView);
        this.emptyLayoutView.setVisibility(View.VISIBLE);
    }

    private void onEmptyCreateClick(View view) {
        // Follows the same steps as onCreateVoteClick: a type dialog for department and
        // organization communities, otherwise a normal vote straight away.
        if(this.community.getCommunityType() == CommunityType.DEPARTMENT || this.community.getCommunityType() == CommunityType.ORGANIZATION) {
            showVoteTypeDialog();
        }else {
            Intent intent = new Intent(this, CreateVoteActivity.class);
            intent.putExtra("comm id key", this.commId);
            intent.putExtra("vote_type_event", 1);
            startActivity(intent);
        }
    }

    private void hideEmptyView() {
        // Only hides the overlay and leaves its child in place. The next showEmptyView or
        // showLoadError call replaces that child.
        voteCellSwipeRefreshLayout.setEnabled(true);
        emptyLayoutView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void openBallotDetail(Ballot ballot) {
        // The detail screen gets the community id and the ballot id, not the Ballot object itself.
        Intent intent = new Intent(this, VoteDetailsBindingActivity.class);
        intent.putExtra("comm id key", this.commId);
        intent.putExtra("api ballot key", ballot.getId());
        this.startActivity(intent);
    }

    public void onEventMainThread(String event) {
        // Only this exact string closes the list, and any other string event is ignored.
        if (event.equals("finish_vote_list_event")) {
            this.finish();
        }
    }

    /**
     * Differs from the empty page in three ways: it uses the warning text colour, has no action
     * button, and leaves swipe refresh enabled so the user can pull to retry. It also stops the
     * spinner and shows a toast with the message ExceptionUtils derives from the exception.
     */
    private void showLoadError(Exception exception) {
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View rootView = emptyView.createView();
        emptyView.showTextAndIconOnly(R.string.department_vote_get_data_error, R.drawable.common_defaultpage_5);
        this.emptyLayoutView.removeAllViews();
        this.emptyLayoutView.addView(rootView);
        this.emptyLayoutView.setVisibility(View.VISIBLE);
        this.emptyLayoutView.setBackgroundColor(this.getResources().getColor(R.color.default_background));
        this.voteCellSwipeRefreshLayout.setRefreshing(false);
        String errorMsg = ExceptionUtils.getErrorMessageByException(exception);
        CustomToast.makeText(this, errorMsg, 0).show();
    }

    private void showVoteTypeDialog() {
        // Ensures the dialog exists, shows it under this class name as tag, and then supplies its
        // title, options and selection callback.
        initVoteTypeDialog();
        this.voteTypeDialog.show(this.getSupportFragmentManager(), VoteCellBindListActivity.class.getName());
        voteTypeDialog.initWithTitle(this, this.getString(R.string.vote_type_title), buildVoteTypeNames(), (s) -> {
            onVoteTypeSelected(s);
        });
    }

    private void onVoteTypeSelected(String voteType) {
        // The choice is matched against the same localized strings that buildVoteTypeNames offers.
        // Both places must change together, and an unmatched string does nothing.
        if (voteType.equals(this.getString(R.string.vote_type_normal))) {
            Intent intent = new Intent(this, CreateVoteActivity.class);
            intent.putExtra("comm id key", this.commId);
            intent.putExtra("vote_type_event", 1);
            this.startActivity(intent);
        } else if (voteType.equals(this.getString(R.string.vote_type_excellent_staff))) {
            Intent activityIntent = new Intent(this, CreateGoodEmployeesVoteActivity.class);
            activityIntent.putExtra("vote_type_event", 1);
            activityIntent.putExtra("comm id key", this.commId);
            this.startActivity(activityIntent);
        }
    }

    private List<String> buildVoteTypeNames() {
        // The order added here is the order the options appear in the dialog.
        List<String> list = new ArrayList<>();
        list.add(this.getString(R.string.vote_type_normal));
        list.add(this.getString(R.string.vote_type_excellent_staff));
        return list;
    }

    private void loadBallots() {
        BallotService.getInstance().loadBallotsPage(this.communityOutPeer, 0L, Integer.MAX_VALUE)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onRefreshBallotsLoaded, this::onRefreshError, this::onRefreshComplete);
    }

    private void onRefreshBallotsLoaded(List list) throws Exception {
        // An empty result keeps the current rows. When a pull was in progress, it stops the
        // spinner and shows the no-more toast.
        if (list.size() == 0) {
            if (this.voteCellSwipeRefreshLayout != null) {
                if (!this.voteCellSwipeRefreshLayout.isRefreshing()) {
                    return;
                }

                this.voteCellSwipeRefreshLayout.setRefreshing(false);
                CustomToast.makeText(this, this.getString(R.string.vote_no_more), 0).show();
            }

        } else {
            this.hideEmptyView();
            // The rows are replaced wholesale with a list filtered by the flag stored at the
            // initial load.
            List<Ballot> filteredBallots = VoteBindingAdapter.filterBallots(list, this.showInoperativeVotes);
            this.ballotAdapter.setDatas(filteredBallots);
            this.ballotAdapter.notifyDataSetChanged();
            if (this.voteCellSwipeRefreshLayout != null) {
                // Stopping the spinner and scrolling to the top happen only for a refresh that is
                // still showing its spinner.
                if (!this.voteCellSwipeRefreshLayout.isRefreshing()) {
                    return;
                }

                this.voteCellSwipeRefreshLayout.setRefreshing(false);
                this.voteCellRecyclerView.scrollToPosition(0);
            }

        }
    }

    /**
     * Any refresh error replaces the list with the error page.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        // Wraps a Throwable that is not an Exception, so that showLoadError always receives an
        // Exception.
        this.showLoadError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        if (this.voteCellSwipeRefreshLayout != null && this.voteCellSwipeRefreshLayout.isRefreshing()) {
            this.voteCellSwipeRefreshLayout.setRefreshing(false);
        }

    }

    private void onRefreshComplete() throws Exception {
        // Runs after the last item has been delivered. It stops a spinner that is still showing,
        // for example when the stream completes without emitting.
        if (this.voteCellSwipeRefreshLayout != null && this.voteCellSwipeRefreshLayout.isRefreshing()) {
            this.voteCellSwipeRefreshLayout.setRefreshing(false);
        }

    }
}
