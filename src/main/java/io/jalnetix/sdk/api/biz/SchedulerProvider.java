/*
 * Lazily builds one shared AppTaskPool with a no-op logger and hands out RxJava schedulers from
 * it. Named schedulers, including the one for update processing, are created as single schedulers
 * on first request and reused afterwards. The db, UI and common schedulers come straight from the
 * pool and are also offered under alias methods. applySchedulers packages the common-to-UI switch
 * for Maybe chains.
 */
package io.jalnetix.sdk.api.biz;

import com.draranex.android.pool.AppTaskPool;
import com.draranex.android.taskschedule.TLogInterface;

import io.reactivex.MaybeTransformer;
import io.reactivex.Scheduler;

/**
 * RxJava 2 的线程管理器，提供 scheduler
 */

public class SchedulerProvider {
    private static final String TAG = SchedulerProvider.class.getSimpleName();

    private static volatile AppTaskPool scheduleManager;
    /**
     * 获取任务调度管理器
     *
     * @return AppTaskPool
     */
    public static AppTaskPool getScheduleManager() {
        // Reads the volatile field once into a local, so the fast path does one volatile read and
        // returns the same object it checked.
        AppTaskPool temp = scheduleManager;
        if (temp == null) {
            synchronized (SchedulerProvider.class) {
                temp = scheduleManager;
                if (temp == null) {
                    temp = new AppTaskPool();
                    // 使用空实现的日志
                    temp.settLog(new TLogInterface() {
                        @Override
                        public void info(String s) {
                        }

                        @Override
                        public void debug(String s) {
                        }

                        @Override
                        public void error(String s) {

                        }

                        @Override
                        public void setDebugable(boolean b) {

                        }

                    });
                    scheduleManager = temp;
                }
            }
        }
        return temp;
    }

    private static void createScheduler(String schedule){
        getScheduleManager().generatorSingleScheduler(schedule);
    }

    /**
     * 获取指定名称的调度器，不存在时先创建
     * @param schedule 调度器名称
     * @return Scheduler
     */
    public static Scheduler getScheduler(String schedule) {
        // The lookup is repeated because the return value of generatorSingleScheduler is not used;
        // the second lookup returns the scheduler it created.
        if (getScheduleManager().getTScheduler(schedule) == null)
            createScheduler(schedule);
        return getScheduleManager().getTScheduler(schedule).getTaskExecuteSchedule();
    }

    /**
     * 处理 Update 业务的调度器
     */
    public static Scheduler getUpdateScheduler(){
        // Same as getScheduler("UpdateProcessor"); UpdateManager observes on this scheduler.
        if (getScheduleManager().getTScheduler("UpdateProcessor") == null)
            createScheduler("UpdateProcessor");
        return getScheduleManager().getTScheduler("UpdateProcessor").getTaskExecuteSchedule();
    }


    public static Scheduler getDbScheduler2() {
        return getScheduleManager().getDbScheduler().getTaskExecuteSchedule();
    }


    public static Scheduler getUiScheduler2() {
        return getScheduleManager().getUiScheduler().getTaskExecuteSchedule();
    }


    public static Scheduler getDefaultScheduler() {
        return getScheduleManager().getCommonScheduler().getTaskExecuteSchedule();
    }

    public static Scheduler getUiScheduler() {
        return getUiScheduler2();
    }

    /**
     * 数据库写入前切换的调度器
     */
    public static Scheduler ioScheduler() {
        return getDbScheduler2();
    }

    /**
     * 数据库写入后返回结果的调度器
     */
    public static Scheduler resultScheduler() {
        return getDefaultScheduler();
    }

    /**
     * Subscribes on the default scheduler and delivers on the UI scheduler.
     */
    public static <T> MaybeTransformer<T, T> applySchedulers() {
        // subscribeOn sets where the upstream source runs and observeOn sets where results are
        // delivered, so callers receive on the UI scheduler.
        return upstream -> upstream.subscribeOn(getDefaultScheduler()).observeOn(getUiScheduler2());
    }

}
