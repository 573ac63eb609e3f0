/*
 * Shows the conversation list. It fills a DialogListAdapter from DialogManager, applies
 * DialogManager's change events (add, move, delete, update, resort) to it, and switches between a
 * welcome view, an empty view, a retry view and the list. A combined stream of network, connection
 * and session states drives an error banner and a loading overlay; the overlay is hidden when
 * forced, or when the session is ONLINE_UPDATING or OFFLINE and data has been fetched. After the
 * first list load, attendance streams decide whether to track location now, after a delay until
 * the earliest check-out time, or not at all, and location readings near an office show a quick
 * check-in or check-out card. Once the list loads it may also show a phone-binding hint between 12
 * and 17 o'clock.
 */
package io.jalnetix.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.PortalLoginChecker;

import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.attendance.flags.ToggleState;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.chat.activity.JalneTixMessageListActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.activity.DialogBallotListActivity;
import io.jalnetix.chat.activity.DualAuthBindPhoneActivity;
import io.jalnetix.chat.adapter.DialogListAdapter;
import io.jalnetix.chat.connection.ConnectResult;
import io.jalnetix.chat.connection.ConnectionSnapshot;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.view.DialogAttendanceView;
import io.jalnetix.chat.view.DialogBindPhoneHintView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.datebinding.OnRecyclerViewItemLongClickListener;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.location.BDLocationManager;
import io.jalnetix.common.location.LocationEntity;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EmptyViewUtil;
import io.jalnetix.common.util.PlayerUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.view.CustomerRecyclerView;
import io.jalnetix.common.view.slideswaphelper.PlusItemSlideCallback;
import io.jalnetix.common.view.slideswaphelper.WItemTouchHelperPlus;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.dialog.DialogException;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.common.net.NetState;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.attendance.AttendanceInfoWrapData;
import io.jalnetix.sdk.api.state.SessionState;
import io.jalnetix.sdk.api.state.StateMachine;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.WorkHoursOfToDay;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.DialogMessageNoticeType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.share.ShareReceiveActivity;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for chat list
 */
public class MessageFragment extends BaseToolbarFragment implements DialogListAdapter.OneKeyReadListener, OnItemClickHandler, OnRecyclerViewItemLongClickListener {

    /**
     * Tag used for every Logger2 call in this class.
     */
    private static final String TAG = MessageFragment.class.getCanonicalName();

    /**
     * 根视图控件
     */
    private View rootView;

    /**
     * The cast assumes the adapter holds only Dialog items, which the data binder in
     * setupRecyclerView also assumes for every row.
     */
    @Override
    public void onItemClick(Object v) {
        openDialog((Dialog) v);
    }

    /**
     * shouldShowLongClickMenu returns true for every dialog, so the value handed back to the
     * adapter never depends on the item or the view.
     */
    @Override
    public boolean onItemLongClick(Object o, View view) {
        return shouldShowLongClickMenu((Dialog) o, view);
    }

    /**
     * context
     */
    private RootActivity activity;

    /**
     * Created in setupRecyclerView during onCreateView; the change stream drops events until it is
     * non-null.
     */
    private DialogListAdapter messageAdapter;

    /**
     * Fields without private are assigned by the view injector through inject(view) in
     * onCreateView and nulled again by its reset.
     */
    CustomerRecyclerView chatMessageFragmentRv;
    FrameLayout chatMessageFragmentEmptyView;
    /**
     * Found inside the inflated error stub by showNetworkError on first use; null until then,
     * which is why hideNetworkError checks it.
     */
    private TextView networkErrorTV;
    /**
     * A ViewStub inflates its layout on the first setVisibility(VISIBLE) and then removes itself
     * from the hierarchy, so the code keeps the inflated child (networkErrorTV, attendanceView,
     * bindPhoneHintView) and makes each stub visible once.
     */
    ViewStub chatMessageErrorVS;
    ViewStub dialogAttendanceVS;
    ViewStub dialogBindPhoneVS;
    /**
     * Non-null once showAttendanceCard has inflated the attendance stub; the check-in and
     * check-out result handlers write to it.
     */
    private DialogAttendanceView attendanceView;
    private DialogBindPhoneHintView bindPhoneHintView;

    // 快捷打卡视图是上班还是下班
    private boolean checkInMode;

    // 网络需要认证登录
    private boolean needLogin;

    RelativeLayout groupTitleRL;
    TextView groupTitleTV;
    TextView groupOneKeyReadIV;

    //会话列表重新加载的等待动画
    RelativeLayout transitionLoadingParentView;

    SwipeRefreshLayout swipeMessageRefreshLayout;

    /**
     * Kept so the scroll listener can ask for the first completely visible position.
     */
    private LinearLayoutManager layoutManager;

    private Disposable dialogUpdateSubscription;

    /**
     * The dialog-change, load-error and connection subscriptions are each disposed before being
     * replaced, so resubscribing after a stream error leaves a single subscriber.
     */
    private Disposable dialogChangeSubscription;

    private Disposable loadErrorSubscription;

    private Disposable connectionSubscription;

    private Disposable dayChangeSubscription;

    private Disposable workHoursSubscription;

    private Disposable emojiSubscription;

    /**
     * Holds the check started by subscribeWorkHours; disposed by stopLocationUpdates.
     */
    private Disposable locationSubscription;
    /**
     * Delivers today's attendance actions to onAttendanceAction; disposed only when
     * stopLocationUpdates runs in check-out mode, after which no further attendance pushes are
     * handled.
     */
    private Disposable attendanceInfoSubscription;
    private Disposable bindPhoneSubscription;

    /**
     * Read by isTransitionReady to decide whether the loading overlay may be hidden; only the
     * CONNECTED branch sets it to a session state other than NONE.
     */
    private SessionState connectionState = SessionState.NONE;

    /**
     * 连续定位在 2000 米以外的次数
     */
    private int outRangeCount;

    /**
     * 连续定位在 500 米以内但未到达办公地点的次数
     */
    private int inRangeCount;

    // 位置
    private double longitude;
    /**
     * The last processed location, sent with quick check-in and check-out requests; both stay 0.0
     * until a reading arrives.
     */
    private double latitude;

    // 是否已拿到会话列表数据
    private boolean dataFetched;

    // 会话列表加载完成后才处理新增对话和已读推送
    private boolean dialogsLoaded;

    // 当前考勤组
    private GroupOfAttendanceVM attendanceGroup;

    // 最早下班时间
    private long earliestCheckOutTime;

    /**
     * True while the quick attendance card is on screen; keeps handleLocationResult from showing
     * it again on every in-range reading.
     */
    private boolean attendanceViewShown;

    /**
     * Non-null only while location tracking is set up; stopLocationUpdates nulls it, and
     * updateAttendanceState and runCheckOutTask create a new one only when it is null.
     */
    private BDLocationManager locationManager;
    /**
     * 用于启动下班打卡的延迟任务
     */
    private Runnable checkOutRunnable;

    // 显示重试视图时不再显示加载动画
    private boolean retryMode;

    /**
     * Order matters: the views must be injected before setupRecyclerView uses them, the adapter
     * must exist before the change stream's filters pass and before queryInitialDialogs reads its
     * item count, and showEmptyWelcome puts up the welcome view and the overlay until data
     * arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_message_fragment_layout, container, false);
        rootView = view;
        inject(view);
        // RootActivity supplies setUnReadCount and isFromWelcome, and serves as the lifecycle
        // owner for the auto-unsubscribe transformers.
        activity = (RootActivity) getActivity();
        setupRecyclerView();
        showEmptyWelcome();
        subscribeSubjects();
        queryInitialDialogs();
        return view;
    }

    /**
     * Tracking resumes only when a manager already exists; otherwise the attendance flow creates
     * one. When the network last required a portal login, it checks again in case the user signed
     * in while the screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationManager != null) {
            if (attendanceView != null) {
                attendanceView.setPauseTimer(false);
            }
            locationManager.reStart();
        }
        if (!needLogin) {
            return;
        }
        Logger2.info(TAG, "netBroadcastReceiver：检查wifi网络，是否登录成功。。");
        // The check reports asynchronously; onPortalLoginChecked clears needLogin and the banner
        // only when login is no longer required.
        PortalLoginChecker.check(stillNeedLogin -> onPortalLoginChecked(stillNeedLogin));
    }

    /**
     * A result of true changes nothing, so the banner and needLogin stay as they were.
     */
    private void onPortalLoginChecked(boolean stillNeedLogin) {
        if (!stillNeedLogin) {
            needLogin = false;
            hideNetworkError();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zeroing the last position lets onLocationChanged handle the first reading after resume,
        // since it drops readings equal to the stored coordinates.
        latitude = 0.0;
        longitude = 0.0;
        if (locationManager != null) {
            locationManager.stopRequestLocation();
            if (attendanceView != null) {
                attendanceView.setPauseTimer(true);
            }
        }
    }

    /**
     * The streak counters are reset only when the location client still reports itself started;
     * after that, a new streak of readings is needed to hide the card.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (locationManager != null && locationManager.mLocationClient.isStarted()) {
            locationManager.stopRequestLocation();
            inRangeCount = 0;
            outRangeCount = 0;
        }
    }

    /**
     * Cancels the empty-view animator and the pending check-out task, then disposes each listed
     * subscription that is still live; several of them also end through the activity-destroy
     * transformer.
     */
    @Override
    public void onDestroy() {
        cancelEmptyAnimator();
        cancelCheckOutTask();
        super.onDestroy();
        if (dialogUpdateSubscription != null && !dialogUpdateSubscription.isDisposed()) {
            dialogUpdateSubscription.dispose();
        }
        if (dialogChangeSubscription != null && !dialogChangeSubscription.isDisposed()) {
            dialogChangeSubscription.dispose();
        }
        if (bindPhoneSubscription != null && !bindPhoneSubscription.isDisposed()) {
            bindPhoneSubscription.dispose();
        }
        if (loadErrorSubscription != null && !loadErrorSubscription.isDisposed()) {
            loadErrorSubscription.dispose();
        }
        if (emojiSubscription != null && !emojiSubscription.isDisposed()) {
            emojiSubscription.dispose();
        }
        if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
            connectionSubscription.dispose();
        }
        if (dayChangeSubscription != null && !dayChangeSubscription.isDisposed()) {
            dayChangeSubscription.dispose();
        }
        if (workHoursSubscription != null && !workHoursSubscription.isDisposed()) {
            workHoursSubscription.dispose();
        }
    }

    /**
     * Starts the three streams that last for the fragment's whole life; the attendance streams are
     * added later, once the list has loaded.
     */
    private void subscribeSubjects() {
        subscribeDialogChanges();
        subscribeLoadErrors();
        subscribeConnectionState();
    }

    /**
     * 处理会话列表数据的各种改变
     */
    private void subscribeDialogChanges() {
        if (dialogChangeSubscription != null && !dialogChangeSubscription.isDisposed()) {
            dialogChangeSubscription.dispose();
        }
        // The two filters drop change events until the adapter and the recycler view exist.
        // schedulers() is composed both before and after them, so handleDialogChange runs on the
        // thread that transformer selects for delivery.
        dialogChangeSubscription = DialogManager.getInstance().getDialogChangeObservable()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .filter(wrapChangeDate -> isAdapterReady(wrapChangeDate))
                .filter(wrapChangeDate -> isRecyclerReady(wrapChangeDate))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(wrapChangeDate -> handleDialogChange(wrapChangeDate), throwable -> onDialogChangeError(throwable));
    }

    /**
     * Both readiness filters ignore the event and test fields only.
     */
    private boolean isAdapterReady(WrapChangeDate wrapChangeDate) throws Exception {
        return messageAdapter != null;
    }

    private boolean isRecyclerReady(WrapChangeDate wrapChangeDate) throws Exception {
        return chatMessageFragmentRv != null;
    }

    /**
     * Applies one change event to the adapter, using adapter data positions chosen by
     * DialogManager. Every case that reaches the end of the switch also refreshes the activity's
     * unread badge; ADD and UPDATE_READED return early before the first load and skip it.
     */
    private void handleDialogChange(WrapChangeDate wrapChangeDate) throws Exception {
        try {
            int type = wrapChangeDate.getCurrentType();
            Dialog dialog = (Dialog) wrapChangeDate.getData();
            int currentAdapterIndex = wrapChangeDate.getCurrentIndex();
            int oldAdapterIndex = wrapChangeDate.getOldIndex();
            Logger2.info(TAG, String.format(Locale.CHINESE, "dialogWrapChangeDate type = %d, 当前线程 = %s",
                    type, Thread.currentThread().getName()));
            switch (type) {
                case WrapChangeDate.INIT:
                    // 对话列表初始化
                    Logger2.info(TAG, " 显示 INIT 数据。");
                    onDialogListLoaded(wrapChangeDate.getInitialDataList());
                    // Unlike LOAD_INIT, INIT also starts the attendance subscriptions and loads
                    // the recent emojis.
                    subscribeAttendanceUpdates();
                    loadRecentEmojis();
                    break;

                case WrapChangeDate.ADD:
                    // 新增对话
                    if (!dialogsLoaded) {
                        // ADD events that arrive before onDialogListLoaded has set dialogsLoaded
                        // are dropped, and the return also skips the unread-count update below.
                        return;
                    }
                    messageAdapter.addData(dialog, currentAdapterIndex);
                    messageAdapter.refreshItem(currentAdapterIndex);
                    if (messageAdapter.getRealItemCount() != 0) {
                        showContent();
                    }
                    break;

                case WrapChangeDate.MOVE:
                    // 对话改变并移动位置
                    messageAdapter.modifyData(oldAdapterIndex, dialog);
                    // The item is first replaced at its old index and then moved, and both
                    // positions are refreshed so the rows around the old and new slots redraw.
                    messageAdapter.move(oldAdapterIndex, currentAdapterIndex);
                    messageAdapter.refreshItem(oldAdapterIndex);
                    messageAdapter.refreshItem(currentAdapterIndex);
                    break;

                case WrapChangeDate.DELETE:
                    // 删除某个对话
                    messageAdapter.removeData(currentAdapterIndex);
                    // Redraws the row just above the removed one; for example, deleting index 3
                    // refreshes index 2.
                    messageAdapter.refreshItem(currentAdapterIndex - 1);
                    if (messageAdapter.getRealItemCount() == 0) {
                        // Removing the last dialog switches to the empty view.
                        showEmptyNoDialogs();
                    }
                    break;

                case WrapChangeDate.UPDATE:
                    // 对话改变，位置不变
                    messageAdapter.modifyData(currentAdapterIndex, dialog);
                    break;

                case WrapChangeDate.SORT: {
                    // 重新设置数据并滚动到顶部
                    List dialogs = wrapChangeDate.getInitialDataList();
                    messageAdapter.setDatas(dialogs);
                    // SORT replaces the whole list and jumps to the top; DIFF_SORT below replaces
                    // it without scrolling.
                    chatMessageFragmentRv.scrollToPosition(0);
                    break;
                }

                case WrapChangeDate.UPDATE_STICK:
                    messageAdapter.modifyData(currentAdapterIndex, dialog);
                    messageAdapter.refreshItem(currentAdapterIndex);
                    break;

                case WrapChangeDate.DIFF_SORT: {
                    // 重新设置数据
                    List dialogs = wrapChangeDate.getInitialDataList();
                    messageAdapter.setDatas(dialogs);
                    break;
                }

                case WrapChangeDate.UPDATE_READED:
                    // 消息已读推送
                    if (!dialogsLoaded) {
                        return;
                    }
                    Logger2.info(TAG, "界面处理消息已读的推送。" + dialog.getUnreadCount());
                    // The dialog is passed as a change payload, which RecyclerView hands to the
                    // payload overload of onBindViewHolder for a partial rebind.
                    messageAdapter.notifyItemChanged(currentAdapterIndex , dialog);
                    break;

                case WrapChangeDate.LOAD_INIT:
                    Logger2.info(TAG, " 显示 LOAD_INIT 数据。");
                    onDialogListLoaded(wrapChangeDate.getInitialDataList());
                    break;

                default:
                    break;
            }
            // 更新未读总数
            int unreadCount = messageAdapter.getAttentionUnreadCount();
            activity.setUnReadCount(unreadCount);
        } catch (Exception ex) {
            Logger2.warn(TAG, "会话列表界面更新失败", ex);
        }
    }

    /**
     * An error terminates the RxJava subscription, so this subscribes again;
     * subscribeDialogChanges disposes the old one first.
     */
    private void onDialogChangeError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "注册 ui data subject 出错：" + throwable.getMessage());
        subscribeDialogChanges();
    }

    /**
     * Skipped when the shared recent map already has entries or a load is still in flight. The
     * Maybe.just(1) seed only moves the work onto the computation scheduler; the fetched list is
     * turned into a map and stored in the static EmojiUtil.recentEmotionMap.
     */
    private void loadRecentEmojis() {
        if (EmojiUtil.recentEmotionMap.size() != 0) {
            return;
        }
        if (emojiSubscription != null && !emojiSubscription.isDisposed()) {
            return;
        }
        // 获取常用表情
        emojiSubscription = Maybe.just(Integer.valueOf(1))
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap((Function<Integer, MaybeSource<List<String>>>) integer -> fetchRecentEmojis(integer))
                .map(EmojiUtil::listToMap)
                .doOnSuccess((Consumer<LinkedHashMap>) hashMap -> applyRecentEmojis(hashMap))
                .subscribe();
    }

    private static MaybeSource fetchRecentEmojis(Integer integer) throws Exception {
        return NoticeParameterManager.getInstance().getRecentFaces();
    }

    private static void applyRecentEmojis(LinkedHashMap hashMap) throws Exception {
        // The shared map is replaced as a whole rather than changed in place.
        EmojiUtil.recentEmotionMap = EmojiUtil.initRecentMap(hashMap);
    }

    private void subscribeLoadErrors() {
        if (loadErrorSubscription != null && !loadErrorSubscription.isDisposed()) {
            loadErrorSubscription.dispose();
        }
        // Failures from the dialog loader arrive here as DialogException values, separate from the
        // change stream.
        loadErrorSubscription = DialogManager.getInstance()
                .getExceptionObservable()
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(dialogException -> onLoadDataError(dialogException),
                        throwable -> onLoadErrorSubscribeFailed(throwable));
    }

    private void onLoadDataError(DialogException dialogException) throws Exception {
        Logger2.error(TAG, "loadDataError 接收到通知，causeWhere = " + dialogException.getErrorCode());
        // Error code 1 shows the retry view only before the first successful load; later failures
        // leave the current list on screen.
        if (dialogException.getErrorCode() == 1 && !dialogsLoaded) {
            showEmptyRetry();
        }
    }

    private void onLoadErrorSubscribeFailed(Throwable throwable) throws Exception {
        Logger2.error(TAG, "注册 loadDataError subject 出错：" + throwable.getMessage());
        // Resubscribes after the stream itself errors, as with the change stream.
        subscribeLoadErrors();
    }

    /**
     * Moves to a computation thread once, and observeConnectionState builds the combined
     * subscription there, so the field is assigned inside that callback and stays null until the
     * move completes.
     */
    private void subscribeConnectionState() {
        if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
            connectionSubscription.dispose();
        }
        Maybe.just(Integer.valueOf(1)).observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnSuccess((Consumer<Integer>) integer -> observeConnectionState(integer))
                .subscribe();
    }

    /**
     * 监听网络状态、服务连接状态和业务状态
     */
    private void observeConnectionState(Integer integer) throws Exception {
        // combineLatest emits only after each of the three streams has emitted at least once, then
        // on every change of any of them, carrying the latest value of the other two.
        connectionSubscription = Observable.combineLatest(
                SdkApi.getInstance().getNetStatusStream(),
                SdkApi.getInstance().getConnectionStatusStream(),
                StateMachine.getInstance().getStateSubject(),
                (netState, connectionStatus, sessionState) -> combineConnectionStates(netState, connectionStatus, sessionState))
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .subscribe(snapshot -> onConnectionStateChanged(snapshot),
                        throwable -> onConnectionSubscribeError(throwable));
    }

    /**
     * The snapshot takes its arguments in a different order from the lambda parameters: network,
     * session, connection.
     */
    private static ConnectionSnapshot combineConnectionStates(NetState netState, ConnectionState connectionStatus, SessionState sessionState) throws Exception {
        return new ConnectionSnapshot(netState, sessionState, connectionStatus);
    }

    /**
     * Reduces the three states to the banner and the overlay. Worked cases: network NONE shows the
     * tappable banner and hides the overlay; CONNECTED with session OFFLINE and connection CLOSED
     * shows a banner that ignores taps and hides the overlay only once data is fetched; CONNECTED
     * with ONLINE_UPDATING hides the banner and hides the overlay only once data is fetched; any
     * other CONNECTED session shows the overlay.
     */
    private void onConnectionStateChanged(ConnectionSnapshot snapshot) throws Exception {
        NetState netState = snapshot.getNetState();
        SessionState jalnetixState = snapshot.getJalnetixState();
        ConnectionState connectStatus = snapshot.getConnectStatus();
        switch (netState) {
            case NONE:
                // 没有网络
                needLogin = false;
                connectionState = SessionState.NONE;
                // false makes the banner tappable, opening the portal page or system settings.
                showNetworkError(false);
                networkErrorTV.setText(getString(R.string.network_monitoring_unconnected));
                // true hides the overlay and enables pull-to-refresh regardless of
                // isTransitionReady.
                toggleTransitionLoading(true);
                break;
            case CONNECTED_NEED_LOGIN:
                // 网络需要认证登录
                needLogin = true;
                connectionState = SessionState.NONE;
                showNetworkError(false);
                networkErrorTV.setText(getString(R.string.network_monitoring_unconnected_need_login));
                toggleTransitionLoading(true);
                break;
            case CONNECTED:
                // 网络连接正常，监测业务连接状态
                needLogin = false;
                // connectionState is reset when the network is lost. Identical session states from
                // other stream emissions cause no view changes.
                if (connectionState == jalnetixState) {
                    return;
                }
                // Stored before the branches below so that isTransitionReady, called through
                // toggleTransitionLoading, sees the new session.
                connectionState = jalnetixState;
                if (jalnetixState == SessionState.OFFLINE) {
                    // While OFFLINE, only a CLOSED connection counts as unreachable; any other
                    // connection status is treated as still connecting.
                    switch (connectStatus) {
                        case CLOSED:
                            // 显示无法连接到服务器
                            showNetworkError(true);
                            networkErrorTV.setText(getString(R.string.unconnected_services));
                            toggleTransitionLoading(false);
                            break;
                        default:
                            showTransitionLoading();
                            hideNetworkError();
                            break;
                    }
                } else {
                    if (jalnetixState != SessionState.ONLINE_UPDATING) {
                        showTransitionLoading();
                        hideNetworkError();
                    } else {
                        toggleTransitionLoading(false);
                        hideNetworkError();
                    }
                }
                break;
            default:
                Logger2.warn(TAG, "网络连接状态异常。");
                break;
        }
    }

    private void onConnectionSubscribeError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "注册网络连接 subject 出错：" + throwable.getMessage());
        throwable.printStackTrace();
        subscribeConnectionState();
    }

    /**
     * 订阅考勤相关数据，用于显示快捷考勤视图
     */
    private void subscribeAttendanceUpdates() {
        // Runs only when the activity reports isFromWelcome. Each of the three subscriptions is
        // created only when it is absent or disposed, so repeated INIT events do not duplicate
        // them.
        if (!activity.isFromWelcome()) {
            return;
        }
        if (workHoursSubscription == null || workHoursSubscription.isDisposed()) {
            // Zips today's work hours with the group fetched from the server.
            // combineAttendanceGroup does all the work as a side effect and the subscriber ignores
            // the result; if either Maybe completes empty, the zip completes without calling it.
            workHoursSubscription = Maybe.just(Integer.valueOf(1))
                    .flatMap((Function<Integer, MaybeSource<WorkHoursOfToDay>>) integer -> fetchAttendanceGroup(integer))
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .zipWith(AttendanceBiz.getInstance().fetchGroupOfAttendance(), (workHoursOfToDay, remoteWorkHours) ->
                            combineAttendanceGroup(workHoursOfToDay, remoteWorkHours))
                    .subscribe(group -> { }, throwable -> Logger2.error(TAG, "获取考勤组失败：" + throwable.getMessage()));
        }
        if (attendanceInfoSubscription == null || attendanceInfoSubscription.isDisposed()) {
            // Keeps only pushes whose record belongs to today, then waits 500 ms before acting on
            // them.
            attendanceInfoSubscription = AttendanceBiz.getInstance()
                    .wrapDataSubjectStream()
                    .filter(AttendanceInfoWrapData -> isTodayAttendance(AttendanceInfoWrapData))
                    .delay(500, TimeUnit.MILLISECONDS)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .subscribe(attendanceInfoWrapData -> onAttendanceAction(attendanceInfoWrapData));
        }
        if (dayChangeSubscription == null || dayChangeSubscription.isDisposed()) {
            // 监听考勤组最早下班时间的本地变化
            dayChangeSubscription = AttendanceBiz.getInstance()
                    .workHoursSubjectStream()
                    .filter(workHours -> isTodayWorkHours(workHours))
                    .filter(workHours -> isValidWorkHours(workHours))
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .delay(1, TimeUnit.SECONDS)
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(workHoursOfToDay -> updateEarliestCheckOut(workHoursOfToDay));
        }
    }

    private static MaybeSource fetchAttendanceGroup(Integer integer) throws Exception {
        return AttendanceBiz.getInstance().fetchWorkHoursOfToDay();
    }

    /**
     * The group is stored even when today has no schedule, so check-in requests and office lookups
     * can use it. A NULL entry or a zero start or end means nothing is scheduled today, and
     * location is not evaluated.
     */
    private GroupOfAttendanceVM combineAttendanceGroup(WorkHoursOfToDay workHoursOfToDay, GroupOfAttendanceVM data) throws Exception {
        attendanceGroup = data;
        if (workHoursOfToDay == WorkHoursOfToDay.NULL || workHoursOfToDay.getEnd() == 0 || workHoursOfToDay.getStart() == 0) {
            Logger2.info(TAG, "今日未安排考勤。");
            return data;
        }
        recordEarliestCheckOut(workHoursOfToDay, "服务端获取考勤组最早下班时间：");
        subscribeWorkHours();
        return data;
    }

    /**
     * Exact equality: the record's time must be the same millisecond value as
     * AttendanceHelper.getDayStartMillis().
     */
    private static boolean isTodayAttendance(AttendanceInfoWrapData AttendanceInfoWrapData) throws Exception {
        return AttendanceInfoWrapData.getAttendanceInfo() != null &&
                AttendanceInfoWrapData.getAttendanceInfo().getTime() == AttendanceHelper.getDayStartMillis();
    }

    /**
     * Reacts to attendance actions made elsewhere. A check-in action matters only while the card
     * is in check-in mode and stops tracking but keeps the attendance stream. A check-out action
     * matters only outside check-in mode and also ends the stream and the pending check-out task.
     */
    private void onAttendanceAction(AttendanceInfoWrapData AttendanceInfoWrapData) throws Exception {
        AttendanceActionType attendanceActionType = AttendanceInfoWrapData.getAttendanceActionType();
        switch (attendanceActionType) {
            case CHECK_IN:
            case WORK_AT_HOME:
            case ADD_CHECKIN:
                Logger2.info(TAG, "收到上班打卡动作产生的推送。");
                if (!checkInMode) {
                    return;
                }
                if (attendanceViewShown) {
                    hideAttendanceCard();
                }
                stopLocationUpdates(false);
                break;
            case CHECK_OUT:
            case WORK_AT_HOME_CHECK_OUT:
            case ADD_CHECKOUT:
                if (checkInMode) {
                    return;
                }
                Logger2.info(TAG, "收到下班打卡动作产生的推送。");
                if (attendanceViewShown) {
                    hideAttendanceCard();
                }
                stopLocationUpdates(true);
                break;
            default:
                break;
        }
    }
    private static boolean isTodayWorkHours(WorkHoursOfToDay workHoursOfToDay) throws Exception {
        // Exact millisecond match against today's start, as in isTodayAttendance.
        return workHoursOfToDay.getDayZeroTime() == AttendanceHelper.getDayStartMillis();
    }

    private static boolean isValidWorkHours(WorkHoursOfToDay workHoursOfToDay) throws Exception {
        return workHoursOfToDay != WorkHoursOfToDay.NULL;
    }

    private void updateEarliestCheckOut(WorkHoursOfToDay workHoursOfToDay) throws Exception {
        // A local work-hours change goes through the same path as the server value: record it,
        // then re-run the attendance check.
        recordEarliestCheckOut(workHoursOfToDay, "update获取考勤组最早下班时间：");
        subscribeWorkHours();
    }

    /**
     * Persists the end of today's work hours, then reads the stored value back into
     * earliestCheckOutTime, which updateAttendanceState compares with the current time.
     */
    private void recordEarliestCheckOut(WorkHoursOfToDay workHoursOfToDay, String log) {
        long workHours = workHoursOfToDay.getEnd();
        // 记录最早下班时间
        PreferenceUtils.recordEarliestCheckOutDate(workHours);
        earliestCheckOutTime = PreferenceUtils.getEarliestCheckOutDate();
        Logger2.info(TAG, log + DatetimeUtils.format(new Date(workHours), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 列表为空时，使用已有的会话数据填充
     */
    private void queryInitialDialogs() {
        // When DialogManager already holds dialogs while the adapter is empty, the list is shown
        // at once instead of waiting for an INIT event; this mirrors the INIT branch of
        // handleDialogChange plus the badge update.
        List<Dialog> dialogs = DialogManager.getInstance().getDialogs();
        if (dialogs.size() != 0 && messageAdapter.getRealItemCount() == 0) {
            onDialogListLoaded(dialogs);
            subscribeAttendanceUpdates();
            loadRecentEmojis();
            int unreadCount = messageAdapter.getAttentionUnreadCount();
            activity.setUnReadCount(unreadCount);
        } else {
            Logger2.info(TAG, "queryData 时，DialogManager.getInstance().checkForceReloadFlag() 未返回数据。");
        }
    }

    /**
     * 设置快捷打卡视图的回调
     */
    private void setupAttendanceCallback() {
        // Registered once, right after the attendance stub is inflated in showAttendanceCard.
        attendanceView.setCallBack(new DialogAttendanceView.AttendanceCallBack() {
            @Override
            public void onAttendanceClick(boolean inAttendance) {
                if (inAttendance) {
                    Logger2.info(TAG, "点击快捷打卡中 上班打卡视图。");
                    MessageFragment.this.checkIn();
                } else {
                    MessageFragment.this.checkOut();
                    Logger2.info(TAG, "点击快捷打卡中 下班打卡视图。");
                }
            }

            @Override
            public void onAttendanceTimeout() {
                Logger2.info(TAG, "dialog 打卡达到最大的可见时间，隐藏打卡视图。");
            }

            // The automatic trigger always runs check-in, never check-out.
            @Override
            public void onAttendanceAutoClick() {
                Logger2.info(TAG, "dialog 界面 onAutoStart 。");
                MessageFragment.this.checkIn();
            }
        });
    }

    /**
     * 上班快捷打卡
     */
    private void checkIn() {
        // attendanceGroup is non-null here, because a card is shown only after onLocationChanged
        // has found a group; the request sends the last processed coordinates.
        AttendanceBiz.getInstance()
                .requestCheckIn(attendanceGroup.getRandomId(), longitude, latitude, null)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<Boolean>) success -> onCheckInSuccess(success),
                        (Consumer<Throwable>) throwable -> onCheckInError(throwable));
    }

    private void onCheckInSuccess(Boolean success) throws Exception {
        attendanceView.setAttendanceStage(2);
        Logger2.info(TAG, "dialog 界面上班打卡成功，隐藏打卡视图。");
        // false keeps the attendance stream and the check-out task in place, so the later
        // check-out flow can still run.
        stopLocationUpdates(false);
        // 记录上班打卡的日期
        PreferenceUtils.recordLastCheckInDate();
        // 播放打卡音效
        PlayerUtils.playCheckInVoice(activity);
    }
    private void onCheckInError(Throwable throwable) throws Exception {
        attendanceView.setAttendanceStage(3);
    }

    /**
     * 下班快捷打卡
     */
    private void checkOut() {
        // Same request path as checkIn, with the same group and coordinates.
        AttendanceBiz.getInstance()
                .requestCheckOut(attendanceGroup.getRandomId(), longitude, latitude, null)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<Boolean>) success -> onCheckOutSuccess(success),
                        (Consumer<Throwable>) throwable -> onCheckOutError(throwable));
    }

    private void onCheckOutSuccess(Boolean success) throws Exception {
        attendanceView.setAttendanceStage(2);
        Logger2.info(TAG, "dialog 界面下班打卡成功，隐藏打卡视图。");
        // true ends the attendance stream and the delayed check-out task, which finishes quick
        // attendance for the day.
        stopLocationUpdates(true);
        // 播放下班打卡音效
        PlayerUtils.playCheckOutVoice(activity);
    }

    private void onCheckOutError(Throwable throwable) throws Exception {
        attendanceView.setAttendanceStage(3);
    }

    /**
     * Stops location requests, drops the manager and resets the card flag and both streaks. Only
     * with checkOut true does it also dispose the attendance push stream and cancel the delayed
     * check-out task; with false those stay in place.
     */
    private void stopLocationUpdates(boolean checkOut) {
        Logger2.info(TAG, "stopLocationManager...");
        if (locationManager != null) {
            locationManager.stopRequestLocation();
        }
        locationManager = null;
        attendanceViewShown = false;
        outRangeCount = 0;
        inRangeCount = 0;
        if (locationSubscription != null) {
            locationSubscription.dispose();
        }
        if (!checkOut) {
            return;
        }
        attendanceInfoSubscription.dispose();
        cancelCheckOutTask();
    }

    /**
     * The manager must already exist; the listener captures checkIn, so every reading is judged
     * for the same card mode.
     */
    private void startLocationUpdates(boolean checkIn) {
        locationManager.startRequestLocation();
        locationManager.setOnLocationChangeListener(locationEntity ->
                onLocationChanged(checkIn, locationEntity));
    }

    /**
     * Repeated readings at the same point return before the counters change, so they neither
     * extend nor reset a streak.
     */
    private void onLocationChanged(boolean checkIn, LocationEntity locationEntity) {
        if (longitude == locationEntity.getLongitude() && latitude == locationEntity.getLatitude()) {
            // 位置没有变化，不处理
            return;
        }
        // The position is stored before the group check, so check-in requests use it even when no
        // group is known yet.
        longitude = locationEntity.getLongitude();
        latitude = locationEntity.getLatitude();
        GroupOfAttendanceVM attendanceGroupVM = attendanceGroup;
        if (attendanceGroupVM == null) {
            return;
        }
        // findNearestOffice reports whether the reading is at an office, and in getCode a distance
        // that handleLocationResult compares with 500 and 2000.
        ConnectResult findNearestOffice = DialogItemHelper.findNearestOffice(attendanceGroupVM.getGeos(), longitude, latitude);
        Logger2.info(TAG, "到达办公地点：" + findNearestOffice.getConnected() + " ,  跟办公地点差距 distance = " + findNearestOffice.getCode());
        handleLocationResult(findNearestOffice, checkIn);
    }

    /**
     * Sorts each reading. At an office it shows the card once and clears both streaks; otherwise a
     * distance of at most 500 extends the near streak, at least 2000 extends the far streak, and
     * anything in between resets both. Example: readings of 300, 300, 800 leave both counts at 0;
     * thirty in a row at 2500 hide the card and stop requests, while thirty at 300 hide it and
     * keep requesting.
     */
    private void handleLocationResult(ConnectResult locationConnected, boolean checkIn) {
        int distance = locationConnected.getCode();
        if (locationConnected.getConnected()) {
            if (!attendanceViewShown) {
                showAttendanceCard(checkIn);
            }
            attendanceViewShown = true;
            inRangeCount = 0;
            outRangeCount = 0;
        } else if (distance <= 500) {
            inRangeCount++;
            outRangeCount = 0;
        } else if (distance >= 2000) {
            outRangeCount++;
            inRangeCount = 0;
        } else {
            inRangeCount = 0;
            outRangeCount = 0;
        }
        // The counts are compared with ==, so hiding happens exactly when a streak reaches 30;
        // later readings in the same streak pass 30 and do not hide the card again.
        if (inRangeCount == 30) {
            Logger2.info(TAG, "连续定位10次距离在100-500之间，隐藏dialog打卡视图，定位继续。");
            hideAttendanceCard();
            return;
        }
        if (outRangeCount == 30) {
            Logger2.info(TAG, "连续定位10次定位距离在2000米以外，隐藏dialog打卡视图，暂停定位。");
            hideAttendanceCard();
            // The manager is stopped but not nulled, so onResume's reStart resumes requests and
            // updateAttendanceState does not create a second manager.
            locationManager.stopRequestLocation();
        }
    }

    private void setupRecyclerView() {
        // The start and end offsets are set to minus the display height and the colour is
        // transparent, so pull-to-refresh shows no spinner of its own; onRefresh uses the loading
        // overlay instead. Refresh stays disabled until toggleTransitionLoading enables it.
        int itemHeight = -DensityUtils.getDisplayHeight(activity);
        // 注意设置刷新动画颜色
        swipeMessageRefreshLayout.setVisibility(View.VISIBLE);
        swipeMessageRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.transparent_color));
        swipeMessageRefreshLayout.setProgressViewOffset(false, itemHeight, itemHeight);
        swipeMessageRefreshLayout.setOnRefreshListener(() -> onRefresh());

        // 刷新功能默认是禁用状态
        swipeMessageRefreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(activity);
        chatMessageFragmentRv.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip
        // a full relayout of the parent.
        chatMessageFragmentRv.setHasFixedSize(true);
        // Every row uses the same layout and receives its Dialog through the data-binding
        // variable.
        ItemDataBinder dataBinder = new ItemDataBinder() {

            @Override
            public int getLayoutRes(Object o) {
                return getDialogLayoutRes((Dialog) o);
            }

            @Override
            public void setBindingVariable(ViewDataBinding viewDataBinding, Object o, int pos) {
                bindDialogItem(viewDataBinding, (Dialog) o, pos);
            }

            public void bindDialogItem(ViewDataBinding viewDataBinding, Dialog dialog, int pos) {
                // 34 为数据绑定中 dialog 变量的 id
                viewDataBinding.setVariable(34, dialog);
            }

            public int getDialogLayoutRes(Dialog dialog) {
                return R.layout.chat_message_dialogs_item;
            }
        };
        messageAdapter = new DialogListAdapter(dataBinder);
        messageAdapter.setContext(activity);
        chatMessageFragmentRv.setAdapter(messageAdapter);
        //Item 侧滑
        PlusItemSlideCallback plusItemSlideCallback = new PlusItemSlideCallback("itemView");
        WItemTouchHelperPlus wItemTouchHelperPlus = new WItemTouchHelperPlus(plusItemSlideCallback);
        wItemTouchHelperPlus.attachToRecyclerView(chatMessageFragmentRv);
        // Stick and unstick only forward to DialogManager; the adapter is not changed here.
        messageAdapter.setStickListener(new DialogListAdapter.StickListener() {
            @Override
            public void onStick(Dialog dialog) {
                DialogManager.getInstance().stickDialog(dialog);
            }

            @Override
            public void onCancelStick(Dialog dialog) {
                DialogManager.getInstance().unstickDialog(dialog);
            }
        });
        chatMessageFragmentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the phone-binding hint whenever scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideBindPhoneHintIfShowing();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter 里的 item 而非当前显示View里的
                int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Subtracts the header rows to turn a layout position into a data index; with one
                // header, position 3 becomes data index 2. A negative result, meaning a header is
                // at the top, is ignored.
                if (firstVisiblePos - messageAdapter.getHeadersCount() >= 0) {
                    updateGroupTitle(firstVisiblePos - messageAdapter.getHeadersCount());
                }
            }
        });
        // The fragment itself handles item clicks, long clicks and the one-key-read action.
        messageAdapter.setOnItemLongClickListener(this);
        messageAdapter.setOnItemClickHandler(this);
        messageAdapter.setOneKeyReadListener(this);
    }

    /**
     * 下拉刷新触发
     */
    private void onRefresh() {
        // Asks DialogManager for a re-sort, shows the overlay and ends the refresh after 500 ms
        // whether or not the sort has arrived; with no items it just ends the refresh.
        if (messageAdapter != null && messageAdapter.getItemCount() != 0) {
            transitionLoadingParentView.setVisibility(View.VISIBLE);
            DialogManager.getInstance().sendDialogSortUpdate();
            swipeMessageRefreshLayout.postDelayed(() -> stopRefreshAnimation(), 500L);
        } else {
            swipeMessageRefreshLayout.setRefreshing(false);
        }
    }

    private void stopRefreshAnimation() {
        transitionLoadingParentView.setVisibility(View.INVISIBLE);
        swipeMessageRefreshLayout.setRefreshing(false);
    }

    /**
     * Sets both load flags first, so later ADD and read-receipt events are applied and the overlay
     * may be hidden. When the activity was launched by a share, it forwards the same intent to
     * ShareReceiveActivity and returns before the phone-binding check.
     */
    private void onDialogListLoaded(List<Dialog> dialogs) {
        Logger2.info(TAG, "会话列表数据请求完成，querySuccess start");
        dialogsLoaded = true;
        dataFetched = true;
        if (dialogs != null && dialogs.size() > 0) {
            Logger2.info(TAG, "会话列表数据请求完成，设置数据，数量 = " + dialogs.size() +
                    " 当前线程 = " + Thread.currentThread().getName());
            messageAdapter.setDatas(dialogs);
            showContent();
            groupTitleRL.setVisibility(View.INVISIBLE);
            Intent intent = activity.getIntent();
            boolean isFromShare = intent.getBooleanExtra("launcher_from_share", false);
            Logger2.info(TAG, "会话列表数据请求完成， isFromShare = " + isFromShare);
            if (isFromShare) {
                Logger2.info(TAG, "来自分享 需要跳转到 ShareReceiveActivity");
                // setClass retargets the launch intent itself; removing the extra after starting
                // it keeps a later load from forwarding the share again.
                intent.setClass(activity, ShareReceiveActivity.class);
                activity.startActivity(intent);
                intent.removeExtra("launcher_from_share");
                return;
            }
        } else {
            Logger2.info(TAG, "会话列表数据请求完成，无数据！");
            showEmptyNoDialogs();
        }

        // Moves to a computation thread before checkBindPhone, which then runs its own server
        // check.
        Maybe.just(Integer.valueOf(1))
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnSuccess((Consumer<Integer>) integer -> maybeShowBindPhone(integer))
                .subscribe();
    }

    private void maybeShowBindPhone(Integer integer) throws Exception {
        checkBindPhone();
    }

    /**
     * Check user 是否需要绑定手机号
     */
    private void checkBindPhone() {
        // Proceeds only between 12:00 and 17:00 and when the stored value differs from today's
        // date formatted as yyyy-MM-dd. Example: at 13:30, with no match for today, it asks the
        // server; a false answer calls saveBindPhoneTime and shows the hint.
        long currentTime = System.currentTimeMillis();
        if (currentTime < AttendanceHelper.getTimeOfDayMillis(12)) {
            Logger2.debug(TAG, "早于约定的最早时间 12 点，不需要弹出绑定手机的弹窗。");
            return;
        }
        if (currentTime > AttendanceHelper.getTimeOfDayMillis(17)) {
            Logger2.debug(TAG, "超过约定的最晚时间 17 点，不需要弹出绑定手机的弹窗。");
            return;
        }
        String lastBindPhoneTime = PreferenceUtils.getBindPhoneTime();
        String date = DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        if (lastBindPhoneTime.equals(date)) {
            Logger2.debug(TAG, "当日已经提示过弹窗了，不需要再次弹出绑定手机的弹窗。");
            return;
        }
        // A check still running is replaced, so only the latest answer shows the hint.
        if (bindPhoneSubscription != null && !bindPhoneSubscription.isDisposed()) {
            bindPhoneSubscription.dispose();
        }
        bindPhoneSubscription = Maybe.just(Integer.valueOf(1)).observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap((Function<Integer, MaybeSource<Boolean>>) integer -> fetchBindPhoneState(integer))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<Boolean>) phoneState -> onBindPhoneChecked(phoneState),
                        throwable -> Logger2.error(TAG, "checkUserBindPhone 失败：" + throwable.getMessage()));
    }

    private static MaybeSource fetchBindPhoneState(Integer integer) throws Exception {
        return AuthBizApi.getInstance().checkUserPhone();
    }

    private void onBindPhoneChecked(Boolean phoneState) throws Exception {
        Logger2.debug(TAG, "checkUserBindPhone 用户是否已经绑定手机 = " + phoneState);
        // Only an unbound phone records the time, so when the phone is bound the server is asked
        // again on each qualifying load.
        if (!phoneState) {
            PreferenceUtils.saveBindPhoneTime();
            showBindPhoneHint();
        }
    }

    /**
     * not data, use welcome
     */
    private void showEmptyWelcome() {
        if (chatMessageFragmentEmptyView == null) {
            return;
        }
        // Clearing dataFetched and retryMode lets the overlay show and keeps it from hiding until
        // data arrives; this runs at creation and after a retry tap.
        dataFetched = false;
        retryMode = false;
        showTransitionLoading();

        // The old empty view is removed and its animator cancelled before the new view and
        // animator replace them.
        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);
        cancelEmptyAnimator();
        EmptyViewUtil.EmptyEntity entity = EmptyViewUtil.generateEmptyViewPage1(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color, R.string.dialogs_welcome_to_jalnetix);
        View emptyView = entity.getEmtpy();
        emptyAnimator = entity.getAnimator();
        chatMessageFragmentEmptyView.addView(emptyView);
    }

    /**
     * 没有会话时显示空视图，隐藏下拉刷新的 layout
     */
    private void showEmptyNoDialogs() {
        if (chatMessageFragmentEmptyView == null) {
            return;
        }
        // Unlike the welcome view, this hides the list container and lets isTransitionReady decide
        // the overlay.
        groupTitleRL.setVisibility(View.INVISIBLE);
        swipeMessageRefreshLayout.setVisibility(View.GONE);
        toggleTransitionLoading(false);
        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);
        cancelEmptyAnimator();
        EmptyViewUtil.EmptyEntity entity = EmptyViewUtil.generateEmptyViewPage1(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color, R.string.dialogs_welcome_to_jalnetix);
        View emptyView = entity.getEmtpy();
        emptyAnimator = entity.getAnimator();
        chatMessageFragmentEmptyView.addView(emptyView);
    }

    /**
     * 显示会话列表
     */
    public void showContent() {
        if (chatMessageFragmentEmptyView == null) {
            Logger2.debug(TAG, "chatMessageFragmentEmptyView == null ");
            return;
        }
        // The empty view is hidden and its animator cancelled, then the overlay is hidden only if
        // isTransitionReady allows it.
        if (chatMessageFragmentEmptyView.getVisibility() == View.VISIBLE) {
            chatMessageFragmentEmptyView.setVisibility(View.GONE);
        }
        cancelEmptyAnimator();
        toggleTransitionLoading(false);
        groupTitleRL.setVisibility(View.VISIBLE);
        swipeMessageRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败时显示可重试的空视图
     */
    public void showEmptyRetry() {
        if (chatMessageFragmentEmptyView == null) {
            return;
        }
        // retryMode makes showTransitionLoading do nothing while the retry view is up, and
        // dataFetched true lets isTransitionReady treat loading as finished.
        dataFetched = true;
        retryMode = true;
        transitionLoadingParentView.setVisibility(View.INVISIBLE);
        groupTitleRL.setVisibility(View.INVISIBLE);
        swipeMessageRefreshLayout.setVisibility(View.GONE);

        chatMessageFragmentEmptyView.removeAllViews();
        chatMessageFragmentEmptyView.setVisibility(View.VISIBLE);
        cancelEmptyAnimator();
        EmptyViewUtil.EmptyEntity entity = EmptyViewUtil.generateEmptyViewPage2(activity, 16, R.color.default_grey_text_color, R.color.primary_color_app, R.string.no_data_of_good_employees, R.string.empty_view_retry, v -> onRetryClicked(v));
        View emptyView = entity.getEmtpy();
        emptyAnimator = entity.getAnimator();
        chatMessageFragmentEmptyView.addView(emptyView);
    }

    private void onRetryClicked(View view) {
        // Returns to the welcome state, which clears retryMode, before asking the state machine to
        // reconnect.
        showEmptyWelcome();
        StateMachine.getInstance().reconnect();
    }

    /**
     * Shows the floating section title for the item just above the first fully visible row. It is
     * hidden when the index is past the data or is 0. When the two items belong to different
     * groups the title is pushed up, otherwise it sits at offset 0. Example: index 5 compares
     * items 4 and 5 and titles item 4's group.
     */
    private void updateGroupTitle(int firstVisiblePos) {
        if (firstVisiblePos >= messageAdapter.getRealItemCount()) {
            groupTitleRL.setVisibility(View.INVISIBLE);
            return;
        }
        if (firstVisiblePos == 0) {
            groupTitleRL.setVisibility(View.INVISIBLE);
            return;
        }
        groupTitleRL.setVisibility(View.VISIBLE);
        if (messageAdapter.getRealItemCount() >= 2) {
            Dialog nextItem = messageAdapter.getRealItem(firstVisiblePos - 1);
            Dialog firstItem = messageAdapter.getRealItem(firstVisiblePos);
            if (DialogHelper.isGroupMismatch(firstItem, nextItem)) {
                updateGroupTitlePosition();
            } else {
                groupTitleRL.setTranslationY(0);
            }
            // The helper also receives the one-key-read view together with the title text.
            groupTitleTV.setText(DialogItemHelper.getGroupKeyTitle(nextItem, activity, groupOneKeyReadIV));
        }
    }

    /**
     * 推动分组标题吸顶
     */
    private void updateGroupTitlePosition() {
        // Uses the recycler's second child as the row below the top one and moves the title up by
        // the amount it overlaps that row. Example: a title height of 40 and a child top of 25
        // give translationY -15; a top of 40 or more leaves it at 0.
        View firstVisibleView = chatMessageFragmentRv.getChildAt(1);
        if (firstVisibleView != null) {
            int height = groupTitleRL.getMeasuredHeight();
            int bottom = firstVisibleView.getTop();
            int outsideHeight = height - bottom;
            if (outsideHeight > 0) {
                groupTitleRL.setTranslationY(-outsideHeight);
            } else {
                groupTitleRL.setTranslationY(0);
            }
        }
    }

    /**
     * 打开对话
     */
    public void openDialog(Dialog dialog) {
        // Checks the dialog kind in order: the bot message list, the ballot list, the feedback
        // chat, then a normal chat. The binding hint is hidden even when the dialog is null.
        hideBindPhoneHintIfShowing();
        if (dialog == null) {
            Logger2.info(TAG,"Dialog 为空，点击事件不响应。");
            return;
        }
        if (DialogItemHelper.isJalnetixBotDialog(dialog)) {
            startActivity(new Intent(activity, JalneTixMessageListActivity.class));
            DialogManager.getInstance().onJalneTixMessageListOpened();
            return;
        }
        // 点击进入投票列表
        if (DialogItemHelper.isPeerBotDialog(dialog)) {
            if(dialog.getUnreadCount() != 0 ){
                // Marks the dialog read only when something is unread, skipping a needless call.
                DialogManager.getInstance().markDialogRead(dialog);
            }
            startActivity(new Intent(activity, DialogBallotListActivity.class));
            return;
        }
        if (DialogItemHelper.isAppFeedbackDialog(dialog)) {
            int privateId = FeedbackManager.getInstance().getFeedbackPeerId();
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
            intent.putExtra("dialog_to_chat", true);
            // With no private chat yet, peer id 0 is passed; otherwise a PRIVATE peer is built and
            // an unread count of 1 is passed.
            if (privateId == -1) {
                // 私信还没创建
                intent.putExtra("dialog_to_chat_peer_id", 0L);
            } else {
                intent.putExtra("dialogs to privateChatUnReadCount", 1);
                Peer peer = new Peer(PeerType.PRIVATE, privateId);
                intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
            }
            startActivity(intent);
            return;
        }
        Peer peer = dialog.getPeer();
        Logger2.info(TAG,dialog.getTitle() + " -> 未读数量为: " + dialog.getUnreadCount());

        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
        intent.putExtra("dialogs to privateChatUnReadCount", dialog.getUnreadCount());
        // True when the notice type is AT_ME or AT_ALL.
        intent.putExtra("dialogs_to_chat_has_aite_message", dialog.getNoticeType() == DialogMessageNoticeType.AT_ME
                || dialog.getNoticeType() == DialogMessageNoticeType.AT_ALL);
        intent.putExtra("to_chat_activity_chat_type", dialog.getDialogBotType());
        startActivity(intent);
    }

    /**
     * 是否可以隐藏加载动画
     */
    private boolean isTransitionReady() {
        // Example: session ONLINE_UPDATING with dataFetched true gives true; the same session
        // before the first list load gives false and keeps the overlay.
        return (connectionState == SessionState.ONLINE_UPDATING
                || connectionState == SessionState.OFFLINE) && dataFetched;
    }

    private void showTransitionLoading() {
        if (retryMode) {
            return;
        }
        transitionLoadingParentView.setVisibility(View.VISIBLE);
    }

    private void toggleTransitionLoading(boolean hide) {
        // Hiding the overlay always goes with enabling pull-to-refresh, and keeping it with
        // disabling, so refresh cannot start while loading is still shown.
        if (hide || isTransitionReady()) {
            transitionLoadingParentView.setVisibility(View.INVISIBLE);
            swipeMessageRefreshLayout.setEnabled(true);
        } else {
            swipeMessageRefreshLayout.setEnabled(false);
            Logger2.info(TAG, "不能隐藏动画，因为：" +
                    " currentState = " + connectionState.name() + ",  isGetData: " + dataFetched);
        }
    }

    /**
     * Click handler wired by the view injector for the one-key-read view; it marks every dialog
     * read.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.groupOneKeyReadIV) {
            DialogManager.getInstance().markAllDialogsRead();
        }
    }

    /**
     * Requests a re-sort from DialogManager only when the adapter counts unread dialogs; it marks
     * nothing read itself.
     */
    public void markAllAsRead() {
        if (messageAdapter != null && messageAdapter.getAttentionUnreadCount() != 0) {
            Logger2.debug(TAG, " 消息未读总数为：" + messageAdapter.getAttentionUnreadCount());
            DialogManager.getInstance().sendDialogSortUpdate();
        } else {
            Logger2.debug(TAG, " messageAdapter 为空，或者消息未读总数为0 。");
        }
    }

    public boolean shouldShowLongClickMenu(Dialog dialog, View view) {
        return true;
    }

    @Override
    public void onOneKeyRead() {
        DialogManager.getInstance().markAllDialogsRead();
    }

    /**
     * Does nothing until the hint stub has been inflated.
     */
    public void hideBindPhoneHintIfShowing() {
        if (bindPhoneHintView == null) {
            return;
        }
        if (bindPhoneHintView.isViewShowing()) {
            hideBindPhoneHintView();
        }
    }

    // -------------------------------network---------------------------------------------------------

    private void showNetworkError(boolean serviceUnConnect) {
        if (serviceUnConnect) {
            Logger2.info(TAG, "服务连接失败，不响应点击事件");
        } else {
            Logger2.info(TAG, "服务连接失败，响应点击事件");
        }
        // Inflates the error stub on first use and keeps its text view for later calls.
        if (networkErrorTV == null) {
            if (chatMessageErrorVS == null) {
                Logger2.error(TAG, "null == chatMessageErrorVS");
                return;
            }
            chatMessageErrorVS.setVisibility(View.VISIBLE);
            networkErrorTV = (TextView) rootView.findViewById(R.id.chatMessageNetworkUnConnectTv);
        }
        // The listener is replaced on each call, so the latest serviceUnConnect value decides what
        // a tap does.
        networkErrorTV.setOnClickListener(view -> onNetworkErrorClick(serviceUnConnect, view));
        networkErrorTV.setVisibility(View.VISIBLE);
    }

    private void onNetworkErrorClick(boolean serviceUnConnect, View view) {
        if (serviceUnConnect) {
            Logger2.info(TAG, "服务连接失败，不响应点击事件");
        } else {
            Intent intent;
            // needLogin is read at tap time, not when the banner was shown: the internal browser
            // opens when a portal login is needed, system settings otherwise.
            if (needLogin) {
                intent = new Intent(getContext(), InternalBrowserActivity.class);
                intent.putExtra("intent_url_key", "http://www.company.example/");
            } else {
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            }
            startActivity(intent);
        }
    }

    private void hideNetworkError() {
        if (networkErrorTV == null) {
            return;
        }
        networkErrorTV.setVisibility(View.GONE);
    }

    // ----------------------------Attendance快捷打卡-----------------------------------------------------

    /**
     * 显示快捷打卡的浮窗
     */
    private void showAttendanceCard(boolean checkIn) {
        // The mode is stored first, so onAttendanceAction can judge later pushes. A check-in card
        // is skipped, and tracking plus the check-out task are ended, when today's check-in
        // already exists.
        checkInMode = checkIn;
        if (checkIn && DialogItemHelper.isCheckedInToday()) {
            stopLocationUpdates(true);
            Logger2.info(TAG, "需要弹出的是上班打卡，并且今天已经打卡，此次不再弹出。");
            return;
        }
        // The stub is inflated and the callback registered only on the first show; later calls
        // reuse the same view.
        if (attendanceView == null) {
            if (dialogAttendanceVS == null) {
                Logger2.error(TAG, "null == dialogAttendanceVS");
                return;
            }
            dialogAttendanceVS.setVisibility(View.VISIBLE);
            attendanceView = (DialogAttendanceView) rootView.findViewById(R.id.dialogAttendanceView);
            setupAttendanceCallback();
        }
        attendanceViewShown = true;
        if (checkIn) {
            attendanceView.showAttendanceView();
            Logger2.debug(TAG, " 显示上班快捷打卡视图。");
        } else {
            attendanceView.showCheckOutAttendanceView();
            Logger2.debug(TAG, " 显示下班快捷打卡视图。");
        }
    }
    /**
     * 隐藏快捷打卡的浮窗
     */
    private void hideAttendanceCard() {
        if (attendanceView == null) {
            return;
        }
        // The flag is cleared only when the view exists, so a card that was never inflated leaves
        // it unchanged.
        attendanceViewShown = false;
        attendanceView.hintAttendanceView();
    }

    /**
     * 显示绑定手机的浮窗
     */
    private void showBindPhoneHint() {
        if (bindPhoneHintView == null) {
            if (dialogBindPhoneVS == null) {
                Logger2.error(TAG, "null == dialogBindPhoneVS");
                return;
            }
            // Inflated on first use; later calls reuse the same hint view.
            dialogBindPhoneVS.setVisibility(View.VISIBLE);
            bindPhoneHintView = (DialogBindPhoneHintView) rootView.findViewById(R.id.dialogBindPhoneView);
            // 绑定回调
            bindPhoneHintView.setViewCallBack(() -> openBindPhoneScreen());
        }
        bindPhoneHintView.showBindHintView();
    }

    /**
     * 跳转到绑定手机的界面
     */
    private void openBindPhoneScreen() {
        Logger2.debug(TAG, "跳转到绑定手机的界面。");
        activity.startActivity(new Intent(activity, DualAuthBindPhoneActivity.class));
    }

    /**
     * 隐藏绑定手机的浮窗
     */
    private void hideBindPhoneHintView() {
        if (bindPhoneHintView == null) {
            return;
        }
        bindPhoneHintView.hintBindHintView();
    }

    /**
     * 获取今天的考勤记录，判断是否需要开启定位
     */
    private void subscribeWorkHours() {
        // Reads today's attendance record and passes it, together with isCheckedInToday, to
        // updateAttendanceState; the result is ignored. Maybe.just evaluates isCheckedInToday when
        // this chain is built, not when the record arrives.
        locationSubscription = Maybe.just(Integer.valueOf(1))
                .flatMap((Function<Integer, MaybeSource<AttendanceInfo>>) integer -> fetchTodayWorkHours(integer))
                .compose(CommonRxLifeCycle.schedulers())
                .zipWith(Maybe.just(Boolean.valueOf(DialogItemHelper.isCheckedInToday())), (attendanceInfo, isCheckedInToday) -> updateAttendanceState(attendanceInfo, isCheckedInToday))
                .subscribe();
    }

    private static MaybeSource fetchTodayWorkHours(Integer integer) throws Exception {
        return AttendanceBiz.getInstance().fetchAttendanceInfoByTime(AttendanceHelper.getDayStartMillis());
    }

    /**
     * Three outcomes. A recorded check-out ends everything. No check-in yet starts check-in
     * tracking only if isCheckInHeaderNeeded. Checked in but before earliestCheckOutTime posts
     * runCheckOutTask after the remaining time, e.g. at 16:30 with an 18:00 earliest check-out it
     * runs 90 minutes later; at or after that time check-out tracking starts at once.
     */
    private Boolean updateAttendanceState(AttendanceInfo attendanceInfo, Boolean isCheckedInToday) throws Exception {
        ToggleState attendanceStatus = AttendanceHelper.createAttendanceStatus(attendanceInfo);
        boolean canStartLocation = false;
        boolean checkInMode = false;
        if (attendanceStatus.getSelected()) {
            // 已经打了下班卡
            Logger2.info(TAG, "已经打了下班打卡，不需要监听相关数据");
            stopLocationUpdates(true);
            return false;
        } else {
            if (!attendanceStatus.getEnabled() && !isCheckedInToday) {
                Logger2.info(TAG, "还没打上班打卡，进入当前时间判断条件。");
                canStartLocation = DialogItemHelper.isCheckInHeaderNeeded();
                checkInMode = true;
            } else {
                // 已经打了上班打卡，但是还没打下班打卡的情况
                long currentTime = System.currentTimeMillis();
                if (earliestCheckOutTime > currentTime) {
                    long timerCount = earliestCheckOutTime - currentTime;
                    Logger2.info(TAG,
                            "还没打下班卡，并且没有到达下班时间，任务将在 " + DatetimeUtils.formatFeedBackTime(timerCount, activity, null) + " 后开启。");
                    if (checkOutRunnable == null) {
                        // Only the first call posts the task; checkOutRunnable stays set
                        // afterwards, so later calls in the same fragment do not schedule it
                        // again, even after it has run.
                        rootView.postDelayed(getCheckOutRunnable(), timerCount);
                    } else {
                        Logger2.info(TAG, "延迟任务已经开启了，不需要重复开启。");
                    }
                } else {
                    // 已经过了最早下班时间，直接开启
                    canStartLocation = true;
                }
            }
        }
        if (canStartLocation) {
            Logger2.info(TAG, "canStartLocation = true，符合开启定位的条件。");
            // An existing manager means tracking is already set up, so no second one is created.
            if (locationManager != null) {
                return true;
            }
            locationManager = new BDLocationManager(activity);
            startLocationUpdates(checkInMode);
        }
        return true;
    }

    /**
     * Returns the same instance every time, which cancelCheckOutTask needs for removeCallbacks to
     * match the posted task.
     */
    private Runnable getCheckOutRunnable() {
        if (checkOutRunnable != null) {
            Logger2.info(TAG, "checkOutRunnable null != checkOutRunnable。");
            return checkOutRunnable;
        }
        checkOutRunnable = () -> runCheckOutTask();
        return checkOutRunnable;
    }

    /**
     * Starts check-out tracking when the delay ends, unless a manager already exists.
     */
    private void runCheckOutTask() {
        Logger2.info(TAG, "checkOutRunnable 任务时间到。");
        if (locationManager == null) {
            locationManager = new BDLocationManager(activity);
            startLocationUpdates(false);
        }
    }

    private void cancelCheckOutTask() {
        // Nothing was posted while the task field is null, so there is nothing to remove.
        if (checkOutRunnable == null || rootView == null) {
            return;
        }
        Logger2.info(TAG, "cancelCheckOutRunnable 取消下班打卡弹窗的任务。");
        rootView.removeCallbacks(checkOutRunnable);
    }
}
