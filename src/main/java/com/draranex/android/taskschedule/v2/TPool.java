/*
 * Pool of named schedulers that share a fixed thread budget and periodically move threads between
 * them according to demand. The constructor installs the single- and multi-scheduler factories and
 * calls init(). It then points the UI, DB and timer schedulers, and every multi scheduler it
 * generates, at one shared single-thread scheduler. When hasPlusSchedule is true, an interval on
 * that same scheduler runs adjustThread. adjustThread snapshots each adjustable TScheduler's
 * demand, first takes threads back from schedulers with negative demand, and then hands the freed
 * budget to those with positive demand, smallest demand first.
 */
package com.draranex.android.taskschedule.v2;

import com.draranex.android.taskschedule.TAbsPool;
import com.draranex.android.taskschedule.TConstance;
import com.draranex.android.taskschedule.TLogUtil;
import com.draranex.android.taskschedule.scheduler.TAbsScheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TPool extends TAbsPool<TScheduler> {

    private static final long INTERVAL = TConstance.DEFAULT_ADJUST_INTERVAL;
    /**
     * Core size 0 and max 1 with an unbounded queue means at most one worker thread, which exits
     * after 60 seconds idle; all queued work on it runs one item at a time.
     */
    private Scheduler fastOneSchedule = Schedulers.from(new ThreadPoolExecutor(0,1,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),(Runnable r) -> new Thread(r,"fastOneThread")));

    public TPool(boolean hasPlusSchedule) {
        super();
        setSingleSchedulerFactory(new TSingleSchedulerFactory());
        setMultipleSchedulerFactory(new TMultipleSchedulerFactory());
        init();
        // These schedulers, fetched after init(), do their bookkeeping on the shared single thread
        // instead of their default.
        getUiScheduler().setMemoryScheduler(fastOneSchedule);
        getDbScheduler().setMemoryScheduler(fastOneSchedule);
        getTimerScheduler().setMemoryScheduler(fastOneSchedule);

        if(hasPlusSchedule){
            // The rebalance runs on the same single thread as the schedulers' bookkeeping, so it
            // does not run at the same moment as their result handling.
            Observable.interval(INTERVAL,TimeUnit.MILLISECONDS,fastOneSchedule).subscribe(aLong -> {
                adjustThread();
            });
        }

    }

    public TPool(){
        this(true);
    }

    /**
     * Thread counts in the states are updated as the method goes, so the allocation pass sees the
     * counts left after the release pass. A round returns early when no scheduler reports positive
     * demand.
     */
    private void adjustThread() {
        TLogUtil.debug("adjustThread 获取所有线程池的状态");
        List<TSchedulerState> tSchedulerStateList = new ArrayList<>();
        TAbsScheduler tScheduler;
        TScheduler tSchedulerPlus;
        TSchedulerState tSchedulerPlusState;
        boolean isNeedAdjust = false;
        for(Map.Entry<String,TScheduler> entry : this.scheduleMap.entrySet()){
            tScheduler = entry.getValue();
            if(!(tScheduler instanceof TScheduler)) continue;

            tSchedulerPlus = (TScheduler)tScheduler;

            if(!tSchedulerPlus.isCanAdjustThreadCount()) continue;

            tSchedulerPlusState = tSchedulerPlus.getTSchedulerState();

            // A negative demand alone does not trigger a round; at least one scheduler must want
            // more threads.
            if(tSchedulerPlusState.getDemandResourceCount() > 0){
                isNeedAdjust = true;
            }
            TLogUtil.debug("adjustThread "+ tSchedulerPlusState.toString());
            tSchedulerStateList.add(tSchedulerPlusState);
        }
        if(!isNeedAdjust){
            TLogUtil.debug("adjustThread 线程池都不需要线程，则本次调整结束");
            return;
        }

        TLogUtil.debug("adjustThread 对线程池状态进行排序,按需求量进行排序");
        // Ascending order puts releasing schedulers first; among requesters, the smallest demand
        // is served first, so the largest demand gets whatever is left.
        Collections.sort(tSchedulerStateList,(o1, o2) -> o1.getDemandResourceCount()-o2.getDemandResourceCount());

        int schedulerResourceSN;
        int releaseAmount;
        //释放资源 需求量为负数的线程池释放多余部分
        for (TSchedulerState state : tSchedulerStateList) {
            tScheduler = scheduleMap.get(state.getSchedulerName());
            if(!(tScheduler instanceof TScheduler)) continue;
            releaseAmount = state.getDemandResourceCount();
            schedulerResourceSN = state.getResourceCount();
            //如果分配了必定有保底资源
            if( schedulerResourceSN + releaseAmount == 0 ){
                //即想要全部释放
                releaseAmount = -(schedulerResourceSN - 1);
                TLogUtil.debug("adjustThread "+state.getSchedulerName()+"所有资源都可释放："+schedulerResourceSN
                        +" 但最好保留一个，因此只释放："+releaseAmount );
            }
            // Only a negative amount shrinks the scheduler; the pool's used count drops by the
            // same amount.
            if(releaseAmount < 0){
                TLogUtil.debug("adjustThread "+state.getSchedulerName()+"拥有资源数："+schedulerResourceSN+" 进行资源释放，释放量： "+releaseAmount);
                //释放
                schedulerResourceSN = schedulerResourceSN + releaseAmount;
                tScheduler.adjusterThreadNumber(schedulerResourceSN);
                usedThreadCount += releaseAmount;
                state.setResourceCount(schedulerResourceSN);
                state.setDemandResourceCount(0);
                TLogUtil.debug("adjustThread 当前资源总数："+totalThreadCount+" 当前已经使用资源总数"+usedThreadCount);
            }
        }

        //分配资源
        int amountPoolLeft = totalThreadCount - usedThreadCount;

        // Free budget is the total minus what is in use after releases; nothing is handed out if
        // it is zero or less.
        TLogUtil.debug("adjustThread 当前剩余资源数："+amountPoolLeft);
        //没有剩余资源则不再调整
        if(amountPoolLeft <= 0){
            TLogUtil.debug("adjustThread 当前剩余资源数不足，不再调整：");
            return;
        }

        int demandAmount;
        for (TSchedulerState state : tSchedulerStateList) {
            tScheduler = scheduleMap.get(state.getSchedulerName());
            if(!(tScheduler instanceof TScheduler)) continue;
            // Schedulers that released threads were reset to demand 0 above and are skipped here.
            if(state.getDemandResourceCount() <= 0) continue;

            // Stops as soon as the budget runs out, leaving the remaining requesters unchanged
            // this round.
            if(amountPoolLeft <= 0) return;

            demandAmount = state.getDemandResourceCount();
            schedulerResourceSN = state.getResourceCount();

            TLogUtil.debug("adjustThread "+state.getSchedulerName()+"拥有资源数："+schedulerResourceSN+",当前需求资源数："+demandAmount);
            // If the budget covers the demand, exactly the demand is given; otherwise the whole
            // remaining budget goes to this scheduler. Example: 3 left and demand 5 gives 3.
            if(amountPoolLeft >= demandAmount){
                //剩余可分配资源足够 按照需求分配
                amountPoolLeft = demandAmount;
            }
            TLogUtil.debug("adjustThread 当前可分配资源数："+amountPoolLeft);

            //分配
            schedulerResourceSN = schedulerResourceSN + amountPoolLeft;
            // The new absolute count is the old count plus the granted amount.
            tScheduler.adjusterThreadNumber(schedulerResourceSN);
            usedThreadCount += amountPoolLeft;
            // Recomputes the free budget for the next requester, since amountPoolLeft was
            // overwritten with the grant.
            amountPoolLeft = totalThreadCount - usedThreadCount;
            TLogUtil.debug("adjustThread 当前已使用资源总数："+usedThreadCount);
            state.setResourceCount(schedulerResourceSN);
            state.setDemandResourceCount(0);
        }

    }

    @Override
    public TScheduler generatorMultipleScheduler(String name, int totalThreadCount) {
        // Generated schedulers replace the Schedulers.single() default set in the TScheduler
        // constructor with the pool's shared single thread.
        TScheduler result = super.generatorMultipleScheduler(name,totalThreadCount);
        result.setMemoryScheduler(fastOneSchedule);
        return result;
    }
}
