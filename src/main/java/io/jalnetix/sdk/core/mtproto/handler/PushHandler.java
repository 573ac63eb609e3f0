/*
 * Turns server push frames into ordered update streams and keeps the local sequence position in
 * step with the server. Pushes arrive from IoHandler, and sequenced ones are applied only when
 * their seq is exactly one above sortedMaxSeq; otherwise they wait in a seq-keyed cache while a
 * two-second timer or an immediate disconnect forces a resync. A resync started by startSyncState
 * asks the server for its seq, then either pages through differences with getDiff or takes a fresh
 * state with getState. It ends in afterSyncState, which resets sortedMaxSeq and drains the cache.
 * Results go out on RxJava subjects, and the persisted seqAndState only moves forward through
 * setSeqAndState, which applying an update does not call.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.DiffUpdate;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.SyncStateNotification;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.core.mtproto.data.WeakUpdateMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoPush;
import io.jalnetix.sdk.core.mtproto.entity.ProtoSerializer;
import io.jalnetix.sdk.core.mtproto.entity.rpc.Push;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUpdateContainer;
import io.jalnetix.sdk.data.ApiUpdateOptimization;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.base.CombinedUpdate;
import io.jalnetix.sdk.data.base.FatSeqUpdate;
import io.jalnetix.sdk.data.base.SeqUpdate;
import io.jalnetix.sdk.data.base.SeqUpdateTooLong;
import io.jalnetix.sdk.data.base.WeakFatUpdate;
import io.jalnetix.sdk.data.base.WeakUpdate;
import io.jalnetix.sdk.data.parser.UpdatesParser;
import io.jalnetix.sdk.data.rpc.RequestGetDifference;
import io.jalnetix.sdk.data.rpc.RequestGetState;
import io.jalnetix.sdk.data.rpc.RequestGetUserSeq;
import io.jalnetix.sdk.data.rpc.ResponseGetDifference;
import io.jalnetix.sdk.data.rpc.ResponseGetUserSeq;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Completable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Singleton reached through getInstance. init must run before pushes are received or a sync
 * starts, because it wires the subscriptions and looks up the RPC handler that every request uses.
 */
public class PushHandler extends MTProtoHandler {

  private static final String LOG_TAG = PushHandler.class.getSimpleName();

  private static final PushHandler instance = new PushHandler();

  /**
   * Guards setSeqAndState and afterSyncState. Java locks are reentrant, so afterSyncState can
   * drain the cache through handleSeqUpdateMessage, which calls afterSyncState again while the
   * lock is held.
   */
  private static final Object LOCK = new Object();

  /**
   * Optimizations sent with normal difference and state requests; the list is unmodifiable, so
   * callers can read it but not change it.
   */
  public static final List<ApiUpdateOptimization> API_UPDATE_OPTIMIZATIONS;

  /**
   * The same flags as API_UPDATE_OPTIMIZATIONS plus STRIP_MESSAGES, used by getDiff when the gap
   * exceeds stripMessageUpdateLimit.
   */
  private static final List<ApiUpdateOptimization> STRIP_MESSAGES_UPDATE_OPTIMIZATIONS;

  static {
    List<ApiUpdateOptimization> apiUpdateOptimizationTemp = new ArrayList<>();
    apiUpdateOptimizationTemp.add(ApiUpdateOptimization.STRIP_ENTITIES);
    apiUpdateOptimizationTemp.add(ApiUpdateOptimization.STRIP_COUNTERS);
    apiUpdateOptimizationTemp.add(ApiUpdateOptimization.COMPACT_USERS);
    apiUpdateOptimizationTemp.add(ApiUpdateOptimization.GROUPS_V2);
    API_UPDATE_OPTIMIZATIONS = Collections.unmodifiableList(apiUpdateOptimizationTemp);

    List<ApiUpdateOptimization> stripMessageUpdateOptimizationTemp = new ArrayList<>();
    stripMessageUpdateOptimizationTemp.add(ApiUpdateOptimization.STRIP_ENTITIES);
    stripMessageUpdateOptimizationTemp.add(ApiUpdateOptimization.STRIP_COUNTERS);
    stripMessageUpdateOptimizationTemp.add(ApiUpdateOptimization.COMPACT_USERS);
    stripMessageUpdateOptimizationTemp.add(ApiUpdateOptimization.STRIP_MESSAGES);
    stripMessageUpdateOptimizationTemp.add(ApiUpdateOptimization.GROUPS_V2);
    STRIP_MESSAGES_UPDATE_OPTIMIZATIONS =
        Collections.unmodifiableList(stripMessageUpdateOptimizationTemp);
  }

  public static PushHandler getInstance() {
    return instance;
  }

  private IoHandler ioHandler;

  private RpcHandler rpcHandler;

  /**
   * Last position accepted through setSeqAndState, NULL until one is set or after reset. Pushes at
   * or below its seq are dropped, and getDiff starts from it.
   */
  private volatile SeqAndState seqAndState = SeqAndState.NULL;

  /**
   * Resume point between pages of a difference: set from a response with needMore and cleared to
   * NULL by afterSyncState. While it is NULL, getDiff starts from seqAndState.
   */
  private SeqAndState diffTempSeqAndState = SeqAndState.NULL;

  /**
   * Gap size above which getDiff asks the server to strip message updates; a gap of exactly 800
   * still uses the normal flags.
   */
  private int stripMessageUpdateLimit = 800;

  private UpdatesParser updatesParser = new UpdatesParser();

  /**
   * Behavior subject, so a late subscriber first receives the latest accepted position.
   */
  private Subject<SeqAndState> seqAndStateSubject =
      BehaviorSubject.create();

  /**
   * Emits each sequenced update applied in order, together with the seq and state it carries.
   */
  private Subject<UpdateAndSeqAndState> updateSubject =
      PublishSubject.create();

  /**
   * Emits one DiffUpdate per page of a difference response, including pages that still need more.
   */
  private Subject<DiffUpdate> diffUpdateSubject = PublishSubject.create();

  private Subject<WeakUpdateMessage> weakUpdateMessageSubject =
      PublishSubject.create();

  /**
   * Behavior subject; resetNotAll reads its latest value to see whether a sync was left in START.
   */
  private Subject<SyncStateNotification> syncStateNotificationSubject =
      BehaviorSubject.create();

  /**
   * Drives the next step of a sync: the subscription made in init runs getDiff for a value of zero
   * or more and getState for a negative one.
   */
  private Subject<Integer> diffLengthSubject =
      PublishSubject.create();

  /**
   * Carries a description each time a seq gap leads to a disconnect.
   */
  private Subject<String> offsetSeqSubject =
      PublishSubject.create();

  /**
   * Cold two-second timer; each subscription in startWaitingSeqTimer starts a fresh countdown.
   */
  private Completable             timeoutCompletable =
      Completable.timer(2L, TimeUnit.SECONDS);

  /**
   * Holds pushes that arrived out of order or during a sync, keyed by seq and sorted so the
   * smallest is taken first. A second push with the same seq replaces the first.
   */
  private TreeMap<Integer, SeqUpdateMessage> seqUpdateCacheMap = new TreeMap<>();

  /**
   * Set to the persisted seq when a sync starts, to -1 when the cache is cleared, and to the last
   * applied seq by afterSyncState. A push is applied only when its seq equals this value plus one.
   */
  private volatile int sortedMaxSeq; // 实际本地排好序的最大值

  /**
   * Start time in milliseconds, used only to log how long a sync took.
   */
  private long startSyncTime;

  /**
   * Subscription of the RPC in flight for a sync. While it is non-null, pushes go to the cache and
   * startSyncState returns early.
   */
  private volatile Disposable syncStateDisposable;

  /**
   * Pending gap timer; at most one is started. After it fires, the field stays set until
   * stopWaitingSeqTimer clears it.
   */
  private Disposable             waitingSeqTimer;

  private PushHandler() {
    Logger2.info(LOG_TAG, "初始化成功");
  }

  public Subject<SeqAndState> getSeqAndState() {
    return seqAndStateSubject;
  }

  public int getPersistenceSeq() {
    return seqAndState.getSeq();
  }

  /**
   * Only moves the position forward. Null resets it to NULL, and any other value whose seq is not
   * above the current one is ignored unless it is the NULL sentinel. With a current seq of 10, a
   * value with seq 10 is dropped and one with seq 11 is stored and emitted.
   */
  public void setSeqAndState(SeqAndState seqAndState) {
    synchronized (LOCK) {
      if (seqAndState == null) {
        this.seqAndState = SeqAndState.NULL;
      } else {
        if (seqAndState.getSeq() <= this.seqAndState.getSeq() && seqAndState != SeqAndState.NULL) {
          return;
        }
        this.seqAndState = seqAndState;
      }
      Logger2.info(LOG_TAG,
          "setSeqAndState: " + this.seqAndState.getSeq() + ", Thread = " + Thread.currentThread());
      // Emitted inside the lock, so observers see positions in the order they were stored.
      seqAndStateSubject.onNext(this.seqAndState);
    }
  }

  private void setDiffTempSeqAndState(SeqAndState diffTempSeqAndState) {
    this.diffTempSeqAndState = diffTempSeqAndState;
  }

  public Subject<SyncStateNotification> getSyncStateNotification() {
    return syncStateNotificationSubject;
  }

  public Subject<Integer> getDiffLengthSubject() {
    return diffLengthSubject;
  }

  public Subject<String> getOffsetSeqSubject() {
    return offsetSeqSubject;
  }

  public Subject<UpdateAndSeqAndState> getUpdates() {
    return updateSubject;
  }

  public Subject<DiffUpdate> getDiffUpdates() {
    return diffUpdateSubject;
  }

  public Subject<WeakUpdateMessage> getWeakUpdateMessage() {
    return weakUpdateMessageSubject;
  }

  @Override
  public void init() {
    // Repeat calls return here, so the subscriptions below are made only once.
    if (ioHandler != null) {
      return;
    }

    ioHandler = IoHandler.getInstance();
    rpcHandler = RpcHandler.getInstance();

    // Only ProtoPush frames reach handlePush; other received messages are ignored here.
    ioHandler.getReceivedProtoMessage()
        .filter(protoMessage -> protoMessage.getProtoStruct() instanceof ProtoPush)
        .subscribe(this::handlePush);

    // Losing the auth key clears everything, including the persisted position.
    AuthKeyHandler.getInstance().getAuthKey().subscribe(authKey -> {
      if (authKey == AuthKey.NULL) {
        reset();
      }
    });

    // A session id of zero drops the cache, the timer and any running sync but keeps the persisted
    // position, so the next sync can continue from it.
    SessionHandler.getInstance().getSessionId().subscribe(sessionId -> {
      if (sessionId == 0L) {
        resetNotAll();
      }
    });

    // getUserSeq feeds this subject with remote minus local seq, or zero on error. A negative gap
    // means the local seq is ahead of the server's, so a fresh state is fetched instead of a
    // difference.
    diffLengthSubject.subscribe(
        diffLength -> {
          if (diffLength >= 0) {
            getDiff(diffLength);
          } else {
            getState();
          }
        }
    );
  }

  @Override
  public void reset() {
    // Clears the sync state first, then sets the position back to NULL; the null branch of
    // setSeqAndState emits even when the position was already NULL.
    resetNotAll();
    setSeqAndState(null);
  }

  /**
   * Clears only the transient sync state: the running RPC, the cache together with sortedMaxSeq,
   * and the gap timer.
   */
  private void resetNotAll() {
    // 停止正在进行的数据同步
    stopSyncState();

    // 清空缓存
    clearSeqUpdateMessageCache();

    // 移除等待补齐序列号的timer
    stopWaitingSeqTimer();

    // blockingMostRecent yields END when nothing has been emitted yet. Only a sync left in START
    // gets a closing END, so an interrupted sync is reported as ended.
    if (syncStateNotificationSubject.blockingMostRecent(SyncStateNotification.END)
        .iterator()
        .next() == SyncStateNotification.START) {
      syncStateNotificationSubject.onNext(SyncStateNotification.END);
    }
  }

  /**
   * Decodes the push envelope, then decodes the inner message with RpcHandler's parser config and
   * routes it by type. A decoding failure is logged and the push is dropped.
   */
  private void handlePush(ProtoMessage message) {
    try {
      Push push = ProtoSerializer.readUpdate(((ProtoPush) message.getProtoStruct()).getPayload());
      MtprotoMessage rpcScope =
          RpcHandler.getInstance().getApiParserConfig()
              .read(push.getUpdateType(), push.getBody());
      if (rpcScope instanceof SeqUpdateTooLong) {
        Logger2.info(LOG_TAG, "SeqUpdateTooLong, 断开连接，重新同步");
        // Closing the connection is how a resync is forced here; the same call is used for large
        // seq gaps and for expired gap timers.
        MTProtoHandlerManager.getInstance().closeConnection();
      } else if (rpcScope instanceof SeqUpdate) {
        handleSeqUpdate((SeqUpdate) rpcScope);
      } else if (rpcScope instanceof FatSeqUpdate) {
        handleFatSeqUpdate((FatSeqUpdate) rpcScope);
      } else if (rpcScope instanceof CombinedUpdate) {
        Logger2.info(LOG_TAG, "CombinedUpdate 类型的 RpcScope（目前还未用到，暂无处理）：" + rpcScope);
      } else if (rpcScope instanceof WeakUpdate) {
        handleWeakUpdate((WeakUpdate) rpcScope);
      } else if (rpcScope instanceof WeakFatUpdate) {
        Logger2.info(LOG_TAG, "WeakFatUpdate 类型的 RpcScope（目前还未用到，暂无处理）：" + rpcScope);
      } else {
        Logger2.info(LOG_TAG, "暂不支持的 RpcScope：" + rpcScope);
      }
    } catch (IOException e) {
      Logger2.info(LOG_TAG, "解析 Push 消息失败", e);
    }
  }

  /**
   * A plain sequenced update is wrapped with no users or groups and then handled exactly like a
   * fat one.
   */
  private void handleSeqUpdate(SeqUpdate seqUpdate) {
    int seq = seqUpdate.getSeq();
    byte[] state = seqUpdate.getState();
    int type = seqUpdate.getUpdateHeader();
    byte[] body = seqUpdate.getUpdate();
    List<ApiUser> users = null;
    List<ApiGroup> groups = null;

    SeqUpdateMessage seqUpdateMessage =
        new SeqUpdateMessage(seq, state, type, body, users, groups);
    handleSeqUpdateMessage(seqUpdateMessage);
  }

  /**
   * Same wrapping as handleSeqUpdate, but keeps the users and groups the server sent with the
   * update.
   */
  private void handleFatSeqUpdate(FatSeqUpdate fatSeqUpdate) {
    int seq = fatSeqUpdate.getSeq();
    byte[] state = fatSeqUpdate.getState();
    int type = fatSeqUpdate.getUpdateHeader();
    byte[] body = fatSeqUpdate.getUpdate();
    List<ApiUser> users = fatSeqUpdate.getUsers();
    List<ApiGroup> groups = fatSeqUpdate.getGroups();

    SeqUpdateMessage seqUpdateMessage =
        new SeqUpdateMessage(seq, state, type, body, users, groups);
    handleSeqUpdateMessage(seqUpdateMessage);
  }

  /**
   * Applies a sequenced push when it is next in order and caches it otherwise. Stale pushes are
   * dropped, pushes that arrive during a sync wait in the cache, and a gap either disconnects at
   * once or starts the two-second timer. Example with sortedMaxSeq 20: seq 21 is applied, seq 25
   * is cached and starts a timer, and seq 35 is cached and closes the connection.
   */
  private void handleSeqUpdateMessage(SeqUpdateMessage seqUpdateMessage) {

    int seq = seqUpdateMessage.getSeq();

    // seq 不大于当前的 seq 直接抛弃
    if (seq <= seqAndState.getSeq()) {
      Logger2.warn(LOG_TAG, String.format(Locale.CHINESE,
          "忽略 SeqUpdate（序号：%d，当前序号：%d）",
          seq, seqAndState.getSeq()));
      // The push is also removed from the cache, since it may have been taken from there.
      deleteCachedSeqUpdateMessage(seqUpdateMessage);
      return;
    }

    Logger2.info(LOG_TAG, String.format(Locale.CHINESE, "接收 SeqUpdate（序号: %d）", seq));

    if (isSyncingState()) {
      Logger2.info(LOG_TAG, "正在同步状态，缓存 SeqUpdate, 序号：" + seq);
      cacheSeqUpdateMessage(seqUpdateMessage);
      return;
    } else if (seq != sortedMaxSeq + 1) {
      // 如果 seq 不连续进行缓存
      Logger2.warn(LOG_TAG, String.format(Locale.CHINESE,
          "接收到的序号不连续，需要缓存该 SeqUpdate（收到的序号：%d，上一次接收到的序号：%d），当前线程 = %s",
          seq, sortedMaxSeq, Thread.currentThread().getName()));

      // Kept in the cache in both branches below; a later afterSyncState picks it up once
      // sortedMaxSeq reaches seq - 1.
      cacheSeqUpdateMessage(seqUpdateMessage);
      // 如果 seq 两次相差过大，则直接断开连接
      if (seq - sortedMaxSeq > 10) {

        // A gap above 10 is not waited for. For example, sortedMaxSeq 20 and seq 31 give a gap of
        // 11, so the connection closes now.
        String desp = String.format(Locale.CHINESE, "接收到的序号偏差大于 10,此次接收到的序号：%d，"
                + "上一次接收到的序号：%d，当前本地记录的序号：%d），当前线程 = %s", seq,
            sortedMaxSeq,
            seqAndState.getSeq(),
            Thread.currentThread().getName());
        Logger2.warn(LOG_TAG, desp);
        MTProtoHandlerManager.getInstance().closeConnection();

        // 设置 seq 不连续
        offsetSeqSubject.onNext(desp);
      } else {
        // 如果 seq 两次相差不大则延迟 2s 进行连接重置
        Logger2.warn(LOG_TAG, "接收到的序号偏差小于等于 10，"
            + "启动等待计时器，2s后没有补齐将断开连接，重新同步");
        // Only the seq of the push that starts the timer is captured; later gaps while it runs
        // only log.
        startWaitingSeqTimer(seq);
      }
      return;
    }

    // The push is applied from here on, so it leaves the cache before parsing, and a parse failure
    // still advances the order below.
    deleteCachedSeqUpdateMessage(seqUpdateMessage);

    // Stays null when the body cannot be parsed; in that case nothing is emitted for this seq.
    MtprotoUpdate update = null;
    try {
      update = updatesParser.read(seqUpdateMessage.getType(), seqUpdateMessage.getBody());
      Logger2.info(LOG_TAG,
          String.format("解析 Update:（type：%s, seq = %s）", update.getClass().getName(),
              seqUpdateMessage.seq));
    } catch (IOException e) {
      Logger2.error(LOG_TAG,
          String.format(Locale.CHINESE, "解析 Update 失败（type：%d）", seqUpdateMessage.getType()));
    }

    if (update != null) {
      SeqAndState seqAndState =
          new SeqAndState(seq, seqUpdateMessage.getState());
      updateSubject.onNext(new UpdateAndSeqAndState(seqAndState, update));
    }

    // Advances sortedMaxSeq to this seq and tries the next cached push, which chains through a run
    // of consecutive cached seqs.
    afterSyncState(seq, seqUpdateMessage.getState());
  }

  /**
   * Weak updates carry no seq. Each one is parsed and emitted at once with its date, with no
   * ordering, caching or change of position.
   */
  private void handleWeakUpdate(WeakUpdate weakUpdate) {
    MtprotoUpdate update;
    try {
      update = updatesParser.read(weakUpdate.getUpdateHeader(), weakUpdate.getUpdate());
      Logger2.info(LOG_TAG, String.format("Weak Update:（type：%s）", update.getClass().getName()));
    } catch (IOException e) {
      Logger2.error(LOG_TAG,
          String.format("解析 WeakUpdate 失败（type：%d）", weakUpdate.getUpdateHeader()));
      // A parse failure drops the weak update without emitting anything.
      return;
    }
    WeakUpdateMessage weakUpdateMessage = new WeakUpdateMessage(update, weakUpdate.getDate());
    weakUpdateMessageSubject.onNext(weakUpdateMessage);
  }

  private void cacheSeqUpdateMessage(SeqUpdateMessage seqUpdateMessage) {
    int seq = seqUpdateMessage.getSeq();
    // put replaces an entry with the same seq, so a repeated push is kept only once.
    seqUpdateCacheMap.put(seq, seqUpdateMessage);
  }

  /**
   * Removes every cached seq up to and including seq. With a cache of {5, 7, 9} and seq 7, only 9
   * remains.
   */
  private void clearCachedSeqUpdateMessageRelativelySmall(int seq) {
    seqUpdateCacheMap.headMap(seq, true).clear();
  }

  private void deleteCachedSeqUpdateMessage(SeqUpdateMessage seqUpdateMessage) {
    seqUpdateCacheMap.remove(seqUpdateMessage.getSeq());
  }

  private int getSeqUpdateCacheMapSize() {
    return seqUpdateCacheMap.size();
  }

  /**
   * Passes only the smallest cached push back to handleSeqUpdateMessage. If that push is next in
   * order, its own afterSyncState call moves on to the following one.
   */
  private void handleCachedSeqUpdateMessages() {
    // 读取并处理缓存消息
    if (getSeqUpdateCacheMapSize() == 0) {
      return;
    }

    // 处理序号最小的缓存消息
    handleSeqUpdateMessage(seqUpdateCacheMap.firstEntry().getValue());
  }

  /**
   * -1 marks that no ordered position is known until startSyncState or afterSyncState sets one.
   */
  private void clearSeqUpdateMessageCache() {
    seqUpdateCacheMap.clear();
    // 断开重新重置该 max 值
    sortedMaxSeq = -1;
    Logger2.info(LOG_TAG, "重置接收到的且已排好序的最大的 max 值, 当前线程 = " + Thread.currentThread().getName());
  }

  /**
   * Starts the two-second countdown for a small gap unless one is already pending. If the gap is
   * not filled in time, the timer reports on offsetSeqSubject and closes the connection.
   */
  private void startWaitingSeqTimer(int seq) {
    if (waitingSeqTimer == null) {
      waitingSeqTimer = timeoutCompletable.subscribe(() -> {
        String desp = String.format(Locale.CHINESE, "接收到的序号偏差小于等于 10,2s内未补齐，执行断开连接重新同步，接收到的序号：%d，"
                + "上一次接收到的序号：%d，当前本地记录的序号：%d），当前线程 = %s", seq, sortedMaxSeq,
            seqAndState.getSeq(), Thread.currentThread().getName());
        Logger2.error(LOG_TAG, desp);
        offsetSeqSubject.onNext(desp);
        MTProtoHandlerManager.getInstance().closeConnection();
      });
    } else {
      Logger2.warn(LOG_TAG, "seq 不连续触发断开连接，重新同步的计时器已经开启，无需重复开启, 接收到的序号：" + seq);
    }
  }

  /**
   * Called when the order catches up or on reset; disposing cancels a countdown that has not fired
   * yet.
   */
  private void stopWaitingSeqTimer() {
    if (waitingSeqTimer != null) {
      waitingSeqTimer.dispose();
      waitingSeqTimer = null;
      Logger2.error(LOG_TAG, "取消 seq 不连续持续2s不不齐时触发重新同步的计时器");
    }
  }

  /**
   * A value of -1 keeps the current limit; any other value, including zero or a negative number,
   * replaces it.
   */
  public void setStripMessageUpdateLimit(int stripMessageUpdateLimit) {
    stripMessageUpdateLimit =
        stripMessageUpdateLimit == -1 ? this.stripMessageUpdateLimit : stripMessageUpdateLimit;
    this.stripMessageUpdateLimit = stripMessageUpdateLimit;
  }

  /**
   * Entry point of a sync, ignored while one is running. With a known position it first asks for
   * the server's seq; otherwise it fetches a fresh state.
   */
  public void startSyncState() {
    if (isSyncingState()) {
      return;
    }

    startSyncTime = System.currentTimeMillis();

    // Ordering restarts from the persisted position rather than from the last push applied.
    sortedMaxSeq = seqAndState.getSeq();
    Logger2.debug(LOG_TAG, "同步开始，初始化该次的 sortedMaxSeq = " + sortedMaxSeq);

    // A seq of zero or less is treated as having no usable position.
    if (seqAndState.getSeq() > 0) {
      getUserSeq();
    } else {
      getState();
    }
  }

  /**
   * Emits START, then turns the server's seq into a gap length for diffLengthSubject. The gap is
   * computed against the persisted seq at the moment the response arrives.
   */
  private void getUserSeq() {
    Logger2.debug(LOG_TAG, "获取服务端的 seq 序号");
    syncStateNotificationSubject.onNext(SyncStateNotification.START);
    syncStateDisposable =
        rpcHandler.sendRequest(new RequestGetUserSeq())
            .subscribe((Consumer<ResponseGetUserSeq>) response -> {
                  int diffLength;
                  int remoteSeq = response.getSeq();
                  Logger2.debug(LOG_TAG, String.format("获取到服务端的 seq 状态（序号：%d），当前本地 seq 状态（序号：%d）",
                      remoteSeq, seqAndState.getSeq()));

                  // Example: a remote seq of 1000 and a local seq of 100 give 900, which getDiff
                  // then compares with stripMessageUpdateLimit.
                  diffLength = remoteSeq - seqAndState.getSeq();
                  diffLengthSubject.onNext(diffLength);
                },
                (Consumer<Throwable>) throwable -> {
                  Logger2.warn(LOG_TAG, "获取服务端seq状态失败", throwable);
                  // On failure a gap of zero is sent, so getDiff still runs with the normal flags.
                  diffLengthSubject.onNext(0);
                }
            );
  }

  /**
   * Requests one page of difference, starting from the persisted position or from the previous
   * page's resume point. Pages repeat while the server reports that more is needed, all with the
   * gap length from getUserSeq, and the last page ends the sync through afterSyncState.
   */
  private void getDiff(int diffLength) {
    SeqAndState currentSeqAndState = seqAndState;
    if (diffTempSeqAndState != SeqAndState.NULL) {
      currentSeqAndState = diffTempSeqAndState;
    }
    RequestGetDifference requestGetDifference;
    // Example: a gap of 900 with the default limit of 800 takes this branch and asks the server to
    // strip message updates.
    if (diffLength > stripMessageUpdateLimit) {
      Logger2.debug(LOG_TAG,
          String.format(Locale.CHINESE,
              "获取状态差异 RequestGetDifference, diff长度为 %d, 大于%d 忽略消息相关update。", diffLength,
              stripMessageUpdateLimit));
      requestGetDifference =
          new RequestGetDifference(currentSeqAndState.getSeq(), currentSeqAndState.getState(),
              STRIP_MESSAGES_UPDATE_OPTIMIZATIONS);
    } else {
      Logger2.debug(LOG_TAG,
          String.format(Locale.CHINESE, "获取状态差异 RequestGetDifference, diff长度为 %d, "
              + "小于%d。走正常获取差异逻辑。", diffLength, stripMessageUpdateLimit));
      requestGetDifference =
          new RequestGetDifference(currentSeqAndState.getSeq(), currentSeqAndState.getState(),
              API_UPDATE_OPTIMIZATIONS);
    }
    // Replacing the disposable keeps isSyncingState true across pages.
    syncStateDisposable =
        rpcHandler.sendRequest(requestGetDifference)
            .subscribe((Consumer<ResponseGetDifference>) response -> {
                  Logger2.debug(LOG_TAG,
                      String.format("接收状态差异（序号：%d，userRefs：%d, "
                              + "groupRefs: %d）", response.getSeq(),
                          response.getUsersRefs() == null ? 0 : response.getUsersRefs().size(),
                          response.getGroupsRefs() == null ? 0 : response.getGroupsRefs().size()));

                  // Updates that fail to parse are logged and left out; the page is still emitted
                  // with the rest.
                  List<MtprotoUpdate> mtprotoUpdates = new ArrayList<>();
                  for (ApiUpdateContainer updateContainer : response.getUpdates()) {
                    try {
                      MtprotoUpdate update =
                          updatesParser.read(updateContainer.getUpdateHeader(),
                              updateContainer.getUpdate());

                      mtprotoUpdates.add(update);
                    } catch (IOException e) {
                      Logger2.warn(LOG_TAG, "从获取到的状态差异解析 Update 时出现错误。", e);
                    }
                  }

                  DiffUpdate diffUpdate =
                      new DiffUpdate(mtprotoUpdates, response.getSeq(),
                          response.getState(), response.needMore());

                  diffUpdateSubject.onNext(diffUpdate);
                  Logger2.debug(LOG_TAG,
                      String.format("getDiff 获取成功，发送 DiffUpdate 数据，"
                          + "此次 seq = %d", response.getSeq()));

                  // The next request starts from this page's seq and state through
                  // diffTempSeqAndState.
                  if (response.needMore()) {
                    SeqAndState tempSeqAndState =
                        new SeqAndState(response.getSeq(), response.getState());
                    setDiffTempSeqAndState(tempSeqAndState);
                    getDiff(diffLength);
                  } else {
                    syncStateNotificationSubject.onNext(SyncStateNotification.SUCCESS);
                    Logger2.debug(LOG_TAG,
                        "同步完成，执行 getDiff 方式，将 getDiff 过程中收到的 Update 缓存中小于 diff seq 的 update 清除");
                    // Cached pushes at or below the final seq are removed, so afterSyncState
                    // drains only later ones.
                    clearCachedSeqUpdateMessageRelativelySmall(response.getSeq());
                    afterSyncState(response.getSeq(), response.getState());
                    Logger2.debug(LOG_TAG, String.format("同步完成，执行 getDiff 方式，总耗时（ms）%d",
                        (System.currentTimeMillis() - startSyncTime)));
                  }
                },
                (Consumer<Throwable>) throwable -> {
                  Logger2.warn(LOG_TAG, "获取状态差异失败", throwable);
                  syncStateNotificationSubject.onNext(SyncStateNotification.ERROR);
                  // Ends the sync; the cache and the resume point are left as they are.
                  stopSyncState();
                }
            );
  }

  /**
   * Fetches the server's current state when there is no usable position or the local seq is ahead.
   * The state replaces the position, and cached pushes are drained.
   */
  private void getState() {
    Logger2.debug(LOG_TAG, "获取初始状态 RequestGetState");
    syncStateNotificationSubject.onNext(SyncStateNotification.START);
    syncStateDisposable =
        rpcHandler.sendRequest(new RequestGetState(
            API_UPDATE_OPTIMIZATIONS))
            .subscribe((Consumer<ResponseSeq>) responseSeq -> {
              Logger2.info(LOG_TAG,
                  String.format("接收初始状态（序号：%d）", responseSeq.getSeq()));

              // A state carries no updates: cached pushes at or below its seq were never applied,
              // so the cache is drained from its first push (above the saved seq), not dropped.
              int drainFrom = responseSeq.getSeq();
              if (getSeqUpdateCacheMapSize() > 0 && seqUpdateCacheMap.firstKey() <= drainFrom) {
                // Example: saved seq 0, state seq 50 and a cache of {48, 49, 51}. drainFrom
                // becomes 47, so 48 and 49 are applied in order while 51 waits for 50. max keeps
                // drainFrom from falling below the saved seq.
                drainFrom = Math.max(seqUpdateCacheMap.firstKey() - 1, seqAndState.getSeq());
              }
              afterSyncState(drainFrom, responseSeq.getState());

              // Stored after draining; setting it first would make the cached pushes at or below
              // the new seq be dropped as stale.
              setSeqAndState(new SeqAndState(responseSeq.getSeq(), responseSeq.getState()));
              syncStateNotificationSubject.onNext(SyncStateNotification.SUCCESS);
              Logger2.info(LOG_TAG, String.format("同步完成，执行 getState 方式，总耗时（ms）%d",
                  (System.currentTimeMillis() - startSyncTime)));
            }, (Consumer<Throwable>) throwable -> {
              Logger2.warn(LOG_TAG, "获取初始状态失败", throwable);
              syncStateNotificationSubject.onNext(SyncStateNotification.ERROR);
              stopSyncState();
            });
  }

  /**
   * Disposing cancels the RPC in flight, and clearing the field is what makes isSyncingState
   * false.
   */
  private void stopSyncState() {
    if (syncStateDisposable != null) {
      syncStateDisposable.dispose();
      syncStateDisposable = null;
    }
  }

  private boolean isSyncingState() {
    return syncStateDisposable != null;
  }

  /**
   * 同步完成之后需要执行的相关逻辑
   */
  private void afterSyncState(int seq, byte[] state) {
    // Called when a sync ends and after each in-order push. A seq below the persisted one only
    // updates sortedMaxSeq. Otherwise the timer stops, the diff resume point clears, the sync ends
    // and the cache is drained.
    synchronized (LOCK) {
      // 缓存中在同步完最新数据之后最大的 seq
      sortedMaxSeq = seq;
      Logger2.info(LOG_TAG, "同步完成，设置 sortedMaxSeq 值：" + sortedMaxSeq + " 当前线程 = " + Thread
          .currentThread()
          .getName());
      // 如果此时计算得出的最大值小于当前记录的 seq 值，则忽略
      if (seq < this.seqAndState.getSeq()) {
        return;
        // 如果大于等于当前记录的 seq，则清空该等待计时器
      } else {
        // Reaching this seq means the order has caught up, so the pending gap timer is cancelled.
        stopWaitingSeqTimer();
      }

      setDiffTempSeqAndState(SeqAndState.NULL);

      // The sync ends before draining, so cached pushes are applied instead of being cached again
      // by the isSyncingState check.
      stopSyncState();

      // 计算得出的 seq 不小于当前 seq，则处理缓存的消息
      handleCachedSeqUpdateMessages();
    }
  }

  /**
   * Holds one sequenced push, with the seq and state it moves the position to, while it waits in
   * the cache or is being applied.
   */
  private static class SeqUpdateMessage {

    private int seq;
    private byte[] state;
    private int type;
    private byte[] body;
    private List<ApiUser> users;
    private List<ApiGroup> groups;

    SeqUpdateMessage(int seq, byte[] state, int type, byte[] body,
        List<ApiUser> users,
        List<ApiGroup> groups) {
      this.seq = seq;
      this.state = state;
      this.type = type;
      this.body = body;
      this.users = users;
      this.groups = groups;
    }

    int getSeq() {
      return seq;
    }

    byte[] getState() {
      return state;
    }

    int getType() {
      return type;
    }

    byte[] getBody() {
      return body;
    }

    List<ApiUser> getUsers() {
      return users;
    }

    List<ApiGroup> getGroups() {
      return groups;
    }

    /**
     * Equality and the hash use only seq and type; state, body, users and groups are ignored.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      SeqUpdateMessage that = (SeqUpdateMessage) o;
      return seq == that.seq &&
          type == that.type;
    }

    @Override
    public int hashCode() {
      return Objects.hash(seq, type);
    }
  }
}
