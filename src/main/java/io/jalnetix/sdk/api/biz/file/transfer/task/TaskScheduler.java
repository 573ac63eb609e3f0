/*
 * Runs a chunked upload as a fixed number of parallel slots. Each slot asks the subclass's
 * createTask for the next part, loads it through the provider, and asks for another part after a
 * success. Bookkeeping runs on a single-thread scheduler while part loads run on a cached pool, so
 * inside those callbacks the running and finished maps change on one thread. Progress, the final
 * exception and a cancel marker go out on the result subject; slot retirement and failures may
 * send the task key on the retry subject. init must be called before start or run, because both
 * read the key and counts it sets.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class TaskScheduler<T extends Resource, M extends TaskKey> {

    /**
     * Key of the whole task, set by init and stamped on every result.
     */
    private CacheKey taskInfo;
    /**
     * Default of one block; ChunkedTask replaces it after construction.
     */
    protected long totalBlocks = 1;
    /**
     * Counts down once per retryPending call; it starts equal to retryLimit and never goes below
     * zero.
     */
    private int remainingRetries = 0;
    /**
     * Also the number of parallel slots that start opens.
     */
    private int retryLimit = 0;
    /**
     * Checked by the start-signal filter, so no new part is created once cancel has run.
     */
    private Boolean cancelled = false;

    protected T task;
    private TaskProvider<T, M> provider;
    /**
     * Parts handed out but not yet finished, keyed by part name.
     */
    private Map<String, TaskKey> runningTasks;
    /**
     * Finished parts; names from markFinished map to null yet still count toward progress.
     */
    private Map<String, PartResult> finishedTasks;
    /**
     * Disposable of each slot's current load, keyed by slot index; a new load for the same slot
     * overwrites the entry.
     */
    private Map<Integer, Disposable> subscriptions;
    /**
     * Each value is a slot index; receiving it makes that slot start its next part.
     */
    private PublishSubject<Integer> startSignal;
    protected Subject<TaskResult> resultSubject;
    /**
     * Receives taskInfo on each retryPending call that still has a count left.
     */
    private Subject<CacheKey> retrySubject;


    public TaskScheduler(T task, TaskProvider<T, M> provider) {
        this.task = task;
        this.provider = provider;

        runningTasks = new HashMap<>();
        finishedTasks = new HashMap<>();
        subscriptions = new HashMap<>();

        startSignal = PublishSubject.create();

        this.resultSubject = PublishSubject.create();
        retrySubject = PublishSubject.create();


        // A single thread, so the map updates and the cancel flag are handled in order.
        selfScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "task_module_MultiCenter_self");
            }
        }));

        // Part loads run here, so several slots can upload at the same time.
        taskScheduler = Schedulers.from(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "task_module_MultiCenter_task");
            }
        }));

        subscribeToStartSignals();
    }

    /**
     * Part names already on the server count as finished without being uploaded; null input is
     * ignored.
     */
    public void markFinished(List<String> names) {

        if (names == null) return;

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            finishedTasks.put(name, null);
        }
    }

    /**
     * Sets the retry limit and counter to the same value, so every init starts with a full count.
     */
    public void init(Resource task, int retry) {
        retryLimit = retry;
        remainingRetries = retry;
        taskInfo = task.getKey();
    }

    public Observable<TaskResult> start() {
        float task = getProgress();
        // If markFinished already covers every block, for example 4 of 4, a single progress-1
        // result is returned and no slot starts.
        if (task == 1f) {
            return Observable.just(TaskResult.ofProgress(taskInfo.getKey(), task));
        }

        // With retry 3, indexes 0, 1 and 2 are sent, so up to three parts load at once; with 0, no
        // slot starts.
        for (int i = 0; i < retryLimit; i++) {
            startSignal.onNext(i);
        }
        return getResults();
    }

    public Observable<TaskResult> run(UploadTask task) {
        // No parts will run, so every pending retry count is emitted now.
        drainRetries();
        // The one-second delay leaves time for the returned subject to be subscribed, since a
        // PublishSubject drops values sent before that.
        Maybe.just(1).delay(1000, TimeUnit.MILLISECONDS)
                .subscribe(it -> {
                    resultSubject.onNext(TaskResult.ofProgress(taskInfo.getKey(), 1f));
                });
        return getResults();
    }

    private Scheduler taskScheduler;
    private Scheduler selfScheduler;

    public void cancel() {
        // Running on the self scheduler keeps this in order with the slot callbacks that read the
        // same maps.
        Maybe.just(1)
                .observeOn(selfScheduler)
                .doOnSuccess(it -> {
                    cancelled = true;
                    for (Disposable disposable : subscriptions.values()) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                    // A key-only result tells subscribers the task was cancelled.
                    resultSubject.onNext(TaskResult.ofKey(taskInfo.getKey()));
                    drainRetries();
                })
                .subscribe();
    }

    /**
     * 订阅启动事件，收到启动事件之后，创建下一个分块任务并在任务线程中执行。
     * 分块任务成功结束后，又会继续触发 startSignal 事件，构成循环。
     */
    private void subscribeToStartSignals() {
        startSignal.observeOn(selfScheduler)
                .filter(it -> !cancelled)
                .doOnNext(it -> {
                    // The subclass picks a part that is in neither map; null means nothing is left
                    // to hand out.
                    M nextTask = createTask(finishedTasks, runningTasks);

                    if (nextTask == null) {
                        // A slot with no part left retires and uses up one retry count.
                        retryPending();
                        return;
                    }

                    runningTasks.put(nextTask.getKey().getKey(), nextTask);

                    // The load subscribes on the task pool and its outcome is handled back on the
                    // self scheduler, so map updates stay on one thread.
                    Disposable subscription =
                            Maybe.just(1)
                                    .observeOn(taskScheduler)
                                    .flatMap(param -> loadTask(nextTask, param))
                                    .observeOn(selfScheduler)
                                    .subscribe(loadResult -> onTaskSuccess(it, loadResult),
                                            error -> onTaskError(nextTask, error));

                    subscriptions.put(it, subscription);
                })
                .subscribe();
    }

    /**
     * Receives the live maps and must return a part not yet finished or running, or null.
     */
    public abstract M createTask(Map<String, PartResult> finished, Map<String, TaskKey> running);

    public abstract boolean isTaskValid(PartResult result);


    private MaybeSource<? extends PartResult> loadTask(TaskKey nextTask, Integer param) throws Exception {
        return createSource((M) nextTask);
    }

    private void onTaskSuccess(Integer it, PartResult loadResult) throws Exception {
        onSuccess(it, loadResult);
    }

    private void onTaskError(TaskKey nextTask, Throwable error) throws Exception {
        onFailure(nextTask.getKey(), error);
    }

    private Maybe<? extends PartResult> createSource(M task) {
        return provider.createSource(task);
    }

    /**
     * 上传成功后的回调，需要触发下一次上传操作的请求。
     */
    private void onSuccess(int index, PartResult loadResult) {

        isTaskValid(loadResult);

        // The part name comes from the result's key, which must match the key createTask used for
        // the running entry.
        String name = loadResult.getResult().getKey();
        runningTasks.remove(name);
        finishedTasks.put(name, loadResult);

        float progress = getProgress();

        // Once every block is finished or running, this slot has nothing to start and retires; for
        // example 3 finished plus 2 running equals 5 blocks.
        if (finishedTasks.size() + runningTasks.size() == totalBlocks) {
            retryPending();
        } else {
            startSignal.onNext(index);
        }

        // Progress is read before the next slot's work can change the maps, so it reflects this
        // part alone.
        resultSubject.onNext(TaskResult.ofProgress(taskInfo.getKey(), progress));
    }

    private void onFailure(CacheKey name, Throwable error) {

        // The slot is not signalled again; the failed part is in neither map, so createTask can
        // hand it out on another slot's next signal.
        runningTasks.remove(name.getKey());

        retryPending();

        // With init retry 2: the first failure leaves 1 and emits nothing, and the second failure
        // leaves 0 and emits the exception.
        if (remainingRetries <= 0) {
            resultSubject.onNext(TaskResult.ofException(taskInfo.getKey(), error));
        }
    }

    private void retryPending() {
        if (remainingRetries > 0) {
            retrySubject.onNext(taskInfo);
            remainingRetries--;
        }
    }

    public void drainRetries() {
        // Calls retryPending until the counter reaches zero, so the retry stream gets one emission
        // per remaining count.
        while (remainingRetries > 0) {
            retryPending();
        }
    }

    public float getProgress() {
        // Finished parts over total blocks; 2 of 4 gives 0.5.
        return finishedTasks.size() * 1.0f / totalBlocks;
    }

    public Observable<TaskResult> getResults() {
        return resultSubject;
    }

    public Observable<CacheKey> getRetries() {
        return retrySubject;
    }

}
