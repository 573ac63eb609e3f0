/*
 * Runs a keyed task scheduler over three caches (waiting, running and pending-release), doing all
 * queue and counter work on one dedicated thread. Public calls such as enqueue, cancelRequest,
 * publish and containsTask only post work to that thread. dispatchNext moves waiting entries into
 * running while the granted concurrency units stay below maxConcurrent, then starts each one
 * through its TaskLoader. Results from load are republished on the shared responses subject and
 * can free or park the entry, while each observeCache emission releases one unit and triggers
 * another dispatch. A single timer flushes parked entries back to the waiting tail.
 */
package com.draranex.task;

import com.draranex.task.core.CacheEntry;
import com.draranex.task.core.CacheKey;
import com.draranex.task.core.PageCache;
import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;
import com.draranex.task.api.Cache;
import com.draranex.task.api.ResourceSizer;
import com.draranex.task.api.TaskLoader;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 任务处理管理器.
 *
 * <p>支持队列调度、对相同任务的请求加入等待队列等待已经存在的任务完成，而不在执行重复的任务.</p>
 *
 * <p>对于资源子源的处理。资源的释放实际会延迟一段时间后(默认60秒)。当有资源释放的时候，任务队列会尝试调度下一个资源占用子源
 *  的请求，而占用子源的请求是通过{@link ResourceSizer}计算。</p>
 *
 * @param <T> 资源对象类型.
 */
public class TaskQueueManager<T extends Resource> {
    /**
     * Upper bound for runningCount; dispatchNext grants units only while runningCount is below it.
     */
    private final int maxConcurrent;
    /**
     * removeTask clears a key from the other queues before adding it here, so a re-queued entry
     * appears once.
     */
    private final Cache<String, CacheEntry<T>> waitingQueue;
    private final Cache<String, CacheEntry<T>> runningQueue;
    private final Cache<String, CacheEntry<T>> pendingQueue;
    /**
     * A PublishSubject is hot, so subscribers receive only results emitted after they subscribe.
     */
    private final Subject<TaskResult> responses;

    private final Scheduler scheduler;
    /**
     * Keyed by cache key; execute disposes the previous live subscription before storing a new
     * one, so a re-dispatched key keeps one load subscription and one cache subscription.
     */
    private final HashMap<String, Disposable> runningTasks;
    private final HashMap<String, Disposable> taskDisposables;
    /**
     * Only adjusted in onRequestDone (decremented when above 1) and handleError (reset to 0 when
     * above 1).
     */
    private final HashMap<String, Integer> retryCounts;

    /**
     * Sum of the units granted in dispatchNext, reduced by one per observeCache emission and by
     * the retry count in handleError.
     */
    private int runningCount;
    private ResourceSizer resourceLimiter;
    private long delayMillis = 60 * 1000;   // 延迟释放资源
    private boolean retry = false;
    /**
     * Null or disposed means no flush is scheduled; delayRelease uses this to start at most one
     * timer at a time.
     */
    private Disposable timerDisposable;

    /**
     * 构造方法.
     *
     * @param maxConcurrent 支持的最大并行数或者最大并发请求.
     */
    public TaskQueueManager(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;

        this.responses = PublishSubject.create();
        // Single-thread executor, so every task posted with observeOn(scheduler) runs in posting
        // order.
        this.scheduler = Schedulers.from(Executors.newSingleThreadExecutor(r -> new Thread(r, "task_module__ControlCenter")));
        this.waitingQueue = new PageCache<>();
        this.runningQueue = new PageCache<>();
        this.pendingQueue = new PageCache<>();
        this.runningTasks = new HashMap<>();
        this.taskDisposables = new HashMap<>();
        this.retryCounts = new HashMap<>();
    }

    /**
     * 判断任务是否在任务队列中.
     *
     * @param taskKey 请求主键id
     * @return 任务存在于等待、运行或待释放队列中时返回true，否则false.
     */
    public Maybe<Boolean> containsTask(String taskKey) {
        // The value 1 only carries execution onto the scheduler; checkContains ignores it.
        return Maybe.just(1)
            .observeOn(scheduler)
            .map(ignore -> checkContains(taskKey, ignore));

    }

    private Boolean checkContains(String taskKey, Integer ignore) throws Exception {
        return waitingQueue.contains(taskKey) || runningQueue.contains(taskKey) || pendingQueue.contains(taskKey);
    }

    /**
     * 让资源加入对于的等待队列中.
     *
     * @param cacheEntry 资源访问请求缓存.
     */
    public void enqueue(CacheEntry<T> cacheEntry) {
        // Returns immediately; the entry is queued and dispatched later on the scheduler thread.
        Maybe.just(1)
            .observeOn(scheduler)
            .doOnSuccess(ignore -> removeAndDispatch(cacheEntry, ignore))
            .subscribe();
    }

    /**
     * 删除缓存中对于的请求任务，并对存在于等待或者非中间状态的任务重新加入任务调度.
     *
     * @param cacheEntry 缓存资源
     * @param ignore 参数无用
     * @throws Exception
     */
    private void removeAndDispatch(CacheEntry cacheEntry, Integer ignore) throws Exception {
        // Re-enqueued entries go to the head of the waiting queue.
        removeTask(cacheEntry, true);
        dispatchNext();
    }

    /**
     * 将任务列表重新加入等待队列并分发下一个处理.
     *
     * @param pending 等待入队列的任务列表
     * @param addToFront 是否添加到队列的头部位置
     */
    private void removeAll(List<CacheEntry<T>> pending, boolean addToFront) {
        if (pending == null) {
            return;
        }

        if (addToFront) {
            // Walking backwards while adding each entry at the front keeps the list order: for
            // [A,B,C], C then B then A is added first, leaving A,B,C at the head.
            for (int i = pending.size() - 1; i >= 0; i--) {
                removeTask(pending.get(i), true);
            }

        } else {
            for (int i = 0; i < pending.size(); i++) {
                removeTask(pending.get(i), false);
            }

        }
        dispatchNext();
    }

    /**
     * 将资源从各队列中删除后加入等待队列，正在运行的资源不处理.
     *
     * @param cacheEntry 资源
     * @param front 添加入等待队列的位置，true入队头，否则入队尾
     */
    private void removeTask(CacheEntry cacheEntry, boolean front) {
        String key = cacheEntry.getKey();

        // 已在运行队列中的资源不重复加入等待队列
        if (runningQueue.contains(key)) {
            return;
        }

        runningQueue.remove(key);
        pendingQueue.remove(key);
        waitingQueue.remove(key);

        if (front) {
            waitingQueue.addFirst(cacheEntry);
        } else {
            waitingQueue.addLast(cacheEntry);
        }
    }

    /**
     * 延时一定时间之后删除资源.
     *
     * @param cacheEntry 资源
     */
    private void delayRelease(CacheEntry<T> cacheEntry) {
        // Removing first means the addFirst below moves an existing parked entry to the head
        // instead of adding it a second time.
        pendingQueue.remove(cacheEntry.getKey());
        cacheEntry.recordUse();

        // Each parking records one use; once isExhausted reports true, the entry is dropped
        // instead of parked.
        if (cacheEntry.isExhausted()) {
            return;
        }
        pendingQueue.addFirst(cacheEntry);

        // Entries parked while a timer is already running share its flush, so they can wait less
        // than delayMillis.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            // delay without a scheduler argument waits on RxJava's computation scheduler, and
            // observeOn then returns the flush to the scheduler thread.
            timerDisposable = Maybe.just(1)
                    .delay(delayMillis, TimeUnit.MILLISECONDS)
                    .observeOn(scheduler)
                    .doOnSuccess(ignore -> onDelayElapsed(ignore))
                    .subscribe();
        }
    }

    /**
     * 当定时任务执行的时候，请求删除等待释放队列中的资源.
     *
     * @param ignore 参数无用
     * @throws Exception
     */
    private void onDelayElapsed(Integer ignore) throws Exception {
        flushPending();
    }

    /**
     * 调度处理下一个任务.
     */
    private void dispatchNext() {
        int leftResources = maxConcurrent - runningCount;

        // Each pass starts one entry. The loop ends when capacity runs out or when no waiting
        // entry is found.
        while (leftResources > 0) {
            CacheEntry<T> next = null;

            // 优先调度与运行中资源id相同的任务
            for (CacheEntry cacheEntry : runningQueue.getAll()) {
                next = waitingQueue.findEvictable(cacheEntry.getResource().getOwner());
                if (next != null) {
                    break;
                }
            }

            // 没有同资源的等待任务时取等待队列中的下一个任务
            if (next == null) {
                // Falls back to findEvictable with a null owner.
                next = waitingQueue.findEvictable(null);
            }

            if (next == null) {
                return;
            }

            // 期望计算该资源占用多少子源
            int expect = Math.min(leftResources, expectedResource(next));

            // 任务使用的并发任务数累计
            runningCount += expect;
            // 剩余可用并发数
            leftResources = maxConcurrent - runningCount;

            // 将缓存数据从等待队列放入运行队列
            runningQueue.addFirst(next);
            // 将缓存数据从排队列删除
            waitingQueue.remove(next.getKey());

            // Called after the queue moves, so the entry already counts as running when the load
            // starts.
            execute(next, expect);
        }
    }

    /**
     * 计算每次请求应该占用的资源池的数据.
     *
     * @param cacheEntry 任务资源
     * @return 占用的资源池数量
     */
    private int expectedResource(CacheEntry<T> cacheEntry) {
        // Without a ResourceSizer, each task takes one unit.
        return resourceLimiter != null ? resourceLimiter.resourceExpect(cacheEntry) : 1;
    }

    /**
     * 将待释放队列中的资源移除，并重新加入等待队列.
     *
     */
    private void flushPending() {
        // Clearing the timer lets the next delayRelease schedule a new flush.
        timerDisposable.dispose();
        timerDisposable = null;

        // The pending list is copied out before clearing. removeAll then appends it to the waiting
        // tail in the same order and dispatches.
        List<CacheEntry<T>> pending = pendingQueue.getAll();

        pendingQueue.clear();
        removeAll(pending, false);
    }

    /**
     * 执行资源调度.
     *
     * @param cacheEntry 执行的资源
     * @param expect 占用资源池数量
     */
    private void execute(CacheEntry<T> cacheEntry, int expect) {

        TaskLoader<T> taskLoader = cacheEntry.getLoader();
        T resource = cacheEntry.getResource();

        // dispose operation
        Disposable cacheDisposable = taskDisposables.get(cacheEntry.getKey());
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
        }

        // Every cache emission goes to onRequestDone on the scheduler thread.
        cacheDisposable = taskLoader.observeCache()
                .observeOn(scheduler)
                .doOnNext(this::onRequestDone)
                .subscribe();

        taskDisposables.put(cacheEntry.getKey(), cacheDisposable);

        // dispose operation
        Disposable taskDisposable = runningTasks.get(cacheEntry.getKey());
        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }

        // A load error first runs handleError, then reaches the subscribe error consumer, which
        // removes the entry from running. Each result is published on responses before onResponse
        // changes the queues.
        taskDisposable = taskLoader.load(resource, expect)
                .observeOn(scheduler)
                .doOnError(error -> handleError(resource, error))
                .doOnNext(responses::onNext)
                .doOnNext(response -> onResponse(cacheEntry, response))
                .doOnNext(TaskQueueManager::ignore)
                .subscribe(TaskQueueManager::ignore, error -> runningQueue.remove(cacheEntry.getKey()));

        runningTasks.put(cacheEntry.getKey(), taskDisposable);
    }

    /**
     * 请求任务完成之后触发的时间.
     *
     * @param cacheKey 任务类型
     * @throws Exception
     */
    private void onRequestDone(CacheKey cacheKey) throws Exception {
        // Frees one unit per emission.
        this.runningCount -= 1;

        Integer retryCount = retryCounts.get(cacheKey.getKey());
        // A count of 1, or no count, is left unchanged.
        if (retryCount != null && retryCount > 1) {
            retryCounts.put(cacheKey.getKey(), retryCount - 1);
        }

        dispatchNext();
    }

    /**
     * 任务执行过程中错误处理事件.
     *
     * @param resource 资源
     * @param error 错误信息
     * @throws Exception
     */
    private void handleError(Resource resource, Throwable error) throws Exception {
        // Keyed by the resource owner's key.
        Integer retryCount = retryCounts.get(resource.getOwner().getKey());

        // 调整为正常计数
        if (retryCount != null && retryCount > 1) {
            // Example: a stored count of 3 is reset to 0 and runningCount drops by 3.
            retryCounts.put(resource.getOwner().getKey(), 0);
            runningCount -= retryCount;
        }
    }

    /**
     * 请求完成事件处理.
     *
     * @param cacheEntry 任务数据缓存
     * @param response 任务回调处理
     * @throws Exception
     */
    private void onResponse(CacheEntry cacheEntry, TaskResult response) throws Exception {
        // Result type 3 removes the entry from running. With retry on, it parks the entry for
        // delayed release, then dispatches more work.
        if (3 == response.getResultType()) {
            runningQueue.remove(cacheEntry.getKey());

            if (retry) {
                delayRelease(cacheEntry);
            }

            dispatchNext();
        }

        // Result type 2 only removes the entry from running and does not dispatch.
        if (2 == response.getResultType()) {
            runningQueue.remove(cacheEntry.getKey());
        }
    }

    /**
     * 取消资源的请求处理.
     *
     * @param cacheKey 任务类型
     */
    public void cancelRequest(CacheKey cacheKey) {
        Maybe.just(1)
            .observeOn(scheduler)
            .doOnSuccess(ignore -> cancelNow(cacheKey, ignore))
            .subscribe();
    }

    private void cancelNow(CacheKey cacheKey, Integer ignore) throws Exception {
        String key = cacheKey.getKey();

        // Searches waiting, then running, then pending. The first match is removed and its loader
        // released.
        CacheEntry taskEntry = waitingQueue.remove(key);
        if (taskEntry == null) {
            taskEntry = runningQueue.remove(key);
        }
        if (taskEntry == null) {
            taskEntry = pendingQueue.remove(key);
        }

        if (taskEntry != null) {
            taskEntry.getLoader().release();
        }
    }

    private static boolean matchesRequest(CacheKey cacheKey, TaskResult event) throws Exception {
        return event.getKeyString().equals(cacheKey.getKey());
    }

    private static void ignore(TaskResult response) throws Exception {
    }

    /**
     * 根据缓存key获取的响应数据.
     *
     * @param cacheKey 缓存key
     * @return 请求响应的数据
     */
    public Observable<TaskResult> responsesFor(CacheKey cacheKey) {
        // A filtered view of the shared subject, so callers see only results emitted after
        // subscribing whose key string equals this key.
        return responses.filter(response -> matchesRequest(cacheKey, response));
    }

    /**
     * 发布任务.
     *
     * @param cacheKey 缓存key
     * @param response 需要发布的响应数据
     */
    public void publish(CacheKey cacheKey, TaskResult response) {
        // Both tasks go to the same single-thread scheduler, so the cancel runs before the
        // response is emitted.
        cancelRequest(cacheKey);

        Maybe.just(1)
            .observeOn(scheduler)
            .doOnSuccess(ignore -> emitResponse(response, ignore))
            .subscribe();
    }

    private void emitResponse(TaskResult response, Integer ignore) throws Exception {
        responses.onNext(response);
    }

    /**
     * 设置任务资源占用的子源信息.
     * @param resourceSizer 任务资源声明计算
     */
    public void setResourceLimiter(ResourceSizer resourceSizer) {
        // Takes effect from the next dispatch.
        this.resourceLimiter = resourceSizer;
    }

    /**
     * 设置是否允许重新加入延迟释放机制.
     * @param retry true，在完成之后重新加入，false则不加入
     */
    public void setRetry(boolean retry) {
        // With retry on, type 3 results park the entry in the pending queue instead of discarding
        // it.
        this.retry = retry;
    }


}
