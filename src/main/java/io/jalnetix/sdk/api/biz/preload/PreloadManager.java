/*
 * Schedules background message preloading for a list of dialogs, running at most three loads at
 * once. Each public request hops onto one single-thread scheduler, which changes the shared queues
 * (pending tasks, priority peer ids, failed and completed tasks) and the slot counter. drain pulls
 * tasks through nextTask, which serves priority peer ids before queue order. When a load succeeds
 * or fails, its slot is returned and drain runs again. getInstance returns null until init has
 * been called.
 */
package io.jalnetix.sdk.api.biz.preload;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;

public class PreloadManager {
    private static final String TAG = "MessagePreLoadingTaskExecutor";

    private static volatile PreloadManager INSTANCE;

    // Number of loads that may still be started at the same time.
    private int pendingSlots = 3;

    /**
     * Tasks waiting to start, head first. setPendingTasks replaces the whole list, and failed
     * tasks are appended at the tail.
     */
    private LinkedList<PreloadTask> pendingTasks = new LinkedList<>();

    /**
     * Peer ids to serve ahead of queue order, newest first. nextTask uses each id once, even if no
     * pending task matches it.
     */
    private List<Integer> priorityPeerIds = new ArrayList<>();

    /**
     * Tasks that have failed once. A task already in this list is not requeued again; matching
     * uses PreloadTask.equals.
     */
    private List<PreloadTask> failedTasks = new ArrayList<>();

    /**
     * Finished tasks; addPeerTask checks this list so a peer already loaded is not queued again.
     */
    private List<PreloadTask> completedTasks = new ArrayList<>();

    private MessageManager loader;

    private io.reactivex.disposables.Disposable subscription;

    /**
     * Receives one result per finished load; a PublishSubject passes each result only to
     * subscribers present when it is emitted.
     */
    private Subject<PreloadResult> resultSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Single-thread scheduler that serialises every change to the lists and the slot counter; its
     * thread is named after TAG.
     */
    private Scheduler scheduler;

    /**
     * Defaults to 0, which is also the peer id of feedback tasks, so a failed feedback task is not
     * requeued unless another id is set.
     */
    private int excludedPeerId;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Double-checked locking on the volatile INSTANCE creates the manager once; later calls keep
     * the first loader and ignore their argument.
     */
    public static void init(MessageManager messageLoader) {
        if (INSTANCE == null) {
            synchronized (PreloadManager.class) {
                if (INSTANCE == null) {
                    PreloadManager instance = new PreloadManager();
                    instance.setLoader(messageLoader);
                    INSTANCE = instance;
                }
            }
        }
    }

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, TAG);
    }

    private PreloadManager() {
        scheduler = io.reactivex.schedulers.Schedulers.from(Executors.newSingleThreadExecutor((runnable)->newThread(runnable)));
    }

    public void setLoader(MessageManager loader) {
        this.loader = loader;
    }

    public void preloadDialogs(List<Dialog> dialogs, boolean isFromDB) {
        // Clears every list before building the new task list.
        reset();
        Logger2.info(TAG, "设置预加载任务 isFromDB = " + isFromDB);
        // The scheduler runs submissions in order, so the clearing queued by reset runs before
        // this new task list is built and installed.
        subscription = Maybe.just(1)
                .observeOn(scheduler)
                .map((i)->buildTasks(dialogs, i))
                .doOnSuccess((Consumer<LinkedList>) (ts)->onDialogsLoaded(isFromDB, ts))
                .subscribe();
    }

    /**
     * Builds one task per dialog in input order. App-feedback dialogs load by the SDK's primary
     * text; all others load by peer with limit Long.MAX_VALUE. The Integer argument is only the
     * Maybe's placeholder value.
     */
    private LinkedList buildTasks(List dialogs, Integer it) throws Exception {
        LinkedList tasks = new LinkedList();
        for (Object object : dialogs) {
            Dialog dialog = (Dialog) object;
            Peer peer = dialog.getPeer();
            PreloadTask task;
            if (dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK) {
                task = new PreloadTask(loader, SdkSettings.getInstance().getPrimaryText());
            } else {
                task = new PreloadTask(loader, peer, dialog.getAccessHash(), Long.MAX_VALUE);
            }
            tasks.addLast(task);
        }
        return tasks;
    }

    private void onDialogsLoaded(boolean isFromDB, LinkedList ts) throws Exception {
        enqueueTasks(ts, isFromDB);
    }

    public void reset() {
        // reset does nothing until init has published the singleton.
        if (INSTANCE == null) {
            return;
        }
        Logger2.info(TAG, "重置预加载任务。");
        // Clearing is queued on the scheduler rather than done here, so it runs in order with the
        // drains on that thread.
        scheduler.scheduleDirect(() -> {
            clearList(pendingTasks);
            clearList(priorityPeerIds);
            clearList(failedTasks);
            clearList(completedTasks);
        });
        // Slots held by loads still running are returned when those loads finish.
        if (subscription != null && !subscription.isDisposed()) {
            Logger2.info(TAG, "停止之前的预加载任务。");
            // This stops only the chain from the previous preloadDialogs call; if that chain had
            // already handed its list to enqueueTasks, that separate chain still runs.
            subscription.dispose();
        }
    }

    private void enqueueTasks(LinkedList<PreloadTask> ts, boolean isFromDB) {
        Maybe.just(1)
                .observeOn(scheduler)
                .doOnSuccess((Consumer<Integer>) (i)->setPendingTasks(ts, isFromDB, i))
                .subscribe();
    }

    /**
     * Replaces the queue with the built list rather than merging into it.
     */
    private void setPendingTasks(LinkedList ts, boolean isFromDB, Integer it) throws Exception {
        pendingTasks = ts;
        drain(isFromDB);
    }

    public void preloadPeer(Peer peer, long accessHash) {
        Maybe.just(1)
                .observeOn(scheduler)
                .doOnSuccess((Consumer<Integer>) (i)->enqueuePriorityPeer(peer, i))
                .subscribe();
    }

    /**
     * Only records the peer id. It takes effect only if a matching task is already pending;
     * otherwise nextTask discards it.
     */
    private void enqueuePriorityPeer(Peer peer, Integer it) throws Exception {
        int peerId = peer.getPeerId();
        priorityPeerIds.add(0, peerId);
        drain(false);
    }

    public void enqueuePeer(Peer peer, long accessHash) {
        Maybe.just(1)
                .observeOn(scheduler)
                .doOnSuccess((Consumer<Integer>) (i)->addPeerTask(peer, accessHash, i))
                .subscribe();
    }

    /**
     * Adds a task at the queue head unless a task for this peer is pending or completed. The id is
     * then pushed as priority either way, so an existing pending task for the peer is pulled
     * forward.
     */
    private void addPeerTask(Peer peer, long accessHash, Integer it) throws Exception {
        int peerId = peer.getPeerId();
        if (!isPending(peerId) && !isCompleted(peerId)) {
            PreloadTask task = new PreloadTask(loader, peer, accessHash, Long.MAX_VALUE);
            pendingTasks.add(0, task);
        }
        priorityPeerIds.add(0, peer.getPeerId());
        drain(false);
    }

    /**
     * Starts tasks until no slot is left or nothing is queued. Example with five tasks: the first
     * drain starts three and leaves zero slots. Each finish returns one slot and starts the next
     * task. After the fifth finishes, the count is back at 3 with nothing queued, which logs
     * completion.
     */
    private void drain(boolean isFromDB) {
        while (pendingSlots > 0) {
            PreloadTask task = nextTask();
            if (task == PreloadTask.EMPTY) {
                // A count of 3 means no load is running, so the queue is finished;
                // onPreloadComplete is called only when the run is not from the database.
                if (pendingSlots == 3) {
                    Logger2.info(TAG, "预加载消息完成。");
                    if (!isFromDB) {
                        loader.onPreloadComplete();
                    }
                }
                break;
            }
            // The slot is taken before the load is scheduled and is given back in onSlotReleased.
            pendingSlots--;
            executeTask(task, isFromDB);
        }
    }

    private void executeTask(PreloadTask task, boolean isFromDB) {
        // runTask is called on the scheduler; both the success and the error callback lead to
        // onSlotReleased.
        Maybe.just(1)
                .observeOn(scheduler)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<Integer, MaybeSource>) (i)->runTask(task, isFromDB, i))
                .subscribe((Consumer<List>) (ms)->onTaskSuccess(task, isFromDB, ms), (Consumer<Throwable>) (e)->onTaskError(task, isFromDB, e));
    }

    private static MaybeSource runTask(PreloadTask task, boolean isFromDB, Integer it) throws Exception {
        Logger2.info(TAG, "执行预加载任务， peerId " + task.getPeerId());
        // isFromDB is inverted into load's flag, so a database run calls preloadHistory and other
        // runs call loadMessageHistoryFromRpc.
        return task.load(!isFromDB);
    }

    private void onTaskSuccess(PreloadTask task, boolean isFromDB, List ms) throws Exception {
        onTaskLoaded(task, ms, isFromDB);
    }

    private void onTaskError(PreloadTask task, boolean isFromDB, Throwable e) throws Exception {
        onTaskFailed(task, isFromDB);
    }

    private void onTaskLoaded(PreloadTask task, List<Message> msg, boolean isFromDB) {
        Logger2.info(TAG, "预加载执行完成 peerId = " + task.getPeerId());
        completedTasks.add(task);
        PreloadResult preloadResult = PreloadResult.success(task, msg);
        resultSubject.onNext(preloadResult);
        onSlotReleased(isFromDB);
    }

    private void onTaskFailed(PreloadTask task, boolean isFromDB) {
        Logger2.info(TAG, "execute failed load peer id " + task.getPeerId());
        // A failed task that is not the excluded peer goes to the tail once, so it is retried
        // after the rest. A second failure is still reported but not requeued, because failedTasks
        // already holds the task. Failures here always carry code 1.
        if (task.getPeerId() != excludedPeerId) {
            if (!failedTasks.contains(task)){
                Logger2.info(TAG, "execute failed ,add to failureList and preTask end" + task.getPeerId());
                failedTasks.add(task);
                pendingTasks.addLast(task);
            }
        }
        PreloadResult result = PreloadResult.failure(task, 1);
        resultSubject.onNext(result);
        onSlotReleased(isFromDB);
    }

    private void onSlotReleased(boolean isFromDB) {
        pendingSlots++;
        drain(isFromDB);
    }

    /**
     * Pops one priority id per call. If a pending task matches that id, that task is taken;
     * otherwise the id is dropped and the queue head is used. Returns EMPTY, which callers compare
     * by identity, when nothing is pending.
     */
    private PreloadTask nextTask() {
        PreloadTask nextTask = PreloadTask.EMPTY;
        if (priorityPeerIds.size() > 0) {
            int nextPeerId = priorityPeerIds.get(0);
            priorityPeerIds.remove(0);
            nextTask = findPriorityTask(nextPeerId);
        }
        if (nextTask != PreloadTask.EMPTY) {
            pendingTasks.remove(nextTask);
            return nextTask;
        }
        if (pendingTasks.size() > 0) {
            try {
                nextTask = pendingTasks.getFirst();
            } catch (NoSuchElementException e) {
                Logger2.info(TAG, "find in preTask error " + e.getMessage());
            }
        }
        if (nextTask != PreloadTask.EMPTY) {
            pendingTasks.remove(nextTask);
        }
        return nextTask;
    }

    public void setExcludedPeerId(int excludedPeerId) {
        this.excludedPeerId = excludedPeerId;
    }

    /**
     * Returns the first pending task with this peer id, or EMPTY; feedback tasks report peer id 0.
     */
    private PreloadTask findPriorityTask(int peerId) {
        for (PreloadTask task : pendingTasks) {
            if (task.getPeerId() == peerId) {
                return task;
            }
        }
        return PreloadTask.EMPTY;
    }

    private boolean isCompleted(int peerId) {
        for (PreloadTask task : completedTasks) {
            if (task.getPeerId() == peerId) {
                return true;
            }
        }
        return false;
    }

    private boolean isPending(int peerId) {
        for (PreloadTask task : pendingTasks) {
            if (task.getPeerId() == peerId) {
                return true;
            }
        }
        return false;
    }

    private void clearList(List list) {
        if (UserPeerUtils.isListEmpty(list)) {
            return;
        }
        list.clear();
    }
}
