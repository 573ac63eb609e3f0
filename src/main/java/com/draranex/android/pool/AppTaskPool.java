/*
 * Builds the app's task pool: UI work runs on the Android main thread, and two named scheduler
 * groups are sized from the CPU count.
 */
package com.draranex.android.pool;

import com.draranex.android.taskschedule.v2.TPool;
import com.draranex.android.taskschedule.v2.TScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppTaskPool extends TPool {
  public AppTaskPool() {
    this(true);
  }

  public AppTaskPool(boolean isGlobal) {
    super(isGlobal);
    getUiScheduler().setExecuteScheduler(AndroidSchedulers.mainThread());
    int cpus = Runtime.getRuntime().availableProcessors();
    // With 8 cores, common gets 4 and network gets 8; with a single core, common gets 0.
    this.generatorMultipleScheduler(commonGroup, cpus / 2);
    this.generatorMultipleScheduler(networkGroup, cpus);
  }

  public static String commonGroup = "common";

  public static String networkGroup = "network";

  public TScheduler getCommonScheduler() {
    return getTScheduler(commonGroup);
  }

}
