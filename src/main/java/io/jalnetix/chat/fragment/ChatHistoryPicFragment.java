/*
 * Shows a peer's chat-history pictures in a four-column sticky-header grid, loading them when the
 * view is created and fetching older pages when scrolling settles on the last tile. onCreateView
 * binds the views, then checkActivity reads the host ChatHistoryActivity and its peer, and only
 * after that check passes do setupRefresh and loadData run. setupRefresh puts up the welcome
 * placeholder and spinner. loadData subscribes to the message stream, whose callbacks convert
 * messages into chatHistoryPicBeanList and then either show the no-pictures view or build the
 * grid. Tapping a tile opens ChatRecordActivity with a cached intent plus that item's time values.
 */
package io.jalnetix.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.activity.ChatRecordActivity;
import io.jalnetix.chat.adapter.HistoryPicAdapter;
import io.jalnetix.chat.connection.ChatHistoryPicBean;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.stickygridheaders.StickyGridHeadersGridView;
import io.jalnetix.common.util.EmptyViewUtil;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatHistoryPicFragment 聊天界面的图片记录界面
 */
public class ChatHistoryPicFragment extends BaseFragment {

    private static final String TAG = "ChatHistoryPicFragment";
    ///////////////////////////////////////////////////////////////////////////
    // 属性
    ///////////////////////////////////////////////////////////////////////////
    /** 查看聊天记录界面 gridview*/
    @InjectView(R.id.chatHistoryPicGV)
    StickyGridHeadersGridView chatHistoryPicGV;

    /** 刷新 */
    @InjectView(R.id.loadingSRFL)
    SwipeRefreshLayout loadingSRFL;

    /** 没有数据 */
    @InjectView(R.id.defaltEmptyViewWrapFl)
    FrameLayout defaltEmptyViewWrapFl;

    /**
     * Built on the first setupGridView call and reused afterwards; the scroll listener checks it
     * before paging.
     */
    private HistoryPicAdapter adapter;

    /**
     * Set by checkActivity from the host; stays null when the host is not a ChatHistoryActivity,
     * so loading must follow a passing check.
     */
    private Peer peer;

    private ChatHistoryActivity historyActivity;

    /** 是否加载更多*/
    private boolean loadingMore;
    /**
     * Built lazily by getRecordIntent and reused for every tap, so per-item extras are overwritten
     * by key, never cleared.
     */
    private Intent recordIntent;

    /** 没有更多数据*/
    private boolean noMoreData;

    /**
     * Recreated empty by each loadData call, filled by ChatUtils.appendPicItemsFromMessages,
     * indexed by position in onItemClick and sized by the scroll listener.
     */
    private List<ChatHistoryPicBean> chatHistoryPicBeanList;

    ///////////////////////////////////////////////////////////////////////////
    // 方法
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_history_fragment_pic, container, false);
        // Injection must come first, because checkActivity's error path writes into loadingSRFL
        // and defaltEmptyViewWrapFl.
        ButterKnife.inject(this, view);

        // On a wrong host only the error view is shown and nothing is loaded.
        if (!checkActivity()) {
            return view;
        }

        setupRefresh();
        loadData();

        return view;
    }

    private void setupRefresh() {
        loadingSRFL.setColorSchemeColors(ContextCompat.getColor(historyActivity, R.color.default_green_color));
        // Pull-to-refresh stays disabled; the layout serves only as a spinner that the load
        // callbacks switch off.
        loadingSRFL.setEnabled(false);

        // The welcome placeholder covers the grid until the first result arrives.
        showEmptyView();
        loadingSRFL.setRefreshing(true);
    }

    private void loadData() {
        chatHistoryPicBeanList = new ArrayList<>();
        // Ties the subscription to the activity's destruction and applies the shared schedulers;
        // each emitted list goes to handleHistoryData, an error to handleLoadError, completion to
        // onLoadComplete.
        MessageManager.getInstance()
                .getHistoryPicMessages(peer)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(historyActivity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::handleHistoryData, this::handleLoadError, this::onLoadComplete);
    }

    /**
     * 获取到消息队列的回调,遍历拼接chatHistoryPicBeanList
     */
    private void handleHistoryData(List messageList) throws Exception {
        // An empty batch shows the no-pictures view without touching the list.
        if (UserPeerUtils.isListEmpty(messageList)) {
            Logger2.info(TAG, "加载聊天历史图片数据成功。数据量为 0");
            showNoPicView();
            return;
        }

        // The converted list is checked again, because a non-empty batch can still yield zero
        // picture items and would otherwise leave the placeholder and spinner up.
        ChatUtils.appendPicItemsFromMessages(chatHistoryPicBeanList, messageList, peer);
        Logger2.info(TAG, "加载聊天历史图片数据成功。chatHistoryPicBeanList.size() = " + chatHistoryPicBeanList.size());
        if (UserPeerUtils.isListEmpty(chatHistoryPicBeanList)) {
            Logger2.info(TAG, "加载聊天历史图片数据成功。数据量为 0");
            showNoPicView();
            return;
        }

        // Hides placeholder and spinner before the grid is wired to the list.
        hideEmptyView();
        setupGridView();
    }

    private void handleLoadError(Throwable error) throws Exception {
        // Any failure ends in the no-pictures view, not the error view.
        Logger2.error(TAG, "加载聊天历史图片数据失败: " + error.toString());
        showNoPicView();
    }

    private void onLoadComplete() throws Exception {
        Logger2.info(TAG, "加载聊天历史图片数据完成。");
        // Covers a stream that completes without emitting, which would otherwise leave the welcome
        // placeholder and spinner showing.
        if (UserPeerUtils.isListEmpty(chatHistoryPicBeanList)) {
            showNoPicView();
        }
    }


    /**
     * 设置grideview
     */
    private void setupGridView() {
        // Each emission calls this again; the adapter is created only once, while the columns and
        // listeners are reapplied.
        if (adapter == null) {
            adapter = new HistoryPicAdapter(chatHistoryPicBeanList, historyActivity);
        }
        chatHistoryPicGV.setAdapter(adapter);
        chatHistoryPicGV.setNumColumns(4);
        chatHistoryPicGV.setOnItemClickListener(this::onItemClick);

        chatHistoryPicGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging stops for good once a page comes back empty.
                if (noMoreData) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                if (adapter.getCount() <= 0) {
                    return;
                }

                // Pages only when scrolling settles on the last item; e.g. with 20 items the last
                // visible position must reach 19, and loadingMore blocks a second request while
                // one is running.
                if (scrollState == SCROLL_STATE_IDLE &&
                        chatHistoryPicGV.getLastVisiblePosition() >=
                                chatHistoryPicBeanList.size() - 1 && !loadingMore) {
                    Logger2.info(TAG,
                            "加载更多。chatHistoryPicGV.getLastVisiblePosition() = " +
                            chatHistoryPicGV.getLastVisiblePosition() +
                            ", chatHistoryPicBeanList.size() - 1 = " +
                            (chatHistoryPicBeanList.size() - 1));

                    // The last item's timestamp becomes the range argument of the next request,
                    // passed with 0L as the final argument.
                    ChatHistoryPicBean lastPicBean =
                            chatHistoryPicBeanList.get(chatHistoryPicBeanList.size() - 1);
                    long timeRangeNum = lastPicBean.getTimestamp();
                    loadingMore = true;
                    loadingSRFL.setRefreshing(true);

                    MessageManager.getInstance()
                            .getMoreHistoryPicMessages(peer, timeRangeNum, 0L)
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> {
                                loadingMore = false;
                                loadingSRFL.setRefreshing(false);
                                Logger2.info(TAG, "doFinally 加载完成。");
                            })
                            .subscribe(moreMessageList -> {
                                Logger2.info(TAG, "加载得到 moreMessageList.size() = " + moreMessageList.size());
                                // An empty page toasts and sets noMoreData, which the listener
                                // checks first on every later scroll.
                                if (moreMessageList.size() == 0) {
                                    CustomToast.makeText(
                                            historyActivity,
                                            getString(R.string.chat_history_not_more),
                                            Toast.LENGTH_SHORT).show();
                                    noMoreData = true;
                                    return;
                                }

                                // A non-empty page keeps paging enabled.
                                noMoreData = false;
                                List<ChatHistoryPicBean> moreHistoryPicBeanList = new ArrayList<>();
                                ChatUtils.appendPicItemsFromMessages(
                                        chatHistoryPicBeanList, moreMessageList, peer);
                                adapter.prependItems(moreHistoryPicBeanList);
                            }, error -> {
                                // Errors are only logged; doFinally clears loadingMore, so the
                                // next idle scroll at the end retries.
                                Logger2.info(TAG, "error 加载失败。");
                            }, () -> Logger2.info(TAG, "complete 加载完成。"));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * item点击跳转到聊天记录界面
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into chatHistoryPicBeanList.
        Intent intent = getRecordIntent();
        ChatHistoryPicBean chatHistoryPicBean = chatHistoryPicBeanList.get(position);
        Logger2.info(
                TAG,
                "点击 跳转到消息界面 position = " + position +
                ", 消息 Rid = " +chatHistoryPicBean.getEndTime());

        // Adds the item's timestamp and end time on top of the peer extras that getRecordIntent
        // set once.
        intent.putExtra("current_message_time_id_key", chatHistoryPicBean.getTimestamp());
        intent.putExtra("current_message_rid_key", chatHistoryPicBean.getEndTime());
        startActivity(intent);
    }

    /**
     * 检查activity。确认从activity读取的参数是否合法
     */
    private boolean checkActivity() {
        // instanceof is also false when getActivity() returns null, which takes this error path
        // too.
        if (!(getActivity() instanceof ChatHistoryActivity)) {
            Logger2.error(
                    TAG,
                    "getActivity() 得到的不是 ChatHistoryActivity，数据设置就会不正常。显示异常视图。");
            showErrorView();

            return false;
        }

        historyActivity = (ChatHistoryActivity) getActivity();
        peer = historyActivity.getPeer();

        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 空视图相关
    ///////////////////////////////////////////////////////////////////////////
    private void showErrorView() {
        // Returns quietly when the wrap view is not bound.
        if (defaltEmptyViewWrapFl == null) {
            return;
        }

        showEmptyWrap();
        // Stops the spinner, since no load follows on this path.
        loadingSRFL.setRefreshing(false);
        // Clears any earlier placeholder so only one child is shown.
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(historyActivity,
                16,
                R.color.default_grey_text_color,
                R.color.wram_text_color);

        View emptyRootView = emptyView.createView();

        // Error text and icon differ from the ones showNoPicView uses.
        emptyView.showTextAndIcon(
                R.string.chat_history_data_error_text,
                R.drawable.common_defaultpage_3);

        defaltEmptyViewWrapFl.addView(emptyRootView);
    }


    /**
     * Welcome placeholder shown during the initial load; unlike the other two placeholders it
     * leaves the spinner running.
     */
    private void showEmptyView() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }

        showEmptyWrap();
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

        // The old animator is cancelled before emptyAnimator is replaced by the new page's
        // animator.
        cancelEmptyAnimator();
        EmptyViewUtil.EmptyEntity emptyEntity = EmptyViewUtil.generateEmptyViewPage1(
                activity,
                16,
                R.color.default_grey_text_color,
                R.color.wram_text_color,
                R.string.dialogs_welcome_to_jalnetix
        );

        View emptyRootView = emptyEntity.getEmtpy();
        emptyAnimator = emptyEntity.getAnimator();

        defaltEmptyViewWrapFl.addView(emptyRootView);
    }

    /**
     * End state for no pictures or a failed load, so the spinner is stopped here.
     */
    private void showNoPicView() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }

        showEmptyWrap();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(historyActivity,
                16,
                R.color.default_grey_text_color,
                R.color.wram_text_color);
        View emptyRootView = emptyView.createView();

        emptyView.showTextAndIcon(
                R.string.chat_history_no_pic_history_text,
                R.drawable.common_defaultpage_5);

        defaltEmptyViewWrapFl.addView(emptyRootView);
    }

    /**
     * Has no null guard, so it relies on injection having succeeded; handleHistoryData calls it
     * only once the list is non-empty.
     */
    private void hideEmptyView() {
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
    }

    private void showEmptyWrap() {
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
    }

    
    /**
     * Lazily builds the ChatRecordActivity intent carrying the conversation ids from
     * historyActivity, then caches it.
     */
    private Intent getRecordIntent() {
        // The cached intent still holds the previous tap's time extras until onItemClick
        // overwrites them.
        if (recordIntent != null) {
            return recordIntent;
        }

        recordIntent = new Intent(historyActivity, ChatRecordActivity.class);
        recordIntent.putExtra("comm id key", historyActivity.getCommId());
        recordIntent.putExtra("peer_id_key", historyActivity.getPeerId());
        recordIntent.putExtra("group_hash_key", historyActivity.getGroupHash());

        return recordIntent;
    }
}
