/*
 * Hosts a WebView that loads the application page with an extra request header and exposes a
 * native bridge named "jalnetix" to it. Each bridge request carries an id, and the answer goes
 * back by evaluating window.jalnetix.set with a JSON object holding that id and the data. User,
 * department and self records are fetched in onStart and cached as JSON strings, which the bridge
 * later hands to the page. A file upload request opens a dialog offering camera or album; the
 * chosen image is uploaded, and its location, or a bare id on any cancel or failure, is sent back
 * under the stored request id. After each page load, a layout listener shrinks the parent layout
 * while the soft keyboard is up and tells the page with showKeyboard or hintKeyboard messages.
 */
package io.jalnetix.webApp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.events.Event;
import io.jalnetix.common.events.UploadApplyFileEvent;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.ticket.UserTicketApi;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.webApp.JSInterface;
import io.jalnetix.webApp.activity.WebApplyDetailActivity;
import io.jalnetix.webApp.common.WebCommonConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters: launchers are registered in onCreate, views and the bridge are set up
 * in onCreateView, and the cached JSON is refreshed in onStart.
 */
public class WebApplicationFragment extends BaseToolbarFragment {

    private static final String TAG = "WebApplicationFragment";
    /**
     * The host of this URL decides, in shouldOverrideUrlLoading, which navigations stay inside
     * this WebView and its bridge.
     */
    private static final String WEB_URL_EXP = WebCommonConfig.BASE_URL + WebCommonConfig.APPLICATION_URL;

    private RootActivity activity;

    /**
     * Set by showPopwindown before any camera launch; the permission callback relies on it to
     * launch the camera after access is granted.
     */
    private Uri fileUri;
    /**
     * Set to true when an album upload event arrives, so the album's cancel result does not send a
     * second, cancelling reply; cleared once a reply has been evaluated.
     */
    private boolean applyImagePathEvent;

    LinearLayout parentLL;

    WebView webView;
    ProgressBar webViewLoadingPB;

    /**
     * Replaces the page's window.jalnetix.get with a function that only logs its argument; it is
     * evaluated one second after each page finishes loading.
     */
    private String insertJSString = "javascript:(" + "function(){\n" +
            "            window.jalnetix.get = function(data) {\n" +
            "                console.log('执行了注入的get方法 '+data);\n" +
            "            };\n" +
            "        })(document)";

    /**
     * With id "r1" and data "abc" this yields {"id":"r1","data":"abc"}; the data is quoted, so it
     * suits plain string values.
     */
    private String setJsonFormat = "{\"id\":\"%s\",\"data\":\"%s\"}";
    /**
     * Data is inserted without quotes, so the caller must pass text that is already JSON, such as
     * an array or object.
     */
    private String setJsonArrayFormat = "{\"id\":\"%s\",\"data\":%s}";
    /**
     * The JSON payload is placed inside single quotes, so the page's set function receives it as
     * one string argument.
     */
    private String setMethodString = "javascript:window.jalnetix.set('%s')";
    /**
     * Id of the pending upload request; every upload reply, including cancels, is sent under the
     * last id stored here.
     */
    private String rpcId;

    private List<UserEx> userExList;
    private List<Community> deptCommunityList;

    /**
     * The cached JSON strings stay null until their onStart subscriptions deliver; the bridge
     * getters format whatever value is current when they are called.
     */
    private String deptCommunityString;
    private String userJsonString;
    private String selfJsonString;
    private String localImageName;

    // 键盘高度
    private int keyBoardHeight;
    // 父布局高度
    private int parentHeight;
    // 上一次计算出的可用高度
    private int usableHeightPrevious;
    // 父布局的布局参数
    private FrameLayout.LayoutParams frameLayoutParams;

    private Gson gson;
    private Intent chooseFileIntent;
    /**
     * One dialog instance is reused for every upload request; showPopwindown re-initialises it
     * each time.
     */
    private ApproveDurationTimePickerDialog uploadApplyFileDialog;

    /**
     * All three launchers are registered in onCreate, because the Activity Result API requires
     * registration before the fragment is started.
     */
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Uri> takePhotoLauncher;
    private ActivityResultLauncher<Intent> pickPhotoLauncher;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment view is inflated without attaching it, as onCreateView must return it to
        // the fragment manager.
        View contentView = inflater.inflate(R.layout.web_application_fragment, container, false);

        // Every bridge callback and Rx subscription below uses this cast activity, so the host
        // must be a RootActivity.
        activity = (RootActivity) getActivity();

        inject(contentView);

        uploadApplyFileDialog = new ApproveDurationTimePickerDialog();

        // initWebView dereferences webView, so it must run after the view fields are filled from
        // contentView.
        initWebView();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Granted permission launches the camera with the URI prepared in showPopwindown; denial
        // replies with a bare id so the page's pending upload request still gets an answer.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                Logger2.info(TAG, "申请权限同意返回。");
                takePhotoLauncher.launch(fileUri);
            } else {
                Logger2.info(TAG, "申请权限拒绝返回。");
                startUpdateApplyFile(null);
            }
        });
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            if (result) {
                // Rebuilds the path of the file the camera wrote, from the same image directory
                // and name used to build fileUri.
                String filePath = FileUtils.getImageSaveFile().getPath() + "/" + localImageName;
                Logger2.info(TAG, "拍照成功返回。");
                uploadApplyImage(filePath);
            } else {
                Logger2.info(TAG, "拍照取消返回。");
                startUpdateApplyFile(null);
            }
        });
        // A successful album result does nothing here, because the chosen path arrives through
        // onEventMainThread.
        pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_CANCELED) {
                Logger2.info(TAG, "成功选择图片返回。");
            } else {
                // A cancel reply is sent only if no upload event has arrived, so the page never
                // gets both a location and a cancel.
                if (!applyImagePathEvent) {
                    Logger2.info(TAG, "取消选择图片返回,并且没收到通知事件。");
                    startUpdateApplyFile(null);
                }
            }
        });
    }

    /**
     * Shared by the camera path and the album event path: a successful upload sends the
     * FileLocation to the page, and any error sends a cancel reply.
     */
    private void uploadApplyImage(String filePath) {
        MessageManager.getInstance().uploadFile(filePath)
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(this::startUpdateApplyFile)
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    startUpdateApplyFile(null);
                    Logger2.error(TAG, "getUploadApplyFileInfo出错。");
                })
                .subscribe();
    }

    /**
     * A null location means the upload was cancelled or failed, and buildUploadFileJson then emits
     * only the id.
     */
    private void startUpdateApplyFile(FileLocation fileLocation) {
        String updateFileJson = buildUploadFileJson(fileLocation, rpcId);
        Logger2.info(TAG, "updateFileJson = " + updateFileJson);
        webView.evaluateJavascript(String.format(setMethodString, updateFileJson), value -> {
            // The flag is cleared only after the page has evaluated the reply, ready for the next
            // upload request.
            applyImagePathEvent = false;
            Logger2.info(TAG, "updateFileJson response value = " + value);
        });
    }

    /**
     * Every bridge callback answers through evaluateJavascript with a JSON object carrying the
     * request id, so the page can match each reply to its request.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        setWebViewConfig(webView);

        userExList = new ArrayList<>();
        deptCommunityList = new ArrayList<>();
        gson = new Gson();

        // 自定义类供 JS 调用
        webView.addJavascriptInterface(new JSInterface(new JSInterface.WebCallBack() {

            @Override
            public void getUserTicket(String id) {
                UserTicketApi.getInstance().getUserTicket()
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(ticket -> {
                            Logger2.info(TAG, "getUserTicket 返回了 ticket");
                            // For id "7" the page receives
                            // javascript:window.jalnetix.set('{"id":"7","data":"<ticket>"}').
                            String setUserTicketJson = String.format(setJsonFormat, id, ticket);
                            Logger2.info(TAG, "getUserTicket setUserTicketJson 已生成");
                            webView.evaluateJavascript(String.format(setMethodString, setUserTicketJson), value -> Logger2.info(TAG, "setUserTicketJsonString response value = " + value));
                        }, throwable -> Logger2.error(TAG, "getUserTicket error"));
            }

            @Override
            public void getDepartments(String id) {
                // The cached department array is escaped and inserted as unquoted data, so the
                // page gets a JSON array rather than a string.
                String setDepartmentsJson = String.format(setJsonArrayFormat, id, WebApplyDetailActivity.escapeForJsString(deptCommunityString));
                Logger2.info(TAG, "getDepartments setDepartmentsJson = " + setDepartmentsJson);
                // WebView methods must be called on the UI thread, so each reply is posted with
                // runOnUiThread.
                activity.runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setDepartmentsJson), value -> Logger2.info(TAG, "setDepartmentsJsonString response value = " + value)));
            }

            @Override
            public void getUsers(String id) {
                String setUsersJson = String.format(setJsonArrayFormat, id, WebApplyDetailActivity.escapeForJsString(userJsonString));
                Logger2.info(TAG, "getUsers setUsersJson = " + setUsersJson);
                activity.runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setUsersJson), value -> Logger2.info(TAG, "setUsersJsonString response value = " + value)));
            }

            @Override
            public void getOrgId(String id) {
                // The org id is inserted as a quoted string value, unlike the array replies.
                String setOrgJson = String.format(setJsonFormat, id, SharedPrefsHelper.getOrgId());
                Logger2.info(TAG, "getOrgId setOrgJson = " + setOrgJson);
                activity.runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setOrgJson), value -> Logger2.info(TAG, "setUsersJsonString response value = " + value)));
            }

            @Override
            public void uploadApplyFile(String rpcId) {
                // Stores the request id and opens the upload dialog on the UI thread.
                activity.runOnUiThread(() -> showPopwindown(rpcId));
            }

            @Override
            public void closeWebView() {
                // Closing the page is delegated to the activity's back handling, which leaves this
                // fragment.
                activity.runOnUiThread(() -> activity.onBackPressed());
            }

            @Override
            public void getSelf(String id) {
                // The self record is escaped and inserted unquoted, so the page receives an
                // object.
                String selfJsonString1 = String.format(setJsonArrayFormat, id, WebApplyDetailActivity.escapeForJsString(selfJsonString));
                Logger2.info(TAG, "getSelf selfJson = " + selfJsonString1);
                activity.runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, selfJsonString1), value -> Logger2.info(TAG, "selfJson response value = " + value)));
            }
        }), "jalnetix");

        //设置Web视图
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL with no host, such as a tel: link, gives null here; it never equals the
                // app host, so it goes to the internal browser.
                if (!Uri.parse(WEB_URL_EXP).getHost().equals(Uri.parse(url).getHost())) {
                    // Other sites open in the internal browser, which has no native bridge.
                    startActivity(new Intent(activity, InternalBrowserActivity.class).putExtra("intent_url_key", url));
                    return true;
                }
                // Same-host URLs load in this WebView, where the bridge is present; returning true
                // keeps the default handling from also running.
                view.loadUrl(url);
                Logger2.info(TAG, "shouldOverrideUrlLoading : url = " + url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger2.info(TAG, "onReceivedSslError : error = " + error.getUrl());
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.info(TAG, "onPageFinished : url = " + url);
                // Runs after every page load, so both the get override and the keyboard listener
                // are applied for each page.
                webView.postDelayed(() -> webView.evaluateJavascript(insertJSString, value -> Logger2.info(TAG, "insertJSString response value = " + value)), 1000);
                keyBoardListener();
            }
        };
        webView.setWebViewClient(webViewClient);

        // 设置WebChromeClient以获取加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            // 实时获取进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress callbacks can arrive when the bar is absent, so they are ignored then.
                if (webViewLoadingPB == null) {
                    return;
                }
                // The bar hides only at 100; any lower value shows it and updates its progress.
                if (newProgress == 100) {
                    webViewLoadingPB.setVisibility(View.INVISIBLE);
                } else {
                    webViewLoadingPB.setVisibility(View.VISIBLE);
                    webViewLoadingPB.setProgress(newProgress);
                }
            }
        });

        // The first load sends the terminal_device header from buildAddHeaderMap; later in-page
        // navigations go through loadUrl without it.
        webView.loadUrl(WEB_URL_EXP, buildAddHeaderMap());
    }

    @Override
    public void onStart() {
        super.onStart();


        // Users are fetched only when the cached list is empty or its JSON is missing; the
        // subscription ends when the activity is destroyed.
        if (userExList.size() == 0 || !StringUtils.hasText(userJsonString)) {
            UserManager.getInstance().getUserExList()
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(userExList -> {
                        this.userExList = userExList;
                        Logger2.info(TAG, "userExes.size = " + userExList.size());
                        userJsonString = gson.toJson(userExList);
                    });
        }

        // The department JSON fetched here is what getDepartments sends to the page.
        if (deptCommunityList.size() == 0 || !StringUtils.hasText(userJsonString)) {
            CommunityManager2.getInstance().getDepartmentList()
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(depts -> {
                        deptCommunityList = depts;
                        Logger2.info(TAG, "deptList.size = " + depts.size());
                        deptCommunityString = gson.toJson(depts);
                    });
        }

        // The self record is fetched once, by the id from getStoredFlag, and kept until the
        // fragment is recreated.
        if (!StringUtils.hasText(selfJsonString)) {
            UserManager.getInstance().getUserExByIdAsync(AuthBizApi.getInstance().getStoredFlag())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(userExVM -> {
                        selfJsonString = gson.toJson(userExVM);
                        Logger2.info(TAG, "selfJsonString = " + selfJsonString);
                    });
        }
    }

    @Override
    public void onResume() {
        Logger2.info(TAG, "onResume");
        // The WebView resumes timers and scripts paused in onPause.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Logger2.info(TAG, "onDestroyView");
        // Clients are detached and the cache cleared before destroy, so no page callbacks reach
        // this fragment after its view is gone.
        if (webView != null) {
            clearWebView();
            Logger2.info(TAG, "webView != null onDestroyView");
            webView.destroy();
        }
        super.onDestroyView();
    }

    private void clearWebView() {
        Logger2.info(TAG, "clearWebViewCache..");
        // 清除cookies
        CookieManager.getInstance().removeAllCookie();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        // 清空缓存
        webView.clearCache(true);
    }

    //当前fragment被其他Fragment覆盖、或者跳到其他页面执行了onPause() 焦点不在本Fragment时且当前Fragment不可见的时候 会执行onPause()
    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause");
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Does nothing for a null WebView; otherwise it enables scripts and DOM storage, which the
     * bridge and page rely on.
     */
    public void setWebViewConfig(WebView webView) {
        if (webView == null) {
            return;
        }

        final WebSettings settings = webView.getSettings();
        //support Javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //开启JavaScript本地存储
        settings.setDomStorageEnabled(true);

        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load go to the network and skip the disk cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Fixing text zoom at 100 keeps the page layout independent of the system font size
        // setting.
        settings.setTextZoom(100);// 百分比，默认为100

        // Allows the page to ask for new windows.
        settings.setSupportMultipleWindows(true);
    }

    /**
     * Extra request headers for the initial load; only terminal_device is sent.
     */
    public Map<String, String> buildAddHeaderMap() {
        Map<String, String> result = new HashMap<>();
        result.put("terminal_device", "acAPP");
        return result;
    }

    private void keyBoardListener() {
        // 获取屏幕的高度（通过获取父布局的高度做到，因为H5页面动态刷新的时候，页面总高度不变，webView有滚动条，有偏移）
        parentHeight = parentLL.getHeight();
        // Example: a recorded keyboard height of 800, a bottom nav of 150 and no navigation bar
        // give 800 - 150 + 0 = 650 pixels.
        keyBoardHeight = KeyboardUtil.getRecordKeyboardHeight() - activity.getBottomNavHeight() + AppUtils.getNavigationBarHeightIfRoom(activity);
        Logger2.info(TAG, "parentHeight = " + parentHeight + " 屏幕高度 = " + DensityUtils.getDisplayHeight(activity) + " 虚拟键的高度" + AppUtils.getNavigationBarHeightIfRoom(activity));
        //为根视图添加GlobalLayoutListener。
        parentLL.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        // The cast requires parentLL to sit inside a FrameLayout; the height changes below are
        // applied through these params.
        frameLayoutParams = (FrameLayout.LayoutParams) parentLL.getLayoutParams();
    }


    /**
     * Runs on every global layout pass but acts only when the visible height has changed since the
     * last pass.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int parentLLHeight = parentLL.getHeight();
            // 可用高度比父布局少四分之一以上时视为软键盘弹出
            if (parentLLHeight - usableHeightNow > (parentLLHeight / 4)) {
                // The height is derived from parentHeight captured in keyBoardListener, not from
                // the current layout height.
                frameLayoutParams.height = parentHeight - keyBoardHeight;
                Logger2.info(TAG, "软键盘显示。" + frameLayoutParams.height);
                webView.evaluateJavascript(String.format(setMethodString, buildShowKeyboardJson()), value -> Logger2.info(TAG, "setUserTicketJsonString response value = " + value));
            } else {
                frameLayoutParams.height = parentHeight;
                Logger2.info(TAG, "软键盘隐藏。" + frameLayoutParams.height);
                webView.evaluateJavascript(String.format(setMethodString, buildHintKeyboardJson()), value -> Logger2.info(TAG, "setUserTicketJsonString response value = " + value));
            }
            // 重新请求布局（Request a layout to be measured and re-laid out.）
            parentLL.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        parentLL.getWindowVisibleDisplayFrame(r);
        // Height of the window area still visible; it shrinks when the keyboard covers part of the
        // window.
        return r.bottom - r.top;
    }

    private String buildShowKeyboardJson() {
        return buildKeyboardJson("showKeyboard");
    }

    private String buildHintKeyboardJson() {
        return buildKeyboardJson("hintKeyboard");
    }

    /**
     * The message name goes in the id field, giving {"id":"showKeyboard","data":""} for a shown
     * keyboard.
     */
    private String buildKeyboardJson(String id) {
        return String.format(setJsonFormat, id, "");
    }

    private void showPopwindown(String rpcId) {
        // Storing the id here lets every later reply path, including cancels, answer this request.
        this.rpcId = rpcId;
        uploadApplyFileDialog.show(getChildFragmentManager(), WebApplicationFragment.class.getName());
        uploadApplyFileDialog.init(activity
                , getString(R.string.upload_apply_file_title)
                , getUploadTypeList()
                , listItem -> {
                    // Items are matched by their localised labels, the same strings
                    // getUploadTypeList puts in the dialog.
                    if (listItem.equals(getString(R.string.upload_apply_file_take_photo))) {
                        File imageDir = FileUtils.getImageSaveFile();
                        // A millisecond timestamp name gives each photo its own file, and the
                        // take-photo callback rebuilds its path from this name.
                        localImageName = System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // From Android N a file URI cannot be shared with another app, so a
                        // FileProvider content URI is used instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".fileProvider",
                                    new File(imageDir, localImageName));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            fileUri = Uri.fromFile(new File(imageDir, localImageName));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // Without camera permission, the permission callback launches the camera
                        // once access is granted.
                        if (!activity.existCameraPermission()) {
                            permissionLauncher.launch(Manifest.permission.CAMERA);
                        } else {
                            takePhotoLauncher.launch(fileUri);
                        }
                    } else if (listItem.equals(getString(R.string.upload_apply_file_from_photo_album))) {
                        // The album intent is built once and reused for later picks.
                        if (chooseFileIntent == null) {
                            // 是否上传申请文件跳转到相册选择
                            chooseFileIntent = new Intent(activity, PhotoAlbumActivity.class);
                            chooseFileIntent.putExtra("upload_apply_file", true);
                        }
                        pickPhotoLauncher.launch(chooseFileIntent);
                    }
                });
        // Tapping outside the dialog sends a cancel reply for the stored request id.
        uploadApplyFileDialog.setOnCancelDialogListener(() -> {
            Logger2.info(TAG, "uploadApplyFileDialog 点击外部取消弹窗。");
            startUpdateApplyFile(null);
        });
    }

    /**
     * The list order sets the dialog's item order: camera first, then album.
     */
    private List<String> getUploadTypeList() {
        List<String> uploadTypeList = new ArrayList<>();
        uploadTypeList.add(getString(R.string.upload_apply_file_take_photo));
        uploadTypeList.add(getString(R.string.upload_apply_file_from_photo_album));
        return uploadTypeList;
    }

    /**
     * Example: fileId 12, accessHash 34 and rpcId "r9" give
     * {"id":"r9","data":{"fileId":"12","accessHash":"34"}}; a null location gives {"id":"r9"}.
     */
    private String buildUploadFileJson(FileLocation fileLocation, String rpcId) {
        // 如果fileLocation为空，直接返回取消上传文件
        if (fileLocation == null) {
            return String.format("{\"id\":\"%s\"}", rpcId);
        }
        String fileLocationJson = String.format("{\"fileId\":\"%s\",\"accessHash\":\"%s\"}"
                , String.valueOf(fileLocation.getFileId())
                , String.valueOf(fileLocation.getAccessHash()));
        return String.format(setJsonArrayFormat, rpcId, fileLocationJson);
    }

    /**
     * Only "upload_apply_file_event" is handled; other event types are logged and ignored.
     */
    public void onEventMainThread(Event event) {
        Logger2.info(TAG, "updateFileJson = " + event.toString());

        switch (event.getType()) {
            case "upload_apply_file_event":
                // The flag is set before uploading, so a cancel result arriving from the album
                // does not send a competing cancel reply.
                applyImagePathEvent = true;
                Logger2.info(TAG, "uploadApplyImage = " + event.toString());
                // 接收图片的 路径
                uploadApplyImage(((UploadApplyFileEvent) event).getPath());
        }

    }
}
