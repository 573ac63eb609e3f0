/*
 * Shows the signed-in user's profile: avatar, display name, phone, email, payment account,
 * position and department. On create it pairs the full user list with the department list to find
 * the current user, and then rebinds whenever an update for that user arrives. A separate stream
 * fills the payment account row, and it is subscribed only once. Tapping the phone, email or pay
 * rows opens edit screens, and the avatar row offers a camera or album choice. The camera path
 * checks permission, saves a shot to a timestamped file and, once the capture returns, hands that
 * file to the crop screen.
 */
package io.jalnetix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.plugs.alipay.AlipayAccount;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePersonalProfilesActivity extends BaseToolbarActivity {

    /**
     * Package-private so the view injector can assign them; all are null before injection and
     * after reset.
     */
    AvatarView minePensonalProfilesAvatarAv;
    ImageView minePensonalProfilesAvatarIv;
    RelativeLayout minePersonalProfilesAvatarRl;
    TextView minePensonalProfilesNickTv;
    TextView minePensonalProfilesPhoneTv;
    ImageView minePensonalProfilesPhoneIv;
    RelativeLayout minePersonalProfilesPhoneRl;
    TextView minePensonalProfilesEmailTv;
    ImageView minePensonalProfilesEmailIv;
    RelativeLayout minePersonalProfilesEmailRl;
    TextView minePensonalProfilesPayAccountTv;
    RelativeLayout minePersonalProfilesPayAccountRl;
    MaterialCardView minePersonalProfilesCV;
    TextView minePensonalProfilesStationTv;
    RelativeLayout minePersonalProfilesStationRl;
    TextView minePensonalProfilesBranchTv;
    RelativeLayout minePersonalProfilesBranchRl;
    MaterialCardView minePersonalProfilesPositionCV;
    RelativeLayout mineProfilesBackLayout;

    /**
     * Placeholder text and the two colors are read once in activityCreate and reused by every
     * bind; each empty field shows the placeholder in emptyTextColor.
     */
    private String notSetText;
    private int normalTextColor;
    private int emptyTextColor;
    /**
     * Compared with each UserExVM id to pick out the signed-in user, and also passed to the avatar
     * helper.
     */
    private int userId;
    private UserExVM currentUser;
    private String displayName;
    private CommunityVM department;
    private ApproveDurationTimePickerDialog timePickerDialog;
    /**
     * Kept between openCamera and onActivityResult so the result handler can rebuild the same file
     * path; it is null until the camera is first opened.
     */
    private String photoFileName;
    private Intent openCameraIntent;
    /**
     * Guards bindProfileViews, which runs again on every user update, from adding another
     * subscription to the account stream each time.
     */
    private boolean payAccountSubscribed;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_fragment_personal_prifiles_activity);
        setToolbarLeftTextView(getResources().getString(R.string.private_profiles));
        // The stored flag serves as the current user's id for every match on this screen.
        userId = AuthBizApi.getInstance().getStoredFlag();
        normalTextColor = ContextCompat.getColor(this, R.color.default_text_gray_color);
        emptyTextColor = ContextCompat.getColor(this, R.color.profiles_none_text_color);
        notSetText = getString(R.string.profiles_not_set_string);
        timePickerDialog = new ApproveDurationTimePickerDialog();
        // Colors, placeholder and dialog are set first because the bind callbacks read them.
        loadProfile();
    }

    private void loadProfile() {
        subscribeProfileData();
    }

    private void subscribeProfileData() {
        // zipWith pairs the user list with the department list in emission order, so onUsersLoaded
        // only runs once both have emitted; its Boolean result is discarded because subscribe
        // takes no consumer.
        UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.<List<UserExVM>>autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.<List<UserExVM>>schedulers())
                .zipWith(CommunityManager2.getInstance().getDepartments(), this::onUsersLoaded).subscribe();
        // The filter runs before the lifecycle and scheduler transforms, so updates for other
        // users are dropped before they are moved to another thread.
        UserManager.getInstance().getUserExVMUpdates()
                .filter(MinePersonalProfilesActivity::isCurrentUserChange)
                .compose(CommonRxLifeCycle.<WrapChangeDate<UserExVM>>autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.<WrapChangeDate<UserExVM>>schedulers())
                .subscribe(this::onCurrentUserChanged);

    }

    /**
     * Finds the current user by id with a linear scan, builds a map keyed by department value,
     * then binds; it returns true in every case, as the zip needs a value.
     */
    private Boolean onUsersLoaded(List<UserExVM> users, List<CommunityVM> communities) throws Exception {
        for (UserExVM userExVM : users) {
            if (userExVM.getId() == userId) {
                currentUser = userExVM;
                break;
            }
        }
        Map<String, CommunityVM> communityMap = new HashMap<>();
        CommunityViewUtils.fillCommunityMap(communities, communityMap);
        // With no matching user the views stay unbound and only an error is logged; updates can
        // still bind later through onCurrentUserChanged.
        if (currentUser == null) {
            Logger.e("自己的User对象没有找到。");
            return true;
        }
        // The user's department value is the map key; an unknown key leaves department null, which
        // the branch row shows as not set.
        department = communityMap.get(currentUser.getDepartment());
        bindProfileViews();
        return true;
    }

    // Only changes to the signed-in user are of interest here
    private static boolean isCurrentUserChange(WrapChangeDate<UserExVM> userExVMWrapChangeDate) throws Exception {
        // Static, so it cannot read the userId field and asks AuthBizApi for the stored flag on
        // each update.
        return userExVMWrapChangeDate.getData().getId()
                == AuthBizApi.getInstance().getStoredFlag();
    }

    private void onCurrentUserChanged(WrapChangeDate<UserExVM> userExVMWrapChangeDate) throws Exception {
        // The new data replaces the whole user object, but department keeps its value from the
        // first load.
        currentUser = userExVMWrapChangeDate.getData();
        bindProfileViews();
    }

    private void bindProfileViews() {
        // A nick with text wins; otherwise, if no name is held yet, the account name is used. For
        // example, nick "" and name "Ann" gives "Ann".
        if (StringUtils.hasText(currentUser.getNick()))
            displayName = currentUser.getNick();

        if (!StringUtils.hasText(displayName))
            displayName = currentUser.getName();
        AvatarUtils.setSmallImageAvatarView(minePensonalProfilesAvatarAv, userId, displayName, currentUser.getAvatar(), DensityUtils.px2Sp(this, 18));
        minePensonalProfilesNickTv.setText(displayName);

        String phone = currentUser.getPhoneNo();
        if (!StringUtils.hasText(phone)) {
            this.minePensonalProfilesPhoneTv.setText(notSetText);
            this.minePensonalProfilesPhoneTv.setTextColor(emptyTextColor);
        } else {
            this.minePensonalProfilesPhoneTv.setText(phone);
            this.minePensonalProfilesPhoneTv.setTextColor(normalTextColor);
        }

        String email = currentUser.getEmail();
        if (!StringUtils.hasText(email)) {
            this.minePensonalProfilesEmailTv.setText(notSetText);
            this.minePensonalProfilesEmailTv.setTextColor(emptyTextColor);
        } else {
            this.minePensonalProfilesEmailTv.setText(email);
            this.minePensonalProfilesEmailTv.setTextColor(normalTextColor);
        }

        // The flag is set before subscribing, so a bind that happens while the stream is being set
        // up cannot start a second subscription.
        if (!payAccountSubscribed) {
            payAccountSubscribed = true;
            RedEnvelopesPlugs.getInstance().accountStream()
                    .compose(CommonRxLifeCycle.<AlipayAccount>autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers()).doOnNext(this::bindPayAccount).subscribe();
        }

        String station = currentUser.getPosition();
        if (!StringUtils.hasText(station)) {
            this.minePensonalProfilesStationTv.setText(notSetText);
            this.minePensonalProfilesStationTv.setTextColor(emptyTextColor);
        } else {
            this.minePensonalProfilesStationTv.setText(station);
            this.minePensonalProfilesStationTv.setTextColor(normalTextColor);
        }

        // A null department yields the placeholder string directly; a department whose name is
        // blank falls through to the not set branch below.
        String branch = department == null ? notSetText : department.getName();
        if (!StringUtils.hasText(branch)) {
            this.minePensonalProfilesBranchTv.setText(notSetText);
            this.minePensonalProfilesBranchTv.setTextColor(emptyTextColor);
        } else {
            this.minePensonalProfilesBranchTv.setText(branch);
            this.minePensonalProfilesBranchTv.setTextColor(normalTextColor);
        }
    }

    private void bindPayAccount(AlipayAccount account) throws Exception {
        // Compares by identity with the EMPTY constant, so only that exact instance counts as no
        // account; other accounts show their nick, or a fallback text when the nick is blank.
        if (account == AlipayAccount.EMPTY) {
            minePensonalProfilesPayAccountTv.setText(R.string.mine_personal_profiles_none);
            minePensonalProfilesPayAccountTv.setTextColor(emptyTextColor);
        } else {
            String payText = account.getNickName();
            if (!StringUtils.hasText(payText)) {
                payText = getString(R.string.mine_personal_profiles_pay_account_no_nick);
            }
            minePensonalProfilesPayAccountTv.setText(payText);
            minePensonalProfilesPayAccountTv.setTextColor(normalTextColor);
        }
    }

    /**
     * Handles only the three row ids wired in the injector; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.minePersonalProfilesPhoneRl:
                UpdateUserInformationActivity.startUpdatePhone(this);
                break;
            case R.id.minePersonalProfilesEmailRl:
                UpdateUserInformationActivity.startUpdateEmail(this);
                break;
            case R.id.minePersonalProfilesPayAccountRl:
                UpdateUserInformationActivity.startPayAccountForResult(this, -1);
                break;
        }
    }

    public void onPersonalProfilesAvatarClick(View view) {
        showAvatarChooser();
    }

    @Override
    protected void onGotoSetCanceled() {

    }

    @Override
    protected void onGotoSetSure() {

    }

    @Override
    protected void onPermissionGranted(String[] permission) {
        super.onPermissionGranted(permission);
        // Only a CAMERA grant reopens the camera, and the loop returns after the first match so
        // the camera starts once even if the array lists it twice.
        if (permission == null) return;
        for (String per : permission) {
            if (Manifest.permission.CAMERA.equals(per)) {
                openCamera();
                return;
            }
        }
    }

    @Override
    protected void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
    }

    private void showAvatarChooser() {
        // The dialog is shown, then filled with the title, the two option strings and the
        // selection callback.
        timePickerDialog.show(getSupportFragmentManager(), MinePersonalProfilesActivity.class.getName());
        timePickerDialog.init(this, getString(R.string.change_avatar_type_title), buildAvatarOptions(), this::onAvatarOptionSelected);
    }

    private void onAvatarOptionSelected(String s) {
        // The choice is matched by its display text, so the strings compared here must equal those
        // from buildAvatarOptions.
        if (s.equals(getString(R.string.change_avatar_type_take_photo))) {
            // Without camera permission the dialog closes and the request is made;
            // onPermissionGranted later opens the camera.
            if (!existCameraPermission()) {
                initCameraPermission();
                checkPermission();
                timePickerDialog.dismiss();
                return;
            }
            openCamera();

        } else if (s.equals(getString(R.string.change_avatar_type_from_photo_album))) {
            // The album is started without a result; the extra marks the pick as a head image.
            openCameraIntent = new Intent(this, PhotoAlbumActivity.class);
            openCameraIntent.putExtra("choose_head_image", true);
            startActivity(openCameraIntent);
        }
    }

    private List<String> buildAvatarOptions() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.change_avatar_type_take_photo));
        strings.add(getString(R.string.change_avatar_type_from_photo_album));
        return strings;
    }

    private void openCamera() {
        File filePath = FileUtils.getImageSaveFile();
        // A millisecond timestamp name gives each capture its own file in the image save folder.
        photoFileName = System.currentTimeMillis() + ".jpg";
        openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(filePath, photoFileName));
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath, photoFileName));
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 0 is the value onActivityResult checks to recognise this capture.
        startActivityForResult(openCameraIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The result code is not read; a capture that produced no file, or only an empty one,
            // starts no crop.
            if (photoFileName != null) {
                File path = FileUtils.getImageSaveFile();
                File mfile = new File(path.getPath(), photoFileName);
                // For example, a missing or zero-byte photo is skipped, while a saved photo's path
                // goes to CutPictureActivity under the cutPictureBitmap extra.
                if (mfile.exists() && mfile.length() != 0) {
                    String cutPicturePath = mfile.getPath();
                    Intent cutIntent = new Intent(MinePersonalProfilesActivity.this, CutPictureActivity.class);
                    cutIntent.putExtra("choose_head_image", true);
                    cutIntent.putExtra("cutPictureBitmap", cutPicturePath);
                    startActivity(cutIntent);
                }
            }
        }
    }
}
