/*
 * Manual experiments run from main. Some launch plain threads that share static fields without
 * locking. Others push batches of TTask subclasses into schedulers and pools, change thread
 * counts, or watch RxJava timers on a one-thread executor. Each experiment prints progress with
 * thread names and sleeps, so its output is read by eye and nothing asserts a result. main calls
 * only test1, whose threads loop forever.
 */
package com.draranex.android.taskschedule.test;

import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.modify.TLinkedBlockingDeque;
import com.draranex.android.taskschedule.modify.TRxExecutorScheduler;
import com.draranex.android.taskschedule.modify.TThreadPoolExecutor;
import com.draranex.android.taskschedule.strategy.TFailedStrategy;
import com.draranex.android.taskschedule.task.TRelativeTask;
import com.draranex.android.taskschedule.task.TTask;
import com.draranex.android.taskschedule.v2.TPool;
import com.draranex.android.taskschedule.v2.TScheduler;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TPlusTest {

    static boolean flag;
    static int value;
    static int number;

    public static void main(String[] args) throws InterruptedException {


        // test1 starts two non-daemon threads that never exit, so the process keeps running after
        // main returns.
        test1();


    }

    /**
     * Two threads each add 1000 to the shared value with value++, which is a separate read, add
     * and write with no lock. Overlapping updates can be lost, so the printed totals can stay
     * below 2000.
     */
    private static void testPuls() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000; i++) {
                    value++;
                }

                System.out.println("thread 1  value: " + value);

                // The empty loop keeps thread 1 alive and busy indefinitely.
                while (true) {

                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000; i++) {
                    value++;
                }

                System.out.println("thread 2  value: " + value);

            }
        }).start();
    }

    /**
     * One thread turns flag from true to false; the other, every 10 ms, turns it from false to
     * true. Each counts its own flips in a local number that shadows the static one. flag is a
     * plain static field with no volatile or lock, so the memory model does not promise that
     * either thread sees the other's writes.
     */
    private static void test1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int number = 0;
                while (true) {
                    // Prints on every pass of the loop, so this thread writes output continuously
                    // even when flag does not change.
                    System.out.println(flag +"----------------设置false ");
                    if (flag) {
                        flag = false;
                        number++;
                        System.out.println("设置false " + number);
                    }
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int number = 0;
                while (true) {
                    try {
                        // Paces the setter to at most one flip about every 10 ms.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!flag) {
                        flag = true;
                        number++;
                        System.out.println("设置true " + number);
                    }
                }
            }
        }).start();

    }


    /**
     * Queues 500 tasks that each sleep one second on a scheduler named testM. It waits 10 s, asks
     * for zero threads, then waits 10 s more, to watch how running and queued tasks behave when
     * threads are removed.
     */
    private static void testSchedule() throws InterruptedException {
        TScheduler scheduler = new TScheduler(2, 2, "testM");
        for (int i = 0; i < 500; i++) {
            final int finalI = i;
            // Each anonymous task gets a generated no_relative_ identity, so none is related to
            // another.
            scheduler.taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("end " + finalI + " " + Thread.currentThread().getName());
                    // Returns the base success result, which run pushes to the task's subject.
                    return super.executeDirect();
                }
            });
        }

        Thread.sleep(10000);
        System.out.println("调整为0  " + Thread.currentThread().getName());
        scheduler.adjusterThreadNumber(0);

        Thread.sleep(10000);

    }

    /**
     * Subscribes to module_1's result stream before any task arrives, then submits 300 one-second
     * tasks, of which every third fails.
     */
    private static void testPoolRemoveTask() {
        TPool tPool = new TPool();
        tPool.generatorMultipleScheduler("module_1", 8).getTaskResult().subscribe(result -> {
            System.out.println("task 执行结果通知 " + result.toString() + " " + Thread.currentThread().getName());
        });

        for (int i = 0; i < 300; i++) {
            TRelativeTask task;

            // For i = 0, 3, 6 … 297, the 100 tasks share the text test with seq i, giving keys
            // test_0 to test_297 that are all related. Every other i gets its own text with seq 0,
            // such as 1_0, so those tasks are related to none.
            if (i % 3 == 0) {
                final int finalI1 = i;
                task = new TRelativeTask("test", i) {
                    @Override
                    protected TTaskResult executeDirect() {
                        System.out.println("begin " + finalI1 + " " + Thread.currentThread().getName());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Integer division by zero throws ArithmeticException here, so the end
                        // line is never printed and TTask.run turns the exception into a failed
                        // result.
                        int a = 5 / 0;
                        System.out.println("end " + finalI1 + " " + Thread.currentThread().getName());
                        return super.executeDirect();
                    }
                };
            } else {
                final int finalI2 = i;
                task = new TRelativeTask("" + i, 0) {
                    @Override
                    protected TTaskResult executeDirect() {
                        System.out.println("begin " + finalI2 + " " + Thread.currentThread().getName());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        System.out.println("end " + finalI2 + " " + Thread.currentThread().getName());
                        return super.executeDirect();
                    }
                };
            }
            System.out.println("task arrive " + i + " " + Thread.currentThread().getName());
            // Fetches the scheduler by the name used at the top of the method and submits with the
            // task's default ADD_LAST strategy.
            tPool.getTScheduler("module_1").taskArrive(task);
        }


        try {
            // 300,000,000 ms is about 83 hours, which keeps main alive so worker output keeps
            // showing.
            Thread.sleep(300000000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads two schedulers at once: module_1 gets 300 tasks that all fail and module_2 gets 300
     * that succeed. After pauses it adds more bursts to each, to watch the thread names and order
     * as the load moves between them.
     */
    private static void testTPool() {
        TPool tPool = new TPool();
        tPool.generatorMultipleScheduler("module_1", 2);
        tPool.generatorMultipleScheduler("module_2", 2);

        for (int i = 0; i < 300; i++) {
            final int finalI = i;
            tPool.getTScheduler("module_1").taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Every module_1 task in this first batch fails the same way and keeps the
                    // default CACHE_FAILED strategy.
                    int a = 5 / 0;
                    System.out.println("end " + finalI + " " + Thread.currentThread().getName());
                    return super.executeDirect();
                }
            });
        }

        for (int i = 0; i < 300; i++) {
            final int finalI = i;
            tPool.getTScheduler("module_2").taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("end " + finalI + " " + Thread.currentThread().getName());
                    return super.executeDirect();
                }
            });
        }

        try {
            // Waits two minutes before module_2 gets a second batch of 500.
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("新的任务即将到来  " + Thread.currentThread().getName());
        for (int i = 0; i < 500; i++) {
            final int finalI1 = i;
            tPool.getTScheduler("module_2").taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI1 + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("end " + finalI1 + " " + Thread.currentThread().getName());
                    return super.executeDirect();
                }
            });
        }

        try {
            // Waits three minutes; the next two batches are then submitted back to back with no
            // pause between them.
            Thread.sleep(180000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < 300; i++) {
            final int finalI = i;
            tPool.getTScheduler("module_1").taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("end " + finalI + " " + Thread.currentThread().getName());
                    return super.executeDirect();
                }
            });
        }

        System.out.println("新的任务即将到来  " + Thread.currentThread().getName());
        for (int i = 0; i < 500; i++) {
            final int finalI2 = i;
            tPool.getTScheduler("module_2").taskArrive(new TTask() {
                @Override
                protected TTaskResult executeDirect() {
                    System.out.println("begin " + finalI2 + " " + Thread.currentThread().getName());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("end " + finalI2 + " " + Thread.currentThread().getName());
                    return super.executeDirect();
                }
            });
        }

        try {
            // 100,000,000 ms is about 28 hours.
            Thread.sleep(100000000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs a one-shot 1 s timer and a 3 s interval on an RxJava scheduler built from a one-thread
     * executor named test-thread. Each callback prints the thread name to show where the timed
     * work runs.
     */
    private static void testMaybe() throws InterruptedException {
        final Scheduler scheduler = Schedulers.from(new TThreadPoolExecutor(1, 1,
                60L, TimeUnit.MILLISECONDS,
                new TLinkedBlockingDeque(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "test-thread");
            }
        }));

        // doOnSuccess fires before the subscriber's consumer for the same value, so the next line
        // prints before the time line.
        Maybe.timer(1000L, TimeUnit.MILLISECONDS, scheduler).doOnSuccess(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                System.out.println(" next 11111 : " + Thread.currentThread().getName());
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                System.out.println(" time 1111 : " + Thread.currentThread().getName());
            }
        });

        Observable.interval(3000L, TimeUnit.MILLISECONDS, scheduler).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                System.out.println(" next : " + Thread.currentThread().getName());
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                System.out.println(" time : " + Thread.currentThread().getName());
            }
        });

        // Main sleeps about 16.7 minutes, and the interval keeps firing every 3 s during that
        // time.
        Thread.sleep(1000000);

        System.out.println(" main    : " + Thread.currentThread().getName());

    }


    /**
     * Schedules 50 tasks directly on a TRxExecutorScheduler over a two-thread TThreadPoolExecutor.
     * Each task overrides run itself, so executeDirect is skipped and no result reaches the task's
     * subject.
     */
    public static void test() throws InterruptedException {
        final TRxExecutorScheduler scheduler = new TRxExecutorScheduler(new TThreadPoolExecutor(2, 2,
                60L, TimeUnit.SECONDS,
                new TLinkedBlockingDeque()), false);

        for (int i = 0; i < 50; i++) {
            final int finalI = i;
            scheduler.scheduleDirect(new TTask() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If both pool threads run at once, the 50 lines appear about two per second
                    // because of the one-second sleeps.
                    System.out.println(Thread.currentThread().getName() + " test run " + finalI);
                }
            });

        }
    }


    /**
     * Submits 50 one-second tasks to a pool scheduler, steps the thread count through 6, 1, 0 and
     * 1 with pauses, then submits two more tasks.
     */
    public static void testTSchedulerPlus() throws InterruptedException {
        TScheduler tScheduler = new TPool().generatorMultipleScheduler("test", 2);
        for (int i = 0; i < 50; i++) {
            final int finalI = i;
            TTask task = new TTask() {
                @Override
                public TTaskResult executeDirect() {
                    // The success result of this first super call is discarded; the method returns
                    // the one from the second call.
                    super.executeDirect();
                    System.out.println("test run " + finalI);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final int a = finalI % 5;
                    return super.executeDirect();
                }
            };
            // RETRY_NOW with retryCount 2 keeps checkRetryCount true while up to two failures are
            // recorded, though these tasks do not throw.
            task.setFailedStrategy(TFailedStrategy.RETRY_NOW,2);
            tScheduler.taskArrive(task);
        }

        Thread.sleep(5000);
        System.out.println("-------------调整线程数6 ");
        tScheduler.adjusterThreadNumber(6);

        Thread.sleep(5000);
        System.out.println("-------------调整线程数1 ");
        tScheduler.adjusterThreadNumber(1);

        Thread.sleep(10000);
        System.out.println("-------------调整线程数0 ");
        // The step back to one thread five seconds after this, followed by the two tasks below,
        // shows whether work resumes after the count was zero.
        tScheduler.adjusterThreadNumber(0);

        Thread.sleep(5000);
        System.out.println("-------------调整线程数1 ");
        tScheduler.adjusterThreadNumber(1);

        TTask task = new TTask() {
            @Override
            public TTaskResult executeDirect() {
                super.executeDirect();
                System.out.println("test run " + 999);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return super.executeDirect();
            }
        };
        task.setFailedStrategy(TFailedStrategy.RETRY_NOW,2);
        tScheduler.taskArrive(task);


        TTask task1 = new TTask() {
            @Override
            public TTaskResult executeDirect() {
                super.executeDirect();
                System.out.println("test run " + 9999);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return super.executeDirect();
            }
        };
        task1.setFailedStrategy(TFailedStrategy.RETRY_NOW,2);
        tScheduler.taskArrive(task1);

        // Printed right after submitting, without waiting for the last two tasks to run.
        System.out.println("finished  ");
    }
}
