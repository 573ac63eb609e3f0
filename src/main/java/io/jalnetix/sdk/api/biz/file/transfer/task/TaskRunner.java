/*
 * Drives one upload for the task library. It resets the scheduler and fetches the resource's
 * server state through TaskSource. If the file already exists, the scheduler reports completion at
 * once. Otherwise the listed parts are marked finished and the parallel part slots start. Each
 * scheduler result is checked: a finishing result hands the resource to the factory loader for its
 * last step, and a type 3 result goes to the onFailure hook. Errors become an exception result,
 * release cancels the scheduler, and observeCache exposes the scheduler's retry stream.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class TaskRunner<T extends UploadTask, M extends TaskKey>
        implements com.draranex.task.api.TaskLoader<T> {
    private TaskSource<T> source;
    private TaskScheduler<T, M> scheduler;
    private TaskLoader<T> factory;
    private T task;

    public TaskRunner(TaskSource<T> source, TaskScheduler<T, M> scheduler, TaskLoader<T> factory, T task) {
        this.scheduler = scheduler;
        this.source = source;
        this.factory = factory;
        this.task = task;
    }

    @Override
    public Observable<TaskResult> load(T resource, int retry) {
        // Must come before fetch, because the scheduler's key and retry counts used by run and
        // start are set here.
        scheduler.init(resource, retry);
        return source.fetch(resource).toObservable()
                .flatMap(it -> onLoaded(resource, it))
                .flatMap(it -> onResult(resource, it))
                .onErrorReturn(it -> onError(resource, it));
    }

    private ObservableSource<TaskResult> onLoaded(UploadTask resource, UploadTask it) throws Exception {
        // The flag is read from the original resource, while the part names come from the fetched
        // copy.
        if (resource.isExists()) {
            return scheduler.run(it);
        } else {
            scheduler.markFinished(it.getPartNames());
            return scheduler.start();
        }
    }

    private ObservableSource<TaskResult> onResult(UploadTask resource, TaskResult it) throws Exception {
        // Only a type 1 result at progress 1, or a type 2 result, triggers the factory; the
        // factory's output then takes that result's place in the stream.
        if ((1 == it.getResultType() && it.getProgress() == 1f) || 2 == it.getResultType()) {

            if (resource.isExists()) {
                Logger2.info("task_module_BaseFileTask", "上传文件服务端已存在，不需要重复上传。");
            }

            return ((TaskLoader<UploadTask>) factory).load(resource).toObservable();

        } else if (3 == it.getResultType()) {
            //调用回调方法，可以在子类中重写这个方法。来处理失败的回调。
            onFailure((T) resource, it.getException());
        }
        return Observable.just(it);
    }

    private TaskResult onError(UploadTask resource, Throwable it) throws Exception {
        // Uses up any remaining retry counts so the retry stream gets its pending emissions before
        // the error is turned into a result.
        scheduler.drainRetries();
        return TaskResult.ofException(resource.getKeyString(), it);
    }

    @Override
    public Observable<CacheKey> observeCache() {
        return scheduler.getRetries();
    }

    @Override
    public void release() {
        scheduler.cancel();
    }
    
    /**
     * Empty by default, so type 3 results pass through with no extra handling.
     */
    public void onFailure(T resource, Throwable it) {

    }
}
