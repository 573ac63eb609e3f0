/*
 * Shows a peer's tagged message history in a reversed vertical list, loading the newest page when
 * the view is created and older pages when the user scrolls to the end. onCreateView injects the
 * views, copies peer, chat and community settings from the hosting ChatHistoryActivity, prepares
 * the spinner and layout manager, then starts the first load. Rx callbacks switch between the list
 * and a wrapper frame that holds one of three placeholder screens. A scroll listener pages further
 * back from the oldest loaded message's date, guarded by a loadingMore flag. An item binder picks
 * each row's layout and sets its bound variables and spacing.
 */
package io.jalnetix.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

import java.util.List;

public class ChatHistoryTagsFragment extends BaseFragment {

    /**
     * These three fields are filled by the generated injector in onCreateView and nulled by its
     * reset.
     */
    FrameLayout defaltEmptyViewWrapFl;
    RecyclerView chatHistoryAllTagRV;
    SwipeRefreshLayout loadingSRFL;


    /**
     * This field and the six below it are copied from the host in resolveActivity. The load and
     * bind paths read them, so they hold values only after it returns true.
     */
    private ChatHistoryActivity activity;
    private Peer peer;
    private String title;
    private int mode;
    private CommunityVM community;
    private boolean readOnly;
    private long chatId;
    /**
     * Upper bound for the first query, set in initLoading. Now plus 86400000 ms is a moment
     * tomorrow; the start of that day minus 1 ms is the last millisecond of today.
     */
    private long endDate;
    /**
     * Result of the first load, passed to the adapter. The binder's next-message lookup, its
     * last-index padding and the empty checks all read this list.
     */
    private List<Message> messages;
    private MessageListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * True while an older page is being fetched, so further scroll-to-end events are ignored until
     * resumeLoading clears it.
     */
    private boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_history_fragment_tags, container, false);
        // Injection has to come first, because initLoading and the placeholder helpers dereference
        // the view fields.
        ButterKnife.inject(this, view);

        // For a host of the wrong type the error placeholder is already shown and no load starts,
        // since peer and the other copied values are still unset.
        if (!resolveActivity()) {
            return view;
        }

        initLoading();

        // initLoading must run before this call, because it sets endDate and the layout manager
        // that the query and the scroll listener depend on.
        requestHistory();

        return view;
    }

    private void initLoading() {
        // 初始化下拉刷新控件
        loadingSRFL.setColorSchemeColors(ContextCompat.getColor(activity, R.color.default_green_color));
        showWelcomeEmpty();
        // The spinner runs during the first load, but the pull gesture is disabled. It serves only
        // as an indicator; the scroll listener triggers paging.
        loadingSRFL.setRefreshing(true);
        loadingSRFL.setEnabled(false);
        initLayoutManager();

        // 往后一天：包含今天
        endDate = DateUtils.getStartOfDay(System.currentTimeMillis() + 86400000L) - 1L;
    }


    private void requestHistory() {
        // Requests the newest tagged messages for the peer up to endDate, applies the app's
        // schedulers transformer and handles data, failure and completion in three callbacks.
        MessageTagManager.getInstance().loadLatestMessages(peer, "", endDate)
                .compose(CommonRxLifeCycle.schedulers()).subscribe(
                this::onHistoryLoaded,
                this::onHistoryError,
                this::onHistoryComplete
        );
    }

    /**
     * The raw list from the stream becomes the message list. A result that isListEmpty reports as
     * empty switches to the no-tag placeholder and returns; otherwise the list is revealed and the
     * adapter built.
     */
    private void onHistoryLoaded(List list) throws Exception {
        messages = list;

        if (UserPeerUtils.isListEmpty(messages)) {
            Logger2.info("ChatHistoryTagsFragment", "ChatHistoryActivity \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u6210\u529f\u3002\u6570\u636e\u91cf\u4e3a 0");
            showNoTagEmpty();
            return;
        }
        Logger2.info("ChatHistoryTagsFragment", "ChatHistoryActivity \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u6210\u529f\u3002\u6570\u636e\u91cf\u4e3a\uff1a" + list.size());

        showContent();
        showMessages();
    }

    /**
     * A failed first load falls back to the same placeholder as an empty result, which also stops
     * the spinner.
     */
    private void onHistoryError(Throwable throwable) throws Exception {
        Logger2.error("ChatHistoryTagsFragment", "ChatHistoryActivity \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u5931\u8d25: " + throwable.toString());
        showNoTagEmpty();
    }

    private void onHistoryComplete() throws Exception {
        Logger2.info("ChatHistoryTagsFragment", "ChatHistoryActivity \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u5b8c\u6210\u3002");
        // If the stream completes without emitting, messages is never set, so the placeholder is
        // shown here too; after a non-empty page nothing changes.
        if (UserPeerUtils.isListEmpty(messages)) {
            showNoTagEmpty();
        }
    }


    /**
     * Creates the adapter over the current messages, stops the spinner and jumps to position 0,
     * which the reversed layout draws at the bottom.
     */
    private void showMessages() {

        ItemDataBinder<Message> msgItemDataBind = createBinder();
        adapter = new MessageListAdapter(msgItemDataBind, messages, activity, 0L);
        chatHistoryAllTagRV.setAdapter(adapter);

        loadingSRFL.setRefreshing(false);
        chatHistoryAllTagRV.scrollToPosition(0);

        chatHistoryAllTagRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging starts only when scrolling has settled and the last adapter position is
                // fully visible. The non-empty check keeps getItemCount() - 1 and the later
                // get(addPosition - 1) from reaching -1.
                if (adapter.getItemCount() > 0) {
                    // 是否滑动到底部
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && layoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount() - 1)) {

                        if (loadingMore) {
                            return;
                        }

                        // Flag and spinner are set before the request goes out, so overlapping
                        // triggers are dropped until doFinally resets both.
                        loadingMore = true;
                        loadingSRFL.setRefreshing(true);

                        // 最后一条数据的时间戳为 endDate 加载更多
                        List<Message> repliesList = adapter.getMessages();
                        // Example: with 20 messages loaded, addPosition is 20, the older page is
                        // inserted from index 20 on, and message 19 supplies the date cursor.
                        int addPosition = repliesList.size(); // 要添加的位置
                        Message lastMessage = repliesList.get(addPosition - 1); // 最后一条

                        Logger2.debug("ChatHistoryTagsFragment", "\u4e0b\u62c9\u52a0\u8f7d\u66f4\u591a -> \u6700\u540e\u4e00\u6761\u641c\u7d22\u5f97\u5230\u7684\u6d88\u606f\u5185\u5bb9\u4e3a\uff1a" + lastMessage.getText() + "\u65f6\u95f4\u4e3a\uff1a" + lastMessage.getSortDate() + ", rId\u4e3a\uff1a" + lastMessage.getRId());

                        // Fetches messages before the last loaded message's date. addPosition is
                        // captured when the request starts. doFinally runs after completion, error
                        // or disposal, so the flag and spinner are reset in each case.
                        MessageTagManager.getInstance().loadMessagesBefore(peer, "", lastMessage.getDate(), 0L)
                                .compose(CommonRxLifeCycle.schedulers())
                                .doFinally(this::resumeLoading)
                                .subscribe(list -> appendMessages(addPosition, list), this::onMoreError, this::onMoreComplete);
                    }
                }
            }

            private void resumeLoading() throws Exception {
                loadingMore = false;
                loadingSRFL.setRefreshing(false);
            }

            // Each emitted page goes to the adapter at the index captured when the request
            // started.
            private void appendMessages(int addPosition, List list) throws Exception {
                adapter.insertMessages(list, addPosition);
            }

            // A failed page is only logged; the placeholder appears only if messages is empty.
            private void onMoreError(Throwable throwable) throws Exception {
                Logger2.error("ChatHistoryTagsFragment", "ChatHistoryActivity getTargetDateMoreMessageList \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u5931\u8d25: " + throwable.toString());
                if (UserPeerUtils.isListEmpty(messages)) {
                    showNoTagEmpty();
                }
            }

            private void onMoreComplete() throws Exception {
                Logger2.info("ChatHistoryTagsFragment", "ChatHistoryActivity getTargetDateMoreMessageList \u52a0\u8f7d\u804a\u5929\u5386\u53f2\u6570\u636e\u5b8c\u6210\u3002");
                if (UserPeerUtils.isListEmpty(messages)) {
                    showNoTagEmpty();
                }
            }
        });

    }

    /**
     * The binder is anonymous, so its methods read the fragment's messages, peer, chatId,
     * community, mode and readOnly fields each time a row binds.
     */
    private ItemDataBinder<Message> createBinder() {
        return new ItemDataBinder() {

            @Override
            public int getLayoutRes(Object itemModel) {
                return getLayoutForMessage((Message) itemModel);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object itemModel, int position) {
                Message message = (Message) itemModel;
                bindItem(binding, message, position);
            }

            // SERVICE and ANNOUNCEMENT messages get their own layouts. Any other type uses the
            // left layout when its sender uid differs from getStoredFlag() and the right one when
            // they match.
            public int getLayoutForMessage(Message message) {
                int layoutRes;

                MessageType type = message.getType();

                if (type == MessageType.SERVICE) {
                    layoutRes = R.layout.chat_system_msg_item;
                } else if (type == MessageType.ANNOUNCEMENT) {
                    layoutRes = R.layout.chat_msg_announcement_item;
                } else {

                    if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
                        layoutRes = R.layout.chat_msg_left_item;
                    } else {
                        layoutRes = R.layout.chat_msg_right_item;
                    }
                }
                return layoutRes;
            }

            // Sets the binding variables by generated id on every bind, including the following
            // message from ChatUtils.getNextMessage and the negation of readOnly. The two extra
            // variables are set only when the peer type is GROUP.
            public void bindItem(ViewDataBinding binding, Message message, int pos) {
                binding.setVariable(38, null);
                binding.setVariable(55, chatId);
                binding.setVariable(45, message);
                binding.setVariable(16, peer);
                binding.setVariable(47, ChatUtils.getNextMessage(messages, pos));
                binding.setVariable(41, false);
                binding.setVariable(46, null);
                binding.setVariable(35, !readOnly);
                binding.setVariable(12, community);
                if (peer.getPeerType() == PeerType.GROUP) {
                    binding.setVariable(9, DialogItemHelper.getCommunityTypeName(community));
                    binding.setVariable(7, mode);
                }

                // With no messages the padding step is skipped, since lastIndex would be -1.
                if (UserPeerUtils.isListEmpty(messages)) {
                    return;
                }

                // 间隔的5, 头和尾 2*间隔
                int unitBetweenPadding = DensityUtils.dip2px(activity, 5.0F);
                // Left and right padding are kept from the row's root; only top and bottom change.
                // Example: if 5dp is 10px, the row at lastIndex gets 20px above and below, and
                // every other row gets 0 above and 20px below. The reversed layout draws the
                // highest position at the top, so only that row needs space above.
                int left = binding.getRoot().getPaddingLeft();
                int right = binding.getRoot().getPaddingRight();
                int top, bottom;
                int lastIndex = messages.size() - 1;
                if (pos == lastIndex) { //最后一个
                    top = bottom = 2 * unitBetweenPadding;
                } else {
                    top = 0;
                    bottom = 2 * unitBetweenPadding;
                }

                binding.getRoot().setPadding(left, top, right, bottom);
            }
        };
    }




    private void initLayoutManager() {
        // reverseLayout draws position 0 at the bottom and higher positions above it, so reaching
        // the last position means scrolling toward the top.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        chatHistoryAllTagRV.setLayoutManager(layoutManager);
    }


    /**
     * If getActivity() is not a ChatHistoryActivity, including when it is null, this shows the
     * error placeholder and returns false; otherwise it copies the host values once and returns
     * true.
     */
    private boolean resolveActivity() {
        if (!(getActivity() instanceof ChatHistoryActivity)) {
            Logger2.error("ChatHistoryTagsFragment", "getActivity() \u5f97\u5230\u7684\u4e0d\u662f ChatHistoryActivity\uff0c\u6570\u636e\u8bbe\u7f6e\u5c31\u4f1a\u4e0d\u6b63\u5e38\u3002\u663e\u793a\u5f02\u5e38\u89c6\u56fe\u3002");
            showDataError();
            return false;
        }
        activity = (ChatHistoryActivity) getActivity();
        peer = activity.getPeer();
        chatId = activity.getGroupHash();
        mode = activity.getPeerId();
        community = activity.getCommunity();
        title = activity.getCommId();
        readOnly = activity.isInCommunity();
        return true;
    }

    /**
     * The three placeholder methods follow one pattern: return if the frame was not injected, hide
     * the list, replace the frame's children with a fresh view and show the frame. This one leaves
     * the spinner running, unlike the other two.
     */
    private void showWelcomeEmpty() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        showLoadingState();
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = defaultEmptyView.createView();
        defaultEmptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        defaltEmptyViewWrapFl.addView(view);
    }

    /**
     * Used for empty results, failed loads and empty completion.
     */
    private void showNoTagEmpty() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        showLoadingState();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = defaultEmptyView.createView();
        defaultEmptyView.showTextAndIcon(R.string.chat_history_no_tag_history_text, R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.addView(view);
    }

    /**
     * Shown when the host activity is of the wrong type.
     */
    private void showDataError() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        showLoadingState();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = defaultEmptyView.createView();
        defaultEmptyView.showTextAndIcon(R.string.chat_history_data_error_text, R.drawable.common_defaultpage_3);
        defaltEmptyViewWrapFl.addView(view);
    }

    /**
     * Hides the list and shows the placeholder frame but leaves the spinner alone; callers set it
     * themselves.
     */
    private void showLoadingState() {
        chatHistoryAllTagRV.setVisibility(View.GONE);
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLoadingState once the first page has data.
     */
    private void showContent() {
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
        chatHistoryAllTagRV.setVisibility(View.VISIBLE);
    }


}
