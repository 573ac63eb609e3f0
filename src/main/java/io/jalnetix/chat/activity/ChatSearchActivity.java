/*
 * Searches one conversation's messages by keyword within a chosen time range. readIntentExtras
 * builds the peer, and setupSearch turns debounced text input into doSearch calls whose result
 * picks one of four states: hint, loading, empty hint or result list. When scrolling stops with
 * adapter position 0 fully visible, older matches are loaded and inserted at position 0. Choosing
 * a time range sets searchEndTime, the lower time bound passed to MessageManager, and reruns the
 * search if a keyword is present. Tapping a result clears the search and opens ChatRecordActivity
 * at that message's date and rId.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.adapter.SearchMessageAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.reactivex.Maybe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatSearchActivity extends BaseToolbarActivity implements SearchMessageAdapter.ItemClickListener {

    /**
     * The view fields are filled by ButterKnife.inject in activityCreate and are null before it.
     */
    TextView selectTimeTv;

    ClearEditText searchCet;

    TextView chatSearchEmptyHintTv;

    TextView chatSearchHintTV;

    RecyclerView chatSearchRV;

    RelativeLayout searchLoadingView;

    private int peerId;
    private long groupHash;
    private Peer peer;
    private String keyword;
    private boolean hasCommId;
    private String commId;
    private SearchMessageAdapter adapter;
    private List<Message> searchResults;
    /**
     * Upper time bound for every search: the last millisecond before the start of the next day.
     */
    private long todayEndTime;
    /**
     * Lower time bound; 0 while the all range is chosen, otherwise today's end minus the chosen
     * span.
     */
    private long searchEndTime = 0L;
    private ApproveDurationTimePickerDialog timePickerDialog;
    private List<String> timeRangeLabels;
    private String allLabel;
    private String threeDaysLabel;
    private String sevenDaysLabel;
    private String threeMonthsLabel;
    /**
     * 1 = all, 2 = three days, 3 = seven days, 4 = three months; selects the empty-hint label and
     * stops an unchanged range from searching again.
     */
    private int timeRangeType;
    /**
     * Built once and reused for every result tap; only the per-message extras change.
     */
    private Intent recordIntent;
    private LinearLayoutManager layoutManager;
    /**
     * Guards against starting a second load-more request while one is running.
     */
    private boolean isLoadingMore = false;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.chat_search_activity);
        ButterKnife.inject(this);
        readIntentExtras();
        // Adds 86,400,000 ms (24*60*60*1000) to now, takes DateUtils.getStartOfDay of that, and
        // subtracts 1 ms.
        todayEndTime = DateUtils.getStartOfDay(System.currentTimeMillis() + 24 * 60 * 60 * 1000) - 1;
        setupSearch();
    }

    private void setupSearch() {
        chatSearchHintTV.setVisibility(View.VISIBLE);
        chatSearchEmptyHintTv.setVisibility(View.GONE);
        // Type 1 matches the all label set on the next line.
        timeRangeType = 1;
        selectTimeTv.setText(getString(R.string.chat_search_item_recent_all_text));

        // Focus
        searchCet.postDelayed(this::focusSearchInput, 200L);

        // 输入停止800毫秒后再按当前字符搜索
        com.jakewharton.rxbinding3.widget.RxTextView.textChanges(searchCet)
                .switchMap(sequence -> toKeywordSource(sequence))
                .debounce(800L, TimeUnit.MILLISECONDS)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onKeywordChanged);

        chatSearchRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter exists only after the first non-empty search result.
                if (adapter == null) {
                    return;
                }
                int itemCount = adapter.getItemCount();
                // 如果没有数据，就不显示。
                if (itemCount <= 0) {
                    return;
                }

                // 滑到顶部时加载更早的搜索结果
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                    if (!isLoadingMore) {
                        // Item 0 of the adapter's list is the anchor whose date starts the next
                        // search.
                        searchResults = adapter.getItems();
                        Message message = searchResults.get(0);
                        if (message == null) {
                            return;
                        }
                        Logger2.debug("ChatSearchActivity", "最后一条搜索得到的消息内容为：" + message.getText() + "时间为：" + message.getSortDate() + ", rId为：" + message.getRId() + "endTime = " + searchEndTime);
                        // Set before the request so later idle events are ignored;
                        // onLoadMoreFinished clears it through doFinally after success or error.
                        isLoadingMore = true;
                        searchLoadingView.setVisibility(View.VISIBLE);
                        // If the anchor message is already older than searchEndTime, 0 is passed
                        // as the lower bound instead; e.g. an anchor dated four days back with a
                        // three-day range loads with no lower bound.
                        MessageManager.getInstance()
                                .loadMoreSearchMessages(peer, message.getDate(), message.getDate() < searchEndTime ? 0L : searchEndTime, keyword)
                                .compose(CommonRxLifeCycle.schedulers())
                                .doFinally(this::onLoadMoreFinished)
                                .subscribe(this::onLoadMoreSuccess, throwable -> Logger2.debug("ChatSearchActivity", "加载更多搜索结果失败：" + throwable));
                    }
                }
            }

            private void onLoadMoreFinished() throws Exception {
                isLoadingMore = false;
                searchLoadingView.setVisibility(View.GONE);
            }

            private void onLoadMoreSuccess(List messages) throws Exception {
                // Inserts the older matches at position 0.
                adapter.addDatas(messages, 0);
            }
        });
    }

    private void focusSearchInput() {
        searchCet.needFouce();
        KeyboardUtil.showInputMethod(searchCet);
    }

    /**
     * Converts each text change to a String and emits it as a single-item observable.
     */
    private static ObservableSource<String> toKeywordSource(CharSequence sequence) throws Exception {
        return Maybe.just(sequence.toString()).toObservable();
    }

    /**
     * Empty or blank text shows the hint view and runs no search.
     */
    private void onKeywordChanged(String keyword) throws Exception {
        if (searchResults != null) {
            Logger2.info("ChatSearchActivity", "得到搜索结果，清除上一次的结果list");
            searchResults.clear();
        }
        this.keyword = keyword;
        Logger2.info("ChatSearchActivity", "当前搜索的字符为：" + this.keyword);

        // 有关键字时隐藏提示并开始搜索
        if (StringUtils.hasText(this.keyword)) {
            chatSearchHintTV.setVisibility(View.GONE);
            searchLoadingView.setVisibility(View.VISIBLE);
            doSearch();
        } else {
            showHintView();
            // 关键字为空，就显示提示
        }
    }

    /**
     * Searches between searchEndTime and todayEndTime, and the subscription is disposed when the
     * activity is destroyed.
     */
    private void doSearch() {
        MessageManager.getInstance()
                .searchMessages(peer, todayEndTime, searchEndTime, keyword)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(this::onSearchSuccess, this::onSearchError, this::onSearchComplete);
    }

    /**
     * If the keyword was cleared while the search ran (a result tap clears it), the results are
     * dropped and the hint is shown.
     */
    private void onSearchSuccess(List results) throws Exception {
        searchLoadingView.setVisibility(View.GONE);
        if (!StringUtils.hasText(keyword)) {
            showHintView();
            return;
        }
        searchResults = results;
        if (UserPeerUtils.isListEmpty(results)) {
            showEmptyHint(keyword);
        } else {
            showResultList();
            // initAdapter reads searchResults, so the assignment above must come first.
            if (adapter == null) {
                initAdapter();
            }
            adapter.setKeyword(keyword);
            adapter.setDatas(results);
        }
    }

    private void onSearchError(Throwable throwable) throws Exception {
        showEmptyHint(keyword);
    }

    private void onSearchComplete() throws Exception {
        showEmptyHint(keyword);
    }

    private void initAdapter() {
        // reverseLayout is true, and stackFromEnd is set below.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        ItemDataBinder itemBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object holder) {
                return getLayoutForMessage((Message) holder);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
                bindItem(binding, (Message) item, position);
            }

            public void bindItem(ViewDataBinding binding, Message message, int position) {
                binding.setVariable(1, message);
            }

            public int getLayoutForMessage(Message message) {
                // Every message uses the same item layout.
                return R.layout.chat_search_message_item;
            }

        };
        adapter = new SearchMessageAdapter(itemBinder, this, peerId);
        layoutManager.setStackFromEnd(true);
        chatSearchRV.setLayoutManager(layoutManager);
        chatSearchRV.setAdapter(adapter);
        adapter.setClickListener(this);
        // Relies on searchResults holding the first non-empty result set.
        chatSearchRV.scrollToPosition(searchResults.size() - 1);
    }

    private void showResultList() {
        searchLoadingView.setVisibility(View.GONE);
        chatSearchHintTV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the range label from timeRangeType; the all range and any other value pass an empty
     * label. The text goes through Html.fromHtml, so the string resource may contain markup.
     */
    private void showEmptyHint(String keyword) {
        searchLoadingView.setVisibility(View.GONE);
        chatSearchHintTV.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.VISIBLE);
        String emptyHintText = "";
        switch (timeRangeType) {
            case 2:
                emptyHintText = getString(R.string.chat_search_empty_hint_text, threeDaysLabel, keyword);
                break;
            case 3:
                emptyHintText = getString(R.string.chat_search_empty_hint_text, sevenDaysLabel, keyword);
                break;
            case 4:
                emptyHintText = getString(R.string.chat_search_empty_hint_text, threeMonthsLabel, keyword);
                break;
            default:
                emptyHintText = getString(R.string.chat_search_empty_hint_text, "", keyword);

        }
        chatSearchEmptyHintTv.setText(Html.fromHtml(emptyHintText));
    }

    private void showHintView() {
        searchLoadingView.setVisibility(View.GONE);
        chatSearchHintTV.setVisibility(View.VISIBLE);
        chatSearchRV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.GONE);
    }

    /**
     * Both ids are wired in the view injector; other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchReturnIv:
                onBackPressed();
                break;
            case R.id.selectTimeTv:
                showTimePicker();
                break;
        }
    }

    /**
     * The dialog is created once and reused, and init runs after show with the range options and
     * the selection callback.
     */
    private void showTimePicker() {
        if (timePickerDialog == null) {
            timePickerDialog = new ApproveDurationTimePickerDialog();
        }
        timePickerDialog.show(getSupportFragmentManager(), "ChatSearchActivity");
        timePickerDialog.init(this, "", getTimeRangeOptions(), this::onTimeRangeSelected);
    }

    /**
     * The labels are loaded on the first picker opening, so allLabel and the other labels are null
     * until then.
     */
    private List<String> getTimeRangeOptions() {
        if (UserPeerUtils.isListEmpty(timeRangeLabels)) {
            timeRangeLabels = new ArrayList<>();
            allLabel = getString(R.string.chat_search_item_recent_all_text);
            threeDaysLabel = getString(R.string.chat_search_item_recent_three_days_text);
            sevenDaysLabel = getString(R.string.chat_search_item_recent_seven_days_text);
            threeMonthsLabel = getString(R.string.chat_search_item_recent_three_months_text);
            timeRangeLabels.add(allLabel);
            timeRangeLabels.add(threeDaysLabel);
            timeRangeLabels.add(sevenDaysLabel);
            timeRangeLabels.add(threeMonthsLabel);
        }
        return timeRangeLabels;
    }

    /**
     * Each branch rewrites searchEndTime and the label, but searches again only when the range
     * type changes and a keyword is present; picking the same range twice does not search again.
     */
    private void onTimeRangeSelected(String timeRangeLabel) {
        selectTimeTv.setText(timeRangeLabel);
        if (timeRangeLabel.equals(allLabel)) {
            searchEndTime = 0L;
            if (timeRangeType != 1) {
                timeRangeType = 1;
                if (!StringUtils.hasText(keyword)) {
                    return;
                }
                doSearch();
            }
        } else if (timeRangeLabel.equals(threeDaysLabel)) {
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms before today's end.
            searchEndTime = todayEndTime - 3 * 24 * 60 * 60 * 1000L;
            if (timeRangeType != 2) {
                timeRangeType = 2;
                if (!StringUtils.hasText(keyword)) {
                    return;
                }
                doSearch();
            }
        } else if (timeRangeLabel.equals(sevenDaysLabel)) {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms before today's end.
            searchEndTime = todayEndTime - 7 * 24 * 60 * 60 * 1000L;
            if (timeRangeType != 3) {
                timeRangeType = 3;
                if (!StringUtils.hasText(keyword)) {
                    return;
                }
                doSearch();
            }
        } else if (timeRangeLabel.equals(threeMonthsLabel)) {
            // Three calendar months back from the end of today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(todayEndTime);
            // Calendar clamps the day to the target month, so a todayEndTime on May 31 becomes the
            // last day of February.
            calendar.add(Calendar.MONTH, -3);
            searchEndTime = calendar.getTimeInMillis();
            if (timeRangeType != 4) {
                timeRangeType = 4;
                if (!StringUtils.hasText(keyword)) {
                    return;
                }
                doSearch();
            }
        }
    }

    /**
     * A missing peer id or group hash defaults to 0, and a null or empty commId makes hasCommId
     * false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        peerId = intent.getIntExtra("peer_id_key", 0);
        groupHash = intent.getLongExtra("group_hash_key", 0L);
        commId = intent.getStringExtra("comm id key");
        hasCommId = StringUtils.hasText(commId);
        peer = ChatUtils.createPeer(peerId, hasCommId);
    }

    /**
     * The message's date and rId are added to the shared intent each time, replacing the values
     * from the previous tap.
     */
    @Override
    public void ClickItem(Message message) {
        Intent intent = buildRecordIntent();
        intent.putExtra("current_message_time_id_key", message.getDate());
        intent.putExtra("current_message_rid_key", message.getRId());
        startActivity(intent);
    }

    /**
     * Clearing the text fires the text-change stream, so after the debounce onKeywordChanged
     * receives an empty keyword and shows the hint.
     */
    private Intent buildRecordIntent() {
        if (searchResults != null) {
            searchResults.clear();
        }
        keyword = "";
        searchCet.setText(keyword);

        if (recordIntent != null) {
            return recordIntent;
        }
        recordIntent = new Intent(this, ChatRecordActivity.class);
        if (hasCommId) {
            recordIntent.putExtra("comm id key", commId);
        }
        recordIntent.putExtra("peer_id_key", peerId);
        recordIntent.putExtra("group_hash_key", groupHash);
        return recordIntent;
    }

}
