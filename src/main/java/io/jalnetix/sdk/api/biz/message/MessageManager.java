package io.jalnetix.sdk.api.biz.message;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.file.upload.UploadResult;
import io.jalnetix.sdk.api.biz.preload.PreloadManager;
import io.jalnetix.sdk.api.biz.message.result.MessageLoadResult;
import io.jalnetix.sdk.api.biz.plugs.update.RedPacketInfoUpdate;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.common.util.ImageUtils2;
import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.common.util.ObjectChecks;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.CombinedDifference;
import io.jalnetix.sdk.api.data.UpdateListMessage;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.AppFeedBackUpdate;
import io.jalnetix.sdk.api.data.update.AtMeMessageTagChangeUpdate;
import io.jalnetix.sdk.api.data.update.ChatHistoryDeleteUpdate;
import io.jalnetix.sdk.api.data.update.DialogContentChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogSendStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.FileDownloadedUpdate;
import io.jalnetix.sdk.api.data.update.HasUserFeedBackUpdate;
import io.jalnetix.sdk.api.data.update.MessageContentChangeUpdate;
import io.jalnetix.sdk.api.data.update.MessageFileStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.MessageFirstPageLoadedUpdate;
import io.jalnetix.sdk.api.data.update.MessageReadByMeUpdate;
import io.jalnetix.sdk.api.data.update.MessageSendStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.NewDialogUpdate;
import io.jalnetix.sdk.api.data.update.NewFeedbackMessageUpdate;
import io.jalnetix.sdk.api.data.update.NewMessageUpdate;
import io.jalnetix.sdk.api.data.update.SuperAtMessageChangeUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.ImageLocation;
import io.jalnetix.sdk.dao.message.db.MessageDBManager;
import io.jalnetix.sdk.dao.message.db.SuperAtMessageDBManager;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.dao.tags.TagOnMessageWrap;
import io.jalnetix.sdk.data.ApiAppType;
import io.jalnetix.sdk.data.ApiDocumentEx;
import io.jalnetix.sdk.data.ApiDocumentExAnimation;
import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentExVoice;
import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiFastThumb;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiTextExAppChangelog;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiTextMessageEx;
import io.jalnetix.sdk.data.rpc.ResponseListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.updates.UpdateFeedbackMessage;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateMessageContentChanged;
import io.jalnetix.sdk.data.updates.UpdateMessageTaged;
import io.jalnetix.sdk.data.updates.UpdateReactionsUpdate;
import io.jalnetix.sdk.data.updates.UpdateSuperAt;
import io.jalnetix.sdk.data.updates.UpdateSuperAtCanceled;
import io.jalnetix.sdk.data.updates.UpdateSuperAtReaded;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as both the UpdateProcessor subclass and its own UpdateHandler: the constructor passes
 * itself to setHandler, so updates offered to the processor are checked with canHandleClass and
 * applied by handleUpdate here, while the overridden reset, deleteLocalData and processDifference
 * hook into the processor's lifecycle.
 */
public class MessageManager extends UpdateProcessor implements UpdateHandler {
    /**
     * Serves as the log tag and as the prefix of every database error report sent through
     * SdkApi.sendMessage.
     */
    private static final String TAG = MessageManager.class.getCanonicalName();

    /**
     * Read once when the class loads; loadMessageHistory answers from the cache only when the
     * cached list holds at least this many messages.
     */
    public static final int pageSize = SdkSettings.getPageSize();
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object published
     * by another thread.
     */
    private static volatile MessageManager instance;

    /**
     * Issues every server request made by this manager: history pages, sends, read marks, super-at
     * calls, revocation and the conversions of pushed updates into inner updates.
     */
    private MessageRequests remoteDataSource = new MessageRequests(SdkApi.getInstance().getSdkCore());
    /**
     * Per-peer conversation storage. Writes to it are normally scheduled on the database
     * scheduler; processUpdateSuperAt is an exception and writes on the calling thread.
     */
    private MessageDBManager messageDb = MessageDBManager.Companion.getInstance();
    /**
     * Holds super-at records per peer and message rid together with their read lists; the level
     * itself is also kept on the Message rows in the message database.
     */
    private SuperAtMessageDBManager superAtDb = SuperAtMessageDBManager.Companion.getInstance();
    /**
     * In-memory per-peer message lists, diff lists, the packet-id-to-peer map and the change
     * subjects returned by getNewMessageSubject and getSuperAtSubject; it is started in the
     * constructor and stopped by clearCaches, reset and cacheOpenedChat.
     */
    private ChatConversationCache cache = new ChatConversationCache();
    /**
     * Loading signals keyed by "normal_chat_" plus a peer id, or by a feedback id: loaders push
     * false when a fetch starts and true when it ends. Entries are created lazily by
     * getChatSubject and are never removed here.
     */
    private Map<String, io.reactivex.subjects.PublishSubject<Boolean>> chatOpenSubjects;
    private Map<Integer, Long> lastDateMap;
    /**
     * One throttled subject per peer, created when a new message arrives while that peer is
     * DialogManager's current peer; its subscription sends the read marks.
     */
    private Map<Integer, io.reactivex.subjects.PublishSubject<NewMessageUpdate>> newMessageSubjects;
    /**
     * Per-peer flag set by updateNoMoreHistory: true after a remote range fetch returned no
     * messages, which makes later range fetches for that peer answer an empty list without a
     * request.
     */
    private Map<Integer, Boolean> noMoreHistoryMap;

    /**
     * Emits the complete tag set of a message each time an UpdateMessageTaged arrives, including
     * an empty set when the push carries no tags.
     */
    private io.reactivex.subjects.PublishSubject<MessageTag> messageTagSubject;
    /**
     * A BehaviorSubject, so a new subscriber to observeRedPacket immediately receives the most
     * recent packet when its id matches; reset replaces that packet with RedPacket.NULL.
     */
    private io.reactivex.subjects.Subject<RedPacket> redPacketSubject;

    public static MessageManager getInstance() {
        // The unlocked check lets the common, already-built case skip synchronization; the second
        // check inside the lock stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds state in a fixed order: PreloadManager receives this instance first, then the cache
     * is started, then the maps and subjects are created, and setHandler comes last, after every
     * field the update handlers read exists.
     */
    public MessageManager() {

        PreloadManager.init(this);
        cache.onStart();

        chatOpenSubjects = new HashMap<>();
        lastDateMap = new HashMap<>();
        newMessageSubjects = new HashMap<>();
        noMoreHistoryMap = new HashMap<>();

        messageTagSubject = io.reactivex.subjects.PublishSubject.create();
        redPacketSubject = io.reactivex.subjects.BehaviorSubject.create();

        setHandler(this);
    }

    /**
     * Chooses the inherited init path: true loads the first data from the local database, false
     * from the server; the flag handed on is true in both cases.
     */
    public void loadUserData(boolean fromDB) {
        Logger2.info(TAG, "加载 User 相关数据。");
        if (fromDB) {
            postLoadInitDataFromDB(true);
        } else {
            postInitDataFromRPCLoaded(true);
        }
    }

    /**
     * Besides the processor's own reset, clears the per-peer maps, stops the cache and pushes
     * RedPacket.NULL, so observers subscribing after the reset receive NULL instead of a packet
     * from before it.
     */
    @Override
    protected void reset() {
        super.reset();
        clearCaches();
        cache.onStop();
        redPacketSubject.onNext(RedPacket.NULL);
    }

    /**
     * 强制重新获取数据。
     */
    public void forceReloadMessages() {
        // The flag stays set until onPreloadComplete clears it, so code checking isForceReload
        // sees a reload in progress until preloading reports completion.
        setForceReloadFlag(true);
        Logger2.info(TAG, "消息模块 执行强制重新获取数据流程");

        Logger2.info(TAG, "消息模块 执行强制重新获取数据流程，成功清除 db 的数据和 diff 及 update db 的数据");
        // Only the in-memory maps and the cache are cleared here, before the RPC init path runs
        // again.
        clearCaches();
        postInitDataFromRPCLoaded(true);
    }

    /**
     * Runs after the processor's own deletion as a fire-and-forget chain on the database
     * scheduler: the super-at table is cleared first, then the open-chat list is read. If that
     * list is empty the chain stops there and the message database is not touched; otherwise the
     * listed conversations are deleted and then the whole message database is cleared. Success and
     * failure are only logged.
     */
    @Override
    protected void deleteLocalData() {
        super.deleteLocalData();
        // Maybe.just(1) only seeds the chain; its value is ignored and serves to move the
        // following steps onto the database scheduler, a pattern repeated throughout this class.
        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) this::clearSuperAtDb)
         .map(integer -> {
             return queryAllOpenChat(integer);
         })
         .filter((Predicate<List>) MessageManager::hasChatConversations)
         .doOnSuccess((io.reactivex.functions.Consumer<List>) this::deleteChatConversations)
         .doOnSuccess((io.reactivex.functions.Consumer<List>) this::clearMessageDb)
         .subscribe((io.reactivex.functions.Consumer<List>) MessageManager::onClearDbSuccess,
            (io.reactivex.functions.Consumer<Throwable>) MessageManager::onClearDbError);
    }

    private void clearSuperAtDb(Integer integer) throws Exception {
        superAtDb.clearDB();
    }

    /**
     * Returns every open chat as a raw List whose size decides whether the rest of the deletion
     * chain runs.
     */
    private List queryAllOpenChat(Integer integer) throws Exception {
        return messageDb.queryAllOpenChat();
    }

    /**
     * Used as the filter predicate; returning false turns the Maybe empty, so the later
     * doOnSuccess steps and the success log are skipped.
     */
    private static boolean hasChatConversations(List items) throws Exception {
        return items.size() != 0;
    }

    private void deleteChatConversations(List items) throws Exception {
        messageDb.deleteChatConversationByList(items);
    }

    /**
     * Ignores the list it receives and clears the whole message database after the
     * per-conversation deletes have run.
     */
    private void clearMessageDb(List items) throws Exception {
        messageDb.clearDB();
    }

    private static void onClearDbSuccess(List peerIdList) throws Exception {
        Logger2.info(TAG, "消息模块 清除模块 db 数据时成功");
    }

    private static void onClearDbError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "消息模块 清除模块 db 数据时出错");
    }

    /**
     * Resets the per-peer state kept by this class and stops the cache; chatOpenSubjects are kept,
     * so subscribers to a chat's loading signal survive a reset.
     */
    private void clearCaches() {

        lastDateMap.clear();
        newMessageSubjects.clear();
        noMoreHistoryMap.clear();
        cache.onStop();
    }

    /**
     * Loads the first page of a peer. A non-empty cached list is emitted and only the loading
     * signal is completed. Otherwise a database page is tried and, when that is empty, the server
     * page for typeId; the result is merged into the cache whichever source supplied it. The
     * signal goes false at entry and true when the chain succeeds, fails or completes empty.
     */
    public Maybe<List<Message>> loadPeerHistory(Peer peer, String typeId) {
        int peerId = peer.getPeerId();
        getNormalChatSubject(peer.getPeerId()).onNext(false);
        List<Message> localMessages = cache.getMessageCache().get(peer.getPeerId());
        if (!UserPeerUtils.isListEmpty(localMessages)) {
            // The cached list is emitted without any database or server access.
            return Maybe.just(localMessages).doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> onFirstPageLoaded(peer, it));
        }
        // Asks the database for the span from 0 up to the large constant bound; only when that
        // yields nothing does the deferred server request run, and Maybe.defer keeps the request
        // from being built before then.
        return loadMessageHistoryRange(peer.getPeerId(), 9223372036851175807L, 0).switchIfEmpty(Maybe.defer(() -> loadFirstPageFromRemote(peer, typeId, peerId)))
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> mergeFirstPageIntoCache(peerId, it))
                .doOnEvent((it, t) -> onFirstPageLoadError(peer, it, t));

    }

    private void onFirstPageLoaded(Peer peer, List<Message> it) throws Exception {
        getNormalChatSubject(peer.getPeerId()).onNext(true);
    }

    /**
     * Fetches the first page from the server, stores it with its feedback records on the database
     * scheduler, then returns to the default scheduler so the cache merge downstream runs there.
     */
    private io.reactivex.MaybeSource<List<Message>> loadFirstPageFromRemote(Peer peer, String typeId, int peerId) throws Exception {
        return remoteDataSource.loadServiceHistory(peer, typeId)
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) items -> saveFirstPageToDb(peerId, items))
                               .observeOn(getDefaultScheduler());
    }

    /**
     * Saves the page, then the feedback of each message; saveFeedbackOfMessage skips messages with
     * no feedback.
     */
    private void saveFirstPageToDb(int peerId, List<Message> items) throws Exception {
        messageDb.saveChatConversationList(peerId, items);
        for (Message m : items) {
            saveFeedbackOfMessage(m);
        }
    }

    private void mergeFirstPageIntoCache(int peerId, List<Message> it) throws Exception {
        cache.mergeDiffMessages(peerId, it);
    }

    /**
     * Bound through doOnEvent, so despite being an error hook it runs on success, error and empty
     * completion, always ending the loading signal.
     */
    private void onFirstPageLoadError(Peer peer, List<Message> it, Throwable throwable) throws Exception {
        getNormalChatSubject(peer.getPeerId()).onNext(true);
    }

    /**
     * Loads a date range of a peer: a non-empty database range wins, otherwise the server is asked
     * for messages around minDate. The result is merged into the cache, feedback is saved and the
     * packets are passed to cacheRedPacketPeers. The loading signal is set to true on any outcome
     * but is not set to false by this method.
     */
    public Maybe<List<Message>> loadHistoryByRange(Peer peer, long minDate, long maxDate) {
        int peerId = peer.getPeerId();
        return loadMessageHistoryRange(peerId, minDate, maxDate).switchIfEmpty(Maybe.defer(() -> loadRangeFromRemote(peer, minDate, peerId)))
                                                                   .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) response -> mergeRangeIntoCache(peerId, response))
                                                                   .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) history -> cacheRangeHistory(peer, history))
                                                                   .doOnEvent((response, t) -> onRangeLoadError(peer, response, t));
    }

    /**
     * Returns a successful empty list, not an empty Maybe, when the peer is flagged, so the merge
     * and the signal downstream still run with no messages. Example: a previous call for peer 7
     * got 0 messages, the flag is true, and the next range request for peer 7 skips the server.
     */
    private io.reactivex.MaybeSource<List<Message>> loadRangeFromRemote(Peer peer, long minDate, int peerId) throws Exception {
        Boolean noMore = noMoreHistoryMap.get(peer.getPeerId());
        if (noMore != null && noMore) {
            return Maybe.just(new ArrayList<>());
        }

        return remoteDataSource.loadHistoryAround(peer, minDate)
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) response -> updateNoMoreHistory(peerId, response))
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) response -> saveRangeToDb(peerId, response))
                               .observeOn(getDefaultScheduler());
    }

    /**
     * Any non-empty response clears the flag again, so only the latest fetch decides. Example: 0
     * messages sets true, a later response of 5 sets false.
     */
    private void updateNoMoreHistory(int peerId, List<Message> response) throws Exception {
        if (response.size() > 0) {
            noMoreHistoryMap.put(peerId, false);
        } else {
            noMoreHistoryMap.put(peerId, true);
        }
    }

    private void saveRangeToDb(int peerId, List<Message> response) throws Exception {
        messageDb.saveChatConversationList(peerId, response);
        for (Message m : response) {
            saveFeedbackOfMessage(m);
        }
    }

    /**
     * Merges on the default scheduler, after the database write in the server path has finished.
     */
    private void mergeRangeIntoCache(int peerId, List<Message> response) throws Exception {
        cache.mergeDiffMessages(peerId, response);
    }

    private void cacheRangeHistory(Peer peer, List<Message> history) throws Exception {
        for (Message m : history) {
            saveFeedbackOfMessage(m);
        }
        cache.cacheRedPacketPeers(peer, history);
    }

    /**
     * Like the other doOnEvent hooks, fires on success, error and empty completion alike.
     */
    private void onRangeLoadError(Peer peer, List<Message> response, Throwable t) throws Exception {
        getNormalChatSubject(peer.getPeerId()).onNext(true);
    }

    /**
     * The keyword reaches only the server path: when the database has any message in the range,
     * those messages are returned without keyword filtering. Server results are saved and merged
     * into the cache; database results are returned without a merge.
     */
    public Maybe<List<Message>> loadHistoryWithKeyword(Peer peer, String keyword, long minDate, long maxDate) {

        int peerId = peer.getPeerId();
        return loadMessageHistoryRange(peerId, minDate, maxDate).switchIfEmpty(Maybe.defer(() -> loadKeywordFromRemote(peer, keyword, minDate, peerId)))
                                                                   .doOnEvent((localHistory, t) -> onKeywordLoadError(peer, localHistory, t));

    }

    /**
     * Stores the keyword results on the database scheduler, then merges them into the cache back
     * on the default scheduler.
     */
    private io.reactivex.MaybeSource<List<Message>> loadKeywordFromRemote(Peer peer, String keyword, long minDate, int peerId) throws Exception {
        return remoteDataSource.loadServiceHistoryFrom(peer, keyword, minDate)
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) response -> saveKeywordHistoryToDb(peerId, response))
                               .observeOn(getDefaultScheduler())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) localHistory -> cacheKeywordResults(peer, localHistory));
    }

    private void saveKeywordHistoryToDb(int peerId, List<Message> response) throws Exception {
        messageDb.saveChatConversationList(peerId, response);
    }

    private void cacheKeywordResults(Peer peer, List<Message> localHistory) throws Exception {
        cache.mergeDiffMessages(peer.getPeerId(), localHistory);
    }

    private void onKeywordLoadError(Peer peer, List<Message> localHistory, Throwable t)
            throws Exception {
        getNormalChatSubject(peer.getPeerId()).onNext(true);
    }

    /**
     * Loads at-me history straight from the server with no cache or database step, ending the
     * loading signal on any outcome.
     */
    public Maybe<List<Message>> loadAtMeHistory(Peer peer, long startDate, ApiListLoadMode mode) {
        return remoteDataSource.loadAtMeMessageHistory(peer, startDate, mode).doOnEvent((it, t) -> onAtMeLoadError(peer, it, t));
    }

    private void onAtMeLoadError(Peer peer, List<Message> it, Throwable throwable) throws Exception {
        getNormalChatSubject(peer.getPeerId()).onNext(true);
    }

    /**
     * Loads the latest page of a peer. Example with pageSize 20: a cache of 25 messages answers at
     * once; a cache of 15, or none, falls through to a database page and then to the server.
     * Whatever source answers, the merge step updates the cache, notifies it of the peer, saves
     * feedback and records the packets.
     */
    public Maybe<List<Message>> loadMessageHistory(Peer peer) {

        int peerId = peer.getPeerId();
        getNormalChatSubject(peer.getPeerId()).onNext(false);

        List<Message> localHistory = cache.getMessageCache().get(peer.getPeerId());
        // A cached list smaller than one page is treated as incomplete, so the database or server
        // is consulted instead.
        if (!UserPeerUtils.isListEmpty(localHistory) && localHistory.size() >= pageSize) {
            Logger2.info(TAG, "loadMessageHistory 数据来自缓存 peerId = " + peerId);
            // The cached messages are copied into a new ArrayList, so changes the caller makes to
            // the returned list do not alter the cache's list.
            return Maybe.<List<Message>>just(new ArrayList<>(localHistory))
                    .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> markChatLoaded(peerId, it));
        } else {
            return loadMessageHistoryRange(peer.getPeerId(), 9223372036851175807L, 0)
                    .switchIfEmpty(Maybe.defer(() -> loadMessagesFromRemote(peer, peerId)))
                    .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) localHistory1 -> cacheRpcHistory(peerId, peer, localHistory1))
                    .doOnEvent((it, t) -> markChatLoaded(peerId, it));
        }
    }

    /**
     * Ignores the list, which is null when called from the error hook of
     * loadMessageHistoryFromRpc.
     */
    private void markChatLoaded(int peerId, List<Message> localHistory) throws Exception {
        getNormalChatSubject(peerId).onNext(true);
    }

    private io.reactivex.MaybeSource<List<Message>> loadMessagesFromRemote(Peer peer, int peerId) throws Exception {
        return remoteDataSource.loadConversation(peer)
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) localHistory -> saveRpcHistory(peerId, localHistory))
                               .observeOn(getDefaultScheduler());
    }

    /**
     * Calls forceReSaveConversationList where the other server paths call
     * saveChatConversationList.
     */
    private void saveRpcHistory(int peerId, List<Message> localHistory) throws Exception {
        messageDb.forceReSaveConversationList(peerId, localHistory);
        for (Message m : localHistory) {
            saveFeedbackOfMessage(m);
        }
        Logger2.info(TAG, "loadMessageHistory 数据来自RPC。peerId = " + peerId);
    }

    /**
     * Runs on the default scheduler after the database write; this is the only loader path that
     * calls cache.onPeerChanged.
     */
    private void cacheRpcHistory(int peerId, Peer peer, List<Message> localHistory) throws Exception {
        cache.mergeDiffMessages(peerId, localHistory);
        cache.onPeerChanged(peer);
        for (Message m : localHistory) {
            saveFeedbackOfMessage(m);
        }
        cache.cacheRedPacketPeers(peer, localHistory);
    }

    /**
     * Preloads a peer from the database only: an empty database range completes empty and no
     * server request is made. The cache combines the page with what it holds through
     * preloadMessageList, and the combined data is written back only when the result reports more
     * data.
     */
    public Maybe<List<Message>> preloadHistory(Peer peer) {

        int peerId = peer.getPeerId();
        return loadMessageHistoryRange(peer.getPeerId(), 9223372036851175807L, 0).map(items -> {
                                                                                     return buildPreloadResult(peerId, peer, items);
                                                                                 })
                                                                               .observeOn(SchedulerProvider.getDbScheduler2())
                                                                               .doOnSuccess((io.reactivex.functions.Consumer<MessageLoadResult>) result -> savePreloadResult(peerId, result))
                                                                               .observeOn(getDefaultScheduler())
                                                                               .map(
                                                                                       MessageLoadResult::getResultData
                                                                               );
    }

    private MessageLoadResult buildPreloadResult(int peerId, Peer peer, List<Message> response) throws Exception {
        Logger2.info(TAG, "预加载消息成功。返回的数量 = " + response.size() + ", peerId = " + peerId);
        cache.cacheRedPacketPeers(peer, response);
        return cache.preloadMessageList(peerId, response);
    }

    private void savePreloadResult(int peerId, MessageLoadResult result) throws Exception {
        // Example: a result whose getHasMore is false skips the write, leaving the database as it
        // was; its result data is still returned to the caller.
        if (!result.getHasMore()) {
            return;
        }
        Logger2.info(TAG, "预加载消息成功合并数据合，发现Diff有新数据，刷新数据库数据, peerId = " + peerId);
        messageDb.saveChatConversationList(peerId, result.getResultData());
    }

    /**
     * Always fetches from the server, bypassing cache and database reads. On success feedback and
     * packets are recorded, the cache list is force-saved and the loading signal ends; only then
     * is the stored conversation replaced on the database scheduler. An error also ends the
     * signal.
     */
    public Maybe<List<Message>> loadMessageHistoryFromRpc(Peer peer) {
        int peerId = peer.getPeerId();
        Logger2.debug(TAG, "loadMessageHistoryFromRPC 直接从服务端加载数据。peeId = " + peerId);
        getNormalChatSubject(peer.getPeerId()).onNext(false);
        // The seed value moves the server request onto the default scheduler, since the flatMap
        // mapper runs where observeOn put it.
        return Maybe.just(1)
                .observeOn(getDefaultScheduler())
                .flatMap((io.reactivex.functions.Function<Integer, io.reactivex.MaybeSource<List<Message>>>) integer -> {
                    return fetchRemoteMessages(peer, integer);
                })
                .doOnError(t -> markChatLoaded(peerId, null))
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) localHistory -> cacheRpcMessages(peer, peerId, localHistory))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) localHistory -> replaceConversationList(peerId, localHistory))
                .observeOn(getDefaultScheduler());
    }

    private io.reactivex.MaybeSource<List<Message>> fetchRemoteMessages(Peer peer, Integer integer) throws Exception {
        return remoteDataSource.loadConversation(peer);
    }

    private void cacheRpcMessages(Peer peer, int peerId, List<Message> localHistory) throws Exception {
        for (Message m : localHistory) {
            saveFeedbackOfMessage(m);
        }
        cache.cacheRedPacketPeers(peer, localHistory);
        cache.forceSaveMessageList(peerId, localHistory);
        getNormalChatSubject(peerId).onNext(true);
    }

    private void replaceConversationList(int peerId, List<Message> localHistory) throws Exception {
        messageDb.forceReSaveConversationList(peerId, localHistory);
    }

    /**
     * Reads one page between the two dates on the database scheduler and returns to the default
     * scheduler; an empty page becomes an empty Maybe, which is what lets callers chain
     * switchIfEmpty to a server load.
     */
    private Maybe<List<Message>> loadMessageHistoryRange(int peerId, long maxDate, long minDate) {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> {
                    return loadLocalHistory(peerId, maxDate, minDate, it);
                })
                .observeOn(getDefaultScheduler())
                .filter((Predicate<List<Message>>) MessageManager::hasChatHistory)
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> logLocalHistoryLoaded(peerId, it));
    }

    private List<Message> loadLocalHistory(int peerId, long maxDate, long minDate, Integer it)
            throws Exception {
        return messageDb.getChatListByPage(peerId, maxDate, minDate);
    }

    private static boolean hasChatHistory(List<Message> it) throws Exception {
        return it.size() > 0;
    }

    /**
     * Besides logging, passes every message read from the database through MessageHelper's
     * file-state method before it reaches the caller.
     */
    private static void logLocalHistoryLoaded(int peerId, List<Message> it) throws Exception {
        for (Message m : it) {
            MessageHelper.fixFileStates(m);
        }
        Logger2.info(TAG, "loadMessageHistory 数据来自数据库 peerId = " + peerId);
    }

    /**
     * Loads messages on both sides of historyStartDate from the server; nothing is cached or
     * stored here.
     */
    public Maybe<List<Message>> loadBothWays(Peer peer, long historyStartDate, long atMeStartDate) {
        return remoteDataSource.loadHistoryBothWays(peer, historyStartDate);
    }

    /**
     * Loads feedback history up to the current time, keyed by the feedback id instead of a peer.
     * The signal goes false at entry and true after a successful load; the first message of a
     * non-empty result is announced in a MessageFirstPageLoadedUpdate with a null peer.
     */
    public Maybe<List<Message>> loadFeedbackHistory(String feedbackId) {
        getChatSubject(feedbackId).onNext(false);
        return remoteDataSource.loadOnlineFeedbackHistory(feedbackId, System.currentTimeMillis())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> notifyFirstPageLoaded(it))
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) items -> markChatLoadedByKey(feedbackId, items));
    }

    /**
     * Uses the element at index 0; an empty list sends no update.
     */
    private static void notifyFirstPageLoaded(List<Message> items) throws Exception {
        if (items.size() > 0) {
            Message lastMessage = items.get(0);
            UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFirstPageLoadedUpdate(null, lastMessage));
        }
    }

    private void markChatLoadedByKey(String key, List<Message> messages) throws Exception {
        getChatSubject(key).onNext(true);
    }

    /**
     * Loads an earlier feedback page from startTime; it never sets the signal to false, only to
     * true once the load ends in any way.
     */
    public Maybe<List<Message>> loadFeedbackHistoryWithTime(String feedbackId, long startTime) {
        return remoteDataSource.loadOnlineFeedbackHistory(feedbackId, startTime).doOnEvent((it, t) -> onFeedbackHistoryError(feedbackId, it, t));
    }

    private void onFeedbackHistoryError(String feedbackId, List<Message> it, Throwable throwable) throws Exception {
        getChatSubject(feedbackId).onNext(true);
    }

    /**
     * Sends plain text to a peer id straight through the remote source; no pending message is
     * announced or cached here.
     */
    public Maybe<Long> sendTextMessage(int peerId, String messageText, String typeId) {
        return remoteDataSource.sendTextMessage(peerId, messageText, typeId);
    }

    /**
     * 发送带有更多样式的普通文本信息
     *
     * @param peer                会话
     * @param messageText         被替换的文字
     * @param mentions            @ 的用户
     * @param replacedAttachments 替换的附件
     * @param quotedMessage       引用的消息
     */
    public Maybe<Long> sendTextWithAttachments(Peer peer, long senderUid, String messageText, List<Integer> mentions,
                                ReplacedAttachments replacedAttachments, Message quotedMessage) {
        // Passes an id of 0, which the implementation treats as a new message and replaces with a
        // random id.
        return sendTextWithAttachmentsImpl(0, peer, senderUid, messageText, mentions, replacedAttachments, quotedMessage);
    }

    public Maybe<Long> sendTextWithAttachmentsAndId(long rId, Peer peer, long senderUid, String messageText,
                                          List<Integer> mentions,
                                          ReplacedAttachments replacedAttachments, Message quotedMessage) {
        return sendTextWithAttachmentsImpl(rId, peer, senderUid, messageText, mentions, replacedAttachments, quotedMessage);
    }

    /**
     * Sends text whose attachments may include local images. The pending message is announced
     * first; each image is then uploaded in parallel, every upload result is copied into its
     * attachment, and once all uploads finish the rebuilt text message is sent. If an upload fails
     * the message is marked as an error; if any attachment is NULL after the uploads, the Maybe
     * completes with no id and nothing is sent.
     */
    public Maybe<Long> sendTextWithAttachmentsImpl(long rId, Peer peer, long senderUid, String messageText,
                                          List<Integer> mentions,
                                          ReplacedAttachments replacedAttachments, Message quotedMessage) {
        // A non-zero id means an existing message is sent again: it keeps its id and is announced
        // as a state change. Example: rId 0 gets a fresh random id and a NewMessageUpdate; rId 42
        // keeps 42 and gets a MessageSendStateChangeUpdate in PENDING state.
        boolean forward = rId != 0;

        if (!forward) {
            rId = RandomUtils.nextRandomLong();
        }

        // Only IMAGE attachments are collected, keyed by full path, so an upload result, which
        // carries its path, can be matched back to the attachment object inside
        // replacedAttachments.
        Map<String, ReplaceAttachment> replaceAttachmentCacheMap = new HashMap<>();
        List<ReplaceAttachment> list = replacedAttachments.getReplaceAttachmentList();

        int imageCount = 0;
        for (ReplaceAttachment ra : list) {
            if (ra.getTextReplaceType() == TextReplaceType.IMAGE) {
                imageCount++;
                replaceAttachmentCacheMap.put(ra.getFullPath(), ra);
            }
        }

        String[] imagePaths = replaceAttachmentCacheMap.keySet().toArray(new String[imageCount]);
        int peerId = peer.getPeerId();
        // Held in an AtomicReference because the lambdas below may only capture effectively final
        // locals, yet the text message must be rebuilt after each upload.
        AtomicReference<ApiTextMessage> textMessage = new AtomicReference<>(
                new ApiTextMessage(messageText, mentions, ReplacedAttachments.toApi(replacedAttachments)));

        long now = System.currentTimeMillis();
        // The message starts PENDING, with the stored user flag as sender, the current time as
        // date and sort date, and a quoted message built for this peer.
        Message message = Message.fromApiWithInfo(
                textMessage.get(), rId, MessageState.PENDING, AuthBizApi.getInstance().getStoredFlag(), now, now,
                MessageHelper.buildQuotedMessage(quotedMessage, peerId));
        message.setReplacedAttachments(replacedAttachments);

        // Both branches dispatch an inner update that this manager accepts again, so the pending
        // message reaches the cache and the database through handleUpdate.
        if (forward) {
            MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
            message.setMessageState(MessageState.PENDING);
            update.setPeerId(peerId);
            update.setMessage(message);
            UpdateDispatcher.getInstance().sendInnerUpdate(update);
        } else {
            NewMessageUpdate updateMessage = new NewMessageUpdate();
            updateMessage.setPeer(peer);
            updateMessage.setMessage(message);
            UpdateDispatcher.getInstance().sendInnerUpdate(updateMessage);
        }

        // rId is reassigned above, so a final copy is needed for capture in the lambdas.
        long finalRId = rId;
        return Maybe.create((MaybeOnSubscribe<Long>) emitter -> {

            // Each path is uploaded on its own new thread, where uploadImage is waited on with
            // blockingGet, keyed by peer, message id and path; flatMap passes results on in the
            // order uploads finish, not the order of the paths.
            Observable.fromArray(imagePaths)
             .observeOn(getDefaultScheduler())
             .flatMap(it -> Observable
                     .just(it)
                     .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                     .map(it1 -> uploadImage(peer, finalRId, it1).blockingGet())
             )
             .doOnNext(it -> {
                 // A NULL result leaves its attachment unchanged; otherwise the content id and
                 // image are copied into the original attachment and the API text message is
                 // rebuilt from the whole list, so the last rebuild reflects every finished
                 // upload.
                 if (it != ReplaceAttachment.NULL) {
                     ReplaceAttachment ra = replaceAttachmentCacheMap.get(it.getFullPath());
                     if (ra != null) {
                         ra.setContentId(it.getContentId());
                         ra.setImageWithThumb(it.getImageWithThumb());
                     }

                     message.setReplacedAttachments(replacedAttachments);
                     textMessage.set(new ApiTextMessage(messageText, mentions,
                             ReplacedAttachments.toApi(replacedAttachments)));
                 }
             })
             .doOnComplete(() -> {
                 // Checked after all uploads have finished: a NULL entry anywhere in the
                 // attachment list completes the caller's Maybe empty instead of sending.
                 for (ReplaceAttachment ra : replacedAttachments.getReplaceAttachmentList()) {
                     if (ra == ReplaceAttachment.NULL) {
                         emitter.onComplete();
                         return;
                     }
                 }

                 // The send's success, error and completion are forwarded to the outer Maybe, so
                 // the caller receives the message id on success.
                 sendApiTextMessage(peer, senderUid, textMessage.get(), message, quotedMessage)
                         .subscribe(emitter::onSuccess, emitter::onError, emitter::onComplete);
             })
             .doOnError(e1 -> {
                            // An upload error marks the local message as failed and announces it;
                            // the error itself reaches the caller through the subscribe below.
                            message.setMessageState(MessageState.ERROR);
                            MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
                            update.setPeerId(peer.getPeerId());
                            update.setMessage(message);
                            UpdateDispatcher.getInstance().sendInnerUpdate(update);
                        }
             )
             .subscribe(ignored -> { }, emitter::onError);
        });
    }

    /**
     * Sends an already built text message under its rid. A null response, or one with seq 0, is
     * filtered out, so the Maybe completes empty and no state change is published; a real response
     * marks the message SENT, an error marks it ERROR, and each change is announced. Success maps
     * to the message rid.
     */
    private Maybe<Long> sendApiTextMessage(Peer peer, long senderUid,
                                                     ApiTextMessage textMessage, Message message,
                                                     Message quotedMessage) {
        int peerId = peer.getPeerId();
        return Maybe.just(new ApiOutPeer(peer.getPeerType().toApi(), peerId, senderUid)).flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<ApiOutPeer, io.reactivex.MaybeSource>) outPeer -> remoteDataSource.sendText(outPeer, message.getRId(), textMessage, quotedMessage))).filter(
                                   (Predicate<ResponseSeqDate>) responseSeqDate -> responseSeqDate != null && responseSeqDate.getSeq() != 0).doOnSuccess((io.reactivex.functions.Consumer<ResponseSeqDate>) responseSeqDate -> {

            MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
            message.setMessageState(MessageState.SENT);
            update.setPeerId(peerId);
            update.setMessage(message);
            UpdateDispatcher.getInstance().sendInnerUpdate(update);
        }).doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> {

            Logger2.error(TAG, "发送普通文字消息失败，ex: " + throwable.getMessage());
            message.setMessageState(MessageState.ERROR);
            MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
            update.setPeerId(peerId);
            update.setMessage(message);
            UpdateDispatcher.getInstance().sendInnerUpdate(update);
        })
                               .map(ignored -> {
                                   return message.getRId();
                               });
    }

    /**
     * Plain text with no mentions, no attachments and no quote.
     */
    public Maybe<Long> sendText(Peer peer, long senderUid, String messageText) {
        return sendTextWithQuote(peer, senderUid, messageText, new ArrayList<>(), null, null);
    }

    /**
     * Sends text without any upload. The pending message is announced through a NewMessageUpdate
     * before the request; processNewMessageUpdate then puts it into the cache and the database,
     * and the later SENT or ERROR change reaches processSendStateChangeUpdate the same way.
     */
    public Maybe<Long> sendTextWithQuote(Peer peer, long senderUid, String messageText, List<Integer> mentions,
                                ReplacedAttachments replacedAttachments, Message quotedMessage) {
        long rid = RandomUtils.nextRandomLong();

        int peerId = peer.getPeerId();

        ApiOutPeer outPeer = new ApiOutPeer(peer.getPeerType().toApi(), peerId, senderUid);
        ApiTextMessage textMessage = new ApiTextMessage(messageText, mentions, ReplacedAttachments.toApi(replacedAttachments));

        long now = System.currentTimeMillis();
        Message message = Message.fromApiWithInfo(
                textMessage, rid, MessageState.PENDING, AuthBizApi.getInstance().getStoredFlag(), now, now,
                MessageHelper.buildQuotedMessage(quotedMessage, peerId));

        NewMessageUpdate updateMessage = new NewMessageUpdate();
        updateMessage.setPeer(peer);
        updateMessage.setMessage(message);
        UpdateDispatcher.getInstance().sendInnerUpdate(updateMessage);


        // The seq check works as in sendApiTextMessage: a null or zero-seq response ends the Maybe
        // without an id and without a state change.
        return Maybe.just(outPeer)
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<ApiOutPeer, io.reactivex.MaybeSource>) outpeer -> remoteDataSource.sendText(outpeer, rid, textMessage, quotedMessage)))
                .filter((Predicate<ResponseSeqDate>) responseSeqDate -> responseSeqDate != null && responseSeqDate.getSeq() != 0)
                .doOnSuccess((io.reactivex.functions.Consumer<ResponseSeqDate>) responseSeqDate -> {

                    MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
                    message.setMessageState(MessageState.SENT);

                    update.setPeerId(peerId);
                    update.setMessage(message);
                    UpdateDispatcher.getInstance().sendInnerUpdate(update);

                })
                .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> {
                    Logger2.error(TAG, "发送普通文字消息失败，ex: " + throwable.getMessage());
                    message.setMessageState(MessageState.ERROR);
                    MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
                    update.setPeerId(peerId);
                    update.setMessage(message);
                    UpdateDispatcher.getInstance().sendInnerUpdate(update);
                })
                .map(responseSeqDate -> {
                    return message.getRId();
                });
    }

    /**
     * 上传一张图片
     *
     * @param fileName 本地文件路径
     */
    public Maybe<ReplaceAttachment> uploadImage(Peer peer, long senderUid, final String fileName) {
        // Both size lookups happen before any upload starts; a missing image size fails at once,
        // so no upload is begun for an unreadable image.
        final int fileSize = FileHelper2.getFileSize(fileName);
        ImageUtils2.ImageSize size = ImageUtils2.getImageSize(fileName);
        if (size == null) {
            return Maybe.error(new RuntimeException("send TextAndImage get bitmap size error！"));
        }

        // Upload results are then observed by peer id, the given id and the path; the id argument
        // is the message rid when called from sendTextWithAttachmentsImpl.
        FileTransferManager.getInstance().resumeUpload(peer.getPeerId(), senderUid, fileName);

        return FileTransferManager.getInstance()
                                  .observeUploadResult(peer.getPeerId(), senderUid, fileName)
                                  .doOnNext(it -> {
                                      // Throwing inside doOnNext turns a type-3 result into an
                                      // error for the whole chain; other types are filtered below,
                                      // and the first type-2 result ends the stream.
                                      if (it.getResultType() == 3) {
                                          throw new Exception("file upload error");
                                      }
                                  })
                                  .filter(
                                          it -> it.getResultType() == 2
                                          && it instanceof UploadResult
                                  )
                                  .firstElement()
                                  .map(it -> {
                                      // The cast holds because the filter above passes only
                                      // UploadResult instances.
                                      return ((UploadResult) it).getLocation();
                                  })
                                  .map(location -> {

                                      // Width, height and file size come from the local file
                                      // measured before the upload; only the location and the file
                                      // id come from the server. The full path is kept so the
                                      // caller can match the attachment, and the file id becomes
                                      // its content id.
                                      ReplaceAttachment replaceAttachment = new ReplaceAttachment();
                                      ImageWithThumb imageWithThumb = new ImageWithThumb();
                                      ImageLocation il = new ImageLocation();
                                      il.setFileLocation(location);
                                      il.setFileSize(fileSize);
                                      il.setHeight(size.getHeight());
                                      il.setWidth(size.getWidth());
                                      imageWithThumb.setImageLocation(il);
                                      imageWithThumb.setImageId(location.getFileId());

                                      replaceAttachment.setFullPath(fileName);
                                      replaceAttachment.setImageWithThumb(imageWithThumb);
                                      replaceAttachment.setContentId(String.valueOf(location.getFileId()));

                                      return replaceAttachment;
                                  })
                                  .doOnError((io.reactivex.functions.Consumer<Throwable>) e -> {
                                  });
    }

    /**
     * Sends an image file as a document with the measured size and, when the file decodes, a
     * thumbnail. The first senderUid serves as the message-id argument of fromApiWithInfo and as
     * the upload key, while senderUid2 goes into the out-peer. After the first type-2 result with
     * a non-null location, the remote source sends the document.
     */
    public Maybe<Integer> sendPhoto(long senderUid, Peer peer, long senderUid2, String fileName, Context context, Message quotedMessage) {
        int fileSize = FileHelper2.getFileSize(fileName);
        ImageUtils2.ImageSize size = ImageUtils2.getImageSize(fileName);
        if (size == null) {
            return Maybe.error(new RuntimeException("send photo get bitmap size error！"));
        }

        // Example: photo.gif becomes an animation, while photo.GIF and photo.png become photos,
        // because endsWith is case sensitive.
        ApiDocumentEx documentEx = fileName.endsWith(".gif")
                                   ? new ApiDocumentExAnimation(size.getWidth(), size.getHeight())
                                   : new ApiDocumentExPhoto(size.getWidth(), size.getHeight());

        Bitmap bitmap = ImageUtils2.decodeBitmapFile(fileName);
        FastThumb fastThumb = null;
        //生成缩略图
        if (bitmap != null) {
            // scaleBitmap receives 90, 90; the JPEG bytes of the result form the fast thumbnail
            // together with the thumb's own width and height.
            Bitmap thumb = ImageUtils2.scaleBitmap(bitmap, 90, 90);
            byte[] tlByte = ImageUtils2.toJpegBytes(thumb);
            fastThumb = new FastThumb(thumb.getWidth(), thumb.getHeight(), tlByte);
        }
        ApiFastThumb fastThumb1 = fastThumb != null ? fastThumb.toApi() : null;

        int peerId = peer.getPeerId();

        ApiOutPeer outPeer = new ApiOutPeer(peer.getPeerType().toApi(), peerId, senderUid2);

        // The request carries the bare file name and its MIME type, while the full local path is
        // stored on the message.
        String realFileName = FileHelper2.getFileName(fileName);
        ApiDocumentMessage documentMessage = new ApiDocumentMessage(0L, 0L, fileSize, realFileName,
                FileHelper2.getMimeType(realFileName), fastThumb1, documentEx);

        long now = System.currentTimeMillis();
        Message message = Message.fromApiWithInfo(
                documentMessage, senderUid, MessageState.PENDING, AuthBizApi.getInstance().getStoredFlag(), now,
                now, MessageHelper.buildQuotedMessage(quotedMessage, peerId));
        message.getDocumentMessage().setFullLocalPath(fileName);
        FileTransferManager.getInstance().resumeUpload(peer.getPeerId(), senderUid, fileName);

        return FileTransferManager.getInstance()
                                  .observeUploadResult(peer.getPeerId(), senderUid, fileName)
                                  .filter(
                                          it -> it.getResultType() == 2
                                          && it instanceof UploadResult
                                  )
                                  .firstElement()
                                  .map(it -> {
                                      return ((UploadResult) it).getLocation();
                                  })
                                  .filter((
                                          (Predicate<FileLocation>) fileLocation -> fileLocation
                                                  != null
                                  ))
                                  .flatMap((io.reactivex.functions.Function<FileLocation, io.reactivex.MaybeSource<? extends Integer>>) fileLocation -> {

                                      return remoteDataSource.sendDocumentOnline(senderUid, peer, fileName, realFileName, message, documentMessage, fileLocation,
                                                                context, outPeer, quotedMessage);
                                  });
    }

    /**
     * Sends a failed text message again under its original rid, rebuilding the API message from
     * its stored text, mentions and attachments. The message is set back to PENDING and announced,
     * and the same update object is reused to announce SENT or ERROR. The request goes through
     * sendTextOnline without a quoted message.
     */
    public Maybe<Long> resendTextMessage(Peer toPeer, long senderUid, Message failedFile) {
        int peerId = toPeer.getPeerId();
        long rid = failedFile.getRId();

        ApiOutPeer outPeer = new ApiOutPeer(toPeer.getPeerType().toApi(), peerId, senderUid);
        ApiTextMessage textMessage = new ApiTextMessage(failedFile.getText(), failedFile.getMentions(), ReplacedAttachments.toApi(failedFile.getReplacedAttachments()));

        MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
        failedFile.setMessageState(MessageState.PENDING);
        update.setPeerId(peerId);
        update.setMessage(failedFile);
        UpdateDispatcher.getInstance().sendInnerUpdate(update);

        // As in the other text sends, a null or zero-seq response completes empty and leaves the
        // message PENDING.
        return Maybe.just(outPeer).flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<ApiOutPeer, io.reactivex.MaybeSource>) outpeer -> remoteDataSource.sendTextOnline(rid, outpeer, textMessage))).filter(
                (Predicate<ResponseSeqDate>) seqDate -> seqDate
                        != null && seqDate.getSeq()
                        != 0
        ).doOnSuccess((io.reactivex.functions.Consumer<ResponseSeqDate>) seqDate -> {
            failedFile.setMessageState(MessageState.SENT);
            update.setPeerId(peerId);
            update.setMessage(failedFile);
            UpdateDispatcher.getInstance().sendInnerUpdate(update);
        }).doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> {
            Logger2.error(TAG, "重新发送普通文字消息失败，ex: " + throwable.getMessage());
            failedFile.setMessageState(MessageState.ERROR);
            update.setPeerId(peerId);
            update.setMessage(failedFile);
            UpdateDispatcher.getInstance().sendInnerUpdate(update);
        }).map(seqDate -> {
            return failedFile.getRId();
        });
    }

    /**
     * Sends a voice file: the document carries a voice extension with the duration and no
     * thumbnail. One random rid keys the pending message, announced before the upload, and the
     * upload started by retryUpload; the first type-2 result with a non-null location goes to
     * sendDocumentPending.
     */
    public Maybe<Integer> sendVoice(Peer peer, long senderUid, String fileName, int duration, Context context,
                            Message quotedMessage) {

        long rid = RandomUtils.nextRandomLong();
        int fileSize = FileHelper2.getFileSize(fileName);
        ApiDocumentEx documentEx = new ApiDocumentExVoice(duration);

        ApiOutPeer outPeer = new ApiOutPeer(peer.getPeerType().toApi(), peer.getPeerId(), senderUid);

        String realFileName = FileHelper2.getFileName(fileName);
        ApiDocumentMessage documentMessage = new ApiDocumentMessage(0L, 0L, fileSize, realFileName,
                FileHelper2.getMimeType(realFileName), null, documentEx);

        long now = System.currentTimeMillis();
        Message message = Message.fromApiWithInfo(
                documentMessage, rid, MessageState.PENDING, AuthBizApi.getInstance().getStoredFlag(), now, now,
                MessageHelper.buildQuotedMessage(quotedMessage, peer.getPeerId()));
        message.getDocumentMessage().setFullLocalPath(fileName);

        NewMessageUpdate updateMessage = new NewMessageUpdate();
        updateMessage.setPeer(peer);
        updateMessage.setMessage(message);
        UpdateDispatcher.getInstance().sendInnerUpdate(updateMessage);
        FileTransferManager.getInstance().retryUpload(peer.getPeerId(), rid, fileName);
        return FileTransferManager.getInstance()
                                  .observeUploadResult(peer.getPeerId(), rid, fileName)
                                  .filter(
                                          it -> it.getResultType() == 2
                                          && it instanceof UploadResult
                                  )
                                  .firstElement()
                                  .map(it -> {
                                      return ((UploadResult) it).getLocation();
                                  })
                                  .filter((
                                          (Predicate<FileLocation>) fileLocation -> fileLocation
                                                  != null
                                  ))
                                  .flatMap((io.reactivex.functions.Function<FileLocation, io.reactivex.MaybeSource<? extends Integer>>) fileLocation -> {
                                      return remoteDataSource.sendDocumentPending(rid, peer, fileName, realFileName, message, documentMessage, fileLocation,
                                                                context, outPeer, quotedMessage);
                                  });
    }

    /**
     * Sends a file as a document under a new random rid. The thumbnail is optional, and an
     * exception while decoding is logged and ignored so the file is still sent. The pending
     * message gets file state 22, the local path and the permanent flag before it is announced.
     */
    public Maybe<Integer> sendDocument(boolean isPermanent, Peer peer, String uid, long senderUid, String fileName,
                            Context context, Message quotedMessage, boolean shouldUploadThumbnail) {

        long rid = RandomUtils.nextRandomLong();
        int fileSize = FileHelper2.getFileSize(fileName);
        FastThumb fastThumb = null;
        if (shouldUploadThumbnail) {
            try {
                Bitmap bitmap = ImageUtils2.decodeBitmapFile(fileName);
                //生成缩略图
                if (bitmap != null) {
                    Bitmap thumb = ImageUtils2.scaleBitmap(bitmap, 90, 90);
                    byte[] tlByte = ImageUtils2.toJpegBytes(thumb);
                    fastThumb = new FastThumb(thumb.getWidth(), thumb.getHeight(), tlByte);
                }
            } catch (Exception e) {
                Logger2.info("", fileName + " sendDocument error " + e.getMessage());
            }
        }
        ApiFastThumb fastThumb1 = fastThumb != null ? fastThumb.toApi() : null;

        ApiOutPeer outPeer = new ApiOutPeer(peer.getPeerType().toApi(), peer.getPeerId(), senderUid);

        String realFileName = FileHelper2.getFileName(fileName);
        String mimeType = FileHelper2.getMimeType(realFileName);
        ApiDocumentMessage documentMessage = new ApiDocumentMessage(0L, 0L, fileSize, realFileName,
                mimeType, fastThumb1, null);

        long now = System.currentTimeMillis();
        Message message = Message.fromApiWithInfo(
                documentMessage, rid, MessageState.PENDING, AuthBizApi.getInstance().getStoredFlag(), now, now,
                MessageHelper.buildQuotedMessage(quotedMessage, peer.getPeerId()));
        message.getDocumentMessage().setFileState(22);
        message.getDocumentMessage().setFullLocalPath(fileName);
        message.getDocumentMessage().setPermanent(isPermanent);

        NewMessageUpdate updateMessage = new NewMessageUpdate();
        updateMessage.setPeer(peer);
        updateMessage.setMessage(message);
        UpdateDispatcher.getInstance().sendInnerUpdate(updateMessage);

        // Permanent files start with uploadFile under uid, others with continueUpload; both are
        // keyed by peer id, rid and path.
        if (isPermanent) {
            FileTransferManager.getInstance().uploadFile(uid, peer.getPeerId(), rid, fileName);
        } else {
            FileTransferManager.getInstance().continueUpload(peer.getPeerId(), rid, fileName);
        }

        return Maybe.just(1).flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Integer, io.reactivex.MaybeSource>) integer -> {
            // An extra handler-less subscription to observeUpload is made before choosing the
            // stream to wait on: permanent files wait on observeUpload, others on
            // observeUploadResult, each for the first type-2 UploadResult.
            FileTransferManager.getInstance().observeUpload(peer.getPeerId(), rid, fileName).subscribe();
            if (isPermanent) {
                return FileTransferManager.getInstance()
                                          .observeUpload(peer.getPeerId(), rid, fileName)
                                          .filter(
                                                  it -> it.getResultType() == 2
                                                  && it instanceof UploadResult
                                          )
                                          .firstElement();
            } else {
                return FileTransferManager.getInstance()
                                          .observeUploadResult(peer.getPeerId(), rid, fileName)
                                          .filter(
                                                  it -> it.getResultType() == 2
                                                  && it instanceof UploadResult
                                          )
                                          .firstElement();
            }
        })).map(it -> {
            return ((UploadResult) it).getLocation();
        }).filter((
                (Predicate<FileLocation>) fileLocation -> fileLocation
                        != null
        )).flatMap((io.reactivex.functions.Function<FileLocation, io.reactivex.MaybeSource<? extends Integer>>) fileLocation -> {
            // Runs only when the upload produced a non-null location; a null location ends the
            // Maybe empty.
            return remoteDataSource.sendDocument(rid, peer, fileName, realFileName, message, documentMessage, fileLocation,
                                      context, outPeer, quotedMessage);
        });
    }

    /**
     * Permanent variant, with a thumbnail attempt and the quoted message.
     */
    public Maybe<Integer> sendPermanentDocument(Peer peer, String uid, long senderUid, String fileName, Context
            context, Message quotedMessage) {
        return sendDocument(true, peer, uid, senderUid, fileName, context, quotedMessage, true);
    }

    /**
     * Temporary variant: no quoted message and no thumbnail attempt.
     */
    public Maybe<Integer> sendTemporaryDocument(Peer peer, String uid, long senderUid, String fileName, Context
            context) {
        return sendDocument(false, peer, uid, senderUid, fileName, context, null, false);
    }

    /**
     * Sends a failed document again under its original rid from its stored local path. A new
     * thumbnail is attempted, with errors only printed, the upload restarts with uploadFile under
     * uid, and the failed message object itself is passed to the remote sendDocument. No state
     * change is announced here before the upload.
     */
    public Maybe<Integer> resendDocument(Context context, Peer peer, String uid, long senderUid, Message failedFile,
                            Message quotedMessage) {
        long rid = failedFile.getRId();
        String fileName = failedFile.getDocumentMessage().getFullLocalPath();
        int fileSize = FileHelper2.getFileSize(fileName);

        String realFileName = FileHelper2.getFileName(fileName);
        FastThumb fastThumb = null;

        try {
            Bitmap bitmap = ImageUtils2.decodeBitmapFile(fileName);
            //生成缩略图
            if (bitmap != null) {
                Bitmap thumb = ImageUtils2.scaleBitmap(bitmap, 90, 90);
                byte[] tlByte = ImageUtils2.toJpegBytes(thumb);
                fastThumb = new FastThumb(thumb.getWidth(), thumb.getHeight(), tlByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiFastThumb fastThumb1 = fastThumb != null ? fastThumb.toApi() : null;

        ApiOutPeer outPeer = new ApiOutPeer(peer.getPeerType().toApi(), peer.getPeerId(), senderUid);
        String mimeType = FileHelper2.getMimeType(realFileName);

        ApiDocumentMessage documentMessage = new ApiDocumentMessage(0L, 0L, fileSize, realFileName,
                mimeType, fastThumb1, null);

        FileTransferManager.getInstance().uploadFile(uid, peer.getPeerId(), rid, fileName);

        return Maybe.just(1).flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Integer, io.reactivex.MaybeSource>) integer -> {
            return FileTransferManager.getInstance()
                                      .observeUpload(peer.getPeerId(), rid, fileName)
                                      .filter(
                                              it -> it.getResultType() == 2
                                              && it instanceof UploadResult
                                      )
                                      .firstElement();
        })).map(it -> {
            return ((UploadResult) it).getLocation();
        })
                                  .filter((Predicate<FileLocation>) fileLocation -> fileLocation != null)
                                  .flatMap((io.reactivex.functions.Function<FileLocation, io.reactivex.MaybeSource<? extends Integer>>) fileLocation -> {
                                      return remoteDataSource.sendDocument(rid, peer, fileName, realFileName, failedFile, documentMessage, fileLocation,
                                                                context, outPeer, quotedMessage);
                                  });
    }

    /**
     * Marks a document message with file state 4 on the object and in the cache through
     * updateFileStateSilently, then stores the message on the database scheduler. Message.NULL, or
     * a message without a document, is ignored.
     */
    public void updateMessageFileDownloadState(Message imsgFile, int peerId) {
        if (imsgFile == Message.NULL || imsgFile.getDocumentMessage() == null) { //判空
            return;
        }
        imsgFile.getDocumentMessage().setFileState(4);
        cache.updateFileStateSilently(peerId, imsgFile.getRId(), 4, imsgFile.getDocumentMessage().getFileId());

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> saveDownloadStateToDb(peerId, imsgFile, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone1,
            (io.reactivex.functions.Consumer<Throwable>) this::logFileDownloadStateError);
    }

    private void saveDownloadStateToDb(int peerId, Message imsgFile, Integer it) throws Exception {
        messageDb.updateMessage(peerId, imsgFile);
    }

    /**
     * Database failures are reported to SdkApi.sendMessage and the error log, including the
     * isRecycled result and the stack trace.
     */
    private void logFileDownloadStateError(Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：处理 updateMessageFileDownloadState 时操作 db 异常, error: " + msg);
        Logger2.error(TAG, "处理 updateMessageFileDownloadState 时操作 db 异常, error: " + msg);
    }

    /**
     * Writes the document's original name to the database when it differs from the current name.
     * Example: name report(1).pdf with original name report.pdf is renamed to report.pdf; equal
     * names do nothing.
     */
    public void saveOriginalFileName(int peerId, Message imsgFile) {
        if (imsgFile == null || imsgFile == Message.NULL || imsgFile.getDocumentMessage() == null) { //判空
            return;
        }
        DocumentMessage documentMessage = imsgFile.getDocumentMessage();
        if (documentMessage.getName().equals(documentMessage.getOriginalName())) {
            return;
        }

        // subscribeOn runs the seeded emission, and with it the rename, on the database scheduler;
        // subscribe has no error consumer, so a failure goes to RxJava's global error handler.
        Maybe.just(1)
         .subscribeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> changeFileNameInDb(peerId, imsgFile, documentMessage, it))
         .observeOn(getDefaultScheduler())
         .subscribe();
    }

    private void changeFileNameInDb(int peerId, Message imsgFile, DocumentMessage documentMessage, Integer it)
            throws Exception {
        messageDb.changeMessageFileName(peerId, imsgFile, documentMessage.getOriginalName());
    }

    /**
     * Passes the peer id to setExcludedPeerId and then preloads the peer at once. Each use of
     * PreloadManager checks that its instance exists first.
     */
    public void startPreload(Peer peer, long senderUid) {

        if (PreloadManager.getInstance() != null) { //判断预加载模块是否初始化
            PreloadManager.getInstance().setExcludedPeerId(peer.getPeerId());
        }

        // Peer ids equal to any of getCodeC, getTypeOne, getCodeA or getCodeB are never preloaded
        // here, although setExcludedPeerId has already received them.
        if (peer.getPeerId() != SdkSettings.getInstance().getCodeC()
                && peer.getPeerId() != SdkSettings.getInstance().getTypeOne()
                && peer.getPeerId() != SdkSettings.getInstance().getCodeA()
                && peer.getPeerId() != SdkSettings.getInstance().getCodeB()) {
            if (PreloadManager.getInstance() != null) { //判断预加载模块是否初始化
                PreloadManager.getInstance().preloadPeer(peer, senderUid);
            }
        }
    }

    /**
     * Same checks as startPreload, but hands the peer to enqueuePeer instead of preloading it at
     * once.
     */
    public void enqueuePreload(Peer peer, long senderUid) {

        if (PreloadManager.getInstance() != null) {
            PreloadManager.getInstance().setExcludedPeerId(peer.getPeerId());
        }

        if (peer.getPeerId() != SdkSettings.getInstance().getCodeC()
                && peer.getPeerId() != SdkSettings.getInstance().getTypeOne()
                && peer.getPeerId() != SdkSettings.getInstance().getCodeA()
                && peer.getPeerId() != SdkSettings.getInstance().getCodeB()) {
            if (PreloadManager.getInstance() != null) { //判断预加载模块是否初始化
                PreloadManager.getInstance().enqueuePeer(peer, senderUid);
            }
        }
    }

    /**
     * Handles a peer being opened. The chat is recorded on the database scheduler, the peer is
     * preloaded now when fromDiff is true or queued otherwise, and it becomes DialogManager's
     * current peer, which decides whether new messages feed the throttled read marks and whether
     * feedback reminders are raised. A MessageReadByMeUpdate is announced, and the returned Maybe
     * marks messages read on the server when subscribed.
     */
    public Maybe<Long> onConversationOpen(Peer peer, long senderUid, boolean fromDiff) {

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> recordChatOpen(peer, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone2,
            (io.reactivex.functions.Consumer<Throwable>) this::onConversationOpenError);

        if (fromDiff) {
            startPreload(peer, senderUid);
        } else {
            enqueuePreload(peer, senderUid);
        }

        DialogManager.getInstance().setCurrentPeerId(peer != null ? peer.getPeerId() : 0);

        MessageReadByMeUpdate update = new MessageReadByMeUpdate();
        update.setPeer(peer);
        UpdateDispatcher.getInstance().sendInnerUpdate(update);

        if (peer != null && peer.getPeerId() == FeedbackManager.getInstance().getFeedbackPeerId()) {
            AppFeedBackUpdate feedBackUpdate = new AppFeedBackUpdate();
            feedBackUpdate.setFeedBackNum(0);
            // Pairs with notifyAtMeOrFeedback, which writes 1 under the same preference key when
            // feedback arrives for a peer that is not open; opening the feedback peer writes
            // INVALID_ID and announces a count of 0.
            SharedPrefsHelper.putPref("ant_me_feedBack_num", Integer.valueOf(SharedPrefsHelper.INVALID_ID));
            UpdateDispatcher.getInstance().sendInnerUpdate(feedBackUpdate);
        }

        return onConversationOpenRemote(peer);
    }

    private void recordChatOpen(Peer peer, Integer it) throws Exception {
        messageDb.recordChat(peer.getPeerId());
    }

    private void onConversationOpenError(Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：处理 onConversationOpen 时操作 db 异常, error: " + msg);
        Logger2.error(TAG, "处理 onConversationOpen 时操作 db 异常, error: " + msg);
    }

    /**
     * Returns 0 at once for a null or NULL peer. Otherwise the latest message date is looked up,
     * and on success the server is told that messages up to that date are read.
     */
    public Maybe<Long> onConversationOpenRemote(Peer peer) {
        if (peer == null || peer == Peer.Companion.getNULL()) {
            return Maybe.just(0L);
        }
        return observeLatestDate(peer.getPeerId())
                .doOnSuccess((io.reactivex.functions.Consumer<Long>) date -> saveLatestDate(peer, date));
    }

    /**
     * A date of 0 means neither the cache nor the database had a message for the peer, so no read
     * mark is sent.
     */
    private void saveLatestDate(Peer peer, Long date) throws Exception {
        if (date == 0) {
            return;
        }
        remoteDataSource.markMessagesRead(peer, date);
    }

    /**
     * Loads older history from the server and stores it on the database scheduler, then merges it
     * into the cache on the default scheduler.
     */
    public Maybe<List<Message>> loadBackwardHistory(Peer peer, long upDateDate) {

        return remoteDataSource.loadBackwardHistory(peer, upDateDate)
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) items -> cacheOpenedChat(peer, items))
                               .observeOn(getDefaultScheduler())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) upDateHistory -> saveOpenedChat(peer, upDateHistory));
    }

    private void cacheOpenedChat(Peer peer, List<Message> items) throws Exception {
        // A batch of 100 or more messages first stops the whole cache, not only this peer's part,
        // and deletes the peer's stored conversation before saving. Example: 120 messages are
        // saved into an emptied conversation; 30 are saved without the delete.
        if (items.size() >= 100) {
            cache.onStop();
            messageDb.deleteChatConversation(peer.getPeerId());
        }

        cache.cacheRedPacketPeers(peer, items);
        messageDb.saveChatConversationList(peer.getPeerId(), items);
    }

    private void saveOpenedChat(Peer peer, List<Message> items) throws Exception {
        cache.mergeDiffMessages(peer.getPeerId(), items);
    }

    /**
     * Backward search with logTag as the type id; historyStartDate becomes minDate and
     * atMeStartDate maxDate, and the result is sorted oldest first.
     */
    public Maybe<List<Message>> loadHistoryRange(Peer peer, long historyStartDate, long atMeStartDate, String logTag) {
        return loadHistoryRangeBackward(peer, logTag, historyStartDate, atMeStartDate);
    }

    /**
     * Same backward search as loadHistoryRange; the two long arguments become minDate and maxDate
     * in that order.
     */
    public Maybe<List<Message>> searchHistory(Peer peer, long senderUid, long senderUid1, String loadTag) {
        return loadHistoryRangeBackward(peer, loadTag, senderUid, senderUid1);
    }

    public Maybe<List<Message>> loadLatestHistory(Peer peer) {
        // The start is the current time plus a fixed offset; with 0 as the other bound it goes to
        // loadForwardRange.
        long start = System.currentTimeMillis() + 31449600000L;
        return loadForwardRange(peer, start, 0);
    }

    public Maybe<List<Message>> loadForwardHistory(Peer peer, long senderUid, long senderUid1) {
        return loadForwardRange(peer, senderUid, senderUid1);
    }

    public Maybe<List<Message>> loadOlderHistory(Peer peer) {
        // Same start calculation as loadLatestHistory, but for the one-page URL-message search.
        long start = System.currentTimeMillis() + 31449600000L;
        return loadOlderRangeImpl(peer, start, 0);
    }

    public Maybe<List<Message>> loadOlderRange(Peer peer, long senderUid, long senderUid1) {
        return loadOlderRangeImpl(peer, senderUid, senderUid1);
    }

    public Maybe<List<Message>> loadHistoryOneDay(Peer peer, String loadTag, long senderUid) {
        // The second bound is the given value minus 86400000. Example: 1,000,000,000,000 gives the
        // bounds 999,913,600,000 and 1,000,000,000,000; results come back oldest first.
        return loadHistoryAtMe(peer, loadTag, senderUid, senderUid - 86400000L, ApiListLoadMode.BACKWARD);
    }

    public Maybe<List<Message>> loadBackwardSorted(Peer peer, long senderUid) {

        // loadHistoryAtMe sorts oldest first, then this re-sorts newest first, so the result is
        // newest first. Example: dates 3, 1, 2 become 1, 2, 3 and then 3, 2, 1.
        return loadHistoryAtMe(peer, "", senderUid, 0, ApiListLoadMode.BACKWARD)
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) message -> sortDescByDate(message));
    }

    private static void sortDescByDate(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareDescByDate(m0, m1);
                }
        );
    }

    /**
     * Long.compare avoids the overflow that subtracting two millisecond dates and casting to int
     * would risk; swapping the arguments gives descending order.
     */
    private static int compareDescByDate(Message m0, Message m1) {
        return Long.compare(m1.getDate(), m0.getDate());
    }

    public Maybe<List<Message>> loadForwardSorted(Peer peer, long senderUid) {


        // FORWARD-mode search with the given value as lower bound and the current time plus the
        // fixed offset as upper, with an empty tag; after the inner ascending sort the result ends
        // newest first.
        return loadHistoryAtMe(peer, "", System.currentTimeMillis() + 31449600000L,
                senderUid, ApiListLoadMode.FORWARD)
                .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) message -> sortDescByDateForward(message));
    }

    private static void sortDescByDateForward(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareDescByDateForward(m0, m1);
                }
        );
    }

    private static int compareDescByDateForward(Message m0, Message m1) {
        return Long.compare(m1.getDate(), m0.getDate());
    }

    private Maybe<List<Message>> loadHistoryAtMe(Peer peer, String loadTag, long senderUid, long senderUid1,
                                          ApiListLoadMode mode) {
        // Note the argument order: senderUid1 is passed before senderUid to searchMessages. The
        // list is sorted in place, oldest first, before it reaches the caller.
        return remoteDataSource.searchMessages(peer, loadTag, senderUid1, senderUid, mode)
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) message -> sortAscByDate(message));
    }

    private static void sortAscByDate(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareAscByDate(m0, m1);
                }
        );
    }

    private static int compareAscByDate(Message m0, Message m1) {
        return Long.compare(m0.getDate(), m1.getDate());
    }

    private Maybe<List<Message>> loadHistoryRangeBackward(Peer peer, String typeId, long minDate, long maxDate) {
        // maxDate is handed to searchMessages before minDate; results are sorted oldest first in
        // place.
        return remoteDataSource.searchMessages(peer, typeId, maxDate, minDate, ApiListLoadMode.BACKWARD)
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) it -> sortAscByDateBackward(it));
    }

    private static void sortAscByDateBackward(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareAscByDateBackward(m0, m1);
                }
        );
    }

    private static int compareAscByDateBackward(Message m0, Message m1) {
        return Long.compare(m0.getDate(), m1.getDate());
    }

    private Maybe<List<Message>> loadForwardRange(Peer peer, long minDate, long maxDate) {
        // Image search in BACKWARD mode limited to four pages, for example 80 messages when the
        // page size is 20, then sorted newest first.
        return remoteDataSource.searchImageMessages(peer, maxDate, minDate, ApiListLoadMode.BACKWARD, SdkSettings.getPageSize() * 4)
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) message1 -> sortDescByDateRange(message1));
    }

    private static void sortDescByDateRange(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareDescByDateRange(m0, m1);
                }
        );
    }

    private static int compareDescByDateRange(Message m0, Message m1) {
        return Long.compare(m1.getDate(), m0.getDate());
    }

    private Maybe<List<Message>> loadOlderRangeImpl(Peer peer, long minDate, long maxDate) {
        // URL-message search in BACKWARD mode limited to one page, sorted newest first.
        return remoteDataSource.searchUrlMessages(peer, maxDate, minDate, ApiListLoadMode.BACKWARD, SdkSettings.getPageSize())
                               .doOnSuccess((io.reactivex.functions.Consumer<List<Message>>) message1 -> sortDescByDateBackward(message1));
    }

    private static void sortDescByDateBackward(List<Message> items) throws Exception {
        Collections.sort(
                items,
                (m0, m1) -> {
                    return compareDescByDateBackward(m0, m1);
                }
        );
    }

    private static int compareDescByDateBackward(Message m0, Message m1) {
        return Long.compare(m1.getDate(), m0.getDate());
    }

    /**
     * Handles a chat being left: the preload exclusion is set to the NULL peer's id,
     * trimMessageCache is applied to the peer, and once the latest date is known the current peer
     * becomes 0 and, for a non-zero date, messages are marked read on the server.
     */
    public Maybe<Long> clearChatHistory(Peer peer) {

        if (PreloadManager.getInstance() != null) { //判断预加载模块是否初始化
            PreloadManager.getInstance().setExcludedPeerId(Peer.Companion.getNULL().getPeerId());
        }

        cache.trimMessageCache(peer.getPeerId());
        return observeLatestDate(peer.getPeerId()).doOnSuccess((io.reactivex.functions.Consumer<Long>) date -> clearChatHistoryRemote(peer, date));
    }

    private void clearChatHistoryRemote(Peer peer, Long date) throws Exception {
        DialogManager.getInstance().setCurrentPeerId(0);
        if (date == 0) {
            return;
        }
        remoteDataSource.markMessagesRead(peer, date);
    }

    /**
     * Stores the subject and subscribes once with throttleLast over 10 seconds, so a burst
     * produces one read mark per window carrying its last message. Example: messages at 1 s, 3 s
     * and 8 s into a window give one markMessagesRead with the date of the 8 s message.
     */
    private void registerNewMessageSubject(int peerId, io.reactivex.subjects.PublishSubject<NewMessageUpdate> subject) {
        newMessageSubjects.put(peerId, subject);
        subject.throttleLast(10, TimeUnit.SECONDS)
               .subscribe(this::syncNewMessage);
    }

    private void syncNewMessage(NewMessageUpdate update) throws Exception {
        remoteDataSource.markMessagesRead(update.getPeer(), update.getMessage().getDate()).subscribe();
    }

    /**
     * Accepts server pushes together with the inner updates this manager dispatches itself, such
     * as NewMessageUpdate and MessageSendStateChangeUpdate from the send methods, so those come
     * back to handleUpdate.
     */
    @Override
    public boolean canHandleClass(Class clazz) {
        return clazz == UpdateListMessage.class
                || clazz == UpdateMessageContentChanged.class
                || clazz == UpdateMessage.class
                || clazz == UpdateFeedbackMessage.class
                || clazz == UpdateSuperAt.class
                || clazz == UpdateSuperAtCanceled.class
                || clazz == UpdateSuperAtReaded.class
                || clazz == UpdateReactionsUpdate.class
                || clazz == UpdateMessageTaged.class
                || clazz == NewMessageUpdate.class
                || clazz == MessageSendStateChangeUpdate.class
                || clazz == NewFeedbackMessageUpdate.class
                || clazz == MessageContentChangeUpdate.class
                || clazz == MessageFileStateChangeUpdate.class
                || clazz == FileDownloadedUpdate.class
                || clazz == ChatHistoryDeleteUpdate.class;
    }

    /**
     * Returns true when a branch handled the update and false for any other header key.
     */
    @Override
    public boolean handleUpdate(MtprotoUpdate update) {

        // UpdateListMessage is matched by type before the header switch; processDifference creates
        // these locally, one per peer.
        if (update instanceof UpdateListMessage) {
            processUpdateListMessage((UpdateListMessage) update);
            return true;
        }

        // Each header key is cast to one update class, so an update whose key does not belong to
        // its class would throw ClassCastException here.
        switch (update.getHeaderKey()) {
            case -65569:
                processRedPacketInfoUpdate((RedPacketInfoUpdate) update);
                return true;
            case -65567:
                processChatHistoryDeleteUpdate((ChatHistoryDeleteUpdate) update);
                return true;
            case -65557:
                processFileDownloadedUpdate((FileDownloadedUpdate) update);
                return true;
            case -65556:
                processFileStateChangeUpdate((MessageFileStateChangeUpdate) update);
                return true;
            case -65555:
                processContentChangeUpdate((MessageContentChangeUpdate) update);
                return true;
            case -65548:
                processNewMessageUpdate((NewMessageUpdate) update);
                return true;
            case -65546:
                processNewFeedbackMessageUpdate((NewFeedbackMessageUpdate) update);
                return true;
            case -65543:
                processSendStateChangeUpdate((MessageSendStateChangeUpdate) update);
                return true;
            case 55:
                processUpdateMessage((UpdateMessage) update);
                return true;
            case 162:
                processUpdateMessageContentChanged((UpdateMessageContentChanged) update);
                return true;
            case 222:
                processUpdateReaction((UpdateReactionsUpdate) update);
                return true;
            case 33020:
                processUpdateMessageTaged((UpdateMessageTaged) update);
                return true;
            case 33141:
                processUpdateSuperAt((UpdateSuperAt) update);
                return true;
            case 33147:
                processUpdateSuperAtReaded((UpdateSuperAtReaded) update);
                return true;
            case 33148:
                processUpdateSuperAtCanceled((UpdateSuperAtCanceled) update);
                return true;
            case 35210:
                processUpdateFeedbackMessage((UpdateFeedbackMessage) update);
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies a new packet state. The cache is updated and its message fetched before the peer
     * check, so the in-memory state changes even when no peer is known; the database is written
     * only when the packet id maps to a peer recorded earlier.
     */
    private void processRedPacketInfoUpdate(RedPacketInfoUpdate update) {
        PacketState state = update.getState();
        long packetId = update.getPacketId();

        Peer peer = cache.getPeerByPacketId(packetId);
        Message message = cache.updatePacketState(packetId, state);
        if (peer == null) {
            return;
        }

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .subscribe((io.reactivex.functions.Consumer<Integer>) it -> changeMessagePacket(peer, message, it));
    }

    private void changeMessagePacket(Peer peer, Message message, Integer it) throws Exception {
        messageDb.changeMessagePacket(peer.getPeerId(), message);
    }

    /**
     * Marks a packet as clicked: the cache update runs on the UI scheduler and the returned
     * message is stored on the database scheduler. Without a recorded peer for the packet, nothing
     * changes and only a log line is written.
     */
    public void processRedPacketClicked(long packetId) {

        RedPacket.PacketOperation operation = RedPacket.PacketOperation.CLICKED;
        Peer peer = cache.getPeerByPacketId(packetId);
        if (peer == null) {
            Logger2.info("test-red", "红包对应会话 未记录成功");
            return;
        }


        Maybe.just(1)
         .observeOn(SchedulerProvider.getUiScheduler2())
         .map(it -> {
             return updatePacketOperation(packetId, operation, it);
         })
         .observeOn(SchedulerProvider.getDbScheduler2())
         .subscribe((io.reactivex.functions.Consumer<Message>) message -> changeMessagePacketDone(peer, message),
            (io.reactivex.functions.Consumer<Throwable>) MessageManager::onDiffSubscribeError);
    }

    private Message updatePacketOperation(long packetId, RedPacket.PacketOperation operation, Integer it)
            throws Exception {
        return cache.updatePacketOperation(packetId, operation);
    }

    private void changeMessagePacketDone(Peer peer, Message message) throws Exception {
        messageDb.changeMessagePacket(peer.getPeerId(), message);
    }

    private static void onDiffSubscribeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Applies the complete tag set of a message pushed by the server. An empty tag list emits an
     * empty MessageTag and stores it in cache and database. Otherwise tags are paired with taggers
     * by index, and an AtMeMessageTagChangeUpdate is also dispatched, which the empty case does
     * not do.
     */
    private void processUpdateMessageTaged(UpdateMessageTaged update) {

        Logger2.info(TAG, "接收到消息上变化的推送 UpdateMessageTaged =" + update.toString());


        long rid = update.getRid();
        int peerId = update.getPeer().getId();
        List<ApiMessageTag> tags = update.getTags();


        if (UserPeerUtils.isListEmpty(tags)) {
            Logger2.info(TAG, "推送中标签集合的长度为0, 发送消息上标签变化的subject.");

            MessageTag messageTag = new MessageTag(
                    rid, new ArrayList<>()
            );

            messageTagSubject.onNext(messageTag);
            cache.updateMessageTag(peerId, rid, messageTag);


            Maybe.just(1)
             .observeOn(SchedulerProvider.getDbScheduler2())
             .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> updateTagInDbEmpty(peerId, rid, messageTag, it))
             .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone3,
                (io.reactivex.functions.Consumer<Throwable>) error -> logTagUpdateErrorEmpty(update, error));

        } else {
            int tagsSize = tags.size();
            List<Integer> taggers = update.getTaggers();


            Logger2.info(TAG, "消息中 标签集合长度为 " + tagsSize + " , 打标签人的集合长度为 = " + taggers.size());


            List<TagOnMessageWrap> tagOnMessageWraps = new ArrayList<>();

            int amountTaggers = taggers.size();
            // Example: three tags and two taggers give the uids taggers[0], taggers[1] and 0 for
            // the third tag; taggers beyond the tag count are ignored.
            for (int i = 0; i < tagsSize; i++) {
                int uid = 0;
                if (amountTaggers > i) {
                    uid = taggers.get(i);
                }
                tagOnMessageWraps.add(new TagOnMessageWrap(tags.get(i).getTagId(), uid));
            }

            MessageTag messageTag = new MessageTag(
                    rid, tagOnMessageWraps
            );

            //发送消息上标签变化的通知
            messageTagSubject.onNext(messageTag);
            cache.updateMessageTag(peerId, rid, messageTag);

            Maybe.just(1)
             .observeOn(SchedulerProvider.getDbScheduler2())
             .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> updateTagInDb(peerId, rid, messageTag, it))
             .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone4,
                (io.reactivex.functions.Consumer<Throwable>) error -> logTagUpdateError(update, error));


            //发送内部通知
            AtMeMessageTagChangeUpdate atMeMessageTagChangeUpdate = new AtMeMessageTagChangeUpdate();
            atMeMessageTagChangeUpdate.setMessageTag(messageTag);
            atMeMessageTagChangeUpdate.setPeerId(peerId);
            UpdateDispatcher.getInstance().sendInnerUpdate(atMeMessageTagChangeUpdate);

            Logger2.info(TAG, "发送内部update AtMeMessageTagChangeUpdate 通知@我的界面数据变化。");
        }
    }

    private void updateTagInDbEmpty(int peerId, long rid, MessageTag messageTag, Integer it) throws Exception {
        messageDb.updateMessageTag(peerId, rid, messageTag);
    }

    /**
     * The update is serialized with Gson into the report, alongside the isRecycled result and the
     * stack trace.
     */
    private void logTagUpdateErrorEmpty(UpdateMessageTaged update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateMessageTaged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateMessageTaged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    private void updateTagInDb(int peerId, long rid, MessageTag messageTag, Integer it) throws Exception {
        messageDb.updateMessageTag(peerId, rid, messageTag);
    }

    private void logTagUpdateError(UpdateMessageTaged update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateMessageTaged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateMessageTaged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * Hands the dialogs to PreloadManager, stating whether they came from the database.
     */
    public void startMessagePreload(List<Dialog> dialogs, boolean isFromDB) {
        Logger2.info(TAG, "initMessagePreLoadExecutor 当前线程 = " + Thread.currentThread().getName() + " isFromDB = " + isFromDB);

        PreloadManager.getInstance().preloadDialogs(dialogs, isFromDB);
    }

    private void processChatHistoryDeleteUpdate(ChatHistoryDeleteUpdate update) {
        deleteChatConversation(update.getPeer());
    }

    /**
     * Ignores a null peer. The cache entry is removed at once, and the stored conversation and its
     * chat record are deleted afterwards on the database scheduler.
     */
    private void deleteChatConversation(Peer peer) {
        if (peer == null) {
            return;
        }
        int peerId = peer.getPeerId();
        cache.removeConversation(peerId);

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> deleteChatConversationDb(peerId, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone5,
            (io.reactivex.functions.Consumer<Throwable>) this::logDeleteChatError);
    }

    private void deleteChatConversationDb(int peerId, Integer it) throws Exception {
        messageDb.deleteChatConversation(peerId);
        messageDb.removeChat(peerId);
    }

    private void logDeleteChatError(Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：处理 deleteChatConversation 时操作 db 异常, error: " + msg);
        Logger2.error(TAG, "处理 deleteChatConversation 时操作 db 异常, error: " + msg);
    }

    /**
     * 文件下载完成会受到该通知
     *
     * @param update
     */
    private void processFileDownloadedUpdate(FileDownloadedUpdate update) {

        int peerId = update.getPeerId();
        long rid = update.getMessageRID();
        String localPath = update.getFileName();
        long fileId = update.getFileId();
        String fingerprint = update.getFingerPrint();
        // Returns only when both peer id and rid are 0; example: peer id 0 with rid 5 still
        // proceeds.
        if (peerId == 0 && rid == 0) {
            return;
        }

        // Finds the message in cache or database, drops Message.NULL, updates path, file id and
        // fingerprint in the cache, then stores the same values on the database scheduler.
        loadMessageByRidRemote(peerId, rid)
                .filter((Predicate<Message>) message -> message != Message.NULL)
                .doOnSuccess((io.reactivex.functions.Consumer<Message>) message -> applyDownloadedFile(peerId, rid, localPath, fileId, fingerprint, message))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((io.reactivex.functions.Consumer<Message>) message -> applyDownloadedFileName(peerId, localPath, fileId, fingerprint, message))
                .subscribe((io.reactivex.functions.Consumer<Message>) MessageManager::onDownloadDone,
                   (io.reactivex.functions.Consumer<Throwable>) throwable -> onFileDownloadError(update, throwable));

    }

    private void applyDownloadedFile(int peerId, long rid, String localPath, long fileId, String fingerprint, Message message) throws Exception {
        cache.updateDocumentInfo(peerId, rid, localPath, fileId, fingerprint);
    }

    private void applyDownloadedFileName(int peerId, String localPath, long fileId, String fingerprint, Message message) throws Exception {
        messageDb.changeMessageFileName(peerId, message, localPath, fileId, fingerprint);
    }

    private static void onDownloadDone(Message message) throws Exception {
        Logger2.info(TAG, "FileDownloadedUpdate 处理完成。");
    }

    private void onFileDownloadError(FileDownloadedUpdate update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 FileDownloadedUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 FileDownloadedUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * 文件状态的更新
     *
     * @param update
     */
    private void processFileStateChangeUpdate(MessageFileStateChangeUpdate update) {

        int peerId = update.getPeerId();
        long rid = update.getRid();
        int fileState = update.getFileState();
        long fileId = update.getFileId();

        // Ignores updates with peer id 0.
        if (peerId == 0) {
            return;
        }

        // cache.updateFileState returns Message.NULL for a message it does not hold, and then
        // nothing is stored, so only cached messages have their new file state written to the
        // database.
        Message message = cache.updateFileState(peerId, rid, fileState, fileId);
        if (Message.NULL == message) {
            return;
        }

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> updateFileStateInDb(peerId, message, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone6,
            (io.reactivex.functions.Consumer<Throwable>) error -> onFileStateError(update, error));
    }

    private void updateFileStateInDb(int peerId, Message message, Integer it) throws Exception {
        messageDb.updateMessage(peerId, message);
    }

    private void onFileStateError(MessageFileStateChangeUpdate update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(
                      TAG + "：处理 MessageFileStateChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", " +
                      "error: " + msg
              );
        Logger2.error(
                TAG,
                "处理 MessageFileStateChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg
        );
    }

    /**
     * Replaces a message's content with a pushed version. The stored message is found in cache or
     * database, merged, stored on the database scheduler and then announced as a
     * DialogContentChangeUpdate; a Message.NULL result passes through, but both the store and the
     * announcement skip it.
     */
    private void processContentChangeUpdate(MessageContentChangeUpdate update) {
        int peerId = update.getPeerId();
        long rid = update.getRid();

        loadMessageByRidRemote(peerId, rid)
                .map(storedMessage -> {
                    return mergeChangedContent(update, peerId, rid, storedMessage);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((io.reactivex.functions.Consumer<Message>) updatedMessage -> saveChangedContent(peerId, updatedMessage))
                .observeOn(getDefaultScheduler())
                .doOnSuccess((io.reactivex.functions.Consumer<Message>) updatedMessage -> notifyContentChanged(peerId, rid, updatedMessage))
                .subscribe((io.reactivex.functions.Consumer<Message>) MessageManager::onWriteDone7,
                   (io.reactivex.functions.Consumer<Throwable>) throwable -> onContentChangeError(update, throwable));

    }

    /**
     * Builds the new message from the pushed content while keeping the stored message's date, sort
     * date, sender and quote, which processUpdateMessageContentChanged fills with 0, the peer id
     * and null. Returns Message.NULL when nothing was stored.
     */
    private Message mergeChangedContent(MessageContentChangeUpdate update, int peerId, long rid, Message message) throws Exception {
        long date = message.getDate();
        Message changedMessage = update.getMessage();
        if (message == Message.NULL) {
            return Message.NULL;
        }

        changedMessage = update.getMessage();
        changedMessage.setDate(date);
        changedMessage.setSortDate(date);
        changedMessage.setSenderUid(message.getSenderUid());
        changedMessage.setQuotedMessage(message.getQuotedMessage());
        boolean isUnHelp = false;
        // A feedback message that enters NEED_HELP gets the current time as date and sort date, so
        // it sorts as the newest message, and the cache is told through isUnHelp.
        if (changedMessage.getType() == MessageType.FEEDBACK) {
            FeedBack feedBack = changedMessage.getFeedBack();
            if (feedBack != null && feedBack.getState() == FeedBackState.NEED_HELP) {
                isUnHelp = true;

                long curTime = System.currentTimeMillis();
                changedMessage.setDate(curTime);
                changedMessage.setSortDate(curTime);
            }

            //保存客服信息
            saveFeedbackOfMessage(changedMessage);
        }

        boolean isLastClick = false;


        RedPacket messageRedPacket = message.getRedPacket();
        RedPacket changedRedPacket = changedMessage.getRedPacket();
        Logger2.info(TAG, "红包 redpackage id: " + messageRedPacket.getPacketId() + " state:" + messageRedPacket.getState());
        // Packet state is merged only when both messages carry a real packet. The stored click
        // state is carried over, any received money forces CLICKED on both, and a pushed RECEIVED
        // never overwrites a stored EMPTY, EXPIRE or REFUNDED. Example: stored EXPIRE with pushed
        // RECEIVED keeps EXPIRE and emits nothing; stored RECEIVED with pushed RECEIVED emits the
        // pushed packet.
        if (messageRedPacket != null && messageRedPacket != RedPacket.NULL
                && changedRedPacket != null && changedRedPacket != RedPacket.NULL) {

            //防止该消息的红包状态被重置掉
            changedRedPacket.setPacketOperation(messageRedPacket.getPacketOperation());

            if (changedRedPacket.getReceivedMoney() > 0) {
                //该红包领取过，那么必然被点击过
                changedRedPacket.setPacketOperation(RedPacket.PacketOperation.CLICKED);
                messageRedPacket.setPacketOperation(RedPacket.PacketOperation.CLICKED);
            }

            if (changedRedPacket.getState() == PacketState.RECEIVED &&
                    (messageRedPacket.getState() == PacketState.EMPTY || messageRedPacket.getState() == PacketState.EXPIRE ||
                            messageRedPacket.getState() == PacketState.REFUNDED)) {
                isLastClick = true;
                Logger2.info(TAG, "红包 redpackage id: " + messageRedPacket.getPacketId() + " 不更新:");
                changedRedPacket.setState(messageRedPacket.getState());
            }


            if (!isLastClick) {
                redPacketSubject.onNext(changedRedPacket);
            }
        }

        // The cache is updated here, on the calling scheduler, before the database write that
        // follows downstream.
        cache.updateMessageContent(peerId, rid, changedMessage, isUnHelp);
        return changedMessage;
    }

    private void saveChangedContent(int peerId, Message updatedMessage) throws Exception {
        if (Message.NULL == updatedMessage) {
            return;
        }
        messageDb.updateMessage(peerId, updatedMessage);
    }

    private static void notifyContentChanged(int peerId, long rid, Message updatedMessage) throws Exception {
        if (Message.NULL == updatedMessage) {
            return;
        }
        DialogContentChangeUpdate dialogContentChangeUpdate = new DialogContentChangeUpdate();
        dialogContentChangeUpdate.setMessage(updatedMessage);
        dialogContentChangeUpdate.setPeerId(peerId);
        dialogContentChangeUpdate.setRid(rid);
        UpdateDispatcher.getInstance().sendInnerUpdate(dialogContentChangeUpdate);
    }

    private void onContentChangeError(MessageContentChangeUpdate update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(
                      TAG + "：处理 MessageContentChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", " +
                      "error: " + msg
              );
        Logger2.error(
                TAG,
                "处理 MessageContentChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg
        );
    }

    /**
     * Looks up one message by rid. The cache list is read on the calling thread; on the database
     * scheduler an empty or absent list sends the lookup straight to the database, and a cache
     * miss also falls back to it.
     */
    public Maybe<Message> loadMessageByRidRemote(int peerId, long rid) {

        List<Message> cachedMessages = cache.getMessageCache().get(peerId);
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> {
                    return resolveMessage(cachedMessages, peerId, rid, it);
                })
                .observeOn(getDefaultScheduler());
    }

    private Message resolveMessage(List<Message> cachedMessages, int peerId, long rid, Integer it) throws Exception {
        Message message;
        if (UserPeerUtils.isListEmpty(cachedMessages)) {
            message = messageDb.queryMessageFromDB(peerId, rid);
        } else {
            message = cache.getMessageByRId(peerId, rid);
            if (message == Message.NULL) {
                message = messageDb.queryMessageFromDB(peerId, rid);
            }
        }
        return message;
    }

    /**
     * Stores a feedback message in the cache under the bot user id of its feedback, loaded through
     * FeedbackManager, not under a peer from the update; nothing is written to the database here.
     */
    private void processNewFeedbackMessageUpdate(NewFeedbackMessageUpdate update) {

        Logger2.info("messageManager", "NewFeedbackMessageUpdate 新消息推送。");

        Message feedBackMessage = update.getMessage();
        //保存消息
        FeedbackManager.getInstance()
                .loadFeedback(update.getFeedbackId())
                .subscribe((io.reactivex.functions.Consumer<FeedBack>) back -> applyFeedbackMessage(feedBackMessage, back),
                   (io.reactivex.functions.Consumer<Throwable>) error -> onFeedbackMessageError(update, error));
    }

    private void applyFeedbackMessage(Message feedBackMessage, FeedBack back) throws Exception {
        cache.addMessage(back.getBotUserId(), feedBackMessage);
    }

    private void onFeedbackMessageError(NewFeedbackMessageUpdate update, Throwable error) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(error);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 NewFeedbackMessageUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 NewFeedbackMessageUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * Applies a send state change: the state is written on the database scheduler while the cache
     * entry is refreshed at once, and a DialogSendStateChangeUpdate with the same message is
     * dispatched.
     */
    private void processSendStateChangeUpdate(MessageSendStateChangeUpdate update) {
        Logger2.info("messageManager", "消息状态改变推送。");
        int peerId = update.getPeerId();

        Message message = update.getMessage();

        // 文件消息使用缓存中记录的文件状态
        if (message.getDocumentMessage() != null) {
            // Example: whatever file state the update's document carries, it is overwritten with
            // the state the cache records for that rid before storing and dispatching.
            int fileState = cache.getFileState2(peerId, message.getRId());
            message.getDocumentMessage().setFileState(fileState);
        }

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> updateMessageStateInDb(peerId, message, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone8,
            (io.reactivex.functions.Consumer<Throwable>) error -> onSendStateError(update, error));

        //更新内存
        cache.refreshMessage(peerId, message);
        Logger2.info("messageManager", "发送dialog消息状态改变推送。");
        DialogSendStateChangeUpdate dialogSendStateChangeUpdate = new DialogSendStateChangeUpdate();
        dialogSendStateChangeUpdate.setPeerId(update.getPeerId());
        dialogSendStateChangeUpdate.setMessage(update.getMessage());
        UpdateDispatcher.getInstance().sendInnerUpdate(dialogSendStateChangeUpdate);
    }

    private void updateMessageStateInDb(int peerId, Message message, Integer it) throws Exception {
        messageDb.updateMessageState(peerId, message, message.getMessageState());
    }

    private void onSendStateError(MessageSendStateChangeUpdate update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(
                      TAG + "：处理 MessageSendStateChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", " +
                      "error: " + msg
              );
        Logger2.error(
                TAG,
                "处理 MessageSendStateChangeUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg
        );
    }

    /**
     * 有用户发送新消息过来
     *
     * @param update
     */
    private void processNewMessageUpdate(NewMessageUpdate update) {
        // A missing message or a TEXTCOMMAND message is dropped before any notice, cache or
        // database work.
        if (update.getMessage() == null || update.getMessage().getType() == MessageType.TEXTCOMMAND) {
            Logger2.info(TAG, "过滤 TEXTCOMMAND 消息类型。");
            return;
        }

        notifyAtMeOrFeedback(update);
        int peerId = update.getPeer().getPeerId();

        //刷新Peer
        RedPacket packet = update.getMessage().getRedPacket();
        // Records which peer owns the packet, so later packet state updates and clicks, which
        // carry only a packet id, can find the conversation to store.
        if (packet != null && packet != RedPacket.NULL) {
            cache.putPeerByPacketId(packet.getPacketId(), update.getPeer());
        }

        Logger2.info("messageManager", "NewMessageUpdate 新消息推送, peerId = " + peerId);
        // Only the current peer feeds the throttled read-mark subject; messages for other peers
        // are not marked read here. The subject is created and subscribed on first use.
        if (peerId == DialogManager.getInstance().getCurrentPeerId()) {
            io.reactivex.subjects.PublishSubject<NewMessageUpdate> subject = newMessageSubjects.get(peerId);
            if (subject == null) {
                subject = io.reactivex.subjects.PublishSubject.create();
                registerNewMessageSubject(peerId, subject);
            }
            subject.onNext(update);
        }

        Message message = update.getMessage();

        // The cache is updated synchronously; the chat record and the message insert are two
        // separate tasks on the database scheduler.
        cache.addMessage(peerId, message);
        saveFeedbackOfMessage(message);
        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> recordNewMessageChat(update, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone9,
            (io.reactivex.functions.Consumer<Throwable>) error -> onNewMessageError(update, error));

        insertNewMessageIntoDb(update.getPeer().getPeerId(), update.getMessage());

        //发送dialog最新消息
        Logger2.info("messageManager", "发送dialog新消息推送。");
        // Locally sent pending messages, also announced as NewMessageUpdate, follow this same path
        // into the cache, the database and the dialog list.
        NewDialogUpdate newDialogUpdate = new NewDialogUpdate();
        newDialogUpdate.setPeer(update.getPeer());
        newDialogUpdate.setMessage(update.getMessage());
        UpdateDispatcher.getInstance().sendInnerUpdate(newDialogUpdate);
    }

    private void recordNewMessageChat(NewMessageUpdate update, Integer it) throws Exception {
        messageDb.recordChat(update.getPeer().getPeerId());
    }

    private void onNewMessageError(NewMessageUpdate update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 NewMessageUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 NewMessageUpdate 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * Raises up to three notices for one incoming message: an at-me post when the remote source
     * reports one, a user-feedback hint when the message is a notice, and a feedback counter when
     * feedback arrives for a peer that is not the open one.
     */
    private void notifyAtMeOrFeedback(NewMessageUpdate update) {
        // 判断消息列表的 at 信息
        if (remoteDataSource.shouldNotifyAtMe(update)) {
            Logger2.info(TAG, "有新的@我的消息。");
            remoteDataSource.postAtMeMessage(update);
        }

        if (remoteDataSource.isNewMessageNotice(update)) {

            Logger2.info(TAG, "发送有用户反馈反馈消息的提醒。");
            //有用户反馈有了新系统消息，文本格式为 提示||反馈 id
            String systemMsgContent = update.getMessage().getText();
            String[] contents = new String[2];
            // The notice text is split on "||" into hint and feedback id. Example: "New
            // reply||f12" gives hint "New reply" and id "f12"; text without "||" gives the whole
            // text as hint and sets no id; with more separators only the first two parts are used.
            if (systemMsgContent.contains("||")) {
                contents = systemMsgContent.split("\\|\\|");
            } else {
                contents[0] = systemMsgContent;
                contents[1] = "";
            }
            HasUserFeedBackUpdate hasUserFeedBackUpdate = new HasUserFeedBackUpdate();
            hasUserFeedBackUpdate.setPeer(update.getPeer());
            hasUserFeedBackUpdate.setHintMessage(contents[0]);
            hasUserFeedBackUpdate.setMessage(update.getMessage());
            if (!contents[1].isEmpty()) {
                hasUserFeedBackUpdate.setFeedBackId(contents[1]);
            }
            UpdateDispatcher.getInstance().sendInnerUpdate(hasUserFeedBackUpdate);
        }

        // Example: current peer 5, feedback peer 9 and a message from peer 9 set the preference to
        // 1 and announce one feedback; the same message while peer 9 is open raises nothing here.
        if (update.getPeer().getPeerId() != DialogManager.getInstance().getCurrentPeerId()
                && update.getPeer().getPeerId() == FeedbackManager.getInstance().getFeedbackPeerId()) {
            //界面没有打开，提醒反馈有消息。
            Logger2.info(TAG, "界面未打开，需要发送update。 当前产品有反馈消息。");
            AppFeedBackUpdate feedBackUpdate = new AppFeedBackUpdate();
            feedBackUpdate.setFeedBackNum(1);
            SharedPrefsHelper.putPref("ant_me_feedBack_num", Integer.valueOf(1));

            UpdateDispatcher.getInstance().sendInnerUpdate(feedBackUpdate);
        }
    }

    /**
     * 获取差异消息的处理方法
     *
     * @param update
     */
    private void processUpdateListMessage(UpdateListMessage update) {

        // Applies one peer's batch from a difference. Each server message becomes a SENT Message
        // with the server date, TEXTCOMMAND entries are skipped, packet owners are recorded and
        // the batch is sorted newest first. Notices and feedback are handled per message, the
        // cache receives the batch as diff messages, and the database records the chat and saves
        // the batch.
        Peer peer = update.getPeer();
        List<UpdateMessage> datas = update.getDatas();
        // An empty batch returns before anything is touched; a batch of only TEXTCOMMAND messages
        // returns after the loop.
        if (datas.size() == 0) {
            return;
        }
        ArrayList<Message> sortDbMessages = new ArrayList<>();
        Logger2.info("MessageManager getDifferentMessage", ": 消息的数量：" + datas.size());
        for (UpdateMessage item : datas) {

            Message message = Message.fromApiWithInfo(
                    item.getMessage(), item.getRid(), MessageState.SENT, item.getSenderUid(), item.getDate(),
                    item.getDate(), QuotedMessage.fromApi(item.getQuotedMessage()));

            if (message.getType() == MessageType.TEXTCOMMAND) {
                continue;
            }

            //刷新Peer
            RedPacket packet = message.getRedPacket();
            if (packet != null && packet != RedPacket.NULL) {
                cache.putPeerByPacketId(packet.getPacketId(), peer);
            }

            sortDbMessages.add(message);
            Logger2.info("MessageManager getDifferentMessage", "peerId:" + peer.getPeerId() + ": 消息时间为：" + message.getDate() + ": 消息内容为：" + message
                    .getText());
        }


        if (sortDbMessages.size() <= 0) {
            return;
        }

        Collections.sort(sortDbMessages, (m0, m1) -> compareMessagesByDateDesc(m0, m1));

        int peerId = peer.getPeerId();

        // These NewMessageUpdate objects are only passed to notifyAtMeOrFeedback and never
        // dispatched, so processNewMessageUpdate does not run for diff messages.
        for (Message messageItem : sortDbMessages) {
            NewMessageUpdate newMessageUpdate = new NewMessageUpdate();
            newMessageUpdate.setMessage(messageItem);
            newMessageUpdate.setPeer(peer);
            //处理有人 @ 我或者反馈消息
            notifyAtMeOrFeedback(newMessageUpdate);
            //处理保存客服信息
            saveFeedbackOfMessage(messageItem);
        }

        cache.handleDiffMessages(peerId, sortDbMessages);

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> saveListMessages(peerId, sortDbMessages, it))
         .observeOn(getDefaultScheduler())
         .subscribe((io.reactivex.functions.Consumer<Integer>) it -> clearDiffAfterSave(peerId, it),
            (io.reactivex.functions.Consumer<Throwable>) error -> onUpdateListError(update, error));

    }

    private static int compareMessagesByDateDesc(Message m0, Message m1) {
        return Long.compare(m1.getDate(), m0.getDate());
    }

    private void saveListMessages(int peerId, ArrayList<Message> sortDbMessages, Integer it) throws Exception {
        messageDb.recordChat(peerId);
        messageDb.saveChatConversationList(peerId, sortDbMessages);
    }

    /**
     * Runs only after the database save succeeded; on an error the peer's diff list is kept and
     * the failure is reported instead.
     */
    private void clearDiffAfterSave(int peerId, Integer it) throws Exception {
        Logger2.info(TAG, " diff 中 UpdateListMessage 保存成功, 将 diffMessageList 清空， peerId = " + peerId + "，Thread:" + Thread.currentThread());
        cache.getDiffMessageCache().put(peerId, new ArrayList<>());
    }

    private void onUpdateListError(UpdateListMessage update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateListMessage 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateListMessage 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * Converts the pushed feedback message and dispatches it as a NewFeedbackMessageUpdate, a
     * class this manager also accepts.
     */
    private void processUpdateFeedbackMessage(UpdateFeedbackMessage update) {
        NewFeedbackMessageUpdate msgUpdate = remoteDataSource.toNewFeedbackUpdate(update);
        UpdateDispatcher.getInstance().sendInnerUpdate(msgUpdate);
    }

    /**
     * 接收服务器推送的新消息
     *
     * @param update
     */
    private void processUpdateMessage(UpdateMessage update) {
        // Changelog text messages are dropped unless their app type is ANDROID_APP; all other
        // pushed messages are converted and dispatched as a NewMessageUpdate, which this manager
        // accepts and applies in processNewMessageUpdate.
        ApiMessage apiMessage = update.getMessage();
        if (apiMessage instanceof ApiTextMessage) {
            ApiTextMessageEx textEx = ((ApiTextMessage) apiMessage).getExt();
            if (textEx instanceof ApiTextExAppChangelog) {
                ApiTextExAppChangelog changelog = (ApiTextExAppChangelog) textEx;
                if (changelog.getAppType() != ApiAppType.ANDROID_APP) { //过滤只有 android app 的消息
                    return;
                }
            }
        }
        NewMessageUpdate msgUpdate = remoteDataSource.toNewMessageUpdate(update);
        UpdateDispatcher.getInstance().sendInnerUpdate(msgUpdate);
    }

    private void processUpdateMessageContentChanged(UpdateMessageContentChanged update) {
        // The pushed content becomes a SENT Message with date 0, no quote and the peer id in the
        // sender argument; mergeChangedContent later restores date, sender and quote from the
        // stored message.
        Message message = Message.fromApiWithInfo(
                update.getMessage(), update.getRid(), MessageState.SENT, update.getPeer().getId(), 0, 0, null
        );
        MessageContentChangeUpdate changeUpdate = new MessageContentChangeUpdate();
        changeUpdate.setMessage(message);
        changeUpdate.setPeerId(update.getPeer().getId());
        changeUpdate.setRid(update.getRid());
        UpdateDispatcher.getInstance().sendInnerUpdate(changeUpdate);
    }

    /**
     * Inserts or adds one message on the database scheduler; failures are reported rather than
     * thrown to the caller.
     */
    private void insertNewMessageIntoDb(int peerId, Message message) {

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> insertMessageDb(peerId, message, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone10,
            (io.reactivex.functions.Consumer<Throwable>) this::onInsertMessageError);
    }

    private void insertMessageDb(int peerId, Message message, Integer it) throws Exception {
        messageDb.insertOrAddMessage2DB(peerId, message);
    }

    private void onInsertMessageError(Throwable error) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 insertOrAddMessage 时操作 db 异常, error: " + msg);
        Logger2.error(TAG, "处理 insertOrAddMessage 时操作 db 异常, error: " + msg);
    }

    /**
     * The database delete is only scheduled here while the cache removal happens at once, so the
     * cache reflects the deletion before the database does.
     */
    public void deleteMessage(Peer peer, Message message) {

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> deleteMessageDb(peer, message, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone11,
            (io.reactivex.functions.Consumer<Throwable>) this::onDeleteMessageError);


        cache.deleteMessage(peer.getPeerId(), message);
    }

    private void deleteMessageDb(Peer peer, Message message, Integer it) throws Exception {
        messageDb.deleteMessage(peer.getPeerId(), message);
    }

    private void onDeleteMessageError(Throwable error) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 deleteMessage 时操作 db 异常, error: " + msg);
        Logger2.error(TAG, "处理 deleteMessage 时操作 db 异常, error: " + msg);
    }

    /**
     * Asks the server to revoke the message and passes its Long result through; nothing local
     * changes here.
     */
    public Maybe<Long> saveMessageAndNotify(Peer peer, Message transferMsg) {
        return remoteDataSource.revokeMessage(peer, transferMsg).doOnSuccess((io.reactivex.functions.Consumer<Long>) date -> onSavedRid(date));
    }

    /**
     * Empty hook; the revocation result is passed on unchanged.
     */
    private static void onSavedRid(Long date) throws Exception {
    }

    /**
     * Returns the cache's change subject; this manager owns no subject of its own for message
     * changes.
     */
    public io.reactivex.subjects.PublishSubject<WrapChangeDate<Message>> getNewMessageSubject() {
        return cache.getChangeSubject();
    }

    public io.reactivex.subjects.PublishSubject<WrapChangeDate<SuperAtMessage>> getSuperAtSubject() {
        return cache.getSuperAtSubject();
    }

    /**
     * Saves feedback only for messages that carry one.
     */
    private void saveFeedbackOfMessage(Message message) {
        if (message.getFeedBack() != null) {
            FeedbackManager.getInstance().saveFeedback(message.getFeedBack());
        }
    }


    /**
     * Creates a PublishSubject per key on first request and reuses it afterwards. A PublishSubject
     * keeps no last value, so a subscriber arriving after true was emitted waits for the next
     * load.
     */
    public io.reactivex.subjects.Subject<Boolean> getChatSubject(String key) {
        if (chatOpenSubjects == null) {
            chatOpenSubjects = new HashMap<>();
        }

        io.reactivex.subjects.PublishSubject<Boolean> subject = chatOpenSubjects.get(key);
        if (subject == null) {
            subject = io.reactivex.subjects.PublishSubject.create();
            chatOpenSubjects.put(key, subject);
        }
        return subject;
    }

    public io.reactivex.subjects.Subject<Boolean> getNormalChatSubject(int peerId) {
        // Example: peer 42 uses the key "normal_chat_42", which shares the map with feedback ids.
        return getChatSubject("normal_chat_" + peerId);
    }

    /**
     * Sets the urgency level of a message; the senderUid argument is used as the message rid. When
     * the cache holds the message, its level is set and stored; otherwise the database copy is
     * updated if found. In both cases the server request follows on the default scheduler and the
     * Maybe carries its result.
     */
    public Maybe<Integer> sendSuperAt(Peer peer, long senderUid, List<Integer> shouldReadList, SuperAtLevel level) {

        SuperAtMessage superAtMessage = new SuperAtMessage();
        superAtMessage.setPeer(peer);
        superAtMessage.setMessageRid(senderUid);
        superAtMessage.setShouldReadAndNotReadByMe(false);
        superAtMessage.setSuperAtLevel(level);
        superAtMessage.setShouldReadList(shouldReadList);

        Message cachedMessage = cache.setSuperAtLevel(superAtMessage, level);
        if (cachedMessage == null) {
            return Maybe.just(1)
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .map(it -> {
                        return queryMessageForSuperAt(peer, senderUid, it);
                    })
                    .doOnSuccess((io.reactivex.functions.Consumer<Message>) dbMessage -> applySuperAtStateIfFound(level, peer, superAtMessage, shouldReadList, dbMessage))
                    .observeOn(getDefaultScheduler())
                    .flatMap((io.reactivex.functions.Function<Message, io.reactivex.MaybeSource<? extends Integer>>) dbMessage -> {
                        return superAtRequest(peer, senderUid, shouldReadList, level, dbMessage);
                    });
        } else {
            return Maybe.just(cachedMessage)
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .doOnSuccess((io.reactivex.functions.Consumer<Message>) message -> {
                        applySuperAtState(level, peer, superAtMessage, shouldReadList, message);
                    })
                    .observeOn(getDefaultScheduler())
                    .flatMap((io.reactivex.functions.Function<Message, io.reactivex.MaybeSource<? extends Integer>>) com -> {
                        return superAtRequestAfterCheck(peer, senderUid, shouldReadList, level, com);
                    });
        }
    }

    private Message queryMessageForSuperAt(Peer peer, long senderUid, Integer it) throws Exception {
        return messageDb.queryMessageFromDB(peer.getPeerId(), senderUid);
    }

    private void applySuperAtStateIfFound(SuperAtLevel level, Peer peer, SuperAtMessage superAtMessage, List<Integer> shouldReadList, Message dbMessage)
            throws Exception {
        // Message.NULL means the database has no such message; the server request still runs
        // afterwards.
        if (dbMessage != Message.NULL) {
            dbMessage.setSuperAtLevel(level);
            messageDb.updateSuperAtMessageState(peer.getPeerId(), dbMessage, level);
            // True when the current user must read the message and is not yet in the record's read
            // list.
            superAtMessage.setShouldReadAndNotReadByMe(
                    shouldReadList.contains(AuthBizApi.getInstance().getStoredFlag())
                            && !superAtMessage.getReadList()
                                              .contains(AuthBizApi.getInstance().getStoredFlag()));
        }
    }

    private io.reactivex.MaybeSource superAtRequest(Peer peer, long senderUid, List<Integer> shouldReadList, SuperAtLevel level, Message dbMessage)
            throws Exception {
        return remoteDataSource.doSuperAt(peer, senderUid, shouldReadList, level);
    }

    private void applySuperAtState(SuperAtLevel level, Peer peer, SuperAtMessage superAtMessage, List<Integer> shouldReadList, Message message)
            throws Exception {
        message.setSuperAtLevel(level);
        messageDb.updateSuperAtMessageState(peer.getPeerId(), message, level);
        superAtMessage.setShouldReadAndNotReadByMe(
                shouldReadList.contains(AuthBizApi.getInstance().getStoredFlag())
                        && !superAtMessage.getReadList()
                                          .contains(AuthBizApi.getInstance().getStoredFlag()));
    }

    private io.reactivex.MaybeSource superAtRequestAfterCheck(Peer peer, long senderUid, List<Integer> shouldReadList, SuperAtLevel level, Message com)
            throws Exception {
        return remoteDataSource.doSuperAt(peer, senderUid, shouldReadList, level);
    }

    /**
     * Cancels urgency: the super-at record is deleted and the level cleared in cache and database
     * on the database scheduler, then the server is told on the default scheduler.
     */
    public Maybe<Integer> cancelSuperAt(Peer peer, long senderUid) {
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> deleteSuperAtRecord(peer, senderUid, it))
                .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> clearSuperAtLevelInDb(peer, senderUid, it))
                .observeOn(getDefaultScheduler())
                .flatMap((io.reactivex.functions.Function<Integer, io.reactivex.MaybeSource<? extends Integer>>) it -> {
                    return cancelSuperAtRemote(peer, senderUid, it);
                });
    }

    private void deleteSuperAtRecord(Peer peer, long senderUid, Integer it) throws Exception {
        superAtDb.deleteSuperAtMeMessage(peer, senderUid);
    }

    private void clearSuperAtLevelInDb(Peer peer, long senderUid, Integer it) throws Exception {
        // The cache is tried first; only when it does not hold the message is the database copy
        // used, and a message found in neither is left alone.
        Message curMessage = cache.clearSuperAtLevel(peer, senderUid);
        if (curMessage == null) {
            curMessage = messageDb.queryMessageFromDB(peer.getPeerId(), senderUid);
            if (curMessage == Message.NULL) {
                return;
            }
        }
        curMessage.setSuperAtLevel(null);
        messageDb.updateSuperAtMessageState(peer.getPeerId(), curMessage, null);
    }

    private io.reactivex.MaybeSource cancelSuperAtRemote(Peer peer, long senderUid, Integer it) throws Exception {
        return remoteDataSource.cancelSuperAt(peer, senderUid);
    }

    /**
     * Marks a message read by the current user: database first, then the cache on the default
     * scheduler, then the server.
     */
    public Maybe<Integer> readSuperAt(Peer peer, long senderUid) {
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> markSuperAtReadDb(peer, senderUid, it))
                .observeOn(getDefaultScheduler())
                .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> markSuperAtReadCache(peer, senderUid, it))
                .flatMap((io.reactivex.functions.Function<Integer, io.reactivex.MaybeSource<? extends Integer>>) it -> {
                    return readSuperAtRemote(peer, senderUid, it);
                });
    }

    private void markSuperAtReadDb(Peer peer, long senderUid, Integer it) throws Exception {
        superAtDb.updateSuperMessageRead(peer, senderUid, AuthBizApi.getInstance().getStoredFlag());
    }

    private void markSuperAtReadCache(Peer peer, long senderUid, Integer it) throws Exception {
        cache.touchSuperAtMessage(peer.getPeerId(), senderUid, AuthBizApi.getInstance().getStoredFlag());
    }

    private io.reactivex.MaybeSource readSuperAtRemote(Peer peer, long senderUid, Integer it) throws Exception {
        return remoteDataSource.readSuperAt(peer, senderUid);
    }

    /**
     * Loads urgency details for a message. A stored record is used when present; otherwise a fresh
     * one is built from the message and its level. The server's mention lists then fill the
     * record, which is stored, and the cached message's level is refreshed.
     */
    public Maybe<SuperAtMessage> loadSuperAtMessage(Peer peer, Message message) {
        long rid = message.getRId();
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> {
                    return querySuperAtMessageDb(peer, rid, it);
                })
                .observeOn(getDefaultScheduler())
                .map(superAtDbMessage -> {
                    return fillSuperAtMessage(peer, rid, message, superAtDbMessage);
                })
                .flatMap((io.reactivex.functions.Function<SuperAtMessage, io.reactivex.MaybeSource<? extends SuperAtMessage>>) superAtMessage -> {
                    return loadSuperAtMentions(peer, rid, superAtMessage);
                });
    }

    private SuperAtMessage querySuperAtMessageDb(Peer peer, long rid, Integer it) throws Exception {
        return superAtDb.querySuperAtMessage(peer, rid);
    }

    private static SuperAtMessage fillSuperAtMessage(Peer peer, long rid, Message message, SuperAtMessage superAtDbMessage) throws Exception {
        // SuperAtMessage.NULL marks a missing record; the replacement starts with the not-read
        // flag false until applySuperAtMentions sets it.
        if (superAtDbMessage == SuperAtMessage.NULL) {
            superAtDbMessage = new SuperAtMessage();
            superAtDbMessage.setPeer(peer);
            superAtDbMessage.setMessageRid(rid);
            superAtDbMessage.setMessage(message);
            superAtDbMessage.setShouldReadAndNotReadByMe(false);
            superAtDbMessage.setSuperAtLevel(message.getSuperAtLevel());
        }
        return superAtDbMessage;
    }

    private io.reactivex.MaybeSource loadSuperAtMentions(Peer peer, long rid, SuperAtMessage superAtMessage) throws Exception {
        return remoteDataSource.listSuperAtMentions(peer, rid)
                               .observeOn(SchedulerProvider.getDbScheduler2())
                               .doOnSuccess((io.reactivex.functions.Consumer<ResponseListSuperAtMentions>) resp -> {
                                   applySuperAtMentions(superAtMessage, peer, resp);
                               })
                               .observeOn(getDefaultScheduler())
                               .map(resp -> {
                                   return passSuperAtMessage(superAtMessage, resp);
                               });
    }

    private void applySuperAtMentions(SuperAtMessage superAtMessage, Peer peer, ResponseListSuperAtMentions resp) throws Exception {
        // Example: read users [1, 2] and unread [3] give the should-read list [1, 2, 3]; the flag
        // is true for current user 3, false for user 2, and false for user 4, who is in neither
        // list.
        List<Integer> list = new ArrayList<>();
        list.addAll(resp.getReadedUsers());
        list.addAll(resp.getUnreadUsers());
        superAtMessage.setReadList(resp.getReadedUsers());
        superAtMessage.setShouldReadList(list);
        superAtMessage.setShouldReadAndNotReadByMe(
                list.contains(AuthBizApi.getInstance().getStoredFlag())
                        && !resp.getReadedUsers()
                                .contains(AuthBizApi.getInstance().getStoredFlag()));
        superAtDb.updateSuperAtMeMessage(superAtMessage);

        // setSuperAtLevel returns the cached message, or null when none is cached; only a cached
        // message is written back to the database.
        Message cachedMessage = cache.setSuperAtLevel(superAtMessage, superAtMessage.getSuperAtLevel());
        if (cachedMessage != null) {
            messageDb.updateMessage(peer.getPeerId(), cachedMessage);
        }
    }

    /**
     * Reads the stored record only, with no server call.
     */
    public Maybe<SuperAtMessage> loadSuperAtMessageDirect(Peer peer, long rid) {
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> {
                    return querySuperAtMessageById(peer, rid, it);
                });
    }

    private SuperAtMessage querySuperAtMessageById(Peer peer, long rid, Integer it) throws Exception {
        return superAtDb.querySuperAtMessage(peer, rid);
    }

    public Maybe<List<SuperAtMessage>> loadUnreadSuperAtMessages() {
        // Returns an empty list without touching the database when canSkipLogin is true.
        if (AuthBizApi.getInstance().canSkipLogin()) {
            return Maybe.just(new ArrayList<>());
        }
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> {
                    return queryUnreadSuperAtList(it);
                });
    }

    private List queryUnreadSuperAtList(Integer it) throws Exception {
        return superAtDb.queryAllUnreadSuperAtMessage();
    }

    /**
     * Reaction updates are only logged, yet handleUpdate still reports them as handled.
     */
    private void processUpdateReaction(UpdateReactionsUpdate update) {
        Logger2.info(TAG, "processUpdateReaction 推送中，暂时没处理。");
    }

    /**
     * Applies a pushed urgency level. The message lookup and its update run on the calling thread,
     * while the super-at record is inserted on the database scheduler. The not-read flag depends
     * only on whether the current user is mentioned. DialogManager is told, and a
     * SuperAtMessageChangeUpdate with the level and rid is dispatched.
     */
    private void processUpdateSuperAt(UpdateSuperAt update) {
        Peer peer = Peer.Companion.fromApi(update.getPeer());
        long rid = update.getMsgId();
        SuperAtLevel superAtLevel = SuperAtLevel.fromApi(update.getLevel());
        List<Integer> mentions = update.getMentions();

        Message curMessage = messageDb.queryMessageFromDB(peer.getPeerId(), rid);
        SuperAtMessage superAtMessage = new SuperAtMessage();
        superAtMessage.setPeer(peer);
        superAtMessage.setMessageRid(rid);
        superAtMessage.setShouldReadAndNotReadByMe(mentions.contains(AuthBizApi.getInstance().getStoredFlag()));
        superAtMessage.setSuperAtLevel(superAtLevel);
        superAtMessage.setShouldReadList(mentions);
        cache.setSuperAtLevel(superAtMessage, superAtLevel);
        if (curMessage != Message.NULL) {
            curMessage.setSuperAtLevel(superAtLevel);
            superAtMessage.setMessage(curMessage);
            messageDb.updateMessage(peer.getPeerId(), curMessage);
        } else {
            Logger2.info(TAG, "processUpdateSuperAt 数据库中消息没找到。");
        }

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> insertSuperAtMessage(superAtMessage, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone12,
            (io.reactivex.functions.Consumer<Throwable>) error -> logUpdateSuperAtError(update, error));

        DialogManager.getInstance().onSuperAtMessage(superAtMessage);

        UpdateDispatcher.getInstance().sendInnerUpdate(new SuperAtMessageChangeUpdate(superAtLevel, rid));
    }

    private void insertSuperAtMessage(SuperAtMessage superAtMessage, Integer it) throws Exception {
        superAtDb.insertAtMeMessage(superAtMessage);
    }

    private void logUpdateSuperAtError(UpdateSuperAt update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateSuperAt 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateSuperAt 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    private void processUpdateSuperAtCanceled(UpdateSuperAtCanceled update) {
        Peer peer = Peer.Companion.fromApi(update.getPeer());
        long rid = update.getMsgId();

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> deleteSuperAtCanceledRecord(peer, rid, it))
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> clearSuperAtCanceledLevel(peer, rid, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone13,
            (io.reactivex.functions.Consumer<Throwable>) error -> logUpdateSuperAtCanceledError(update, error));


        // Dispatched right away, before the scheduled record deletion and level clearing have run.
        UpdateDispatcher.getInstance().sendInnerUpdate(new SuperAtMessageChangeUpdate(null, rid));
    }

    private void deleteSuperAtCanceledRecord(Peer peer, long rid, Integer it) throws Exception {
        superAtDb.deleteSuperAtMeMessage(peer, rid);
    }

    /**
     * Stores the whole message through updateMessage, where clearSuperAtLevelInDb uses
     * updateSuperAtMessageState.
     */
    private void clearSuperAtCanceledLevel(Peer peer, long rid, Integer it) throws Exception {
        Message curMessage = cache.clearSuperAtLevel(peer, rid);
        if (curMessage == null) {
            curMessage = messageDb.queryMessageFromDB(peer.getPeerId(), rid);
            if (curMessage == Message.NULL) {
                return;
            }
        }
        curMessage.setSuperAtLevel(null);
        messageDb.updateMessage(peer.getPeerId(), curMessage);
    }

    private void logUpdateSuperAtCanceledError(UpdateSuperAtCanceled update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateSuperAtCanceled 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateSuperAtCanceled 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    /**
     * Records that a given reader read an urgent message: the cache and DialogManager are updated
     * at once, the database on its scheduler.
     */
    private void processUpdateSuperAtReaded(UpdateSuperAtReaded update) {

        Peer peer = Peer.Companion.fromApi(update.getPeer());
        long rid = update.getMsgId();
        cache.touchSuperAtMessage(peer.getPeerId(), rid, update.getReader());
        DialogManager.getInstance().onSuperAtRead(peer.getPeerId(), rid);

        Maybe.just(1)
         .observeOn(SchedulerProvider.getDbScheduler2())
         .doOnSuccess((io.reactivex.functions.Consumer<Integer>) it -> updateSuperAtReadedDb(peer, rid, update, it))
         .subscribe((io.reactivex.functions.Consumer<Integer>) MessageManager::onWriteDone14,
            (io.reactivex.functions.Consumer<Throwable>) error -> logUpdateSuperAtReadedError(update, error));
    }

    private void updateSuperAtReadedDb(Peer peer, long rid, UpdateSuperAtReaded update, Integer it) throws Exception {
        superAtDb.updateSuperMessageRead(peer, rid, update.getReader());
    }

    private void logUpdateSuperAtReadedError(UpdateSuperAtReaded update, Throwable throwable) throws Exception {
        String msg = "检查应用是否被回收状态 = " + isRecycled() + "  \n" + Logger2.getStackTrace(throwable);
        SdkApi.getInstance()
              .sendMessage(TAG + "：处理 UpdateSuperAtReaded 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
        Logger2.error(TAG, "处理 UpdateSuperAtReaded 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + msg);
    }

    public io.reactivex.subjects.PublishSubject<MessageTag> getMessageTagSubject() {
        return messageTagSubject;
    }

    public Observable<RedPacket> observeRedPacket(long packetId) {

        // Filters the shared subject by packet id, so each observer sees only its own packet,
        // including the latest one replayed on subscription when it matches.
        return redPacketSubject.filter(packet -> packet.getPacketId() == packetId);
    }

    /**
     * Uploads a file detached from any conversation: a random peer id and a random id key the
     * upload, so its results do not mix with a chat's. A type-3 result becomes an error and the
     * first type-2 location is returned; errors are logged and still reach the caller.
     */
    public Maybe<FileLocation> getPhotoFileLocation(String filePath) {

        int peerId = RandomUtils.nextRandomInt();
        long senderUid = RandomUtils.nextRandomLong();

        FileTransferManager.getInstance().resumeUpload(peerId, senderUid, filePath);

        return FileTransferManager.getInstance()
                                  .observeUploadResult(peerId, senderUid, filePath)
                                  .doOnNext(it -> {
                                      if (it.getResultType() == 3) {
                                          throw new Exception("file upload error");
                                      }
                                  })
                                  .filter(
                                          it -> it.getResultType() == 2
                                          && it instanceof UploadResult
                                  )
                                  .firstElement()
                                  .map(it -> {
                                      return ((UploadResult) it).getLocation();
                                  })
                                  .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> {
                                      throwable.printStackTrace();
                                      Logger2.error(TAG, "getPhotoFileLocation出错。");
                                  });

    }

    /**
     * 获取会话最后一条消息的时间，命中缓存时直接返回缓存中的时间
     *
     * @param peerId
     * @return
     */
    Maybe<Long> observeLatestDate(int peerId) {

        // A non-zero cached date is returned at once. Otherwise the database's last message date
        // is used, or 0 when the peer has none; this lookup has no scheduler switch and runs on
        // whichever thread subscribes.
        long latestDate = cache.getLatestDate(peerId);
        if (latestDate == 0) {
            return Maybe.just(1)
                    .map(it -> {
                        return queryLatestDate(peerId, it);
                    });
        } else {
            return Maybe.just(latestDate);
        }
    }

    private Long queryLatestDate(int peerId, Integer it) throws Exception {
        Message latestMessage = messageDb.getChatLastMessage(peerId);
        if (latestMessage == Message.NULL) {
            return 0L;
        }
        return latestMessage.getDate();
    }

    /**
     * Ends a forced reload: the flag set by forceReloadMessages is cleared once preloading reports
     * completion.
     */
    public void onPreloadComplete() {
        Logger2.info(TAG, "预加载消息完成。");

        if (isForceReload()) {
            Logger2.info(TAG, "预加载消息完成，此时 getForceReloadFlag = true，还原状态。");
            setForceReloadFlag(false);
        }
    }

    /**
     * 检验当前 bean 是否可用。
     *
     * @return
     */
    private boolean isRecycled() {
        // True when any listed field is null; used only to annotate database error reports.
        return ObjectChecks.INSTANCE.hasNull(cache, messageDb, messageDb, remoteDataSource);
    }

    /*************************************** 界面调用的接口 ***************************************/

    /**
     * 聊天记录页：最新一页消息，同 loadMessageHistory。
     */
    public Maybe<List<Message>> loadInitialMessages(Peer peer) {
        return loadMessageHistory(peer);
    }

    /**
     * Newest-first page before the date, through loadBackwardSorted.
     */
    public Maybe<List<Message>> loadMessagesBefore(Peer peer, long date) {
        return loadBackwardSorted(peer, date);
    }

    /**
     * Forward-mode page after the date, also ending newest first.
     */
    public Maybe<List<Message>> loadMessagesAfter(Peer peer, long date) {
        return loadForwardSorted(peer, date);
    }

    /**
     * This and loadTargetDateMessages run the same backward search over one window ending at
     * dayEnd.
     */
    public Maybe<List<Message>> loadMessagesOfDay(Peer peer, String loadTag, long dayEnd) {
        return loadHistoryOneDay(peer, loadTag, dayEnd);
    }

    public Maybe<List<Message>> loadTargetDateMessages(Peer peer, String loadTag, long dayEnd) {
        return loadHistoryOneDay(peer, loadTag, dayEnd);
    }

    /**
     * Server-only load around historyStartDate.
     */
    public Maybe<List<Message>> loadHistoryAround(Peer peer, long historyStartDate, long atMeStartDate) {
        return loadBothWays(peer, historyStartDate, atMeStartDate);
    }

    /**
     * The keyword becomes the type id of a backward search with minDate and maxDate as bounds,
     * sorted oldest first.
     */
    public Maybe<List<Message>> searchMessages(Peer peer, long minDate, long maxDate, String keyword) {
        return loadHistoryRange(peer, minDate, maxDate, keyword);
    }

    public Maybe<List<Message>> loadMoreSearchMessages(Peer peer, long minDate, long maxDate, String keyword) {
        return searchHistory(peer, minDate, maxDate, keyword);
    }

    /**
     * Image messages, up to four pages from the server, newest first.
     */
    public Maybe<List<Message>> getHistoryPicMessages(Peer peer) {
        return loadLatestHistory(peer);
    }

    public Maybe<List<Message>> getMoreHistoryPicMessages(Peer peer, long minDate, long maxDate) {
        return loadForwardHistory(peer, minDate, maxDate);
    }

    /**
     * Runs the one-page URL-message search through loadOlderHistory, newest first.
     */
    public Maybe<List<Message>> loadLatestMessages(Peer peer) {
        return loadOlderHistory(peer);
    }

    public Maybe<List<Message>> getTargetDateMoreMessageList(Peer peer, long minDate, long maxDate) {
        return loadOlderRange(peer, minDate, maxDate);
    }

    /**
     * The message from the cache or the db; Message.NULL when it is in neither.
     */
    public Maybe<Message> loadMessage(int peerId, long rid) {
        return loadMessageByRidRemote(peerId, rid);
    }

    /**
     * Same lookup as loadMessage.
     */
    public Maybe<Message> loadMessageById(int peerId, long rid) {
        return loadMessageByRidRemote(peerId, rid);
    }

    /**
     * Only looks the message up through loadMessageByRidRemote; no unread state is changed here.
     */
    public Maybe<Message> markPeerUnread(int peerId, long rid) {
        return loadMessageByRidRemote(peerId, rid);
    }

    public Maybe<SuperAtMessage> loadSuperAtMessageById(Peer peer, long rid) {
        return loadSuperAtMessageDirect(peer, rid);
    }

    /**
     * Sets the level of message rid through sendSuperAt, where rid fills the senderUid slot.
     */
    public Maybe<Integer> editUrgentMessage(Peer peer, long rid, List<Integer> shouldReadList, SuperAtLevel level) {
        return sendSuperAt(peer, rid, shouldReadList, level);
    }

    public Maybe<Integer> markSuperAtRead(Peer peer, long rid) {
        return readSuperAt(peer, rid);
    }

    public Maybe<Long> replyToMessage(Peer peer, long accessHash, String messageText, List<Integer> mentions,
                                      ReplacedAttachments replacedAttachments, Message quotedMessage) {
        // accessHash fills the sender slot of sendTextWithQuote and ends up in the ApiOutPeer sent
        // to the server.
        return sendTextWithQuote(peer, accessHash, messageText, mentions, replacedAttachments, quotedMessage);
    }

    public Maybe<Long> sendTextMessage(Peer peer, long accessHash, String messageText, List<Integer> mentions,
                                       ReplacedAttachments replacedAttachments, Message quotedMessage) {
        return sendTextWithQuote(peer, accessHash, messageText, mentions, replacedAttachments, quotedMessage);
    }

    public Maybe<Long> sendBotCommand(int peerId, String url, String commandId) {
        // The url is sent as the text and commandId as the type id.
        return sendTextMessage(peerId, url, commandId);
    }

    public Maybe<Integer> sendFile(Peer peer, String uid, long accessHash, String fileName, Context context,
                                   Message quotedMessage) {
        // Permanent upload with a thumbnail attempt and the quoted message.
        return sendPermanentDocument(peer, uid, accessHash, fileName, context, quotedMessage);
    }

    public Maybe<Integer> sendFile(Peer peer, String uid, long accessHash, String fileName, Context context) {
        // Temporary upload without a quote or thumbnail.
        return sendTemporaryDocument(peer, uid, accessHash, fileName, context);
    }

    /**
     * Sends a failed document again.
     */
    public Maybe<Integer> sendMessage(Context context, Peer peer, String uid, long accessHash, Message failedFile,
                                      Message quotedMessage) {
        // Always takes the permanent upload path, restarting the upload under uid.
        return resendDocument(context, peer, uid, accessHash, failedFile, quotedMessage);
    }

    public void updateFileState(Message message, int peerId) {
        updateMessageFileDownloadState(message, peerId);
    }

    public void loadFileState(int peerId, Message message) {
        // Writes the original file name through saveOriginalFileName when it differs from the
        // current one.
        saveOriginalFileName(peerId, message);
    }

    public Maybe<FileLocation> uploadFile(String filePath) {
        // Detached upload that returns only the file location.
        return getPhotoFileLocation(filePath);
    }

    /**
     * Turns each peer's message list in the difference into an UpdateListMessage queued in
     * pendingOtherUpdates before the processor handles the difference; handleUpdate matches these
     * by type.
     */
    @Override
    protected void processDifference(CombinedDifference difference) {

        for (Peer p : difference.getMessages().keySet()) {
            UpdateListMessage update = new UpdateListMessage(p, (List) difference.getMessages().get(p));
            pendingOtherUpdates.add(update);
        }
        super.processDifference(difference);
    }

    /**
     * Returns the record filled by applySuperAtMentions; the response was only needed for that
     * earlier step.
     */
    private static SuperAtMessage passSuperAtMessage(SuperAtMessage superAtMessage, ResponseListSuperAtMentions resp) throws Exception {
        return superAtMessage;
    }

    /**
     * Empty success consumers for the fire-and-forget database chains; each is paired with an
     * error consumer, so failures are reported instead of reaching RxJava's global error handler.
     */
    private static void onWriteDone1(Integer it) throws Exception {
    }

    private static void onWriteDone7(Message updatedMessage) throws Exception {
    }

    private static void onWriteDone2(Integer it) throws Exception {
    }

    private static void onWriteDone3(Integer it) throws Exception {
    }

    private static void onWriteDone4(Integer it) throws Exception {
    }

    private static void onWriteDone5(Integer it) throws Exception {
    }

    private static void onWriteDone6(Integer it) throws Exception {
    }

    private static void onWriteDone8(Integer it) throws Exception {
    }

    private static void onWriteDone9(Integer it) throws Exception {
    }

    private static void onWriteDone10(Integer it) throws Exception {
    }

    private static void onWriteDone11(Integer it) throws Exception {
    }

    private static void onWriteDone12(Integer it) throws Exception {
    }

    private static void onWriteDone13(Integer it) throws Exception {
    }

    private static void onWriteDone14(Integer it) throws Exception {
    }
}
