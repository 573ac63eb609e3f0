/*
 * Shows a list of AtMeMessage items from AtMeMessageService, with a welcome, empty or retry view
 * in place of the list when there is nothing to show. On creation it subscribes to an initial load
 * and to a change stream, and the first non-empty load builds the adapter. Change events are
 * applied only after that. Scrolling to the top prepends older messages, and a pull-load gesture
 * replaces the list with the latest data from the service. A tap opens ChatActivity at that
 * message, and a reply click shows a ReplyMessageFragment in the jalneTixListRSB container. The
 * fragment is added by a transaction that is prepared at start and committed on the first reply.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.chat.fragment.ReplyMessageFragment;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.pullRefreshView.PullRefreshRecyclerView;
import io.jalnetix.mine.adapter.AtMeMessageAdapter;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.message.AtMeMessageService;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

import java.util.ArrayList;
import java.util.List;

public class JalneTixMessageListActivity extends BaseToolbarActivity implements ReplyMessageFragment.ReplyClearListener,
        OnItemClickHandler, AtMeMessageAdapter.OnReplyClickListener {

    /**
     * These three fields are set by JalneTixMessageListActivity$$ViewInjector.inject and cleared
     * by its reset. The show*View methods return early while defaultEmptyViewWrapFl is null.
     */
    PullRefreshRecyclerView anteMeMessageRV;
    FrameLayout defaultEmptyViewWrapFl;
    RelativeLayout jalneTixListRSB;
    private FragmentManager fragmentManager;
    /**
     * Holds the uncommitted add transaction from addReplyFragment until the first
     * showReplyFragment commits it. After that it is replaced by a fresh show or hide transaction
     * each time.
     */
    private FragmentTransaction fragmentTransaction;
    private AtMeMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Stays false until the first showReplyFragment, and decides whether that call commits the
     * pending add transaction or a new show transaction.
     */
    private boolean replyFragmentShown;
    /**
     * Prevents a second older-page request from starting while one is in flight. It is set in the
     * scroll listener and reset in finishLoadMore.
     */
    private boolean loadingMore = false;
    private ReplyMessageFragment replyFragment;
    /**
     * Backing list shared with the adapter: setupAdapter hands this same list to setDatas, and the
     * scroll listener reassigns it to messageAdapter.getItems().
     */
    private List<AtMeMessage> messages = new ArrayList<>();
    /**
     * This flag and loadMoreConfigured make the pull-gesture setup in setupAdapter and
     * showListView run only once each.
     */
    private boolean pullConfigured = false;
    private boolean loadMoreConfigured = false;

    @Override
    public void onItemClick(Object data) {
        // The adapter's click data must be an AtMeMessage; anything else makes this cast throw
        // ClassCastException.
        openChat((AtMeMessage) data);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        // The layout has to be added before initContent, because the view methods it calls read
        // the bound views.
        addContentViewBelowToolbar(R.layout.jalnetix_message_list_activity);
        initContent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the current peer id to 0 whenever the activity stops.
        DialogManager.getInstance().setCurrentPeerId(0);
    }

    private void initContent() {
        setToolbarLeftTextViewWithChatType(getString(R.string.ante_me_message_list_title_text), R.drawable.address_icon_bot);
        // The welcome view and the loading indicator go up before subscribing, so the first result
        // or error replaces them through showListView, showEmptyView or showErrorView.
        showWelcomeView();
        subscribeData();
        // Only prepares the fragment transaction; the fragment is not placed in the container
        // until the first reply click.
        addReplyFragment();
    }

    private void showWelcomeView() {
        if (null == defaultEmptyViewWrapFl) {
            return;
        }
        // Each of showListView, showEmptyView and showErrorView stops this loading indicator.
        startTransitionLoading();
        //加载期间显示欢迎界面
        defaultEmptyViewWrapFl.removeAllViews();
        defaultEmptyViewWrapFl.setVisibility(android.view.View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        android.view.View emptyViewRealView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        defaultEmptyViewWrapFl.addView(emptyViewRealView);
    }

    private void subscribeData() {
        // Change events pass only after the adapter exists, so ADD or UPDATE events that arrive
        // before the first non-empty load are dropped, not queued. Both subscriptions are disposed
        // on onDestroy.
        AtMeMessageService.getInstance().getChangeStream()
                .filter(date -> shouldHandleChange(date))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(date -> applyDataChange(date));
        // Initial load: each emitted list goes to onInitialMessages, an error goes to
        // onInitialError, and completion goes to onCacheComplete.
        AtMeMessageService.getInstance().
                getAtMeMessages()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(messageList -> onInitialMessages(messageList),
                        throwable -> onInitialError(throwable),
                        () -> onCacheComplete());
    }

    private boolean shouldHandleChange(WrapChangeDate date) throws Exception {

        return messageAdapter != null;
    }

    private void applyDataChange(WrapChangeDate date) throws Exception {
        // The event payload is cast to AtMeMessage for both the ADD and UPDATE branches.
        AtMeMessage atMeMessage = (AtMeMessage) date.getData();
        switch (date.getCurrentType()) {
            case WrapChangeDate.ADD: // 新消息
                // The first message that arrives while the list is empty switches the screen from
                // the empty view to the list.
                if (messageAdapter.getRealItemCount() == 0) {
                    showListView();
                }
                // New messages are appended at the end, which is the newest position. For example,
                // with 5 real items the message goes in at index 5.
                int index = messageAdapter.getRealItemCount();
                if (index == -1) {
                    index = 0;
                }
                messageAdapter.addData(atMeMessage, index);
                // Auto-scrolls only when the last completely visible position equals index or
                // index + 1. With index 5, the list scrolls if that position is 5 or 6 and
                // otherwise stays where the user left it.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == index
                        || layoutManager.findLastCompletelyVisibleItemPosition() - 1 == index) {
                    anteMeMessageRV.scrollToPosition(index);
                }
                break;
            case WrapChangeDate.UPDATE: // 消息更新
                // UPDATE replaces the item at the index carried by the event and notifies only
                // that row, so the event's index must match the adapter's position.
                index = date.getOldIndex();
                messageAdapter.modifyData(index, atMeMessage);
                messageAdapter.notifyItemChanged(index);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty first result shows the empty view and leaves the adapter uncreated.
     * Otherwise the adapter is built once and later results are added to messages and shown.
     */
    private void onInitialMessages(List<AtMeMessage> messageList) throws Exception {
        // A later empty emission also switches to the empty view, even when earlier emissions
        // already filled the adapter.
        if (null == messageList || messageList.size() == 0) {
            showEmptyView();
        } else {
            // Each non-empty emission is appended to messages. An existing adapter then receives a
            // fresh ArrayList copy rather than the shared list.
            messages.addAll(messageList);
            if (messageAdapter == null) {
                setupAdapter();
            } else {
                messageAdapter.setDatas(new ArrayList<>(messages));
            }
            showListView();
        }
    }

    private void onInitialError(Throwable throwable) throws Exception {
        // A failed initial load replaces the welcome view with the retry view.
        showErrorView();
        Logger.e("获取@我的消息的时候出错: " + throwable.toString());
    }

    private void onCacheComplete() throws Exception {
        // On completion, if no adapter was built or it holds no items, the empty view stays or is
        // shown.
        if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    /**
     * Only builds the add transaction into the jalneTixListRSB container, tagged with the fragment
     * class name. showReplyFragment uses this same transaction the first time.
     */
    private void addReplyFragment() {
        replyFragment = new ReplyMessageFragment();
        // This listener is set so that onReplyCleared is called back to hide the fragment.
        replyFragment.setReplyClearListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.jalneTixListRSB, replyFragment, ReplyMessageFragment.class.getName());
    }

    private void setupAdapter() {
        // A vertical, non-reversed layout keeps the oldest message at position 0 and the newest at
        // the end, which matches the appends in applyDataChange.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Every item uses ante_me_message_item and binds the message to variable 49.
        ItemDataBinder mDataBinder = new ItemDataBinder<AtMeMessage>() {
            @Override
            public int getLayoutRes(AtMeMessage data) {
                return layoutResFor(data);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, AtMeMessage data, int bindingVariableResource) {
                bindVariable(binding, data, bindingVariableResource);
            }

            public void bindVariable(ViewDataBinding binding, AtMeMessage data, int bindingVariableResource) {
                // 49 为布局中消息变量的 id
                binding.setVariable(49, data);
            }

            public int layoutResFor(AtMeMessage data) {
                return R.layout.ante_me_message_item;
            }
        };
        messageAdapter = new AtMeMessageAdapter(mDataBinder);
        ChatItemAnimator itemAnimator = new ChatItemAnimator();
        // Change animations are off, so notifyItemChanged in the UPDATE branch redraws the row in
        // place.
        itemAnimator.setSupportsChangeAnimations(false);
        anteMeMessageRV.setItemAnimator(itemAnimator);
        anteMeMessageRV.setHasFixedSize(false);
        anteMeMessageRV.setLayoutManager(layoutManager);
        anteMeMessageRV.setAdapter(messageAdapter);
        // Both pull gestures start disabled. showListView, which runs right after setupAdapter in
        // both load paths, then enables pull-load once.
        if (!pullConfigured) {
            anteMeMessageRV.setEnablePullLoad(false);
            anteMeMessageRV.setEnablePullRefresh(false);
            pullConfigured = true;
        }
        // The adapter receives the messages list itself, not a copy, and starts scrolled to the
        // last item. setupAdapter is called only with a non-empty list, so the scroll position is
        // at least 0.
        messageAdapter.setDatas(messages);
        anteMeMessageRV.scrollToPosition(messages.size() - 1);
        messageAdapter.setOnItemClickHandler(this);
        messageAdapter.setOnReplyClickListener(this);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An older page loads only when the list has items, scrolling has stopped,
                // position 0 is fully visible and no page is already loading.
                if (messageAdapter.getRealItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !loadingMore) {
                    //滑动到顶部，加载更多内容
                    loadingMore = true;
                    startTransitionLoading();
                    Logger.e("JalneTixMessageListActivity", "加载更多。。现在总数为：" + messageAdapter.getRealItemCount());
                    // messages is re-read from the adapter so that get(0) is the current oldest
                    // item, including anything prepended or added since.
                    messages = messageAdapter.getItems();
                    AtMeMessage currentOlderMessage = messages.get(0);
                    // Requests the range that comes before the oldest item, keyed by its send time
                    // and rid. doFinally clears loadingMore on both success and error, so the next
                    // scroll to the top can load again.
                    AtMeMessageService.getInstance()
                            .getAtMeMessagesInRange(currentOlderMessage.getSendTime(), currentOlderMessage.getMessageRId())
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> {
                                finishLoadMore();
                            })
                            .subscribe(messages -> {
                                addOlderMessages(messages);
                            }, throwable -> Logger.e("获取@我的消息的时候出错: " + throwable.toString()));
                }

            }

            private void finishLoadMore() throws Exception {
                loadingMore = false;
                stopTransitionLoading();
            }

            private void addOlderMessages(List<AtMeMessage> messages) throws Exception {
                // Older messages are inserted at position 0, which keeps the list ordered from
                // oldest to newest.
                messageAdapter.addDatas(messages, 0);
            }
        };
        anteMeMessageRV.addOnScrollListener(scrollListener);
        // onRefresh does nothing, and pull-refresh is never enabled. The pull-load gesture reloads
        // the latest messages through refreshMessages.
        anteMeMessageRV.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                Logger2.info("JalneTixMessageListActivity", "onLoadMore 加载更多。。重新从服务端取最新数据。");
                refreshMessages();
            }
        });
    }

    /**
     * Hides the list and shows a placeholder whose retry action calls refreshMessages.
     */
    public void showErrorView() {
        if (null == defaultEmptyViewWrapFl) {
            return;
        }
        stopTransitionLoading();
        anteMeMessageRV.setVisibility(android.view.View.GONE);
        //加载失败，显示空界面和重试按钮
        defaultEmptyViewWrapFl.removeAllViews();
        defaultEmptyViewWrapFl.setVisibility(android.view.View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        android.view.View emptyViewRealView = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry,
                view -> onRetryClicked(view));
        defaultEmptyViewWrapFl.addView(emptyViewRealView);
    }

    private void onRetryClicked(android.view.View view) {
        refreshMessages();
    }

    /**
     * Shown when a load yields no messages; unlike the error view, it has no retry action.
     */
    private void showEmptyView() {
        if (null == defaultEmptyViewWrapFl) {
            return;
        }
        stopTransitionLoading();
        anteMeMessageRV.setVisibility(android.view.View.GONE);
        //没有@我的消息，显示空界面
        defaultEmptyViewWrapFl.removeAllViews();
        defaultEmptyViewWrapFl.setVisibility(android.view.View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        android.view.View emptyViewRealView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.ante_me_message_empty_hint_text, R.drawable.common_defaultpage_5);
        defaultEmptyViewWrapFl.addView(emptyViewRealView);
    }

    /**
     * Makes the list visible and hides the placeholder. The first call also switches pull-load on,
     * and it stays on afterwards.
     */
    public void showListView() {
        if (null == defaultEmptyViewWrapFl) {
            return;
        }
        anteMeMessageRV.setVisibility(android.view.View.VISIBLE);
        defaultEmptyViewWrapFl.setVisibility(android.view.View.GONE);
        stopTransitionLoading();
        if (!loadMoreConfigured) {
            anteMeMessageRV.setEnablePullRefresh(false);
            anteMeMessageRV.setEnablePullLoad(true);
            loadMoreConfigured = true;
        }

    }

    /**
     * Fetches the latest messages. The success, error and completion callbacks each call
     * stopLoadMore, which ends the pull-load indicator whichever way the request ends.
     */
    private void refreshMessages() {
        AtMeMessageService.getInstance()
                .fetchLatestAtMeMessages()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(messages -> onRefreshLoaded(messages),
                        throwable -> onRefreshError(throwable),
                        () -> onRefreshComplete());
    }

    private void onRefreshLoaded(List<AtMeMessage> messageList) throws Exception {
        anteMeMessageRV.stopLoadMore();
        // An empty result keeps the current list and only shows a toast.
        if (null == messageList || messageList.size() == 0) {
            CustomToast.makeText(JalneTixMessageListActivity.this, this.getString(R.string.ante_me_message_no_more), Toast.LENGTH_SHORT).show();
        } else {
            // A non-empty result replaces the contents of messages. The adapter is then given
            // messageList directly, so from here on it does not share the messages list.
            messages.clear();
            messages.addAll(messageList);
            if (messageAdapter == null) {
                setupAdapter();
            } else {
                messageAdapter.setDatas(messageList);
            }
            showListView();
        }
    }

    private void onRefreshError(Throwable throwable) throws Exception {
        anteMeMessageRV.stopLoadMore();
        //加载失败，显示空界面和重试按钮
        showErrorView();
        Logger.e("获取@我的消息的时候出错: " + throwable.toString());
    }

    private void onRefreshComplete() throws Exception {
        anteMeMessageRV.stopLoadMore();
    }


    @Override
    public void onReplyCleared() {
        // Hiding keeps the fragment added, so a later showReplyFragment can show it again.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(replyFragment).commit();
    }

    @Override
    public void showReplyFragment(AtMeMessage message) {
        // 首次显示时提交的是添加回复界面的事务
        if (replyFragmentShown) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(replyFragment);
        }
        fragmentTransaction.commit();
        replyFragmentShown = true;
        // The reply target is set after the commit, on the same fragment instance each time.
        replyFragment.setReplyMessage(message);
    }

    public void openChat(AtMeMessage message) {
        Logger.e("JalneTixMessageListActivity", message.getMessageRId() + ", " + message.getPeer().getPeerId() + "," + message.getSendUId() + ", " + message.getMessageContent());
        // Opens ChatActivity with the peer's unique id, the search-message flag, and the message's
        // send time and rid as extras.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("dialog_to_chat_peer_id", message.getPeer().getUnuqueId());
        intent.putExtra("intent_extras_of_is_search_message", true);
        intent.putExtra("intent_extras_of_is_search_message_of_date", message.getSendTime());
        intent.putExtra("intent_extras_of_message_rid", message.getMessageRId());
        // The message is marked read only if it is still unread, before the chat is started.
        if (!message.isRead()) {
            AtMeMessageService.getInstance().markMessageRead(message);
        }
        startActivity(intent);
    }
}
