/*
 * Runs TTask objects on a fixed-size thread pool whose queue is waitingDeque, while doing the
 * bookkeeping on a separate memory scheduler. taskArrive switches to that memory scheduler,
 * subscribes to the task's result, records the task in runningCache and disposableMap, and then
 * schedules it. The result handler either publishes a success or applies the task's failure
 * strategy. After each result, the emptiness of the waiting, failed and running caches is
 * recomputed and pushed to cacheEmptySubject. calculateDemand and getTSchedulerState report how
 * many threads the scheduler wants, and adjusterThreadNumber resizes the pool when the owning pool
 * rebalances.
 */
package com.draranex.android.taskschedule.v2;

import com.draranex.android.taskschedule.AdjustThreadNotify;
import com.draranex.android.taskschedule.TLogUtil;
import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.exception.FailedByRelativeException;
import com.draranex.android.taskschedule.modify.TLinkedBlockingDeque;
import com.draranex.android.taskschedule.modify.TRxExecutorScheduler;
import com.draranex.android.taskschedule.modify.TThreadPoolExecutor;
import com.draranex.android.taskschedule.scheduler.TAbsScheduler;
import com.draranex.android.taskschedule.strategy.TAddStrategy;
import com.draranex.android.taskschedule.strategy.TFailedStrategy;
import com.draranex.android.taskschedule.task.TTask;
import com.draranex.android.taskschedule.task.TTaskIdentity;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class TScheduler extends TAbsScheduler {

    /**
     * Guards the waiting and failed deques while relative tasks are removed or failed tasks are
     * moved back for execution.
     */
    private final Object lock = new Object();
    /**
     * When set, replaces the built-in demand formula in calculateDemand.
     */
    private TDemandCalculateDelegate demandCalculateDelegate;
    /**
     * Thread on which result handling and cache updates run.
     */
    private Scheduler memoryScheduler;
    /**
     * When false, adjusterThreadNumber changes nothing and the pool skips this scheduler while
     * rebalancing.
     */
    private boolean canAdjustThreadCount = true;
    /**
     * Zero means no notification has been sent yet, which lets demandStrategy skip its 5-second
     * throttle.
     */
    private long lastNotifyTime = 0L;
    /**
     * True only when the waiting, failed and running caches are all empty; it is volatile so other
     * threads can read it.
     */
    private volatile boolean isCacheEmpty = true;
    //失败任务队列
    private TLinkedBlockingDeque failedDeque = new TLinkedBlockingDeque();
    //等待任务队列
    private TLinkedBlockingDeque waitingDeque = new TLinkedBlockingDeque();

    /**
     * Keyed by the string form of the task identity; an entry lives from submission until success,
     * removal or a failure strategy that drops it.
     */
    private HashMap<String,TTask> runningCache = new HashMap<>();

    /**
     * Emits demand notifications from demandStrategy to whoever observes getNotify().
     */
    private Subject<AdjustThreadNotify> notifySubject = PublishSubject.create();

    /**
     * Starts at true and replays the latest emptiness state to new subscribers.
     */
    private BehaviorSubject<Boolean> cacheEmptySubject = BehaviorSubject.createDefault(true);

    private Scheduler executor;//默认为 TRxExecutorScheduler 类型
    /**
     * Holds each task's result subscription so that removeCache can cancel it.
     */
    private Map<TTaskIdentity, Disposable> disposableMap;

    public TScheduler(int baseThreadCount, int totalThreadCount,String name) {
        super(baseThreadCount,totalThreadCount,name);
        if(baseThreadCount == 1 && totalThreadCount == 1){
            //单线程
            totalThreadCount = 1;
        }
        // Core and maximum both equal the total, so the pool size is fixed until
        // adjusterThreadNumber changes it. Using waitingDeque as the work queue makes queued tasks
        // visible to the emptiness checks and to the demand calculation.
        TThreadPoolExecutor threadPoolExecutor = new TThreadPoolExecutor(totalThreadCount,totalThreadCount,60, TimeUnit.SECONDS,waitingDeque, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(group, r,
                        namePrefix + threadNumber.getAndIncrement(),
                        0);
            }
        });
        executor = new TRxExecutorScheduler(threadPoolExecutor,false);
        disposableMap = new HashMap<>();
        // Default bookkeeping thread, replaced by TPool with its shared single thread.
        setMemoryScheduler(io.reactivex.schedulers.Schedulers.single());

        TLogUtil.info("TSchedulerPlus 初始化完成:"+name+"allowedThreadCount "+baseThreadCount+totalThreadCount);
    }

    @Override
    protected void taskArrive(TTask task, boolean taskStatePriority) {
        // All of the work below runs on the memory scheduler, so the calling thread only triggers
        // it.
        Maybe.just(1).observeOn(memoryScheduler).doOnSuccess((Consumer<Integer>) integer -> {
            TLogUtil.debug(scheduleName+" task加入:"+task.getKey().toString());
            // A priority task is placed at the front of the queue; other tasks go to the back.
            if(taskStatePriority){
                task.setAddStrategy(TAddStrategy.ADD_FIRST);
            }else {
                task.setAddStrategy(TAddStrategy.ADD_LAST);
            }
            Disposable disposable = task.getResultObservable().observeOn(memoryScheduler).subscribe(resultLocal -> {
                TLogUtil.debug(scheduleName+" task执行结束:"+task.getKey().toString());
                //只有成功时会移除过滤，失败重试的时候不会被移除过滤
                if(resultLocal.getException() == null){
                    TLogUtil.debug(scheduleName+" task执行结束 map key:"+resultLocal.getIdentity().toString());
                    TTask taskCache = runningCache.remove(resultLocal.getIdentity().toString());
                    TLogUtil.info("执行成功，移除缓存---- "+TScheduler.this.toString()+" "+waitingDeque.isEmpty()+"失败队列 "+failedDeque.isEmpty()+"运行中队列"+runningCache.size()+" 运行队列移除："+(taskCache!=null));
                    isCacheEmpty = waitingDeque.isEmpty() && failedDeque.isEmpty() && runningCache.isEmpty();
                    cacheEmptySubject.onNext(isCacheEmpty);
                    resultSubject.onNext(resultLocal);
                    disposableMap.remove(resultLocal.getIdentity());
                    // A finished task may have emptied the waiting deque, letting parked failed
                    // tasks run again.
                    moveFailedQueueToWaitingCache();
                }else {
                    TLogUtil.debug(scheduleName+" task执行失败:"+task.getKey().toString()
                            + ", 失败原因："+resultLocal.getException().getMessage());
                    boolean isMoveCache = false;
                    //需要发送出去的失败结果
                    TTaskResult failedResult = null;
                    task.addFailedResult(resultLocal);
                    // When checkRetryCount() is true, the task's failure strategy decides what
                    // happens next; otherwise the task is dropped and its failure is published.
                    if(task.checkRetryCount()){
                        // 检测任务失败策略
                        switch (task.getFailedStrategy()){
                            // Drops the task, removes it from the caches and publishes the
                            // failure.
                            case TFailedStrategy.REMOVE:{
                                isMoveCache = true;
                                //移除 记录失败信息
                                runningCache.remove(resultLocal.getIdentity().toString());
                                TLogUtil.debug(scheduleName+" task执行失败，根据策略进行移除:"+task.getKey().toString());
                                failedResult = resultLocal;
                                break;
                            }
                            // Parks the task in failedDeque until the waiting deque drains.
                            case TFailedStrategy.CACHE_FAILED:{
                                isMoveCache = false;
                                //添加到错误队列
                                TLogUtil.debug(scheduleName+" task执行失败，根据策略缓存到错误队列:"+task.getKey().toString());
                                runningCache.remove(resultLocal.getIdentity().toString());
                                moveToFailedCache(task);
                                break;
                            }
                            // Reschedules the task after its delay; no result is published now.
                            case TFailedStrategy.RETRY_AT_REGULAR_TIME:{
                                isMoveCache = false;
                                //定时后再次执行
                                TLogUtil.debug(scheduleName+" task执行失败，根据策略缓存定时"+task.getDelayRetryTime()+"再次重试:"+task.getKey().toString());

                                runningCache.remove(resultLocal.getIdentity().toString());
                                retryAtReguralTime(task);
                                break;
                            }
                            // The running-cache entry is kept because the task is scheduled again
                            // at once.
                            case TFailedStrategy.RETRY_NOW:{
                                isMoveCache = false;
                                TLogUtil.debug(scheduleName+" task执行失败，根据策略立刻重试:"+task.getKey().toString());
                                //立刻重试
                                retryNow(task);
                                break;
                            }
                            default:
                                isMoveCache = false;
                                //默认发送失败结果
                                failedResult = resultLocal;
                                break;
                        }
                    }else {
                        //不再按失败策略处理，移除缓存并发送失败结果
                        isMoveCache = true;
                        // Retries are over, so the task is removed from caches and its failure is
                        // published.
                        runningCache.remove(resultLocal.getIdentity().toString());
                        failedResult = resultLocal;
                    }
                    // Failed tasks are moved back before removeCache, so a relative task's removal
                    // only sweeps tasks still in the waiting deque at that point.
                    moveFailedQueueToWaitingCache();
                    if(isMoveCache){
                        removeCache(task);
                    }
                    TLogUtil.info("执行失败，TSchedulerPlus cache状态: 等待队列"+waitingDeque.isEmpty()+"失败队列 "+failedDeque.isEmpty()+"运行中队列"+runningCache.isEmpty());
                    isCacheEmpty = waitingDeque.isEmpty() && failedDeque.isEmpty() && runningCache.isEmpty();
                    cacheEmptySubject.onNext(isCacheEmpty);

                    if(failedResult != null){
                        TLogUtil.debug(scheduleName+" task执行失败，不会再重试，将结果发送出去:"+task.getKey().toString());

                        resultSubject.onNext(failedResult);
                    }
                }

            },throwable -> {
                // An error on the result stream drops the task from the running cache; only a
                // FailedByRelativeException is turned into a published failed result.
                runningCache.remove(task.getKey().toString());
                TLogUtil.error(scheduleName+" task "+task.getKey().toString()+" 执行结果观察 遇到异常: "+throwable.getMessage());
                TLogUtil.info("对结果观察失败，TSchedulerPlus cache状态: 等待队列"+waitingDeque.isEmpty()+"失败队列 "+failedDeque.isEmpty()+"运行中队列"+runningCache.isEmpty());
                isCacheEmpty = waitingDeque.isEmpty() && failedDeque.isEmpty() && runningCache.isEmpty();
                cacheEmptySubject.onNext(isCacheEmpty);

                //相对性任务导致的失败
                if(throwable instanceof FailedByRelativeException){
                    resultSubject.onNext(TTaskResult.constructFailedResult(((FailedByRelativeException)throwable).getCurrentTask(),throwable));
                }
            });
            // The result subscription and cache entries are set up before scheduleDirect hands the
            // task to the pool.
            disposableMap.put(task.getKey(),disposable);
            runningCache.put(task.getKey().toString(),task);
            isCacheEmpty = waitingDeque.isEmpty() && failedDeque.isEmpty() && runningCache.isEmpty();
            cacheEmptySubject.onNext(isCacheEmpty);
            executor.scheduleDirect(task);
        }).subscribe();

    }

    @Override
    public void setExecuteScheduler(Scheduler scheduler) {
        TLogUtil.debug(scheduleName+" 设置执行器");
        this.executor = scheduler;
    }

    @Override
    public Scheduler getTaskExecuteSchedule() {
        return this.executor;
    }

    /**
     * A relative task fails and removes every waiting task it relates to. Any other task only has
     * its result subscription disposed. In both cases the task is first removed from the executor
     * when it is a TRxExecutorScheduler.
     */
    @Override
    protected void removeCache(TTask task) {
        TLogUtil.debug(scheduleName+" 从缓存中移除 "+task.getKey().toString());

        if(executor instanceof TRxExecutorScheduler){
            ((TRxExecutorScheduler)executor).remove(task);
        }
        if(task.isRelativeTask()){
            synchronized (lock){
                List<TTaskIdentity> removeList = new ArrayList<>();
                // Each removed task is told which task caused its failure, and its identity is
                // collected so its running-cache entry can be cleared afterwards.
                waitingDeque.removeIf(new Predicate<Runnable>() {
                    @Override
                    public boolean test(Runnable runnable) {
                        boolean result =  task.isRelativeTask(runnable);
                        if(result){
                            TLogUtil.debug(scheduleName+" remove item from cache "+((TTask)runnable).getKey().toString());

                            ((TTask)runnable).failedByRelative(task);
                            removeList.add(((TTask)runnable).getKey());
                        }
                        return result;
                    }
                });
                for(TTaskIdentity taskIdentity : removeList){
                    runningCache.remove(taskIdentity.toString());
                }
            }
        }else {
            Disposable disposable = disposableMap.remove(task.getKey());
            if(disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
        }

    }

    @Override
    protected void retryAtReguralTime(TTask task) {
        // The delay timer runs on the executor, then the re-registration switches to the memory
        // scheduler; ADD_FIRST puts the retry ahead of queued tasks.
        long delay = task.getDelayRetryTime();

        task.setAddStrategy(TAddStrategy.ADD_FIRST);
        Maybe.timer(delay, TimeUnit.MILLISECONDS,executor).observeOn(memoryScheduler).doOnSuccess((Consumer<Long>) aLong -> {
            runningCache.put(task.getKey().toString(),task);
            executor.scheduleDirect(task);
        }).subscribe();
    }

    @Override
    protected void moveToFailedCache(TTask task) {
        // Failed tasks rejoin at the back when moveFailedQueueToWaitingCache reschedules them.
        task.setAddStrategy(TAddStrategy.ADD_LAST);
        failedDeque.offer(task);
    }

    @Override
    protected void retryNow(TTask task) {
        task.setAddStrategy(TAddStrategy.ADD_FIRST);
        executor.scheduleDirect(task);
    }

    @Override
    public int adjusterThreadNumber(int newThreadNumber) {
        // Returns 0 when nothing changes; otherwise returns the new thread count, which is also
        // stored in resourceCount.
        if(!canAdjustThreadCount || newThreadNumber == this.resourceCount){
            return 0;
        }
        if(!(executor instanceof TRxExecutorScheduler)){
            return 0;
        }
        TRxExecutorScheduler scheduler = (TRxExecutorScheduler)executor;
        if(!(scheduler.getExecutor() instanceof TThreadPoolExecutor)){
            return 0;
        }

        TThreadPoolExecutor executor = (TThreadPoolExecutor) scheduler.getExecutor();
        // Growing raises the maximum before the core size, and shrinking lowers the core before
        // the maximum, so the core size is never above the maximum.
        if(newThreadNumber > this.resourceCount){
            // 增加
            executor.setMaximumPoolSize(newThreadNumber);
            executor.setCorePoolSize(newThreadNumber);
            this.resourceCount = newThreadNumber;
        }else {
            // Example: a request of 1 or 0 gives core 0 and max 1, so idle threads can exit but
            // one can still run; a request of 3 gives core 3 and max 3.
            if(newThreadNumber <= 1){//线程池至少留下一个线程
                newThreadNumber = 0;
            }
            int maximumPoolSize = newThreadNumber;
            if(newThreadNumber == 0){
                maximumPoolSize = 1;
            }
            executor.setCorePoolSize(newThreadNumber);
            executor.setMaximumPoolSize(maximumPoolSize);
            this.resourceCount = maximumPoolSize;
        }
        return this.resourceCount;
    }

    @Override
    public int tryReduceThread(int reduceValue) {
        waitingDeque.size();
        return super.tryReduceThread(reduceValue);
    }

    /**
     * Default formula: integer division of the waiting count by 100, minus the current threads.
     * Example: 750 waiting with 3 threads gives 7 - 3 = 4 wanted; 250 waiting with 4 threads gives
     * -2, meaning 2 can be released.
     */
    protected int calculateDemand(){
        if(demandCalculateDelegate != null){
            return demandCalculateDelegate.calculate(waitingDeque.size(),resourceCount);
        }else {
            int taskBoxSize = waitingDeque.size();
            int demandAmount = (taskBoxSize/100) - resourceCount;
            TLogUtil.debug("calculateDemand "+scheduleName+" 资源数："+resourceCount+"， 队列数："+taskBoxSize+"，计算结果："+demandAmount);
            return demandAmount;
        }

    }

    @Override
    public Observable<AdjustThreadNotify> getNotify(){
        return notifySubject;
    }

    /**
     * Sends a demand notice only when adjustment is allowed, at least 500 tasks are waiting, and
     * the last notice is at least 5 seconds old or there was none.
     */
    private void demandStrategy(){
        if(!canAdjustThreadCount) {
            //不能进行调整
            return;
        }

        if(waitingDeque.size() < 500) {
            // 等待任务不足500时无需调整
            return;
        }

        if(lastNotifyTime != 0 && System.currentTimeMillis() - lastNotifyTime < 1000*5){
            //距离上次通知不足5秒则不通知
            return;
        }

        int demandAmount = calculateDemand();
        AdjustThreadNotify notify = new AdjustThreadNotify(this.scheduleName,demandAmount,this.resourceCount);

        notifySubject.onNext(notify);

    }

    /**
     * Failed tasks are retried only once the waiting deque is empty, so they never jump ahead of
     * fresh work. If scheduling throws, the error is logged and the tasks not yet polled stay in
     * failedDeque.
     */
    private void moveFailedQueueToWaitingCache(){
        //移动失败队列任务到运行队列
        synchronized (lock){
            //只有当等待队列为空时才会从错误队列添加
            if(waitingDeque.isEmpty()){
                try {
                    Runnable failedTask;
                    while ((failedTask = failedDeque.poll()) != null){
                        TTask task = (TTask) failedTask;
                        runningCache.put(task.getKey().toString(),task);
                        executor.scheduleDirect(failedTask);
                    }
                }catch (Exception e){
                    TLogUtil.debug("moveFailedQueueToWaitingCache "+e.getMessage());
                }

            }
        }
    }

    public void setCanAdjustThreadCount(boolean canAdjustThreadCount) {
        this.canAdjustThreadCount = canAdjustThreadCount;
    }

    public boolean isCanAdjustThreadCount() {
        return canAdjustThreadCount;
    }

    public void setMemoryScheduler(Scheduler memoryScheduler) {
        this.memoryScheduler = memoryScheduler;
    }

    /**
     * Snapshot read by the pool's rebalance, with the demand computed at the time of the call.
     */
    public TSchedulerState getTSchedulerState(){
        int demandAmount = calculateDemand();
        return new TSchedulerState(scheduleName,waitingDeque.size(),resourceCount,baseThreadCount, demandAmount);
    }

    public void setDemandCalculateDelegate(TDemandCalculateDelegate demandCalculateDelegate) {
        this.demandCalculateDelegate = demandCalculateDelegate;
    }

    public boolean isCacheEmpty() {
        return isCacheEmpty;
    }

    public Observable<Boolean> getCacheEmptyStateObservable(){
        return cacheEmptySubject;
    }
}
