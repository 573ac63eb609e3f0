/*
 * Shows one conversation's message history around a given message, pages in older or newer
 * messages when the list settles at either end, reloads for a day picked in a date dialog, and
 * scrolls to a quoted original on request. activityCreate reads the peer and anchor from the
 * intent, builds a Peer, shows a welcome placeholder with a spinner, and asks MessageManager for
 * messages around the anchor. Results go into the messages field and a MessageListAdapter that is
 * built once, while empty or failed loads can swap the list and calendar card for a placeholder in
 * defaltEmptyViewWrapFl. The adapter, the messages field and the two paging flags are shared by
 * the initial load, paging, the date reload and the original-text lookup.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 聊天历史记录
 */
public class ChatRecordActivity extends BaseToolbarActivity implements ChatItemQuotedMessage.ViewOriginalTextListener {

    /**
     * These five view fields are package-private because ChatRecordActivity$$ViewInjector, in the
     * same package, assigns them in inject and nulls them in reset; the methods below that touch
     * them assume injection has already run.
     */
    RecyclerView            chatHistoryRV;
    SwipeRefreshLayout      loadingSRFL;
    MaterialCardView        calendarCV;
    TextView                calendarTV;
    FrameLayout             defaltEmptyViewWrapFl;

    /**
     * Created in initLayoutManager; the scroll listener asks it for the first and last completely
     * visible positions to decide when to page.
     */
    private LinearLayoutManager layoutManager;
    /**
     * peerId and groupHash come from the intent and default to 0; a 0 in either marks the intent
     * as invalid in parseIntent.
     */
    private int                     peerId;
    private long                    groupHash;
    /**
     * currentMessageTimeId picks the initial scroll position, while currentMessageRid anchors the
     * initial load and is handed to the adapter.
     */
    private long                    currentMessageTimeId;
    private long                    currentMessageRid;
    private CommunityVM             community;
    /**
     * hasCommunity becomes true only when the intent carries a non-empty community id; community
     * is then looked up by peerId and otherwise stays null.
     */
    private boolean                 hasCommunity;
    private Peer                    peer;
    private MessageListAdapter      adapter;
    /**
     * Latest loaded list; the initial load, the date reload and the original-text lookup read or
     * replace it, and a null or empty value here is what drives the empty-state views.
     */
    private List<Message>           messages;
    /**
     * Set when a paging request starts and cleared in doFinally, so another idle scroll at the
     * same edge cannot start a duplicate request while one is in flight.
     */
    private boolean                 topLoading;
    private boolean                 bottomLoading;

    // 日期选择
    private DatePickerDialog datePicker;
    /**
     * Filled by initYear just before the date picker is first built.
     */
    private int              year;
    private String           commId;
    /**
     * Built on the first search click and reused afterwards.
     */
    private Intent           searchIntent;
    /**
     * Reused for every date pick; onDateSet overwrites its date fields each time.
     */
    private Calendar         calendar          = Calendar.getInstance();
    /*选中的日期*/
    private long             selectedDayMillis = 0;
    /*所选日期的23:59:59所对应的时间，用于检索聊天历史记录*/
    private long             targetDayEndMillis;

    /**
     * Order matters: parseIntent fills peerId and hasCommunity before createPeer reads them, and
     * the views are set up before loadHistory so the welcome placeholder and spinner show while
     * the request runs. The initial day end is the start of the next day minus 1 ms: at 10:00,
     * adding 86,400,000 ms gives 10:00 tomorrow, its start of day is tomorrow's 00:00, and one
     * millisecond less is today's 23:59:59.999. onDateSet compares against this value.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.chat_record_activity);
        setToolbarLeftTextView(getString(R.string.chat_record_title_text));

        // 解析intent
        parseIntent();
        // 创建peer对象，方便调用接口
        peer = ChatUtils.createPeer(peerId, hasCommunity);
        // 今天的23:59:59所对应的时间
        targetDayEndMillis = DateUtils.getStartOfDay(System.currentTimeMillis() + 86400000L) - 1;

        // 初始化界面
        initViews();
        // 加载聊天历史记录
        loadHistory();
    }

    // 解析intent数据
    private void parseIntent() {
        // A missing intent, or a 0 peer id or group hash, shows the data-error placeholder and
        // returns early, so the search button is only installed for a valid intent.
        Intent intent = getIntent();
        if (intent == null) {
            showDataErrorView();
            return;
        }
        // Absent extras read as 0, which the check below treats the same as an explicit 0.
        peerId = intent.getIntExtra("peer_id_key", 0);
        groupHash = intent.getLongExtra("group_hash_key", 0L);
        currentMessageTimeId = intent.getLongExtra("current_message_time_id_key", 0L);
        currentMessageRid = intent.getLongExtra("current_message_rid_key", 0L);
        if (peerId == 0 || groupHash == 0) {
            showDataErrorView();
            return;
        }
        // The community id is only tested for text; the community itself is fetched by peerId, and
        // both stay unset when the extra is absent or empty.
        commId = intent.getStringExtra("comm id key");
        if (StringUtils.hasText(commId)) {
            hasCommunity = true;
            community = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
        }
        setToolbarFunctionDrawable(R.drawable.nav_icon_search); // 搜索图标
        setToolbarFunctionClicklistener(v -> onSearchClicked(v));
    }

    private void onSearchClicked(View v) {
        startActivity(getSearchIntent());
    }

    // 跳转到搜索界面的Intent
    private Intent getSearchIntent() {
        // Cached after the first call, so the extras hold peerId and groupHash as they were at the
        // first search click; both are set once in parseIntent.
        if (searchIntent != null) {
            return searchIntent;
        }
        searchIntent = new Intent(this, ChatSearchActivity.class);
        searchIntent.putExtra("peer_id_key", peerId);
        searchIntent.putExtra("group_hash_key", groupHash);
        return searchIntent;
    }

    // 加载聊天的历史记录
    private void loadHistory() {
        // onNext stores and shows the list, onError shows the no-history view, and onComplete
        // re-checks for emptiness so a stream that completes without emitting still ends on the
        // no-history view rather than the welcome one.
        MessageManager.getInstance()
                .loadHistoryAround(peer, currentMessageTimeId, currentMessageRid)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(messages -> onHistoryLoaded(messages), e -> onHistoryLoadError(e), () -> onHistoryLoadComplete());
    }

    /**
     * Stores the list in the shared field first, so onHistoryLoadComplete and the paging callbacks
     * see it; a null or empty list switches to the no-history placeholder and skips adapter setup.
     */
    private void onHistoryLoaded(List<Message> messages) throws Exception {
        this.messages = messages;

        if (UserPeerUtils.isListEmpty(this.messages)) {
            Logger2.info("ChatRecordActivity", "ChatRecordActivity 加载聊天历史数据成功。数据量为 0");
            showNoHistoryView();
            return;
        }
        Logger2.info("ChatRecordActivity", "ChatRecordActivity 加载聊天历史数据成功。数据量为：" + messages.size());
        // showContent swaps the placeholder for the list and calendar card and labels the calendar
        // with today's date; setupAdapter then builds the adapter if none exists yet.
        showContent();
        setupAdapter();

    }

    /**
     * Any failure ends on the no-history placeholder, which also stops the spinner.
     */
    private void onHistoryLoadError(Throwable e) throws Exception {
        Logger2.error("ChatRecordActivity", "ChatRecordActivity 加载聊天历史数据失败: " + e.getMessage());
        showNoHistoryView();
    }

    private void onHistoryLoadComplete() throws Exception {
        Logger2.info("ChatRecordActivity", "ChatRecordActivity 加载聊天历史数据完成。");
        if (UserPeerUtils.isListEmpty(this.messages)) {
            showNoHistoryView();
        }
    }

    // 列表适配器
    private void setupAdapter() {
        // Only the first call builds the adapter, the scroll listener and the initial scroll; the
        // adapter is handed the messages field and the anchor rid. Later calls leave the existing
        // adapter and its data untouched.
        if (adapter == null) {
            adapter = new MessageListAdapter(createMessageBinder(), messages, this, currentMessageRid);
            chatHistoryRV.setAdapter(adapter);
            // Stops the spinner started in initViews.
            loadingSRFL.setRefreshing(false);

            // 滚动监听
            chatHistoryRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Paging is only considered once scrolling has settled and the adapter has
                    // items, so flings and an empty list never trigger a request.
                    if (0 >= adapter.getItemCount() || newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    // The layout manager is reversed, so adapter position 0 is laid out at the
                    // bottom edge. This branch is checked first: when the whole list fits on
                    // screen both ends are visible and only the request for position 0 is made.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !topLoading) {
                        topLoading = true;
                        loadingSRFL.setRefreshing(true);
                        loadTopMessages();
                    }
                    else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1
                            && !bottomLoading) {
                        // Uses its own flag, so a load at this edge can run while one at the other
                        // edge is still pending.
                        bottomLoading = true;
                        loadingSRFL.setRefreshing(true);
                        loadBottomMessages();
                    }

                }

                //上拉加载
                private void loadTopMessages() {
                    // The date of the message at adapter position 0 bounds loadMessagesBefore, and
                    // the results are inserted at index 0, next to that message.
                    Message firstMsg = adapter.getMessages().get(0);
                    String tipsLog = "上拉加载更多 -> " + "最后一条搜索得到的消息内容为：" + firstMsg.getText()
                            + "时间为：" + firstMsg.getSortDate()
                            + ", rId为：" + firstMsg.getRId();
                    Logger2.debug("ChatRecordActivity", tipsLog);
                    // doFinally resets the flag and spinner after either completion or error, so a
                    // failed request does not block later loads at this edge.
                    MessageManager.getInstance()
                            .loadMessagesBefore(peer, firstMsg.getDate())
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> resetTopLoading())
                            .subscribe(messages -> appendTopMessages(messages),
                                    e -> onTopLoadError(e),
                                    () -> onTopLoadComplete());
                }

                private void resetTopLoading() throws Exception {
                    topLoading = false;
                    loadingSRFL.setRefreshing(false);
                }

                private void appendTopMessages(List<Message> messages) throws Exception {
                    adapter.insertMessages(messages, 0);
                }

                // messages here is the activity field, not the page just received, so the
                // placeholder only appears if the shared list is empty; a non-empty list stays on
                // screen after a failed page load.
                private void onTopLoadError(Throwable e) throws Exception {
                    Logger2.error("ChatRecordActivity", "ChatRecordActivity getTargetDateMoreMessageList 加载聊天历史数据失败: "
                            + e.getMessage());
                    if (UserPeerUtils.isListEmpty(messages)) {
                        showNoHistoryView();
                    }
                }

                private void onTopLoadComplete() throws Exception {
                    Logger2.info("ChatRecordActivity", "ChatRecordActivity getTargetDateMoreMessageList 加载聊天历史数据完成。");
                    if (UserPeerUtils.isListEmpty(messages)) {
                        showNoHistoryView();
                    }
                }

                //下拉加载
                private void loadBottomMessages() {
                    // oldSize is captured before the request, so the new messages go in at what
                    // was the end of the list when the request started. Example: with 20 items,
                    // index 19 supplies the date and the results are inserted at index 20.
                    List<Message> messages = adapter.getMessages();
                    int oldSize = messages.size();
                    Message lastMsg = messages.get(oldSize - 1);

                    String tipsLog = "下拉加载更多 -> " + "最后一条搜索得到的消息内容为：" + lastMsg.getText()
                            + "时间为：" + lastMsg.getSortDate()
                            + ", rId为：" + lastMsg.getRId();
                    Logger2.debug("ChatRecordActivity", tipsLog);
                    MessageManager.getInstance()
                            .loadMessagesAfter(peer, lastMsg.getDate())
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> resetBottomLoading())
                            .subscribe(loaded -> appendBottomMessages(oldSize, loaded),
                                    e -> onBottomLoadError(e),
                                    () -> onBottomLoadComplete());
                }

                private void resetBottomLoading() throws Exception {
                    bottomLoading = false;
                    loadingSRFL.setRefreshing(false);
                }

                private void appendBottomMessages(int oldSize, List<Message> messages) throws Exception {
                    adapter.insertMessages(messages, oldSize);
                }

                private void onBottomLoadError(Throwable e) throws Exception {
                    Logger2.error("ChatRecordActivity", "ChatRecordActivity getTargetDateMoreMessageList 加载聊天历史数据失败: "
                            + e.getMessage());
                    if (UserPeerUtils.isListEmpty(messages)) {
                        showNoHistoryView();
                    }
                }

                // As with the top edge, emptiness is judged on the activity's messages field
                // rather than on the page that was just appended.
                private void onBottomLoadComplete() throws Exception {
                    Logger2.info("ChatRecordActivity", "ChatRecordActivity getTargetDateMoreMessageList 加载聊天历史数据完成。");
                    if (UserPeerUtils.isListEmpty(messages)) {
                        showNoHistoryView();
                    }
                }

            });
            // 跳转到查找的位置
            int position = ChatUtils.findMessagePositionByTime(messages, currentMessageTimeId);
            // findMessagePositionByTime returns -1 when no message matches the anchor time, in
            // which case the list keeps its default position.
            if (position != -1) {
                chatHistoryRV.scrollToPosition(position);
            }

            // Registers this activity for the view-original-text callback handled in
            // onViewOriginalText.
            adapter.setQuotedListener(ChatRecordActivity.this);
        }
    }

    // 初始化UI
    private void initViews() {
        // 初始化下拉刷新控件
        loadingSRFL.setColorSchemeColors(ContextCompat.getColor(this, R.color.default_green_color));
        // 欢迎界面
        showWelcomeEmpty();
        // 初始化下拉刷新控件
        loadingSRFL.setRefreshing(true);
        // 初始化layoutManager
        initLayoutManager();
    }

    //初始化recyclerview的layoutmanage
    private void initLayoutManager() {
        // The third argument reverses the layout, so adapter position 0 sits at the bottom; the
        // scroll listener's edge checks rely on this.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true); //从列表底部开始排列
        chatHistoryRV.setLayoutManager(layoutManager);
    }

    /**
     * The adapter asks this binder for a layout per message and then fills the inflated binding;
     * peer, groupHash, community, peerId and messages are read at bind time, so their current
     * values are used.
     */
    private ItemDataBinder<Message> createMessageBinder() {
        return new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object data) {
                return resolveLayoutRes((Message) data);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object data, int position) {
                Message message = (Message) data;
                bindItem(binding, message, position);
            }

            public int resolveLayoutRes(Message message) {
                MessageType type = message.getType();
                int layout;
                // Service and announcement messages get their own layouts whoever sent them; every
                // other type is split by comparing the sender uid with AuthBizApi's stored flag,
                // left layout when they differ and right layout when they match.
                if (type == MessageType.SERVICE) {
                    layout = R.layout.chat_system_msg_item;
                }
                else if (type == MessageType.ANNOUNCEMENT) {
                    layout = R.layout.chat_msg_announcement_item;
                }
                else {
                    long senderId = message.getSenderUid();
                    if (senderId != AuthBizApi.getInstance().getStoredFlag()) {
                        layout = R.layout.chat_msg_left_item;
                    }
                    else {
                        layout = R.layout.chat_msg_right_item;
                    }
                }

                return layout;
            }

            // 按数据绑定变量的编号设置item的数据
            public void bindItem(ViewDataBinding binding, Message msg, int index) {
                // Variables are set by numeric binding id, so each number must match a variable id
                // declared by the item layouts; setVariable returns false for an id a layout does
                // not have. The next-message value is looked up in the shared messages list at
                // this index, so it depends on that list matching what the adapter shows.
                binding.setVariable(38, null);
                binding.setVariable(55, groupHash);
                binding.setVariable(45, msg);
                binding.setVariable(16, peer);
                binding.setVariable(47, ChatUtils.getNextMessage(messages, index));
                binding.setVariable(41, false);
                binding.setVariable(46, null);
                // Gets the inverse of hasCommunity, so it is true when no community id was passed
                // in the intent.
                binding.setVariable(35, !hasCommunity);
                binding.setVariable(12, community);
                // Only group peers receive the community type name and peer id; for other peer
                // types these two variables are left as they were.
                if (peer.getPeerType() == PeerType.GROUP) {
                    binding.setVariable(9, DialogItemHelper.getCommunityTypeName(community));
                    binding.setVariable(7, peerId);
                }
            }
        };
    }

    /**
     * Click target wired by the injector on calendarTV; the picker is built once on first use and
     * then shown on each click.
     */
    public void onViewClicked() {
        showDatePicker();
        datePicker.show(getSupportFragmentManager(), "ChatRecordActivity");
    }

    private void showDatePicker() {
        if (datePicker == null) {
            initYear();
            // Configured with the current year and the year before it plus MODE_ALL; the listener
            // forwards the picked year, month and day to onDateSet.
            datePicker = new DatePickerDialog().configure(year, year - 1, DatePickerMode.MODE_ALL);
            datePicker.setOnDateSetListener((year1, month, dayOfMonth) -> onDateSet(year1, month, dayOfMonth));
        }
    }

    private void onDateSet(int year, int month, int dayOfMonth) {
        // The picker's month is reduced by one because Calendar months are zero-based, so a picked
        // month 3 becomes Calendar month 2; hour, minute and second are set to 0.
        calendar.set(year, month - 1, dayOfMonth, 0, 0, 0);
        selectedDayMillis = calendar.getTimeInMillis();
        String selectedDay = DatetimeUtils.format(calendar.getTime(), "yyyy-MM-dd");
        calendarTV.setText(selectedDay);
        // 如果是同一天不再检索
        if (targetDayEndMillis != selectedDayMillis + 86400000L - 1) {
            // The new day end is the chosen day's midnight plus 86,400,000 ms minus 1, that day's
            // last millisecond, which is what loadTargetDateMessages receives as its bound.
            targetDayEndMillis = selectedDayMillis + 86400000L - 1;
            // Cleared before the request so onTargetDateComplete finds an empty list when nothing
            // was emitted and shows the empty-day view.
            messages = null;
            // The query passes an empty string and the day-end time; results go to
            // onTargetDateMessages, which replaces the adapter's data rather than inserting into
            // it.
            MessageManager.getInstance().loadTargetDateMessages(peer, "", targetDayEndMillis)
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(messages -> onTargetDateMessages(selectedDay, messages), e -> onTargetDateError(selectedDay, e),
                            () -> onTargetDateComplete(selectedDay));
        }
    }

    /**
     * A non-empty list restores the list and calendar card, an empty one shows the empty-day text
     * naming selectedDay; in both cases the adapter's data is replaced, so an empty result also
     * clears the rows.
     */
    private void onTargetDateMessages(String selectedDay, List<Message> targetDateMsgList) throws Exception {
        messages = targetDateMsgList;
        if (UserPeerUtils.isListEmpty(messages)) {
            showTargetDayEmpty(selectedDay);
        }
        else {
            defaltEmptyViewWrapFl.setVisibility(View.GONE);
            calendarCV.setVisibility(View.VISIBLE);
            chatHistoryRV.setVisibility(View.VISIBLE);
        }
        adapter.setMessages(targetDateMsgList);
        Logger2.info("ChatRecordActivity",
                "ChatRecordActivity getTargetDateFirstMessageList 加载" + selectedDay + "的历史数据为: "
                        + targetDateMsgList.size());

    }

    private void onTargetDateError(String selectedDay, Throwable e) throws Exception {
        Logger2.error("ChatRecordActivity", "ChatRecordActivity getTargetDateFirstMessageList 加载聊天历史数据失败: " + e.getMessage());
        showTargetDayEmpty(selectedDay);
    }

    private void onTargetDateComplete(String selectedDay) throws Exception {
        Logger2.info("ChatRecordActivity", "ChatRecordActivity getTargetDateFirstMessageList 加载聊天历史数据完成。");
        // 显示当天没有历史记录的界面
        if (UserPeerUtils.isListEmpty(messages)) {
            showTargetDayEmpty(selectedDay);
        }
    }

    //显示欢迎界面
    private void showWelcomeEmpty() {
        // Each placeholder method returns early if the frame is not injected; otherwise it clears
        // the frame and adds a fresh EmptyView, so placeholders never stack on top of each other.
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        // Unlike the other placeholders, the welcome view leaves the spinner alone, since
        // initViews starts it right after this call.
        hideContentViews();
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyViewHandler = new EmptyView(ChatRecordActivity.this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View contentView = defaultEmptyViewHandler.createView();
        defaultEmptyViewHandler.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        defaltEmptyViewWrapFl.addView(contentView);
    }

    // 进入聊天记录，聊天记录为空或获取失败，显示没有数据的View
    private void showNoHistoryView() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        hideContentViews();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyViewHandler = new EmptyView(ChatRecordActivity.this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View contentView = defaultEmptyViewHandler.createView();
        defaultEmptyViewHandler.showTextAndIcon(R.string.chat_history_no_history_text, R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.addView(contentView);
    }

    // 显示选择日期的当天没有历史记录
    private void showTargetDayEmpty(String selectedDay) {
        // Only the list is hidden and the calendar card is made visible, so another date can be
        // picked from the empty-day screen; the other placeholders hide the card.
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        chatHistoryRV.setVisibility(View.GONE);
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyViewHandler = new EmptyView(ChatRecordActivity.this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View contentView = defaultEmptyViewHandler.createView();
        defaultEmptyViewHandler.showMessage(getString(R.string.chat_history_target_day_no_history_text, selectedDay),
                R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.addView(contentView);
        calendarCV.setVisibility(View.VISIBLE);
    }

    // 跳转到该页面的intent信息缺失时显示的View
    private void showDataErrorView() {
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        hideContentViews();
        loadingSRFL.setRefreshing(false);
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView defaultEmptyViewHandler = new EmptyView(ChatRecordActivity.this, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        View contentView = defaultEmptyViewHandler.createView();
        defaultEmptyViewHandler.showTextAndIcon(R.string.chat_history_data_error_text, R.drawable.common_defaultpage_3);
        defaltEmptyViewWrapFl.addView(contentView);
    }

    private void hideContentViews() {
        // Hides both the calendar card and the list and shows the frame that the calling
        // placeholder method then fills.
        calendarCV.setVisibility(View.GONE);
        chatHistoryRV.setVisibility(View.GONE);
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        defaltEmptyViewWrapFl.setVisibility(View.GONE);
        calendarCV.setVisibility(View.VISIBLE);
        chatHistoryRV.setVisibility(View.VISIBLE);
        // Labels the calendar with today's date in yyyy-MM-dd, the same format onDateSet writes
        // after a pick.
        Date currentDay = new Date(System.currentTimeMillis());
        String selectedDay = DatetimeUtils.format(currentDay, "yyyy-MM-dd");
        calendarTV.setText(selectedDay);

    }

    private void initYear() {
        // Integer.valueOf throws NumberFormatException if the helper's year text is not a plain
        // integer.
        year = Integer.valueOf(AttendanceHelper.getCurrentYear());
    }

    // 点击查看原文
    @Override
    public void onViewOriginalText(long rId) {
        // The rid is searched in the shared messages list, whose indices are taken as adapter
        // positions; -1 means the quoted original is not among the loaded messages and a short
        // toast is shown instead.
        int index = ChatUtils.findIndexByRIdChecked(rId, messages);
        Logger2.info("ChatRecordActivity", "查找到消息的位置：" + index);
        if (index == -1) {
            CustomToast.makeText(this, getString(R.string.chat_view_original_text_not_find), Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.setHighlightRid(rId);
        // The scroll is posted to the list's message queue to run 100 ms later, so it runs after
        // the highlight has been set and the notifyDataSetChanged call below has been issued.
        chatHistoryRV.postDelayed(() -> scrollToIndex(index), 100); // 延迟一百毫秒后滚动到该消息
        adapter.notifyDataSetChanged();
    }

    private void scrollToIndex(int index) {
        chatHistoryRV.scrollToPosition(index);
    }
}
