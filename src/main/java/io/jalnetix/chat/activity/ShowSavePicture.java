/*
 * Full-screen chat picture viewer: it fades in a black background, shows the image, lets the user
 * save it to the gallery, and animates back to the thumbnail's screen rectangle on close. Intent
 * extras give that origin rectangle, an optional local path and an optional JSON picture argument.
 * With the argument, a thumbnail from the stored message is shown while the full file downloads,
 * and the downloaded path then replaces imagePath. showFastPicAndDown picks between a touch-zoom
 * view and a tiling view, and that choice decides which view finish animates out.
 */
package io.jalnetix.chat.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.ortiz.touchview.TouchImageView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ImageFileUtils;
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DisplayCutOutUtil;
import io.jalnetix.common.util.PicUtil;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.TextMutiImage;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;

import java.io.File;
import java.util.List;

public class ShowSavePicture extends BaseToolbarActivity {

    private String imagePath;
    /**
     * Set on the first finish call so the exit animation starts at most once; later calls fall
     * through to an immediate super.finish().
     */
    private boolean finishing = false;
    /**
     * Set by showFastPicAndDown. It stays false if no image was ever shown, so finish then
     * animates ivPicture.
     */
    private boolean useBigPicture = false;
    /**
     * Shared between the fade-in here and the exit animation, which receives the same drawable.
     */
    private Drawable backgroundDrawable;
    /**
     * These four values are the origin rectangle of the thumbnail on the previous screen. Each
     * defaults to 0 when its extra is missing.
     */
    private int imageTop;
    private int imageLeft;
    private int imageWidth;
    private int imageHeight;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        DisplayCutOutUtil.cutOutDevice(this);

        // Window features must be requested before setContentView below, or the framework rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.chat_save_picture_activity);
        // Injection has to precede the rootView use just below, since the fields are null until
        // then.
        injectButterKnife();

        Intent intent = getIntent();
        imageTop = intent.getIntExtra("arg_image_top", 0);   //获取传递的图片起始坐标
        imageLeft = intent.getIntExtra("arg_image_left", 0);
        imageWidth = intent.getIntExtra("arg_image_width", 0);
        imageHeight = intent.getIntExtra("arg_image_height", 0);
        imagePath = intent.getStringExtra("originImageId");

        backgroundDrawable = new ColorDrawable(Color.BLACK);
        // The black drawable is already attached when the animator starts, so its alpha runs from
        // 0 to 255 over 400 ms behind the image.
        rootView.setBackgroundDrawable(backgroundDrawable);

        handleIntentPicture(savedInstanceState);

        ObjectAnimator oa = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
        oa.setDuration(400);
        oa.start();
    }

    /**
     * Covers three cases. JSON plus path shows the local file at once and also refreshes from the
     * message and the download. JSON alone relies on the thumbnail and the download. A path alone
     * shows the file with the save bar hidden. With neither, nothing is displayed.
     */
    private void handleIntentPicture(Bundle savedInstanceState) {
        String picArgJson = getIntent().getStringExtra("originImagePicArg");
        if (picArgJson != null) {
            ChatItemPicture.PicArgEntity picArg = new Gson().fromJson(picArgJson, ChatItemPicture.PicArgEntity.class);
            // Gson yields null for empty JSON input, so that case skips both the message lookup
            // and the download.
            if (picArg != null) {
                loadMessagePicture(picArg);
            }
            if (StringUtils.hasText(imagePath)) {
                showFastPicAndDown(savedInstanceState);
            }
            if (picArg != null) {
                downloadPicture(picArg);
            }
        } else if (StringUtils.hasText(imagePath)) {
            Logger2.info("ShowSavePicture -> showFastPicAndDown", "orgFilePath = " + imagePath);
            saveBgLayout.setVisibility(View.GONE);
            showFastPicAndDown(savedInstanceState);
        }
    }

    private void downloadPicture(ChatItemPicture.PicArgEntity picArg) {
        // The progress bar stays visible until exactly one of the two subscriber callbacks hides
        // it.
        downProgressBar.setVisibility(View.VISIBLE);
        // The stream passes through CommonRxLifeCycle's destroy-bound and scheduler transformers
        // before reaching the success and error callbacks.
        FileDownloadManager.getInstance().downloadThumbnail(this, picArg.getPeerId(), picArg.getRId(), picArg.getFileId(),
                picArg.getAccessHash(), picArg.getName2(), picArg.getFileSize2(), false)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onPictureDownloaded, this::onDownloadFailed);
    }

    private void onPictureDownloaded(String path) throws Exception {
        Logger2.info("ShowSavePicture", "ShowSavePicture  getPicFile success path = " + path);
        downProgressBar.setVisibility(View.GONE);

        // Replacing imagePath means a later save or exit animation uses the downloaded file rather
        // than the path from the intent.
        imagePath = path;
        // null is fine here because showFastPicAndDown never reads the bundle.
        showFastPicAndDown(null);
    }

    private void onDownloadFailed(Throwable throwable) throws Exception {
        downProgressBar.setVisibility(View.GONE);
        // Only a short toast and a log line result; any previously shown thumbnail stays on
        // screen.
        CustomToast.makeText(this, "\u4e0b\u8f7d\u56fe\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
        Logger2.error("ShowSavePicture", throwable.getMessage());
    }

    private void loadMessagePicture(ChatItemPicture.PicArgEntity picArg) {
        // A Message.NULL result is filtered out, so the Maybe completes empty and no thumbnail is
        // drawn. Errors are only logged.
        MessageManager.getInstance().markPeerUnread(picArg.getPeerId(), picArg.getRId())
                .filter(ShowSavePicture::isMessageValid)
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(message -> showMessageThumb(picArg, message))
                .subscribe(message -> { }, throwable -> Logger2.error("ShowSavePicture", throwable.getMessage()));
    }

    private static boolean isMessageValid(Message message) throws Exception {
        // Identity comparison against the shared sentinel instance, not an equals check.
        return message != Message.NULL;
    }

    /**
     * Tries three thumbnail sources in order, each able to overwrite ivPicture: the document
     * attachment, then multi-image entries, then replaced image attachments. The last two match on
     * the picture argument's file id.
     */
    private void showMessageThumb(ChatItemPicture.PicArgEntity picArg, Message message) throws Exception {
        DocumentMessage documentMessage = message.getDocumentMessage();
        if (documentMessage != null) {
            String fullLocalPath = documentMessage.getFullLocalPath();
            // The local file is tried only when a path is set and the file id is 0; otherwise the
            // embedded thumbnail bytes are used.
            if (StringUtils.hasText(fullLocalPath) && documentMessage.getFileId() == 0) {
                if (new File(fullLocalPath).exists()) {
                    PicassoUtils.picassoLoadImage(this, fullLocalPath, new ColorDrawable(0), ivPicture, true, 0, 0);
                } else {
                    FastThumb thumb = documentMessage.getThumb();
                    if (thumb != null) {
                        byte[] rawData = thumb.getThumb();
                        // decodeByteArray returns null for bytes it cannot decode, and in that
                        // case the view keeps whatever it already shows.
                        Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                        if (bmp != null) {
                            ivPicture.setImageDrawable(new BitmapDrawable(getResources(), bmp));
                        }
                    }
                }
            } else {
                FastThumb thumb = documentMessage.getThumb();
                if (thumb != null) {
                    byte[] rawData = thumb.getThumb();
                    Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                    if (bmp != null) {
                        ivPicture.setImageDrawable(new BitmapDrawable(getResources(), bmp));
                    }
                }
            }
        }

        TextMutiImage textMutiImage = message.getTextMutiImage();
        if (textMutiImage != null) {
            List<ImageWithThumb> imageWithThumbs = textMutiImage.getImageWithThumbs();
            // The loop stops only after a matching entry decodes successfully, so a match with bad
            // bytes lets a later matching entry be tried.
            for (ImageWithThumb imageWithThumb : imageWithThumbs) {
                if (imageWithThumb.getImageLocation() != null && imageWithThumb.getImageLocation().getFileLocation() != null &&
                        imageWithThumb.getImageLocation().getFileLocation().getFileId() == picArg.getFileId()) {
                    FastThumb fastThumb = imageWithThumb.getFastThumb();
                    if (fastThumb != null) {
                        byte[] rawData = fastThumb.getThumb();
                        Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                        if (bmp != null) {
                            ivPicture.setImageDrawable(new BitmapDrawable(getResources(), bmp));
                            break;
                        }
                    }
                }
            }
        }

        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
        if (replacedAttachments != null) {
            List<ReplaceAttachment> replaceAttachmentList = replacedAttachments.getReplaceAttachmentList();
            if (replaceAttachmentList != null && replaceAttachmentList.size() > 0) {
                for (ReplaceAttachment replaceAttachment : replaceAttachmentList) {
                    // Every link of the chain is null-checked before the file id comparison;
                    // non-IMAGE attachments are skipped.
                    if (replaceAttachment.getTextReplaceType() == TextReplaceType.IMAGE
                            && replaceAttachment.getImageWithThumb() != null
                            && replaceAttachment.getImageWithThumb().getImageLocation() != null
                            && replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation() != null
                            && picArg.getFileId() == replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getFileId()
                            && replaceAttachment.getImageWithThumb().getFastThumb() != null) {
                        byte[] rawData = replaceAttachment.getImageWithThumb().getFastThumb().getThumb();
                        Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                        if (bmp != null) {
                            ivPicture.setImageDrawable(new BitmapDrawable(getResources(), bmp));
                            // Breaks on the first successfully decoded matching thumbnail, as in
                            // the multi-image loop above.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void showFastPicAndDown(Bundle savedInstanceState) {
        // A null result from the sampled decode switches display to the tiling view, which loads
        // from the path itself.
        Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(this, imagePath);
        useBigPicture = bitmap == null;

        if (useBigPicture) {
            ivPicture.setVisibility(View.GONE);
            bigPicture.setVisibility(View.VISIBLE);
            // The tiling view is given the path as a URI source rather than a decoded bitmap.
            bigPicture.setImage(ImageSource.uri(imagePath));
        } else {
            bigPicture.setVisibility(View.GONE);
            ivPicture.setVisibility(View.VISIBLE);
            ivPicture.setImageBitmap(bitmap);
        }
    }

    /**
     * Routing back to finish makes the back key play the exit animation instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The first call with bound views starts an exit animation whose end callback calls
     * super.finish(). A second call, such as a repeated back press during the animation, ends the
     * activity at once.
     */
    @Override
    public void finish() {
        if (!finishing && ivPicture != null) {
            finishing = true;
            // Disabling the view stops taps on it from routing back into finish while the
            // animation runs.
            ivPicture.setEnabled(false);
            if (useBigPicture) {
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. For
                // example, a 4000×3000 file gives 4000 and 3000, while the origin rectangle still
                // comes from the this.-qualified fields. Both values are -1 if the file cannot be
                // decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                // The local imageWidth/imageHeight shadow the fields here: the locals carry the
                // file size, the fields the origin size.
                PicUtil.exitAnimation(bigPicture, imageLeft, imageTop, this.imageWidth, this.imageHeight, imageWidth, imageHeight, backgroundDrawable, ShowSavePicture::onBigPictureExitAnimation, this::finishBigPictureExit);
            } else {
                PicUtil.exitAnimation(ivPicture, imageLeft, imageTop, imageWidth, imageHeight, backgroundDrawable, ShowSavePicture::onPictureExitAnimation, this::finishPictureExit);
            }
        } else {
            super.finish();
        }
    }

    /**
     * Calls the superclass finish directly, bypassing the overridden finish and its finishing
     * flag. overridePendingTransition(0, 0) suppresses the window transition so only the custom
     * animation is seen.
     */
    private void finishBigPictureExit() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void finishPictureExit() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Empty; passed to PicUtil.exitAnimation as its ValueAnimator callback argument.
     */
    private static void onBigPictureExitAnimation(ValueAnimator va) {

    }

    private static void onPictureExitAnimation(ValueAnimator va) {

    }

    /**
     * Package-private so the generated injector in the same package can assign it.
     */
    RelativeLayout rootView;

    RelativeLayout saveBgLayout;

    ProgressBar downProgressBar;

    /**
     * Saves whatever imagePath holds at tap time, which is the downloaded file once the download
     * has succeeded.
     */
    public void onClickIvSave() {
        ImageFileUtils.saveImageToGallery(this, imagePath);
    }

    /**
     * A tap closes the viewer through the same animated path as the back key.
     */
    public void onClickIvPicture() {
        onBackPressed();
    }

    public void onClickBigIvPicture() {
        onBackPressed();
    }

    ImageView ivSave;

    TouchImageView ivPicture;

    SubsamplingScaleImageView bigPicture;
}
