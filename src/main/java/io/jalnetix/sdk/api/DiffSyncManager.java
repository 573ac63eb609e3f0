/*
 * Pulls diff updates from SdkApi's diff stream on the update scheduler, combines each into a
 * CombinedDifference and hands it to UpdateProcessorManager for every registered processor. A
 * second subscription listens to the processors' merged results and counts, per seq, how many have
 * reported. When that count reaches the processor count, it commits seq and state back to the
 * core. If no further page is needed, it also flips the syncing flag back to true. The flag starts
 * true and turns false as soon as any diff arrives. init must be called before anything flows, and
 * release disposes both subscriptions and forgets the counts.
 */
package io.jalnetix.sdk.api;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.data.CombinedDifference;
import io.jalnetix.sdk.api.data.GetDiffCombiner;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.DiffUpdate;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * @desc diff sync 管理
 */
public final class DiffSyncManager {
    private static final String TAG = DiffSyncManager.class.getSimpleName();

    /**
     * Created lazily by double-checked locking in getInstance; volatile so another thread never
     * sees a half-built instance.
     */
    private static volatile DiffSyncManager instance;
    private Disposable diffSubscription;
    private Disposable subjectSubscription;
    private final Scheduler scheduler;
    /**
     * A BehaviorSubject, so a late subscriber immediately receives the latest flag: true when
     * idle, false while a diff is being handled.
     */
    private io.reactivex.subjects.Subject<Boolean> syncingSubject;
    /**
     * Results received so far per seq, not counting the one that completes it; an entry is removed
     * when the seq is committed, so the map holds only unfinished seqs.
     */
    private TreeMap<Integer, Integer> seqCounts;

    public static DiffSyncManager getInstance() {
        if (instance == null) {
            synchronized (DiffSyncManager.class) {
                if (instance == null) {
                    instance = new DiffSyncManager();
                }
            }
        }
        return instance;
    }

    public io.reactivex.subjects.Subject<Boolean> getSyncingStream() {
        return syncingSubject;
    }

    private DiffSyncManager() {
        Logger2.info(TAG, "执行初始化，Thread:" + Thread.currentThread());
        scheduler = SchedulerProvider.getUpdateScheduler();
        seqCounts = new TreeMap<>();
        syncingSubject = io.reactivex.subjects.BehaviorSubject.create();
        // Seeding true lets subscribers see "not syncing" before the first diff arrives.
        syncingSubject.onNext(true);
    }

    public void init() {
        Logger2.info(TAG, "调用 init 方法，开始注册接收 diff update");
        subscribeDiff();
        subscribeSubject();
    }

    private void subscribeDiff() {
        // Both init and onDiffError come through here, so the old subscription is disposed first
        // to avoid two live pipelines processing every diff twice.
        if (diffSubscription != null && !diffSubscription.isDisposed()) {
            diffSubscription.dispose();
        }
        diffSubscription = SdkApi.getInstance().getDiffStream()
                .observeOn(scheduler)
                .map(update -> combineDiff(update))
                .subscribe(difference -> dispatchDifference(difference),
                        error -> onDiffError(error));
    }

    private CombinedDifference combineDiff(DiffUpdate update) throws Exception {
        Logger2.info(TAG, "收到 diff update 数据，对 Diff Update 数据做整合，此次 seq = " + update.getSeq() + ", Thread: " + Thread.currentThread());
        // Marks syncing as in progress before combining, so the flag is false for the whole time
        // the diff is being processed.
        syncingSubject.onNext(false);
        return GetDiffCombiner.buildDiff(update);
    }

    private static void dispatchDifference(CombinedDifference difference) throws Exception {
        Logger2.info(TAG, "收到 diff update 数据，分发给各个模块，此次 seq = " + difference.getSeq());
        UpdateProcessorManager.getInstance().dispatchDifference(difference);
    }

    private void onDiffError(Throwable error) throws Exception {
        Logger2.error(TAG, "注册接收 diff update 的 subject 出错 " + error.getMessage());
        // An RxJava chain is finished after onError, so the only way to keep receiving diffs is to
        // subscribe again.
        subscribeDiff();
    }

    private void subscribeSubject() {
        if (subjectSubscription != null && !subjectSubscription.isDisposed()) {
            subjectSubscription.dispose();
        }
        subjectSubscription = UpdateProcessorManager.getInstance().mergedDiffResults().observeOn(scheduler)
                .subscribe(result -> handleResult(result),
                        error -> onSubjectError(error));
    }

    private void handleResult(ProcessUpdateResult result) throws Exception {
        onProcessResult(result.getSeq(), result.getState(), result.isNeedMore());
    }

    private void onSubjectError(Throwable error) throws Exception {
        Logger2.error(TAG, "注册接收 update 的处理结果时 subject 出错");
        // As with the diff stream, the results chain ends on error and must be rebuilt to keep
        // counting.
        subscribeSubject();
    }

    /**
     * Example with 3 processors and seq 10: the first result stores 1, the second stores 2, and
     * the third sees 2 + 1 == 3, commits seq 10 with this result's state and removes the entry.
     */
    private void onProcessResult(int seq, byte[] state, boolean needMore) {
        Integer seqCount = seqCounts.get(seq);
        if (seqCount == null) {
            seqCount = 0;
            Logger2.info(TAG, "接收到 diff 处理结果，当前 cache 中还没有收到过其他模块返回的该 seq 的结果，seq = " + seq);
        }
        int processorCount = UpdateProcessorManager.getInstance().getProcessorCount();
        // With no processors registered no seq can ever complete, so the app is told it was
        // recycled and the result is dropped without committing anything.
        if (processorCount == 0) {
            Logger2.info(TAG, "接收到 diff 处理结果，但当前模块数量为0，可能出现了内存回收，设置要重启应用，当前seq = " + SdkApi.getInstance().getPersistenceSeq2());
            SdkApi.getInstance().notifyAppRecycled();
            return;
        } else if (seqCount + 1 == processorCount) {
            /*
             * 加上这次，
             * 当前处理结果 size == 注册的处理器数量
             * 则说明所有模块处理该 diff 结束，可以认为当前 diff 数据已经处理完
             * 可以更新 seq，进行下一步操作
             */
            SdkApi.getInstance().updateSeqAndState2(new SeqAndState(seq, state));
            seqCounts.remove(seq);
            Logger2.info(TAG, "接收到 diff 处理结果，加上这次全部模块均已收到该 seq 的结果，seq = " + seq + ", Thread: " + Thread.currentThread());
            // needMore means more pages of this diff follow, so the flag stays false until the
            // final page's result completes.
            if (!needMore) {
                syncingSubject.onNext(true);
                Logger2.info(TAG, "diff 分页获取并处理完，发送处理完的通知。");
            }
        } else {
            seqCounts.put(seq, seqCount + 1);
            Logger2.info(TAG, "接收到 diff 处理结果，当前 cache 中已经收到过其他模块返回的该 seq 的结果，将计数+1，seq =  " + seq + ", Thread: " + Thread.currentThread());
        }
    }

    /**
     * Leaves syncingSubject at its current value; a later init resumes counting from an empty map.
     */
    protected void release() {
        seqCounts.clear();
        if (diffSubscription != null && !diffSubscription.isDisposed()) {
            diffSubscription.dispose();
        }
        if (subjectSubscription != null && !subjectSubscription.isDisposed()) {
            subjectSubscription.dispose();
        }
    }
}
