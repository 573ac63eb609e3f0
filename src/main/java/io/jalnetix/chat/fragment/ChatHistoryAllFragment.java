/*
 * Shows a peer's chat history as a reversed list, loads more at either end, and can jump to a
 * chosen day. onCreateView binds the views, copies the peer and related values from the hosting
 * ChatHistoryActivity, shows a welcome placeholder under a spinning refresh layout, then requests
 * the initial messages. The first non-empty result builds the adapter and a scroll listener that
 * pages in more messages whenever either end of the list is fully visible. A date picked from the
 * calendar label replaces the list with that day's messages. The adapter binder, the paging
 * callbacks and the quoted-message lookup all share the messages field.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatHistoryAllFragment extends BaseFragment implements ChatItemQuotedMessage.ViewOriginalTextListener {

	FrameLayout defaltEmptyViewWrapFl;

	RecyclerView chatHistoryAllRV;

	SwipeRefreshLayout loadingSRFL;

	TextView calendarTV;

	MaterialCardView calendarCV;

	/**
	 * Set only by checkActivity. When the host is not a ChatHistoryActivity it stays unset and no
	 * loading starts.
	 */
	private ChatHistoryActivity activity;

	private Peer peer;

	/**
	 * Copied from activity.isInCommunity(); the binder passes its negation to the item layouts.
	 */
	private boolean restricted;

	private int mode;

	private long anchorId;

	private CommunityVM communityViewModel;

	private LinearLayoutManager layoutManager;

	private DatePickerDialog datePickerDialog;

	private String keyword;

	/**
	 * Last millisecond of the day being shown. At start it is the start of tomorrow minus one,
	 * which is the end of today. onDateSelected compares against it so that picking the same day
	 * does not reload.
	 */
	private long todayEndTime;

	/**
	 * Guard flags for the two paging directions, here and in loadingOlder. Each is set when a
	 * request starts and cleared in doFinally, so another idle scroll at the same end does not
	 * start a duplicate request.
	 */
	private boolean loadingNewer;

	private boolean loadingOlder;

	/**
	 * The list currently shown. Both the initial load and a day load replace it whole, and it is
	 * set to null while a day load is pending.
	 */
	private List<Message> messages;

	private MessageListAdapter adapter;

	/**
	 * Start of the day last picked in the calendar, in milliseconds. It is 0 until a date is
	 * chosen, and the paging requests use it only in their log lines.
	 */
	private long endTime = 0;

	private int currentYear;

	private Calendar calendar = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_history_fragment_all, container, false);
		// Views must be injected before checkActivity runs, because its error path shows the
		// placeholder inside the injected wrapper.
		ButterKnife.inject(this, view);

		// For any other host the data-error placeholder is already showing, so the view is
		// returned without loading anything.
		if (!checkActivity()) {
			return view;
		}

		initLoading();

		loadMessages();

		return view;
	}

	private void loadMessages() {
		// Three callbacks: each emitted list replaces the data, an error shows the no-history
		// placeholder, and completion shows that placeholder again if the data is still empty.
		MessageManager.getInstance().loadInitialMessages(peer)
				.compose(CommonRxLifeCycle.schedulers())
				.subscribe(this::onMessagesLoaded, this::onLoadError, this::onLoadComplete);
	}

	/**
	 * A non-empty list switches the layout from placeholder to list before initList builds the
	 * adapter; an empty one keeps the placeholder.
	 */
	private void onMessagesLoaded(List messages) throws Exception {
		this.messages = messages;

		if (UserPeerUtils.isListEmpty(this.messages)) {
			Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity 加载聊天历史数据成功。数据量为 0");

			showNoHistory();
		} else {
			Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity 加载聊天历史数据成功。数据量为："
					+ messages.size());

			// 创建一个适配器
			showList();
			initList();
		}
	}

	private void onLoadError(Throwable e) throws Exception {
		Logger2.error("ChatHistoryAllFragment", "ChatHistoryActivity 加载聊天历史数据失败: " + e.toString());
		showNoHistory();
	}

	/**
	 * Re-checks the data at completion so the no-history placeholder ends up showing when the load
	 * produced no messages.
	 */
	private void onLoadComplete() throws Exception {
		Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity 加载聊天历史数据完成。");
		if (UserPeerUtils.isListEmpty(messages)) {
			showNoHistory();
		}
	}

	private void initList() {
		ItemDataBinder<Message> binder = createBinder();

		// The adapter is created only here, on the first non-empty initial load.
		adapter = new MessageListAdapter(binder, messages, activity, 0L);

		chatHistoryAllRV.setAdapter(adapter);

		// Stops the spinner started by initLoading, now that rows are ready.
		loadingSRFL.setRefreshing(false);

		// 滚动到最底部
		chatHistoryAllRV.scrollToPosition(0);

		// 监听当前 item list position
		chatHistoryAllRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Both paging branches read the adapter's first or last message, so an empty
				// adapter must return early.
				if (ChatHistoryAllFragment.this.adapter.getItemCount() <= 0)
					return;

				// With reverseLayout, position 0 is drawn at the bottom and the last adapter
				// position is the top row. Reaching the top row requests messages dated before the
				// last item and appends them at the old size. Example: with 20 items, seeing
				// position 19 in full sends item 19's date and inserts the results from index 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE &&
						layoutManager.findLastCompletelyVisibleItemPosition() == ChatHistoryAllFragment.this.adapter.getItemCount() - 1
						&& !loadingNewer) {
					loadingNewer = true;
					loadingSRFL.setRefreshing(true);

					// 获取数据，如果当前 item 能看到了数据末尾位置，则获取数据
					List<Message> messages = ChatHistoryAllFragment.this.adapter.getMessages();
					// size is captured before the request, so the insertion index stays at the end
					// of the list as it stood when the request began.
					int size = messages.size();
					Message message = messages.get(size - 1);

					Logger2.debug("ChatHistoryAllFragment", "下拉加载更多 -> 最后一条搜索得到的消息内容为："
							+ message.getText() + "时间为：" + message.getSortDate()
							+ ", rId为：" + message.getRId() + "。endTime = " + endTime);

					// doFinally runs on completion, error or disposal, so the flag and the spinner
					// are reset whatever the outcome.
					MessageManager.getInstance().loadMessagesBefore(peer, message.getDate())
							.compose(CommonRxLifeCycle.schedulers())
							.doFinally(this::resetLoadingNewer)
							.subscribe(list -> appendMessages(size, list),
									this::onTargetMoreError,
									this::onTargetMoreComplete);
				} else if (newState == RecyclerView.SCROLL_STATE_IDLE &&
						layoutManager.findFirstCompletelyVisibleItemPosition() == 0
						&& !loadingOlder) {
					// The other end: position 0, the bottom row, is fully visible.
					// loadMessagesAfter is called with the first item's date, and the results are
					// inserted at index 0.
					loadingOlder = true;
					loadingSRFL.setRefreshing(true);

					Message message = ChatHistoryAllFragment.this.adapter.getMessages().get(0);
					Logger2.debug("ChatHistoryAllFragment", "上拉加载更多 -> 最后一条搜索得到的消息内容为："
							+ message.getText() + "时间为：" + message.getSortDate()
							+ ", rId为：" + message.getRId() + "endTime = " + endTime);
					MessageManager.getInstance().loadMessagesAfter(peer, message.getDate())
							.compose(CommonRxLifeCycle.schedulers())
							.doFinally(this::resetLoadingOlder)
							.subscribe(this::prependMessages,
									this::onTargetMoreErrorMessage,
									this::onTargetMoreCompleteAlt);
				}
			}

			private void resetLoadingNewer() throws Exception {
				loadingNewer = false;
				loadingSRFL.setRefreshing(false);
			}

			private void appendMessages(int size, List list) throws Exception {
				ChatHistoryAllFragment.this.adapter.insertMessages(list, size);
			}

			private void onTargetMoreError(Throwable e) throws Exception {
				Logger2.error("ChatHistoryAllFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据失败: " + e.toString());
				// These callbacks check the fragment's messages field, not the adapter, and show
				// the no-history placeholder only when that field is empty.
				if (UserPeerUtils.isListEmpty(messages)) {
					showNoHistory();
				}
			}

			private void onTargetMoreComplete() throws Exception {
				Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据完成。");
				if (UserPeerUtils.isListEmpty(messages)) {
					showNoHistory();
				}
			}

			private void resetLoadingOlder() throws Exception {
				loadingOlder = false;
				loadingSRFL.setRefreshing(false);
			}

			private void prependMessages(List list) throws Exception {
				ChatHistoryAllFragment.this.adapter.insertMessages(list, 0);
			}

			private void onTargetMoreErrorMessage(Throwable e) throws Exception {
				Logger2.error("ChatHistoryAllFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据失败: " + e.getMessage());
				if (UserPeerUtils.isListEmpty(messages)) {
					showNoHistory();
				}
			}

			private void onTargetMoreCompleteAlt() throws Exception {
				Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity getTargetDateMoreMessageList 加载聊天历史数据完成。");
				if (UserPeerUtils.isListEmpty(messages)) {
					showNoHistory();
				}
			}
		});

		adapter.setQuotedListener(this);
	}

	/**
	 * Chooses the row layout for each message and fills its binding variables. The position passed
	 * in indexes the fragment's messages list.
	 */
	private ItemDataBinder<Message> createBinder() {
		return new ItemDataBinder() {
			@Override
			public int getLayoutRes(Object item) {
				return getLayoutForMessage((Message) item);
			}

			@Override
			public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
				bindMessageVariables(binding, (Message) item, position);
			}

			// Service and announcement messages get their own layouts. Any other message goes left
			// when its sender uid differs from AuthBizApi's stored flag, and right when it
			// matches.
			public int getLayoutForMessage(Message message) {
				MessageType messageType = message.getType();
				if (messageType == MessageType.SERVICE) {
					return R.layout.chat_system_msg_item;
				} else if (messageType == MessageType.ANNOUNCEMENT) {
					return R.layout.chat_msg_announcement_item;
				} else {
					// 判断是否为当前用户
					if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
						return R.layout.chat_msg_left_item;
					} else {
						// right - mine
						return R.layout.chat_msg_right_item;
					}
				}
			}

			public void bindMessageVariables(ViewDataBinding binding, Message item, int position) {
				// Binding slots are set by numeric id. The slot after the community view model is
				// set only for GROUP peers.
				binding.setVariable(38, null);
				binding.setVariable(55, anchorId);
				binding.setVariable(45, item);
				binding.setVariable(16, peer);
				binding.setVariable(47, ChatUtils.getNextMessage(messages, position));
				binding.setVariable(41, false);
				binding.setVariable(46, null);
				binding.setVariable(35, !restricted);
				binding.setVariable(12, communityViewModel);
				if (peer.getPeerType() == PeerType.GROUP) {
					binding.setVariable(9, DialogItemHelper.getCommunityTypeName(communityViewModel));
				}

				// Padding depends on the list size, so it is skipped when there are no messages.
				if (UserPeerUtils.isListEmpty(messages)) {
					return;
				}

				// The last position, which the reversed layout draws at the top, gets double
				// padding above and below; every other row gets it only below. Example: if dip2px
				// returns 15 for 5 dp, the top row gets 30 px top and bottom and each other row 0
				// top and 30 bottom. Horizontal padding keeps its current values.
				int defaultPadding = DensityUtils.dip2px(activity, 5.0F);
				int paddingLeft = binding.getRoot().getPaddingLeft();
				int paddingRight = binding.getRoot().getPaddingRight();
				int paddingTop = 0;
				int paddingBottom = 0;

				// 设置 item view 的 padding
				if (position == messages.size() - 1) {
					paddingTop = defaultPadding * 2;
					paddingBottom = paddingTop;
				} else {
					paddingBottom = defaultPadding * 2;
				}

				binding.getRoot().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		};
	}

	/**
	 * Returns false without setting any field when the host is not a ChatHistoryActivity.
	 * Otherwise it copies the peer and the values that the binder and the loaders read from it.
	 */
	private boolean checkActivity() {
		// 检查 getActivity()
		if (!(getActivity() instanceof ChatHistoryActivity)) {
			Logger2.error("ChatHistoryAllFragment", "getActivity() " +
					"得到的不是 ChatHistoryActivity，数据设置就会不正常。显示异常视图。");
			showDataError();
			return false;
		}
		this.activity = (ChatHistoryActivity) getActivity();

		this.peer = activity.getPeer();

		this.anchorId = activity.getGroupHash();

		this.mode = activity.getPeerId();

		this.communityViewModel = activity.getCommunity();

		this.keyword = activity.getCommId();

		this.restricted = activity.isInCommunity();

		// 86,400,000 ms is one day, so this is the start of tomorrow minus 1 ms, the last
		// millisecond of today as DateUtils counts days.
		this.todayEndTime = DateUtils.getStartOfDay(System.currentTimeMillis() + 86400000L) - 1L;

		return true;
	}

	/**
	 * The refresh layout spins but is disabled, so it signals loading while pull-to-refresh stays
	 * off. The layout manager is set here, before initList attaches the adapter.
	 */
	private void initLoading() {
		loadingSRFL.setColorSchemeColors(ContextCompat.getColor(activity, R.color.default_green_color));

		showWelcome();

		loadingSRFL.setRefreshing(true);
		loadingSRFL.setEnabled(false);

		initLayoutManager();
	}

	private void initLayoutManager() {
		// reverseLayout true puts position 0 at the bottom, and stackFromEnd anchors a short list
		// there too. The paging checks in initList depend on this orientation.
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
		layoutManager.setStackFromEnd(true);
		chatHistoryAllRV.setLayoutManager(layoutManager);
	}

	// 显示欢迎文字
	private void showWelcome() {
		// Each placeholder method returns early if the wrapper was never injected.
		if (defaltEmptyViewWrapFl == null) {
			return;
		}

		showEmptyLayout();

		// Old placeholder views are removed first, so each call leaves exactly one EmptyView in
		// the wrapper.
		defaltEmptyViewWrapFl.removeAllViews();

		// 显示空提示
		defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

		EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View emptyViewView = emptyView.createView();

		emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);

		defaltEmptyViewWrapFl.addView(emptyViewView);
	}

	// 显示没有聊天记录的文字
	private void showNoHistory() {
		if (defaltEmptyViewWrapFl == null) {
			return;
		}
		showEmptyLayout();

		// 取消下拉加载
		loadingSRFL.setRefreshing(false);

		defaltEmptyViewWrapFl.removeAllViews();

		// 显示空提示
		defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

		EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View emptyViewView = emptyView.createView();

		emptyView.showTextAndIcon(R.string.chat_history_no_history_text, R.drawable.common_defaultpage_5);

		defaltEmptyViewWrapFl.addView(emptyViewView);
	}

	// 显示没有当天的聊天记录的文字
	private void showDayNoHistory(String selectTime) {
		if (defaltEmptyViewWrapFl == null) {
			return;
		}

		// Unlike the other placeholders, this one hides only the list and leaves the calendar card
		// visible, so another day can still be picked.
		chatHistoryAllRV.setVisibility(View.GONE);
		// 取消下拉加载
		loadingSRFL.setRefreshing(false);

		defaltEmptyViewWrapFl.removeAllViews();

		// 显示空提示
		defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

		EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View emptyViewView = emptyView.createView();

		emptyView.showMessage(getString(R.string.chat_history_target_day_no_history_text, selectTime), R.drawable.common_defaultpage_5);

		defaltEmptyViewWrapFl.addView(emptyViewView);

		calendarCV.setVisibility(View.VISIBLE);
	}

	// 显示数据加载失败的文字
	private void showDataError() {
		if (defaltEmptyViewWrapFl == null) {
			return;
		}
		showEmptyLayout();

		// 取消下拉加载
		loadingSRFL.setRefreshing(false);

		defaltEmptyViewWrapFl.removeAllViews();

		// 显示空提示
		defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

		EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View emptyViewView = emptyView.createView();

		emptyView.showTextAndIcon(R.string.chat_history_data_error_text, R.drawable.common_defaultpage_3);

		defaltEmptyViewWrapFl.addView(emptyViewView);
	}

	/**
	 * Placeholder mode: the calendar card and the list are hidden and the wrapper is shown.
	 */
	private void showEmptyLayout() {
		calendarCV.setVisibility(View.GONE);
		chatHistoryAllRV.setVisibility(View.GONE);
		defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);
	}

	private void showList() {
		defaltEmptyViewWrapFl.setVisibility(View.GONE);
		calendarCV.setVisibility(View.VISIBLE);
		chatHistoryAllRV.setVisibility(View.VISIBLE);
		// The label starts at today's date, formatted as yyyy-MM-dd.
		calendarTV.setText(DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
	}

	private void loadCurrentYear() {
		// 获取当前年份
		currentYear = Integer.valueOf(AttendanceHelper.getCurrentYear());
	}

	/**
	 * 根据 rId 查找原始文本所在位置并且跳转过去
	 *
	 * @param rId rId
	 */
	@Override
	public void onViewOriginalText(long rId) {
		// ChatUtils returns -1 when no message in the current list carries this rId, and that case
		// ends in a toast.
		int index = ChatUtils.findIndexByRIdChecked(rId, messages);

		Logger2.info("ChatHistoryAllFragment", "查找到消息的位置：" + index);

		if (index == -1) {
			CustomToast.makeText(activity,
					getString(R.string.chat_view_original_text_not_find), Toast.LENGTH_SHORT).show();
			return;
		}

		// notifyDataSetChanged runs at once to redraw rows with the highlight, while the scroll is
		// posted to run 100 ms later on the view's queue.
		adapter.setHighlightRid(rId);
		chatHistoryAllRV.postDelayed(() -> scrollToPosition(index), 100L);
		adapter.notifyDataSetChanged();
	}

	private void scrollToPosition(int index) {
		chatHistoryAllRV.scrollToPosition(index);
	}

	/**
	 * Called from the calendar label's click. showDatePicker builds the dialog on first use, and
	 * later clicks reuse it.
	 */
	public void onViewClicked() {
		showDatePicker();

		// 显示日期选择器
		datePickerDialog.show(getChildFragmentManager(), "ChatHistoryAllFragment");
	}

	private void showDatePicker() {
		if (datePickerDialog == null) {
			// The picker is configured with the current year and the year before, in MODE_ALL.
			loadCurrentYear();
			datePickerDialog = new DatePickerDialog()
					.configure(currentYear, currentYear - 1, DatePickerMode.MODE_ALL);

			datePickerDialog.setOnDateSetListener((year, month, day) -> onDateSelected(year, month, day));
		}
	}

	private void onDateSelected(int year, int month, int day) {
		// Calendar months are zero-based, so the picked month is shifted down by one. Hour, minute
		// and second are zeroed for the start of that day.
		calendar.set(year, month - 1, day, 0, 0, 0);
		endTime = calendar.getTimeInMillis();

		String selectTime = DatetimeUtils.format(calendar.getTime(), "yyyy-MM-dd");
		calendarTV.setText(selectTime);

		// Reloads only when the chosen day's last millisecond differs from the day shown. Example:
		// if endTime is T, the day ends at T + 86,399,999. When that equals todayEndTime the list
		// is left as it is; otherwise todayEndTime takes the new value and messages is cleared
		// until the result arrives.
		if (todayEndTime != endTime + 86400000L - 1L) {
			todayEndTime = (endTime + 86400000L - 1L);
			messages = null;

			// 获取新的数据
			MessageManager.getInstance().loadMessagesOfDay(peer, "", todayEndTime)
					.compose(CommonRxLifeCycle.schedulers())
					.subscribe(messages -> onDayMessagesLoaded(selectTime, messages),
							ex -> onDayLoadError(selectTime, ex),
							() -> onDayLoadComplete(selectTime));
		}
	}

	private void onDayMessagesLoaded(String selectTime, List<Message> messages) throws Exception {
		// Sorted newest first, so index 0, the bottom row of the reversed list, holds the day's
		// latest message.
		Collections.sort(messages, (o1, o2) -> Long.compare(o2.getDate(), o1.getDate()));
		this.messages = messages;

		// An empty day shows the day placeholder with the calendar still visible. In either case
		// the adapter then receives the new list.
		if (UserPeerUtils.isListEmpty(this.messages)) {
			showDayNoHistory(selectTime);
		} else {
			defaltEmptyViewWrapFl.setVisibility(View.GONE);
			calendarCV.setVisibility(View.VISIBLE);
			chatHistoryAllRV.setVisibility(View.VISIBLE);
		}

		// 更新数据
		adapter.setMessages(this.messages);

		Logger2.info("ChatHistoryAllFragment",
				"ChatHistoryActivity getTargetDateFirstMessageList 加载" + selectTime
						+ "的历史数据为: "
						+ this.messages.size());
	}

	/**
	 * An error shows the day placeholder rather than the general no-history one, so the calendar
	 * stays available.
	 */
	private void onDayLoadError(String selectTime, Throwable ex) throws Exception {
		Logger2.error("ChatHistoryAllFragment",
				"ChatHistoryActivity getTargetDateFirstMessageList 加载聊天历史数据失败: " + ex.getMessage());

		showDayNoHistory(selectTime);
	}

	/**
	 * messages was cleared before the request, so completion re-checks it and shows the day
	 * placeholder if it still holds nothing.
	 */
	private void onDayLoadComplete(String selectTime) throws Exception {
		Logger2.info("ChatHistoryAllFragment", "ChatHistoryActivity getTargetDateFirstMessageList 加载聊天历史数据完成。");
		if (UserPeerUtils.isListEmpty(messages)) {
			showDayNoHistory(selectTime);
		}
	}
}
