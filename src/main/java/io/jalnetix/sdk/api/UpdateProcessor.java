/*
 * processDifference runs on the caller's thread: it filters the difference's other updates through
 * the handler's canHandleClass and offers entries to diffQueue, while enqueueUpdate hops onto the
 * processor scheduler before offering to updateQueue. Every successful offer pushes true into a
 * BehaviorSubject trigger. The drain loops attach only once subscribeDiffTrigger and
 * subscribeUpdateTrigger are called, and because the trigger replays its last value, entries
 * queued earlier drain as soon as a subscription exists. Events from the event-bus subscriber skip
 * both queues and go straight to the handler. reset() disposes both drain subscriptions, so the
 * subscribe methods and initialize() have to run again afterwards.
 */
package io.jalnetix.sdk.api;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.eventbus.EventBusSubscriber;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.CombinedDifference;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.dao.DBCipherUtils;
import io.jalnetix.sdk.dao.updateError.db.UpdateErrorDBManager;
import io.reactivex.Scheduler;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Per-module sync pipeline. Differences and live updates go into separate queues, each drained one
 * entry at a time on this class's scheduler, and every entry carrying seq/state emits a
 * ProcessUpdateResult. Updates the handler rejects are saved to an error DB and replayed through
 * the diff queue on the next initialize(); a replay that succeeds removes its row.
 */
public class UpdateProcessor {

    /**
     * Runtime class name, so each subclass logs under its own full name.
     */
    private final String logTag = getClass().getName();
    /**
     * The key comes from the runtime class name, so each subclass keeps its own flag; a subclass
     * io.jalnetix.Foo uses "io.jalnetix.Foo_force_reload_flag".
     */
    private final String forceReloadFlagKey = logTag + "_force_reload_flag";

    /**
     * Scratch list that processDifference fills with the updates this module's handler claims and
     * clears at the end of each call.
     */
    protected List<MtprotoUpdate> pendingOtherUpdates = new ArrayList<>();

    /**
     * Both queues are LinkedBlockingQueues with the default capacity of Integer.MAX_VALUE, so the
     * "queue full" branches only fire at that size. Caller threads and the scheduler fill them
     * while the scheduler drains them, which this thread-safe queue allows.
     */
    private BlockingQueue<UpdateAndSeqAndState> diffQueue = new LinkedBlockingQueue<>();
    private BlockingQueue<UpdateAndSeqAndState> updateQueue = new LinkedBlockingQueue<>();

    private UpdateHandler handler;

    /**
     * Feeds updates to dispatchUpdate outside both queues; it is registered in initialize() and
     * unregistered in reset().
     */
    private EventBusSubscriber bizSubscriber = new EventBusSubscriber();

    /**
     * Looked up by simple class name; the two drain loops and enqueueUpdate's offer run on it.
     */
    private final Scheduler scheduler = SchedulerProvider
            .getScheduler(getClass().getSimpleName());

    /**
     * BehaviorSubjects replay their latest value, so a subscriber that arrives after loading
     * finished still receives the flag.
     */
    private io.reactivex.subjects.Subject<Boolean> loadInitDataFromDBSubject = io.reactivex.subjects.BehaviorSubject.create();

    private io.reactivex.subjects.Subject<Boolean> loadInitDataFromRPCSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * PublishSubjects drop results emitted while nobody is subscribed, so a consumer that needs
     * every result must subscribe before draining starts.
     */
    private io.reactivex.subjects.Subject<ProcessUpdateResult> updateResultSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.Subject<ProcessUpdateResult> diffResultSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * A BehaviorSubject, so a new subscription (the first one, or a re-subscribe after an error)
     * immediately receives the last true and drains whatever was queued in the meantime.
     */
    private io.reactivex.subjects.Subject<Boolean> diffTriggerSubject = io.reactivex.subjects.BehaviorSubject.create();

    private io.reactivex.subjects.Subject<Boolean> updateTriggerSubject = io.reactivex.subjects.BehaviorSubject.create();

    private io.reactivex.disposables.Disposable diffSubscription;
    private io.reactivex.disposables.Disposable updateSubscription;

    /**
     * Assigned only in initialize(). Until then, saves and deletes fail inside their DB-scheduler
     * callbacks and only reach the error log, and clearErrorDB does nothing.
     */
    private UpdateErrorDBManager updateErrorDB;

    protected UpdateProcessor() {
    }

    public io.reactivex.subjects.Subject<ProcessUpdateResult> getDiffResultSubject() {
        return this.diffResultSubject;
    }

    public io.reactivex.subjects.Subject<ProcessUpdateResult> getUpdateResultSubject() {
        return this.updateResultSubject;
    }

    public Scheduler getScheduler(){
        return this.scheduler;
    }

    /**
     * The shared common scheduler, for work that need not keep this processor's order.
     */
    public Scheduler getDefaultScheduler() {
        return SchedulerProvider.getDefaultScheduler();
    }

    public void setHandler(UpdateHandler handler){
        this.handler = handler;
    }

    public io.reactivex.subjects.Subject<Boolean> getLoadInitDataFromDBSubject() {
        // reset() sets both load subjects to null. The getter then creates an empty subject, so
        // later subscribers see no value from before the reset.
        if (loadInitDataFromDBSubject == null) {
            Logger2.info(logTag, "发送 loadInitDataFromDBSubject = null");
            loadInitDataFromDBSubject = io.reactivex.subjects.BehaviorSubject.create();
        }
        return loadInitDataFromDBSubject;
    }

    public void postLoadInitDataFromDB(boolean loadInitDataFromDB) {
        Logger2.info(logTag, "发送 loadInitDataFromDBSubject => " + loadInitDataFromDB);
        getLoadInitDataFromDBSubject().onNext(loadInitDataFromDB);
    }

    public io.reactivex.subjects.Subject<Boolean> getLoadInitDataFromRPCSubject() {
        if (loadInitDataFromRPCSubject == null) {
            Logger2.info(logTag, "发送 loadInitDataFromRPCSubject = null");
            loadInitDataFromRPCSubject = io.reactivex.subjects.BehaviorSubject.create();
        }
        return loadInitDataFromRPCSubject;
    }

    public void postInitDataFromRPCLoaded(boolean loadInitDataFromRPC) {
        Logger2.info(logTag, "发送 onInitDataFromRPCLoaded => " + loadInitDataFromRPC);
        getLoadInitDataFromRPCSubject().onNext(loadInitDataFromRPC);
    }

    /**
     * What the state machine waits on before the local data counts as loaded.
     */
    public io.reactivex.subjects.Subject<Boolean> getDbLoadedStream() {
        return getLoadInitDataFromDBSubject();
    }

    /**
     * What the state machine waits on before the server data counts as loaded.
     */
    public io.reactivex.subjects.Subject<Boolean> getRpcLoadedStream() {
        return getLoadInitDataFromRPCSubject();
    }

    /**
     * 设置是否为强制重新加载数据的标记
     */
    protected void setForceReloadFlag(Boolean isForceReload) {
        // Stored under the per-class key; deleteLocalData removes the key.
        SharedPrefsHelper.setBoolPref(forceReloadFlagKey, isForceReload);
    }

    /**
     * 获取是否为强制重新加载数据的标记
     */
    protected boolean isForceReload() {
        return SharedPrefsHelper.getBoolPref(forceReloadFlagKey);
    }

    protected boolean canHandleClass(Class clazz){
        // A null class, or no handler, counts as unclaimed, which keeps such updates out of this
        // module's queues and out of the manager's routing.
        if(clazz == null) return false;

        if(handler != null){
            return handler.canHandleClass(clazz);
        }
        return false;
    }

    /**
     * Returns false for a null update, for a missing handler, or when the handler throws. In the
     * drain loops, any false sends the entry to the error DB.
     */
    private boolean handleUpdate(MtprotoUpdate update){
        if(update == null){
            return false;
        }
        boolean updateResult = false;
        if(handler != null){
            // The exception is logged together with the update serialized by Gson and turned into
            // false, so it never reaches the Rx subscription.
            try{
                updateResult = handler.handleUpdate(update);
            }catch (Exception e){
                Logger2.error(logTag, "处理 update:"+new Gson().toJson(update)+" 时异常，error:"+e.getMessage());
            }
        }
        return updateResult;
    }

    /**
     * 处理不处理 diff 的所有模块，都会在这个方法里处理
     */
    protected void processDifference(CombinedDifference difference) {
        Logger2.info(logTag, "（catchDiff 父类方法）接收到 diff 消息，Message 总数为：" + difference.getMessages().size()
                + "，ReadByMe 总数为：" + difference.getReadByMe().size()
                + ", OtherUpdates 总数为：" + difference.getOtherUpdates().size());

        // Matching is by the update's runtime class; updates the handler does not claim are
        // ignored by this module.
        for (MtprotoUpdate update : difference.getOtherUpdates()) {
            if (canHandleClass(update.getClass())) {
                pendingOtherUpdates.add(update);
            }
        }

        // When nothing matches, a placeholder with a null update still carries the difference's
        // seq, state and needMore. processDiffQueue treats a null update as success, so a result
        // with processResult true is still emitted for this difference.
        if (pendingOtherUpdates.size() > 0) {
            enqueueDifferenceUpdates(difference);
        } else {
            int seq = difference.getSeq();
            byte[] state = difference.getState();
            UpdateAndSeqAndState updateAndSeqAndState = new UpdateAndSeqAndState(null);
            updateAndSeqAndState.setNeedMore(difference.isNeedMore());
            updateAndSeqAndState.setSeqAndState(new SeqAndState(seq, state));
            // The offer can only fail at Integer.MAX_VALUE entries; on success the trigger starts
            // a drain.
            if (!diffQueue.offer(updateAndSeqAndState)) {
                Logger2.error(logTag, "接收到 diff 数据，且模块过滤完成，往 diff 队列里加数据时失败，队列已满");
            }else{
                // 触发自动处理
                diffTriggerSubject.onNext(true);
            }

            Logger2.info(logTag, "本次同步到的数据，没有本模块需要处理的数据，发送 diff 的处理结果，seq = " + seq);
        }
        // Clearing here makes the next difference start from an empty list; the queued entries
        // keep their own references to the updates.
        pendingOtherUpdates.clear();
    }

    /**
     * Builds one entry per pending update, and every entry shares the difference's needMore. Only
     * the last entry gets the difference's seq and state: with three claimed updates, indexes 0
     * and 1 get no SeqAndState set here and index 2 gets (seq, state).
     */
    private void enqueueDifferenceUpdates(CombinedDifference difference) {
        Logger2.info(logTag, "本次同步到的数据，有本模块需要处理的数据");
        for (int i = 0; i < pendingOtherUpdates.size(); i++) {
            UpdateAndSeqAndState updateAndSeqAndState = new UpdateAndSeqAndState(pendingOtherUpdates.get(i));
            updateAndSeqAndState.setNeedMore(difference.isNeedMore());
            if (i == pendingOtherUpdates.size() - 1) {
                updateAndSeqAndState.setSeqAndState( new SeqAndState(difference.getSeq(), difference.getState()));
            }

            if (!diffQueue.offer(updateAndSeqAndState)) {
                Logger2.error(logTag, "接收到 diff 数据，且模块过滤完成，往 diff 队列里加数据时失败，队列已满");
            }else{
                // 触发自动处理
                diffTriggerSubject.onNext(true);
            }
        }
    }

    protected void subscribeDiffTrigger() {
        if (diffSubscription != null && !diffSubscription.isDisposed()) {
            diffSubscription.dispose();
        }
        // Disposing any earlier subscription first leaves one drain loop per processor.
        this.diffSubscription = diffTriggerSubject
                .observeOn(scheduler)
                .subscribe(diff -> processDiffQueue(diff),
                        error -> onDiffSubscribeError(error));
    }

    /**
     * Runs once per trigger value and loops until the queue is empty. observeOn delivers values
     * one after another, so within one subscription the loop never overlaps itself. The Boolean
     * value itself is ignored.
     */
    private void processDiffQueue(Boolean value) throws Exception {
        while (!diffQueue.isEmpty()) {
            UpdateAndSeqAndState updateAndSeqAndState = diffQueue.peek();
            if (updateAndSeqAndState != null) {
                Logger2.info(logTag, "processUpdate 处理Update Diff, Thread: " + Thread.currentThread());
                // Placeholder entries with a null update count as success without calling the
                // handler.
                boolean result = true;
                if (updateAndSeqAndState.getUpdate() != null) {
                    result = handleUpdate(updateAndSeqAndState.getUpdate());
                    Logger2.info(logTag, "处理diff数据结果：" + result + ", seq = " + updateAndSeqAndState.getSeqAndState().getSeq() + "，update = " + updateAndSeqAndState.getUpdate().getClass().getSimpleName());
                    if (!result) {
                        // Maybe.just(1) only moves the save onto the DB scheduler; the 1 arrives
                        // as updateId and is not used. A failing entry is saved again even when it
                        // came from the error DB.
                        Maybe.just(1)
                                .observeOn(SchedulerProvider.getDbScheduler2())
                                .subscribe(updateId -> saveDiffErrorUpdate(updateAndSeqAndState, updateId),
                                        error -> logDiffProcessError(error));
                    } else if (updateAndSeqAndState.getId() != -1) {
                        // A saved failure replayed by initialize() went through, so its row leaves
                        // the error DB.
                        Maybe.just(1)
                                .observeOn(SchedulerProvider.getDbScheduler2())
                                .subscribe(updateId -> updateErrorDB.deleteUpdate(updateAndSeqAndState.getId()),
                                        error -> Logger2.error(logTag, "从 update error db 中删除已处理的数据时出错：" + error.getMessage()));
                    }
                }
                // The entry is removed only after it has been handled. An exception thrown earlier
                // in this loop leaves the entry at the head, and onDiffSubscribeError's
                // re-subscribe then gets the replayed trigger and retries it.
                diffQueue.poll();

                // Compared by reference, so entries left at SeqAndState.NULL emit nothing. When a
                // difference is split over several entries, the emitted result carries the outcome
                // of the entry holding the seq and state.
                if (updateAndSeqAndState.getSeqAndState() != SeqAndState.NULL) {
                    int seq = updateAndSeqAndState.getSeqAndState().getSeq();
                    byte[] state = updateAndSeqAndState.getSeqAndState().getState();
                    diffResultSubject.onNext(new ProcessUpdateResult(seq, state, updateAndSeqAndState.isNeedMore(), result));
                }
            }
        }
    }

    private void saveDiffErrorUpdate(UpdateAndSeqAndState updateAndSeqAndState, Integer updateId) throws Exception {
        updateErrorDB.saveErrorUpdate(updateAndSeqAndState);
    }

    private void logDiffProcessError(Throwable error) throws Exception {
        Logger2.error(logTag, "处理diff数据失败，将其保存到 update error db 中也出现异常：" + error.getMessage());
    }

    /**
     * Re-subscribing restarts draining, and the BehaviorSubject trigger replays true so the
     * remaining entries continue.
     */
    private void onDiffSubscribeError(Throwable error) throws Exception {
        Logger2.error(logTag, "处理 diff 的 subject 注册程序出错，重新注册，error：" + error.getMessage());
        subscribeDiffTrigger();
    }

    /**
     * Entries without an update are dropped here, unlike diff placeholders. The offer is then
     * moved onto the processor scheduler, so live updates are queued on the same scheduler that
     * drains them.
     */
    protected void enqueueUpdate(UpdateAndSeqAndState updateAndSeqAndState) {
        if (updateAndSeqAndState == null) {
            return;
        }

        if (updateAndSeqAndState.getUpdate() == null) {
            return;
        }

        Maybe.just(1)
                .observeOn(scheduler)
                .subscribe(updateId -> storeUpdate(updateAndSeqAndState, updateId),
                        error -> logUpdateEnqueueError(error));
    }

    private void storeUpdate(UpdateAndSeqAndState updateAndSeqAndState, Integer updateId) throws Exception {
        // Reads getSeqAndState().getSeq(), so an entry needs a non-null SeqAndState. If this
        // throws, the entry is not queued and the error only reaches logUpdateEnqueueError.
        Logger2.info(logTag, "接收到 update 消息，保存在队列中, seq = " + updateAndSeqAndState.getSeqAndState().getSeq());
        if (updateQueue.offer(updateAndSeqAndState)) {
            updateTriggerSubject.onNext(true);
        } else {
            Logger2.error(logTag, "接收到 update 数据，往 update 队列里加数据时失败，队列已满");
        }
    }

    private void logUpdateEnqueueError(Throwable error) throws Exception {
        Logger2.error(logTag, "接收到 update 数据，往 update 队列里加数据时失败，error：" + error.getMessage());
    }

    protected void subscribeUpdateTrigger() {
        if (updateSubscription != null && !updateSubscription.isDisposed()) {
            updateSubscription.dispose();
        }
        this.updateSubscription = updateTriggerSubject
                .observeOn(scheduler)
                .subscribe(update -> processUpdateQueue(update),
                        error -> onUpdateSubscribeError(error));
    }

    /**
     * Same peek, handle, poll pattern as processDiffQueue. Every entry has an update because
     * enqueueUpdate filters out null ones, failures are saved with no id-based delete, and results
     * use the three-argument constructor, so needMore stays false.
     */
    private void processUpdateQueue(Boolean value) throws Exception {
        while (!updateQueue.isEmpty()) {
            UpdateAndSeqAndState updateAndSeqAndState = updateQueue.peek();
            if (updateAndSeqAndState != null) {
                Logger2.info(logTag, "开始处理 Update，seq = " + updateAndSeqAndState.getSeqAndState().getSeq() + "， Thread:" + Thread.currentThread());

                boolean result = handleUpdate(updateAndSeqAndState.getUpdate());
                Logger2.info(logTag, "处理update数据结果：" + result + ", seq = " + updateAndSeqAndState.getSeqAndState().getSeq());
                if (!result) {
                    Maybe.just(1)
                            .observeOn(SchedulerProvider.getDbScheduler2())
                            .subscribe(updateId -> saveUpdateError(updateAndSeqAndState, updateId),
                                    error -> logUpdateProcessError(error));
                }
                // Polled after handling, for the same retry reason as the diff loop.
                updateQueue.poll();

                if (updateAndSeqAndState.getSeqAndState() != SeqAndState.NULL) {
                    int seq = updateAndSeqAndState.getSeqAndState().getSeq();
                    byte[] state = updateAndSeqAndState.getSeqAndState().getState();
                    updateResultSubject.onNext(new ProcessUpdateResult(seq, state, result));
                }
            }
        }
    }

    private void saveUpdateError(UpdateAndSeqAndState updateAndSeqAndState, Integer updateId) throws Exception {
        updateErrorDB.saveErrorUpdate(updateAndSeqAndState);
    }

    private void logUpdateProcessError(Throwable error) throws Exception {
        Logger2.error(logTag, "处理update数据失败，将其保存到 update error db 中也出现异常：" + error.getMessage());
    }

    private void onUpdateSubscribeError(Throwable error) throws Exception {
        Logger2.error(logTag, "处理 update 的 subject 注册程序出错，重新注册， error：" + error.getMessage());
        subscribeUpdateTrigger();
    }

    public void initialize() {

        // The DB name is built from the runtime class, so each subclass reads and writes its own
        // failed-update store.
        String dbName = DBCipherUtils.INSTANCE.buildUpdateErrorDBName(getClass());
        updateErrorDB = UpdateErrorDBManager.Companion.getInstance(UpdateDispatcher.getInstance().getContext(), dbName);

        // Event-bus updates go straight to the handler. They produce no ProcessUpdateResult, and a
        // false result is not saved to the error DB.
        bizSubscriber.register(update -> dispatchUpdate(update));

        // Rows are read on the DB scheduler and offered on the processor scheduler. Replayed
        // entries land behind anything already in diffQueue.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> loadSavedUpdates(integer))
                .observeOn(scheduler)
                .subscribe(list -> enqueueSavedUpdates(list), error -> logLoadSavedUpdatesError(error));
    }

    private boolean dispatchUpdate(MtprotoUpdate update) {
        return handleUpdate(update);
    }

    private List loadSavedUpdates(Integer integer) throws Exception {
        return updateErrorDB.queryUpdates();
    }

    private void enqueueSavedUpdates(List list) throws Exception {
        // The raw list from queryUpdates is treated as a list of UpdateAndSeqAndState, and each
        // successful offer fires the diff trigger.
        for (UpdateAndSeqAndState updateAndSeqAndState : (List<UpdateAndSeqAndState>) list) {
            if (!diffQueue.offer(updateAndSeqAndState)) {
                Logger2.info(logTag, "初始化，从 diff update db 中获取上一次失败的数据到处理队列时失败，队列已满。此次加入队列里的数据大小为：" + list.size());
            }else {
                // 触发自动处理
                diffTriggerSubject.onNext(true);
            }
        }
        // Reports list.size() even when some offers failed.
        Logger2.info(logTag, "初始化，从 diff update db 中获取上一次失败的数据到处理队列成功，此次加入队列里的数据大小为：" + list.size());

    }

    private void logLoadSavedUpdatesError(Throwable error) throws Exception {
        Logger2.error(logTag, "初始化，从 diff update db 中获取上一次失败的数据到处理队列时出错");
    }


    /**
     * Leaves the error DB, the result subjects, the trigger subjects and pendingOtherUpdates
     * untouched. Draining and event-bus handling stay off until the subscribe methods and
     * initialize() run again.
     */
    protected void reset() {
        diffQueue.clear();
        updateQueue.clear();
        bizSubscriber.unregister();
        if (diffSubscription != null && !diffSubscription.isDisposed()) {
            diffSubscription.dispose();
        }

        if (updateSubscription != null && !updateSubscription.isDisposed()) {
            updateSubscription.dispose();
        }
        // Any subscriber still holding an old load subject stops receiving posts after this.
        loadInitDataFromDBSubject = null;
        loadInitDataFromRPCSubject = null;
    }

    protected void deleteLocalData() {
        Logger2.info(logTag, "deleteLocalData 清除本地数据。");
        // The pref is removed at once on the caller's thread, while the error DB is cleared later
        // on the DB scheduler.
        SharedPrefsHelper.removePref(forceReloadFlagKey);
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(integer -> clearErrorDB(integer))
                .subscribe(integer -> noop(integer), error -> logDeleteLocalDataError(error));
    }

    private void clearErrorDB(Integer integer) throws Exception {
        if (updateErrorDB != null) {
            updateErrorDB.deleteAll();
        }
    }

    private void logDeleteLocalDataError(Throwable error) throws Exception {
        String stackTrace = Logger2.getStackTraceText(error);
        // The full stack trace is both sent through SdkApi.sendMessage and written to the log.
        SdkApi.getInstance().sendMessage(logTag + "：执行 super.deleteLocalData 时异常, error: " + stackTrace);
        Logger2.error(logTag, "执行 super.deleteLocalData 时异常, error: " + stackTrace);
    }

    /**
     * Success consumer with nothing to do; the real work happens in doOnSuccess.
     */
    private static void noop(Integer integer) throws Exception {
    }
}
