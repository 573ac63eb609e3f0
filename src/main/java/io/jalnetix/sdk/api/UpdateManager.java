/*
 * Keeps the locally persisted update seq moving forward one step at a time. Each update from
 * SdkApi's update stream goes to UpdateProcessorManager. If no module takes it, its seq goes
 * straight to processSeq; otherwise the seq reaches processSeq later through the merged results
 * stream. Both subscriptions observe on the update scheduler. Seqs that arrive out of order wait
 * in pendingUpdates until the gap closes. init starts both subscriptions and release disposes
 * them.
 */
package io.jalnetix.sdk.api;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

public final class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    private final Scheduler scheduler;
    private Disposable updateSubscription;
    private Disposable diffSubscription;

    private static volatile UpdateManager instance;

    public static UpdateManager getInstance(){
        if(instance == null){
            synchronized (UpdateManager.class){
                if(instance == null){
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Seqs that arrived ahead of the persisted seq, with their state, sorted ascending so
     * firstEntry is the lowest waiting seq.
     */
    private TreeMap<Integer,byte[]> pendingUpdates;

    private UpdateManager(){
        Logger2.info(TAG,"执行初始化，Thread:"+ Thread.currentThread());
        // Both subscriptions observe on this scheduler, so dispatch and result handling run on it
        // rather than on the emitting thread.
        scheduler = SchedulerProvider.getUpdateScheduler();
        pendingUpdates = new TreeMap<>();
    }

    /**
     * 注册（subscribe） 接收 update 数据流
     */
    protected void init(){
        Logger2.info(TAG,"调用 init 方法，开始注册接收 update");
        // 注册接收 update 数据
        subscribeUpdates();
        subscribeDiff();
    }


    /**
     * 订阅update的 subject
     */
    private void subscribeUpdates() {
        // 释放已有的订阅
        if (updateSubscription != null && !updateSubscription.isDisposed()) {
            updateSubscription.dispose();
        }
        // The dispose above ensures that a repeated init, or a resubscribe after an error, leaves
        // only one live subscription.
        updateSubscription = SdkApi.getInstance().getUpdateStream()
                .observeOn(scheduler)
                .subscribe(updateAndSeqAndState -> dispatchUpdate(updateAndSeqAndState),
                        throwable -> onUpdateError(throwable));
    }

    /**
     * 接受到update数据后，分发给具体处理的模块处理
     */
    private void dispatchUpdate(UpdateAndSeqAndState updateAndSeqAndState) throws Exception {
        Logger2.info(TAG,"收到 update 数据，准备分发给各个模块，此次 seq = " + updateAndSeqAndState.getSeqAndState().getSeq()+", Thread: "+Thread.currentThread());
        // A false return means no module took the update, so its seq is handed to processSeq here
        // instead of through the results stream.
        if(!UpdateProcessorManager.getInstance().dispatchUpdate(updateAndSeqAndState)){
            Logger2.info(TAG,"没有分发给任何模块，此次 seq = " + updateAndSeqAndState.getSeqAndState().getSeq());
            processSeq(updateAndSeqAndState.getSeqAndState().getSeq(), updateAndSeqAndState.getSeqAndState().getState());
        }
    }


    /**
     * 对update数据源 发生异常时的处理
     *  异常会终止数据流，因此需要重新进行subsubcribe
     */
    private void onUpdateError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "注册接收 update 的 subject 出错");
        subscribeUpdates();
    }


    /**
     * 注册监听各个模块分发后的处理结果。
     */
    private void subscribeDiff(){
        // 释放已有的订阅
        if(this.diffSubscription != null && !this.diffSubscription.isDisposed()){
            this.diffSubscription.dispose();
        }
        diffSubscription = UpdateProcessorManager.getInstance().mergedUpdateResults().observeOn(scheduler)
                .subscribe(processUpdateResult -> onDiffResult(processUpdateResult),
                        throwable -> onDiffError(throwable));
    }


    private void onDiffResult(ProcessUpdateResult processUpdateResult) throws Exception {
        Logger2.info(TAG, "接收到 update 处理结果，Thread:" + Thread.currentThread());
        processSeq(processUpdateResult.getSeq(), processUpdateResult.getState());
    }

    private void onDiffError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "注册接收 update 的处理结果时 subject 出错");
        subscribeDiff();
    }


    /**
     * There are three cases against the persisted seq P. A seq at or below P is stale and removed
     * from the buffer; P+1 is persisted and the lowest buffered seq is retried; anything higher is
     * buffered. Example with P = 10: seq 12 is buffered, then seq 11 is persisted and 12 is
     * retried and, once P reads back as 11, persisted too.
     */
    private void processSeq(int seq, byte[] state){
        int seq1 = SdkApi.getInstance().getPersistenceSeq2();
        if(seq <= seq1){
            Logger2.info(TAG,"接收到 update 处理结果，此时处理的 seq < 当前的 seq，不处理且清除缓存中的改值，seq = "+seq);
            if(pendingUpdates.containsKey(seq)) {
                pendingUpdates.remove(seq);
            }
        }else if(seq == seq1 + 1){
            // Persisting first matters because the recursive call rereads the persisted seq to
            // judge the next buffered entry.
            SeqAndState s = new SeqAndState(seq, state);
            SdkApi.getInstance().updateSeqAndState2(s);
            if(pendingUpdates.containsKey(seq)){
                pendingUpdates.remove(seq);
            }
            Logger2.info(TAG,"接收到 update 处理结果，此时处理的 seq 与当前的 seq 为连续的，改变了本地的 seq 值："+seq);
            if(!pendingUpdates.isEmpty()){
                Logger2.info(TAG,"接收到 update 处理结果，改变了本地的 seq 值，继续查看缓存 seq 值的情况");
                // Only the lowest entry is retried. If it is still ahead, it lands in the
                // buffering branch, where containsKey blocks a re-insert, and the chain stops.
                Map.Entry<Integer, byte[]> firstEntry = pendingUpdates.firstEntry();
                processSeq(firstEntry.getKey(), firstEntry.getValue());
            }else {
                Logger2.info(TAG,"接收到 update 处理结果后，改变了本地的 seq 值，并且缓存里也没有 seq 待处理了");
            }
        }else{
            Logger2.info(TAG,"接收到 update 处理结果，此时处理的 seq 与当前的 seq 不连续，加入缓存，此次的 seq："+seq+", 而本地的 seq 值："+seq1);
            // For a duplicate seq the first stored state is kept.
            if(!pendingUpdates.containsKey(seq)){
                pendingUpdates.put(seq, state);
            }
        }
    }


    /**
     * Buffered seqs are dropped here; init subscribes again afterwards.
     */
    protected void release(){
        pendingUpdates.clear();

        if (updateSubscription != null && !updateSubscription.isDisposed()) {
            updateSubscription.dispose();
        }
        if (diffSubscription != null && !diffSubscription.isDisposed()) {
            diffSubscription.dispose();
        }
    }

}
