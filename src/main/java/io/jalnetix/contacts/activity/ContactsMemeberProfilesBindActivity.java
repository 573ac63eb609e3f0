/*
 * Shows one contact's profile in one of two modes chosen by intent extras. In the first, an
 * external customer is loaded through FeedbackManager and shown with up to four linked app icons.
 * In the second, an organization member is found by zipping the community map with the full user
 * list. The member mode can add an admin switch, a toolbar popup leading to a confirmation dialog,
 * and a stick switch backed by a DialogManager dialog. memberId and communityId come from the
 * intent, while community, groupAccessHash, memberName and stickDialog are filled once the profile
 * arrives and are read later by click handlers. A load failure replaces the scrolling content with
 * an empty-state view.
 */
package io.jalnetix.contacts.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.feedback.Customer;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录 项目_联系人详情页
 */
public class ContactsMemeberProfilesBindActivity extends BaseToolbarActivity {

    /**
     * These view fields are package-visible because the view injector assigns them directly and
     * clears them in reset. They are null before injection and after reset.
     */
    AvatarView memberAvatar;
    TextView memberNameTv;
    TextView memberDeptTv;
    /*  组织名*/
    TextView memberOrgNameTV;
    TextView memberPhoneNumTv;
    TextView memberEmailTv;
    TextView memberUserNameTV;
    Button contactsMembersBtn;
    LinearLayout contactsMembersBtnLl;
    RelativeLayout contactsMembersBindBackLayout;

    MaterialCardView memberOtherCV;

    MaterialCardView setAdminCV;
    SwitchCompat setAdminSb;

    MaterialCardView feedBackProductsCV;
    LinearLayout feedBackProductsLL;

    ScrollView scrollView;
    FrameLayout emptyLayout;

    MaterialCardView memberStickDialogCV;
    SwitchCompat memberStickDialogSB;

    TextView chatHistoryTV;
    RelativeLayout memberUserNameRL;
    /**
     * Id of the shown contact, read from the "members" extra, or 0 when that extra is missing. It
     * is used to find the user and as the peer id for the chat, the chat history and the stick
     * dialog.
     */
    private int memberId;
    /**
     * Key looked up in the community map by resolveMember; the value it finds is stored in
     * community.
     */
    private String communityId;
    private boolean canSetAdmin;
    private boolean isCustomer;
    private boolean isCustomerMember;
    /**
     * Set by resolveMember and read by the admin controls; it stays null in customer mode.
     */
    private CommunityVM community;
    /**
     * At most one popup is kept, because showAdminPopup dismisses the previous one before creating
     * another.
     */
    private PopupWindow popupWindow;
    /**
     * Built only once, on the first showMember call that passes the management check, and reused
     * by showRemoveDialog.
     */
    private DialogPopupView dialogPopup;
    /**
     * Display name passed to ReportActivity. It is null until showCustomer or resolveMember has
     * found the user.
     */
    private String memberName;
    /**
     * Access hash of the shown user, captured in showMember and put into the chat history intent.
     * It stays 0 in customer mode.
     */
    private long groupAccessHash;

    private String notSetString;

    /**
     * Dialog whose stick flag the switch updates. It is either the one DialogManager returns or
     * one built locally by buildStickDialog.
     */
    private Dialog stickDialog;
    /**
     * Built on the first chat history tap and reused afterwards, together with the extras it got
     * at that time.
     */
    private Intent chatHistoryIntent;

    @Override
    public void activityCreate(@Nullable Bundle savedInstanceState) {
        // The content layout is added before initIntentExtras because that method already changes
        // the visibility of contactsMembersBtnLl.
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.contacts_members_profiles_bind_activity);
        initIntentExtras();
        initData();
    }

    private void initIntentExtras() {
        Intent intent = getIntent();
        //传递来的联系人的id
        memberId = intent.getIntExtra("members", 0);
        communityId = intent.getStringExtra("community id");
        isCustomer = intent.getBooleanExtra("is_customer", false);
        isCustomerMember = intent.getBooleanExtra("is_customer_member", false);
        canSetAdmin = intent.getBooleanExtra("can_set_admin_key", false);

        // Example: a customer always gets the button at this point, while a member whose id equals
        // AuthBizApi's stored flag does not. loadProfile may still hide the button afterwards.
        if (isCustomer || memberId != AuthBizApi.getInstance().getStoredFlag()) {
            contactsMembersBtnLl.setVisibility(VISIBLE);
        } else {
            contactsMembersBtnLl.setVisibility(GONE);
        }

        setToolbarLeftTextView(getString(R.string.contacts_member_profiles_text));
        notSetString = getString(R.string.profiles_not_set_string);

    }

    private void initData() {
        loadProfile();
    }

    private void loadProfile() {
        //客户
        if (isCustomer) {
            memberOtherCV.setVisibility(GONE);
            memberUserNameRL.setVisibility(VISIBLE);
            // The loading state ends only in showCustomer. The error and completion callbacks
            // switch to the empty state instead.
            startTransitionLoading();
            FeedbackManager.getInstance()
                    .getCustomer(memberId)
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe((Consumer<Customer>) this::showCustomer, (Consumer<Throwable>) this::onCustomerError, this::showEmptyState);

            // These lines run straight after subscribing, not when the customer arrives. In
            // customer mode the chat button and stick card are therefore hidden whatever the
            // result, and the toolbar title replaces the one set in initIntentExtras.
            contactsMembersBtnLl.setVisibility(GONE);
            memberStickDialogCV.setVisibility(GONE);
            setToolbarLeftTextView(getString(R.string.contacts_user_profiles_text));
        } else {
            //组织内联系人
            memberOtherCV.setVisibility(VISIBLE);
            feedBackProductsCV.setVisibility(GONE);
            memberUserNameRL.setVisibility(GONE);
            // zipWith waits for one community map and one user list and passes the pair to
            // resolveMember. doOnError switches to the empty state. The empty error consumer in
            // subscribe keeps the error from going on to RxJava's global error handler.
            CommunityManager2.getInstance()
                    .getCommunityMap()
                    .toObservable()
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .zipWith(UserManager.getInstance().getAllUserExVMs().toObservable(), this::resolveMember)
                    .doOnError(this::onMemberError)
                    .subscribe(ignored -> { }, throwable -> { });
        }

        // This check runs last in both modes, so it overrides the VISIBLE that initIntentExtras
        // may have set.
        if (isCustomerMember) {
            contactsMembersBtnLl.setVisibility(GONE);
        }
    }

    /**
     * Fills the header and text rows from the customer's UserEx, then the linked apps. memberName
     * is set last, to the same display name that labels the avatar.
     */
    private void showCustomer(Customer customer) throws Exception {
        UserEx userEx = customer.getCustomer();
        UserExVM userExVM = UserExVM.Companion.buildUserExVM(userEx);
        String showName = UserUtils.getUseNickOrName(userExVM, 0);
        // The avatar's text size is DensityUtils.px2Sp of 38 for this context.
        AvatarUtils.setLargeImageAvatarView(memberAvatar, memberId, showName, userExVM.getAvatar(), DensityUtils.px2Sp(this, 38));
        StringUtils.setValue(UserUtil.getUseNickOrName(userEx), notSetString, memberNameTv);
        StringUtils.setValue(userEx.getPhoneNo(), notSetString, memberPhoneNumTv);
        StringUtils.setValue(userEx.getEmail(), notSetString, memberEmailTv);
        StringUtils.setValue(userEx.getName(), notSetString, memberUserNameTV);

        feedBackProductsCV.setVisibility(VISIBLE);
        showFeedbackApps(customer.getApps());

        stopTransitionLoading();

        memberName = showName;
    }

    private void onCustomerError(Throwable throwable) throws Exception {
        showEmptyState();
    }

    /**
     * Runs once both sources have emitted. A linear scan picks the first user whose id equals
     * memberId. If none matches, nothing is filled in and the views keep their layout defaults.
     * The subscriber ignores the Boolean result.
     */
    private Boolean resolveMember(Map communityMap, List<UserExVM> userExVMList) throws Exception {
        UserExVM userExVM = null;
        for (UserExVM currentUserExVM : userExVMList) {
            if (currentUserExVM.getId() == memberId) {
                userExVM = currentUserExVM;
                break;
            }
        }

        // This is stored even when no user matches, so community can be set while the profile
        // itself stays empty.
        community = (CommunityVM) communityMap.get(communityId);

        if (userExVM != null) {
            // The department is looked up in a copy made by CommunityViewUtils.copyCommunityMap,
            // using the user's department value as the key. A missing key gives a null department,
            // and showBasicInfo then hides the department line.
            Map<String, CommunityVM> copyCommunityMap = new HashMap<>();
            CommunityViewUtils.copyCommunityMap(communityMap, copyCommunityMap);
            showMember(copyCommunityMap.get(userExVM.getDepartment()), userExVM);
            memberName = UserUtil.getUseNickOrName(userExVM);
        }
        return true;
    }

    private void onMemberError(Throwable throwable) throws Exception {
        showEmptyState();
    }

    /**
     * Renders one organization member and decides which optional cards appear. The admin card
     * appears when CommunityViewUtils allows management. The stick card appears for every user
     * except one whose id equals the stored flag.
     */
    private void showMember(CommunityVM department, UserExVM userExVM) {
        groupAccessHash = userExVM.getAccessHash();
        //联系人的昵称
        String useNickOrName = UserUtils.getUseNickOrName(userExVM, 0);
        //联系人的头像
        AvatarUtils.setLargeImageAvatarView(memberAvatar, memberId, useNickOrName, userExVM.getAvatar(), DensityUtils.px2Sp(this, 38));

        showBasicInfo(department, userExVM);

        if (CommunityViewUtils.canManageMemberIfEnabled(canSetAdmin, community, memberId)) {
            setAdminCV.setVisibility(VISIBLE);
            setAdminSb.setChecked(community.getAdmins().contains(memberId));
            bindAdminActions(community, userExVM);

            // The confirmation dialog's title passes group id 0 when the member has no department.
            if (dialogPopup == null) {
                dialogPopup = new DialogPopupView();
                dialogPopup.buildDialog(
                        getString(R.string.contacts__profiles_member_knice_title, UserUtils.getUseNickOrName(userExVM, department == null ? 0 : department.getGroupId())),
                        getString(R.string.contacts__profiles_member_knice_content, community.getName(), DialogItemHelper.getCommunityTypeName(community)),
                        this);
            }
        } else {
            setAdminCV.setVisibility(GONE);
        }

        if (userExVM.getId() == AuthBizApi.getInstance().getStoredFlag()) {
            memberStickDialogCV.setVisibility(GONE);
        } else {
            memberStickDialogCV.setVisibility(VISIBLE);
            stickDialog = DialogManager.getInstance().getDialog(memberId);

            // Both null and the Dialog.Companion.getNULL() value count as no stored dialog. In
            // that case a local dialog is built so the switch still has something to update, and
            // the switch starts unchecked.
            if (stickDialog == null || stickDialog == Dialog.Companion.getNULL()) {
                stickDialog = buildStickDialog(userExVM);
                memberStickDialogSB.setChecked(false);
            } else {
                memberStickDialogSB.setChecked(stickDialog.isStick());
            }
        }
        // The listener is attached even when the card is hidden. In that case stickDialog keeps
        // whatever value it had before.
        memberStickDialogSB.setOnClickListener(this::toggleStickDialog);
    }

    /**
     * A CompoundButton flips its checked state before it calls the click listener, so isChecked
     * already holds the new value here. A failure is only logged, and the switch keeps the value
     * the user chose.
     */
    private void toggleStickDialog(View view) {
        DialogManager.getInstance().updateDialogStick(stickDialog, memberStickDialogSB.isChecked()).subscribe(r -> {
        }, e -> Logger.e("updateDialogStick failed: " + e.toString()));
    }

    /**
     * Builds an unsaved private dialog for memberId with counters, dates and rid set to zero and
     * the stick flag off. Example: a user that is not the NULL value and whose isBot is true gets
     * PRIVATE_ANT_BOT, and any other user gets PRIVATE. A null argument returns a bare Dialog with
     * no peer or title.
     */
    private Dialog buildStickDialog(UserExVM userExVM) {
        Dialog dialog = new Dialog();

        if (userExVM == null) {
            return dialog;
        }

        boolean user = userExVM != UserExVM.Companion.getNULL();

        if (user) {
            user = userExVM.isBot();
        }

        dialog.setPeer(new Peer(PeerType.PRIVATE, memberId));
        dialog.setTitle(UserUtil.getUseNickOrName(userExVM));
        dialog.setDialogBotType(user ? DialogBotType.PRIVATE_ANT_BOT : DialogBotType.PRIVATE);
        dialog.setUnreadCount(0);
        dialog.setAvatar(userExVM.getAvatar());
        dialog.setAccessHash(userExVM.getAccessHash());
        dialog.setStick(false);
        dialog.setStickDate(0);
        dialog.setMessage(new Message());
        dialog.setDate(0);
        dialog.setStickDate(0);
        dialog.setRid(0);

        return dialog;
    }

    private void showBasicInfo(CommunityVM department, UserExVM userExVM) {
        memberOrgNameTV.setText(PreferenceUtils.getOrgName());
        //联系人的昵称
        StringUtils.setValue(UserUtil.getUseNickOrName(userExVM), notSetString, memberNameTv);

        // A null department hides the department line rather than filling it with notSetString.
        if (department == null) {
            memberDeptTv.setVisibility(GONE);
        } else {
            //联系人所在的部门
            StringUtils.setValue(department.getName(), notSetString, memberDeptTv);
        }

        StringUtils.setValue(userExVM.getPhoneNo(), notSetString, memberPhoneNumTv);
        StringUtils.setValue(userExVM.getEmail(), notSetString, memberEmailTv);
    }

    /**
     * The switch and the toolbar action capture the same community and user, so later taps act on
     * the values from this load.
     */
    private void bindAdminActions(CommunityVM community, UserExVM userExVM) {
        setAdminSb.setOnClickListener(view -> onAdminToggle(community, userExVM, view));
        setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
        setToolbarFunctionClicklistener(view -> onToolbarMoreClick(community, userExVM, view));
    }

    /**
     * By the time this runs the switch has already flipped. Checked leads to setAdmin, which also
     * requires both arguments to be non-null. Unchecked leads to cancelAdmin, with no such check.
     */
    private void onAdminToggle(CommunityVM community, UserExVM userExVM, View view) {
        if (setAdminSb.isChecked()) {
            if (community != null && userExVM != null) {
                setAdmin(community, userExVM);
            }
        } else {
            cancelAdmin(community, userExVM);
        }
    }

    private void onToolbarMoreClick(CommunityVM community, UserExVM userExVM, View view) {
        showAdminPopup(community, userExVM);
    }

    private void showAdminPopup(CommunityVM community, UserExVM userExVM) {
        // Dismissing the earlier popup first keeps repeated toolbar taps from stacking popup
        // windows.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.new_popupwindow_layout, null);

        TextView topTv = ButterKnife.findById(popupView, R.id.popupTopTV);
        View devider = ButterKnife.findById(popupView, R.id.middleLine);
        TextView middleTv = ButterKnife.findById(popupView, R.id.popupMiddleTV);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Only the top entry of the shared popup layout is used, so the divider and the middle
        // entry are hidden.
        devider.setVisibility(View.GONE);
        middleTv.setVisibility(View.GONE);

        topTv.setText(getString(R.string.contacts_member_profiles_set_admin_cb));
        topTv.setOnClickListener(view -> showRemoveDialog(community, userExVM, view));

        // PopupWindow needs a background drawable to close on a touch outside it on older Android
        // releases, so an empty bitmap drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup is measured before it is shown so its natural width is known, and the x offset
        // aligns it near the right edge. Example: a 1080-pixel display and a 300-pixel popup give
        // x = 1080 - 300 - 15 = 765, and y moves it 40 pixels up.
        int popupWidth = getWindowManager().getDefaultDisplay().getWidth();
        popupView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        int width = popupView.getMeasuredWidth();
        popupWindow.showAsDropDown(getToolbarRL(), popupWidth - width - 15, -40);
    }

    /**
     * The second-button listener is set again on the shared dialogPopup each time it is shown.
     */
    private void showRemoveDialog(CommunityVM community, UserExVM userExVM, View view) {
        dialogPopup.show(getSupportFragmentManager(), ContactsMemeberProfilesBindActivity.class.getName());
        dialogPopup.setOnClickSecondBtnListener(() -> onRemoveConfirmed(community, userExVM));
    }

    private void onRemoveConfirmed(CommunityVM community, UserExVM userExVM) {
        removeMember(community, userExVM);
    }

    /**
     * The request runs on a new thread and its result is handled on the main thread. The
     * subscription is dropped when the activity is destroyed.
     */
    private void cancelAdmin(CommunityVM community, UserExVM userExVM) {
        CommunityManager2.getInstance()
                .addMember(community, userExVM)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) this::onCancelAdminSuccess, (Consumer<Throwable>) this::onCancelAdminError);
    }

    private void onCancelAdminSuccess(Boolean aBoolean) throws Exception {
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_cancle_admin_succeed), 0).show();
    }

    private void onCancelAdminError(Throwable throwable) throws Exception {
        // ExceptionUtils maps the error to a string resource, which is inserted into the failure
        // message.
        int stringId = ExceptionUtils.handException(throwable);
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_cancle_admin_failure, MainApplication.getInstance().getResources().getString(stringId)), 0).show();
        // After 500 ms the switch is set back to checked, undoing the user's toggle because the
        // call failed.
        setAdminSb.postDelayed(this::restoreAdminOn, 500);
    }

    private void restoreAdminOn() {
        setAdminSb.setChecked(true);
    }

    /**
     * Uses the same threading and lifecycle handling as cancelAdmin.
     */
    private void setAdmin(CommunityVM community, UserExVM userExVM) {
        CommunityManager2.getInstance()
                .removeMember(community, userExVM)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) this::onSetAdminSuccess, (Consumer<Throwable>) this::onSetAdminError);
    }

    private void onSetAdminSuccess(Boolean aBoolean) throws Exception {
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_set_admin_succeed), 0).show();
    }

    private void onSetAdminError(Throwable throwable) throws Exception {
        int stringId = ExceptionUtils.handException(throwable);
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_set_admin_failure, MainApplication.getInstance().getResources().getString(stringId)), 0).show();
        // On failure the switch is set back to unchecked after 500 ms.
        setAdminSb.postDelayed(this::restoreAdminOff, 500);
    }

    private void restoreAdminOff() {
        setAdminSb.setChecked(false);
    }

    private void removeMember(CommunityVM community, UserExVM userExVM) {
        // The single user is wrapped in a one-element list for addMembers.
        List<UserExVM> list = new ArrayList<>();
        list.add(userExVM);
        CommunityManager2.getInstance()
                .addMembers(community, list)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) this::onRemoveMemberSuccess, (Consumer<Throwable>) this::onRemoveMemberError);
    }

    private void onRemoveMemberSuccess(Boolean aBoolean) throws Exception {
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_remove_member_succeed), 0).show();
        // On success the screen closes with finish. On error it stays open and shows a toast.
        finish();
    }

    private void onRemoveMemberError(Throwable throwable) throws Exception {
        int stringId = ExceptionUtils.handException(throwable);
        CustomToast.makeText(ContactsMemeberProfilesBindActivity.this, getString(R.string.mine_personal_remove_member_failure, MainApplication.getInstance().getResources().getString(stringId)), 0).show();
    }

    /**
     * The single click target for the four views wired up by the injector, told apart by view id.
     * Other ids do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.memberPhoneNumTv:
                String phoneNum = memberPhoneNumTv.getText().toString();

                // The number is read back from the text view, and text that StringUtils.hasText
                // rejects does not start the dialer.
                if (StringUtils.hasText(phoneNum)) {
                    dialPhone(phoneNum, view);
                }
                break;
            case R.id.contactsMembersBtn:
                openChat();
                break;
            case R.id.reportTV:
                // memberName is still null if no profile has loaded yet.
                ReportActivity.LAUNCHER.start(this, memberName);
                break;
            case R.id.chatHistoryTV:
                startActivity(buildChatHistoryIntent());
                break;
            default:
                break;
        }
    }

    private void dialPhone(String phoneNum, View view) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private Intent buildChatHistoryIntent() {
        // Extras are read only at the first tap. Later changes to memberId or groupAccessHash do
        // not reach the cached intent.
        if (chatHistoryIntent != null) {
            return chatHistoryIntent;
        }

        chatHistoryIntent = new Intent(this, ChatHistoryActivity.class);
        chatHistoryIntent.putExtra("peer_id_key", memberId);
        chatHistoryIntent.putExtra("group_hash_key", groupAccessHash);
        return chatHistoryIntent;
    }

    private void openChat() {
        Intent intent = new Intent(this, ChatActivity.class);

        // The chat type is FEEDBACK for customers and NULL otherwise. The peer id is boxed as a
        // Long, so it is stored as a long extra, not an int.
        if (isCustomer) {
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.FEEDBACK);
        } else {
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.NULL);
        }

        intent.putExtra("dialog_to_chat_peer_id", Long.valueOf(memberId));
        startActivity(intent);
    }

    /**
     * Adds at most four icons. Example: six apps add the items at indices 0 to 3 and skip 4 and 5,
     * while an empty list adds nothing.
     */
    private void showFeedbackApps(List<AppForService> appForServiceData) {
        if (appForServiceData.size() > 0) {
            for (int i = 0; i < appForServiceData.size(); i++) {
                //最多显示四个
                if (i < 4) {
                    View item = buildAppItem(appForServiceData.get(i));
                    if (item != null) {
                        feedBackProductsLL.addView(item);
                    }
                }
            }
        }
    }

    /**
     * Falls back to desktop_icon when the app is null, when its Base64 avatar is null or empty, or
     * when StringUtils.stringToBitmap returns null.
     */
    private View buildAppItem(AppForService appForService) {
        View view = View.inflate(this, R.layout.customer_services_create_services_team_app_items, null);
        ImageView appImage = (ImageView) view.findViewById(R.id.serviceAppsItemIv);

        if (appForService == null) {
            Logger.i("appForService 为null，设置一个默认图像。");
            appImage.setImageResource(R.mipmap.desktop_icon);
        } else if (appForService.getBase64Ava() == null || appForService.getBase64Ava().equals("")) {
            Logger.i("得到的AppId 有问题，设置一个默认图像。");
            appImage.setImageResource(R.mipmap.desktop_icon);
        } else {
            Bitmap icon = StringUtils.stringToBitmap(appForService.getBase64Ava());
            if (icon == null) {
                Logger.i("得到的App有头像转换有问题，名称为: " + appForService.getAppName());
                appImage.setImageResource(R.mipmap.desktop_icon);
            } else {
                appImage.setImageBitmap(icon);
            }
        }

        // The inflated item gets RelativeLayout parameters that wrap content in both directions.
        RelativeLayout.LayoutParams testRelativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(testRelativeLayoutParams);

        return view;
    }

    /**
     * Hides the scrolling content and the chat button and shows emptyLayout. Each call adds one
     * more EmptyView to that layout.
     */
    private void showEmptyState() {
        scrollView.setVisibility(GONE);
        contactsMembersBtnLl.setVisibility(GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(this,
                DensityUtils.px2dip(this, DensityUtils.dip2px(this, 16.0F)),
                R.color.default_grey_text_color, R.color.wram_text_color);

        View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.no_data_of_community, R.drawable.common_defaultpage_5);
        emptyLayout.addView(view);
    }
}
