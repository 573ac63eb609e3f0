/*
 * Runs TaskQueueManager with a fake loader. The tests check that queued entries load, that their
 * results reach only the subscribers of their key, that the constructor count limits how many load
 * at once, and that finished or failed tasks leave the queue. containsTask serves both as a query
 * and as a way to wait until the manager has handled everything queued before it.
 */
package com.draranex.task;

import com.draranex.task.api.TaskLoader;
import com.draranex.task.core.CacheEntry;
import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Resource;
import com.draranex.task.core.TaskResult;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskQueueManagerTest {

    /** A loader whose load answers with the given results and counts its calls. */
    private static class Loader implements TaskLoader<Resource> {
        /**
         * Every load returns this same observable, whatever resource or delay is passed.
         */
        final Observable<TaskResult> results;
        /**
         * Emitting a key here tells the manager, through observeCache, that the task for that key
         * is done.
         */
        final PublishSubject<CacheKey> done = PublishSubject.create();
        /**
         * Counts load calls so the tests can tell which tasks started.
         */
        final AtomicInteger loads = new AtomicInteger();

        Loader(Observable<TaskResult> results) {
            this.results = results;
        }

        @Override
        public Observable<TaskResult> load(Resource resource, int delayMillSeconds) {
            loads.incrementAndGet();
            return results;
        }

        @Override
        public Observable<CacheKey> observeCache() {
            return done;
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void queuedTaskRunsAndItsResultsReachTheSubscribersOfItsKey() throws Exception {
        TaskQueueManager<Resource> manager = new TaskQueueManager<>(2);
        CacheKey key = new CacheKey("doc-1");
        Loader loader = new Loader(Observable.just(TaskResult.ofProgress("doc-1", 0.5f), new TaskResult("doc-1", 40L)));
        // Subscribed before enqueue so the progress result is not missed.
        TestObserver<TaskResult> results = manager.responsesFor(key).test();
        TestObserver<TaskResult> otherKey = manager.responsesFor(new CacheKey("doc-2")).test();

        manager.enqueue(new CacheEntry<>(new Resource(1, key), loader));

        results.awaitCount(2);
        assertEquals(2, results.values().size());
        // Type 1 is the progress result; type 2 is the final one, which carries the duration 40.
        assertEquals(1, results.values().get(0).getResultType());
        assertEquals(0.5f, results.values().get(0).getProgress(), 0f);
        assertEquals(2, results.values().get(1).getResultType());
        assertEquals(40L, results.values().get(1).getExecuteDuration());
        assertEquals(1, loader.loads.get());
        otherKey.assertNoValues();
        // a completed task has left the running queue
        assertFalse(manager.containsTask("doc-1").timeout(5, TimeUnit.SECONDS).blockingGet());
    }

    @Test
    public void waitingTaskStartsOnlyWhenARunningTaskGivesBackItsSlot() throws Exception {
        // With one slot, the second entry must wait while the first loads.
        TaskQueueManager<Resource> manager = new TaskQueueManager<>(1);
        CacheKey first = new CacheKey("first");
        CacheKey second = new CacheKey("second");
        // never() keeps both loads open, so the first entry holds its slot until done fires.
        Loader firstLoader = new Loader(Observable.never());
        Loader secondLoader = new Loader(Observable.never());

        manager.enqueue(new CacheEntry<>(new Resource(1, first), firstLoader));
        manager.enqueue(new CacheEntry<>(new Resource(2, second), secondLoader));

        // containsTask runs on the manager's thread after both enqueues
        assertTrue(manager.containsTask("second").timeout(5, TimeUnit.SECONDS).blockingGet());
        assertEquals(1, firstLoader.loads.get());
        assertEquals(0, secondLoader.loads.get());

        // Reporting the first key as done frees the slot for the waiting entry.
        firstLoader.done.onNext(first);

        // Waits until the manager has handled that signal before the load count is read.
        manager.containsTask("second").timeout(5, TimeUnit.SECONDS).blockingGet();
        assertEquals(1, secondLoader.loads.get());
    }

    @Test
    public void aTaskWhoseLoadFailsLeavesTheQueue() throws Exception {
        TaskQueueManager<Resource> manager = new TaskQueueManager<>(2);
        CacheKey key = new CacheKey("doc-3");
        // A load that fails at once with an error.
        Loader loader = new Loader(Observable.error(new IOException("connection lost")));

        manager.enqueue(new CacheEntry<>(new Resource(3, key), loader));

        // the first look runs after the load started, the second after its error was handled
        manager.containsTask("doc-3").timeout(5, TimeUnit.SECONDS).blockingGet();
        assertFalse(manager.containsTask("doc-3").timeout(5, TimeUnit.SECONDS).blockingGet());
        assertEquals(1, loader.loads.get());
    }
}
