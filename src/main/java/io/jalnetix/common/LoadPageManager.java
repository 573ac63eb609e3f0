/*
 * Loads a paged list of T through caller-supplied Maybe sources: forward pages, backward (history)
 * pages, or both in one call. After the first page and after every non-empty backward or
 * both-direction page, it takes a time and rid cursor from the returned list and may start another
 * backward load at once, repeating until enough items have arrived. The instance fields shared by
 * all load methods (busy flags, item and auto-load counters, the cursor) decide whether a call
 * runs and where the next automatic load begins. Results go to consumers installed through the
 * setters and setLoadBothRx.
 */
package io.jalnetix.common;

import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.util.Logger;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

import java.util.List;

public class LoadPageManager<T> {

  /**
   * Automatic backward loading goes on only while the running item total stays below this number.
   */
  private static final int FIRST_PAGE_SIZE = 20;
  /**
   * Upper bound on automatic backward loads in one chain before the chain stops and its counter
   * resets.
   */
  private static final int MAX_AUTO_LOAD_TIME = 5;

  private LoadForwardInterface<T> loadForwardRx;
  private LoadBackwardInterface<T> loadBackwardRx;
  private LoadBothInterface<T> loadBothRx;
  /**
   * Turns a loaded page into the time and rid passed to the next automatic backward load; when
   * null, no automatic loading happens.
   */
  private LoadHistoryTimeArgGenerator<T> loadBackwardTimeArgGenerator;
  private boolean isNeedAutoLoad = true;

  /**
   * Running total of items from the first, backward and both-direction loads; plain forward loads
   * do not add to it, and nothing in this class lowers it.
   */
  private int currentItemCount;
  /**
   * Automatic loads made in the current chain; set back to 0 only when controlLoadMore decides to
   * stop.
   */
  private int currentAutoLoadCount;
  private boolean isForwardPageLoading;
  /**
   * One busy flag shared by loadBackward and loadBoth, so a call to either is ignored while the
   * other is still running.
   */
  private boolean isBackwardPageLoading;
  /**
   * Cursor for the next automatic backward load, taken from the last non-empty page.
   */
  private long loadBackwardTime;
  private long loadBackwardRid;

  private Consumer<List<T>> onForwardPageLoadSuccess;
  private Consumer<? super Throwable> onForwardPageLoadFailed;
  private Consumer<List<T>> onBackwardPageLoadSuccess;
  private Consumer<? super Throwable> onHistoryPageLoadFailed;
  private Consumer<List<T>> onBothPageLoadSuccess;
  private Consumer<? super Throwable> onBothPageLoadFailed;
  private Action onBothPageLoadComplete;

  public LoadPageManager(LoadForwardInterface<T> loadForwardRx,
      LoadBackwardInterface<T> loadBackwardRx,
      LoadHistoryTimeArgGenerator<T> loadBackwardTimeArgGenerator) {
    this.loadForwardRx = loadForwardRx;
    this.loadBackwardRx = loadBackwardRx;
    this.loadBackwardTimeArgGenerator = loadBackwardTimeArgGenerator;

    currentItemCount = 0;
    currentAutoLoadCount = 0;
    isForwardPageLoading = false;
    isBackwardPageLoading = false;
    loadBackwardTime = 0;
    loadBackwardRid = 0;

    // Forward and backward handlers start as no-op consumers so subscribe has handlers before any
    // setter runs; the both-direction handlers stay null until setLoadBothRx, which loadBoth needs
    // anyway because it returns early without a source.
    onForwardPageLoadSuccess = io.reactivex.internal.functions.Functions.emptyConsumer();
    onForwardPageLoadFailed = io.reactivex.internal.functions.Functions.emptyConsumer();
    onBackwardPageLoadSuccess = io.reactivex.internal.functions.Functions.emptyConsumer();
    onHistoryPageLoadFailed = io.reactivex.internal.functions.Functions.emptyConsumer();
  }

  public void loadFirst() {
    if (loadForwardRx == null) {
      return;
    }

    if (isForwardPageLoading) {
      return;
    }
    isForwardPageLoading = true;
    // The first page is requested with time 0 and rid 0; doFinally clears the busy flag after
    // success, error, empty completion or disposal.
    loadForwardRx.loadForward(0, 0)
        .doOnSuccess(list -> {
          currentItemCount += list.size();
          // An empty first page or a missing generator leaves the cursor unchanged and starts no
          // automatic loading.
          if (loadBackwardTimeArgGenerator == null || list.size() == 0) {
            return;
          }
          loadBackwardTime = loadBackwardTimeArgGenerator.timeGenerator(list);
          loadBackwardRid = loadBackwardTimeArgGenerator.rid(list);
          // Example: an 8-item first page gives a total of 8, below 20, so a backward load starts
          // with auto count 1; if it returns 7 (total 15) another starts with count 2; a further 6
          // items make 21 and the chain stops, resetting the count.
          controlLoadMore();
        })
        .doFinally(() -> isForwardPageLoading = false)
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(onForwardPageLoadSuccess, onForwardPageLoadFailed);
  }

  public void loadForward(long time, long rid) {
    if (loadForwardRx == null) {
      return;
    }

    if (isForwardPageLoading) {
      return;
    }
    isForwardPageLoading = true;
    // Forward pages only reach the success consumer; they change neither the item total nor the
    // cursor and never trigger automatic loading.
    loadForwardRx.loadForward(time, rid)
        .doFinally(() -> isForwardPageLoading = false)
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(onForwardPageLoadSuccess, onForwardPageLoadFailed);
  }

  private void autoLoadBackward() {
    // Counted before the load begins, so the cap in isNeedAutoLoad counts loads that were started,
    // not loads that finished.
    currentAutoLoadCount++;
    loadBackward(loadBackwardTime, loadBackwardRid);
  }

  public void loadBackward(long time, long rid) {
    if (loadBackwardRx == null) {
      return;
    }
    if (isBackwardPageLoading) {
      return;
    }
    isBackwardPageLoading = true;
    // The user's success consumer runs on the UI scheduler, the bookkeeping below runs on the
    // default scheduler, and errors reach onHistoryPageLoadFailed back on the UI scheduler.
    loadBackwardRx.loadBackward(time, rid)
        .compose(CommonRxLifeCycle.schedulers())
        .observeOn(SchedulerProvider.getUiScheduler())
        .doOnSuccess(onBackwardPageLoadSuccess)
        .observeOn(SchedulerProvider.getDefaultScheduler())
        .doOnSuccess(list -> {
          // Cleared before controlLoadMore so the automatic loadBackward it may start is not
          // rejected by the busy guard.
          isBackwardPageLoading = false;
          Logger.e("加载更多数量：" + list.size());
          currentItemCount += list.size();
          if (loadBackwardTimeArgGenerator == null || list.size() == 0) {
            return;
          }
          loadBackwardTime = loadBackwardTimeArgGenerator.timeGenerator(list);
          loadBackwardRid = loadBackwardTimeArgGenerator.rid(list);
          controlLoadMore();
        })
        .doOnEvent((list, e) -> {
          // For a Maybe, the list is null both on error and on empty completion; either way no
          // doOnSuccess ran, so the busy flag is cleared here.
          if (list == null) {
            isBackwardPageLoading = false;
          }
        })
        .observeOn(SchedulerProvider.getUiScheduler())
        .subscribe(list -> {}, onHistoryPageLoadFailed);
  }

  public void loadBoth(long time, long rid) {
    if (loadBothRx == null) {
      return;
    }
    if (isBackwardPageLoading) {
      return;
    }
    // Takes the same flag as loadBackward; the bookkeeping below matches loadBackward's, but
    // without the scheduler hops.
    isBackwardPageLoading = true;
    loadBothRx.loadBoth(time, rid)
        .doOnSuccess(list -> {
          isBackwardPageLoading = false;
          currentItemCount += list.size();
          if (loadBackwardTimeArgGenerator == null || list.size() == 0) {
            return;
          }
          loadBackwardTime = loadBackwardTimeArgGenerator.timeGenerator(list);
          loadBackwardRid = loadBackwardTimeArgGenerator.rid(list);
          controlLoadMore();
        })
        .doOnEvent((list, e) -> {
          if (list == null) {
            isBackwardPageLoading = false;
          }
        })
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(onBothPageLoadSuccess, onBothPageLoadFailed, onBothPageLoadComplete);
  }

  /**
   * Either starts one more automatic backward load or ends the chain by resetting its counter to
   * 0.
   */
  private void controlLoadMore() {
    if (isNeedAutoLoad() ) {
      autoLoadBackward();
    } else {
      currentAutoLoadCount = 0;
    }
  }

  /**
   * All three must hold: the switch is on, the total is under 20 and fewer than 5 automatic loads
   * have started in this chain.
   */
  private boolean isNeedAutoLoad() {
    return isNeedAutoLoad && currentItemCount < FIRST_PAGE_SIZE
        && currentAutoLoadCount < MAX_AUTO_LOAD_TIME;
  }

  public void setLoadBothRx(
      LoadBothInterface<T> loadBothRx,
      Consumer<List<T>> onSuccess,
      Consumer<? super Throwable> onFailed,
      Action onComplete) {
    this.loadBothRx = loadBothRx;

    // Null arguments become no-op handlers so the later subscribe in loadBoth always receives
    // non-null callbacks.
    onSuccess = onSuccess == null ? io.reactivex.internal.functions.Functions.emptyConsumer() : onSuccess;
    onFailed = onFailed == null ? io.reactivex.internal.functions.Functions.emptyConsumer() : onFailed;
    onComplete = onComplete == null ? io.reactivex.internal.functions.Functions.EMPTY_ACTION : onComplete;

    onBothPageLoadSuccess = onSuccess;
    onBothPageLoadFailed = onFailed;
    onBothPageLoadComplete = onComplete;
  }

  public void setOnForwardPageLoadSuccess(Consumer<List<T>> onForwardPageLoadSuccess) {
    this.onForwardPageLoadSuccess = onForwardPageLoadSuccess;
  }

  public void setOnForwardPageLoadFailed(Consumer<? super Throwable> onForwardPageLoadFailed) {
    this.onForwardPageLoadFailed = onForwardPageLoadFailed;
  }

  public void setOnBackwardPageLoadSuccess(
      Consumer<List<T>> onBackwardPageLoadSuccess) {
    this.onBackwardPageLoadSuccess = onBackwardPageLoadSuccess;
  }

  public void setOnHistoryPageLoadFailed(Consumer<? super Throwable> onHistoryPageLoadFailed) {
    this.onHistoryPageLoadFailed = onHistoryPageLoadFailed;
  }

  public void setNeedAutoLoad(boolean needAutoLoad) {
    isNeedAutoLoad = needAutoLoad;
  }

  public interface LoadForwardInterface<T> {
    Maybe<List<T>> loadForward(long time, long rid);
  }

  public interface LoadBackwardInterface<T> {
    Maybe<List<T>> loadBackward(long time, long rid);
  }

  public interface LoadBothInterface<T> {
    Maybe<List<T>> loadBoth(long time, long rid);
  }


  /**
   * Derives the cursor from a loaded page; both methods are called only with non-empty lists.
   */
  public interface LoadHistoryTimeArgGenerator<T> {
    long timeGenerator(List<T> list);

    long rid(List<T> list);
  }

}
