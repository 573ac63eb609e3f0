/*
 * Runs one conversation screen. activityCreate reads the peer from the intent and builds the
 * toolbar, the reversed list and the input bar; for a real peer it then loads the announcement,
 * subscribes to cache changes and loads the history. Loaded messages go into the adapter newest
 * first, older pages are appended when the user scrolls to the top, and the cache's change stream
 * adds, updates or removes rows by rid. Sends go through MessageManager with the peer and
 * accessHash resolved in parseIntent, and replyMessage plus BottomView's mention list form the
 * shared state of a text send. Static binding adapters at the end fill each row's content, sender
 * label and avatar.
 */
package io.jalnetix.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.android.widget.EmptyView;
import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.announcement.ui.AnnouncementUIManager;
import io.jalnetix.bean.ReplaceMessageBean;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.chat.helper.AnteMemberUtils;
import io.jalnetix.chat.helper.ChatClickEventListener;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.helper.UrgentMessageHelper;
import io.jalnetix.chat.view.BottomView;
import io.jalnetix.chat.view.ChatCardView;
import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.chat.view.ChatItemGeneralAndImage;
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemRedEnvelope;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.chat.view.ChatItemVoice;
import io.jalnetix.chat.view.FaceGroupView;
import io.jalnetix.chat.view.MemberPopupView;
import io.jalnetix.chat.view.MessageDisplay;
import io.jalnetix.chat.view.MessageUrgentEditDialog;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.AnteType;
import io.jalnetix.common.bean.AnteWrapDataBean;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.custom.AvatarView;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.CustomerRecyclerView;
import io.jalnetix.common.view.RightSlideBackLayout;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.activity.ContactsInvateMembersActivity;
import io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity;
import io.jalnetix.databinding.ChatAnnouncementBinding;
import io.jalnetix.redenvelope.activity.SendRedEnvelopeActivity;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementManager;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.tags.activity.TagsMessageTagManagerActivity;
import io.jalnetix.vote.activity.CreateVoteActivity;
import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天界面
 *
 * One conversation, opened by the peer's unique id ("dialog_to_chat_peer_id"), or from a push by
 * "to_chat_peer_id" and "to_chat_peer_type". The message list holds the newest message at index 0
 * and is drawn reversed, as the message cache keeps it. A search, "@ me" or push opening
 * ("intent_extras_of_is_search_message") loads the history around the given date and marks the
 * given message. The BottomView sends text (with @ mentions and an optional quote), photos,
 * files and voice; the popup actions of a message (delete, revoke, reply, tag, urgent) come back
 * here through the adapter's listeners.
 */
public class ChatActivity extends BaseToolbarActivity implements BottomView.OnFunctionTabClickListener,
        BottomView.OnRecordFinishedListener, BottomView.OnATSymbolInputListener, BottomView.OnTextInputChangedListener,
        PopupList.OnDeleteItemClickListener,
        PopupList.OnRevokeMessageItemClickListener,
        PopupList.OnReplyItemClickListener,
        PopupList.OnTagMessageItemClickListener,
        ChatItemQuotedMessage.ViewOriginalTextListener, ChatItemDocument.ShareCallBack,
        ChatItemReplacedAttachment.SuperAtListener {

    private static final String TAG = "ChatActivity";

    /**
     * Request codes of the screens this one waits for.
     */
    private static final int REQUEST_TAKE_PHOTO = 11;
    private static final int REQUEST_CHOOSE_FILE = 12;
    private static final int REQUEST_CHOOSE_ANTE_MEMBER = 13;

    /**
     * These view fields are assigned by ChatActivity$$ViewInjector when the content view is added.
     */
    FaceGroupView faceGroupView;
    CustomerRecyclerView chatRecyclerView;
    TextView noticeLabel;
    TextView announcementReleaseTimeTV;
    TextView announcementReleaseUserTV;
    TextView announcementContentTV;
    TextView announcementGetItTV;
    RelativeLayout chatAnnouncementLayout;
    TextView chatAtTextTV;
    LinearLayout chatAtTipLayout;
    TextView chatTimesTV;
    LinearLayout chatUnReadTimesLayout;
    RelativeLayout chatContentRL;
    RightSlideBackLayout chatRightSlideBackLayout;
    View contentAndInputDividerView;
    BottomView bottomView;
    LinearLayout rootView;
    FrameLayout chatMessageFragmentEmptyView;

    /**
     * Starts as the NULL peer so it is never null; it keeps that value when the intent carries
     * neither a unique id nor a push, and a peer id of 0 sends activityCreate to the welcome page.
     */
    private Peer peer = Peer.Companion.getNULL();
    /**
     * Replaced only by a non-null "to_chat_activity_chat_type"; initToolbar checks it for the two
     * feedback kinds.
     */
    private DialogBotType chatType = DialogBotType.NULL;
    /**
     * Set only in a group chat, while userVM is set only in a private one; the other stays null
     * and is passed on as null, e.g. to the adapter and the row bindings.
     */
    private CommunityVM communityVM;
    private UserExVM userVM;
    /**
     * Parsed from the "intent_extras_of_feedback" JSON and otherwise null; it decides which side a
     * row is drawn on (isPassOnRecipient) and whether a private chat shows sender labels.
     */
    private FeedBack feedBack;
    /**
     * The access hash of the peer: the group's for a group, the user's for a private chat. Sends
     * put it into the outgoing peer.
     */
    private long accessHash;
    /**
     * The community id of a group chat, null in a private one; it gates the announcement and is
     * added to profile and file requests.
     */
    private String commId;

    /**
     * The unread count passed in by the dialog list; the adapter and the unread tip read it after
     * the first load.
     */
    private int unreadCount;
    /**
     * Set from the intent; without it the @ tip never shows, even when the adapter finds mentions.
     */
    private boolean hasAiteMessage;
    /**
     * Switches the first load to loadHistoryAround and stops later cache reloads from replacing
     * the list.
     */
    private boolean isSearchMessage;
    private long searchMessageDate;
    private long searchMessageRid;

    private ChatAnnouncementBinding chatBinding;
    private AnnouncementUIManager announcementUIManager;
    private ChatBindingRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * One listener shared by every row binding.
     */
    private final ChatClickEventListener clickEventListener = new ChatClickEventListener();
    private MemberPopupView memberPopupView;
    /**
     * Replaced as a whole on each emission of the user map and empty until the first one; member
     * search and the urgent dialog read it.
     */
    private HashMap<Integer, UserExVM> userMap = new HashMap<>();

    /**
     * The message the next text quotes, set by a reply action and cleared when it is sent.
     */
    private Message replyMessage;
    /**
     * True while an older page is being fetched, so the scroll listener cannot start a second
     * request.
     */
    private boolean loadingOlder;
    /**
     * Name of the file the camera is asked to write; set before the camera starts and read back in
     * onActivityResult to find the photo.
     */
    private String photoFileName;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        // The view fields are assigned when the content view is added, so this call must come
        // before bind(rootView) and before any field is used.
        addContentViewBelowToolbar(R.layout.chat_view_activity);
        chatBinding = DataBindingUtil.bind(rootView);
        chatRightSlideBackLayout.setActivity(this);
        // parseIntent fills peer, communityVM, userVM, feedBack and accessHash, which the toolbar,
        // list and input bar setups below all read.
        parseIntent();
        initToolbar();
        initRecyclerView();
        initBottomView();
        // A chat without a peer (the feedback chat before its private chat exists) shows only the
        // welcome page.
        if (peer.getPeerId() == 0) {
            showWelcomeEmpty();
            bottomView.setBottomViewGone();
            return;
        }
        // The announcement, the change stream and the history load start only for a real peer.
        initAnnouncement();
        subscribeChanges();
        loadMessages();
        // Reports the conversation as opened; the result is only logged and the call is not tied
        // to the activity's lifecycle.
        MessageManager.getInstance().onConversationOpen(peer, accessHash, false)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(date -> Logger2.info(TAG, "会话已读到 " + date), e -> Logger2.error(TAG, "会话已读失败：" + e.getMessage()));
        Dialog dialog = DialogManager.getInstance().getDialog(peer.getPeerId());
        // Marks the dialog read locally only when it has unread messages, so no update is made
        // when there is nothing to clear.
        if (dialog != null && dialog.getUnreadCount() != 0) {
            DialogManager.getInstance().markDialogRead(dialog);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The dialog list's unique id takes precedence; the push keys are read only when it is 0.
        long uniqueId = intent.getLongExtra("dialog_to_chat_peer_id", 0L);
        if (uniqueId != 0) {
            peer = Peer.Companion.fromUniqueId(uniqueId);
        } else if (intent.getBooleanExtra("push_click_to_chat_key", false)) {
            // A push carries the raw id and type instead of the unique id.
            PeerType peerType = (PeerType) intent.getSerializableExtra("to_chat_peer_type");
            // A missing type defaults to PRIVATE and a missing id to 0, which leads to the welcome
            // page.
            peer = new Peer(peerType == null ? PeerType.PRIVATE : peerType, intent.getIntExtra("to_chat_peer_id", 0));
        }
        DialogBotType botType = (DialogBotType) intent.getSerializableExtra("to_chat_activity_chat_type");
        if (botType != null) {
            chatType = botType;
        }
        unreadCount = intent.getIntExtra("dialogs to privateChatUnReadCount", 0);
        hasAiteMessage = intent.getBooleanExtra("dialogs_to_chat_has_aite_message", false);
        isSearchMessage = intent.getBooleanExtra("intent_extras_of_is_search_message", false);
        searchMessageDate = intent.getLongExtra("intent_extras_of_is_search_message_of_date", 0L);
        searchMessageRid = intent.getLongExtra("intent_extras_of_message_rid", 0L);
        // A push names the message by its own pair of keys.
        if (intent.getBooleanExtra("push_click_to_chat_key", false)) {
            // The push time defaults to now. These values drive loadHistoryAround only when
            // "intent_extras_of_is_search_message" is also set, while the rid always reaches the
            // adapter as its marked message.
            searchMessageDate = intent.getLongExtra("push_message_time", System.currentTimeMillis());
            searchMessageRid = intent.getLongExtra("push_message_rid", 0L);
        }
        String feedbackJson = intent.getStringExtra("intent_extras_of_feedback");
        if (StringUtils.hasText(feedbackJson)) {
            feedBack = new Gson().fromJson(feedbackJson, FeedBack.class);
        }
        // Group chats take the hash and commId from the community; every other peer takes the hash
        // from the user.
        if (peer.getPeerType() == PeerType.GROUP) {
            communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId());
            accessHash = communityVM.getAccessHash();
            commId = communityVM.getCommId();
        } else {
            userVM = UserManager.getInstance().findUserExVM(peer.getPeerId());
            accessHash = userVM.getAccessHash();
        }
    }

    private void initToolbar() {
        String title;
        int icon = 0;
        if (peer.getPeerType() == PeerType.GROUP) {
            title = communityVM.getName();
            setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
            setToolbarFunctionClicklistener(v -> openCommunityProfiles());
        } else {
            title = ChatUtils.getDisplayNameForPeer(userVM, peer.getPeerId());
            // Feedback chats show the service icon and bots the bot icon, and neither gets the
            // more button; only plain private chats and groups open a profile from the toolbar.
            if (chatType == DialogBotType.FEEDBACK || chatType == DialogBotType.APP_FEEDBACK) {
                icon = R.drawable.address_icon_service;
            } else if (userVM.isBot()) {
                icon = R.drawable.address_icon_bot;
            } else {
                setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
                setToolbarFunctionClicklistener(v -> openMemberProfiles(peer.getPeerId()));
            }
        }
        setToolbarLeftTextViewWithChatType(title, icon);
    }

    private void openCommunityProfiles() {
        Intent intent = new Intent(this, ContactsCommunityProfilesBindActivity.class);
        intent.putExtra("member_chat_to_team_profiles_key", communityVM.getGroupId());
        intent.putExtra("is_member_chat_to_team_profiles_key", true);
        startActivity(intent);
    }

    private void openMemberProfiles(int uid) {
        Intent intent = new Intent(this, ContactsMemeberProfilesBindActivity.class);
        intent.putExtra("members", uid);
        // The community id exists only in a group chat, so the profile screen receives it only
        // when opened from one.
        if (commId != null) {
            intent.putExtra("community id", commId);
        }
        startActivity(intent);
    }

    // ================================ 消息列表 ================================

    private void initRecyclerView() {
        // reverseLayout draws position 0 at the bottom, so new messages are inserted at index 0
        // and older pages at the end.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        ChatItemAnimator itemAnimator = new ChatItemAnimator();
        // With change animations off, RecyclerView rebinds a changed row in its own holder, so
        // modifyData redraws the row in place rather than through the old/new fades.
        itemAnimator.setSupportsChangeAnimations(false);
        chatRecyclerView.setItemAnimator(itemAnimator);
        adapter = new ChatBindingRecyclerViewAdapter(createMessageBinder());
        adapter.setContext(this);
        // userVM is null in a group chat.
        adapter.setUserVM(userVM);
        adapter.setFeedBack(feedBack);
        adapter.setHasAiteMessage(hasAiteMessage);
        adapter.setSearchMessageRid(searchMessageRid);
        // Listeners are read when a holder is created, so they are set before the adapter is
        // attached.
        adapter.setOnDeleteItemClickListener(this);
        adapter.setOnRevokeMessageItemClickListener(this);
        adapter.setOnReplyItemClickListener(this);
        adapter.setOnTagMessageItemClickListener(this);
        adapter.setOnViewOriginalText(this);
        adapter.setShareFileCallBack(this);
        adapter.setClickSuperAt(this);
        adapter.setOnItemClickListener((message, view) -> onMessageClicked(message, view));
        adapter.setOnItemLongClickListener((message, view) -> onMessageLongClicked(message, view));
        chatRecyclerView.setAdapter(adapter);
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list is reversed, so the oldest loaded message is the last position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getRealItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Loads only once scrolling has stopped at the top end with at least one real
                    // message, so an empty list or a passing fling starts no request.
                    loadOlderMessages();
                }
            }
        });
    }

    /**
     * Gives the adapter the layout of each message and fills that layout's binding variables on
     * every bind.
     */
    private ItemDataBinder<Message> createMessageBinder() {
        return new ItemDataBinder<Message>() {
            @Override
            public int getLayoutRes(Message message) {
                // The adapter picks the layout from the same view type.
                return ChatUtils.getLayoutForType(ChatUtils.getItemViewType(message,
                        ChatUtils.isPassOnRecipient(message.getSenderUid(), userVM, feedBack)));
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Message message, int position) {
                // The variable ids are those of the message item layouts (see ChatRecordActivity).
                List<Message> messages = adapter.getItems();
                binding.setVariable(4, clickEventListener);
                binding.setVariable(38, null);
                binding.setVariable(55, accessHash);
                binding.setVariable(45, message);
                binding.setVariable(16, peer);
                // The items are read at bind time, so the next message passed to the row reflects
                // every insert made since the holder was created.
                binding.setVariable(47, ChatUtils.getNextMessage(messages, position));
                binding.setVariable(41, message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag());
                binding.setVariable(46, feedBack);
                binding.setVariable(35, peer.getPeerType() != PeerType.GROUP);
                binding.setVariable(12, communityVM);
                // The peer type never changes during the activity, so these group-only variables
                // are either set on every bind or never set.
                if (peer.getPeerType() == PeerType.GROUP) {
                    binding.setVariable(9, DialogItemHelper.getCommunityTypeName(communityVM));
                    binding.setVariable(7, peer.getPeerId());
                }
            }
        };
    }

    private void loadMessages() {
        startTransitionLoading();
        // A search or push opening loads the history around the given date and rid; any other
        // opening loads the peer's regular history.
        Maybe<List<Message>> load = isSearchMessage
                ? MessageManager.getInstance().loadHistoryAround(peer, searchMessageDate, searchMessageRid)
                : MessageManager.getInstance().loadMessageHistory(peer);
        load.compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doFinally(() -> stopTransitionLoading())
                .subscribe(messages -> onMessagesLoaded(messages),
                        e -> Logger2.error(TAG, "加载聊天记录失败：" + e.getMessage()));
    }

    private void onMessagesLoaded(List<Message> messages) {
        Logger2.info(TAG, "加载聊天记录完成，数量 = " + messages.size());
        // Newest first, as the cache sends its changes.
        List<Message> sorted = new ArrayList<>(messages);
        // Descending by sort date: dates 100, 300, 200 become 300, 200, 100, so index 0 is the
        // newest message.
        Collections.sort(sorted, (o1, o2) -> Long.compare(o2.getSortDate(), o1.getSortDate()));
        adapter.setDatas(sorted, unreadCount);
        if (isSearchMessage) {
            // The marked message is looked up by rid first and, when it is not in the page, by the
            // nearest time; if both fail the list is not scrolled.
            int index = ChatUtils.findIndexByRIdChecked(searchMessageRid, sorted);
            if (index == -1) {
                index = ChatUtils.findMessagePositionByTime(sorted, searchMessageDate);
            }
            if (index != -1) {
                chatRecyclerView.scrollToPosition(index);
            }
        } else {
            // Without a search, the list opens on its newest message.
            chatRecyclerView.scrollToPosition(0);
        }
        // Both tips read the adapter's count and its @ map, so they must run after setDatas.
        showUnreadTip();
        showAtTip();
    }

    /**
     * Older messages are appended at the end, which the reversed list shows at the top.
     */
    private void loadOlderMessages() {
        // Returns at once while a page is in flight, because the scroll listener may fire again
        // before the page arrives.
        if (loadingOlder) {
            return;
        }
        loadingOlder = true;
        // The last real item is the oldest loaded message; its date bounds the next page.
        Message oldest = adapter.getRealItem(adapter.getRealItemCount() - 1);
        MessageManager.getInstance().loadMessagesBefore(peer, oldest.getDate())
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doFinally(() -> loadingOlder = false)
                .subscribe(messages -> appendOlderMessages(messages),
                        e -> Logger2.error(TAG, "加载更早的消息失败：" + e.getMessage()));
    }

    private void appendOlderMessages(List<Message> messages) {
        List<Message> older = new ArrayList<>();
        for (Message message : messages) {
            // Messages whose rid is already in the list are dropped, so a page that overlaps the
            // loaded range adds no duplicates.
            if (!ChatUtils.containsMessageRId(adapter.getItems(), message.getRId())) {
                older.add(message);
            }
        }
        Collections.sort(older, (o1, o2) -> Long.compare(o2.getSortDate(), o1.getSortDate()));
        // The page is sorted newest first and inserted after the last real item, which keeps the
        // whole list in descending order.
        adapter.addDatas(older, adapter.getRealItemCount());
    }

    /**
     * Changes of this conversation from the message cache. Rows are found by rid, because a list
     * opened around a searched message is not the cache's list.
     */
    private void subscribeChanges() {
        MessageManager.getInstance().getNewMessageSubject()
                .filter(change -> change.getPeerId() == peer.getPeerId())
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(change -> onMessageChanged(change),
                        e -> Logger2.error(TAG, "消息更新出错：" + e.getMessage()));
        UserManager.getInstance().getUserExVMMap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(map -> userMap = map, e -> Logger2.error(TAG, "成员加载出错：" + e.getMessage()));
    }

    private void onMessageChanged(WrapChangeDate<Message> change) {
        Message message = change.getData();
        switch (change.getCurrentType()) {
            case WrapChangeDate.ADD:
                // Measured before the insert: a first visible position of 0 or less means the
                // newest row was on screen, or the list was empty.
                boolean atBottom = layoutManager.findFirstVisibleItemPosition() <= 0;
                adapter.addData(message, 0);
                // The list follows the new message only when the user was already at the bottom or
                // sent it, so someone reading older messages stays in place.
                if (atBottom || message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag()) {
                    chatRecyclerView.scrollToPosition(0);
                }
                // A message that arrives while the chat is open is read at once.
                if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
                    // Only other people's messages are reported read to the server; the user's own
                    // messages are not.
                    MessageManager.getInstance().onConversationOpenRemote(peer)
                            .compose(CommonRxLifeCycle.schedulers())
                            .subscribe(date -> Logger2.info(TAG, "新消息已读到 " + date), e -> Logger2.error(TAG, "新消息已读失败：" + e.getMessage()));
                }
                break;
            case WrapChangeDate.MOVE:
            // A MOVE is handled like an UPDATE: the row is replaced where it is, not moved.
            case WrapChangeDate.UPDATE: {
                int index = ChatUtils.findIndexByRIdChecked(message.getRId(), adapter.getItems());
                // A change to a message that is not loaded in this list (index -1) is ignored.
                if (index != -1) {
                    adapter.modifyData(index, message);
                }
                break;
            }
            case WrapChangeDate.DELETE: {
                int index = ChatUtils.findIndexByRIdChecked(message.getRId(), adapter.getItems());
                if (index != -1) {
                    adapter.removeData(index);
                }
                break;
            }
            case WrapChangeDate.DIFFERENT:
                // A list opened around a search does not share the cache's indexes, so its new
                // messages are placed by sort date; otherwise the cache's index is used directly.
                if (isSearchMessage) {
                    insertBySortDate(change.getMessageList());
                } else {
                    adapter.addDatas(change.getMessageList(), change.getCurrentIndex());
                }
                break;
            case WrapChangeDate.RELOAD:
                // A reload would replace the list around the searched message, so it is ignored in
                // search mode.
                if (!isSearchMessage) {
                    adapter.setDatas(change.getMessageList(), 0);
                }
                break;
            default:
                break;
        }
        // Any change that leaves rows in the list hides the welcome page.
        if (adapter.getRealItemCount() > 0) {
            hideEmpty();
        }
    }

    /**
     * Inserts each new message where its sort date belongs in the descending list, skipping any
     * whose rid is already present.
     */
    private void insertBySortDate(List<Message> messages) {
        for (Message message : messages) {
            // Read again for each message, since every addData changes the list.
            List<Message> items = adapter.getItems();
            if (ChatUtils.containsMessageRId(items, message.getRId())) {
                continue;
            }
            int index = 0;
            // Skips all rows dated at or after the new one: with dates 500, 400, 300, a new 400
            // goes to index 2, after the existing 400.
            while (index < items.size() && items.get(index).getSortDate() >= message.getSortDate()) {
                index++;
            }
            adapter.addData(message, index);
        }
    }

    /**
     * A tap on either avatar opens the sender's profile; any other tap on a row closes the input
     * panel and keyboard.
     */
    private void onMessageClicked(Message message, View view) {
        if (view.getId() == R.id.chatMsgLeftAvatarView || view.getId() == R.id.chatMsgRightAvatarView) {
            openMemberProfiles(message.getSenderUid());
            return;
        }
        bottomView.hideFunctionAndInputMethod();
    }

    /**
     * A long press on someone's avatar in a group mentions that person.
     */
    private boolean onMessageLongClicked(Message message, View view) {
        // Outside a group, or on anything but the left avatar, the long press is returned
        // unconsumed.
        if (peer.getPeerType() != PeerType.GROUP || view.getId() != R.id.chatMsgLeftAvatarView) {
            return false;
        }
        UserExVM sender = UserManager.getInstance().findUserExVM(message.getSenderUid());
        String name = ChatUtils.getDisplayName(sender, communityVM);
        // The name goes into the text and the uid into the mention list; sendTextMessage needs
        // both.
        bottomView.insertAT(name, true);
        bottomView.addToMentoinList(message.getSenderUid(), name);
        return true;
    }

    /**
     * "N 条新消息" when more unread messages came in than the first screen shows; a tap scrolls to
     * the oldest of them.
     */
    private void showUnreadTip() {
        // Shown only when 1 ≤ unreadCount ≤ loaded rows, so the position it scrolls to exists.
        if (unreadCount <= 0 || unreadCount > adapter.getRealItemCount()) {
            chatUnReadTimesLayout.setVisibility(View.GONE);
            return;
        }
        chatTimesTV.setText(getString(R.string.chat_unread_message_count, unreadCount));
        chatUnReadTimesLayout.setVisibility(View.VISIBLE);
        chatUnReadTimesLayout.setOnClickListener(v -> {
            // With 5 unread messages, position 4 is the fifth newest row, the oldest unread
            // message.
            chatRecyclerView.scrollToPosition(unreadCount - 1);
            chatUnReadTimesLayout.setVisibility(View.GONE);
        });
    }

    /**
     * The @ tip leads to the newest loaded message that mentions the user (or everyone).
     */
    private void showAtTip() {
        SparseBooleanArray aiteMe = adapter.getIsAiteMeMessages();
        // Hidden unless the intent flagged a mention and the adapter found at least one.
        if (!hasAiteMessage || aiteMe.size() == 0) {
            hideAtTip();
            return;
        }
        // Keys of a SparseBooleanArray are kept ascending, so the last entry holds the largest
        // position; its value picks the @-me or @-all text.
        int position = aiteMe.keyAt(aiteMe.size() - 1);
        chatAtTextTV.setText(getString(aiteMe.valueAt(aiteMe.size() - 1) ? R.string.chat_at_me_tip : R.string.chat_at_all_tip));
        chatAtTipLayout.setVisibility(View.VISIBLE);
        chatAtTextTV.setVisibility(View.VISIBLE);
        chatAtTextTV.setOnClickListener(v -> {
            chatRecyclerView.scrollToPosition(position);
            hideAtTip();
        });
    }

    private void hideAtTip() {
        chatAtTipLayout.setVisibility(View.GONE);
        chatAtTextTV.setVisibility(View.GONE);
    }

    private void showWelcomeEmpty() {
        // Clearing first keeps repeated calls from stacking several empty views.
        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        chatMessageFragmentEmptyView.addView(view);
    }

    private void hideEmpty() {
        if (chatMessageFragmentEmptyView.getVisibility() == View.VISIBLE) {
            chatMessageFragmentEmptyView.setVisibility(View.GONE);
        }
    }

    // ================================ 公告 ================================

    private void initAnnouncement() {
        // Only a group with a community id has an announcement bar.
        if (peer.getPeerType() != PeerType.GROUP || !StringUtils.hasText(commId)) {
            chatAnnouncementLayout.setVisibility(View.GONE);
            return;
        }
        announcementUIManager = new AnnouncementUIManager(chatAnnouncementLayout, communityVM);
        announcementUIManager.setCommunityId(commId);
        AnnouncementManager.getInstance().getAnnouncement(commId)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(announcement -> showAnnouncement(announcement),
                        e -> Logger2.error(TAG, "加载公告失败：" + e.getMessage()));
    }

    private void showAnnouncement(Announcement announcement) {
        if (chatBinding != null) {
            chatBinding.setAnnouncement(announcement);
        }
        // announcementUIManager always exists here, since the announcement is requested only after
        // it is created.
        announcementUIManager.bindAnnouncement(announcement, communityVM);
    }

    // ================================ 输入 ================================

    private void initBottomView() {
        // Both flags of setAddMoreIcons and the vote entry depend only on whether this chat is a
        // group.
        bottomView.setAddMoreIcons(peer.getPeerType() == PeerType.GROUP, peer.getPeerType() == PeerType.GROUP);
        bottomView.setCreateVoteTvVisibale(peer.getPeerType() == PeerType.GROUP);
        bottomView.setSendButtonClickLisenter(v -> sendTextMessage());
        bottomView.setOnFunctionTabClickListener(this);
        bottomView.setOnRecordFinishedListener(this);
        bottomView.setOnATSymbolInputListener(this);
        bottomView.setOnTextChangeListener(this);
        // The callback given here drops the pending quote.
        bottomView.setHintReplyMode(() -> replyMessage = null);
    }

    /**
     * The send button is enabled only while the input has text (StringUtils.hasText); the same
     * check refuses an empty message here.
     */
    private void sendTextMessage() {
        String text = bottomView.getStringText();
        if (!StringUtils.hasText(text)) {
            return;
        }
        ArrayList<Integer> mentions = bottomView.getMentionList();
        // The same mention list feeds the text rebuild and the send, so every uid in it is sent as
        // a mention.
        ReplaceMessageBean replaceMessage = ChatUtils.buildReplaceMessage(text, bottomView.getMentionArray(), mentions);
        for (Integer mention : mentions) {
            // Each mentioned uid is recorded for this chat as a recent @ target.
            PreferenceUtils.recordRecentAnteId(peer.getPeerId(), mention);
        }
        // The send result is only logged and is not tied to the activity's lifecycle.
        MessageManager.getInstance().sendTextWithQuote(peer, accessHash, replaceMessage.getMessageContent(), mentions,
                replaceMessage.getReplacedAttachments(), replyMessage)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(rid -> Logger2.info(TAG, "消息发送成功，rid = " + rid),
                        e -> Logger2.error(TAG, "消息发送失败：" + e.getMessage()));
        // Input and mentions are cleared as soon as the send has started, not when it completes.
        bottomView.clearInput();
        bottomView.clearMentionList();
        // A quote applies to one message only; after sending it is dropped and the bar leaves
        // reply mode.
        if (replyMessage != null) {
            replyMessage = null;
            bottomView.setReplyMessage(false, 0, "", null);
        }
    }

    /**
     * A finished recording is sent at once with its file path and duration.
     */
    @Override
    public void onRecordFinished(String filePath, int duration) {
        MessageManager.getInstance().sendVoice(peer, accessHash, filePath, duration, this, null)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(state -> Logger2.info(TAG, "语音发送完成"), e -> Logger2.error(TAG, "语音发送失败：" + e.getMessage()));
    }

    private void sendPhotos(List<FileBucket> buckets) {
        for (FileBucket bucket : buckets) {
            sendPhoto(bucket.getFilePath());
        }
    }

    private void sendPhoto(String path) {
        // Each call draws a new random long, so photos sent in one batch never share it.
        MessageManager.getInstance().sendPhoto(RandomUtils.nextRandomLong(), peer, accessHash, path, this, null)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(state -> Logger2.info(TAG, "图片发送完成"), e -> Logger2.error(TAG, "图片发送失败：" + e.getMessage()));
    }

    private void sendFile(String path) {
        // commId is null in a private chat.
        MessageManager.getInstance().sendFile(peer, commId, accessHash, path, this)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(state -> Logger2.info(TAG, "文件发送完成"), e -> Logger2.error(TAG, "文件发送失败：" + e.getMessage()));
    }

    /**
     * Album screens post "chat_send_photo_event" when their send button is pressed; the selection
     * is the shared one of PhotoAlbumActivity.
     */
    public void onEventMainThread(String action) {
        // Follows the same path as the send button of the photo panel.
        if ("chat_send_photo_event".equals(action)) {
            onPhotoSendClick();
        }
    }

    @Override
    public void onVoiceToggle(boolean isVoiceDisplay) {
    }

    @Override
    public void onExpressionToggle(boolean isExpressionDisplay) {
    }

    @Override
    public void onPictureToggle(boolean isPictureDisplay) {
    }

    @Override
    public void onPhotographClick() {
        // Without the camera permission the request is started and the tap ends; taking a photo
        // needs another tap after the permission is granted.
        if (!existCameraPermission()) {
            initCameraPermission();
            checkPermission();
            return;
        }
        File dir = FileUtils.getImageSaveFile();
        // A timestamp name, kept in photoFileName so that onActivityResult can find the file in
        // the same folder.
        photoFileName = System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(dir, photoFileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(dir, photoFileName));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onFileClick() {
        startActivityForResult(new Intent(this, LocalFileChooseActivity.class), REQUEST_CHOOSE_FILE);
    }

    @Override
    public void onAnteClick(int selectionEnd) {
        bottomView.clickAnteIcons(selectionEnd);
    }

    @Override
    public void onAddMoreToggle(boolean isAddMoreToggle) {
    }

    @Override
    public void onRedEnvelopeClick() {
        SendRedEnvelopeActivity.start(this, peer, communityVM);
    }

    @Override
    public void onPhotoAlbumClick() {
        startActivity(new Intent(this, PhotoAlbumActivity.class));
    }

    @Override
    public void onPhotoSendClick() {
        // The shared selection of PhotoAlbumActivity is copied before sending, so clearing it
        // below does not affect the sends.
        List<FileBucket> selected = new ArrayList<>(PhotoAlbumActivity.getSelectedFileBuckets());
        if (selected.isEmpty()) {
            CustomToast.makeText(this, getString(R.string.pick_photo_no_choose_picture), Toast.LENGTH_SHORT).show();
            return;
        }
        sendPhotos(selected);
        // Clearing the shared selection and refreshing the count keeps the next album visit from
        // offering the same photos as still selected.
        PhotoAlbumActivity.clearSelectedFileBuckets();
        bottomView.setSendPhotoSizeText();
        bottomView.dealSendPhotoState();
    }

    @Override
    public void onVoteClick() {
        Intent intent = new Intent(this, CreateVoteActivity.class);
        intent.putExtra("chat_to_create_activity_activity", peer.getPeerId());
        intent.putExtra("vote_type_event", 0);
        startActivity(intent);
    }

    @Override
    public void onReplyToggle(boolean isReplyDisplay) {
        // Closing the reply panel drops the pending quote; opening it leaves the quote as is.
        if (!isReplyDisplay) {
            replyMessage = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is judged by the file, not by resultCode: it is sent only when the camera
        // wrote a non-empty file.
        if (requestCode == REQUEST_TAKE_PHOTO && photoFileName != null) {
            File photo = new File(FileUtils.getImageSaveFile(), photoFileName);
            if (photo.exists() && photo.length() != 0) {
                sendPhoto(photo.getPath());
            }
        } else if (requestCode == REQUEST_CHOOSE_FILE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("choose_file_list");
            if (paths != null) {
                for (String path : paths) {
                    sendFile(path);
                }
            }
        } else if (requestCode == REQUEST_CHOOSE_ANTE_MEMBER && resultCode == RESULT_OK && data != null) {
            // A uid of 0 means no member came back.
            int uid = data.getIntExtra("choose_aite_members_result", 0);
            if (uid != 0) {
                UserExVM member = UserManager.getInstance().findUserExVM(uid);
                insertMention(uid, ChatUtils.getDisplayName(member, communityVM));
            }
        }
    }

    // ================================ @ 成员 ================================

    @Override
    public void onATSymbolInput() {
        // Mentions exist only in groups, so typing @ in a private chat opens nothing.
        if (peer.getPeerType() != PeerType.GROUP) {
            return;
        }
        // The default list is built from the group id and its member count.
        showMemberPopup(AnteMemberUtils.getAnteWrapList(peer.getPeerId(), communityVM.getMember().size()));
    }

    /**
     * While the popup shows, the text after the last '@' filters it: the all / department entries
     * by keyword, then the matching members.
     */
    @Override
    public void onTextInputChanged() {
        if (memberPopupView == null || !memberPopupView.isShowing()) {
            return;
        }
        String keyword = AnteMemberUtils.getMentionKeyword(bottomView.getStringText(), bottomView.getInputSelectedPosition());
        // A keyword without a leading @ means the caret is no longer inside a mention, so the
        // popup closes.
        if (!keyword.startsWith("@")) {
            memberPopupView.hide();
            return;
        }
        String filter = keyword.substring(1);
        // A bare "@" shows the default list again.
        if (!StringUtils.hasText(filter)) {
            showMemberPopup(AnteMemberUtils.getAnteWrapList(peer.getPeerId(), communityVM.getMember().size()));
            return;
        }
        // The static entries are computed at once and the member search result is appended when it
        // arrives; an empty combined list closes the popup.
        List<AnteWrapDataBean> result = AnteMemberUtils.getSearchAnteList(filter, peer.getPeerId(), communityVM.getMember().size());
        AnteMemberUtils.searchAnteMembers(filter, AnteMemberUtils.collectMemberArray(userMap, communityVM), communityVM)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(members -> {
                    result.addAll(members);
                    if (result.isEmpty()) {
                        memberPopupView.hide();
                    } else {
                        showMemberPopup(result);
                    }
                }, e -> Logger2.error(TAG, "搜索@成员失败：" + e.getMessage()));
    }

    private void showMemberPopup(List<AnteWrapDataBean> items) {
        // Created once on first use and reused afterwards, with its click listener set only at
        // creation.
        if (memberPopupView == null) {
            memberPopupView = new MemberPopupView().initWithContext(this);
            memberPopupView.setOnItemClickListener(item -> onAnteMemberChosen(item));
        }
        memberPopupView.show(bottomView, items);
    }

    /**
     * The typed "@keyword" is replaced by the chosen name; "more" opens the member picker.
     */
    private void onAnteMemberChosen(AnteWrapDataBean item) {
        if (item.getAnteType() == AnteType.MORE_MEMBER) {
            Intent intent = new Intent(this, ContactsInvateMembersActivity.class);
            intent.putExtra("choose_aite_members_key", true);
            intent.putExtra("invite_member", commId);
            startActivityForResult(intent, REQUEST_CHOOSE_ANTE_MEMBER);
            return;
        }
        String name = item.getShowText();
        // The all-members entries show their count after the name, e.g. "所有人（12）".
        int countStart = name.indexOf('（');
        // Member names are kept whole, so a personal name containing '（' is never cut; countStart
        // > 0 also keeps a name that would otherwise become empty.
        if (item.getAnteType() != AnteType.MEMBER_ONLY && countStart > 0) {
            name = name.substring(0, countStart);
        }
        // The entry id is parsed as the uid to mention.
        insertMention(Integer.parseInt(item.getId()), name);
    }

    /**
     * Replaces the "@keyword" before the caret with "@name " and records the mention.
     */
    private void insertMention(int uid, String name) {
        String keyword = AnteMemberUtils.getMentionKeyword(bottomView.getStringText(), bottomView.getInputSelectedPosition());
        int end = bottomView.getInputSelectedPosition();
        if (keyword.startsWith("@")) {
            SpannableString span = new SpannableString("@" + name + " ");
            // Replaces the typed span ending at the caret: with "hi @zh" and the caret at 6, the
            // keyword "@zh" is 3 characters long, so characters 3 to 6 become "@name ".
            bottomView.setAnteChooseText(span, end - keyword.length(), end);
        } else {
            // When no "@" was typed before the caret, as after the picker screen, insertAT adds
            // the mention at the caret.
            bottomView.insertAT(name, true);
        }
        // The uid is recorded in both cases so that the send carries it.
        bottomView.addToMentoinList(uid, name);
    }

    // ================================ 消息操作 ================================

    @Override
    public void onDeleteItemClick(Message message) {
        // Nothing is removed from the adapter here; rows leave the list only through
        // onMessageChanged.
        MessageManager.getInstance().deleteMessage(peer, message);
    }

    /**
     * The server sends back the revoke, which turns the message into a revoke notice.
     */
    @Override
    public void onRevokeItemClick(Message message) {
        MessageManager.getInstance().saveMessageAndNotify(peer, message)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(rid -> Logger2.info(TAG, "消息已撤回，rid = " + rid),
                        e -> Logger2.error(TAG, "撤回消息失败：" + e.getMessage()));
    }

    @Override
    public void onReplyItemClick(Message message) {
        replyMessage = message;
        // Leaving any earlier quote first, so the new one replaces it.
        bottomView.setReplyMessage(false, 0, "", null);
        bottomView.setReplyMessage(true, message.getSenderUid(),
                DialogItemHelper.getTextWithAttachments(message, peer.getPeerId()), communityVM);
    }

    @Override
    public void onTagMessageClick(Message message) {
        Intent intent = new Intent(this, TagsMessageTagManagerActivity.class);
        // The tag screen receives the peer's unique id, the message rid and the access hash.
        intent.putExtra("tag_manager_peer_id", peer.getUnuqueId());
        intent.putExtra("tag_manager_message_id", message.getRId());
        intent.putExtra("tag_access_hash", accessHash);
        startActivity(intent);
    }

    @Override
    public void onViewOriginalText(long messageRId) {
        int index = ChatUtils.findIndexByRIdChecked(messageRId, adapter.getItems());
        // Only loaded rows can be shown; a quote of a message that is not loaded gets a toast
        // instead.
        if (index == -1) {
            CustomToast.makeText(this, getString(R.string.chat_view_original_text_not_find), Toast.LENGTH_SHORT).show();
            return;
        }
        // Moving the marker redraws every row, so the previously marked row loses its mark.
        adapter.setSearchMessageRid(messageRId);
        adapter.notifyDataSetChanged();
        chatRecyclerView.scrollToPosition(index);
    }

    @Override
    public void onShare(long fileId, long fileAccessHash) {
        // A share is only logged.
        Logger2.info(TAG, "分享文件 fileId = " + fileId);
    }

    @Override
    public void onSuperAt(Message message) {
        // The dialog gets the urgent recipients from ChatUtils using the current userMap, and
        // shows a toast when it reports the message sent.
        new MessageUrgentEditDialog(this)
                .setup(peer, message, ChatUtils.getSuperAtUsers(message, communityVM, userMap),
                        () -> CustomToast.makeText(this, getString(R.string.chat_urgent_message_sent), Toast.LENGTH_SHORT).show())
                .show(getSupportFragmentManager(), "MessageUrgentEditDialog");
    }

    @Override
    public void onCancelSuperAt(Message message) {
        MessageManager.getInstance().cancelSuperAt(peer, message.getRId())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(seq -> Logger2.info(TAG, "已取消加急"), e -> Logger2.error(TAG, "取消加急失败：" + e.getMessage()));
    }

    /**
     * An urgent message tapped in the overlay: one of this chat is marked in place, one of another
     * chat opens over this one.
     */
    public void onSuperAtReceived(SuperAtMessage superAtMessage) {
        // A message of another peer opens that chat through UrgentMessageHelper; a message of this
        // peer is marked only if it is loaded.
        if (!superAtMessage.getPeer().equals(peer)) {
            UrgentMessageHelper.openSuperAtMessage(superAtMessage, this);
            return;
        }
        int index = ChatUtils.findIndexByRIdChecked(superAtMessage.getMessageRid(), adapter.getItems());
        if (index != -1) {
            adapter.setSearchMessageRid(superAtMessage.getMessageRid());
            adapter.notifyDataSetChanged();
            chatRecyclerView.scrollToPosition(index);
        }
    }

    // ================================ 生命周期 ================================

    @Override
    protected void onResume() {
        super.onResume();
        // Between onResume and onStop, DialogManager holds this chat's peer id as current; onStop
        // sets it back to 0.
        DialogManager.getInstance().setCurrentPeerId(peer.getPeerId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogManager.getInstance().setCurrentPeerId(0);
    }

    @Override
    public void activityDestroy() {
        super.activityDestroy();
        // Each of these may be missing: the welcome path returns before initAnnouncement, and the
        // popup exists only after the first @.
        if (announcementUIManager != null) {
            announcementUIManager.dispose();
        }
        if (memberPopupView != null) {
            memberPopupView.hide();
        }
        if (bottomView != null) {
            bottomView.onDestroy();
        }
    }

    // ================================ 数据绑定 ================================

    /**
     * Binding adapter of the message rows: shows the message in the row's content view, which a
     * view holder has put into the card's bubble container.
     *
     * @param accessHash the access hash of the chat (the "timestamp" variable of the rows)
     */
    public static void bindChatItem(ChatCardView cardView, Message message, Peer peer, long accessHash, Message quoteMessage) {
        if (message == null) {
            return;
        }
        ViewGroup container = cardView.findViewById(R.id.chatItemBubbleFl);
        // Does nothing until a holder has put a content view into the bubble container, or when
        // that view is not a MessageDisplay.
        if (container == null || container.getChildCount() == 0) {
            return;
        }
        View childView = container.getChildAt(0);
        if (!(childView instanceof MessageDisplay)) {
            return;
        }
        // Views that load files need the peer before they show the message.
        if (childView instanceof ChatItemDocument) {
            ChatItemDocument document = (ChatItemDocument) childView;
            document.setPeer(peer);
            document.setAccessHash(accessHash);
            document.setReplyMessage(quoteMessage);
        } else if (childView instanceof ChatItemPicture) {
            ((ChatItemPicture) childView).setPeer(peer);
        } else if (childView instanceof ChatItemVoice) {
            ((ChatItemVoice) childView).setPeer(peer);
        } else if (childView instanceof ChatItemGeneralAndImage) {
            ((ChatItemGeneralAndImage) childView).setPeer(peer);
        } else if (childView instanceof ChatItemReplacedAttachment) {
            ((ChatItemReplacedAttachment) childView).setPeer(peer);
        } else if (childView instanceof ChatItemRedEnvelope) {
            ((ChatItemRedEnvelope) childView).setPeer(peer);
            ((ChatItemRedEnvelope) childView).setAccessHash(accessHash);
        }
        MessageDisplay display = (MessageDisplay) childView;
        // The bubble goes to the right when the sender uid equals AuthBizApi's stored flag, the
        // same test used for the rows' own variable.
        display.setRight(message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag());
        // A null peer is allowed; the peer id is then left unset.
        if (peer != null) {
            display.setPeerId(peer.getPeerId());
        }
        display.doShow(message);
    }

    /**
     * Binding adapter of the sender label: hidden for own messages, in a private chat outside
     * customer service, and under a message of the same sender within a minute; otherwise the
     * sender's name in this community.
     */
    public static void bindServiceRepLabel(TextView label, Message message, Message previousMessage, Context context,
                                           boolean isOutgoing, boolean isPrivateChat, FeedBack feedBack, CommunityVM communityVM) {
        // Two messages from one sender within a minute show the label only above the first; an own
        // message, or a private chat without feedBack, never shows it.
        if (message == null || isOutgoing || (isPrivateChat && feedBack == null)
                || ChatUtils.isSameSenderWithinMinute(message, previousMessage)) {
            label.setVisibility(View.GONE);
            return;
        }
        label.setVisibility(View.VISIBLE);
        UserExVM sender = UserManager.getInstance().findUserExVM(message.getSenderUid());
        // Any bot is labelled with the fixed bot name instead of its user name.
        label.setText(sender.isBot() ? context.getString(R.string.chat_message_ant_bot_name)
                : ChatUtils.getDisplayName(sender, communityVM));
    }

    /**
     * Binding adapter of the sender avatar: a bot gets the bot picture, anyone else the avatar
     * image or the name's first letters.
     */
    public static void bindServiceAvatar(AvatarView avatarView, Message message, Message previousMessage, Context context,
                                         boolean isOutgoing, FeedBack feedBack) {
        if (message == null) {
            return;
        }
        UserExVM sender = UserManager.getInstance().findUserExVM(message.getSenderUid());
        // The previous image is cleared first, since a recycled view may still hold another
        // sender's avatar or the bot picture.
        avatarView.setImageResource(0);
        if (sender.isBot()) {
            avatarView.isDrawText(false);
            avatarView.setImageResource(R.drawable.antbot_avatar);
            return;
        }
        // The nick is preferred; the name is used when the nick is empty.
        String name = StringUtils.hasText(sender.getNick()) ? sender.getNick() : sender.getName();
        AvatarUtils.setSmallImageAvatarView(avatarView, message.getSenderUid(), name, sender.getAvatar(), DensityUtils.px2Sp(context, 9));
    }
}
