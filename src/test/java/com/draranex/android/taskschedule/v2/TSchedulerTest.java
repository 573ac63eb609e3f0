/*
 * Exercises TScheduler from a TPool on real threads, using single-worker schedulers to check
 * results, run order, failure strategies and relative-task removal. FlakyTask and RecordingTask
 * control when a task fails or finishes, and latches hold a task on the worker so others queue.
 * awaitWaiting polls the scheduler's task count before a latch is released. Results are read
 * either as the Single from taskArriveRx or through a TestObserver on getTaskResult that is
 * subscribed before any task arrives.
 */
package com.draranex.android.taskschedule.v2;

import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.exception.FailedByRelativeException;
import com.draranex.android.taskschedule.strategy.TAddStrategy;
import com.draranex.android.taskschedule.strategy.TFailedStrategy;
import com.draranex.android.taskschedule.task.TRelativeTask;
import com.draranex.android.taskschedule.task.TTask;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TSchedulerTest {

    private TPool pool;

    @Before
    public void setUp() {
        pool = new TPool(false);
        pool.setDebugable(false);
    }

    /** Fails its first {@code failures} runs, then succeeds with "done". */
    private static class FlakyTask extends TTask {
        /**
         * Atomic because the pool thread increments it while the test thread reads it.
         */
        final AtomicInteger runs = new AtomicInteger();
        final int failures;

        FlakyTask(int failures) {
            this.failures = failures;
        }

        @Override
        protected TTaskResult executeDirect() {
            // With failures 2, runs 1 and 2 throw and run 3 returns "done"; the message names the
            // run that failed.
            if (runs.incrementAndGet() <= failures) {
                throw new IllegalStateException("run " + runs.get() + " failed");
            }
            return TTaskResult.constructSuccessResult(this, "done");
        }
    }

    /** Waits on the latch, then records its name. */
    private static class RecordingTask extends TTask {
        final String name;
        final List<String> order;
        final CountDownLatch gate;

        RecordingTask(String name, List<String> order, CountDownLatch gate) {
            this.name = name;
            this.order = order;
            this.gate = gate;
        }

        @Override
        protected TTaskResult executeDirect() {
            try {
                // The await times out after 5 s and its result is ignored, so a latch that is
                // never released still lets the task record its name.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            order.add(name);
            // Returns whatever TTask's own executeDirect returns.
            return super.executeDirect();
        }
    }

    private static void awaitWaiting(TScheduler scheduler, int count) throws InterruptedException {
        // Polls every 10 ms for at most 5 s, then asserts the count is exactly count, so both too
        // few and too many fail.
        long end = System.currentTimeMillis() + 5000;
        while (scheduler.getTSchedulerState().getTaskCount() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(count, scheduler.getTSchedulerState().getTaskCount());
    }

    @Test
    public void arrivedTaskRunsOnThePoolAndItsResultComesBack() {
        TScheduler scheduler = pool.generatorSingleScheduler("job");
        FlakyTask task = new FlakyTask(0);

        // The timeout makes a result that never comes fail the test instead of blocking it.
        TTaskResult result = scheduler.taskArriveRx(task).timeout(5, TimeUnit.SECONDS).blockingGet();

        assertEquals(TTaskResult.EXECUTE_SUCCESS, result.getExecuteState());
        assertEquals("done", result.getData());
        // The result's identity is the task's own key.
        assertEquals(task.getKey(), result.getIdentity());
        assertEquals(1, task.runs.get());
    }

    @Test
    public void addFirstTaskOvertakesTheTasksAlreadyWaiting() throws Exception {
        TScheduler scheduler = pool.generatorSingleScheduler("order");
        // Synchronized because tasks append from the pool thread.
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch hold = new CountDownLatch(1);
        // This latch is already at zero, so these tasks run without waiting.
        CountDownLatch open = new CountDownLatch(0);
        RecordingTask last = new RecordingTask("last", order, open);
        last.setAddStrategy(TAddStrategy.ADD_FIRST);
        // Subscribed before any arrival so no result is missed.
        TestObserver<TTaskResult> results = scheduler.getTaskResult().test();

        // The blocker takes the single worker and waits on hold, so a, b and last can only queue.
        scheduler.taskArrive(new RecordingTask("blocker", order, hold));
        scheduler.taskArrive(new RecordingTask("a", order, open));
        scheduler.taskArrive(new RecordingTask("b", order, open));
        scheduler.taskArrive(last);
        // The three queued tasks must be in place before the blocker is released.
        awaitWaiting(scheduler, 3);
        hold.countDown();

        results.awaitCount(4);
        // ADD_FIRST put last ahead of a and b, while the blocker was already running.
        assertEquals(Arrays.asList("blocker", "last", "a", "b"), order);
    }

    @Test
    public void retryNowRunsAFailedTaskAgainUntilItSucceeds() {
        TScheduler scheduler = pool.generatorSingleScheduler("retry");
        FlakyTask task = new FlakyTask(2);
        // RETRY_NOW with 2 retries each of the two failed runs at once, so the third run succeeds,
        // giving 3 runs.
        task.setFailedStrategy(TFailedStrategy.RETRY_NOW, 2);

        TTaskResult result = scheduler.taskArriveRx(task).timeout(5, TimeUnit.SECONDS).blockingGet();

        assertEquals(TTaskResult.EXECUTE_SUCCESS, result.getExecuteState());
        assertEquals(3, task.runs.get());
    }

    @Test
    public void cachedFailureIsRerunAndReportedOnceItsRetriesAreUsedUp() {
        TScheduler scheduler = pool.generatorSingleScheduler("cache");
        FlakyTask task = new FlakyTask(5);
        // CACHE_FAILED with 1: run 1 fails and is rerun once. Run 2 fails too and, with no retries
        // left, its failure becomes the result, though FlakyTask would fail three more times.
        task.setFailedStrategy(TFailedStrategy.CACHE_FAILED, 1);

        TTaskResult result = scheduler.taskArriveRx(task).timeout(5, TimeUnit.SECONDS).blockingGet();

        assertEquals(TTaskResult.EXECUTE_FAILED, result.getExecuteState());
        assertEquals("run 2 failed", result.getException().getMessage());
        assertEquals(2, task.runs.get());
    }

    @Test
    public void removedRelativeTaskTakesItsWaitingRelativesOutOfTheQueue() throws Exception {
        TScheduler scheduler = pool.generatorSingleScheduler("relative");
        CountDownLatch go = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        AtomicInteger relativeRuns = new AtomicInteger();
        TTask broken = brokenRelativeTask("doc", go);
        // Uses the same key as the broken task with index 2; the result's key text joins them as
        // doc_2.
        TTask relative = new TRelativeTask("doc", 2) {
            @Override
            protected TTaskResult executeDirect() {
                relativeRuns.incrementAndGet();
                return super.executeDirect();
            }
        };
        TestObserver<TTaskResult> results = breakBeforeItsRelative(scheduler, broken, go, relative, hold);
        // The first result is the broken task's own failure, keyed doc_1.
        assertEquals("doc_1", results.values().get(0).getIdentity().getKeyText());
        assertEquals("broken", results.values().get(0).getException().getMessage());
        assertEquals("doc_2", results.values().get(1).getIdentity().getKeyText());
        // The second result shows the relative was taken out of the queue without running and
        // reported with FailedByRelativeException.
        assertTrue(results.values().get(1).getException() instanceof FailedByRelativeException);
        // Releasing the unrelated task gives the third result, and the relative's run count stays
        // 0.
        hold.countDown();
        results.awaitCount(3);
        assertEquals(0, relativeRuns.get());
    }

    @Test
    public void aRelativeTaskTakenOutOfTheQueueGivesItsResultWhenItArrivesAgain() throws Exception {
        TScheduler scheduler = pool.generatorSingleScheduler("again");
        CountDownLatch go = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        TTask broken = brokenRelativeTask("page", go);
        TTask relative = new TRelativeTask("page", 2);
        TestObserver<TTaskResult> results = breakBeforeItsRelative(scheduler, broken, go, relative, hold);
        assertTrue(results.values().get(1).getException() instanceof FailedByRelativeException);
        hold.countDown();
        results.awaitCount(3);

        // The same relative object arrives again and now runs and succeeds, so being removed
        // earlier does not bar it later.
        TTaskResult again = scheduler.taskArriveRx(relative).timeout(5, TimeUnit.SECONDS).blockingGet();

        assertEquals(TTaskResult.EXECUTE_SUCCESS, again.getExecuteState());
        assertEquals("page_2", again.getIdentity().getKeyText());
    }

    /**
     * The broken task, an unrelated task held by hold and the broken one's relative arrive; once
     * both others wait, go lets the broken one fail. Returns the results, the first two arrived.
     */
    private static TestObserver<TTaskResult> breakBeforeItsRelative(TScheduler scheduler, TTask broken,
            CountDownLatch go, TTask relative, CountDownLatch hold) throws InterruptedException {
        TestObserver<TTaskResult> results = scheduler.getTaskResult().test();
        // The broken task arrives first and takes the worker, blocking on go.
        scheduler.taskArrive(broken);
        scheduler.taskArrive(new RecordingTask("unrelated", new ArrayList<>(), hold));
        scheduler.taskArrive(relative);
        // Both other tasks must be waiting in the queue before the broken task fails, so the
        // removal finds the relative there.
        awaitWaiting(scheduler, 2);
        go.countDown();
        results.awaitCount(2);
        return results;
    }

    /** A relative task 1 of the key that waits for go, then fails and is removed. */
    private static TTask brokenRelativeTask(String key, CountDownLatch go) {
        TTask broken = new TRelativeTask(key, 1) {
            @Override
            protected TTaskResult executeDirect() {
                try {
                    go.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                throw new IllegalStateException("broken");
            }
        };
        // REMOVE with 1: when this task fails, waiting tasks sharing its key are dropped too, as
        // the tests above check.
        broken.setFailedStrategy(TFailedStrategy.REMOVE, 1);
        return broken;
    }
}
