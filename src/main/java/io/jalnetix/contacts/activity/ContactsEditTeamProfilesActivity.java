/*
 * Shows a team's avatar, name and description, and starts the screens that change them.
 * activityCreate reads the team id and subscribes to two community sources merged into one stream:
 * change events filtered to that id, and a lookup in the current community map. Every emission
 * passes through bindCommunity, which refreshes the views. The avatar row opens a chooser dialog
 * for camera or album. A camera shot saved to a timestamped file is forwarded to a crop screen
 * from onActivityResult. If the camera permission is missing, the camera starts later from
 * onPermissionGranted.
 */
package io.jalnetix.contacts.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.activity.CutPictureActivity;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactsEditTeamProfilesActivity extends BaseToolbarActivity {

    /**
     * The one chooser dialog is created in activityCreate and reused for every avatar click. It
     * must exist before the avatar row can be tapped.
     */
    private ApproveDurationTimePickerDialog avatarTypeDialog;

    TextView contactsCommunityTV;

    AvatarView contactsCommunityAv;

    TextView contactsCommunityNameTV;

    TextView minePersonalProfilesNickTv;
    RelativeLayout minePersonalProfilesNickRl;

    TextView profilesTeamDescribeTV;
    TextView teamProfilesDescribeTV;
    RelativeLayout teamProfilesDescribeRl;
    RelativeLayout contactsEditTeamProfilesBackLayout;

    /**
     * Taken from the "edit_team_profiles_key" extra. It filters the community stream and is passed
     * to the name editor, description editor, album and crop screens.
     */
    private String teamId;
    /**
     * Stays null until the first stream emission. updateViewsIfLoaded checks it before touching
     * any view.
     */
    private CommunityVM community;
    private String communityTag;

    /**
     * Set only by launchCamera. onActivityResult rebuilds the photo path from it, and while it is
     * null a request-code-0 result is ignored.
     */
    private String photoFileName;
    private Intent pendingIntent;

    @Override
    public void activityCreate(Bundle savedInstanceState) {

        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.contacts_edit_team_profiles_activity);

        teamId = this.getIntent().getStringExtra("edit_team_profiles_key");
        // The filtered change stream delivers later edits for this team, and the map branch
        // delivers its current state. Both feed bindCommunity. The subscription is tied to
        // onDestroy through autoUnSubscribeActivityOnDestroy.
        CommunityManager2.getInstance().getCommunityChanges()
                .map((WrapChangeDate wrapChangeDate) -> (CommunityVM) wrapChangeDate.getData()).filter(ss -> ss.getCommId().equals(teamId))
                .mergeWith(CommunityManager2.getInstance().getCommunityMap()
                        .map(map -> map.get(teamId)))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::bindCommunity);

        // The editors are started without expecting a result, so this screen updates only through
        // the community stream subscribed above.
        teamProfilesDescribeRl.setOnClickListener(v -> openDescribeEditor(v));
        minePersonalProfilesNickRl.setOnClickListener(v -> openNameEditor(v));

        avatarTypeDialog = new ApproveDurationTimePickerDialog();


        setToolbarLeftTextView(getResources().getString(R.string.title_base_profiles));
    }

    /**
     * Runs on every emission. The tag is derived before the views refresh because fillTeamInfo
     * formats it into three labels.
     */
    private void bindCommunity(CommunityVM community) {
        this.community = community;

        communityTag = DialogItemHelper.getCommunityTypeName(community);

        updateViewsIfLoaded();
    }

    private void openDescribeEditor(View v) {
        Intent intent = new Intent(this, ContactsEditTeamDiscribeActivity.class);
        intent.putExtra("edit_team_profiles_key", teamId);
        startActivity(intent);

    }

    private void openNameEditor(View v) {
        Intent intent = new Intent(this, ContactsEditTeamNameActivity.class);
        intent.putExtra("edit_team_profiles_key", teamId);
        startActivity(intent);
    }

    private void updateViewsIfLoaded() {
        if (community != null) {
            refreshAvatar();
            fillTeamInfo();
        }
    }

    private void fillTeamInfo() {

        // Each of the three label strings takes communityTag as its format argument, so the labels
        // follow the team's type name.
        contactsCommunityTV.setText(getString(R.string.profiles_team_edit_avatar, communityTag));
        contactsCommunityNameTV.setText(getString(R.string.profiles_team_name, communityTag));
        profilesTeamDescribeTV.setText(getString(R.string.profiles_team_describe, communityTag));

        minePersonalProfilesNickTv.setText(community.getName());

        // A description that hasText accepts is shown in the normal gray. Otherwise the "not set"
        // placeholder is shown in the "none" colour.
        if (StringUtils.hasText(community.getDescription())) {

            teamProfilesDescribeTV.setTextColor(ContextCompat.getColor(this, R.color.default_text_gray_color));
            teamProfilesDescribeTV.setText(community.getDescription());

        } else {

            teamProfilesDescribeTV.setTextColor(ContextCompat.getColor(this, R.color.profiles_none_text_color));
            teamProfilesDescribeTV.setText(getString(R.string.profiles_not_set_string));
        }
    }

    private void refreshAvatar() {
        loadAvatarImage();
    }

    private void loadAvatarImage() {
        // Passes the hash code of the community id, the name and the avatar, plus a text size of
        // 18 converted by DensityUtils.px2Sp.
        AvatarUtils.setSmallImageAvatarView(contactsCommunityAv, community.getCommId().hashCode(), community.getName(), community.getAvatar(), DensityUtils.px2Sp(this, 18));
    }

    /**
     * Public because the generated injector calls it from the avatar row's click listener.
     */
    public void onPersonalProfilesAvatarClick(View view) {
        showAvatarChooser();
    }

    private void showAvatarChooser() {

        // The same dialog instance is shown and then initialised again on each click with the
        // title, the two options from buildAvatarTypeOptions and the selection callback.
        avatarTypeDialog.show(getSupportFragmentManager(), ContactsEditTeamProfilesActivity.class.getName());
        avatarTypeDialog.initWithTitle(this, getString(R.string.change_avatar_type_title), buildAvatarTypeOptions(),
                option -> onAvatarTypeChosen(option));
    }

    private void onAvatarTypeChosen(String option) {

        // The chosen option is identified by comparing its text with the same string resources
        // that buildAvatarTypeOptions uses. If one side's labels change without the other, a
        // choice falls through both branches and nothing happens.
        if (option.equals(getString(R.string.change_avatar_type_take_photo))) {

            // Without the camera permission, the dialog is dismissed and the camera is not started
            // here. onPermissionGranted starts it once CAMERA is reported among the granted
            // permissions.
            if (!existCameraPermission()) {

                initCameraPermission();
                checkPermission();
                avatarTypeDialog.dismiss();
                return;
            }

            launchCamera();

        } else if (option.equals(getString(R.string.change_avatar_type_from_photo_album))) {

            // 添加跳转到从手机相册或文件中选择图片的页面
            pendingIntent = new Intent(this, PhotoAlbumActivity.class);
            // The album screen gets the head-image flag and the team id. It is started without a
            // result, so nothing comes back to onActivityResult.
            pendingIntent.putExtra("choose_head_image", true);
            pendingIntent.putExtra("team_choose_head_comm_id", teamId);

            startActivity(pendingIntent);
        }
    }

    private List<String> buildAvatarTypeOptions() {

        List<String> options = new ArrayList<>();

        options.add(getString(R.string.change_avatar_type_take_photo));
        options.add(getString(R.string.change_avatar_type_from_photo_album));

        return options;
    }


    private void launchCamera() {

        File fileDir = FileUtils.getImageSaveFile();
        // The file is named after the current time in milliseconds, for example 1234567890123.jpg.
        // It sits in the directory returned by FileUtils.getImageSaveFile.
        photoFileName = System.currentTimeMillis() + ".jpg";

        pendingIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri mPhotoUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPhotoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(fileDir, photoFileName));
            pendingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mPhotoUri = Uri.fromFile(new File(fileDir, photoFileName));
        }

        pendingIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

        // Request code 0 is the only case onActivityResult handles.
        startActivityForResult(pendingIntent, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not examined. Whether a photo was taken is decided by the file: if it is
        // missing or 0 bytes long, nothing is started.
        switch (requestCode) {

            case 0:

                if (photoFileName != null) {

                    // The path is rebuilt from the same directory call and the stored name used in
                    // launchCamera, so it points at the file the camera was asked to write.
                    String path = FileUtils.getImageSaveFile().getPath();
                    File fileTmp = new File(path, photoFileName);

                    if (fileTmp.exists()) {
                        if (fileTmp.length() != 0) {
                            path = fileTmp.getPath();

                            // 添加跳转到裁切图片页面
                            Intent intent = new Intent(this, CutPictureActivity.class);
                            intent.putExtra("cutPictureBitmap", path);
                            intent.putExtra("choose_head_image", true);
                            // The team id is attached only when it has text. Without it, the crop
                            // screen receives just the image path and the head-image flag.
                            if (StringUtils.hasText(teamId)) {
                                intent.putExtra("team_choose_head_comm_id", teamId);

                            }
                            startActivity(intent);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPermissionGranted(String[] permissions) {

        super.onPermissionGranted(permissions);

        // A null array is ignored. The loop stops at the first CAMERA entry, so the camera is
        // launched at most once per callback.
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {

            if (Manifest.permission.CAMERA.equals(permission)) {
                launchCamera();
                break;
            }
        }
    }

    @Override
    protected void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);

    }

    /**
     * Both go-to-settings callbacks are empty, so neither choice changes anything on this screen.
     */
    @Override
    protected void onGotoSetCanceled() {
    }

    @Override
    protected void onGotoSetSure() {
    }


}
