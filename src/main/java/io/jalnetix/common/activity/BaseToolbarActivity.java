/*
 * Base activity that the app's screens extend. It forwards lifecycle callbacks to empty hook
 * methods (activityCreate, activityResume and so on) that subclasses override, and registers each
 * screen with MainApplication's activity list. addContentViewBelowToolbar adds the subclass
 * layout, lays a toolbar over it, injects ButterKnife and, on signed-in screens, subscribes to
 * urgent messages shown as a stacked card list. The static urgentList is shared by every instance
 * and kept in step with the adapter after each change. Event-bus events trigger re-login, offline
 * and forced-update popups, and checkPermission requests runtime permissions one at a time.
 */
package io.jalnetix.common.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draranex.android.slidr.Slidr;
import com.draranex.android.slidr.model.SlidrConfig;
import com.draranex.android.slidr.model.SlidrListener;
import com.google.gson.Gson;

import io.jalnetix.LoadCounter;
import io.jalnetix.MainActivity;
import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.adapter.SuperAtMessageAdapter;
import io.jalnetix.chat.helper.UrgentMessageHelper;
import io.jalnetix.common.PopupWindowManager;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.events.AppUpdateEvent;
import io.jalnetix.common.events.Event;
import io.jalnetix.common.events.OffLineEvents;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.CheckNewVersionUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.PermissionUtils;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StatusBarUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.MyToolbarView;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.LoginAuthPhoneActivity;
import io.jalnetix.login.WelcomeActivity;
import io.jalnetix.login.creatgroup.CreatGroupActivity;
import io.jalnetix.login.forgotpassword.ForgotPassWordActivity;
import io.jalnetix.login.joingroup.JoinGroupActivity;
import io.jalnetix.mine.activity.AboutActivity;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.share.ShareReceiveActivity;
import io.jalnetix.update.CheckUpdateDialog;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * describe : activity 基类
 */

public class BaseToolbarActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity implements CheckNewVersionUtils.DownloadListener, CheckNewVersionUtils.DownloadTimerListener {

    /**
     * Built from the runtime class, so log lines from any subclass name the actual screen.
     */
    private final String TAG = "BaseToolbarActivity " + this.getClass().getName();
    /**
     * Request code used when the permission dialog opens the system app-details settings screen.
     */
    public static final int REQUEST_PERMISSION_SETTING = 2;
    /**
     * Request code for runtime permission requests; onRequestPermissionsResult only handles
     * results carrying this code.
     */
    public static final int REQUEST_STATUS_CODE = 1;
    /**
     * Passed to StringUtils.calculateStringSplitIndex when fitting toolbar titles; a non-zero
     * split index means the title is cut and given an ellipsis.
     */
    private static final int LENGTH_MAX_LIMIT = 10;

    /**
     * The subclass layout whose top margin is moved so it sits below the status bar and toolbar.
     */
    private View contentView;
    private ImageView toolbarReturnIv;
    private ImageView toolbarLeftHintIV;
    /**
     * Subscription to the live urgent-message stream, made in subscribeUrgentMessage and disposed
     * in onDestroy.
     */
    private Disposable messageUrgentDisposable;
    /**
     * Static, so one list is shared by all activities. Null means the unread list has never been
     * loaded, and addToolbarView loads it only in that case. Once it is assigned, even an empty
     * list stops later screens from reloading it.
     */
    private static List<SuperAtMessage> urgentList;

    private RecyclerView messageUrgentRV;

    private SuperAtMessageAdapter adapter;

    /**
     * The three offsets are pixel values set in addToolbarView from dp and read by the urgent
     * list's item decoration to stack the cards.
     */
    private int offset0Item;
    private int offset2Item;
    private int offset1Item;
    private CheckUpdateDialog updateDialog;
    /**
     * While true, the startActivity override drops every launch so that a forced update cannot be
     * bypassed.
     */
    protected boolean isShowingUpdate;
    private RelativeLayout transitionLoadingParentView;
    /**
     * Permission list filled by the init*Permission methods and walked by checkPermission.
     */
    private String[] permissions;
    /**
     * Color resource painted behind the status bar by initWindow on API 19.
     */
    private int stateBarColorRes;

    private PopupWindowManager popupWindowManager;
    private SlidrListener slidrListener;
    protected ViewGroup toolbarRL;
    private TextView toolbarTitleTv, toolbarFunctionTV;
    private ImageView toolbarLeftIV, toolbarRightMoreIV, toolbarUpdateTipIV;
    private MaterialProgressBar transitionLoadingView;

    /**
     * Created on the first showUpdateTip call only; because it is non-null afterwards, later calls
     * skip re-registering it.
     */
    private View.OnClickListener updateTipClickListener;
    private String appInfoJson;

    //动画
    protected ValueAnimator emptyAnimator;
    /**
     * Makes sure each resume adds exactly one count to LoadCounter and each pause removes at most
     * one.
     */
    private boolean isResumed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 rejects a fixed screen orientation on translucent or floating activities
        // during Activity.onCreate, so the orientation stored in the activity info is reset before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            Logger2.info(TAG, "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);

        // A true result means a restart to WelcomeActivity has already been started and this
        // activity finished. Returning here skips swipe-back, event-bus registration, activity
        // tracking and activityCreate.
        if (checkAppStatus()) {
            return;
        }
        // A listener only takes effect if setSlidrListener was called before this point. Otherwise
        // the default swipe-back behaviour is attached.
        if (AppUtils.isNeedBackView(this)) {
            if (slidrListener != null) {
                Slidr.attachWithConfig(this, new SlidrConfig.Builder().listener(slidrListener).build());
            } else {
                Slidr.attach(this);
            }
        }
        stateBarColorRes = R.color.default_status_bar_default_bg;
        // Pairs with the unregister in onDestroy. Events arrive in onEventMainThread.
        EventBusUtils.registerSticky(this);
        popupWindowManager = new PopupWindowManager(this);
        try {
            // Reads this activity's own manifest entry. Activities without FLAG_NO_HISTORY are
            // added to the application's activity list, which isTopActivity, hasActivities and
            // onBackPressed rely on. Any lookup failure is rethrown and aborts creation.
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(getPackageName(), getClass().getCanonicalName()), PackageManager.GET_META_DATA);
            boolean openDynamic = (info.flags & ActivityInfo.FLAG_NO_HISTORY) == 0;
            if (openDynamic)
                MainApplication.getInstance().addActivity(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent intent = getIntent();
        // A share target that is the only tracked activity has no app underneath it. The same
        // intent, with its shared extras, is redirected to WelcomeActivity with the
        // launcher_from_share flag, and this screen closes.
        if (intent != null && this instanceof ShareReceiveActivity && MainApplication.getInstance().isTopActivity(this) && MainApplication.getInstance().getActivityCount() == 1) {
            Logger2.info(TAG, "onCreate, 跳转到 WelcomeActivity ");
            intent.setClass(this, WelcomeActivity.class);
            intent.putExtra("launcher_from_share", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        Logger2.info(TAG, " super onCreate 完成, 调用子类 activity create ");
        // Subclass setup runs last and only when neither redirect happened.
        activityCreate(savedInstanceState);
    }

    /**
     * Returns true after restarting the app when a signed-in screen finds the status at -1, which
     * the code and its log treat as the process having been recycled. Screens for which
     * isAuthedActivity is false always return false.
     */
    private boolean checkAppStatus() {
        //如果欢迎界面，登录界面出现了以下问题，就不用做后续处理了
        if (!isAuthedActivity()) {
            return false;
        }
        int curStatus = AppStatusManager.Companion.getInstance().getCurrentStatus();
        // 应用当前状态已经被回收掉
        boolean isAppRecycle = (curStatus == -1);
        if (isAppRecycle) {
            SentryManager.sendSentryMessage("应用回到前台，AppStatusManager 的 currentStatus() == AppStatus.STATUS_RECYCLE。跳转到 welcomeActivity );");
            Logger2.info(TAG, "应用回到前台，AppStatusManager 的 currentStatus() == AppStatus.STATUS_RECYCLE。跳转到 welcomeActivity );");
            // The SDK is reset before WelcomeActivity starts, so the restarted flow begins from a
            // fresh SDK state.
            SdkApi.getInstance().resetSDK();
            CustomToast.makeText(this, "应用即将重启，请稍候", Toast.LENGTH_SHORT).show();
            // Moving the status away from -1 keeps the following activities from repeating this
            // restart.
            AppStatusManager.Companion.getInstance().setCurrentStatus(1);
            try {
                // Blocks the calling thread, here the main thread during onCreate, for 500 ms
                // before the restart intent is sent.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // NEW_TASK together with CLEAR_TASK drops the existing back stack. The isAppRecycle
            // extra tells WelcomeActivity why it was opened.
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isAppRecycle", true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
            return true;
        }
        return false;
    }

    /**
     * Only acts on API 19 exactly. It adds a status-bar-height view to the decor view so the
     * translucent status bar gets a background. On every other version it does nothing.
     */
    private void initWindow(boolean isChangeStatusBarColor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 1. 获取内容的父布局
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // 2. 创建一个空的View
            View statusView = new View(this);
            // 3. 设置LayoutParams
            statusView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight()));
            // 4.赋值
            if (isChangeStatusBarColor) {
                // Colored when setLightStatusBar reported success, otherwise left transparent.
                statusView.setBackgroundResource(stateBarColorRes);
            } else {
                statusView.setBackgroundColor(Color.TRANSPARENT);
            }
            // 5.把view添加到父布局里面去
            decorView.addView(statusView);
        }
    }

    public void injectButterKnife() {
        ButterKnife.inject(this);
    }


    /**
     * Requests dark status-bar icons unless the app is in dark theme, then pushes the toolbar down
     * by the status-bar height. Must run after toolbarRL exists, and its layout params must be
     * margin params, which addToolbarView's FrameLayout params are.
     */
    public void setToolbarSuitable() {
        boolean isChangeStatusBarColor = StatusBarUtil.setLightStatusBar(this, !AppUtils.isDarkTheme(this));
        initWindow(isChangeStatusBarColor);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbarRL.getLayoutParams();
        mlp.topMargin = DensityUtils.getStatusBarHeight();
    }


    /**
     * The toolbar is added after the content view, so it draws on top of it. Every toolbar field
     * is found by id across the whole window, so the MyToolbarView layout must contain these ids.
     * Screens for which isAuthedActivity is false clear the urgent stack and stop here.
     */
    private void addToolbarView() {
        toolbarRL = new MyToolbarView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
        addContentView(toolbarRL, params);
        setToolbarSuitable();

        toolbarTitleTv = ButterKnife.findById(this, R.id.toolbarTitleTv);
        toolbarReturnIv = ButterKnife.findById(this, R.id.toolbarReturnIv);
        transitionLoadingView = ButterKnife.findById(this, R.id.transitionLoadingView);
        transitionLoadingParentView = ButterKnife.findById(this, R.id.transitionLoadingParentView);
        toolbarRightMoreIV = ButterKnife.findById(this, R.id.toolbarRightMoreIV);
        toolbarUpdateTipIV = ButterKnife.findById(this, R.id.toolbarUpdateTipIV);
        if (!(this instanceof RootActivity)) {
            // RootActivity does not get a back action on its return icon.
            toolbarReturnIv.setOnClickListener(view -> onBackPressed());
        }
        toolbarFunctionTV = ButterKnife.findById(this, R.id.toolbarFunctionTV);
        toolbarLeftIV = ButterKnife.findById(this, R.id.toolbarLeftIV);
        toolbarLeftHintIV = ButterKnife.findById(this, R.id.toolbarLeftHintIv);
        //登录界面，欢迎界面，引导界面不进行后续初始化
        if (!isAuthedActivity()) {
            hintAllUrgentMessage();
            return;
        }
        // With density 2 these give offset0Item = 8px (4dp), offset1Item = 16px and offset2Item =
        // -230px (from the 115dp item height).
        int itemHeight = DensityUtils.dip2px(this, 115);
        offset0Item = DensityUtils.dip2px(this, 4);
        offset1Item = offset0Item * 2;
        offset2Item = -itemHeight;
        //urgentList 为 null 时加载未读鸡毛信，并赋值全局变量 urgentList

        if (urgentList == null) {
            // Only the first signed-in screen after start-up loads the list, because urgentList is
            // static. When the list is already loaded, this screen's card view is only created
            // once subscribeUrgentMessage receives an event.
            MessageManager.getInstance().loadUnreadSuperAtMessages().compose(CommonRxLifeCycle.schedulers())
                    .doOnSuccess(urgentList -> {
                        BaseToolbarActivity.urgentList = urgentList;
                        if (!UserPeerUtils.isListEmpty(urgentList)) {
                            // An empty result is still stored, so later screens skip the load but
                            // build no view.
                            initUrgentView();
                        }
                    }).subscribe(list -> {
                    }, throwable -> Logger2.info(TAG, "loadUnreadSuperAtMessages error: " + throwable));

        }

    }

    /**
     * Builds this activity's urgent card overlay. The RecyclerView and the adapter are created
     * once per activity, and the RecyclerView is added after the toolbar so it draws over both the
     * toolbar and the content. The adapter is filled from the shared static list.
     */
    private void initUrgentView() {
        if (messageUrgentRV == null) {
            messageUrgentRV = new RecyclerView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            addContentView(messageUrgentRV, params);
        }

        ItemDataBinder itemDataBinder = new ItemDataBinder<SuperAtMessage>() {
            @Override
            public void setBindingVariable(ViewDataBinding binding, SuperAtMessage msg, int position) {
                binding.setVariable(52, msg);
            }

            @Override
            public int getLayoutRes(SuperAtMessage msg) {
                return R.layout.message_urgent_detail_item_layout;
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        if (adapter == null) {
            adapter = new SuperAtMessageAdapter(itemDataBinder);
        }

        ChatItemAnimator itemAnimator = new ChatItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        //禁用RecyclerView默认的动画
        messageUrgentRV.setItemAnimator(itemAnimator);
        messageUrgentRV.setHasFixedSize(true);

        messageUrgentRV.setLayoutManager(layoutManager);
        adapter.setDatas(urgentList);
        messageUrgentRV.setAdapter(adapter);

        // Overlaps the cards into a stack. With offset0 = 4dp and offset1 = 8dp: the last card
        // gets a 28dp top. The second-last gets a 28dp top, a bottom of -115-16-4 = -135dp and 8dp
        // side insets. The third-last gets a 24dp top, a -135dp bottom and 16dp insets. Older
        // cards get a 20dp top, a -139dp bottom and 16dp insets. Negative bottoms pull the next
        // card up over the previous one.
        messageUrgentRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Refreshes the static list from the adapter on every layout pass so the size
                // checks match what the adapter holds.
                urgentList = adapter.getItems();
                Logger2.info(TAG, "getItemOffsets 现在的总数为：" + adapter.getItemCount());
                if (parent.getChildAdapterPosition(view) == urgentList.size() - 1) {
                    outRect.top = offset0Item * 7;
                }
                // Without these returns, a size-minus-k of -1 could match
                // RecyclerView.NO_POSITION, which getChildAdapterPosition returns for a view no
                // longer bound to the adapter.
                if (urgentList.size() == 1) {
                    return;
                }
                if (parent.getChildAdapterPosition(view) == urgentList.size() - 2) {
                    outRect.top = offset0Item * 7;
                    outRect.bottom = offset2Item - offset1Item * 2 - offset0Item;
                    outRect.left = offset1Item;
                    outRect.right = offset1Item;
                }

                if (urgentList.size() == 2) {
                    return;
                }
                if (parent.getChildAdapterPosition(view) == urgentList.size() - 3) {
                    outRect.top = offset0Item * 6;
                    outRect.bottom = offset2Item - offset1Item * 2 - offset0Item;
                    outRect.left = offset1Item * 2;
                    outRect.right = offset1Item * 2;
                }
                if (urgentList.size() == 3) {
                    return;
                }

                if (parent.getChildAdapterPosition(view) <= urgentList.size() - 4) {
                    outRect.top = offset0Item * 5;
                    outRect.bottom = offset2Item - offset1Item * 3;
                    outRect.left = offset1Item * 2;
                    outRect.right = offset1Item * 2;
                }
            }
        });

        adapter.setSuperAtListener(new SuperAtMessageAdapter.SuperAtListener() {
            @Override
            public void onClickViewLater(int position) {
                Logger2.info(TAG, "onClickViewLater position为：" + position + "，现在的总数为：" + adapter.getItemCount());
                SuperAtMessage superAtMessage = adapter.getRealItem(position);
                MessageManager.getInstance().markSuperAtRead(superAtMessage.getPeer(), superAtMessage.getMessageRid()).compose(CommonRxLifeCycle.schedulers())
                        .subscribe(result -> {
                        }, throwable -> Logger2.info(TAG, "markSuperAtRead error: " + throwable));
                adapter.removeData(position);
                adapter.notifyDataSetChanged();
                urgentList = adapter.getItems();
                // When the last card is removed the overlay is hidden, but its view stays attached
                // for later events.
                if (adapter.getItemCount() == 0) {
                    //如果最后一个被标记为无，就把整个隐藏
                    messageUrgentRV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClickViewNow(int position) {
                Logger2.info(TAG, "onClickViewNow position为：" + position + "，现在的总数为：" + adapter.getItemCount());
                SuperAtMessage superAtMessage = adapter.getRealItem(position);
                MessageManager.getInstance().markSuperAtRead(superAtMessage.getPeer(), superAtMessage.getMessageRid()).compose(CommonRxLifeCycle.schedulers())
                        .subscribe(result -> {
                        }, throwable -> Logger2.info(TAG, "markSuperAtRead error: " + throwable));
                adapter.removeData(position);
                adapter.notifyDataSetChanged();
                urgentList = adapter.getItems();
                if (adapter.getItemCount() == 0) {
                    //如果最后一个被标记为无，就把整个隐藏
                    messageUrgentRV.setVisibility(View.GONE);
                }
                // A ChatActivity handles the message in place. Any other screen hands it to
                // UrgentMessageHelper to open.
                if (BaseToolbarActivity.this instanceof ChatActivity) {
                    ((ChatActivity) BaseToolbarActivity.this).onSuperAtReceived(superAtMessage);
                } else {
                    UrgentMessageHelper.openSuperAtMessage(superAtMessage, BaseToolbarActivity.this);
                }
            }
        });
    }

    /**
     * Entry point for subclass layouts. The order matters. The content is added first so the
     * toolbar draws above it. Its margin is set once addContentView has given it FrameLayout
     * params. Injection runs after the toolbar views exist. The urgent stream is subscribed only
     * on signed-in screens.
     */
    public void addContentViewBelowToolbar(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(contentView, params);
        showContentViewMargin();
        addToolbarView();
        injectButterKnife();
        //登录界面，欢迎界面，引导界面不进行后续初始化
        if (!isAuthedActivity()) {
            return;
        }
        subscribeUrgentMessage();
    }

    /**
     * Does not call the superclass, so this call only records the view and injects fields; the
     * view is not placed in the window by it.
     */
    @Override
    public void setContentView(View v) {
        contentView = v;
        injectButterKnife();
    }


    /**
     * Applies each change from the urgent stream. The adapter is built on the first event if it
     * does not exist yet, and the index of the message's id is then looked up in the current list
     * (-1 means absent). ADD appends to the end, which becomes the front card, unless the id is
     * already shown. DELETE removes the card by its index and is ignored when the id is absent.
     * Other change types are ignored.
     */
    private void subscribeUrgentMessage() {
        messageUrgentDisposable = MessageManager.getInstance().getSuperAtSubject()
                .compose(CommonRxLifeCycle.<WrapChangeDate<SuperAtMessage>>schedulers())
                .subscribe(wrapDate -> {
                    Logger2.info(TAG, "getSuperAtWrapSubject...:" + getLocalClassName());
                    SuperAtMessage message = wrapDate.getData();
                    String superId = message.getSuperAtId();
                    if (adapter == null) {
                        initUrgentView();
                    } else {
                        urgentList = adapter.getItems();
                    }
                    int superAtIndex = UrgentMessageHelper.indexOfSuperAt(urgentList, superId);
                    // 1：新增，3：删除
                    switch (wrapDate.getCurrentType()) {
                        case WrapChangeDate.ADD:
                            if (superAtIndex != -1) {
                                Logger2.info(TAG, "新增一条鸡毛信时，发现该鸡毛信界面已经显示了。");
                                return;
                            }
                            adapter.addData(message, adapter.getItemCount());
                            adapter.notifyDataSetChanged();
                            urgentList = adapter.getItems();
                            // Re-shows an overlay that earlier removals had hidden.
                            messageUrgentRV.setVisibility(View.VISIBLE);
                            break;
                        case WrapChangeDate.DELETE:
                            if (superAtIndex == -1) {
                                return;
                            }
                            adapter.removeData(superAtIndex);
                            adapter.notifyDataSetChanged();
                            urgentList = adapter.getItems();
                            if (adapter.getItemCount() == 0) {
                                //如果最后一个被标记为无，就把整个隐藏
                                messageUrgentRV.setVisibility(View.GONE);
                            }
                            break;
                    }
                });
    }

    /**
     * The top margin is the toolbar height plus the status-bar height, for example 112px + 48px =
     * 160px. hideContentViewMargin keeps only the status-bar part. Both require contentView to
     * have been added through addContentViewBelowToolbar.
     */
    private void showContentViewMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.toolbar_height) + DensityUtils.getStatusBarHeight();
    }

    private void hideContentViewMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.getStatusBarHeight();
    }

    /**
     * The title text shares the return listener, so tapping either one triggers it.
     */
    public void setToolbarReturnClickListener(View.OnClickListener listener) {
        toolbarReturnIv.setOnClickListener(listener);
        toolbarTitleTv.setOnClickListener(listener);
    }

    public void setToolbarReturnEnable(boolean enable) {
        toolbarReturnIv.setEnabled(enable);
        toolbarTitleTv.setEnabled(enable);
    }

    /**
     * For example, a split index of 8 keeps the first 7 characters and appends "...", while 0
     * keeps the whole title. An empty or null title leaves the previous text but still makes the
     * view visible.
     */
    public void setToolbarLeftTextView(String title) {
        if (toolbarTitleTv == null) {
            return;
        }
        toolbarTitleTv.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(title)) {
            int index = StringUtils.calculateStringSplitIndex(title, LENGTH_MAX_LIMIT);
            if (index != 0) {
                title = title.substring(0, index - 1) + "...";
            }
            toolbarTitleTv.setText(title);
        }
    }

    /**
     * 导航栏 左侧文字 的颜色
     */
    public void setToolbarLeftTextColor(int color) {
        if (toolbarTitleTv == null) {
            return;
        }
        toolbarTitleTv.setVisibility(View.VISIBLE);
        toolbarTitleTv.setTextColor(ContextCompat.getColor(this, color));
    }

    /**
     * 导航栏 左侧文字 后小红点
     */
    public void showUpdateTip() {
        toolbarUpdateTipIV.setVisibility(View.VISIBLE);
        String tipString = toolbarTitleTv.getText().toString();
        int index = StringUtils.calculateStringSplitIndex(tipString, LENGTH_MAX_LIMIT);
        if (index != 0) {
            tipString = tipString.substring(0, index - 1) + "...";
            toolbarTitleTv.setText(tipString);
        }
        if (updateTipClickListener != null) {
            return;
        }
        updateTipClickListener = v -> {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("app_info_json", appInfoJson);
            startActivity(intent);
        };
        toolbarUpdateTipIV.setOnClickListener(updateTipClickListener);
    }


    public void setAppInfoJson(String json) {
        appInfoJson = json;
    }


    public void hintUpdateTip() {
        toolbarUpdateTipIV.setVisibility(View.GONE);
    }

    /**
     * The icon is placed at the end of the title. Only the three listed drawables are shown, and 0
     * or any other id clears the icon.
     */
    public void setToolbarLeftTextViewWithChatType(String title, int iconId) {
        if (toolbarTitleTv == null) {
            return;
        }
        toolbarTitleTv.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(title)) {
            int index = StringUtils.calculateStringSplitIndex(title, LENGTH_MAX_LIMIT);
            if (index != 0) {
                title = title.substring(0, index - 1) + "...";
            }
            toolbarTitleTv.setText(title);
        }
        if (iconId == 0) {
            toolbarTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            return;
        }
        switch (iconId) {
            case R.drawable.address_icon_bot:
                toolbarTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.address_icon_bot), null);
                break;
            case R.drawable.address_icon_secret:
                toolbarTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.address_icon_secret), null);
                break;
            case R.drawable.address_icon_service:
                toolbarTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.address_icon_service), null);
                break;
            default:
                toolbarTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Unlike the one-argument version, this does not truncate the title. A resId of 0 hides the
     * return icon.
     */
    public void setToolbarLeftTextView(String title, int resId) {
        if (toolbarTitleTv == null) return;
        toolbarTitleTv.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(title)) {
            toolbarTitleTv.setText(title);
        }
        if (resId == 0) {
            toolbarReturnIv.setVisibility(View.GONE);
        } else {
            toolbarReturnIv.setVisibility(View.VISIBLE);
            toolbarReturnIv.setImageResource(resId);
        }
    }

    public void setToolbarFunctionText(String text) {
        if (toolbarFunctionTV == null)
            return;
        toolbarFunctionTV.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(text)) {
            toolbarFunctionTV.setText(text);
        }
    }

    /**
     * A resId of 0 resets to the default black. An id that cannot be resolved makes
     * ContextCompat.getColor throw, which falls back to the same default.
     */
    public void setToolbarFunctionTextColor(int resId) {
        if (toolbarFunctionTV == null)
            return;
        if (resId == 0) {
            toolbarFunctionTV.setTextColor(ContextCompat.getColor(this, R.color.app_text_black_color));
            return;
        }
        try {
            toolbarFunctionTV.setTextColor(ContextCompat.getColor(this, resId));
        } catch (Exception e) {
            toolbarFunctionTV.setTextColor(ContextCompat.getColor(this, R.color.app_text_black_color));
            e.printStackTrace();
        }
    }

    public void setToolbarFunctionVisible(boolean visible) {
        if (toolbarFunctionTV == null) {
            return;
        }
        // INVISIBLE keeps the view's space in the toolbar, so the layout does not shift.
        if (visible)
            toolbarFunctionTV.setVisibility(View.VISIBLE);
        else
            toolbarFunctionTV.setVisibility(View.INVISIBLE);
    }

    public void setToolbarLeftFunctionIcons(int resId) {
        if (toolbarLeftIV == null) {
            return;
        }
        if (resId != 0) {
            // Clears any background so only the supplied image shows.
            toolbarLeftIV.setBackgroundResource(0);
            toolbarLeftIV.setVisibility(View.VISIBLE);
            toolbarLeftIV.setImageResource(resId);
        } else {
            toolbarLeftIV.setVisibility(View.GONE);
        }
    }

    public void setToolbarLeftFunctionVisible(boolean visible) {
        if (toolbarLeftIV == null) {
            return;
        }
        if (visible) {
            toolbarLeftIV.setVisibility(View.VISIBLE);
        } else {
            // Hiding the left icon also hides its hint dot. Showing it does not bring the hint
            // back.
            toolbarLeftIV.setVisibility(View.GONE);
            toolbarLeftHintIV.setVisibility(View.GONE);
        }
    }

    public void setToolbarLeftHintVisible(boolean visible) {
        if (toolbarLeftHintIV == null) {
            return;
        }
        if (visible) {
            toolbarLeftHintIV.setVisibility(View.VISIBLE);
        } else {
            toolbarLeftHintIV.setVisibility(View.GONE);
        }
    }

    public void setToolbarLeftIvClickListener(View.OnClickListener listener) {
        if (toolbarLeftIV == null) {
            return;
        }
        toolbarLeftIV.setOnClickListener(listener);
    }


    /**
     * Has no null check, so it must only be called once addToolbarView has run.
     */
    public void setToolbarMoreVisible(boolean visible) {
        if (visible) {
            toolbarRightMoreIV.setVisibility(View.VISIBLE);
        } else {
            toolbarRightMoreIV.setVisibility(View.GONE);
        }
    }

    public void setToolbarFunctionDrawable(int resId) {
        if (toolbarFunctionTV == null)
            return;
        toolbarFunctionTV.setVisibility(View.VISIBLE);
        if (resId != 0) {
            Drawable drawable = getResources().getDrawable(resId);
            // Bounds must be set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with the drawable's existing bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarFunctionTV.setCompoundDrawables(drawable, null, null, null);
        } else {
            toolbarFunctionTV.setCompoundDrawables(null, null, null, null);
        }

    }

    public void setToolbarMoreFunctionDrawable(int resId) {
        if (toolbarRightMoreIV == null)
            return;
        if (resId == 0) {
            toolbarRightMoreIV.setVisibility(View.GONE);
        } else {
            toolbarRightMoreIV.setVisibility(View.VISIBLE);
            toolbarRightMoreIV.setImageResource(resId);
        }
    }

    public void setToolbarFunctionClicklistener(View.OnClickListener listener) {
        if (toolbarFunctionTV == null)
            return;
        toolbarFunctionTV.setOnClickListener(listener);
    }

    /**
     * 导航栏右侧点击监听
     */
    public void setToolbarMoreFunctionClickListener(View.OnClickListener listener) {
        if (toolbarRightMoreIV == null) {
            return;
        }
        toolbarRightMoreIV.setOnClickListener(listener);
    }

    /**
     * Showing applies immediately. Hiding is posted to the toolbar's message queue, so the margin
     * change and GONE happen after pending work on that queue.
     */
    public void setToolbarVisible(boolean visible) {
        if (toolbarRL == null)
            return;
        if (visible) {
            showContentViewMargin();
            toolbarRL.setVisibility(View.VISIBLE);
        } else {
            toolbarRL.post(() -> {
                hideContentViewMargin();
                toolbarRL.setVisibility(View.GONE);
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting happens before the subclass hook, and onPause does the same before
        // activityPause.
        notifyOnResume();
        activityResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        activityNewIntent(intent);
    }

    public void activityNewIntent(Intent intent) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        activityAttachedToWindow();
    }

    public void activityAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activityDetachedToWindow();
    }

    public void activityDetachedToWindow() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyOnPause();
        activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStop();
    }

    /**
     * LoadCounter is a shared singleton, so the count reflects resumed screens across every
     * activity using this base.
     */
    private void notifyOnResume() {
        if (isResumed) return;
        isResumed = true;
        LoadCounter.getInstance().increment();
    }

    private void notifyOnPause() {
        if (!isResumed) {
            return;
        }
        isResumed = false;
        LoadCounter.getInstance().decrement();
    }


    /**
     * Also runs for activities that returned early from onCreate. There popupWindowManager is
     * still null, which the check covers. The static urgent list survives, and only this screen's
     * view and adapter are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
        if (popupWindowManager != null) {
            popupWindowManager.onDestroy();
        }
        disMessageUrgentSubscribe();
        EventBusUtils.unregister(this);
        activityDestroy();
    }

    public void activityDestroy() {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, including the redirects in onCreate that happen before
        // activityCreate is ever called.
        activityFinished();
    }

    public void activityFinished() {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores orientation requests on Android 8.0 translucent screens for the same reason
        // onCreate resets the orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Logger2.info(TAG, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the hidden Window styleable array and invokes ActivityInfo's hidden static
     * isTranslucentOrFloating by reflection. Any reflective failure is printed and yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which removes the fixed
            // orientation. Returns false if the private field cannot be reached.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * False for the seven login and start-up screens listed here and their subclasses. Those
     * screens skip urgent messages, recycle restarts and login or offline popups. It is protected
     * so subclasses can override it.
     */
    protected boolean isAuthedActivity() {
        return !(this instanceof WelcomeActivity)
                && !(this instanceof MainActivity)
                && !(this instanceof DualAuthLoginActivity)
                && !(this instanceof LoginAuthPhoneActivity)
                && !(this instanceof CreatGroupActivity)
                && !(this instanceof ForgotPassWordActivity)
                && !(this instanceof JoinGroupActivity);
    }

    public void activityCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // An open popup consumes the back press first.
        if (popupWindowManager.onBackPressed()) {
            return;
        }
        // On the top tracked screen, back opens RootActivity when login can be skipped or this is
        // not the root. A root that cannot skip login goes to the home screen and keeps its task
        // instead.
        if (MainApplication.getInstance().isTopActivity(this)) {
            if (AuthBizApi.getInstance().canSkipLogin() || !(this instanceof RootActivity)) {
                startActivity(new Intent(this, RootActivity.class));
                finish();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            // Otherwise normal back navigation runs, then the hook. If no tracked activity
            // remains, the process exits.
            super.onBackPressed();
            activityBackPressed();
            boolean hasActivities = MainApplication.getInstance().hasActivities();
            if (!hasActivities) {
                System.exit(0);
            }
        }
    }

    public void activityBackPressed() {
    }

    public void activityStart() {
    }

    public void activityResume() {
    }

    public void activityPause() {
    }

    public void activityStop() {
    }

    /**
     * Stops the stream subscription and drops this screen's view and adapter. The static
     * urgentList is left for other screens.
     */
    private void disMessageUrgentSubscribe() {
        if (messageUrgentDisposable != null && !messageUrgentDisposable.isDisposed()) {
            messageUrgentDisposable.dispose();
        }
        if (messageUrgentRV != null) {
            messageUrgentRV.setVisibility(View.GONE);
            messageUrgentRV = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }


    public ViewGroup getToolbarRL() {
        return toolbarRL;
    }

    /**
     * Both views are looked up in addToolbarView, so loading calls must come after it.
     */
    public void startTransitionLoading() {
        transitionLoadingParentView.setVisibility(View.VISIBLE);
        transitionLoadingView.setVisibility(View.VISIBLE);
    }

    public void stopTransitionLoading() {
        transitionLoadingView.setVisibility(View.INVISIBLE);
        transitionLoadingParentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the shared list in place instead of nulling it. That empties it for every screen and
     * keeps addToolbarView from reloading it later.
     */
    protected void hintAllUrgentMessage() {
        if (urgentList != null) {
            urgentList.clear();
        }
        if (messageUrgentRV != null) {
            messageUrgentRV.setVisibility(View.GONE);
        }
        if (adapter == null) return;
        adapter.setDatas(new ArrayList<SuperAtMessage>());
    }


    public void showReloginPopupWindow() {
        // Skips the re-login prompt when another popup is showing, so that one stays.
        if (popupWindowManager.isPopuShowing()) {
            Logger2.info(TAG, "正在显示别的弹窗，重新登录的显示不了。");
            return;
        }
        // The prompt has only the refresh button, which sends the user to the login screen.
        showPopupWindow(getString(R.string.re_login_title), null, false, true, null, v -> reLoadingLoginActivity(), false);
    }

    public void showOffLinePopupWindow(final String text, final int loginNoticeId) {
        Logger2.info(TAG, " dealNeedLoginEvent" + this.getClass().getName());
        //登录界面，欢迎界面，引导界面不进行后续操作
        if (!isAuthedActivity()) {
            return;
        }
        if (popupWindowManager.isPopuShowing()) {
            Logger2.info(TAG, "正在显示别的弹窗，重新登录的显示不了。");
            return;
        }
        String content;
        // Notice ids 1 and 4 select the alternate pair of strings. In each pair, a missing time
        // text picks the variant without a time.
        if (loginNoticeId == 1 || loginNoticeId == 4) {
            if (!StringUtils.hasText(text)) {
                content = getString(R.string.offline_message_delete_trust_devices_hint_message_no_time);
            } else {
                content = getString(R.string.offline_message_delete_trust_devices_hint_message, text);
            }
        } else {
            if (!StringUtils.hasText(text)) {
                content = getString(R.string.offline_message_hint_message_no_time);
            } else {
                content = getString(R.string.offline_message_hint_message, text);
            }
        }
        showPopupWindow(content, null, false, true, null, v -> reLoadingLoginActivity(), false);
    }

    protected void dealNeedLoginEvent() {
        Logger2.info(TAG, " dealNeedLoginEvent" + this.getClass().getName());
        //登录界面，欢迎界面，引导界面不进行后续操作
        if (!isAuthedActivity()) {
            return;
        }
        // Posted to the UI thread because it may be called from a thread that cannot show popups.
        runOnUiThread(this::showReloginPopupWindow);
    }

    public void showPopupWindow(String title, String content, boolean isShowDismiss, boolean isShowRefresh, View.OnClickListener dismissListener, View.OnClickListener refreshListener, boolean isOutsideTouchable) {
        // Both overloads leave an already-open popup in place and drop the new request.
        if (popupWindowManager.isPopuShowing()) return;
        popupWindowManager.showPopupWindow(title, content, isShowDismiss, isShowRefresh, dismissListener, refreshListener, isOutsideTouchable);
    }

    public void showPopupWindow(String title, String content, String cancel, String confirmed, View.OnClickListener dismissListener, View.OnClickListener refreshListener, boolean isOutsideTouchable) {
        if (popupWindowManager.isPopuShowing()) return;
        popupWindowManager.showPopupWindow(title, content, cancel, confirmed, dismissListener, refreshListener, isOutsideTouchable);
    }

    public void hidePopupWindow() {
        popupWindowManager.hidePopupWindow();
    }

    @Override
    public void onTick(int seconds) {
    }

    /**
     * Dispatches on the event's type string. Each cast assumes the sender used the matching
     * subclass. Non-forced update events are only logged, and unknown types are ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case "need_login_event":
                dealNeedLoginEvent();
                break;
            case "app_update_event":
                AppUpdateEvent appUpdateEvent = (AppUpdateEvent) event;
                Logger2.info(TAG, this.getLocalClassName() + "收到检测结果：" + appUpdateEvent.toString());
                String infoJson = appUpdateEvent.getInfoJson();
                if (appUpdateEvent.isForceUpdate()) {
                    dealAppUpdateEvent(infoJson);
                }
                break;
            case "off_line_event":
                OffLineEvents events = (OffLineEvents) event;
                String text = events.getOfflineTimeText();
                int cause = events.getOfflineCause();
                showOffLinePopupWindow(text, cause);
                break;
        }
    }



    /**
     * Reuses one dialog per activity across update events. isShowingUpdate stays true, blocking
     * startActivity, until the download succeeds, fails or the dialog reports completion. This
     * activity is bound as the download and timer listener so progress reaches the dialog.
     */
    private void dealAppUpdateEvent(String infoJson) {
        if (updateDialog == null) {
            updateDialog = new CheckUpdateDialog();
        }
        Gson gson = new Gson();
        AppUpdateInfo appUpdateInfo = gson.fromJson(infoJson, AppUpdateInfo.class);
        isShowingUpdate = true;
        updateDialog.setUpdateInfo(appUpdateInfo.getVersionName(), appUpdateInfo.getChangeLog());
        updateDialog.show(getSupportFragmentManager(), "checkUpdate");
        updateDialog.setUpdateListener(new CheckUpdateDialog.UpdateCallback() {
            @Override
            public void updateStart() {
                isShowingUpdate = true;
                CheckNewVersionUtils.handleNew(BaseToolbarActivity.this, appUpdateInfo);
            }

            @Override
            public void updateComplete() {
                isShowingUpdate = false;
            }
        });
        CheckNewVersionUtils.bindDownloadListener(this);
        CheckNewVersionUtils.bindDownloadTimerListener(this);
    }

    @Override
    public void onDownLoadSuccess() {
        isShowingUpdate = false;
        // These download callbacks assume dealAppUpdateEvent created updateDialog first.
        updateDialog.dismiss();
    }

    @Override
    public void onDownLoadFailed() {
        isShowingUpdate = false;
        updateDialog.showUpdateFailed();
    }

    @Override
    public void onDownLoading(int progress) {
        updateDialog.updateProgress(progress);
    }

    public void setSlidrListener(SlidrListener slidrListener) {
        this.slidrListener = slidrListener;
    }

    /**
     * The field is only cleared when the animator was running. A stopped animator stays
     * referenced.
     */
    protected void cancelEmptyAnimator() {
        if (emptyAnimator != null && emptyAnimator.isRunning()) {
            emptyAnimator.cancel();
            emptyAnimator = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this override, including back navigation and re-login, is silently
        // dropped while an update is showing.
        if (isShowingUpdate) return;
        super.startActivity(intent);
    }

    /**
     * Finishes this screen whether or not the login launch went through.
     */
    public void reLoadingLoginActivity() {
        Intent intent = new Intent(this, DualAuthLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
    }

    /**
     * Only the first result is examined because checkPermission asks for one permission at a time.
     * On grant it calls checkPermission again to ask for the next missing one. For example, with
     * storage write, storage read and phone state all missing, three prompts follow in turn and
     * then onPermissionGranted runs. A denial shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STATUS_CODE) {
            if (permissions.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                } else {
                    onPermissionDenied(permissions[0]);
                }
            }
            readPhoneStateExt();
        }
    }

    private void readPhoneStateExt() {
        // Signals the application whenever phone-state access is not denied, after every request
        // result and before each checkPermission pass.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
            MainApplication.getInstance().emitSignal();
        }
    }

    /**
     * Maps the denied permission to its explanation string, then shows the settings dialog with
     * that text.
     */
    protected void onPermissionDenied(String permission) {
        int resourceId = 0;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                resourceId = R.string.load_dialog_write_permission;
                break;
            case Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS:
                resourceId = R.string.load_dialog_file_permission;
                break;
            case Manifest.permission.CAMERA:
                resourceId = R.string.load_dialog_camera_permission;
                break;
            case Manifest.permission.RECORD_AUDIO:
                resourceId = R.string.load_dialog_voice_permission;
                break;
            case Manifest.permission.VIBRATE:
                resourceId = R.string.load_dialog_vibrate_permission;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                resourceId = R.string.load_dialog_phone_state_permission;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                resourceId = R.string.load_dialog_location_state_permission;
                break;
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                resourceId = R.string.load_dialog_install_apk_permission;
                break;
        }
        createLoadedAlertDialog(getResources().getString(resourceId));
    }

    /**
     * Each init*Permission call replaces the list wholesale, so the last one before
     * checkPermission decides what is requested.
     */
    public void initBasePermission() {
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    public boolean existLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void initLocationPermission() {
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public boolean existRecordVoicePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void initRecordVoicePermission() {
        permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public boolean existCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void initCameraPermission() {
        permissions = new String[]{Manifest.permission.CAMERA};
    }

    protected String[] getNecessaryPermission() {
        return PermissionUtils.PERMISSIONS_GROUP_SORT;
    }

    /**
     * Does nothing below API 23, where onPermissionGranted is not called either. A null list
     * returns after the phone-state signal. Only the first missing permission is requested, and
     * onRequestPermissionsResult continues the sequence.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            readPhoneStateExt();
            List<String> permissionsNeeded = new ArrayList<>();
            if (permissions == null) return;
            for (String tmp : permissions) {
                if (ActivityCompat.checkSelfPermission(this, tmp) == PackageManager.PERMISSION_DENIED) {
                    permissionsNeeded.add(tmp);
                }
            }
            if (permissionsNeeded.size() > 0) {
                List<String> temp = new ArrayList<>();
                temp.add(permissionsNeeded.get(0));
                ActivityCompat.requestPermissions(this, temp.toArray(new String[temp.size()]), REQUEST_STATUS_CODE);
            } else {
                // 不需要申请权限
                onPermissionGranted(permissions);
            }
        }
    }

    protected void onPermissionGranted(String[] permissions) {
    }

    /**
     * Both defaults close the screen, so a denied permission ends it unless a subclass overrides
     * these.
     */
    protected void onGotoSetSure() {
        finish();
    }

    protected void onGotoSetCanceled() {
        finish();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so one of the two buttons must be
     * chosen. OK opens this app's system settings page and then calls onGotoSetSure, while Cancel
     * calls onGotoSetCanceled.
     */
    public void createLoadedAlertDialog(String requestName) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(requestName);
        alertDialog.setMessage(getString(R.string.load_dialog_permission_title));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), (dialog, which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            onGotoSetSure();
            dialog.cancel();
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), (dialog, which) -> {
            dialog.cancel();
            onGotoSetCanceled();
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

}
