/*
 * Searches a chat's messages by tag: it loads the tags for the current group id, filters them as
 * the user types, and lists the messages for a chosen tag. tagMap must be filled by onTagsLoaded
 * before any text is matched, and only then are text changes subscribed. A tag tap loads messages
 * up to dayEndTime and stores the tag in shownTag. Scrolling the reversed result list to position
 * 0 pages more messages for shownTag, guarded by loadingMore. Tapping a message opens
 * ChatRecordActivity at that message. The hint, empty, tag and message panels are switched by four
 * state methods that each set every panel's visibility.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.chat.adapter.SearchMessageAdapter;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.text.TagTextHelper;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class ChatHistoryTagSearchActivity extends BaseToolbarActivity {
    /**
     * These fields are package-private so the generated injector can assign them during
     * ButterKnife.inject and null them in reset.
     */
    ImageView searchReturnIv;
    ClearEditText searchCet;
    RelativeLayout searchLoadingView;
    TextView chatSearchEmptyHintTv;
    TextView chatSearchHintTV;
    TextView tagListTitleTV;
    MaterialCardView chatTagCV;
    RecyclerView chatTagRV;
    RecyclerView chatSearchRV;

    private long groupHash;
    private int peerId;
    private Peer peer;
    private String commId;
    private boolean hasCommId;
    /**
     * Built on the first message tap and reused afterwards. Later taps only overwrite its
     * message-time and rId extras.
     */
    private Intent chatRecordIntent;
    /**
     * Holds the result list passed to the message adapter. The scroll listener reassigns it to the
     * adapter's items, so it includes the pages added later.
     */
    private List<Message> messages;
    private SearchMessageAdapter messageAdapter;
    private BindingRecyclerViewAdapter<MessageTagBean> tagAdapter;

    /**
     * Starts at 0 and is only read as the end bound in the paging request.
     */
    private long searchEndTime = 0;
    /**
     * Set while a page request is in flight so that further idle scroll events do not start a
     * second request.
     */
    private boolean loadingMore;
    private long dayEndTime;
    private String searchKeyword;
    private Map<String, MessageTagBean> tagMap;
    /**
     * The tag whose messages are listed. Paging reads its id, so it must be set before the result
     * list can be scrolled.
     */
    private MessageTagBean shownTag;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.chat_history_tag_search_activity);
        ButterKnife.inject(this);
        // last millisecond of the current day
        dayEndTime = DateUtils.getStartOfDay(System.currentTimeMillis() + 86400000L) - 1L;
        // The extras must be read first, because peer, built here, is used by every message
        // request.
        loadIntentExtras();
        loadTags();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // A missing extra leaves peerId and groupHash at 0. Whether the community id has text
        // decides how the peer is created and whether it is forwarded to the chat screen.
        peerId = intent.getIntExtra("peer_id_key", 0);
        groupHash = intent.getLongExtra("group_hash_key", 0L);
        commId = intent.getStringExtra("comm id key");
        hasCommId = StringUtils.hasText(commId);
        peer = ChatUtils.createPeer(peerId, hasCommId);
    }

    // region 查询所有Tag数据
    private void loadTags() {
        searchLoadingView.setVisibility(View.VISIBLE);
        // With false, the hint panel is shown while the loading overlay set just above stays
        // visible until the tags arrive.
        showHintState(false);
        // fetchGroupId emits an Integer that flatMap passes to requestTags, whose Maybe yields the
        // tag list. The result is delivered through the shared schedulers, and the subscription is
        // disposed when the activity is destroyed.
        CommunityManager2.getInstance().fetchGroupId()
                .flatMap((Function<Integer, MaybeSource<List>>) ChatHistoryTagSearchActivity::requestTags).compose(CommonRxLifeCycle.schedulers()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribe((Consumer<List>) this::onTagsLoaded);
    }

    private static MaybeSource requestTags(Integer orgId) throws Exception {
        return MessageTagManager.getInstance().getTags(orgId);
    }

    private void onTagsLoaded(List<TagBean> tags) throws Exception {
        tagMap = TagTextHelper.buildTagMap(tags);
        searchLoadingView.setVisibility(View.GONE);
        // With no tags, every text change, including the current text that textChanges emits right
        // away, shows the empty-state message for that text instead of a search.
        if (tagMap.size() == 0) {
            Logger2.warn("ChatHistoryTagSearchActivity", "暂无可以搜索的标签数据。");
            com.jakewharton.rxbinding3.widget.RxTextView.textChanges(searchCet)
                    .switchMap(ChatHistoryTagSearchActivity::tagSearchSource)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(this::showEmptyState);
        } else {
            Logger2.debug("ChatHistoryTagSearchActivity", "数据库数据加载成功，初始化基本View");
            bindSearchInput();
        }
    }
    // endregion

    private static ObservableSource<CharSequence> tagSearchSource(CharSequence charSequence) throws Exception {
        // Wraps the single text value, so switchMap passes each emission through unchanged.
        return Maybe.just(charSequence).toObservable();
    }

    // region 输入搜索框
    private void bindSearchInput() {
        // The focus and keyboard request runs 200 ms later on the view's message queue, not during
        // this call.
        searchCet.postDelayed(this::focusSearchInput, 200L);
        com.jakewharton.rxbinding3.widget.RxTextView.textChanges(searchCet).switchMap(ChatHistoryTagSearchActivity::messageSearchSource)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).subscribe(this::onSearchTextChanged);
    }

    private void focusSearchInput() {
        searchCet.needFouce();
        KeyboardUtil.showInputMethod(searchCet);
    }

    private static ObservableSource<CharSequence> messageSearchSource(CharSequence charSequence) throws Exception {
        return Maybe.just(charSequence).toObservable();
    }

    private void onSearchTextChanged(CharSequence charSequence) throws Exception {
        searchKeyword = charSequence.toString();
        Logger2.debug("ChatHistoryTagSearchActivity", "当前搜索的字符为：" + searchKeyword);
        // Blank or whitespace-only text returns to the hint panel and hides the loader. Any other
        // text is matched against tagMap.
        if (StringUtils.hasText(searchKeyword)) {
            chatSearchHintTV.setVisibility(View.GONE);
            searchLoadingView.setVisibility(View.VISIBLE);
            searchTags(charSequence);
        } else {
            showHintState(true);
        }
    }

    private void searchTags(CharSequence charSequence) {
        // Matching is synchronous, so the loader shown just before is hidden again in the same
        // call.
        searchLoadingView.setVisibility(View.GONE);
        List<MessageTagBean> searchBeans = TagTextHelper.searchTags(tagMap, charSequence.toString());
        // For example, typing text that matches no tag shows the empty message containing that
        // text. One or more matches show the tag card with the list.
        if (searchBeans.size() == 0) {
            showEmptyState(charSequence);
        } else {
            showTagState();
            showTagList(searchBeans);
        }
    }
    // endregion

    // region 展示标签
    private void showTagList(List<MessageTagBean> tagBeans) {
        // The layout manager and adapter are created on the first call only. Later calls just
        // replace the data, and the click handler is set again each time.
        if (tagAdapter == null) {
            ItemDataBinder itemDataBinder = new ItemDataBinder() {
                @Override
                public int getLayoutRes(Object item) {
                    return resolveTagLayout((MessageTagBean) item);
                }

                @Override
                public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
                    bindTagItem(binding, (MessageTagBean) item, position);
                }

                public void bindTagItem(ViewDataBinding binding, MessageTagBean item, int position) {
                    // Assigns the tag to binding variable id 10 of the row layout.
                    binding.setVariable(10, item);
                }

                public int resolveTagLayout(MessageTagBean item) {
                    return R.layout.chat_search_tags_item;
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            chatTagRV.setLayoutManager(layoutManager);
            tagAdapter = new BindingRecyclerViewAdapter<>(itemDataBinder);
            chatTagRV.setAdapter(tagAdapter);
        }
        tagAdapter.setDatas(tagBeans);
        tagAdapter.setOnItemClickHandler(this::onTagClicked);
    }

    private void onTagClicked(MessageTagBean itemData) {
        Logger2.debug("ChatHistoryTagSearchActivity", "点击本地展示的数据。。itemData = " + itemData.toString());
        searchLoadingView.setVisibility(View.VISIBLE);
        // Loads the latest messages for the tapped tag up to the end of today. doFinally hides the
        // loader whether the request succeeds or fails.
        MessageTagManager.getInstance().loadLatestMessages(peer, itemData.getTagId(), dayEndTime)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).doFinally(this::hideLoading).
                subscribe((Consumer<List>) list -> onTagMessagesLoaded(itemData, list));
    }

    private void hideLoading() throws Exception {
        searchLoadingView.setVisibility(View.GONE);
    }

    private void onTagMessagesLoaded(MessageTagBean itemData, List<Message> list) throws Exception {
        KeyboardUtil.hideInputMethod(searchCet);
        // Empties the previous result list in place before the new results are shown.
        if (messages != null) {
            messages.clear();
        }
        // shownTag is updated even when the result is empty, so any later paging uses this tag.
        shownTag = itemData;
        Logger2.info("ChatHistoryTagSearchActivity", "searchFirstMessageByTagFromRpc 得到的消息长度为：" + list.size());
        if (UserPeerUtils.isListEmpty(list)) {
            showEmptyState(itemData.getTagName());
        } else {
            showMessageResults(list);
        }
    }
    // endregion

    // region 展示消息
    private void showMessageResults(List<Message> list) {
        messages = list;
        setupMessageList();
        showMessageState();
    }

    private void setupMessageList() {
        if (messageAdapter == null) {
            // With reverseLayout set, adapter position 0 is drawn at the bottom and the highest
            // index at the top. For example, with three items, index 2 is on top and index 0 at
            // the bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
            layoutManager.setStackFromEnd(true);
            chatSearchRV.setLayoutManager(layoutManager);

            ItemDataBinder itemDataBinder = new ItemDataBinder() {
                @Override
                public int getLayoutRes(Object item) {
                    return resolveMessageLayout((Message) item);
                }

                @Override
                public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
                    bindMessageItem(binding, (Message) item, position);
                }

                public void bindMessageItem(ViewDataBinding binding, Message item, int position) {
                    binding.setVariable(1, item);
                }

                public int resolveMessageLayout(Message item) {
                    return R.layout.chat_search_message_item;
                }
            };
            messageAdapter = new SearchMessageAdapter(itemDataBinder, this, peerId);
            chatSearchRV.setAdapter(messageAdapter);

            chatSearchRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (messageAdapter == null) {
                        return;
                    }
                    // An empty adapter is skipped because messages.get(0) below needs at least one
                    // item.
                    if (messageAdapter.getItemCount() <= 0) {// 没数据的话，就不滚动
                        return;
                    }
                    // Paging starts only when scrolling stops with item 0, the bottom row, fully
                    // visible and no other page loading.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !loadingMore) {
                        messages = messageAdapter.getItems();
                        // Item 0 is the anchor: its date is the start point for the next page.
                        Message lastMessage = messages.get(0);
                        if (lastMessage == null) {
                            return;
                        }
                        Logger2.debug("ChatHistoryTagSearchActivity", "最后一条搜索得到的消息内容为：" + lastMessage.getText() + "时间为：" + lastMessage.getSortDate() + ", rId为：" + lastMessage.getRId() + "endTime = " + searchEndTime);
                        loadingMore = true;
                        searchLoadingView.setVisibility(View.VISIBLE);
                        // The end bound is 0 when the anchor is older than searchEndTime,
                        // otherwise searchEndTime itself.
                        MessageTagManager.getInstance().loadMessagesAscending(peer, shownTag.getTagId(), lastMessage.getDate(), lastMessage.getDate() < searchEndTime ? 0 : searchEndTime)
                                .compose(CommonRxLifeCycle.schedulers()).doFinally(this::onLoadFinished).subscribe((Consumer<List>) this::appendMessages);
                    }
                }

                private void onLoadFinished() throws Exception {
                    loadingMore = false;
                    searchLoadingView.setVisibility(View.GONE);
                }

                private void appendMessages(List<Message> messages) throws Exception {
                    // New messages are inserted at index 0, so they appear below the current
                    // bottom row.
                    messageAdapter.addDatas(messages, 0);
                }
            });
        }
        // The keyword is cleared for the new results, and the click listener is reattached on
        // every setup.
        messageAdapter.setKeyword("");
        messageAdapter.setDatas(messages);
        messageAdapter.setClickListener(this::openMessageInChat);
        // messages is non-empty here because showMessageResults is only reached with a non-empty
        // list. That makes the index at least 0, and it scrolls to the top-most row.
        chatSearchRV.scrollToPosition(messages.size() - 1);
    }

    private void openMessageInChat(Message message) {
        // prepareChatIntent empties the shown list and the search text before the message's extras
        // are added.
        Intent intent = prepareChatIntent(messages);
        intent.putExtra("current_message_time_id_key", message.getDate());
        intent.putExtra("current_message_rid_key", message.getRId());
        startActivity(intent);
    }

    private Intent prepareChatIntent(List<Message> messages) {
        if (messages != null) {
            messages.clear();
        }
        searchKeyword = "";
        // Clearing the text fires textChanges with an empty value, which sends the screen back to
        // the hint panel.
        searchCet.setText(searchKeyword);
        if (chatRecordIntent != null) {
            return chatRecordIntent;
        }
        chatRecordIntent = new Intent(this, ChatRecordActivity.class);
        if (hasCommId) {
            chatRecordIntent.putExtra("comm id key", commId);
        }
        chatRecordIntent.putExtra("peer_id_key", peerId);
        chatRecordIntent.putExtra("group_hash_key", groupHash);
        return chatRecordIntent;
    }
    // endregion

    // region 状态控制
    private void showHintState(boolean hideLoader) {
        chatSearchHintTV.setVisibility(View.VISIBLE);
        if (hideLoader) {
            searchLoadingView.setVisibility(View.GONE);
        }
        chatSearchEmptyHintTv.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.GONE);
        tagListTitleTV.setVisibility(View.GONE);
        chatTagCV.setVisibility(View.GONE);
    }

    private void showEmptyState(CharSequence charSequence) {
        chatSearchHintTV.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.GONE);
        tagListTitleTV.setVisibility(View.GONE);
        chatTagCV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.VISIBLE);
        // The typed text is HTML-escaped before it goes into the formatted string that
        // Html.fromHtml renders, so markup in the query is shown as plain text.
        String content = ShortUrlUtil.escapeHtml(charSequence);
        chatSearchEmptyHintTv.setText(Html.fromHtml(getString(R.string.main_search_empty, content)));
    }

    /**
     * Shows only the tag title and tag card, hiding the hint, empty message and message list.
     */
    private void showTagState() {
        chatSearchHintTV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.GONE);
        tagListTitleTV.setVisibility(View.VISIBLE);
        chatTagCV.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the message list.
     */
    private void showMessageState() {
        chatSearchHintTV.setVisibility(View.GONE);
        chatSearchEmptyHintTv.setVisibility(View.GONE);
        tagListTitleTV.setVisibility(View.GONE);
        chatTagCV.setVisibility(View.GONE);
        chatSearchRV.setVisibility(View.VISIBLE);
    }

    // endregion

    //region 顶部View
    public void searchReturnIvOnClick() {
        onBackPressed();
    }
    //endregion
}
