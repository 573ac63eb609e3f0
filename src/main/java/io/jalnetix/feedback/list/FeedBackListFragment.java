/*
 * Shows a paged list of one team's feedback in a RecyclerView, with a swipe-refresh spinner and a
 * panel that shows empty, error or welcome content. onCreateView inflates the layout, wires the
 * adapter, sets descending order with the current time as cursor, then loads the first page and
 * subscribes to live feedback updates. Pages come from requestFeedBacks, which subclasses
 * override; when a community id is set, the community is fetched first to build the group peer and
 * team id. Scrolling to the last row loads the next page, using that row's creation time as the
 * cursor. Rows in the NEED_HELP or WAITING state get a one-second rebind timer, and onDestroyView
 * disposes all timers and the update subscription.
 */
package io.jalnetix.feedback.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;
import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.Logger;
import io.jalnetix.databinding.AbstractCustomerFeedbackAllBinding;
import io.jalnetix.databinding.AbstractFeedbackItemBinding;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.data.GroupOutPeer;
import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 父类用来加载全部反馈
 */
public class FeedBackListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    /**
     * Holds the shown rows; page loads, live updates and the scroll listener all read and change
     * its item list.
     */
    private BindingRecyclerViewAdapter<FeedBack> adapter;
    private OnItemClickHandler<FeedBack> itemClickHandler;

    private SwipeRefreshLayout refreshLayout;
    private FrameLayout emptyContainer;
    protected BaseToolbarActivity toolbarActivity;

    /**
     * Team whose live updates are accepted; it is only set from the community's group id when a
     * community id is used, otherwise it stays 0.
     */
    private int teamId;

    /**
     * Passed to every list request and compared with each live update's state; null sends no state
     * filter and makes hasFilterState reject all updates.
     */
    private FeedBackState state = null;
    /**
     * Cursor for the first page and for retries; later pages use the last row's creation time
     * instead.
     */
    private long timestamp;
    /**
     * Only the most recently loaded page, replaced on each load rather than accumulated.
     */
    private List<FeedBack> feedBacks;
    private Order order;
    private String communityId;
    /**
     * When false, onCreateView shows the empty panel instead of requesting a first page.
     */
    private boolean initialLoad = true;

    /**
     * Given to each row binding; opening a listed item also calls removeHasUserFeedback for
     * groupId unless groupId is -1.
     */
    private List<String> filterIds;
    private int groupId;
    private Disposable subscription;
    /**
     * Per-row timers cleared in onDestroyView; each row's current timer is also stored as its
     * content layout tag so a rebind can find and dispose it.
     */
    private final CompositeDisposable itemTimers = new CompositeDisposable();
    private AbstractCustomerFeedbackAllBinding binding;
    /**
     * Chooses loadMyAccessedFeedbacks when true and loadFeedbackList when false in
     * requestFeedBacks.
     */
    private boolean plainQuery = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.customer_feedback_all_fragment, container, false);
        View view = binding.getRoot();
        // The host context must be a BaseToolbarActivity or this cast throws; it is used later for
        // colors, the layout manager and starting the chat screen.
        toolbarActivity = (BaseToolbarActivity) getContext();

        recyclerView = binding.recyclerView;


        initViews();

        initRecyclerView();

        setOrder(Order.DESC);
        setTimestamp(System.currentTimeMillis());
        // Either way the refresh spinner started in initViews is stopped, by the load callbacks or
        // by showEmptyView.
        if (initialLoad) {
            loadData();
        } else {
            showEmptyView();
        }
        subscribeToUpdates();
        return view;
    }

    private void subscribeToUpdates() {
        Logger.e("onCreateView...");
        // Updates are switched through CommonRxLifeCycle.schedulers, then kept only if they belong
        // to teamId and a non-null state is set.
        subscription = FeedbackManager.getInstance().getFeedbackUpdates()
                .compose(CommonRxLifeCycle.schedulers())
                .filter(this::isSameTeam)
                .filter(this::hasFilterState)
                .subscribe(this::onFeedBackUpdated);
    }

    private boolean isSameTeam(FeedBack feedBack) throws Exception {
        return feedBack.getTeamId() == teamId;
    }

    private boolean hasFilterState(FeedBack feedBack) throws Exception {
        return (state != null);
    }

    /**
     * An update in the shown state is inserted at the top unless its id is already listed; an
     * update in any other state removes its row. For example, with state NEED_HELP, an item moving
     * to STARTED disappears, and the empty panel appears if it was the last row.
     */
    private void onFeedBackUpdated(FeedBack feedBack) throws Exception {
        if (state == feedBack.getState()) {
            if(findIndex(feedBack, adapter.getItems()) != -1) {
                return;
            }
            adapter.addData(feedBack, 0);
            recyclerView.scrollToPosition(0);
            if (adapter.getItemCount() != 0) {
                hideEmptyView();
            }
        } else {
            int index = findIndex(feedBack, adapter.getItems());
            if (index != -1) {
                adapter.removeData(index);
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Linear search comparing ids with equals; returns the first matching position, or -1 when
     * none matches, including for an empty list.
     */
    private int findIndex(FeedBack feedBack, List<FeedBack> feedBacks) {
        int k;
        int size = feedBacks.size();
        for (k = 0; k < size; k++) {
            if (feedBacks.get(k).getId().equals(feedBack.getId())) {
                break;
            }
        }
        return (k == size) ? -1 : k;
    }

    private void initViews() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(toolbarActivity, R.color.primary_color_app));
        // Pull-to-refresh is turned off; the layout only serves as a spinner, shown until the
        // first load finishes.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);
        emptyContainer = (FrameLayout) binding.emptyView;
    }


    private void initRecyclerView() {

        ItemDataBinder<FeedBack> binder = new ItemDataBinder<FeedBack>() {
            @Override
            public int getLayoutRes(FeedBack feedBack) {
                return resolveLayoutRes(feedBack);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, FeedBack feedBack, int index) {
                bindVariables(binding, feedBack, index);
            }

            public void bindVariables(ViewDataBinding binding, FeedBack feedBack, int index) {
                // Sets the item, its position, the filter ids and team id, then restarts the row's
                // timer, since a recycled row view may still hold a timer for a different item.
                binding.setVariable(18, feedBack);
                binding.setVariable(39, index);
                binding.setVariable(40, filterIds);
                binding.setVariable(37, teamId);
                updateItemTimer(binding, feedBack, index);
            }

            public int resolveLayoutRes(FeedBack feedBack) {
                return R.layout.customer_feedback_item;
            }
        };

        adapter = new BindingRecyclerViewAdapter<>(binder);
        itemClickHandler = this::openChat;

        setItemClickHandler(itemClickHandler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(toolbarActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the list is non-empty, scrolling has stopped and the last row is
                // visible; e.g. with 20 rows, last visible position 19 gives 19 + 1 == 20.
                if (adapter.getItemCount() > 0 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    Logger.e("FeedBackAllFragment", "加载更多。。现在总数为：" + adapter.getItemCount());
                    int count = adapter.getItemCount();
                    // The last row's creation time becomes the cursor for the next page.
                    FeedBack feedBack = adapter.getItems().get(count - 1);
                    loadMore(feedBack);
                }
            }
        });

    }

    private void openChat(FeedBack feedBack) {
        int botId = feedBack.getBotUserId();
        Peer peer = Peer.Companion.fromUniqueId(botId);

        Intent intent = new Intent(toolbarActivity, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
        intent.putExtra("dialogs to privateChatUnReadCount", 0);
        // The chat type depends on whether the feedback's customer id equals AuthBizApi's stored
        // flag: APP_FEEDBACK if equal, FEEDBACK otherwise.
        if (feedBack.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()) {
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
        } else {
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.FEEDBACK);
        }
        // The whole feedback travels as Gson JSON, with its state in a separate extra.
        intent.putExtra("intent_extras_of_feedback", new Gson().toJson(feedBack));
        intent.putExtra("intent_extras_of_feedback_state", feedBack.getState());
        toolbarActivity.startActivity(intent);

        if (filterIds != null && filterIds.contains(feedBack.getId()) && groupId != -1) {
            FeedbackManager.getInstance().removeHasUserFeedback(groupId, feedBack.getId());
        }
    }

    /**
     * Disposes the row's previous timer found in the content layout tag, then starts a new one
     * only for NEED_HELP or WAITING items; a null item just clears the tag. Bindings other than
     * AbstractFeedbackItemBinding are left alone.
     */
    protected void updateItemTimer(ViewDataBinding binding, FeedBack feedBack, int index) {
        if (!(binding instanceof AbstractFeedbackItemBinding)) {
            return;
        }
        AbstractFeedbackItemBinding itemBinding = (AbstractFeedbackItemBinding) binding;
        Disposable timerSub = (Disposable) itemBinding.contentLayout.getTag();
        if (timerSub != null && !timerSub.isDisposed()) {
            timerSub.dispose();
            itemTimers.delete(timerSub);
        }

        if (feedBack == null) {
            itemBinding.contentLayout.setTag(null);
            return;
        }

        switch (feedBack.getState()) {
            case NEED_HELP:
            case WAITING:
                // Emits at once and then each second, so the row is rebound immediately and on
                // every tick.
                timerSub = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(s -> onTimerTick(binding, feedBack, index, s));
                itemTimers.add(timerSub);
                break;
            default:
                timerSub = null;

        }
        // Stores the new timer, or null for other states, so the next bind of this row can dispose
        // it.
        itemBinding.contentLayout.setTag(timerSub);
    }

    // 每秒重新绑定一次条目数据
    private void onTimerTick(ViewDataBinding binding, FeedBack feedBack, int index, Long s) throws Exception {
        // Rebinds the item, position and filter ids but not the team id, and does not restart the
        // timer; the tick count is unused.
        binding.setVariable(18, feedBack);
        binding.setVariable(39, index);
        binding.setVariable(40, filterIds);
    }

    /**
     * Page size is fixed at 20; subclasses override this to change what a page contains.
     */
    protected Maybe<List<FeedBack>> requestFeedBacks(GroupOutPeer peer, long timestamp) {
        if (plainQuery) {
            return FeedbackManager.getInstance().loadMyAccessedFeedbacks(peer, null, timestamp, 20, state, null, order);
        } else {
            return FeedbackManager.getInstance().loadFeedbackList(peer, null, timestamp, 20, state, null, null, null, order);
        }
    }

    private Maybe<List<FeedBack>> loadFeedBacks(long timestamp) {
        // With a community id, the community is fetched first so the request carries its group
        // peer; without one the peer is null.
        if (communityId != null) {
            return CommunityManager2.getInstance().fetchCommunityByCommId(communityId)
                    .flatMap((Function<CommunityVM, MaybeSource<? extends List<FeedBack>>>) communityVM -> requestByCommunity(timestamp, communityVM));
        } else {
            return requestFeedBacks(null, timestamp);
        }
    }

    private MaybeSource requestByCommunity(long timestamp, CommunityVM communityVM) throws Exception {
        // Changing teamId here also changes which live updates isSameTeam accepts from now on.
        teamId = communityVM.getGroupId();

        GroupOutPeer groupOutPeer = new GroupOutPeer(communityVM.getGroupId(), communityVM.getAccessHash());
        return requestFeedBacks(groupOutPeer, timestamp);
    }

    public void loadData() {
        // Uses the timestamp field as the cursor, so callers set it before reloading.
        loadFeedBacks(timestamp).compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onDataLoaded, this::onLoadFailed);
    }

    /**
     * Replaces all rows with the page; hideEmptyView runs first so an empty result can bring the
     * empty panel back.
     */
    private void onDataLoaded(List<FeedBack> feedBacks) throws Exception {
        this.feedBacks = feedBacks;
        hideEmptyView();

        adapter.setDatas(this.feedBacks);
        if (this.feedBacks.size() == 0) {
            showEmptyView();
        }
    }

    /**
     * Any load failure replaces the list panel with the retry view.
     */
    private void onLoadFailed(Throwable e) throws Exception {
        showErrorView();
    }

    private void loadMore(FeedBack feedBack) {
        // Errors while paging are ignored, so a failed page leaves the list unchanged and only a
        // later scroll retries it.
        loadFeedBacks(feedBack.getCreatedTime()).compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onMoreLoaded, FeedBackListFragment::ignoreError);
    }

    /**
     * Appends the page after the current rows without checking for duplicate ids; an empty page
     * appends nothing.
     */
    private void onMoreLoaded(List<FeedBack> feedBacks) throws Exception {
        this.feedBacks = feedBacks;
        stopRefreshing();
        adapter.addDatas(this.feedBacks, adapter.getItemCount());
        int size = this.feedBacks.size();
    }

    private static void ignoreError(Throwable e) throws Exception {}

    @Override
    public void onDestroyView() {
        Logger.e("onDestroyView...");
        if (subscription != null) {
            subscription.dispose();
        }
        itemTimers.clear();
        super.onDestroyView();
    }

    /**
     * Applied at once if the adapter exists; initRecyclerView installs openChat through this
     * method, replacing any handler set before the view was created.
     */
    protected void setItemClickHandler(OnItemClickHandler<FeedBack> itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
        if (adapter != null) {
            adapter.setOnItemClickHandler(itemClickHandler);
        }
    }

    /**
     * Rebuilds the panel content on each call, stops the spinner and does nothing before initViews
     * has set the container.
     */
    private void showEmptyView() {
        if (emptyContainer == null) {
            return;
        }

        stopRefreshing();
        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(activity, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();

        emptyView.showTextAndIcon(R.string.customer_feedback_empty_hint_text, R.drawable.common_defaultpage_5);

        emptyContainer.addView(view);
    }

    /**
     * Shows a retry action that restarts the spinner, shows the welcome panel and reloads the
     * first page from the stored timestamp.
     */
    public void showErrorView() {
        if (emptyContainer == null) {
            return;
        }

        stopRefreshing();
        emptyContainer.setVisibility(View.GONE);
        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(activity, 16,
                R.color.default_grey_text_color, R.color.primary_color_app);
        View view = emptyView.createView();

        emptyView.showWithAction(R.string.no_data_of_good_employees,
                R.drawable.common_defaultpage_2, R.string.empty_view_retry, view1 -> onRetry(view1));
        emptyContainer.addView(view);
    }

    private void onRetry(View view) {
        showWelcomeView();
        loadData();
    }

    /**
     * Keeps the welcome panel visible with the spinner running until onDataLoaded or onLoadFailed
     * replaces it.
     */
    private void showWelcomeView() {
        if (emptyContainer == null) {
            return;
        }

        showRefreshing();

        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(activity, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();

        emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);

        emptyContainer.addView(view);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Does nothing unless the panel is visible; otherwise hides it and stops the spinner.
     */
    public void hideEmptyView() {
        if (emptyContainer == null) {
            return;
        } else if (emptyContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        emptyContainer.setVisibility(View.GONE);
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Read on every request and every live update, so a change affects the next load and the next
     * update.
     */
    public void setState(FeedBackState state) {
        this.state = state;
    }

    public FeedBackState getState() {
        return state;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setFilterIds(List<String> filterIds) {
        this.filterIds = filterIds;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Only read in onCreateView, so it must be set before the view is created.
     */
    public void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    public void setPlainQuery(boolean plainQuery) {
        this.plainQuery = plainQuery;
    }
}
