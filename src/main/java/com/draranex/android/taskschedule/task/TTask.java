/*
 * Runnable unit of work that a scheduler executes. run calls executeDirect, which subclasses
 * override, and pushes either its result or a failed result built from the thrown exception into a
 * BehaviorSubject. The task also carries int strategy codes for adding, failing, repeating and
 * removing, defaulting to ADD_LAST, CACHE_FAILED, REPEAT_FIRST and REMOVE_SELF. It keeps a list of
 * failed results that checkRetryCount compares with retryCount, and its identity decides whether
 * it is related to other tasks. failedByRelative ends the current result subject with an error and
 * swaps in a fresh one, so each subscription is tied to the subject that was current when it was
 * made.
 */
package com.draranex.android.taskschedule.task;

import com.draranex.android.taskschedule.TConstance;
import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.exception.FailedByRelativeException;
import com.draranex.android.taskschedule.strategy.TAddStrategy;
import com.draranex.android.taskschedule.strategy.TFailedStrategy;
import com.draranex.android.taskschedule.strategy.TRemoveStrategy;
import com.draranex.android.taskschedule.strategy.TRepeatStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TTask implements Runnable {
    /**
     * 当前任务的TTaskIdentity
     */
    private TTaskIdentity identity;

    /**
     * 任务新增的策略
     */
    private int addStrategy = TAddStrategy.ADD_LAST;

    /**
     * 当一个任务失败之后，他对应的可选的策略
     */
    private int failedStrategy = TFailedStrategy.CACHE_FAILED;

    /**
     * 重复策略
     */
    private int repeatStrategy = TRepeatStrategy.REPEAT_FIRST;

    /**
     * 移除策略
     */
    private int removeStrategy = TRemoveStrategy.REMOVE_SELF;

    /**
     * 发生错误一定时间后通知，该任务会重新执行
     */
    private int delayRetryTime = TConstance.DEFAULT_RETRY_DELAY_TIME;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * 失败的任务运行结果List
     * 配合RETRY_AT_REGULAR_TIME
     */
    private List<TTaskResult> failedResultList;

    // ------------------------------------------------------------------------
    // Task被调度完毕之后，调度器收集该任务的调度结果
    // ------------------------------------------------------------------------
    /**
     * 直接对外暴露当前TTask的TTaskResult结果，前提是这个结果是同步的情况下。
     */
    private TTaskResult tTaskResult;
    /**
     * 当完毕的结果：异步的情况
     */
    private Subject<TTaskResult> resultSubject;

    /**
     * 使用指定的TTaskIdentity和重试次数构造任务
     */
    public TTask(TTaskIdentity identity, int retryCount) {
        this.retryCount = retryCount;
        this.identity = TTaskIdentity.generateUniqueIdentity();
        this.identity = identity;
        // A BehaviorSubject replays the latest result to each new subscriber, so subscribing after
        // the run still yields that result.
        resultSubject = BehaviorSubject.create();

        // This no-op observer has an error handler, so the error that failedByRelative pushes into
        // this first subject is consumed. Subjects created later by failedByRelative get no such
        // observer.
        resultSubject.subscribe(tTaskResult -> {

        }, t -> {

        });
    }

    public TTask() {
        // Zero retries and a generated identity such as no_relative_5_0, which isRelativeTask
        // reports as independent.
        this(0);
    }

    public TTask(int retryCount) {
        this(TTaskIdentity.generateUniqueIdentity(), retryCount);
    }

    /**
     * 相对的任务，传入的相对的key
     */
    protected TTask(String relativeText, int seq) {
        // Keeps the caller's text as the relative text. For example ("test", 3) gives the key
        // test_3, and the task counts as related unless the text begins with no_relative_.
        this(new TTaskIdentity(relativeText, seq), 0);
    }

    /**
     * 获取当前Task的TTaskIdentity
     */
    public TTaskIdentity getKey() {
        return identity;
    }

    /**
     * 设置新加任务的执行策略，不设置默认为ADD_LAST
     *
     * @param addStrategy 策略：ADD_FIRST, ADD_LAST
     */
    public void setAddStrategy(int addStrategy) {
        this.addStrategy = addStrategy;
    }

    /**
     * 设置当任务失败之后的策略，不设置默认为CACHE_FAILED
     * 注意，无延迟的重试会导致任务马上都执行，影响其他线程,
     * 如果一定要用，请设置第二个参数
     *
     * @param failedStrategy REMOVE, CACHE_FAILED, RETRY_AT_REGULAR_TIME
     */
    public void setFailedStrategy(int failedStrategy) {
        // Leaves retryCount as it was: 0 unless a constructor or the two-argument overload set it.
        this.failedStrategy = failedStrategy;
    }

    /**
     * 设置当任务失败之后的策略，不设置默认为CACHE_FAILED
     * 注意，无延迟的重试会导致任务马上都执行，影响其他线程,
     * 如果一定要用，请设置第二个参数
     *
     * @param failedStrategy REMOVE, CACHE_FAILED, RETRY_AT_REGULAR_TIME
     */
    public void setFailedStrategy(int failedStrategy, int retryCount) {
        this.failedStrategy = failedStrategy;
        // retryCount bounds checkRetryCount; with 2, checkRetryCount returns true while at most
        // two failures are recorded.
        this.retryCount = retryCount;
    }

    /**
     * 设置重复任务的策略，不设置默认为REPEAT_FIRST
     *
     * @param repeatStrategy REPEAT_FIRST, REPEAT_IGNORE
     */
    public void setRepeatStrategy(int repeatStrategy) {
        this.repeatStrategy = repeatStrategy;
    }

    /**
     * 设置移除策略，不设置默认为：REMOVE_SELF
     *
     * @param removeStrategy REMOVE_SELF, REMOVE_RELATIVE,
     */
    public void setRemoveStrategy(int removeStrategy) {
        this.removeStrategy = removeStrategy;
    }

    /**
     * 获取新加任务时的策略
     *
     * @return ADD_FIRST, ADD_LAST
     */
    public int getAddStrategy() {
        return addStrategy;
    }

    /**
     * 获取失败策略，不设置默认为CACHE_FAILED
     *
     * @return REMOVE, CACHE_FAILED, RETRY_AT_REGULAR_TIME
     */
    public int getFailedStrategy() {
        return failedStrategy;
    }

    /**
     * 获取重复策略，不设置默认为REPEAT_FIRST
     *
     * @return REPEAT_FIRST, REPEAT_IGNORE
     */
    public int getRepeatStrategy() {
        return repeatStrategy;
    }

    /**
     * 获取移除策略
     *
     * @return REMOVE_SELF, REMOVE_RELATIVE,
     */
    public int getRemoveStrategy() {
        return removeStrategy;
    }

    @Override
    public void run() {
        try {
            // tTaskResult changes only on success. When executeDirect throws, the field keeps its
            // earlier value, which is null if no run has succeeded.
            tTaskResult = executeDirect();
            resultSubject.onNext(tTaskResult);
        } catch (Exception e) {
            // Any Exception, such as the ArithmeticException from an integer division by zero,
            // becomes a failed result on the subject instead of escaping to the worker thread. An
            // Error is not caught and propagates.
            resultSubject.onNext(TTaskResult.constructFailedResult(this, e));
        }
    }

    /**
     * 直接执行单一任务，目前所有的调度最终都会调用到这个方法
     * @return  当前的结果
     */
    protected TTaskResult executeDirect() {
        // The base behaviour is an immediate success with a null payload; the test overrides do
        // their work and then return this.
        return TTaskResult.constructSuccessResult(this, null);
    }

    /**
     * 添加任务失败的结果，这个也是外层的重试机制所涉及到的
     */
    public void addFailedResult(TTaskResult tTaskResult) {
        if (failedResultList == null) {
            // Created lazily, so a task that never fails allocates no list.
            this.failedResultList = new ArrayList<>();
        }

        failedResultList.add(tTaskResult);
    }

    public int getDelayRetryTime() {
        return delayRetryTime;
    }

    public boolean checkRetryCount() {
        if (this.failedResultList == null) {
            this.failedResultList = new ArrayList<>();
        }

        // Compares recorded failures with retryCount. With retryCount 2, sizes 0, 1 and 2 return
        // true and size 3 returns false; with the default 0, one recorded failure already returns
        // false.
        if (this.failedResultList.size() <= retryCount) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRelativeTask() {
        // True unless the identity's relative text starts with no_relative_, so tasks built
        // without a text are independent.
        return identity.isRelativeTask();
    }

    /**
     * 这个是上层发现池子的资源不够，而相关的任务还在池子里面执行的时候，暂
     * 时取消该任务
     */
    public void failedByRelative(TTask relativeTask) {
        // Delivered as an error, which subscribeResult callers never see because their error
        // handler is empty. A fresh subject then carries the results of later runs.
        resultSubject.onError(new FailedByRelativeException(relativeTask, this));
        // Observers obtained earlier from getResultObservable or subscribeResult stay on the
        // terminated subject and receive no later results; they must subscribe again.
        resultSubject = BehaviorSubject.create();
    }

    public boolean isRelativeTask(Runnable r) {
        if (!(r instanceof TTask)) {
            return false;
        }

        // Only relative texts are compared and seq is ignored, so keys test_0 and test_3 are
        // related. A runnable that is not a TTask is never related.
        return this.getKey().getRelativeText().equals(((TTask) r).getKey().getRelativeText());
    }

    /**
     * 获取当前的Task的TTaskResult结果，这个结果是同步执行后保存的结果
     * @return 当前的结果
     */
    public TTaskResult getTTaskResult() {
        return tTaskResult;
    }

    /**
     * 订阅当前任务的执行结果，错误会被忽略
     * @param onNext 观察到的结果的调用
     */
    public Disposable subscribeResult(Consumer<TTaskResult> onNext) {
        // Binds to the subject current at call time. Errors, including the one from
        // failedByRelative, go to the empty handler.
        return resultSubject.subscribe(onNext, t -> {

        });
    }
    /**
     * 获取当前的任务执行之后的观察的结果
     */
    public Observable<TTaskResult> getResultObservable() {
        // Returns the current subject itself, so after a later failedByRelative this reference
        // still points at the terminated subject.
        return resultSubject;
    }
}
