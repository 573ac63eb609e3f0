/*
 * A chat message row that shows a picture on the left for incoming messages or on the right for
 * outgoing ones. setRight and setPeer configure it, then doShow or one of the doUpdate overloads
 * picks the side. That side sizes its container from the picture's dimensions, and the picture
 * comes from a cached file, the sender's local file, an embedded fast thumbnail or a thumbnail
 * download. Async download and upload callbacks compare the view tag with the value they captured,
 * so results meant for a message the recycled row no longer shows are dropped. Clicks and the
 * popup menu open a full-screen viewer with the resolved path and the download arguments.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.task.core.TaskResult;
import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ShowSavePicture;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PicUtil;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.common.util.ImageUtils2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.ImageLocation;
import io.jalnetix.sdk.dao.message.model.DocumentExPhoto;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChatItemPicture extends LinearLayout implements MessageDisplay {
    /**
     * Padding in dp, converted to pixels in init and in doShow.
     */
    public static final int DEFAULT_PADDING = 4;
    /**
     * Package-private so ChatItemPicture$$ViewInjector can assign these views during
     * ButterKnife.inject.
     */
    RelativeLayout leftPicLayout;
    RelativeLayout rightPicLayout;
    ImageView rightPicIV;
    ImageView leftPicIV;
    TextView rightPicWaitTV;
    TextView leftPicWaitTV;

    RoundProgressBar sendingPB;
    /**
     * Translucent overlay behind the outgoing wait text, rebuilt with the current wait size on
     * each initRightImageView call.
     */
    private Drawable  sendPicForegroundDrawable;

    /**
     * 图片加载中draw
     */
    private Drawable downLoadingDrawable;
    /**
     * 图片加载失败draw
     */
    private Drawable downloadFailedDrawable;
    private Context  context;
    private Peer     peer;
    /**
     * Points at leftPicIV or rightPicIV, chosen by initLeftImageView or initRightImageView; every
     * image load and showBigPic works on whichever side was set last.
     */
    private ImageView picView;
    private boolean isRight;
    private Message message;
    private PopupList popupList;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    private PopupList.OnTagMessageItemClickListener tagMessageItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    /**
     * Clamped picture size from the last layout pass, read by needPadding to decide the row
     * padding.
     */
    private int picWidth  = 0;
    private int picHeight = 0;
    /**
     * Local path of the file last shown (full image or downloaded thumbnail), passed to the viewer
     * as originImageId.
     */
    private String            filePath;
    /**
     * Download arguments for the shown picture, serialized to JSON for the viewer so it can fetch
     * the original.
     */
    private PicArgEntity      picArgEntity;

    private int               chatContentHeight;
    private int               MIN_THRESHOLD_SHOW;

    /**
     * Smallest edge in dp for a laid-out picture, also the threshold used by needPadding.
     */
    public static final int MIN_PIC_SIZE = 30;

    private List<String>    mThumbnailImageIds;
    private List<String>    mOriginalImageIds;
    private ArrayList<LinkedHashMap<String, Integer>> mImageSizeList;
    private List<String>    mMessages;

    public ChatItemPicture(Context context) {
        super(context);
        init(context);
    }

    public ChatItemPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatItemPicture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the row layout into this view with attach set to true, and only then injects the
     * fields, because the injector looks the views up inside this view.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_message_picture_item, this, true);
        ButterKnife.inject(this);

        initDrawable(context);
        // The listener fields are still null while the constructor runs, so null is what goes into
        // PopupList here; the click handler bound in doUpdate reads the fields again at click
        // time, so listeners set later still receive events.
        popupList = new PopupList(getContext()).setOnDeleteItemClickListener(onDeleteItemClickListener).setOnReplyItemClickListener(onReplyItemClickListener).setOnTagMessageItemClickListener(tagMessageItemClickListener).setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        int padding = DensityUtils.dip2px(context, DEFAULT_PADDING);
        setPadding(padding, padding, padding, padding);
    }

    private void initDrawable(Context context) {
        // 50 dp in pixels, e.g. 150 px at density 3.
        MIN_THRESHOLD_SHOW = DensityUtils.dip2px(context, 50);
        downLoadingDrawable = getResources().getDrawable(R.drawable.chat_loading_pic_ic);
        downloadFailedDrawable = getResources().getDrawable(R.drawable.chat_load_pic_failed_ic);
        // Bounds are set to the intrinsic size so these drawables have a size even before an
        // ImageView lays them out.
        downLoadingDrawable.setBounds(0, 0, downLoadingDrawable.getIntrinsicWidth(), downLoadingDrawable.getIntrinsicHeight());
        downloadFailedDrawable.setBounds(0, 0, downloadFailedDrawable.getIntrinsicWidth(), downloadFailedDrawable.getIntrinsicHeight());
    }

    /**
     * Binds the popup menu to msg, sizes the side's container from the photo dimensions, then
     * picks a source. It uses the cached file when it matches size and fingerprint, the sender's
     * local file for an outgoing message without a file id, or else the embedded fast thumbnail or
     * a thumbnail download.
     */
    public void doUpdate(final Message msg) {
        Logger2.debug("ChatItemPicture", "doUpdate begin sendId:" + msg.getSenderUid() + " rid" + msg.getRId());
        popupList.bind(this, msg, new PopupList.AdapterPopupListListener() {

            @Override
            public void onPopupListClick(View contextView, int position, int mask, String text) {
                Context context = getContext();
                // Menu entries are identified by comparing their displayed text with string
                // resources. Tag returns at once; the other checks run in sequence, and each acts
                // only when its own label matches.
                if (context.getResources().getString(R.string.chat_popup_view_operation_item_tag).equals(text)) {
                    if (tagMessageItemClickListener != null) {
                        tagMessageItemClickListener.onTagMessageClick(msg);
                    } else {
                        Logger2.debug("tagMessageTag", "点击消息标签弹窗时，tagMessageTag = null");
                    }
                    return;
                }

                if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(text)) {
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(msg);
                    }
                }

                if (onRevokeMessageItemClickListener != null && context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(text)) {
                    onRevokeMessageItemClickListener.onRevokeItemClick(msg);
                }

                if (onReplyItemClickListener != null && context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(text)) {
                    onReplyItemClickListener.onReplyItemClick(msg);
                }
            }

                                               @Override
                                               public String formatText(View view, View contextView, int position, int mask, String text) {
                                                   return text;
                                               }

                                               @Override
                                               public boolean showPopupList(View view, View contextView, int position) {
                                                   return true;
                                               }
                                           }, context);

        DocumentMessage documentMessage = msg.getDocumentMessage();
        DocumentExPhoto documentExPhoto = documentMessage.getExPhoto();

        // Builds the expected cache file name from the file id and name through a format resource;
        // isFileMatching accepts it only when size and fingerprint agree.
        String filePath = context.getString(R.string.file_name, documentMessage.getFileId(), documentMessage.getName());
        boolean isExist = FileHelper2.isFileMatching(filePath, documentMessage.getFileSize(), documentMessage.getFingerPrint(), true);
        Logger2.info("ChatItemPicture", "" + "当前图片文件：" + documentMessage.getName() + " , 存在？ = " + isExist + " width:height" + "   " + documentExPhoto.getW() + " " + documentExPhoto.getH());
        ViewGroup.LayoutParams layoutParams = null;
        // The side must be initialized first: it assigns picView and writes the container size
        // that is read on the next line.
        if (isRight) {
            initRightImageView(documentExPhoto.getW(), documentExPhoto.getH());
            layoutParams = rightPicLayout.getLayoutParams();
        } else {
            initLeftImageView(documentExPhoto.getW(), documentExPhoto.getH());
            layoutParams = leftPicLayout.getLayoutParams();
        }
        ViewGroup.LayoutParams imageLayoutParams = picView.getLayoutParams();
        // Cached file found: progress and wait views are hidden and the view is tagged with the
        // absolute path before loading.
        if (isExist) {
            rightPicWaitTV.setVisibility(View.GONE);
            sendingPB.setVisibility(View.GONE);
            this.filePath = FileHelper2.getFilePath(context, filePath);
            setTag(this.filePath);
            final File file = new File(this.filePath);
            if (isRight) {
                leftPicLayout.setVisibility(GONE);
                rightPicLayout.setVisibility(VISIBLE);
                rightPicWaitTV.setVisibility(GONE);
                sendingPB.setVisibility(View.GONE);
            } else {
                rightPicLayout.setVisibility(GONE);
                leftPicWaitTV.setVisibility(GONE);
            }
            // Loads at the image view's own layout size rather than the container size used in the
            // other branches.
            PicassoUtils.picassoLoadImage(getContext(), file.getAbsolutePath(), new ColorDrawable(Color.TRANSPARENT), picView, true, imageLayoutParams.width, imageLayoutParams.height);
        } else {
            if (isRight) {
                String localFullPath = documentMessage.getFullLocalPath();
                setTag(localFullPath);
                // A file id of 0 together with a local path means an outgoing picture that still
                // has its source on this device, e.g. fileId 0 and a path that exists leads to the
                // local load below.
                if (StringUtils.hasText(localFullPath) && documentMessage.getFileId() == 0) {
                    if (new File(localFullPath).exists()) {
                        this.filePath = localFullPath;
                        PicassoUtils.picassoLoadImage(getContext(), localFullPath, new ColorDrawable(Color.TRANSPARENT), picView, true, layoutParams.width, layoutParams.height);
                        // File states 25 and 24 hide the progress bar, and 24 also hides the wait
                        // overlay. Every other state shows both and follows upload progress.
                        if (documentMessage.getFileState() == 25) {
                            sendingPB.setVisibility(View.GONE);
                        } else if (documentMessage.getFileState() == 24) {
                            sendingPB.setVisibility(View.GONE);
                            rightPicWaitTV.setVisibility(GONE);
                        } else {
                            rightPicWaitTV.setVisibility(VISIBLE);
                            sendingPB.setVisibility(VISIBLE);
                            // Keeps only upload results of type 1 or 2, maps them to their
                            // progress fraction and delivers it on the main thread.
                            FileTransferManager.getInstance().observeUploadResult(peer.getPeerId(), msg.getRId(),localFullPath).filter((taskResult)->{
                                if(taskResult.getResultType() == 1||taskResult.getResultType() == 2){
                                    return true;
                                }
                                return false;
                            }).map((f)->{
                                return f.getProgress();
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((f) -> {
                                // The tag is localFullPath from above; if the row was rebound to
                                // another picture, the update is discarded.
                                if (getTag() != null && !getTag().equals(localFullPath)) return;
                                // Truncates the fraction to a percent, e.g. 0.996 becomes 99, so
                                // the bar hides only once progress reaches exactly 1.0 or more.
                                int progress = (int) (f * 100);
                                sendingPB.setProgress(progress);
                                if (progress >= 100) {
                                    sendingPB.setVisibility(View.GONE);
                                    rightPicWaitTV.setVisibility(GONE);
                                }
                            }, (err) -> {
                                // On upload error the bar is hidden but the wait overlay stays
                                // visible.
                                Logger2.error("ChatItemPicture", " upload " + err.getMessage());
                                sendingPB.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        rightPicWaitTV.setVisibility(View.GONE);
                        sendingPB.setVisibility(View.GONE);
                        // File state 5 shows the failure drawable and starts no download.
                        if (msg.getDocumentMessage().getFileState() == 5) {
                            picView.setImageDrawable(downloadFailedDrawable);
                            return;
                        } else {
                            // Built before the fast-thumbnail check so the viewer has download
                            // arguments even when only the embedded thumbnail is shown.
                            picArgEntity = new PicArgEntity(peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize());
                            boolean showFastThumb = showFastThumb(documentMessage.getThumb());
                            // An embedded thumbnail that decodes ends the update here; no
                            // thumbnail download is started.
                            if (showFastThumb) return;
                            final ViewGroup.LayoutParams finalLayoutParams = layoutParams;
                            // Downloads the thumbnail on the io scheduler and handles the
                            // resulting local path on the main thread.
                            FileDownloadManager.getInstance().downloadThumbnail(getContext(), peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize(),true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tempPath) -> {
                                Logger2.info("chatItemPicture", "downloadRemotePic  111" + Thread.currentThread().getName());
                                if (getTag() != null && !getTag().equals(localFullPath)) return;
                                ChatItemPicture.this.filePath = tempPath;
                                final Drawable drawable = picView.getDrawable();
                                Drawable defaultDrawable = drawable;
                                // This code runs only after showFastThumb returned false, so the
                                // placeholder is always a transparent color, not the current
                                // drawable.
                                if (!showFastThumb) {
                                    defaultDrawable = new ColorDrawable(0);
                                }
                                PicassoUtils.picassoLoadImage(getContext(), tempPath, defaultDrawable, picView, true, finalLayoutParams.width, finalLayoutParams.height);
                                rightPicWaitTV.setVisibility(View.GONE);
                                sendingPB.setVisibility(View.GONE);
                                leftPicWaitTV.setVisibility(View.GONE);
                            }, (err) -> {
                                Logger.e("ChatItemPicture" + err.getMessage());
                                if (getTag() != null && !getTag().equals(localFullPath)) {
                                    return;
                                }
                                picView.setImageDrawable(downloadFailedDrawable);
                            });
                        }
                    }
                } else {
                    // Outgoing picture without a usable local source: it follows the same remote
                    // thumbnail path as incoming ones.
                    rightPicWaitTV.setVisibility(View.GONE);
                    sendingPB.setVisibility(View.GONE);
                    if (msg.getDocumentMessage().getFileState() == 5) {
                        picView.setImageDrawable(downloadFailedDrawable);
                        return;
                    } else {
                        picArgEntity = new PicArgEntity(peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize());
                        boolean showFastThumb = showFastThumb(documentMessage.getThumb());
                        if (showFastThumb) return;
                        final ViewGroup.LayoutParams finalLayoutParams1 = layoutParams;
                        FileDownloadManager.getInstance().downloadThumbnail(getContext(), peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize(),true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tempPath) -> {
                            Logger2.info("chatItemPicture", "downloadRemotePic if " + Thread.currentThread().getName());
                            // Guard against a recycled row; the tag set earlier is localFullPath,
                            // which may differ from the remote file identity.
                            if (getTag() != null && !getTag().equals(localFullPath)) return;
                            ChatItemPicture.this.filePath = tempPath;
                            final Drawable drawable = picView.getDrawable();
                            // Uses the current drawable as placeholder, so whatever is shown stays
                            // visible until the thumbnail loads.
                            PicassoUtils.picassoLoadChatImage(getContext(), tempPath, drawable, picView, true, finalLayoutParams1.width, finalLayoutParams1.height);
                            rightPicWaitTV.setVisibility(View.GONE);
                            sendingPB.setVisibility(View.GONE);
                            leftPicWaitTV.setVisibility(View.GONE);
                        }, (err) -> {
                            Logger.e("ChatItemPicture" + err.getMessage());
                            if (getTag() != null && !getTag().equals(localFullPath)) {
                                return;
                            }
                            picView.setImageDrawable(downloadFailedDrawable);
                        });
                    }
                }
            } else {

                // Incoming pictures are tagged with the boxed file id, so the callback checks
                // below match only while the row still shows the same file id.
                setTag(documentMessage.getFileId());
                rightPicWaitTV.setVisibility(View.GONE);
                sendingPB.setVisibility(View.GONE);
                final long tempFileId = documentMessage.getFileId();
                if (msg.getDocumentMessage().getFileState() == 5) {
                    picView.setImageDrawable(downloadFailedDrawable);
                    return;
                } else {
                    picArgEntity = new PicArgEntity(peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize());
                    boolean showFastThumb = showFastThumb(documentMessage.getThumb());
                    if (showFastThumb) return;
                    final ViewGroup.LayoutParams finalLayoutParams2 = layoutParams;
                    FileDownloadManager.getInstance().downloadThumbnail(getContext(), peer.getPeerId(), msg.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash(), documentMessage.getName(), documentMessage.getFileSize(),true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((tempPath) -> {
                        Logger2.info("chatItemPicture", "downloadRemotePic else " + Thread.currentThread().getName());
                        if (getTag() != null && !getTag().equals(tempFileId)) return;
                        ChatItemPicture.this.filePath = tempPath;
                        final Drawable drawable = picView.getDrawable();
                        PicassoUtils.picassoLoadChatImage(getContext(), tempPath, drawable, picView, true, finalLayoutParams2.width, finalLayoutParams2.height);
                        rightPicWaitTV.setVisibility(View.GONE);
                        sendingPB.setVisibility(View.GONE);
                        leftPicWaitTV.setVisibility(View.GONE);
                    }, (err) -> {
                        Logger.e("ChatItemPicture" + err.getMessage());
                        if (getTag() != null && !getTag().equals(tempFileId)) {
                            return;
                        }
                        picView.setImageDrawable(downloadFailedDrawable);
                    });
                }
            }
        }
        Logger2.debug("ChatItemPicture", "doUpdate end sendId:" + msg.getSenderUid() + " rid" + msg.getRId());
    }

    /**
     * Selects the left image view, shows only the left container, and sizes the container and wait
     * view to the scaled rectangle. The image view's own params are reapplied unchanged.
     */
    private void initLeftImageView(int imageWidth, int imageHeight) {
        picView = leftPicIV;
        rightPicLayout.setVisibility(GONE);
        leftPicLayout.setVisibility(VISIBLE);

        ViewGroup.LayoutParams waitLayoutParams = leftPicWaitTV.getLayoutParams();
        ViewGroup.LayoutParams imageLayoutParams = picView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = leftPicLayout.getLayoutParams();

        picView.setAdjustViewBounds(true);
        if (waitLayoutParams != null && imageLayoutParams != null) {
            int maxWidth = DensityUtils.getDisplayWidth(context) - DensityUtils.dip2px(context, 111);
            final Rect scaleRect = calculateScaleSize(context, imageWidth, imageHeight);
            // picWidth and picHeight take right and bottom, while the layout sizes use width() and
            // height(), so both agree only when the rectangle starts at 0.
            picWidth = scaleRect.right;
            picHeight = scaleRect.bottom;
            waitLayoutParams.width = scaleRect.width();
            waitLayoutParams.height = scaleRect.height();
            layoutParams.width = scaleRect.width();
            layoutParams.height = scaleRect.height();
            leftPicLayout.setLayoutParams(layoutParams);
            picView.setLayoutParams(imageLayoutParams);
            leftPicWaitTV.setLayoutParams(waitLayoutParams);
        }
    }

    /**
     * Same sizing as the left side on the right views, plus a half-transparent overlay (alpha 125
     * of 255) in send_picture_bg_color behind the wait text.
     */
    private void initRightImageView(int imageWidth, int imageHeight) {
        picView = rightPicIV;
        leftPicLayout.setVisibility(GONE);
        rightPicLayout.setVisibility(VISIBLE);
        sendPicForegroundDrawable = new ColorDrawable(getResources().getColor(R.color.send_picture_bg_color));
        sendPicForegroundDrawable.setAlpha(125);

        ViewGroup.LayoutParams waitLayoutParams = rightPicWaitTV.getLayoutParams();
        ViewGroup.LayoutParams imageLayoutParams = picView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = rightPicLayout.getLayoutParams();

        if (waitLayoutParams != null && imageLayoutParams != null) {
            int maxWidth = picView.getMaxWidth();
            int maxHeight = picView.getMaxHeight();
            int minWith = picView.getMinimumWidth();
            int minHeight = picView.getMinimumHeight();
            final Rect scaleRect = calculateScaleSize(context, imageWidth, imageHeight);
            picWidth = scaleRect.right;
            picHeight = scaleRect.bottom;
            waitLayoutParams.width = scaleRect.width();
            waitLayoutParams.height = scaleRect.height();

            layoutParams.width = scaleRect.width();
            layoutParams.height = scaleRect.height();

            rightPicLayout.setLayoutParams(layoutParams);
            picView.setLayoutParams(imageLayoutParams);
            rightPicWaitTV.setLayoutParams(waitLayoutParams);

            // The overlay is bounded to the wait view's new size so it covers exactly the picture
            // area.
            sendPicForegroundDrawable.setBounds(0, 0, waitLayoutParams.width, waitLayoutParams.height);
            rightPicWaitTV.setBackgroundDrawable(sendPicForegroundDrawable);
        }
    }

    /**
     * Displays a picture described by an ImageWithThumb; a null image location returns before any
     * layout, so the row keeps its previous content.
     */
    public void doUpdate(ImageWithThumb imageWithThumb, final long rid) {
        Logger2.debug("ChatItemPicture", "doUpdate pic begin imageWithThumb: rid" + rid);
        ImageLocation imageLocation = imageWithThumb.getImageLocation();
        if (imageLocation == null) return;
        Logger2.info("ChatItemPicture", "" + "当前图片文件" + " width:height" + "   " + imageLocation.getWidth() + " " + imageLocation.getHeight());
        if (isRight) {
            initRightImageView(imageLocation.getWidth(), imageLocation.getHeight());
        } else {
            initLeftImageView(imageLocation.getWidth(), imageLocation.getHeight());
        }
        downloadRemotePic(imageWithThumb, rid);
        Logger2.debug("ChatItemPicture", "doUpdate pic end imageWithThumb: rid" + rid);
    }

    /**
     * Shows a picture the user is sending from fullLocalPath, always on the right side; a null
     * message only stores the null and changes nothing else.
     */
    public void doUpdate(String fullLocalPath, Message message) {
        this.message = message;
        if (message != null) {
            setTag(fullLocalPath);
            ImageUtils2.ImageSize imageSize = ImageUtils2.getImageSize(fullLocalPath);
            ViewGroup.LayoutParams layoutParams = null;
            int defaultWidth = DensityUtils.dip2px(context, 100);
            if (imageSize == null) {
                // Image size unreadable: the right side is laid out as a 100 dp square.
                initRightImageView(defaultWidth, defaultWidth);
                layoutParams = leftPicLayout.getLayoutParams();
            } else {
                initRightImageView(imageSize.getWidth(), imageSize.getHeight());
                layoutParams = rightPicLayout.getLayoutParams();
            }
            leftPicWaitTV.setVisibility(GONE);
            int width, height;
            // A zero width or height falls back to 100 dp, e.g. 300 px at density 3.
            width = layoutParams.width == 0 ? defaultWidth : layoutParams.width;
            height = layoutParams.height == 0 ? defaultWidth : layoutParams.height;
            final Drawable drawable = picView.getDrawable();
            PicassoUtils.picassoLoadChatImage(getContext(), fullLocalPath, drawable, picView, true, width, height);
            // Only a SENT message hides the overlay at once; any other state shows it and follows
            // upload progress until it reaches 100.
            if (message.getMessageState() == MessageState.SENT) {
                rightPicWaitTV.setVisibility(GONE);
                sendingPB.setVisibility(View.GONE);
            } else {
                rightPicWaitTV.setVisibility(VISIBLE);
                sendingPB.setVisibility(View.VISIBLE);
                FileTransferManager.getInstance().observeUploadResult(peer.getPeerId(), message.getRId(),fullLocalPath).filter((taskResult)->{
                    if(taskResult.getResultType() == 1||taskResult.getResultType() == 2){
                        return true;
                    }
                    return false;
                }).map(TaskResult::getProgress).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((f) -> {
                    Logger2.info("ChatItemPicture", " getTempFileUploadProgressObservable进度值 f = " + String.valueOf(f));
                    int progress = (int) (f * 100);
                    sendingPB.setProgress(progress);
                    if (progress >= 100) {
                        sendingPB.setVisibility(View.GONE);
                        rightPicWaitTV.setVisibility(GONE);
                    }
                }, (err) -> {
                    Logger2.error("ChatItemPicture", " upload " + err.getMessage());
                    sendingPB.setVisibility(View.GONE);
                });
            }
        }
    }

    /**
     * Clamps the picture height to the min and max dimensions, then adds the padding dimension
     * twice. For example, with max 600, min 150 and padding 10, a height of 900 gives 620 and a
     * height of 100 gives 170.
     */
    public static int calculateContentViewHeight(Context context, ImageLocation imageLocation) {
        int maxSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_max_size);
        int minSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_min_size);
        if (imageLocation.getHeight() > maxSize) {
            maxSize = maxSize;
        } else if (imageLocation.getHeight() < minSize) {
            maxSize = minSize;
        } else {
            maxSize = imageLocation.getHeight();
        }
        maxSize = maxSize + context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_padding) * 2;
        return maxSize;
    }

    /**
     * Same clamp for a document photo but adds the padding once: with max 600, min 150 and padding
     * 10, a height of 400 gives 410.
     */
    public static int calculateContentViewHeight(Context context, Message message) {
        DocumentMessage documentMessage = message.getDocumentMessage();
        DocumentExPhoto documentExPhoto = documentMessage.getExPhoto();
        int maxSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_max_size);
        int minSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_min_size);
        if (documentExPhoto.getH() > maxSize) {
            maxSize = maxSize;
        } else if (documentExPhoto.getH() < minSize) {
            maxSize = minSize;
        } else {
            maxSize = documentExPhoto.getH();
        }
        maxSize = maxSize + context.getResources().getDimensionPixelSize(R.dimen.message_item_pic_padding);
        return maxSize;
    }

    /**
     * Loads the thumbnail for an ImageWithThumb and tags the row with the file id. A decodable
     * fast thumbnail wins first, state 5 shows failure, a saved thumbnail file is reused, and
     * otherwise one is downloaded.
     */
    private void downloadRemotePic(final ImageWithThumb imageWithThumb, final long rid) {
        if (imageWithThumb.getImageLocation() == null) return;
        final FileLocation fileLocation = imageWithThumb.getImageLocation().getFileLocation();
        final long tempFileId = fileLocation.getFileId();
        setTag(tempFileId);
        Logger2.info("ChatItemPicture", "show pic state " + fileLocation.getFileState());
        Logger2.info("ChatItemPicture", "show down pic state " + fileLocation.getFileState());
        // The name given to the viewer is the access hash plus .png, not a name carried by the
        // message.
        picArgEntity = new PicArgEntity(peer.getPeerId(), rid, fileLocation.getFileId(), fileLocation.getAccessHash(), fileLocation.getAccessHash() + ".png", imageWithThumb.getImageLocation().getFileSize());
        // The fast thumbnail is checked before the file state, so it is shown even when the state
        // is 5.
        boolean showFastThumb = showFastThumb(imageWithThumb.getFastThumb());
        if (showFastThumb) return;
        if (fileLocation.getFileState() == 5) {
            picView.setImageDrawable(downloadFailedDrawable);
        } else {
            String fileName = fileLocation.getAccessHash() + ".png";
            // A long's decimal text starts with a digit or a minus sign, so the thumbnail prefix
            // is always added here.
            if (!fileName.startsWith("thumbnail")) {
                fileName = "thumbnail" + fileName;
            }
            // Thumbnails sit in the directory from getDailyLogPath under their prefixed name; a
            // non-empty file there is reused without downloading.
            final String thumbnailPath = FileHelper2.getDailyLogPath(context) + "/" + fileName;
            if (FileHelper2.isNonEmptyFile(thumbnailPath)) {
                this.filePath = thumbnailPath;
                showDownloadPic(tempFileId);
            } else {
                FileDownloadManager.getInstance().downloadThumbnail(getContext(), peer.getPeerId(), rid, fileLocation.getFileId(), fileLocation.getAccessHash(), fileName, imageWithThumb.getImageLocation().getFileSize(),true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((path) -> {
                    Logger2.info("chatItemPicture", "downloadRemotePic" + Thread.currentThread().getName());
                    if (getTag() != null && !getTag().equals(tempFileId)) return;
                    this.filePath = path;
                    showDownloadPic(tempFileId);
                }, (err) -> {
                    Logger2.error("ChatItemPicture", err.getMessage());
                    if (getTag() != null && !getTag().equals(tempFileId)) {
                        return;
                    }
                    picView.setImageDrawable(downloadFailedDrawable);
                });
            }
        }

    }

    /**
     * Ignores the call if the row now shows another file id; otherwise hides both wait views and
     * loads filePath at the container size. It then makes the row open the viewer on click.
     */
    private void showDownloadPic(long tempFileId) {
        if (getTag() != null && !getTag().equals(tempFileId)) return;
        ViewGroup.LayoutParams layoutParams = null;
        if (isRight) {
            rightPicWaitTV.setVisibility(View.GONE);
            leftPicWaitTV.setVisibility(View.GONE);
            // Restores the outgoing image to full opacity (255).
            rightPicIV.setAlpha(255);
            layoutParams = rightPicLayout.getLayoutParams();
        } else {
            rightPicWaitTV.setVisibility(View.GONE);
            leftPicWaitTV.setVisibility(View.GONE);
            layoutParams = leftPicLayout.getLayoutParams();
        }
        final Drawable drawable = picView.getDrawable();
        PicassoUtils.picassoLoadChatImage(getContext(), filePath, drawable, picView, true, layoutParams.width, layoutParams.height);
        setOnClickListener((v) -> {
            showBigPic();
        });
    }

    /**
     * Decodes the embedded thumbnail bytes. On success it stretches picView to its parent
     * container's size with FIT_XY, shows the bitmap, makes the row open the viewer and returns
     * true. A null thumb or undecodable bytes return false and change nothing.
     */
    private boolean showFastThumb(FastThumb fastThumb) {
        boolean hasFastThumb = false;
        if (fastThumb != null) {
            byte[] bytes = fastThumb.getThumb();
            final Bitmap bItmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bItmp != null) {
                hasFastThumb = true;
                ViewGroup.LayoutParams params = picView.getLayoutParams();
                // The parent is the left or right container sized by the side initializer, so the
                // thumbnail fills the bubble.
                ViewGroup parent = (ViewGroup) picView.getParent();
                ViewGroup.LayoutParams parentViewGroup = parent.getLayoutParams();
                params.width = parentViewGroup.width;
                params.height = parentViewGroup.height;
                picView.setScaleType(ImageView.ScaleType.FIT_XY);
                picView.setImageDrawable(new BitmapDrawable(getContext().getResources(), bItmp));
                setOnClickListener((v) -> {
                    showBigPic();
                });
            }
        }
        return hasFastThumb;
    }

    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    @Override
    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    @Override
    public void setPeerId(int peerId) {

    }

    /**
     * Download and upload paths call peer.getPeerId(), so a peer must be set before showing a
     * picture that is not fully cached.
     */
    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public void setChatContentHeight(int chatContentHeight) {
        this.chatContentHeight = chatContentHeight;
    }

    /**
     * doUpdate runs first because it sets picWidth and picHeight, which needPadding reads right
     * after.
     */
    @Override
    public void doShow(Message message) {
        this.message = message;
        doUpdate(message);
        // Padding is kept only for skewed pictures, with one side under the minimum and the other
        // over it; every other size is drawn without padding.
        if (!needPadding()) {
            setPadding(0, 0, 0, 0);
        } else {
            int padding = DensityUtils.dip2px(context, DEFAULT_PADDING);
            setPadding(padding, padding, padding, padding);
        }
        if (popupList != null) {
            // The popup's item click opens the viewer, unless neither a file path nor download
            // arguments have been resolved yet.
            popupList.setOnItemClickListener(() -> {
                // Without a resolved file or the picture's download arguments the viewer has
                // nothing to open, so the click is ignored.
                if (filePath == null && picArgEntity == null) return;
                showBigPic();
            });
        }
    }

    /**
     * Computes where the drawn bitmap sits on screen and starts ShowSavePicture with it, the file
     * path and the JSON download arguments. It turns off the transition animation, and the context
     * must be an Activity for that cast.
     */
    private void showBigPic() {
        int[] parentPos = new int[2];
        picView.getLocationInWindow(parentPos);
        int[] picSize = PicUtil.getDrawableShowSize(picView);
        int[] location = new int[2];
        picView.getLocationOnScreen(location);
        // Centers the drawn bitmap inside the view: a view 300 px wide showing a 240 px bitmap at
        // screen x 100 gives pLeft 130.
        int pLeft = location[0] + (picView.getWidth() - picSize[0]) / 2;
        int pTop = location[1] + (picView.getHeight() - picSize[1]) / 2;
        Intent intent = new Intent(getContext(), ShowSavePicture.class);
        intent.putExtra("originImageId", filePath);
        intent.putExtra("originImagePicArg", new Gson().toJson(picArgEntity));
        intent.putExtra("arg_image_left", pLeft);
        intent.putExtra("arg_image_top", pTop);
        intent.putExtra("arg_image_width", picSize[0]);
        intent.putExtra("arg_image_height", picSize[1]);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    public int getChildCounts() {
        return getChildCount();
    }

    public View getChild(int index) {
        return getChildAt(index);
    }

    public void setThumbnailImageIds(List<String> thumbnailImageIds) {
        this.mThumbnailImageIds = thumbnailImageIds;
    }

    public void setOriginalImageIds(List<String> originalImageIds) {
        this.mOriginalImageIds = originalImageIds;
    }

    /**
     * Copies the given list into a new ArrayList; null results in an empty list.
     */
    public void setImageSizeList(List<LinkedHashMap<String, Integer>> messageImageSize) {
        this.mImageSizeList = new ArrayList<>();
        if (messageImageSize != null) {
            this.mImageSizeList.addAll(messageImageSize);
        }
    }

    /**
     * Gets the base rectangle from PicassoUtils and clamps right between 30 dp and the display
     * width minus 111 dp. It clamps bottom between 30 dp and a third of the display height. At
     * density 3 on a 1080x1920 display, right 1000 becomes 747 and bottom 50 becomes 90.
     */
    public static Rect calculateScaleSize(Context context, int originW, int originH) {
        Rect rect = PicassoUtils.getPicRect(context, originW, originH);
        final int minWith = DensityUtils.dip2px(context, MIN_PIC_SIZE);
        int displayW = DensityUtils.getDisplayWidth(context);
        int displayH = DensityUtils.getDisplayHeight(context);
        final int maxWidth = displayW - DensityUtils.dip2px(context, 111);
        final int maxHeight = (displayH * 1) / 3;

        if (rect.right < minWith) {
            rect.right = minWith;
        } else if (rect.right > maxWidth) {
            rect.right = maxWidth;
        }

        if (rect.bottom < minWith) {
            rect.bottom = minWith;
        } else if (rect.bottom > maxHeight) {
            rect.bottom = maxHeight;
        }

        return rect;
    }

    public ImageView getPicView() {
        return picView;
    }

    public boolean needPadding() {
        return needPadding(getContext(), picWidth, picHeight);
    }

    /**
     * True only when one side is below MIN_PIC_SIZE in pixels and the other is above it: at
     * density 3 (90 px), 60x300 gives true and 120x300 gives false. A side exactly at 90 never
     * counts as either.
     */
    public static boolean needPadding(Context context, int picWidth, int picHeight) {
        int minWith = DensityUtils.dip2px(context, MIN_PIC_SIZE);

        return picWidth < minWith && picHeight > minWith || picHeight < minWith && picWidth > minWith;
    }

    public void setTagMessageTag(PopupList.OnTagMessageItemClickListener listener) {
        this.tagMessageItemClickListener = listener;
    }

    /**
     * Download arguments handed to the viewer as JSON; the empty constructor gives Gson a
     * constructor to use when creating instances.
     */
    public static class PicArgEntity {
        private int    peerId;
        private long   rId;
        private long   fileId;
        private long   accessHash;
        private String name;
        private int    fileSize;

        public PicArgEntity() {
        }

        public PicArgEntity(int peerId, long rId, long fileId, long accessHash, String name, int fileSize) {
            this.peerId = peerId;
            this.rId = rId;
            this.fileId = fileId;
            this.accessHash = accessHash;
            this.name = name;
            this.fileSize = fileSize;
        }

        public int getPeerId() {
            return peerId;
        }

        public long getRId() {
            return rId;
        }

        public long getFileId() {
            return fileId;
        }

        public long getAccessHash() {
            return accessHash;
        }

        public String getName2() {
            return name;
        }

        public int getFileSize2() {
            return fileSize;
        }
    }
}
