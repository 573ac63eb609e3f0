/*
 * Shows one document message in a chat as a custom RelativeLayout and drives its download and
 * upload controls. doShow stores the message, and doUpdate fills in the icon, size and name.
 * doUpdate then checks whether a matching local copy exists, reconciles the stored file state with
 * that check and hands off to showState, which picks one show method per state. The show methods
 * set the status icon, text and progress bar, and rewire the icon's click to the next action:
 * start, pause or retry. Rx subscriptions kept in Disposable fields feed progress; showState
 * disposes all of them before drawing, and detaching disposes two. Every path reads
 * peer.getPeerId(), so setPeer must be called before doShow.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draranex.task.core.TaskResult;

import io.jalnetix.R;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.MediaFileManager;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Implements MessageDisplay. The popup menu bound in doShow routes its items to listeners and a
 * share callback that are set from outside through setters.
 */
public class ChatItemDocument extends RelativeLayout implements MessageDisplay{
	private final static String TAG = "ChatItemDocument";
	private Context context;

	@InjectView(R.id.chatDocumentItemTypeIconIv)
	public ImageView chatDocumentItemTypeIconIv;
	@InjectView(R.id.chatDocumentItemFileNameTv)
	public TextView chatDocumentItemFileNameTv;
	@InjectView(R.id.chatDocumentItemFileSizeTv)
	public TextView chatDocumentItemFileSizeTv;
	@InjectView(R.id.chatDocumentItemFileStatusTv)
	public TextView chatDocumentItemFileStatusTv;
	@InjectView(R.id.chatDocumentItemFileStatusIv)
	public ImageView chatDocumentItemFileStatusIv;
	@InjectView(R.id.chatDocumentItemFileStatusRpb)
	public ProgressBar chatDocumentItemFileStatusRpb;
	@InjectView(R.id.chatItemDocumentRl)
	public RelativeLayout chatItemDocumentRl;

	/**
	 * The message last passed to doShow. The click lambdas read this field when clicked, so they
	 * act on the message the view is bound to at that moment, not the one bound when the listener
	 * was set.
	 */
	private Message message;
	/**
	 * Read without a null check by doShow, showState, startDownload, the upload methods and
	 * reStartUpload, so it has to be set first.
	 */
	private Peer peer;
	/**
	 * commId, accessHash and replyMessage are only passed on to MessageManager.sendMessage when an
	 * upload is restarted.
	 */
	private String commId;
	private long accessHash;

	private Message replyMessage;

	/**
	 * The popup handler in doShow checks these listeners for null at click time.
	 */
	private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
	private Disposable downloadDisposable;
	private Disposable downloadPauseDisposable;
	private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
	private PopupList.OnReplyItemClickListener onReplyItemClickListener;
	private PopupList.OnTagMessageItemClickListener tagMessageItemClickListener;
	private PopupList popupList;
	/**
	 * Holds the upload progress stream opened by showUploading. showState, showUploadPause,
	 * showUploadFinished and showUploadFailed dispose it, so the bar stops moving once the item no
	 * longer shows a running upload.
	 */
	private Disposable uploadDisposable;

	/**
	 * Subscription to the isDownloading check made for state 2. It is disposed at the start of
	 * each showState and on detach, so an answer that arrives late cannot redraw a view that has
	 * since been rebound or removed.
	 */
	Disposable existDisposable = null;

	/**
	 * The path opened when the item is clicked; empty means there is no usable local copy. doShow
	 * resets it to empty, isDocumentExit sets it when a matching file is found, and the redownload
	 * popup item clears it again.
	 */
	private String localFilePath;

	private boolean isDownloading;
	private ShareCallBack callBack;

	/**
	 * Subscription to the download task's result stream. showDownloading replaces it, and
	 * showState and onDetachedFromWindow dispose it.
	 */
	private Disposable taskResultDisposable;

	public ChatItemDocument(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public ChatItemDocument(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public ChatItemDocument(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context);
	}

	/**
	 * All three constructors call this method. Inflating with attachToRoot true makes this view
	 * the parent of the layout. ButterKnife.inject has to come after the inflate, because the
	 * injector looks the ids up among the children that were just inflated.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chat_message_document_item, this, true);
		ButterKnife.inject(this);

		popupList = new PopupList(getContext()).setOnDeleteItemClickListener(onDeleteItemClickListener)
				.setOnReplyItemClickListener(onReplyItemClickListener)
				.setOnTagMessageItemClickListener(tagMessageItemClickListener)
				.setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Stops the two subscriptions that redraw this view from background results, so an item that
	 * has left the window is no longer updated by them.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (taskResultDisposable != null && !taskResultDisposable.isDisposed()){
			taskResultDisposable.dispose();
		}

		if (existDisposable != null && !existDisposable.isDisposed()){
			existDisposable.dispose();
		}
	}

	/**
	 * Only DOCUMENT messages are drawn; any other type is logged and the view is left as it was.
	 * The existence check runs here and again inside changeMessageStateByFileState. Each run can
	 * set localFilePath and the message's full local path as side effects. The state is reconciled
	 * before showState so that its switch sees the corrected value.
	 */
	public void doUpdate(Message message) {
		if (message.getType() != MessageType.DOCUMENT) {
			Logger.e(TAG, "message的类型不是JSONMESSAGE,不能显示出来");
			return;
		}

		DocumentMessage documentMessage = message.getDocumentMessage();

		// The lookup receives a dot before the whole name: for a file named report.pdf it is given
		// ".report.pdf".
		Bitmap bitmap = MediaFileManager.getFileIconBitmap(context.getResources(), "." + documentMessage.getName());
		chatDocumentItemTypeIconIv.setImageBitmap(bitmap);

		chatDocumentItemFileSizeTv.setText(FileBucket.formatSize(documentMessage.getFileSize()));

        // Cleared so text from a previously shown message does not stay on screen; the show
        // methods set it again where they need it.
        chatDocumentItemFileStatusTv.setText("");

		boolean isDocumentExit = isDocumentExit(documentMessage);


        Logger2.info(TAG, "文件是否存在：isDocumentExit = " + isDocumentExit);

        message.getSenderUid();
        AuthBizApi.getInstance().getStoredFlag();

		changeMessageStateByFileState(message);
        showState(message, isDocumentExit);


		// Applies when a matching file was found, the message is not in an upload state and its
		// state is not 4. For example, a state of 5 with the file present leads to
		// MessageManager.updateFileState for this peer. A state of -1 cannot reach this point with
		// the file present, because changeMessageStateByFileState has already turned it into 4.
		if (isDocumentExit && !documentMessage.isFileUploadState() && documentMessage.getFileState() != 4){
			MessageManager.getInstance().updateFileState(message, peer.getPeerId());
		}

		if (isDocumentExit && !StringUtils.hasText(localFilePath)){
			localFilePath = FileHelper2.getDownloadFilePath(context, documentMessage.getName());
		}

		if (popupList != null) {
			// The handler reads localFilePath when clicked. After a redownload clears the path,
			// clicks show the reload toast until the view is drawn again.
			popupList.setOnItemClickListener(() -> {
				if(StringUtils.hasText(localFilePath)) {
					FileUtils.openFile(context, localFilePath);
				}else{
					Logger2.debug(TAG, "点击时，文件不存在，点击事件设置为下载事件。");
					CustomToast.makeText(context, context.getString(R.string.chat_message_document_need_reload_file), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Looks for a copy that matches the message's size and fingerprint. It tries the stored full
	 * local path first, then the download target path built from the file name. The root-path flag
	 * tells isFileMatching whether the stored path lies under the external root. A match sets
	 * localFilePath. A match at the second location is also written back as the message's full
	 * local path, so the next check succeeds at the first step.
	 */
	private boolean isDocumentExit(DocumentMessage documentMessage){
		String localPathFull = documentMessage.getFullLocalPath();
		boolean isRootPathFile = localPathFull != null && localPathFull.startsWith(FileHelper2.getExternalRootPath(context));
		boolean isDocumentExit = localPathFull != null && FileHelper2.isFileMatching(localPathFull,
				documentMessage.getFileSize(), documentMessage.getFingerPrint(), isRootPathFile);
		Logger2.info("chatItemDocument", "当前文件：" + documentMessage.getName() + " , 存在？ = " + isDocumentExit);
		if (isDocumentExit){
			localFilePath = localPathFull;
		}else {

			String localPathCache = FileHelper2.getDownloadTargetPath(context, documentMessage.getName());
			isDocumentExit = FileHelper2.isFileMatching(localPathCache,
					documentMessage.getFileSize(), documentMessage.getFingerPrint());
			Logger2.info("chatItemDocument", "当前文件：" + documentMessage.getName() + " , cache 存在？ = " + isDocumentExit);
			if (isDocumentExit){
				localFilePath = localPathCache;
				documentMessage.setFullLocalPath(localPathCache);
			}
		}

		return isDocumentExit;
	}

	/**
	 * 如果状态为未下载而文件已存在，则改状态为下载完成；如果状态为下载完成或上传完成，却没找到文件，修改状态为未下载。
	 * 其他状态不进行修改。
	 * @param message
	 */
	private void changeMessageStateByFileState(Message message){
		DocumentMessage documentMessage = message.getDocumentMessage();
		boolean isDocumentExit = isDocumentExit(documentMessage);
		// Only -1, 4 and 24 are rewritten. For example, state 2 with no file stays 2 and is
		// settled later by the isDownloading check in showState.
		int fileState = documentMessage.getFileState();
		if (fileState == -1){
			if (isDocumentExit){
				documentMessage.setFileState(4);
			}
		}else if ((fileState == 4 || fileState == 24) && !isDocumentExit){
			documentMessage.setFileState(-1);
		}
	}

	/**
	 * Disposes every subscription held by the view before drawing, so callbacks left over from the
	 * previously shown message cannot change this one. A missing file shows the original name and
	 * asks MessageManager to load the file state; a found file shows the stored name. A state not
	 * listed in the switch leaves the icon, bar and click handler as they were.
	 */
	private void showState(Message message, boolean isDocumentExit){
		if (downloadDisposable != null && !downloadDisposable.isDisposed()){
			downloadDisposable.dispose();
		}
		if (downloadPauseDisposable != null && !downloadPauseDisposable.isDisposed()){
			downloadPauseDisposable.dispose();
		}
		if (uploadDisposable != null && !uploadDisposable.isDisposed()){
			uploadDisposable.dispose();
		}
		if (existDisposable != null && !existDisposable.isDisposed()){
			existDisposable.dispose();
		}
		if (taskResultDisposable != null && !taskResultDisposable.isDisposed()){
			taskResultDisposable.dispose();
		}
		DocumentMessage documentMessage = message.getDocumentMessage();
		if (isDocumentExit){
			chatDocumentItemFileNameTv.setText(documentMessage.getName());
		}else {
			chatDocumentItemFileNameTv.setText(documentMessage.getOriginalName());
			MessageManager.getInstance().loadFileState(peer.getPeerId(), message);
		}
		switch (documentMessage.getFileState()) {
			case -1:
				showWaitToDown();
				break;

			case 3:
				showDownPause(documentMessage);
				break;

			case 5:
				showDownFailed();
				break;

			case 4:
				showDownFinished();
				break;

			case 22:
				showUploading(documentMessage);
				break;

			case 25:
				showUploadFailed(documentMessage);
				break;
			case 23:
				showUploadPause(documentMessage);
				break;

			case 24:
				showUploadFinished();
				break;

			// The subscription is kept in existDisposable so that showState or detaching can
			// cancel it before the answer arrives. The answer is handled on the main thread.
			case 2:
				// 确认任务仍在下载中，否则显示为暂停
				existDisposable = FileDownloadManager.getInstance().isDownloading(documentMessage.getFileId(), documentMessage.getName())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(downloading -> {
							if (downloading){
								showDownloading(documentMessage);
							}else {
								showDownPause(documentMessage);
							}
						});
				break;
		}
	}

	public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
		this.onDeleteItemClickListener = onDeleteItemClickListener;
	}

	public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener){
		this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
	}

	public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
		this.onReplyItemClickListener = onReplyItemClickListener;
	}


	/**
	 * Adds the intrinsic height of the unknown-file icon to four pixel dimensions: top padding,
	 * bottom padding, progress bar height and the bar's top margin. For an icon of 96 px, paddings
	 * of 24 and 24, a bar of 6 and a margin of 12, it returns 162.
	 */
	public static int calculateContentViewHeight(Context context, Message message) {
		int height = 0;
		height += context.getResources().getDrawable(R.drawable.common_icon_file_unknow)
				.getIntrinsicHeight();
		height += context.getResources().getDimensionPixelSize(
				R.dimen.message_item_document_parent_padding_top);
		height += context.getResources().getDimensionPixelSize(
				R.dimen.message_item_document_parent_padding_bottom);
		height += context.getResources().getDimensionPixelSize(
				R.dimen.message_item_document_download_progress_height);
		height += context.getResources().getDimensionPixelSize(
				R.dimen.message_item_document_download_progress_margin_top);
		return height;
	}

	/**
	 * The icon offers a download, and clicking it calls startDownload for the message bound at
	 * click time. The bar is hidden and given the stopped drawable.
	 */
	public void showWaitToDown(){
		isDownloading = false;
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_download_file);

		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusRpb.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.chat_progress_stop_bg_layer_list));
		chatDocumentItemFileStatusIv.setOnClickListener(v -> startDownload(message));
	}

	/**
	 * Turns the fraction into a whole percent by truncation; for example, 0.456 becomes 45.
	 */
	private void showProgress(float progress){
		int percent = (int) (progress * 100);
		Logger.e("进度：" + percent);
		chatDocumentItemFileStatusRpb.setVisibility(VISIBLE);
		chatDocumentItemFileStatusRpb.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.chat_progress_working_bg_layer_list));
		chatDocumentItemFileStatusRpb.setProgress(percent);
	}

    /**
     * Draws the running-download look and turns the icon into a pause button. startDownload is
     * subscribed once, and the value it emits is drawn through showProgress. The task's result
     * stream then keeps the view up to date, with each result type mapped to the progress,
     * finished, paused or failed view.
     */
    public void showDownloading(DocumentMessage documentMessage){
    	isDownloading = true;
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_download_file_pause);

		chatDocumentItemFileStatusRpb.setVisibility(VISIBLE);
		chatDocumentItemFileStatusRpb.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.chat_progress_working_bg_layer_list));
		chatDocumentItemFileStatusTv.setText("");

		FileDownloadManager.getInstance().startDownload(documentMessage.getName(), documentMessage.getFileSize(),
				documentMessage.getFullLocalPath(), documentMessage.getFileId(), documentMessage.getFingerPrint())
				.observeOn(SchedulerProvider.getUiScheduler2())
				.doOnSuccess(this::showProgress)
				.subscribe();

		// Disposing the previous result subscription first keeps at most one listener per view, so
		// two streams cannot compete to redraw the same item.
		if (taskResultDisposable != null && !taskResultDisposable.isDisposed()){
			taskResultDisposable.dispose();
		}
		taskResultDisposable = FileDownloadManager.getInstance().observeFileTask(documentMessage.getFileId(), documentMessage.getName())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TaskResult>() {
					@Override
					public void accept(TaskResult result) throws Exception {
						// 1: 进度, 2: 成功, 3: 出错, 4: 已停止
						switch (result.getResultType()){
							case 1:
								showProgress(result.getProgress());
								Logger2.info("down_test", result.getKeyString() + " progress : " + result.getProgress());
								break;
							case 2:
								showDownFinished();
								Logger2.info("down_test", result.getKeyString() + " SUCCESS : " + result.getExecuteDuration());
								break;
							case 4:
								// Passing null makes showDownPause skip its own progress query.
								showDownPause(null);
								Logger2.info("down_test", result.getKeyString() + " STOPED : " );
								break;
							case 3:
								showDownFailed();
								Logger2.info("down_test", result.getKeyString() + " ERROR : " + result.getException().getMessage());
								break;
						}
					}
				});

		// Pausing removes the download registered under this file id and name.
		chatDocumentItemFileStatusIv.setOnClickListener(v -> pauseDownload(documentMessage.getFileId(), documentMessage.getName()));

	}

	/**
	 * Given a message, it queries startDownload once and draws the returned progress with the
	 * stopped drawable, so a paused item still shows how far it got. Given null, only the icon and
	 * text change. In both cases a click starts the download again for the bound message.
	 */
	public void showDownPause(DocumentMessage documentMessage){
		isDownloading = false;
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_download_file);
		chatDocumentItemFileStatusTv.setText("");
		if (documentMessage != null){
			FileDownloadManager.getInstance().startDownload(documentMessage.getName(), documentMessage.getFileSize(),
					documentMessage.getFullLocalPath(), documentMessage.getFileId(), documentMessage.getFingerPrint())
					.observeOn(SchedulerProvider.getUiScheduler2())
					.doOnSuccess(progress -> {
						int percent = (int) (progress * 100);
						Logger.e("下载进度：" + percent);
						chatDocumentItemFileStatusRpb.setVisibility(VISIBLE);
						chatDocumentItemFileStatusRpb.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.chat_progress_stop_bg_layer_list));
						chatDocumentItemFileStatusRpb.setProgress(percent);
						if (percent >= 100){
							Logger.e("下载完成。。");
						}
					})
					.subscribe();
		}

		chatDocumentItemFileStatusIv.setOnClickListener(v -> startDownload(message));
	}

	/**
	 * Hides the icon and bar and removes the click handler, so a finished item reacts only through
	 * its popup list.
	 */
	public void showDownFinished() {
		chatDocumentItemFileStatusIv.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusTv
				.setText(R.string.chat_message_document_status_downloaded);
		chatDocumentItemFileStatusIv.setOnClickListener(null);
	}

	/**
	 * Shows the failure text and keeps startDownload as the icon's click action.
	 */
	public void showDownFailed() {
		chatDocumentItemFileStatusIv.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusTv
				.setText(R.string.chat_message_document_status_download_failed);
		chatDocumentItemFileStatusIv.setOnClickListener(v -> startDownload(message));
	}

	/**
	 * Both branches ask FileTransferManager once for the current progress and then follow a
	 * progress stream. Permanent messages use observeUpload, and all others use
	 * observeUploadResult. Only the stream subscription is stored in uploadDisposable.
	 */
	public void showUploading(DocumentMessage documentMessage){
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_upload_cancel);
		chatDocumentItemFileStatusTv.setText("");

		if (documentMessage.isPermanent()){
			FileTransferManager.getInstance().getProgress(peer.getPeerId(), message.getRId(),
					message.getDocumentMessage().getFullLocalPath(), true)
					.observeOn(SchedulerProvider.getUiScheduler2())
					.doOnSuccess(this::showProgress)
					.subscribe();
			uploadDisposable = FileTransferManager.getInstance().observeUpload(peer.getPeerId(), message.getRId(),
					message.getDocumentMessage().getFullLocalPath())
                    .filter(result -> result.getResultType() == 1)
                    .map(result -> result.getProgress())
					.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progress -> {
						// Truncation means 0.999 gives 99, so the completion log fires only when
						// the fraction reaches 1.0.
						int percent = (int) (progress * 100);
						Logger.e("上传进度：" + percent);
						showProgress(progress);
						if (percent >= 100){
							Logger.e("上传完成。。");
						}
					});
		}else {
			FileTransferManager.getInstance().getProgress(peer.getPeerId(), message.getRId(),
					message.getDocumentMessage().getFullLocalPath(), false)
					.observeOn(SchedulerProvider.getUiScheduler2())
					.doOnSuccess(this::showProgress)
					.subscribe();
			uploadDisposable = FileTransferManager.getInstance().observeUploadResult(peer.getPeerId(), message.getRId(),
					message.getDocumentMessage().getFullLocalPath())
					.filter(result -> result.getResultType() == 1)
					.map(result -> result.getProgress())
					.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(progress -> {
						int percent = (int) (progress * 100);
						Logger.e("上传进度：" + percent);
						showProgress(progress);
						if (percent >= 100){
							Logger.e("上传完成。。");
						}
					});
		}


		// Takes the path from the bound message at click time, not from the documentMessage
		// captured here. It switches to the paused view at once instead of waiting for the
		// transfer manager.
		chatDocumentItemFileStatusIv.setOnClickListener(v -> {
			pauseUpload(ChatItemDocument.this.message.getDocumentMessage().getFullLocalPath());
			showUploadPause(documentMessage);
		});
	}

	/**
	 * Disposing the progress stream stops it from redrawing the bar that was just hidden. A click
	 * resends the bound message through reStartUpload and redraws the item as uploading.
	 */
	public void showUploadPause(DocumentMessage documentMessage){
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_upload_file);
		chatDocumentItemFileStatusTv.setText(R.string.chat_message_document_status_pause);
		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);

		if (uploadDisposable != null && !uploadDisposable.isDisposed()){
			uploadDisposable.dispose();
		}
		chatDocumentItemFileStatusIv.setOnClickListener(v -> {
			reStartUpload(ChatItemDocument.this.message);
			showUploading(documentMessage);
		});
	}

	public void showUploadFinished(){
		chatDocumentItemFileStatusIv.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusTv.setText(R.string.chat_message_document_status_uploaded);
		chatDocumentItemFileStatusIv.setOnClickListener(null);
		if (uploadDisposable != null && !uploadDisposable.isDisposed()){
			uploadDisposable.dispose();
		}
	}

	/**
	 * The click behaviour matches the paused view: a retry resends the message and redraws the
	 * item as uploading.
	 */
	public void showUploadFailed(DocumentMessage documentMessage){
		chatDocumentItemFileStatusIv.setVisibility(VISIBLE);
		chatDocumentItemFileStatusIv.setImageResource(R.drawable.message_icon_upload_file);
		chatDocumentItemFileStatusRpb.setVisibility(INVISIBLE);
		chatDocumentItemFileStatusTv.setText(R.string.chat_message_document_status_upload_failed);
		chatDocumentItemFileStatusIv.setOnClickListener(v -> {
			reStartUpload(ChatItemDocument.this.message);
			showUploading(documentMessage);
		});

		if (uploadDisposable != null && !uploadDisposable.isDisposed()){
			uploadDisposable.dispose();
		}
	}

	public void hideStateIcon(){
		chatDocumentItemFileStatusIv.setVisibility(INVISIBLE);
	}

	/**
	 * Queues a download into the cache directory with the message's file id, access hash, name,
	 * size and fingerprint. This method does not redraw the view.
	 */
	public void startDownload(Message message) {
		DocumentMessage document = message.getDocumentMessage();
		FileDownloadManager.getInstance().downloadToCacheDir(context,
				peer.getPeerId(), message.getRId(),
				document.getFileId(), document.getAccessHash(), document.getName(),
				document.getFileSize(), document.getFingerPrint());
	}

	public void pauseDownload(long fileId, String fileName){
		FileDownloadManager.getInstance().removeDownload(fileId, fileName);
	}

	/**
	 * Resends the whole message with the commId, accessHash and replyMessage set on this view.
	 * Success and failure are only logged, and nothing in the view changes here.
	 */
	private void reStartUpload(Message message) {
		MessageManager.getInstance()
                      .sendMessage(context, peer, commId, accessHash, message, replyMessage)
                      .subscribe(sent -> Logger.e(TAG, "文件发送成功。。"), error
                              -> Logger.e(TAG, "文件发送失败。。"));
	}

	public void pauseUpload(String fullPath) {
		FileTransferManager.getInstance().addUploadTask(peer.getPeerId(), message.getRId(), fullPath);
	}

	/**
	 * Unlike showProgress, this removes the status text with GONE while the bar is shown; for
	 * example, 0.5 sets the progress to 50.
	 */
	public void fileUploading(float progress) {
		if (chatDocumentItemFileStatusRpb.getVisibility() != View.VISIBLE) {
			chatDocumentItemFileStatusRpb.setVisibility(View.VISIBLE);
		}
		chatDocumentItemFileStatusRpb.setProgress((int) (progress * 100));

		if (chatDocumentItemFileStatusTv.getVisibility() != View.GONE) {
			chatDocumentItemFileStatusTv.setVisibility(View.GONE);
		}
	}

	public void fileUploaded() {
		if (chatDocumentItemFileStatusRpb.getVisibility() != View.GONE) {
			chatDocumentItemFileStatusRpb.setVisibility(View.INVISIBLE);
		}
		chatDocumentItemFileStatusTv.setText(R.string.chat_message_document_status_uploaded);
	}

	/**
	 * setRight and setPeerId do nothing in this view; the peer used everywhere comes from setPeer.
	 */
	@Override
	public void setRight(boolean isRight){

	}

	@Override
	public void setPeerId(int peerId) {
	}

	/**
	 * Clears localFilePath before anything else, so no path from the previous message can be
	 * opened. It then stores the message and, for a group peer, looks up the community, which is
	 * passed to the popup along with the message once doUpdate has drawn the item.
	 */
	@Override
	public void doShow(Message message) {

		// reset localFilePath to empty.
		localFilePath = "";

		this.message = message;

		CommunityVM communityVM = null;
		if (peer.getPeerType() == PeerType.GROUP) {
			communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId());
		}
		doUpdate(message);

		// Each tag is compared with a localized string resource. The tag item returns right away,
		// while the other checks run one after another without returning.
		popupList.bindDoc(this, message, new PopupList.AdapterPopupListListener() {
			@Override
			public void onPopupListClick(View contextView, int contextPosition,
			                             int position, String tag) {
				Context mContext = getContext();
				if (mContext.getResources().getString(R.string.chat_popup_view_operation_item_tag)
						.equals(tag)) {
					if (tagMessageItemClickListener != null) {
						tagMessageItemClickListener.onTagMessageClick(message);
					} else {
						Logger2.debug("tagMessageTag", "点击消息标签弹窗时，tagMessageTag = null");
					}
					return;
				}

				if (mContext.getResources().getString(
						R.string.chat_popup_view_operation_item_delete_pic)
						.equals(tag)) {
					if (onDeleteItemClickListener != null) {
						onDeleteItemClickListener.onDeleteItemClick(message);
					}
				}

				if (onRevokeMessageItemClickListener != null) {
					if (mContext.getResources().getString(R.string.chat_popup_view_operation_item_revoke)
							.equals(tag)) {
						onRevokeMessageItemClickListener.onRevokeItemClick(message);
					}
				}

				if (onReplyItemClickListener != null && mContext.getResources().getString(
						R.string.chat_popup_view_operation_item_reply).equals(tag)) {
					onReplyItemClickListener.onReplyItemClick(message);
				}

				// Clearing localFilePath first makes clicks show the reload toast while the file
				// is fetched again. The task runs on the io scheduler, and its outcome is not
				// observed here.
				if (mContext.getResources().getString(
						R.string.chat_popup_view_operation_item_redownload).equals(tag)) {
					localFilePath = "";
					DocumentMessage document = message.getDocumentMessage();
					FileDownloadManager.getInstance().startDownloadTask(peer.getPeerId(), message.getRId(),
							document.getFileId(), document.getAccessHash(), document.getName(),
							document.getFileSize(), document.getFingerPrint(), false)
							.subscribeOn(io.reactivex.schedulers.Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe();
				}

				// Share is forwarded only when a callback is set and the message still holds a
				// document; the callback receives the file id and access hash.
				if (mContext.getResources().getString(R.string.chat_popup_view_operation_item_share).equals(tag)) {
					Logger2.debug("ChatItemDocument", "点击分享。");

					if (callBack != null) {
						if (message.getDocumentMessage() == null)
							return;
						DocumentMessage document = message.getDocumentMessage();
						callBack.onShare(document.getFileId(), document.getAccessHash());
					}
				}
			}

			@Override
			public String formatText(View contextView, View targetView, int position,
			                         int subPosition, String text) {
				return text;
			}

            // Returning true lets the popup open for every item of this kind.
            @Override
            public boolean showPopupList(View contextView, View targetView, int position) {
                return true;
            }
		}, context, communityVM);
	}

	public void setPeer(Peer peer) {
		this.peer = peer;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public void setAccessHash(long accessHash) {
		this.accessHash = accessHash;
	}

	public void setReplyMessage(Message replyMessage) {
		this.replyMessage = replyMessage;

	}

	public void setTagMessageItemClickListener(PopupList.OnTagMessageItemClickListener itemClickListener){
		this.tagMessageItemClickListener = itemClickListener;
	}

	public void setCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Receives the file id and access hash of the document when the popup's share item is chosen.
	 */
	public interface ShareCallBack {
		void onShare(long fileId, long accessHash);
	}
}
