/*
 * Base class for the task schedulers. It names worker threads, holds the resource and base thread
 * counts, and owns one result stream that finished tasks are pushed into. A task enters through
 * taskArrive, which reads the task's add strategy and passes the task to the subclass's
 * two-argument taskArrive. The Rx variants attach a filter to the result stream first, then submit
 * the task, and return the first matching result. Retrying, failure caching, thread adjustment and
 * the execute scheduler are left to subclasses.
 */
package com.draranex.android.taskschedule.scheduler;

import com.draranex.android.taskschedule.AdjustThreadNotify;
import com.draranex.android.taskschedule.TLogInterface;
import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.strategy.TAddStrategy;
import com.draranex.android.taskschedule.task.TTask;

import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: TScheduler的抽象类，为对外的Schduler的接口
 */
public abstract class TAbsScheduler {
    /**
     * 记录线程池数量
     */
    protected static final AtomicInteger poolNumber = new AtomicInteger(1);
    /**
     * 记录线程数量
     */
    protected final AtomicInteger threadNumber = new AtomicInteger(1);
    /**
     * 线程组
     */
    protected final ThreadGroup group;
    /**
     * 线程前缀
     */
    protected final String namePrefix;
    /**
     * 资源数量
     */
    protected int resourceCount;
    /**
     * 基础线程数
     */
    protected int baseThreadCount;
    /**
     * TScheduler名称
     */
    protected String scheduleName;
    /**
     * 任务执行完毕的通知
     */
    protected PublishSubject<TTaskResult> resultSubject;
    /**
     * 日志同通知任务执行结果：注意
     * 1：该日志是全局的，所有的task失败成功最终都汇聚到这个
     * 类似Android的同层级的观察者模式一样，这个也要避免内存泄露
     * 的问题
     */
    protected TLogInterface tLog;


    /**
     * resourceCount and baseThreadCount are stored as given, with no range check; scheduleName
     * also feeds the thread name prefix.
     */
    public TAbsScheduler(int resourceCount, int baseThreadCount, String scheduleName) {
        this.resourceCount = resourceCount;
        this.baseThreadCount = baseThreadCount;
        this.scheduleName = scheduleName;
        // A PublishSubject does not replay, so an observer receives a result only if it was
        // already subscribed when the result was pushed.
        resultSubject = PublishSubject.create();
        SecurityManager securityManager = System.getSecurityManager();
        // Threads get the installed security manager's thread group if there is one, otherwise the
        // group of the thread that calls the constructor.
        group = (securityManager != null) ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // The counter is static, so numbering runs across every scheduler in the process. The
        // first scheduler built with name testM gets testM-pool-1-thread-, and the next scheduler
        // gets pool-2 whatever its name.
        namePrefix = scheduleName + "-pool-" +
                poolNumber.getAndIncrement() +
                "-thread-";
    }

    /**
     * 新任务到来处理，按照任务的新增策略决定是否加到队列最前面
     *
     * @param task 添加的任务,resultSubject的结果最终会向外部进行发射
     */
    public void taskArrive(TTask task) {
        // Only ADD_FIRST (0) means front insertion. ADD_LAST (1), which is the TTask default, and
        // any other int go to the back.
        taskArrive(task, task.getAddStrategy() == TAddStrategy.ADD_FIRST);
    }

    public Maybe<TTaskResult> taskArriveRx(TTask task) {
        // Results are matched by key text only, so another task with the same relative text and
        // seq, such as "test_3", satisfies this filter too. The result is listened for before the
        // task arrives, so a task that ends at once does not lose it.
        Maybe<TTaskResult> result = getTaskResult().filter(r -> r.getIdentity().getKeyText().equals(task.getKey().getKeyText())).firstElement().cache();
        // cache() subscribes upstream only when it gets its first subscriber, so this no-op
        // subscription starts the filter now rather than when the caller subscribes. The empty
        // error handler swallows any upstream error.
        result.subscribe(r -> { }, e -> { });
        taskArrive(task);
        // If no matching result is ever pushed, the returned Maybe never completes; later
        // subscribers get the cached first match.
        return result;
    }

    /**
     * 将任务统一加入至该队列的最高优先级
     *
     * @param task 传入需要执行的任务
     */
    public void taskArriveFirst(TTask task) {
        taskArrive(task, true);
    }

    /**
     * Same listen-then-submit order and key-text matching as taskArriveRx, but the task always
     * goes to the front regardless of its add strategy.
     */
    public Maybe<TTaskResult> taskArriveFirstRx(TTask task) {
        Maybe<TTaskResult> result = getTaskResult().filter(r -> r.getIdentity().getKeyText().equals(task.getKey().getKeyText())).firstElement().cache();
        result.subscribe(r -> { }, e -> { });
        taskArriveFirst(task);
        return result;
    }

    public int tryReduceThread(int targetThreadNumber) {
        // The base implementation changes nothing and reports 0.
        return 0;
    }

    /**
     * 调整线程数量
     */
    abstract public int adjusterThreadNumber(int targetThreadNumber);

    protected abstract void moveToFailedCache(TTask task);

    protected abstract void retryNow(TTask task);

    protected abstract void retryAtReguralTime(TTask task);

    protected abstract void removeCache(TTask task);

    protected abstract void taskArrive(TTask task, boolean addFirst);

    /**
     * RxJava的定时、雷同任务执行打开
     *
     * @return 执行schedule
     */
    public abstract Scheduler getTaskExecuteSchedule();

    /**
     * 设置RxJava的定时任务和雷同任务执行任务
     *
     * @param executeScheduler scheduler
     */
    public abstract void setExecuteScheduler(Scheduler executeScheduler);

    /**
     * 观察任务执行的结果
     *
     * @return 观察者
     */
    public Observable<TTaskResult> getTaskResult() {
        // Hands out the shared subject typed as an Observable; this is the same stream the Rx
        // variants filter by key text.
        return resultSubject;
    }

    /**
     * 获取线程调整的通知
     */
    public abstract Observable<AdjustThreadNotify> getNotify();

    /**
     * 设置日志打印
     */
    public void settLog(TLogInterface log) {
        // Replaces any earlier log object.
        tLog = log;
    }
}
