/*
 * Keeps the list of messages that mention the user in an in-memory cache and a local database, and
 * keeps both in step with pushed updates. One shared instance acts as its own update handler:
 * canHandleClass names the accepted update classes, and handleUpdate routes each by header key to
 * a handler that changes the cache at once, then runs the matching database write on the database
 * scheduler. Database failures are sent through the SDK message channel and logged. Reads go cache
 * first, then database, then server through the fetcher; fetching the latest page replaces both
 * cache and database, while range reads add older pages. The cache's subject serves as the change
 * stream for observers.
 */
package io.jalnetix.sdk.api.biz.message;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.AtMeMessageTagChangeUpdate;
import io.jalnetix.sdk.api.data.update.MessageReadByMeUpdate;
import io.jalnetix.sdk.api.data.update.NewAtMeMessageUpdate;
import io.jalnetix.sdk.api.data.update.SuperAtMessageChangeUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.db.AtMeMessageDBManager;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.data.updates.UpdateAtMeMessage;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import java.util.List;

public class AtMeMessageService extends UpdateProcessor implements UpdateHandler {

    private static final String TAG = AtMeMessageService.class.getSimpleName();
    /**
     * volatile is needed by the double-checked locking in getInstance so other threads never see a
     * half-built instance.
     */
    private static volatile AtMeMessageService instance;
    private AtMeMessageDBManager dbManager = AtMeMessageDBManager.Companion.getInstance();
    private AtMeMessageCache cache;
    private AtMeMessageFetcher remote;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static AtMeMessageService getInstance() {
        if (null == instance) {
            synchronized (AtMeMessageService.class) {
                if (null == instance) {
                    instance = new AtMeMessageService();
                }
            }
        }
        return instance;
    }

    /**
     * Needs SdkApi's core to exist already, since the fetcher is built from it; the cache is
     * started here and stopped in reset.
     */
    public AtMeMessageService() {
        remote = new AtMeMessageFetcher(SdkApi.getInstance().getSdkCore());
        cache = new AtMeMessageCache();
        setHandler(this);
        cache.onStart();
    }

    @Override
    public void reset() {
        super.reset();
        cache.onStop();
    }

    @Override
    public void deleteLocalData() {
        super.deleteLocalData();

        // Maybe.just(1) only serves to move the database clear onto the database scheduler; the
        // integer is never used. A failure goes to onUpdateSubscribeError.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) aInt -> clearDatabase(aInt))
            .subscribe((Consumer<Integer>) aInt -> onDeleteLocalDataDone(aInt), (Consumer<Throwable>) e -> onUpdateSubscribeError(e));
    }

    private void clearDatabase(Integer aInt) throws Exception {
        dbManager.clearDB();
    }

    /**
     * Empty success callback; subscribe is given one so the error callback can be supplied too.
     */
    private static void onDeleteLocalDataDone(Integer aInt) throws Exception {
    }

    private static void onUpdateSubscribeError(Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：执行 deleteLocalData 时异常, error: " + error);
        Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + error);
    }

    @Override
    public boolean canHandleClass(Class clazz) {
        // Exact class equality, so a subclass of one of these update types is not accepted.
        return (clazz == UpdateAtMeMessage.class
                || clazz == SuperAtMessageChangeUpdate.class
                || clazz == NewAtMeMessageUpdate.class
                || clazz == MessageReadByMeUpdate.class
                || clazz == AtMeMessageTagChangeUpdate.class
        );
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Dispatch on the header key of each supported update type
        switch (update.getHeaderKey()) {
            case 33040:
                // This handler only logs; cache and database stay unchanged.
                handleServerPush((UpdateAtMeMessage) update);
                return true;
            case -65544:
                handleNewAtMeMessage((NewAtMeMessageUpdate) update);
                return true;
            case -65568:
                handleSuperAtChange((SuperAtMessageChangeUpdate) update);
                return true;
            case -65541:
                handleMessageReadByMe((MessageReadByMeUpdate) update);
                return true;
            case -65561:
                handleMessageTagChange((AtMeMessageTagChangeUpdate) update);
                return true;
            default:
                return false;
        }
    }

    private void handleMessageTagChange(AtMeMessageTagChangeUpdate update) {
        Logger2.info(TAG, "处理 AtMeMessageTagChangeUpdate " + update.toString());

        MessageTag tag = update.getMessageTag();
        // The cache is updated first, on the caller's thread, so readers see the new tag before
        // the database write finishes.
        cache.updateMessageTag(tag.getMessageRid(), tag);
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) aInt -> applyMessageTag(tag, aInt))
            .subscribe((Consumer<Integer>) aInt -> onTagChangeDone(aInt), (Consumer<Throwable>) e -> logMessageTagChangeError(update, e));
    }

    private void applyMessageTag(MessageTag tag, Integer aInt) throws Exception {
        AtMeMessage targetMsg = dbManager.queryAtMeMessageByRId(tag.getMessageRid());
        // A message absent from the database (the NULL sentinel, compared by identity) is skipped,
        // not inserted.
        if (targetMsg == AtMeMessage.NULL) {
            Logger2.info(TAG, "@我的消息的数据库中不存在该条消息，tag变化不处理。");
            return;
        }
        Logger2.info(TAG, "标签变化的推送中，处理@我的列表数据库中数据。");
        Message msg = targetMsg.getMessage();
        msg.setMessageTag(tag);
        targetMsg.setMessage(msg);
        dbManager.updateAtMeMessage(targetMsg);
    }

    private static void logMessageTagChangeError(AtMeMessageTagChangeUpdate update, Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：处理 AtMeMessageTagChangeUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
        Logger2.error(TAG, "处理 AtMeMessageTagChangeUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
    }

    private static void onTagChangeDone(Integer aInt) throws Exception {
    }

    private void handleSuperAtChange(SuperAtMessageChangeUpdate update) {
        // The update's message id is used as the rid for both cache and database lookups.
        updateSuperAtLevel(update.getSuperAtLevel(), update.getMessageId());
    }

    /**
     * The cached message gets the new level here. The database row gets it through
     * applySuperAtLevel.
     */
    private void updateSuperAtLevel(SuperAtLevel level, long messageId) {
        // Same pattern as the tag change: cache now, database row later on the database scheduler.
        cache.refreshCachedMessage(messageId, level);
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) parameterObject -> applySuperAtLevel(messageId, level, parameterObject))
            .subscribe((Consumer<Integer>) result -> onSuperAtChangeDone(result), (Consumer<Throwable>) e -> logLoadSavedUpdatesError(e));
    }

    private void applySuperAtLevel(long messageId, SuperAtLevel level, Integer aInt) throws Exception {
        AtMeMessage targetAtMsg = dbManager.queryAtMeMessageByRId(messageId);

        // A missing row, whether null or the NULL sentinel, ends the write without error.
        if (targetAtMsg == null || targetAtMsg == AtMeMessage.NULL) {
            Logger2.info(TAG, "processUpdateSuperAtCancel 时，数据库没找到@的那条消息。");
            return;
        }
        targetAtMsg.getMessage().setSuperAtLevel(level);
        dbManager.updateAtMeMessage(targetAtMsg);
    }

    private static void onSuperAtChangeDone(Integer aInt) throws Exception {
    }

    /**
     * Reports failures of the super-at database write through the SDK message channel and the log.
     */
    private static void logLoadSavedUpdatesError(Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：处理鸡毛信推送时操作 db 异常, error: " + error);
        Logger2.error(TAG, "处理鸡毛信推送时操作 db 异常, error: " + error);
    }

    private void handleNewAtMeMessage(NewAtMeMessageUpdate update) {
        Logger2.info(TAG, "新@我的消息推送。SDK自己构造的推送，处理。");

        // Added to the cache first; the database write then saves or inserts keyed by the
        // message's rid.
        cache.addMessage(update.getAtMeMessage());
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) aInt -> saveNewAtMeMessage(update, aInt))
            .subscribe((Consumer<Integer>) (aInt -> onSaveNewAtMeDone(aInt)), (Consumer<Throwable>) (e -> logNewAtMeMessageError(update, e)));
    }

    private void saveNewAtMeMessage(NewAtMeMessageUpdate update, Integer aInt) throws Exception {
        dbManager.saveOrInsertAtMeMessage(update.getAtMeMessage().getMessageRId(), update.getAtMeMessage());
    }

    private static void onSaveNewAtMeDone(Integer aInt) throws Exception {
    }

    private static void logNewAtMeMessageError(NewAtMeMessageUpdate update, Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：处理 NewAtMeMessageUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
        Logger2.error(TAG, "处理 NewAtMeMessageUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
        e.printStackTrace();
    }

    private void handleServerPush(UpdateAtMeMessage update) {
        Logger2.info(TAG, "新@我的消息推送。服务段直接的推送，没做处理。");
    }

    private void handleMessageReadByMe(MessageReadByMeUpdate update) {
        Logger2.info(TAG, "已读消息推送。内部推送直接的推送");

        // Marks every cached message of this peer as read, then does the same per peer in the
        // database.
        cache.markPeerMessagesRead(update.getPeer());
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) aInt -> markReadByPeer(update, aInt))
            .subscribe((Consumer<Integer>) aInt -> onReadByMeDone(aInt), (Consumer<Throwable>) e -> logReadByMeError(update, e));
    }

    private void markReadByPeer(MessageReadByMeUpdate update, Integer aInt) throws Exception {
        dbManager.updateJalneTixMessageReadByPeer(update.getPeer());
    }

    private static void onReadByMeDone(Integer aInt) throws Exception {
    }

    private static void logReadByMeError(MessageReadByMeUpdate update, Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：处理 MessageReadByMeUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
        Logger2.error(TAG, "处理 MessageReadByMeUpdate 时操作 db 异常，update: " +
            new Gson().toJson(update) + ", error: " + error);
        e.printStackTrace();
    }

    /**
     * Cache, then database, then server. Maybe.defer delays building the network request until the
     * first source completes empty, so no request is sent when cache or database has data.
     */
    public Maybe<List<AtMeMessage>> getAtMeMessages() {
        return getCachedOrFetchedAtMeMessages()
            .switchIfEmpty(Maybe.defer(() -> fetchLatestAtMeMessages()));
    }

    private Maybe<List<AtMeMessage>> getCachedOrFetchedAtMeMessages() {
        // A non-empty cache is returned directly without touching the database.
        if (cache.getSortedMessages().size() > 0) {
            return Maybe.just(cache.getSortedMessages());
        } else {
            // The database query runs on the database scheduler; the filter turns an empty result
            // into an empty Maybe, which makes getAtMeMessages fall back to the server, while a
            // non-empty list is put into the cache on the service scheduler.
            return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(aInt -> clearErrorDB(aInt))
                .observeOn(getScheduler())
                .filter((Predicate<List<AtMeMessage>>) aAtMeMessages -> hasItems2(aAtMeMessages))
                .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> cacheAtMeMessages(aAtMeMessages));
        }
    }

    private List<AtMeMessage> clearErrorDB(Integer aInt) throws Exception {
        // Queries the database with both date bounds set to zero.
        return dbManager.queryAtMeMessageList(0L, 0L);
    }

    private static boolean hasItems2(List aAtMeMessages) throws Exception {
        return aAtMeMessages.size() > 0;
    }

    private void cacheAtMeMessages(List aAtMeMessages) throws Exception {
        cache.addMessages(aAtMeMessages);
    }

    /**
     * Order matters: the cache is stopped and then refilled with the fetched page on the emitting
     * thread, then on the database scheduler the database is cleared before resetData writes the
     * page, so both end up holding only this page of 20. Results are delivered on the service
     * scheduler.
     */
    public Maybe<List<AtMeMessage>> fetchLatestAtMeMessages() {
        return remote
            .fetchAtMeMessages(null, 20)
            .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> resetCache((List) aAtMeMessages))
            .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> cacheLatestAtMeMessages((List) aAtMeMessages))
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> clearDbAfterFetch((List) aAtMeMessages))
            .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> resetDbData((List) aAtMeMessages))
            .observeOn(getScheduler());
    }

    private void cacheLatestAtMeMessages(List aAtMeMessages) throws Exception {
        cache.addMessages(aAtMeMessages);
    }

    private void resetCache(List aAtMeMessages) throws Exception {
        cache.onStop();
    }

    private void resetDbData(List aAtMeMessages) throws Exception {
        dbManager.resetData(aAtMeMessages);
    }

    private void clearDbAfterFetch(List aAtMeMessages) throws Exception {
        dbManager.clearDB();
    }

    /**
     * Reads the range from the database; if that is empty, fetches the page before rangeMinDate
     * from the server and saves it. Either list then passes through addMessagesIfAbsent, and its
     * return value is what callers receive.
     */
    public Maybe<List<AtMeMessage>> getAtMeMessagesInRange(long rangeMinDate, long rangeMaxDate) {
        return loadAtMeMessagesInRange(rangeMinDate, rangeMaxDate)
            .switchIfEmpty(Maybe.defer(() -> fetchAtMeMessagesBefore(rangeMinDate)))
            .map(aAtMeMessages -> selectCachedMessages((List) aAtMeMessages));
    }

    private io.reactivex.MaybeSource fetchAtMeMessagesBefore(long rangeMinDate) throws Exception {
        // Unlike fetchLatestAtMeMessages, this adds the fetched page to the database without
        // clearing it and leaves the cache to selectCachedMessages.
        return remote
            .fetchAtMeMessages(rangeMinDate, 20)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<List<AtMeMessage>>) aAtMeMessages -> saveAtMeMessageList((List) aAtMeMessages))
            .observeOn(getScheduler());
    }

    private void saveAtMeMessageList(List aAtMeMessages) throws Exception {
        dbManager.saveAtMeMessageList(aAtMeMessages);
    }

    private List selectCachedMessages(List aAtMeMessages) throws Exception {
        // Returns the cache's result, which need not be the same list that was passed in.
        return cache.addMessagesIfAbsent(aAtMeMessages);
    }

    private Maybe<List<AtMeMessage>> loadAtMeMessagesInRange(long rangeMinDate, long rangeMaxDate) {
        return Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .map(aInt -> queryAtMeMessagesInRange(rangeMinDate, rangeMaxDate, aInt))
            .observeOn(getScheduler())
            .filter((Predicate<List<AtMeMessage>>) updates -> enqueueSavedUpdates(updates));
    }

    private List<AtMeMessage> queryAtMeMessagesInRange(long rangeMinDate, long rangeMaxDate, Integer aInt) throws Exception {
        return dbManager.queryAtMeMessageList(rangeMinDate, rangeMaxDate);
    }

    private static boolean enqueueSavedUpdates(List updates) throws Exception {
        // True only for a non-empty list.
        return updates.size() > 0;
    }

    public io.reactivex.subjects.PublishSubject<WrapChangeDate<AtMeMessage>> getChangeStream() {
        // Returns the cache's own subject, so subscribers see every change the cache publishes.
        return cache.getAtMeMessageSubject();
    }

    public void markMessageRead(AtMeMessage message) {
        // Marks the message read in the cache by its rid at once, then updates the same rid in the
        // database on the database scheduler.
        cache.markMessageRead(message.getMessageRId(), message);
        Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) aInt -> updateMessageRead(message, aInt))
            .subscribe((Consumer<Integer>) aInt -> onMarkMessageReadDone(aInt), (Consumer<Throwable>) e -> logDeleteLocalDataError(e));
    }

    private void updateMessageRead(AtMeMessage message, Integer aInt) throws Exception {
        dbManager.updateJalneTixMessageRead(message.getMessageRId());
    }

    private static void onMarkMessageReadDone(Integer aInt) throws Exception {
    }

    /**
     * Reports failures of the read-flag database write through the SDK message channel and the
     * log, then prints the stack trace.
     */
    private static void logDeleteLocalDataError(Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：updateAtMeMessageRead 时操作 db 异常, error: " + error);
        Logger2.error(TAG, "updateAtMeMessageRead 时操作 db 异常, error: " + error);
        e.printStackTrace();
    }
}
