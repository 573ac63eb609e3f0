/*
 * Shows AtMeMessage items from AtMeMessageService in a pull-to-refresh list and opens the matching
 * chat when one is tapped. onCreate starts the spinner and loadInitialMessages. The first
 * non-empty batch is stored in messages, and setupRecyclerView builds the adapter, so refresh only
 * has a list to update after that. A pull fetches the latest messages and inserts new ones at the
 * top. Scrolling to the last row fetches older ones by that row's send time and appends them, with
 * loadingMore guarding the request. One FrameLayout overlay shows either the empty hint or a retry
 * error view.
 */
package io.jalnetix.mine.activity;

import android.content.Intent;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draranex.android.widget.EmptyView;

import io.reactivex.functions.Consumer;
import io.jalnetix.R;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.util.ChatPeerUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.util.ListConvertUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.RightSlideBackLayout;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.sdk.api.biz.message.AtMeMessageService;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

import java.util.List;

public class AnteMeMessageActivity extends BaseActivity implements OnItemClickHandler{

    @InjectView(R.id.anteMeMessageRV)
    RecyclerView anteMeMessageRV;

    @InjectView(R.id.chatMessageFragmentEmptyView)
    FrameLayout chatMessageFragmentEmptyView;

    /**
     * Assigned together with adapter in setupRecyclerView, so a non-null adapter means this
     * listener is registered.
     */
    private RecyclerView.OnScrollListener scrollListener ;

    /**
     * Stays null until a non-empty batch arrives. Its null state gates the refresh listener and
     * the cleanup in onDestroy.
     */
    private BindingRecyclerViewAdapter adapter ;

    /**
     * Holds the first batch. Load-more rebinds it to the adapter's item list before reading the
     * last send time.
     */
    private List<AtMeMessage> messages ;

    /**
     * True while a load-more request is in flight, so further idle-scroll events at the bottom do
     * not start a second one. doFinally resets it on success, error or disposal.
     */
    private boolean loadingMore = false ;

    @InjectView(R.id.anteMeMessageRSL)
    RightSlideBackLayout anteMeMessageRSL;


    @InjectView(R.id.atMeMessageRefreshLayout)
    SwipeRefreshLayout atMeMessageRefreshLayout;

    @Override
    public void onItemClick(Object o) {
        // The adapter only ever holds AtMeMessage items, so this cast matches what
        // setupRecyclerView binds.
        openChat((AtMeMessage) o) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_ante_me_message_activity);
        // Must run before anything touches the injected fields, since every call below uses them.
        ButterKnife.inject(this);
        anteMeMessageRSL.setActivity(this);
        setupToolbar();
        // Leaves the spinner running as the indicator for the first load. It is stopped by
        // loadInitialMessages' success path, by showEmptyView or by showErrorView.
        setupRefreshLayout() ;
        loadInitialMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking adapter rather than scrollListener is enough, because both are assigned in
        // setupRecyclerView. Nulling adapter also makes any later refresh callback return early.
        if (adapter != null){
            anteMeMessageRV.removeOnScrollListener(scrollListener);
            adapter = null ;
        }
    }

    private void setupToolbar(){
        setToolbarLeftTextView(getString(R.string.mine_item_aite_me), R.drawable.common_icon_return_1) ;
    }

    public void setupRefreshLayout() {
        atMeMessageRefreshLayout.setVisibility(View.VISIBLE);
        atMeMessageRefreshLayout.setRefreshing(true);
        atMeMessageRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        atMeMessageRefreshLayout.setEnabled(true);
        atMeMessageRefreshLayout.setOnRefreshListener(() -> {
            // Before the first non-empty load there is no list to update, so a pull does nothing
            // here.
            if (adapter == null) return ;
            atMeMessageRefreshLayout.setRefreshing(true);
            loadLatestMessages();
        });
    }

    private void loadLatestMessages(){
        AtMeMessageService.getInstance().fetchLatestAtMeMessages().compose(CommonRxLifeCycle.schedulers()).subscribe((Consumer<List>) result -> {
            // An empty fetch means nothing new. The spinner is stopped and the no-more toast shown
            // only when a refresh was in progress.
            if (result.size() == 0){
                if(atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing())
                {
                    atMeMessageRefreshLayout.setRefreshing(false);
                    CustomToast.makeText(AnteMeMessageActivity.this, getString(R.string.ante_me_message_no_more), 0).show();
                }
                return ;
            }
            // There is no earlier data, as after an empty first load or a retry from the error
            // view. The result becomes the first batch, and the list is built if needed.
            if (messages == null || messages.size() == 0){
                messages = result ;
                if (adapter == null){
                    setupRecyclerView();
                    if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) atMeMessageRefreshLayout.setRefreshing(false);
                }
                hideEmptyView();
                return ;
            }
            hideEmptyView();

            // The entries ListConvertUtils.getDifferentList yields for result compared with
            // messages go in at index 0, the top of the list.
            List<AtMeMessage> diff = ListConvertUtils.getDifferentList(result,messages);

            adapter.addDatas(diff, 0);
            // Scrolling to the top only when a refresh was running brings the inserted rows into
            // view after a user pull.
            if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) {
                atMeMessageRefreshLayout.setRefreshing(false);
                anteMeMessageRV.scrollToPosition(0);
            }
        },(Consumer<Throwable>) throwable -> {
            // On failure the overlay switches to the retry view, whose action calls this method
            // again.
            showErrorView();
            Logger.e("获取@我的消息的时候出错: " + throwable.toString()) ;
            if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) atMeMessageRefreshLayout.setRefreshing(false);
        },() -> {
            // Completion also stops the spinner, which covers a stream that ends without emitting.
            if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) atMeMessageRefreshLayout.setRefreshing(false);
        });
    }

    private void loadInitialMessages() {
        // For the first load, an empty list shows the empty hint. A non-empty one becomes messages
        // and builds the list.
        AtMeMessageService.getInstance().getAtMeMessages().compose(CommonRxLifeCycle.schedulers()).subscribe((Consumer<List>) result -> {
            if (result.size() == 0){
                showEmptyView() ;
                return ;
            }
            messages = result ;
            if (adapter == null){
                setupRecyclerView();
                if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) atMeMessageRefreshLayout.setRefreshing(false);
            }
        },(Consumer<Throwable>) throwable -> {
            showErrorView();
            Logger.e("获取@我的消息的时候出错: " + throwable.toString()) ;
        },() -> showEmptyView());
    }

    private void setupRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        // Every item is treated as an AtMeMessage. bindMessage hands it to the row binding, and
        // messageLayoutRes ignores it, so all rows share one layout.
        ItemDataBinder itemBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object o) {
                return messageLayoutRes((AtMeMessage) o);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object data, int position) {
                bindMessage(binding, (AtMeMessage) data, position);
            }

            public void bindMessage(ViewDataBinding binding, AtMeMessage message, int pos) {
                binding.setVariable(8, message);
            }

            public int messageLayoutRes(AtMeMessage message) {
                return R.layout.ante_me_message_item ;
            }
        } ;

        adapter = new BindingRecyclerViewAdapter(itemBinder);
        ChatItemAnimator animator = new ChatItemAnimator();
        // Turns off the cross-fade RecyclerView plays when an item changes.
        animator.setSupportsChangeAnimations(false);
        anteMeMessageRV.setItemAnimator(animator);
        anteMeMessageRV.setHasFixedSize(false);
        anteMeMessageRV.setLayoutManager(layoutManager);
        anteMeMessageRV.setAdapter(adapter);
        // Data is set after the adapter is attached. The click handler is this activity, which
        // forwards to openChat.
        adapter.setDatas(messages);
        adapter.setOnItemClickHandler(this);
        scrollListener = new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list is non-empty, scrolling has stopped and the last
                // row is visible. For example, with 20 items and last visible position 19, 19 + 1
                // equals 20, so a request starts.
                if (AnteMeMessageActivity.this.adapter.getItemCount() > 0 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == AnteMeMessageActivity.this.adapter.getItemCount()
                        && !loadingMore) {
                    loadingMore = true;
                    Logger.e("AnteMeMessageActivity","加载更多。。现在总数为："+AnteMeMessageActivity.this.adapter.getItemCount()) ;
                    // Captured so the appended rows go in at the count seen when the request
                    // started. With 20 items they start at index 20, right after the row whose
                    // send time was used.
                    final int currentCount = AnteMeMessageActivity.this.adapter.getItemCount() ;

                    // The adapter's items are read afresh because refreshes may have inserted rows
                    // since messages was set. The last one, at index currentCount - 1, supplies
                    // the send-time bound.
                    messages = AnteMeMessageActivity.this.adapter.getItems() ;
                    AtMeMessageService.getInstance()
                            .getAtMeMessagesInRange(messages.get(currentCount - 1).getSendTime(), 0L)
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> loadingMore = false)
                            .subscribe(((Consumer<List>) list1 -> {
                                AnteMeMessageActivity.this.adapter.addDatas(list1, currentCount);
                            }), (Consumer<Throwable>) throwable -> Logger.e("AnteMeMessageActivity", "加载更多出错: " + throwable.toString()));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        } ;
        anteMeMessageRV.addOnScrollListener(scrollListener);
    }

    public void openChat(AtMeMessage atMeMessage){
        Logger.e("AnteMeMessageActivity",atMeMessage.getMessageRId()+", " + atMeMessage.getPeer().getPeerId() + "," + atMeMessage.getSendUId() + ", " + atMeMessage.getMessageContent() );
        Intent intent = new Intent(this, ChatActivity.class);
        // The peer id is converted through ChatPeerUtils to the unique id that ChatActivity
        // receives. The two other extras mark the launch as coming from a message search and carry
        // this message's send time.
        intent.putExtra("dialog_to_chat_peer_id", ChatPeerUtils.getPeer(atMeMessage.getPeer().getPeerId()).getUnuqueId());
        intent.putExtra("intent_extras_of_is_search_message", true) ;
        intent.putExtra("intent_extras_of_is_search_message_of_date", atMeMessage.getSendTime()) ;
        startActivity(intent);
    }

    private void showEmptyView() {
        // Injected views are null after reset, so both overlay builders return early then.
        if (chatMessageFragmentEmptyView == null) return;

        if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) {
            atMeMessageRefreshLayout.setRefreshing(false);
        }

        // Old overlay content is removed first so repeated calls do not stack empty or error
        // views.
        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);

        EmptyView emptyStateBuilder = new EmptyView(this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View emptyView = emptyStateBuilder.createView();
        emptyStateBuilder.showTextAndIcon(R.string.ante_me_message_empty_hint_text, R.drawable.common_defaultpage_5);
        chatMessageFragmentEmptyView.addView(emptyView);
    }

    public void hideEmptyView() {
        if (chatMessageFragmentEmptyView == null) {
            return;
        }

        // An overlay that is already hidden returns before the spinner is touched.
        if (chatMessageFragmentEmptyView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) {
            atMeMessageRefreshLayout.setRefreshing(false);
        }

        // Hides whatever the overlay holds, including the error view, since both states share this
        // container.
        chatMessageFragmentEmptyView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        if (chatMessageFragmentEmptyView == null) {
            return;
        }

        chatMessageFragmentEmptyView.setVisibility(View.GONE);
        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);

        if (atMeMessageRefreshLayout != null && atMeMessageRefreshLayout.isRefreshing()) {
            atMeMessageRefreshLayout.setRefreshing(false);
        }

        EmptyView emptyStateBuilder = new EmptyView(this, 16,
                R.color.default_grey_text_color, R.color.primary_color_app);
        View emptyView = emptyStateBuilder.createView();
        // Retry goes through loadLatestMessages, which builds the list itself when messages is
        // still empty.
        emptyStateBuilder.showWithAction(R.string.no_data_of_good_employees,
                R.drawable.common_defaultpage_2, R.string.empty_view_retry,
                v -> loadLatestMessages());
        chatMessageFragmentEmptyView.addView(emptyView);
    }
}
