/*
 * Standalone experiments: main runs only testRUn, while the other static methods exercise RxJava
 * subjects, flatMap and executor-backed schedulers, and feed TPool and TScheduler from the base
 * package with MyTask instances. MyTask sleeps 400 ms and throws ArithmeticException when its data
 * is one of sixteen listed strings, so the scheduler tests see a mix of finished and failing
 * tasks. Several tests queue a batch, wait 60 s, then queue a second batch on the same scheduler.
 */
package com.draranex.android.taskschedule.test;

import com.draranex.android.taskschedule.TPool;
import com.draranex.android.taskschedule.TScheduler;
import com.draranex.android.taskschedule.TSingleSchedulerFactory;
import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.task.TTask;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TTest {

    static int number;

    public static void main(String[] args) throws InterruptedException {
        testRUn();
    }

    /**
     * Both chains run on Schedulers.single(), one shared thread, so the subject's delivery of 2 is
     * queued behind the Maybe callback that emits it: "begin onnext 1" and "end onnext 1" print
     * before "doOnNext 2".
     */
    private static void testRUn() throws InterruptedException {
        // Created with no initial value, so the subscriber sees nothing until onNext(2).
        BehaviorSubject subject = BehaviorSubject.create();

        subject.observeOn(io.reactivex.schedulers.Schedulers.single())
                .doOnNext(integer -> System.out
                        .println("doOnNext " + integer + " " + Thread.currentThread().getName()))
                .subscribe();
        Maybe.just(Integer.valueOf(1)).observeOn(io.reactivex.schedulers.Schedulers.single())
                .doOnSuccess((Consumer<Integer>) integer -> {
                    System.out.println("begin onnext " + integer + " "
                            + Thread.currentThread().getName());
                    subject.onNext(2);
                    System.out.println("end onnext " + integer + " "
                            + Thread.currentThread().getName());
                })
                .subscribe();
        // RxJava scheduler threads are daemon threads, so without this wait main could return and
        // the JVM exit before the single thread runs.
        Thread.sleep(10000);
    }

    /**
     * test is subscribed first; at 1 s resultSubject gets 1, 11 and 111 with no inner subscriber
     * yet, and at 2 s test emits 3 and 4, each flatMapped to a new subscription of resultSubject,
     * which replays only its latest value, so "doOnNext-- 111" prints twice.
     */
    private static void testFlatmap() {
        BehaviorSubject resultSubject = BehaviorSubject.create();
        PublishSubject test = PublishSubject.create();

        test.observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .doOnNext(s -> System.out.println("doOnNext " + s))
                .flatMap(integer -> resultSubject)
                .doOnNext(s -> System.out.println("doOnNext-- " + s))
                .subscribe();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resultSubject.onNext(1);
                resultSubject.onNext(11);
                resultSubject.onNext(111);
            }
        }).start();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                test.onNext(3);
                test.onNext(4);
            }
        }).start();
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * The TPool is created and dropped, the scheduler comes straight from TSingleSchedulerFactory,
     * and the values taskArriveRx returns are not kept. Data here has the form "data-0-", which
     * matches none of MyTask's failing cases.
     */
    private static void testThreadPool() {
        new TPool();


        TScheduler singleAsyncSchedulerTwo = new TSingleSchedulerFactory().generator("t-1");

        for (int i = 0; i < 100; i++) {
            singleAsyncSchedulerTwo.taskArriveRx(new MyTask("data-" + i + "-"));
        }

    }

    /**
     * Each task is wrapped in Maybe.just(1).flatMap, so taskArriveRx is called only when that
     * chain is subscribed, once per loop pass, and its result is observed on the ui scheduler
     * while a separate getTaskResult subscriber prints results too.
     */
    private static void testExecute() {
        TPool tPool = new TPool();
        tPool.setDebugable(true);
        TScheduler singleAsyncSchedulerTwo = tPool.generatorSingleScheduler("testSingle");

        singleAsyncSchedulerTwo.getTaskResult().subscribe(result ->
                System.out.println("------single result" + result.toString()));
        for (int i = 0; i < 50; i++) {
            TTask task = new MyTask("" + i);
            Maybe.just(Integer.valueOf(1))
                    .flatMap((Function) ((Function<Integer, MaybeSource>) o -> {
                        return singleAsyncSchedulerTwo.taskArriveRx(task);
                    }))
                    .observeOn(tPool.getUiScheduler().getTaskExecuteSchedule())
                    .subscribe((Consumer<TTaskResult>) result -> {
                        System.out.println("00000000000 single result" + result.toString() + " "+ Thread.currentThread());
                    });
        }
    }

    /**
     * A warm-up Maybe hops from the db scheduler to the ui scheduler with an empty action; then
     * two batches of 50 MyTask go to one single scheduler 60 s apart, and the same is repeated on
     * a multiple scheduler created with 4.
     */
    private static void testPool() {
        TPool tPool = new TPool();
        tPool.setDebugable(true);


        Maybe.just(Integer.valueOf(1))

                .observeOn(tPool.getDbScheduler().getTaskExecuteSchedule())
                .doOnSuccess((Consumer<Integer>) integer -> {
                })
                .observeOn(tPool.getUiScheduler().getTaskExecuteSchedule())
                .subscribe();

        TScheduler singleAsyncSchedulerTwo = tPool.generatorSingleScheduler("testSingle");

        singleAsyncSchedulerTwo.getTaskResult().subscribe(result ->
                System.out.println("------single result" + result.toString()));
        for (int i = 0; i < 50; i++) {
            singleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }

        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("two batch task coming, thread " + Thread.currentThread().getName());
        for (int i = 50; i < 100; i++) {
            singleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }


        TScheduler multipleAsyncSchedulerTwo = tPool.generatorMultipleScheduler("testMultiple", 4);

        for (int i = 0; i < 50; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("two batch task coming, thread " + Thread.currentThread().getName());
        for (int i = 50; i < 100; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
    }

    /**
     * The executor has no core threads, no upper bound, a SynchronousQueue and a 60 s keep-alive,
     * so each task takes an idle waiting thread or starts a new one. Batches are 6 s apart, well
     * inside the keep-alive, so later batches can reuse thread names from the first.
     */
    public static void testSchedule() throws InterruptedException {
        Scheduler scheduler = io.reactivex.schedulers.Schedulers
                .from(new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                        60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>()));

        for (int i = 0; i < 4; i++) {
            Maybe.just(Integer.valueOf(i))
                    .observeOn(scheduler)
                    .doOnSuccess((Consumer<Integer>) integer -> {
                        System.out.println("data1: " + integer + " thread:" + Thread.currentThread());
                    }).subscribe();
        }
        Thread.sleep(6000);
        for (int i = 0; i < 3; i++) {
            Maybe.just(Integer.valueOf(i))
                    .observeOn(scheduler)
                    .doOnSuccess((Consumer<Integer>) integer -> {
                        System.out.println("data2: " + integer + " thread:" + Thread.currentThread());
                    }).subscribe();
        }
        Thread.sleep(6000);
        for (int i = 0; i < 3; i++) {
            Maybe.just(Integer.valueOf(i))
                    .observeOn(scheduler)
                    .doOnSuccess((Consumer<Integer>) integer -> {
                        System.out.println("data3: " + integer + " thread:" + Thread.currentThread());
                    }).subscribe();
        }
        Thread.sleep(6000);
        for (int i = 0; i < 3; i++) {
            Maybe.just(Integer.valueOf(i))
                    .observeOn(scheduler)
                    .doOnSuccess((Consumer<Integer>) integer -> {
                        System.out.println("data4: " + integer + " thread:" + Thread.currentThread());
                    }).subscribe();
        }

    }


    public static void testMultiple() {
        System.out.println("begin thread " + Thread.currentThread());
        // Built directly rather than through a TPool; 50 tasks, a 60 s wait, then 50 more on the
        // same scheduler, with the main thread printing begin and end around it.
        TScheduler multipleAsyncSchedulerTwo = new TScheduler(4, 5);

        for (int i = 0; i < 50; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("two batch task coming, thread " + Thread.currentThread().getName());
        for (int i = 50; i < 100; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
        System.out.println("end thread " + Thread.currentThread());
    }

    public static void testSingle() {
        System.out.println("begin thread " + Thread.currentThread());
        TScheduler multipleAsyncSchedulerTwo = new TScheduler(1, 5);

        for (int i = 0; i < 50; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("two batch task coming, thread " + Thread.currentThread().getName());
        for (int i = 50; i < 100; i++) {
            multipleAsyncSchedulerTwo.taskArrive(new MyTask("" + i));
        }
        System.out.println("end thread " + Thread.currentThread());
    }

    /**
     * Task used by the scheduler tests; data both labels its output and decides whether run fails.
     */
    public static class MyTask extends TTask {

        private String data;


        public MyTask(String data) {
            super(2);
            this.data = data;
        }

        /**
         * Calls TTask.run first, then prints, sleeps 400 ms and checks data: for "10" the division
         * by zero throws ArithmeticException out of run and the end line is skipped, while for
         * "11" the end line prints.
         */
        @Override
        public void run() {
            super.run();
            System.out.println(data + " begin thread " + Thread.currentThread());
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // every fifth task from 10 to 85 fails on purpose
            switch (data) {
                case "10":
                case "15":
                case "20":
                case "25":
                case "30":
                case "35":
                case "40":
                case "45":
                case "50":
                case "55":
                case "60":
                case "65":
                case "70":
                case "75":
                case "80":
                case "85":
                    int s = 10 / 0;
                    break;
            }
            System.out.println(data + " end thread " + Thread.currentThread());
        }
    }
}
