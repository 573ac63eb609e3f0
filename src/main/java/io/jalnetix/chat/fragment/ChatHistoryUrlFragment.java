/*
 * Shows a peer's chat history as a reversed list inside a ChatHistoryActivity and loads older
 * entries page by page. onCreateView binds the views, copies the peer, date, community and flags
 * from the host activity, prepares the list and starts the first load through MessageManager. That
 * result either replaces the welcome placeholder with the list or shows a no-history placeholder.
 * Scrolling to the last adapter item then asks for more entries after that item's date. The shared
 * fields loadingMore and noMoreData keep at most one follow-up request running and stop requests
 * once an empty page arrives.
 */
package io.jalnetix.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

import java.util.Date;
import java.util.List;

public class ChatHistoryUrlFragment extends BaseFragment {

    /**
     * The generated injector assigns these fields, and its reset sets them back to null.
     */
    FrameLayout defaltEmptyViewWrapFl;
    RecyclerView chatHistoryAllRV;
    SwipeRefreshLayout loadingSRFL;
    TextView calendarTV;
    MaterialCardView calendarCV;

    /**
     * Set only when loadActivityArgs succeeds; the binder, adapter and placeholders use it as
     * their context.
     */
    private ChatHistoryActivity activity;

    private Peer peer;
    private long targetDate;
    private CommunityVM community;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the first load's result. The binder reads it for each item's successor and for the
     * last position, and the error and completion callbacks test it for emptiness.
     */
    private List<Message> messages;
    private MessageListAdapter adapter;
    /**
     * True while a follow-up page request is running; doFinally clears it.
     */
    private boolean loadingMore;
    /**
     * Set when a follow-up page comes back empty and cleared by the first load; while it is set,
     * the scroll listener sends no request.
     */
    private boolean noMoreData;
    private String searchKeyword;
    /**
     * Only read by the load-more debug log.
     */
    private long endTime = 0L;
    private boolean readOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_history_fragment_all, container, false);
        // Injection must come before loadActivityArgs, because its failure path draws the error
        // placeholder into the injected container.
        ButterKnife.inject(this, view);

        // With any host other than ChatHistoryActivity, the view is returned showing the error
        // placeholder and no history is requested.
        if (!loadActivityArgs()) {
            return view;
        }
        setupViews();
        loadHistory();
        return view;
    }

    private boolean loadActivityArgs() {
        if (!(getActivity() instanceof ChatHistoryActivity)) {
            Logger2.error("ChatHistoryUrlFragment", "getActivity() 得到的不是 ChatHistoryActivity，数据设置就会不正常。显示异常视图。");
            showDataErrorEmpty();
            return false;
        }
        // Values are copied once here, and the binder and loaders read only these copies.
        this.activity = (ChatHistoryActivity) getActivity();
        this.peer = activity.getPeer();
        this.targetDate = activity.getGroupHash();
        this.community = activity.getCommunity();
        this.searchKeyword = activity.getCommId();
        // bindItem passes the negation of readOnly to the item layouts.
        this.readOnly = activity.isInCommunity();
        return true;
    }

    private void loadHistory() {
        MessageManager.getInstance()
                .loadLatestMessages(peer)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onHistoryLoaded, this::onHistoryError, this::onHistoryComplete);
    }

    /**
     * The raw List is assigned unchecked to List<Message>. Resetting noMoreData lets paging run
     * after a fresh load.
     */
    private void onHistoryLoaded(List messages) throws Exception {
        noMoreData = false;
        Logger2.debug("ChatHistoryUrlFragment", "ChatHistoryActivity 加载聊天历史数据成功。数据量为 " + messages.size());
        this.messages = messages;
        // An empty result keeps the list hidden and replaces the welcome placeholder with the
        // no-history one.
        if (UserPeerUtils.isListEmpty(this.messages)) {
            Logger2.info("ChatHistoryUrlFragment", "ChatHistoryActivity 加载聊天历史数据成功。数据量为 0");
            showNoHistoryEmpty();
            return;
        }
        showContent();
        // The adapter and scroll listener are created only when data exists, so an empty history
        // never triggers paging.
        setupRecyclerView();
    }

    private void onHistoryError(Throwable throwable) throws Exception {
        Logger2.error("ChatHistoryUrlFragment", "ChatHistoryActivity 加载聊天历史数据失败: " + throwable.toString());
        showNoHistoryEmpty();
    }

    /**
     * Repeats the empty check at completion, so a stream that ends while messages is still empty
     * lands on the no-history placeholder, which also stops the spinner.
     */
    private void onHistoryComplete() throws Exception {
        Logger2.info("ChatHistoryUrlFragment", "ChatHistoryActivity 加载聊天历史数据完成。");
        if (UserPeerUtils.isListEmpty(messages)) {
            showNoHistoryEmpty();
        }
    }

    private void setupRecyclerView() {
        ItemDataBinder<Message> binder = createBinder();
        adapter = new MessageListAdapter(binder, messages, activity, 0L);
        chatHistoryAllRV.setAdapter(adapter);
        // Stops the spinner started in setupViews now that rows exist.
        loadingSRFL.setRefreshing(false);
        // Brings position 0 into view; the reversed layout draws it at the bottom.
        chatHistoryAllRV.scrollToPosition(0);

        chatHistoryAllRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (noMoreData) {
                    // 后面没有数据了
                    return;
                }
                //RecyclerView滑动到底部去加载更多数据
                if (adapter.getItemCount() > 0) {
                    // Fires only when scrolling stops with the final adapter item fully visible,
                    // and the reversed layout draws that item at the top. For example, with 20
                    // items the trigger is position 19, and the request uses item 19's date.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && !loadingMore) {
                        loadingMore = true;
                        loadingSRFL.setRefreshing(true);
                        List<Message> targetDateMessageList = adapter.getMessages();
                        // The length is captured now, so the reply is inserted at this index,
                        // directly after the items that existed when the request started. If 20
                        // were shown, new items go in from index 20.
                        int targetDateMessageListLength = targetDateMessageList.size();
                        Message lastTargetDateMessage = targetDateMessageList.get(targetDateMessageListLength - 1);
                        Logger2.debug("ChatHistoryUrlFragment", "上拉加载更多 -> 最后一条搜索得到的消息内容为：" + lastTargetDateMessage.getText() + "时间为：" + lastTargetDateMessage.getSortDate() + ", rId为：" + lastTargetDateMessage.getRId() + "endTime = "+ endTime);
                        MessageManager
                                .getInstance()
                                .getTargetDateMoreMessageList(peer, lastTargetDateMessage.getDate(), 0L)
                                .compose(CommonRxLifeCycle.schedulers())
                                .doFinally(this::onLoadFinished)
                                .subscribe(messages -> onMoreLoaded(targetDateMessageListLength, messages), this::onMoreLoadError, this::onMoreLoadComplete);
                    }
                }
            }

            private void onLoadFinished() throws Exception {
                loadingMore = false;
                loadingSRFL.setRefreshing(false);
            }

            private void onMoreLoaded(int targetDateMessageListLength, List messages) throws Exception {
                Logger2.debug("ChatHistoryUrlFragment", "加载更多得到的数据量为：" + messages.size());
                // An empty page marks the end: a toast tells the user, and noMoreData blocks any
                // further request.
                if (messages.size() == 0) {
                    CustomToast.makeText(activity, getString(R.string.chat_history_no_url_history_no_more), Toast.LENGTH_SHORT).show();
                    noMoreData = true;
                } else {
                    adapter.insertMessages(messages, targetDateMessageListLength);
                }
            }

            private void onMoreLoadError(Throwable throwable) throws Exception {
                Logger2.error("ChatHistoryUrlFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据失败: " + throwable.getMessage());
                // Falls back to the no-history placeholder only when the first load left nothing;
                // otherwise the rows already shown stay.
                if (UserPeerUtils.isListEmpty(ChatHistoryUrlFragment.this.messages)) {
                    showNoHistoryEmpty();
                }
            }

            private void onMoreLoadComplete() throws Exception {
                Logger2.info("ChatHistoryUrlFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据完成。");
                if (UserPeerUtils.isListEmpty(ChatHistoryUrlFragment.this.messages)) {
                    showNoHistoryEmpty();
                }
            }
        });
    }

    /**
     * Picks a row layout for each message and fills the row's binding variables from the
     * fragment's state.
     */
    private ItemDataBinder<Message> createBinder() {
        return new ItemDataBinder<Message>() {

            @Override
            public int getLayoutRes(Message item) {
                return getLayoutIdFor(item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding bind, Message item, int position) {
                bindItem(bind, item, position);
            }

            // Service and announcement messages get their own layouts. Any other message goes left
            // when its sender differs from AuthBizApi's stored flag and right when it matches.
            public int getLayoutIdFor(Message message) {
                MessageType type = message.getType();
                if (type == MessageType.SERVICE) {
                    return R.layout.chat_system_msg_item;
                } else if (type == MessageType.ANNOUNCEMENT) {
                    return R.layout.chat_msg_announcement_item;
                } else {
                    if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
                        return R.layout.chat_msg_left_item;
                    } else {
                        return R.layout.chat_msg_right_item;
                    }
                }
            }

            public void bindItem(ViewDataBinding bind, Message message, int position) {
                // Numbers are the generated binding variable ids
                bind.setVariable(38, null);
                bind.setVariable(55, targetDate);
                bind.setVariable(45, message);
                bind.setVariable(16, peer);
                // The successor is looked up by position in the messages field.
                bind.setVariable(47, ChatUtils.getNextMessage(messages, position));
                bind.setVariable(41, false);
                bind.setVariable(46, null);
                bind.setVariable(35, !readOnly);
                bind.setVariable(12, community);
                // The community type name is bound only for group peers.
                if (peer.getPeerType() == PeerType.GROUP) {
                    bind.setVariable(9, DialogItemHelper.getCommunityTypeName(community));
                }
                // Padding is left unchanged when the list is empty.
                if (UserPeerUtils.isListEmpty(messages)) {
                    return;
                }
                // Every row gets twice targetPadding below it. The row at the last position, drawn
                // at the top of the reversed list, also gets twice targetPadding above it. If
                // targetPadding comes out as 10 px, the last row gets 20 px top and bottom, and
                // every other row gets 0 top and 20 bottom.
                int targetPadding = DensityUtils.dip2px(activity, 5);
                // Horizontal padding from the layout is kept. Top and bottom are rewritten on
                // every bind, so a recycled row does not keep the last row's top spacing.
                int left = bind.getRoot().getPaddingLeft();
                int right = bind.getRoot().getPaddingRight();
                int top;
                int bottom;
                if (position == messages.size() - 1) {
                    top = targetPadding * 2;
                    bottom = targetPadding * 2;
                } else {
                    top = 0;
                    bottom = targetPadding * 2;
                }
                bind.getRoot().setPadding(left, top, right, bottom);
            }
        };
    }

    private void setupViews() {
        calendarCV.setVisibility(View.GONE);
        calendarTV.setVisibility(View.GONE);
        // The list starts with the welcome placeholder and a running spinner. The swipe gesture is
        // disabled, so the spinner only reflects loads that the code starts.
        loadingSRFL.setColorSchemeColors(ContextCompat.getColor(activity, R.color.default_green_color));
        showWelcomeEmpty();
        loadingSRFL.setRefreshing(true);
        loadingSRFL.setEnabled(false);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        // In a reversed vertical layout, position 0 is drawn at the bottom and higher positions
        // above it. That is why the load-more trigger checks the last position.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        chatHistoryAllRV.setLayoutManager(layoutManager);
    }

    private void showWelcomeEmpty() {
        // The null guard skips drawing once the injector's reset has cleared the fields.
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        hideContentViews();
        // Old placeholder content is removed, so each call leaves exactly one empty view in the
        // container.
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        // Each placeholder builds a fresh EmptyView with the same text size and colours; the three
        // differ only in text and icon.
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View defaultEmptyView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        defaltEmptyViewWrapFl.addView(defaultEmptyView);
    }

    private void showNoHistoryEmpty() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        hideContentViews();
        // Unlike the welcome placeholder, this one stops the spinner, because loading has ended.
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View defaultEmptyView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.chat_history_no_url_history_text, R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.addView(defaultEmptyView);
    }

    private void showDataErrorEmpty() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        hideContentViews();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View defaultEmptyView = emptyView.createView();
        emptyView.showTextAndIcon(R.string.chat_history_data_error_text, R.drawable.common_defaultpage_3);
        defaltEmptyViewWrapFl.addView(defaultEmptyView);
    }

    private void hideContentViews() {
        // Also makes the placeholder container visible, so callers only need to fill it.
        calendarCV.setVisibility(View.GONE);
        chatHistoryAllRV.setVisibility(View.GONE);
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
        calendarCV.setVisibility(View.VISIBLE);
        chatHistoryAllRV.setVisibility(View.VISIBLE);
        // The calendar label shows today's date as yyyy-MM-dd, not the date of any loaded message.
        calendarTV.setText(DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
    }
}
