/*
 * Shows an image from a path given in the intent and either confirms it as an application file or
 * crops it as an avatar. With "upload_apply_file" set, the image appears in a plain image view,
 * and confirming posts a "finish_adapter" string and an UploadApplyFileEvent carrying the original
 * path via EventBusUtils. Otherwise it loads into a ClipImageLayout; confirming clips the bitmap,
 * saves it as a timestamped JPEG and, unless "selected photo" is set, uploads it as a team avatar
 * when a team comm id is present or as the user's avatar otherwise. The mode flags are read once
 * in activityCreate and then steer onViewClicked.
 */
package io.jalnetix.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.events.UploadApplyFileEvent;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.ImageUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.view.ClipImageLayout;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;

import java.io.File;

public class CutPictureActivity extends BaseToolbarActivity {

    ClipImageLayout mineCutPictureCIL;
    Button mineCutPictureSureBtn;
    ImageView centerImageView;
    private String cutPicturePath;
    /**
     * Read only in crop mode; when it is false there, the confirm button returns without doing
     * anything.
     */
    private boolean chooseHeadImage = false;
    private boolean uploadApplyFile;
    /**
     * When true, the clipped image is written to a file but no avatar upload starts.
     */
    private boolean selectedPhoto;
    private String teamCommId;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_cut_picture_activity);
        // Fields must be bound here, before the next line styles mineCutPictureSureBtn.
        ButterKnife.inject(this);
        ButtonUtil.setBackground(mineCutPictureSureBtn, R.color.default_green_color);
        Intent intent = getIntent();
        uploadApplyFile = intent.getBooleanExtra("upload_apply_file", false);
        cutPicturePath = intent.getStringExtra("cutPictureBitmap");
        // The same decoded bitmap feeds whichever view the mode shows; only the crop branch checks
        // it for null before use.
        Bitmap cutPictureBitmap = ImageUtils.getSmallBitmap(cutPicturePath, this);
        if (uploadApplyFile) {
            setToolbarLeftTextView(getResources().getString(R.string.mine_upload_apply_picture_title));
            mineCutPictureCIL.setVisibility(View.GONE);
            centerImageView.setVisibility(View.VISIBLE);
            centerImageView.setImageBitmap(cutPictureBitmap);
        } else {
            setToolbarLeftTextView(getResources().getString(R.string.mine_cut_picture_title));
            centerImageView.setVisibility(View.GONE);
            mineCutPictureCIL.setVisibility(View.VISIBLE);
            chooseHeadImage = intent.getBooleanExtra("choose_head_image", false);
            selectedPhoto = intent.getBooleanExtra("selected photo", false);
            teamCommId = intent.getStringExtra("team_choose_head_comm_id");
            if (cutPictureBitmap != null) {
                mineCutPictureCIL.setImageBitmap(cutPictureBitmap);
            }
        }
    }

    public void onViewClicked() {
        if (uploadApplyFile) {
            // Posts "finish_adapter" first, then the event with the original, uncropped path, then
            // closes the screen.
            EventBusUtils.post("finish_adapter");
            EventBusUtils.post(new UploadApplyFileEvent(cutPicturePath));
            finish();
        } else {
            if (!chooseHeadImage) {
                return;
            }
            Bitmap resultBitmap = mineCutPictureCIL.clip();
            // The name is the current time in milliseconds, for example a time of 1234 gives
            // "1234.jpg", so repeated crops do not overwrite each other unless they happen in the
            // same millisecond.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtils.getImageSaveFile().getPath(), fileName);
            ImageUtils.saveBitmapFile(resultBitmap, file);
            if(!selectedPhoto) {
                // A non-empty team comm id routes the file to the team avatar upload; otherwise it
                // goes to the user's avatar. Either way the upload runs on a new thread, its
                // result is discarded, errors are only printed, and the screen finishes without
                // waiting.
                if (StringUtils.hasText(teamCommId)) {
                    CommunityManager2.getInstance().downloadAvatar(teamCommId, file.getAbsolutePath()  ).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(avatar -> { }, Throwable::printStackTrace);
                } else {
                    UserManager.getInstance().loadFileAvatar(file.getAbsolutePath()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(avatar -> { }, Throwable::printStackTrace);
                }
            }
            // In crop mode the screen finishes before "finish_adapter" is posted, the reverse of
            // the upload branch.
            finish();
            EventBusUtils.post("finish_adapter");
        }

    }

    /**
     * Only calls through to the superclass; no extra cleanup happens here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
