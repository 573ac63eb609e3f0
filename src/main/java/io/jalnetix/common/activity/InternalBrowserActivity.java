/*
 * Shows a web page in an embedded WebView below the toolbar and turns WebView downloads into a
 * confirmed DownloadManager download that opens the APK installer on success. activityCreate
 * normalises the URL and configures the WebView. It installs a client for navigation and page
 * events, a chrome client for progress and title, and a download listener. The download listener
 * derives a file name and asks for confirmation in a popup, and only the confirm button calls
 * downLoad. downLoad shares downloadId and downloadManager with the completion receiver it
 * registers on the application.
 */
package io.jalnetix.common.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import apk.download.task.DownloadTask;
import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternalBrowserActivity extends BaseToolbarActivity {
	/**
	 * Assigned by InternalBrowserActivity$$ViewInjector; activityCreate dereferences them right
	 * after adding the content view, so they must be bound by then.
	 */
	WebView internalBrowserWebView;
	ProgressBar internalBrowserProgressBar;

	RelativeLayout finishLayout;

	@Override
	public void activityCreate(Bundle savedInstanceState) {
		super.activityCreate(savedInstanceState);
		addContentViewBelowToolbar(R.layout.common_internalbrowser_activity);
		setToolbarLeftTextView("");
		Intent intent = getIntent();
		String url = intent.getStringExtra("intent_url_key");// 获取打开的链接
		// A missing extra shows a toast and falls back to a fixed home page, so the WebView always
		// gets a URL.
		if (url==null){
			CustomToast.makeText(this, R.string.internal_browser_activity_url_null_hint, Toast.LENGTH_SHORT).show();
			url = "http://www.homepage.example";
		}
		if (RegExpConstants.PATTERN_URL_PRE.matcher(url).find()) {
		} else {
			url = "http://" + url;
		}
		//内置浏览器设置
		// 获取WebView设置对象
		WebSettings settings = internalBrowserWebView.getSettings();
		// 支持javaScript
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setDefaultTextEncodingName("UTF-8");
		Logger.d("打开的链接为：" + url);
		internalBrowserWebView.setWebViewClient(new WebViewClient() {
			// Every navigation is intercepted and returns true, so the WebView never navigates on
			// its own. Only URLs for which isOpenAppUrlLoad returns false, those matching
			// PATTERN_SHORT_URL, are loaded into this same WebView, and all others go nowhere.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中心打开链接。
				if (!isOpenAppUrlLoad(url)) {
					view.loadUrl(url);
					Logger.d("打开的链接 shouldOverrideUrlLoading:" + url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Logger.d("打开的链接 onReceivedSslError：" + error);
				//证书无效时取消加载
				handler.cancel();
			}

			// Once loading ends, the toolbar shows the page title in place of the loading text set
			// by onProgressChanged.
			@Override
			public void onPageFinished(WebView view, String url) {
				setToolbarLeftTextView(view.getTitle());
				Logger.d("打开的链接 onPageFinished: " + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.d("打开的链接 onPageStarted: " + url);
			}
		});
		// 加载URL
		internalBrowserWebView.loadUrl(url);

		internalBrowserWebView.setWebChromeClient(new WebChromeClient () {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				setToolbarLeftTextView(getResources().getString(R.string.internal_browser_activity_loading_title));
				internalBrowserProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					setToolbarLeftTextView(view.getTitle());
					internalBrowserProgressBar.setVisibility(View.GONE);
				}
			}
		});


		// Runs when the WebView hands off content as a download; the name comes from a filename=
		// parameter in the Content-Disposition header if there is one, with a null header treated
		// as empty.
		internalBrowserWebView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
			Pattern compile = Pattern.compile("filename=");
			Matcher matcher = compile.matcher(contentDisposition == null ? "" : contentDisposition);
			StringBuilder builder = new StringBuilder(contentDisposition == null ? "" : contentDisposition);
			int end= 0 ;
			String name = "";
			// Each match cuts everything up to and including "filename=" (9 characters) from the
			// builder. For attachment; filename="app.apk" the match starts at 12, so characters 0
			// to 20 go and name is "app.apk" with its quotes.
			while (matcher.find()) {
				end = matcher.start();
				builder.replace(0, end+9,"");
				name = builder.toString();
			}
			// Later parameters after a semicolon are dropped, then whitespace and all double
			// quotes are removed, so "app.apk" becomes app.apk.
			int semicolon = name.indexOf(';');
			if (semicolon >= 0) {
				name = name.substring(0, semicolon);
			}
			name = name.trim().replace("\"", "");
			// With no usable filename parameter, URLUtil.guessFileName builds a name from the URL,
			// header and MIME type.
			if (name.isEmpty()) {
				name = URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType);
			}

			// Only the part after the last slash or backslash is kept, because the name becomes
			// the destination file in the public Downloads folder.
			String fileName = toFileName(name);
			String content = getResources().getString(R.string.internal_browser_download_file_content, fileName);
			// Both buttons close the popup and leave through onBackPressed; only the confirm
			// button then starts downLoad with the derived name.
			showPopupWindow(getResources().getString(R.string.internal_browser_download_file_title),content, getString(R.string.dialog_cancel), getString(R.string.dialog_ok),
					click -> {
						hidePopupWindow();
						onBackPressed();
					}, click -> {
				hidePopupWindow();
				onBackPressed();
				downLoad(downloadUrl, fileName);
			}, false);

		});

	}

	/**
	 * With neither separator present, Math.max(-1, -1) + 1 is 0 and the whole name is kept;
	 * a/b\c.apk gives c.apk, while . or .. give an empty string.
	 */
	private static String toFileName(String name) {
		String fileName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (fileName.equals(".") || fileName.equals("..")) {
			return "";
		}
		return fileName;
	}

	/**
	 * Returns false when PATTERN_SHORT_URL finds a match in the URL and true otherwise, logging
	 * which case applied.
	 */
	private boolean isOpenAppUrlLoad(String commonShortUrl){
		if (RegExpConstants.PATTERN_SHORT_URL.matcher(commonShortUrl).find()) {
			Logger2.info("isOpenAppUrlLoad -> ", "is commonShortUrl:" + commonShortUrl);
			return false;
		}else {
			Logger2.info("isOpenAppUrlLoad -> ", "not commonShortUrl:" + commonShortUrl);
		}
		return true;
	}

	/**
	 * The WebView is resumed and paused before the activity's own handling, so its state follows
	 * the activity.
	 */
	@Override
	protected void onResume() {
		internalBrowserWebView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		internalBrowserWebView.onPause();
		super.onPause();
	}

	/**
	 * Shared with the receiver created in downLoad; each call overwrites them, and every
	 * registered receiver compares against the latest id.
	 */
	private long downloadId;
	private DownloadManager downloadManager;
	private void downLoad(String url, String name){
		//步骤1：创建一个下载请求
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setVisibleInDownloadsUi(false);
		request.setTitle(name);

		// The given name is also used to rebuild the file path when the finished download reports
		// no local URI.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

		downloadId = downloadManager.enqueue(request);

		//步骤3，注册广播接受者，监听下载状态
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver is registered on the application rather than this activity, so it is not
		// tied to the activity's lifetime.
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//检查是否是当前下载ID的下载事件,不是则不处理
				if (downloadId == intent
						.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
					// Only a broadcast whose EXTRA_DOWNLOAD_ID equals downloadId reaches here,
					// with -1 used when the extra is absent. Unregistering first means one
					// completion is handled, whatever its status.
					context.unregisterReceiver(this);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					Cursor cursor = downloadManager.query(query);
					if (cursor.moveToFirst()) {//游标移到第一行
						//查询出下载状态,downloadManager.PAUSED等 ，同时还可以获取更多下载信息，
						// 比如缩略图，媒体类型，总的字节数
						int status = cursor.getInt(cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));//文件保存全路径
						int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));//查找失败原因
						cursor.close();

						// Only success and failure are handled; any other status ends without
						// action.
						switch (status) {
							case DownloadManager.STATUS_SUCCESSFUL://下载完成

								//下载完成安装APK
								Intent installIntent = new Intent();
								String filePath;
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 首先判断一下外部存储设备是否存在
									filePath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;// 如果存在//获取外部储存目录
								}else {
									filePath = Environment.getRootDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;// 如果不存在,获取内部存储目录//获取的是 ： /system
								}
								// The rebuilt Downloads/name path is only a default; the path from
								// COLUMN_LOCAL_URI replaces it whenever that URI parses to a path.
								filePath += "/" + name;
								if (uri != null && Uri.parse(uri).getPath() != null) {
									filePath = Uri.parse(uri).getPath();
								}
								installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								installIntent.setAction(Intent.ACTION_VIEW);
								Uri apkFileUri;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
									apkFileUri = FileProvider.getUriForFile(context, getPackageName() + ".fileProvider", new File(filePath));
									installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								} else {//否则使用Uri.fromFile(file)方法获取Uri
									apkFileUri = Uri.fromFile(new File(filePath));
								}
								// 设置intent的data和Type属性。
								installIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
								startActivity(installIntent);
								break;
							// A failed download is removed from DownloadManager before the failure
							// toast is shown.
							case DownloadManager.STATUS_FAILED:
								downloadManager.remove(downloadId);
								CustomToast.makeText(context, context.getResources().getString(R.string.error_msg_download_new_version_failed), Toast.LENGTH_SHORT).show();
								break;
						}
					}
				}
			}
		};

		MainApplication.getInstance().registerReceiver(broadcastReceiver, filter);
	}

	private void handleNew(String fileName, String url){
		fileName = FileUtils.getApkDownloadFile().getPath() + "/" + toFileName(fileName);
		String filePath = fileName;
		DownloadTask downloadTask = new DownloadTask(this, fileName);
		downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
			@Override
			public void onDownLoadSuccess() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri apkFileUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri

					apkFileUri = FileProvider.getUriForFile(InternalBrowserActivity.this, getPackageName() + ".fileProvider", new File(filePath));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {//否则使用Uri.fromFile(file)方法获取Uri
					apkFileUri = Uri.fromFile(new File(filePath));
				}
				// 设置intent的data和Type属性。
				intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
				startActivity(intent);
			}

			@Override
			public void onDownLoadFailed(String errorMessage) {
			}
		});

		downloadTask.setProgressListener(new DownloadTask.ProgressListener() {
			@Override
			public void OnDownLoading(int percentLoaded) {
			}
		});

		// 执行异步下载
		downloadTask.execute(url);
	}
}
