/*
 * Hosts an approval-application web page in a WebView and answers its requests through a
 * JavaScript bridge object. Each page request carries an rpcId. Each answer is a JSON object with
 * that id and a data field, passed back by evaluating the page's set function, so the page can
 * match replies to requests. The user list, department list and current user are fetched in
 * activityStart and cached as JSON strings; bridge calls made before a load finishes reply with
 * null data. File upload goes through a chooser dialog leading to the camera (after a permission
 * request if needed) or the photo album; the camera, permission, album-cancel and dialog-cancel
 * paths all end in startUpdateApplyFile, which replies to the stored rpcId.
 */
package io.jalnetix.webApp.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.common.events.Event;
import io.jalnetix.common.events.UploadApplyFileEvent;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.ticket.UserTicketApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.webApp.JSInterface;
import io.jalnetix.webApp.fragment.WebApplicationFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebApplyDetailActivity extends BaseToolbarActivity {

    private static final String TAG = "WebApplyDetailActivity";
    WebView webView;
    ProgressBar webViewLoadingPB;
    private List<UserEx> userExList;
    private List<Community> deptCommunityList;
    private Gson gson;
    private String userJsonString;
    private String deptCommunityString;
    private String selfJsonString;
    /**
     * Script run after each page finishes that installs a get function on the bridge object, which
     * only logs what it receives.
     */
    private String insertJSString = "javascript:(function(){\n" +
            "            window.jalnetix.get = function(data) {\n" +
            "                console.log('执行了注入的get方法 '+data);\n" +
            "            };\n" +
            "        })(document)";
    /**
     * Puts data inside quotes, e.g. id "7" and data "abc" give {"id":"7","data":"abc"}.
     */
    private String setJsonFormat = "{\"id\":\"%s\",\"data\":\"%s\"}";
    /**
     * Inserts data as raw JSON, e.g. id "7" and data "[1,2]" give {"id":"7","data":[1,2]}; a null
     * data string becomes the JSON null.
     */
    private String setJsonArrayFormat = "{\"id\":\"%s\",\"data\":%s}";
    private String typeId;
    private String applyId;
    private ApproveDurationTimePickerDialog uploadApplyFileDialog;
    /**
     * The reply JSON sits inside a single-quoted JavaScript string, so it is first read as a
     * string literal; this is why escapeForJsString doubles backslashes.
     */
    private String setMethodString = "javascript:window.jalnetix.set('%s')";
    /**
     * Id of the latest upload request; a new upload request overwrites it, and every upload reply
     * uses whatever id is stored at that moment.
     */
    private String rpcId;

    private ActivityResultLauncher<Intent> pickPhotoLauncher;
    private ActivityResultLauncher<Uri> takePhotoLauncher;
    private ActivityResultLauncher<String> permissionLauncher;
    private Uri fileUri;
    private String localImageName;
    private Intent chooseFileIntent;
    /**
     * True once the album has delivered a path through an event; it stops the album cancel result
     * from sending a second reply, and is reset after a reply is evaluated.
     */
    private boolean applyImagePathEvent;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        // Launchers are registered during creation because registerForActivityResult must be
        // called before the activity reaches STARTED.
        addContentViewBelowToolbar(R.layout.web_apply_detail_activity);
        setToolbarVisible(false);
        Intent intent = getIntent();
        typeId = intent.getStringExtra("apply_detail_type");
        applyId = intent.getStringExtra("apply_detail_id");
        uploadApplyFileDialog = new ApproveDurationTimePickerDialog();
        initWebView();
        initStartActivityLauncher();
    }

    private void initStartActivityLauncher() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                Logger2.info(TAG, "申请权限同意返回。");
                // fileUri was prepared in showPopwindown before the permission request, so the
                // capture writes to the same file.
                takePhotoLauncher.launch(fileUri);
            } else {
                Logger2.info(TAG, "申请权限拒绝返回。");
                //更新单据.
                startUpdateApplyFile(null);
            }
        });
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            if (result) {
                // Rebuilds the path from the same save directory and localImageName used to build
                // fileUri, since TakePicture returns only a success flag.
                String path = FileUtils.getImageSaveFile().getPath() + "/" + localImageName;
                Logger2.info(TAG, "拍照成功返回。");
                uploadApplyImage(path);
            } else {
                Logger2.info(TAG, "拍照取消返回。");
                //更新单据.
                startUpdateApplyFile(null);
            }
        });
        pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Result code 0 is a cancel; the reply is sent here only if no upload event arrived,
            // otherwise onEventMainThread has already started the upload that replies.
            if (result.getResultCode() == 0) {
                if (!applyImagePathEvent) {
                    Logger2.info(TAG, "取消选择图片返回,并且没收到通知事件。");
                    startUpdateApplyFile(null);
                }
            } else {
                // Nothing is sent here; the reply comes from the upload started by the album's
                // event.
                Logger2.info(TAG, "成功选择图片返回。");
            }
        });
    }

    private void initWebView() {
        // Type and apply id come from the intent extras; a missing extra shows up as the text null
        // in the query.
        String urlString = String.format("http://exp.webapp.example/approvalApply?type=%s&applyId=%s", typeId, applyId);
        setWebViewConfig(webView);
        userExList = new ArrayList<>();
        deptCommunityList = new ArrayList<>();
        gson = new Gson();
        // The name passed as the second argument is the global object the page calls, and the same
        // object that setMethodString and insertJSString address.
        webView.addJavascriptInterface(new JSInterface(new JSInterface.WebCallBack() {
            @Override
            public void getUserTicket(String rpcId) {
                UserTicketApi.getInstance().getUserTicket()
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(WebApplyDetailActivity.this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(s -> {
                            Logger2.info(TAG, "getUserTicket 返回了 ticket");
                            // The ticket goes into the quoted data field; the subscription is
                            // disposed when the activity is destroyed.
                            String setUserTicketJson = String.format(setJsonFormat, rpcId, s);
                            Logger2.info(TAG, "getUserTicket setUserTicketJson 已生成");
                            webView.evaluateJavascript(String.format(setMethodString, setUserTicketJson), res -> {
                                Logger2.info(TAG, "setUserTicketJsonString response value = " + res);
                            });
                        }, throwable -> Logger2.error(TAG, "getUserTicket error"));
            }

            @Override
            public void getDepartments(String rpcId) {
                String setDepartmentsJson = String.format(setJsonArrayFormat, rpcId, escapeForJsString(deptCommunityString));
                Logger2.info(TAG, "getDepartments setDepartmentsJson = " + setDepartmentsJson);
                // evaluateJavascript must be called on the UI thread, so the reply is posted with
                // runOnUiThread.
                runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setDepartmentsJson), response -> {
                    Logger2.info(TAG, "setDepartmentsJsonString response value = " + response);
                }));
            }

            @Override
            public void getUsers(String rpcId) {
                String setUsersJson = String.format(setJsonArrayFormat, rpcId, escapeForJsString(userJsonString));
                Logger2.info(TAG, "getUsers setUsersJson = " + setUsersJson);
                runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setUsersJson), response -> {
                    Logger2.info(TAG, "setUsersJsonString response value = " + response);
                }));
            }

            @Override
            public void getOrgId(String rpcId) {
                // The organisation id is read at call time and sent as a quoted string.
                String setOrgJson = String.format(setJsonFormat, rpcId, SharedPrefsHelper.getOrgId());
                Logger2.info(TAG, "getOrgId setOrgJson = " + setOrgJson);
                runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setOrgJson), response -> {
                    Logger2.info(TAG, "setUsersJsonString response value = " + response);
                }));
            }

            @Override
            public void uploadApplyFile(String rpcId) {
                // showPopwindown stores rpcId so the eventual upload reply can be matched to this
                // request.
                runOnUiThread(() -> showPopwindown(rpcId));
            }

            @Override
            public void closeWebView() {
                runOnUiThread(() -> {
                    onBackPressed();
                });
            }

            @Override
            public void getSelf(String rpcId) {
                // Uses the raw-JSON format so data arrives as an object rather than a string.
                String setSelfJson = String.format(setJsonArrayFormat, rpcId, escapeForJsString(selfJsonString));
                Logger2.info(TAG, "getSelf selfJson = " + setSelfJson);
                runOnUiThread(() -> webView.evaluateJavascript(String.format(setMethodString, setSelfJson), response -> {
                    Logger2.info(TAG, "selfJson response value = " + response);
                }));
            }
        }), "jalnetix");

        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without a host parses to a null host and also opens in the internal
                // browser.
                if (!"exp.webapp.example".equals(Uri.parse(url).getHost())) {
                    // Other sites open in the internal browser, which has no native bridge.
                    startActivity(new Intent(WebApplyDetailActivity.this, InternalBrowserActivity.class).putExtra("intent_url_key", url));
                    return true;
                }
                // Loading here with a true return keeps same-host navigation in this WebView, with
                // the bridge still attached; these loads do not carry the extra header.
                view.loadUrl(url);
                Logger2.info(TAG, "shouldOverrideUrlLoading : url = " + url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger2.info(TAG, "onReceivedSslError : error = " + error.getUrl());
                // Cancelling stops the load for any certificate error.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.info(TAG, "onPageFinished : url = " + url);
                // The one-second delay runs after every finished page, including same-host
                // navigations, so get is reinstalled each time.
                webView.postDelayed(() -> webView.evaluateJavascript(insertJSString, response -> {
                    Logger2.info(TAG, "insertJSString response value = " + response);
                }), 1000);
            }
        };
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Guards against progress callbacks arriving when the bar view is absent.
                if (null == webViewLoadingPB) return;
                if (newProgress == 100) {
                    // 网页加载完成
                    webViewLoadingPB.setVisibility(View.INVISIBLE);
                } else {
                    // 加载中
                    webViewLoadingPB.setVisibility(View.VISIBLE);
                    webViewLoadingPB.setProgress(newProgress);
                }
            }
        });

        // The extra header is sent only with this first load.
        webView.loadUrl(urlString, buildAddHeaderMap());

    }

    public Map<String, String> buildAddHeaderMap() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("terminal_device", "acAPP");
        return headersMap;
    }

    @Override
    public void activityStart() {
        // Runs on every start; each load is skipped once its cached data is present.
        super.activityStart();
        //获取公司用户列表数据.
        if (userExList.size() == 0 || !StringUtils.hasText(userJsonString)) {
            //user.
            UserManager.getInstance().getUserExList()
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(userExes -> {
                        userExList = userExes;
                        Logger2.info(TAG, "userExes.size = " + userExes.size());
                        // This string is what getUsers sends; until it is set, replies carry null.
                        userJsonString = gson.toJson(userExList);
                    }, throwable -> Logger2.error(TAG, "getUserExList error"));
        }

        if (deptCommunityList.size() == 0 || !StringUtils.hasText(userJsonString)) {
            //dept.
            CommunityManager2.getInstance().getDepartmentList()
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(deptCommunities -> {
                        deptCommunityList = deptCommunities;
                        Logger2.info(TAG, "deptList.size = " + deptCommunities.size());
                        // This string is what getDepartments sends.
                        deptCommunityString = gson.toJson(deptCommunityList);
                    }, throwable -> Logger2.error(TAG, "getDepartmentList error"));
        }

        //self.
        if (!StringUtils.hasText(selfJsonString)) {
            // The current user is looked up by the id returned from getStoredFlag and cached for
            // getSelf.
            UserManager.getInstance().getUserExByIdAsync(AuthBizApi.getInstance().getStoredFlag())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(self -> {
                        selfJsonString = gson.toJson(self);
                        Logger2.info(TAG, "selfJsonString = " + selfJsonString);
                    }, throwable -> Logger2.error(TAG, "getUserExByIdAsync error"));
        }

    }

    @Override
    public void activityResume() {
        // The WebView's own resume and pause are called alongside the activity's so timers and
        // scripts pause while the activity is hidden.
        webView.onResume();
        super.activityResume();
    }

    @Override
    public void activityPause() {
        webView.onPause();
        super.activityPause();
    }

    public void setWebViewConfig(WebView webView) {
        if (null == webView) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript is required for both the bridge and the injected scripts.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setAllowFileAccess(true);
        // Pages are always fetched from the network, even though the app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        settings.setTextZoom(100);//防止系统字体改变网页字体大小改变
        settings.setSupportMultipleWindows(true);
    }

    @Override
    public void activityDestroy() {
        Logger2.info(TAG, "onDestroyView");
        if (null != webView) {
            // Clearing runs before destroy, since a destroyed WebView must not be used again.
            clearWebView();
            Logger2.info(TAG, "webView != null onDestroyView");
            webView.destroy();
        }
        super.activityDestroy();
    }

    // 先清除 WebView 的缓存
    private void clearWebView() {
        Logger2.info(TAG, "clearWebViewCache..");
        // CookieManager is shared by every WebView in the app, so this removes all of their
        // cookies, not just this page's.
        CookieManager.getInstance().removeAllCookie();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        // Disabling JavaScript and detaching the clients stops page callbacks from reaching this
        // activity during teardown.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }

    private void showPopwindown(String rpcId) {
        this.rpcId = rpcId;
        uploadApplyFileDialog.show(getSupportFragmentManager(), WebApplicationFragment.class.getName());
        uploadApplyFileDialog.initWithTitle(this, getString(R.string.upload_apply_file_title), getUploadTypeList(), type -> {
            if (type.equals(getString(R.string.upload_apply_file_take_photo))) {
                //拍摄图片.
                File saveImagePath = FileUtils.getImageSaveFile();
                // A timestamp name keeps captures from overwriting each other; the same name is
                // reused in the TakePicture callback.
                localImageName = System.currentTimeMillis() + ".jpg";
                Intent takeImageintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N, file URIs handed to other apps throw, so a FileProvider content
                // URI is used; its authority must match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(saveImagePath, localImageName));
                    takeImageintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(new File(saveImagePath, localImageName));
                }
                takeImageintent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // Without camera permission the capture starts only after the permission callback
                // grants it.
                if (!existCameraPermission()) {
                    permissionLauncher.launch(android.Manifest.permission.CAMERA);
                } else {
                    takePhotoLauncher.launch(fileUri);
                }
            } else if (type.equals(getString(R.string.upload_apply_file_from_photo_album))) {
                //选择相册.
                if (chooseFileIntent == null) {
                    // The album intent is built once and reused for later picks.
                    chooseFileIntent = new Intent(this, PhotoAlbumActivity.class);
                    chooseFileIntent.putExtra("upload_apply_file", true);
                }
                pickPhotoLauncher.launch(chooseFileIntent);
            }
        });
        // Dismissing the dialog still answers the page, with an id-only reply.
        uploadApplyFileDialog.setOnCancelDialogListener(() -> {
            Logger2.info(TAG, "uploadApplyFileDialog 点击外部取消弹窗。");
            //更新单据.
            startUpdateApplyFile(null);
        });
    }

    @Override
    public void onEventMainThread(final Event event) {
        Logger2.info(TAG, "updateFileJson = " + event.toString());
        // Only upload events are handled; all other events are ignored.
        if (!event.getType().equals("upload_apply_file_event")) {
            return;
        }
        // Set before the upload starts so the album's cancel result, if it comes later, does not
        // send a second reply.
        applyImagePathEvent = true;
        Logger2.info(TAG, "uploadApplyImage = " + event.toString());
        uploadApplyImage(((UploadApplyFileEvent) event).getPath());
    }

    private void uploadApplyImage(String path) {
        // The work is done in doOnSuccess and doOnError; the empty subscribe handlers keep an
        // upload error from reaching RxJava's global error handler.
        MessageManager.getInstance().uploadFile(path)
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(fileLocation -> startUpdateApplyFile(fileLocation))
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    startUpdateApplyFile(null);
                    Logger2.error(TAG, "getUploadApplyFileInfo出错。");
                })
                .subscribe(fileLocation -> {
                }, throwable -> {
                });

    }

    private void startUpdateApplyFile(FileLocation fileLocation) {
        // A null location means cancel or failure and produces an id-only reply.
        String updateFileJson = buildUploadFileJson(fileLocation, rpcId);
        Logger2.info(TAG, "updateFileJson = " + updateFileJson);
        webView.evaluateJavascript(String.format(setMethodString, updateFileJson), response -> {
            // The flag is cleared only after the page has evaluated the reply.
            applyImagePathEvent = false;
            Logger2.info(TAG, "updateFileJson response value = " + response);
        });
    }

    private String buildUploadFileJson(FileLocation fileLocation, String rpcId) {
        if (null == fileLocation) {
            // For example rpcId "5" gives {"id":"5"}.
            return String.format("{\"id\":\"%s\"}", rpcId);
        }
        // For example rpcId "5", fileId 12 and accessHash 34 give
        // {"id":"5","data":{"fileId":"12","accessHash":"34"}}.
        return String.format(setJsonArrayFormat, rpcId, String.format("{\"fileId\":\"%s\",\"accessHash\":\"%s\"}", String.valueOf(fileLocation.getFileId()), String.valueOf(fileLocation.getAccessHash())));
    }


    /** The JSON made fit for the pages' single-quoted script string. */
    public static String escapeForJsString(String json) {
        // For example JSON text a\"b becomes a\\"b, which the single-quoted literal reads back as
        // a\"b for the page's parser; null stays null and is formatted as JSON null.
        return json == null ? null : json.replace("\\", "\\\\");
    }

    /**
     * The order sets the dialog's option order; the dialog callback tells the options apart by
     * comparing against these same strings.
     */
    private List<String> getUploadTypeList() {
        List<String> typeList = new ArrayList<>();
        typeList.add(getString(R.string.upload_apply_file_take_photo));
        typeList.add(getString(R.string.upload_apply_file_from_photo_album));
        return typeList;
    }
}
