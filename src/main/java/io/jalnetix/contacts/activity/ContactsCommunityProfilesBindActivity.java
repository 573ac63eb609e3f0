/*
 * Shows one community's profile, whether an organization, department, team or customer-service
 * team, and lets the user act on it. Start-up resolves the community id from the intent and shows
 * a loading page. It then loads the filtered user list into usersById and listens to community
 * changes merged with the community map. Each real emission stores community and runs
 * bindCommunityView; a missing community, an error or completion switches to the empty page
 * instead. bindCommunityView picks communityKind from the type, derives profilesBtnState for the
 * main button and profilesBtnAction for the toolbar menu, and fills the avatar rows, whose length
 * depends on maxMemberAvatars measured once at first layout. Join, leave, follow, unfollow,
 * disband and invite run as Rx requests, and their callbacks update the button, the menu and the
 * avatar rows.
 */
package io.jalnetix.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.announcement.activity.AnnouncementListActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EmptyViewUtil;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.feedback.activity.CustomerFeedBackActivity;
import io.jalnetix.feedback.activity.SelectProductsActivity;
import io.jalnetix.mine.activity.ConfigNotificationActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.model.CommunityVisible;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.tags.activity.TagsListManagerActivity;
import io.jalnetix.vote.activity.VoteCellBindListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseToolbarActivity for activityCreate, the toolbar setters, the transition-loading
 * calls and getToolbarRL. The generated injector fills the view fields below.
 */
public class ContactsCommunityProfilesBindActivity extends BaseToolbarActivity {

    /**
     * These view fields have no access modifier so the injector in this package can assign them.
     * They are null before injection and after its reset.
     */
    FrameLayout emptyLayout;
    ScrollView scrollView;
    AvatarView communityAvatar;
    TextView communityNameTv;
    TextView communityDesTv;
    ImageView communityEditProfilesIV;
    MaterialCardView communityProfilesCV;
    TextView communityNumTitleTV;
    TextView communityNumTV;

    LinearLayout communityMemberLL;
    ImageView communityMemberNextIV;
    MaterialCardView communityMemberCV;
    TextView communityNotices;
    RelativeLayout communityNoticesLL;
    RelativeLayout communityChildDeptRL;
    RelativeLayout communityChatRecordLL;
    RelativeLayout communityFileLL;
    RelativeLayout communityVoteLL;
    RelativeLayout communityNailLL;
    MaterialCardView memberOtherCV;
    CircularProgressButton communityProfilesBtn;
    RelativeLayout communityProfilesBtnRL;
    RelativeLayout communityFollowMemberRV;
    TextView communityFollowNumTV;
    LinearLayout communityFollowMemberLL;
    ImageView communityFollowMemberNextIV;
    RelativeLayout customerServiceSupportProductsRL;
    TextView supportProductsNumTV;
    LinearLayout supportProductsLL;
    ImageView supportProductsNextIV;
    MaterialCardView communityTypeCV;
    TextView communityTypeTV;
    TextView communityCreateDateTV;
    RelativeLayout communityFeedBackLL;
    RelativeLayout communityRightSlideBackLayout;
    RelativeLayout communityMessageUrgentConfigRL;
    RelativeLayout communityTagsManagerRL;
    MaterialCardView communityStickDialogCV;
    SwitchCompat communityStickDialogSB;


    /**
     * User view models keyed by user id, filled from the filtered user list before any community
     * is bound. The avatar rows skip ids missing here, and invite results are looked up in this
     * map.
     */
    private HashMap<Integer, UserExVM> usersById = new HashMap<>();

    /**
     * Comes from the intent, or from the community found by group id. Community changes are
     * filtered by it, and it is passed as an extra to most screens opened from here.
     * bindCommunityView overwrites it with the bound community's id.
     */
    private String communityId;

    /**
     * Holds the intent most recently started by a click handler. Each handler builds a fresh one
     * and replaces it.
     */
    private Intent navIntent;

    /**
     * Set on each bind from an emission. Before the first bind it is null, or the value found by
     * group id in initFromIntent.
     */
    private CommunityVM community;
    private List<UserExVM> memberList;
    /**
     * Member ids taken at bind time. populateMemberAvatars removes the owner and the admins from
     * this list while it draws.
     */
    private List<Integer> memberIds;
    private List<Integer> followerIds;
    private List<Integer> adminIds;
    private int ownerId;

    /**
     * profilesBtnState: 5 start chat, 6 join team, 7 follow department. profilesBtnAction: 16
     * owner menu, 9 leave menu, 17 unfollow menu, anything else no menu. Both start at -1, so the
     * first setProfilesBtnState call always applies.
     */
    private int profilesBtnState = -1;
    private int profilesBtnAction = -1;

    /**
     * Request code for the invite screen started from the add button. onActivityResult matches on
     * it.
     */
    private static final int CHANGE_OWNER_REQUEST = 0;
    /**
     * At most one menu popup is kept. Each show method dismisses the previous one before building
     * a new one.
     */
    private PopupWindow popupWindow;
    /**
     * The confirmation dialogs are created on first use and then reused. Each show rebuilds the
     * text and registers the second-button action again.
     */
    private DialogPopupView disbandDialog;
    private DialogPopupView cantDisbandDialog;
    private DialogPopupView cantChangeAppDialog;
    private DialogPopupView leaveDialog;
    private DialogPopupView unfollowDeptDialog;

    /**
     * Dialog record whose stick flag the switch shows and changes. A placeholder is built when the
     * group has none.
     */
    private Dialog stickDialog;

    private String communityTypeName;
    /**
     * communityKind: 10 organization, 11 department, 12 team or customer-service team. For other
     * types it keeps its previous value (0 at first), and computeProfilesBtnAction then changes
     * nothing.
     */
    private int communityKind;

    /**
     * Number of avatar slots that fit in one row, set once at first layout and 0 until then.
     */
    private int maxMemberAvatars = 0;
    /**
     * Count of views added to the member row, compared with maxMemberAvatars to decide when to
     * stop.
     */
    private int shownAvatarCount;

    /**
     * isTeamOrService is recomputed in computeProfilesBtnAction. isMemberChat comes from the
     * intent, and when set it hides the chat button.
     */
    private boolean isTeamOrService;
    private boolean isMemberChat;

    /**
     * Static, so every instance of this screen shares it. While a follow or unfollow request is in
     * flight in one instance, both actions are ignored in all instances until the request ends and
     * the flag is cleared.
     */
    private static boolean isRequesting;

    /**
     * Order matters here. initFromIntent sets communityId or shows the empty page, and
     * loadCommunityOrEmpty checks the id afterwards. The layout listener is added last but still
     * fires, because the first layout pass comes after this method returns.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.contacts_community_profiles_bind_activity);
        initFromIntent();
        loadCommunityOrEmpty();
        setupMemberLayoutListener();
    }

    /**
     * Integer division drops the remainder, so 1032 / 129 gives 8. A divisor of 0 throws
     * ArithmeticException.
     */
    private int divide(int x, int y) {
        return x / y;
    }

    /**
     * Clears CreateTeamActivity's selected-products list only when this screen is really
     * finishing. A plain stop, such as another screen opening on top, keeps the selection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            CreateTeamActivity.getSelectedProducts().clear();
        }

    }

    /**
     * A null or text-less id means there is nothing to load, so the empty page is shown and no
     * subscription is made.
     */
    private void loadCommunityOrEmpty() {
        if (communityId == null || !StringUtils.hasText(communityId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyPage();
            return;
        }

        loadCommunityAndMembers();
    }

    /**
     * Both subscriptions are disposed when the activity is destroyed, and their results arrive on
     * the schedulers set by CommonRxLifeCycle. If the user list fails or completes, the page
     * switches to empty.
     */
    private void loadCommunityAndMembers() {
        UserManager
                .getInstance()
                .getAllUserExVMs()
                .map(UserUtils::filterMember)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(members -> {
                    // usersById must be filled before any bind, because bindCommunityView builds
                    // the member list and the avatars from it.
                    UserUtils.listToMap(members, usersById);
                    // Merges live changes for this id with a lookup in the current community map.
                    // The screen binds from the map value and binds again on each later change.
                    CommunityManager2
                            .getInstance()
                            .getCommunityChanges()
                            .map(WrapChangeDate::getData)
                            .filter(c -> c.getCommId()
                                    .equals(communityId))
                            .mergeWith(CommunityManager2
                                    .getInstance()
                                    .getCommunityMap()
                                    .map(map -> map.get(communityId)))
                            .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                            .compose(CommonRxLifeCycle.schedulers())
                            .subscribe(c -> {
                                // The NULL companion value stands for a community that is not
                                // there. It is checked by identity, like null.
                                if (c == null || c == CommunityVM.Companion.getNULL()) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    showEmptyPage();
                                    return;
                                }
                                // Stores the new community before binding, since bindCommunityView
                                // and every click handler read the field.
                                this.community = c;
                                bindCommunityView();
                            }, e -> {
                                emptyLayout.setVisibility(View.VISIBLE);
                                showEmptyPage();
                            }, () -> {
                                emptyLayout.setVisibility(View.VISIBLE);
                                showEmptyPage();
                            });
                }, error -> {
                    Logger.e("获取成员数据失败：" + error.toString());

                    emptyLayout.setVisibility(View.VISIBLE);
                    showEmptyPage();

                }, () -> {
                    Logger.e("获取成员数据完成。");

                    emptyLayout.setVisibility(View.VISIBLE);
                    showEmptyPage();
                });
    }


    /**
     * Runs on every community emission, so each step has to be safe to repeat. It ends the loading
     * transition, sets the type-dependent rows, then the button state and menu, the avatar rows
     * when users are known, the stick switch and the click listeners.
     */
    private void bindCommunityView() {
        stopTransitionLoading();
        hideEmptyPage();
        // memberList feeds only the member count shown in bindCommunityInfo and refreshMemberList.
        memberList = CommunityViewUtils.getCommunityMembers(usersById, this.community, false);
        communityId = this.community.getCommId();
        memberIds = this.community.getMember();
        adminIds = this.community.getAdmins();
        ownerId = this.community.getOwnerId();
        followerIds = this.community.getFollowers();
        switch (this.community.getCommunityType()) {
            case ORGANIZATION:
                communityTypeName = getString(R.string.contacts_community_type_org);
                communityKind = 10;
                communityFollowMemberRV.setVisibility(View.GONE);
                // Shows the tags manager only when the stored flag from AuthBizApi matches one of
                // the admin ids or the owner id.
                if (!this.community.getAdmins().contains(AuthBizApi.getInstance().getStoredFlag()) && this.community.getOwnerId() != AuthBizApi.getInstance().getStoredFlag()) {
                    communityTagsManagerRL.setVisibility(View.GONE);
                } else {
                    communityTagsManagerRL.setVisibility(View.VISIBLE);
                }
                break;
            case DEPARTMENT:
                communityTypeName = getString(R.string.contacts_community_type_dept);
                communityKind = 11;
                communityFollowMemberRV.setVisibility(View.VISIBLE);
                // The follower count is shown only for departments. The other types hide the
                // follower row.
                communityFollowNumTV.setText(getString(R.string.create_team_member_num, this.community.getFollowers().size()));
                communityTagsManagerRL.setVisibility(View.GONE);
                break;
            case TEAM:
            case CUSTOMERSERVICETEAM:
                communityTypeName = getString(R.string.contacts_community_type_team);
                communityKind = 12;

                communityFollowMemberRV.setVisibility(View.GONE);
                communityChildDeptRL.setVisibility(View.GONE);
                communityTagsManagerRL.setVisibility(View.GONE);

                // 客服团队，显示可支持的客服产品//
                if (this.community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
                    communityFeedBackLL.setVisibility(View.VISIBLE);
                    customerServiceSupportProductsRL.setVisibility(View.VISIBLE);
                    // The request is asynchronous, so its icons are limited by maxMemberAvatars as
                    // it stands when the result arrives.
                    requestCustomerProducts();
                } else {
                    communityFeedBackLL.setVisibility(View.GONE);
                    customerServiceSupportProductsRL.setVisibility(View.GONE);
                }

                // 团队类型
                communityTypeCV.setVisibility(View.VISIBLE);
                // The customer-service check comes first, so a service team shows the service
                // label whatever its visibility is.
                if (this.community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
                    communityTypeTV.setText(getString(R.string.create_team_team_type_service));
                } else if (this.community.getVisible() == CommunityVisible.PUBLIC) {
                    // 公开
                    communityTypeTV.setText(getString(R.string.create_team_team_type_open));
                } else if (this.community.getVisible() == CommunityVisible.PRIVATE) {
                    // 私有
                    communityTypeTV.setText(getString(R.string.create_team_team_type_private));
                } else {
                    // Any visibility other than public or private hides the type card.
                    communityTypeCV.setVisibility(View.GONE);
                }
                // 创建时间
                communityCreateDateTV.setText(DatetimeUtils.format(new Date(this.community.getCreatedAt()), "yyyy-MM-dd"));

                break;
            // Other types leave communityKind, communityTypeName and the type-specific rows as
            // they were.
            default:
                break;
        }
        // bindCommunityInfo has to follow the switch because its titles use communityTypeName.
        // computeProfilesBtnAction has to precede the menu setup, which reads profilesBtnAction.
        bindCommunityInfo();

        computeProfilesBtnAction();
        setupToolbarMenuIfLoaded();

        // Avatar rows are drawn only when users were loaded. With an empty usersById, both rows
        // keep their earlier content.
        if (usersById != null && usersById.size() > 0) {
            populateMemberAvatars(communityMemberLL);
            populateFollowerAvatars(communityFollowMemberLL);
        }

        // 置顶会话开关
        loadStickDialog();

        // Runs on every bind, so the listeners are set again each time.
        bindClickListeners();

        communityMessageUrgentConfigRL.setVisibility(View.GONE);

    }

    /**
     * Measures the member row once. If the row is 1032 px wide and 43 dp is 129 px,
     * maxMemberAvatars becomes 8. Rows built before this runs see 0: the member row then has no
     * cap, and the follower row and product icons show none. Nothing here rebuilds them when the
     * value arrives.
     */
    private void setupMemberLayoutListener() {
        communityMemberLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not recompute the
                // cap.
                communityMemberLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                maxMemberAvatars = divide(communityMemberLL.getMeasuredWidth(), DensityUtils.dip2px(ContactsCommunityProfilesBindActivity.this, 43));
            }
        });
    }

    /**
     * Skips the menu until a community is known, since the menu actions need it.
     */
    private void setupToolbarMenuIfLoaded() {
        if (community == null) {
            return;
        }
        setupToolbarMenu();
    }

    /**
     * Maps profilesBtnAction to a menu: 9 offers leaving, 16 offers moving the admin or
     * disbanding, 17 offers unfollowing. Every case sets its own click listener.
     */
    private void setupToolbarMenu() {
        switch (profilesBtnAction) {
            case 9: {
                setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
                setToolbarFunctionClicklistener(this::onLeaveMenuClick);
                break;
            }
            case 16: {
                setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
                setToolbarFunctionClicklistener(this::onAdminMenuClick);
                break;
            }
            case 17: {
                setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
                setToolbarFunctionClicklistener(this::onUnfollowMenuClick);
                break;
            }
            // Drawable 0 removes the toolbar icon, which covers action 8 and the initial -1.
            default: {
                setToolbarFunctionDrawable(0);
            }
        }
    }

    private void onLeaveMenuClick(View v) {
        showLeaveMenu();
    }

    private void onAdminMenuClick(View v) {
        showAdminMenu();
    }

    private void onUnfollowMenuClick(View v) {
        showUnfollowMenu();
    }


    /**
     * Fetches the apps this service team supports, keyed by community id and group id, and renders
     * them in onSupportedAppsLoaded. No error consumer is given.
     */
    private void requestCustomerProducts() {
        FeedbackManager
                .getInstance()
                .getAppsForService(this.community.getCommId(), this.community.getGroupId())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSupportedAppsLoaded);
    }

    private void onSupportedAppsLoaded(List<AppForService> customers) throws Exception {
        // The count shows every product, but icons are added only up to maxMemberAvatars. While
        // that is still 0, no icons are added. supportProductsLL is cleared before the icons are
        // added.
        Logger.e("可支持的客服产品数量为：" + customers.size());

        supportProductsNumTV.setText(getString(R.string.create_team_team_product_num, customers.size()));

        supportProductsLL.removeAllViews();
        if (customers.size() > 0) {
            for (int i = 0; i < customers.size() && i < maxMemberAvatars; i++) {
                View appIconView = createAppIconView(customers.get(i));
                if (appIconView != null) {
                    supportProductsLL.addView(appIconView);
                }
            }
        }
    }

    /**
     * Falls back to the desktop icon in three cases: the app is null, its base64 avatar is null or
     * empty, or decoding the avatar gives no bitmap.
     */
    private View createAppIconView(AppForService appForService) {
        View appItemView = View.inflate(ContactsCommunityProfilesBindActivity.this, R.layout.customer_services_create_services_team_app_items, null);
        ImageView serviceAppsItemIv = appItemView.findViewById(R.id.serviceAppsItemIv);

        if (appForService == null) {
            Logger.i("appForService 为null，设置一个默认图像。");
            serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
        } else if (appForService.getBase64Ava() == null || appForService.getBase64Ava().equals("")) {
            Logger.i("得到的AppId 有问题，设置一个默认图像。");
            serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
        } else {
            Bitmap bmpAvatar = StringUtils.stringToBitmap(appForService.getBase64Ava());
            if (bmpAvatar == null) {
                Logger.i("得到的App有头像转换有问题，名称为: " + appForService.getAppName());
                serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
            } else {
                serviceAppsItemIv.setImageBitmap(bmpAvatar);
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        appItemView.setLayoutParams(layoutParams);
        return appItemView;
    }

    /**
     * Dialog with a hint and one button text. The class name serves as the fragment tag.
     */
    private void showCantDisbandDialog() {
        if (cantDisbandDialog == null) cantDisbandDialog = new DialogPopupView();
        cantDisbandDialog.buildDialog(getString(R.string.contacts_team_profiles_cant_disband_hint), getString(R.string.contacts_team_profiles_cant_disband_btn_text));
        cantDisbandDialog.show(getSupportFragmentManager(), this.getClass().getName());
    }

    private void showCantChangeAppDialog() {
        if (cantChangeAppDialog == null) cantChangeAppDialog = new DialogPopupView();
        cantChangeAppDialog.buildDialog(getString(R.string.contacts_team_profiles_cant_change_app_hint), getString(R.string.contacts_team_profiles_cant_disband_btn_text));
        cantChangeAppDialog.show(getSupportFragmentManager(), this.getClass().getName());
    }

    /**
     * The second button leaves the community. The listener is set after show on the reused dialog.
     */
    private void showLeaveDialog() {
        if (leaveDialog == null) leaveDialog = new DialogPopupView();
        leaveDialog.buildDialog(getString(R.string.contacts_team_profiles_leave_popup_team_title), getString(R.string.contacts_team_profiles_leave_popup_team_content), this, true);
        leaveDialog.show(getSupportFragmentManager(), this.getClass().getName());
        leaveDialog.setOnClickSecondBtnListener(() -> {
            leaveCommunity();
        });
    }

    /**
     * The second button starts unfollowDept. That method ignores the tap while another follow or
     * unfollow request is running.
     */
    private void showUnfollowDeptDialog() {
        if (unfollowDeptDialog == null) unfollowDeptDialog = new DialogPopupView();
        unfollowDeptDialog.buildDialog(getString(R.string.contacts_team_profiles_un_follow_dept_popup_title),
                getString(R.string.contacts_team_profiles_un_follow_dept_popup_content),
                getString(R.string.contacts_team_profiles_un_follow_dept_sure),
                getString(R.string.contacts_team_profiles_un_follow_dept_cancel), true);
        unfollowDeptDialog.show(getSupportFragmentManager(), this.getClass().getName());
        unfollowDeptDialog.setOnClickSecondBtnListener(() -> {
            unfollowDept();
        });
    }

    /**
     * Sets the button state and menu from communityKind and the user's role. For example, in a
     * department a user who is only a follower, not the owner, an admin or a member, gets state 5
     * (chat) and action 17, the unfollow menu. In a team the user is not part of, they get state 6
     * (join) and no menu.
     */
    private void computeProfilesBtnAction() {
        isTeamOrService = community.getCommunityType() == CommunityType.TEAM || community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM;
        if (communityKind == 12) {
            if (CommunityViewUtils.isMyTeam(community)) {
                setProfilesBtnState(5);
                if (community.getOwnerId() == AuthBizApi.getInstance().getStoredFlag()) {
                    profilesBtnAction = 16;
                } else {
                    profilesBtnAction = 9;
                }
            } else {
                setProfilesBtnState(6);
                profilesBtnAction = 8;
            }
        } else if (communityKind == 10) {
            setProfilesBtnState(5);
            profilesBtnAction = 8;
        } else if (communityKind == 11) {
            int userID = AuthBizApi.getInstance().getStoredFlag();
            if (userID == community.getOwnerId() || community.getAdmins().contains(userID) || community.getMember().contains(userID)) {
                setProfilesBtnState(5);
                profilesBtnAction = 8;
            } else {
                if (community.getFollowers().contains(userID)) {
                    setProfilesBtnState(5);
                    profilesBtnAction = 17;
                } else {
                    setProfilesBtnState(7);
                    profilesBtnAction = 8;
                }
            }
        }
        // Resets the button to idle progress after each bind, so a progress value left from an
        // earlier request does not carry over.
        communityProfilesBtn.setIndeterminateProgressMode(true);
        communityProfilesBtn.setProgress(0);
    }

    /**
     * The click has already toggled the switch, so isChecked is the new wanted value. A failure is
     * only logged, and the switch is not reset.
     */
    private void onStickToggle(View view) {
        DialogManager.getInstance().setDialogStick(stickDialog, communityStickDialogSB.isChecked()).subscribe(r -> {
        }, e -> Logger.e("setDialogStick failed: " + e.toString()));
    }

    /**
     * setOnClickListener replaces the injector's route on communityFileLL, so that row's clicks
     * come here and not to onViewClicked.
     */
    private void bindClickListeners() {
        communityStickDialogSB.setOnClickListener(this::onStickToggle);
        communityFileLL.setOnClickListener(this::onCommunityFilesClick);
        communityFeedBackLL.setOnClickListener(this::onFeedbackClick);
        CommonRxView.clicksThrottle(customerServiceSupportProductsRL).subscribe(v -> {
            onSupportProductsClick();
        });
    }

    /**
     * Opens the community file list for communityId.
     */
    private void onCommunityFilesClick(View view) {
        navIntent = new Intent(this, CommunityFileListActivity.class);
        navIntent.putExtra("intent_community_id", communityId);
        startActivity(navIntent);
    }

    /**
     * Opens the customer feedback screen for this community.
     */
    private void onFeedbackClick(View view) {
        Intent intent = new Intent(ContactsCommunityProfilesBindActivity.this, CustomerFeedBackActivity.class);
        intent.putExtra("intent_extras_of_feedback_community_id", communityId);
        startActivity(intent);
    }

    /**
     * Only the owner or an admin may change the supported apps. The change is refused when
     * feedbacks in the STARTED state exist. An empty result, an error or completion opens the
     * selection screen.
     */
    private void onSupportProductsClick() throws Exception {
        if (!CommunityViewUtils.isOwnerOrAdmin(community)) {
            Logger.e("ContactsCommunityProfilesBindActivity: 不是管理员，点击事件不响应。");
            return;
        }
        FeedbackManager
                .getInstance()
                .getFeedbacksByState(this.community.getGroupId(), community.getAccessHash(), FeedBackState.STARTED)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onServiceAppsChecked, this::onServiceAppsError, this::openSelectProducts);
    }

    /**
     * Any started feedback blocks the change and shows the explanation dialog.
     */
    private void onServiceAppsChecked(List<?> feedbacks) throws Exception {
        if (feedbacks.size() > 0) {
            showCantChangeAppDialog();
        } else {
            openSelectProducts();
        }
    }

    /**
     * A failed check does not block the change; the selection screen opens anyway.
     */
    private void onServiceAppsError(Throwable error) throws Exception {
        openSelectProducts();
    }

    /**
     * Opens the selection screen in edit mode and passes the group id, community id and access
     * hash it needs to save.
     */
    private void openSelectProducts() {
        Intent intent = new Intent(ContactsCommunityProfilesBindActivity.this, SelectProductsActivity.class);
        intent.putExtra("intent_extras_of_edit_app_for_services", true);
        intent.putExtra("intent_extras_of_customer_team_id", this.community.getGroupId());
        intent.putExtra("intent_extras_of_customer_comm_id", this.community.getCommId());
        intent.putExtra("intent_extras_of_customer_access_hash", this.community.getAccessHash());
        startActivity(intent);
    }

    /**
     * A non-zero team id from the member chat wins over the plain community id extra. If that
     * group has no community, the method shows the empty page and returns early. communityId then
     * stays null, and loadCommunityOrEmpty shows the empty page too.
     */
    private void initFromIntent() {
        showLoadingPage();
        Intent intent = getIntent();
        int teamId = intent.getIntExtra("member_chat_to_team_profiles_key", 0);
        isMemberChat = intent.getBooleanExtra("is_member_chat_to_team_profiles_key", false);
        if (teamId != 0) {
            community = CommunityManager2
                    .getInstance()
                    .getCommunityByGroupId(teamId);
            if (community == CommunityVM.Companion.getNULL()) {
                emptyLayout.setVisibility(View.VISIBLE);
                showEmptyPage();
                return;
            }
            communityId = community.getCommId();
        } else {
            communityId = intent.getStringExtra("intent_community_id");
        }

        //公告栏
        CommonRxView.clicksThrottle(communityNoticesLL).subscribe(v -> {
            // Opens the same announcement list that onViewClicked opens for this row.
            onAnnouncementsClick();
        });
    }

    private void onAnnouncementsClick() throws Exception {
        navIntent = new Intent(this, AnnouncementListActivity.class);
        navIntent.putExtra("intent_community_id", communityId);
        startActivity(navIntent);
    }

    /**
     * Sets the toolbar title, avatar, name and description. The edit icon is shown only when
     * CommunityViewUtils.isTeamManager is true.
     */
    private void bindCommunityInfo() {
        setToolbarLeftTextView(getString(R.string.contacts_community_profiles_, communityTypeName));
        AvatarUtils.setLargeImageAvatarView(communityAvatar, community.getGroupId(), community.getName(), community.getAvatar(), DensityUtils.px2Sp(this, 38));
        communityNameTv.setText(community.getName());
        communityDesTv.setText(community.getDescription());
        if (CommunityViewUtils.isTeamManager(community)) {
            communityEditProfilesIV.setVisibility(View.VISIBLE);
        } else {
            communityEditProfilesIV.setVisibility(View.GONE);
        }
        communityNotices.setText(getString(R.string.contacts_community_notices_, communityTypeName));
        communityNumTitleTV.setText(getString(R.string.contacts_community_members_, communityTypeName));
        // The count uses memberList from this bind, before populateMemberAvatars removes the owner
        // and the admins from memberIds.
        communityNumTV.setText(getString(R.string.create_team_member_num, memberList.size()));
    }

    /**
     * Owner menu with two entries: move the admin role and disband. It is built fresh each time,
     * and any open popup is dismissed first.
     */
    private void showAdminMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_popupwindow_layout, null);
        TextView popupTopTV = ButterKnife.findById(inflate, R.id.popupTopTV);
        View middleLine = ButterKnife.findById(inflate, R.id.middleLine);
        TextView popupMiddleTV = ButterKnife.findById(inflate, R.id.popupMiddleTV);
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        middleLine.setVisibility(View.VISIBLE);
        popupTopTV.setText(getString(R.string.contacts_team_profiles_move_admin_tV));
        middleLine.setVisibility(View.GONE);
        popupMiddleTV.setVisibility(View.VISIBLE);
        popupMiddleTV.setText(getString(R.string.contacts_team_profiles_disband_tV));
        popupTopTV.setOnClickListener(this::onMoveAdminClick);
        popupMiddleTV.setOnClickListener(this::onDisbandClick);
        // The view is measured unconstrained to learn its natural width before it is shown. With a
        // 1080 px screen and a 300 px menu, the x offset is 1080 - 300 - 15 = 765, which puts the
        // menu 15 px from the right edge, 40 px up.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuWidth = inflate.getMeasuredWidth();
        popupWindow.showAsDropDown(getToolbarRL(), screenWidth - menuWidth - 15, -40);
    }

    /**
     * Opens the member list in move-admin mode for this community.
     */
    private void onMoveAdminClick(View v) {
        popupWindow.dismiss();
        navIntent = new Intent(this, ContactsMembersActivity.class);
        navIntent.putExtra("is move admin", true);
        navIntent.putExtra("team_members_bean_id", community.getCommId());
        startActivity(navIntent);
    }

    /**
     * The popup is dismissed before the disband checks start, because those checks may open a
     * dialog.
     */
    private void onDisbandClick(View v) {
        popupWindow.dismiss();
        startDisband();
    }

    /**
     * Menu with the single leave entry. The top entry and the divider are hidden.
     */
    private void showLeaveMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_popupwindow_layout, null);
        TextView popupTopTV = ButterKnife.findById(inflate, R.id.popupTopTV);
        View middleLine = ButterKnife.findById(inflate, R.id.middleLine);
        TextView popupMiddleTV = ButterKnife.findById(inflate, R.id.popupMiddleTV);
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        middleLine.setVisibility(View.GONE);
        popupTopTV.setVisibility(View.GONE);
        popupMiddleTV.setVisibility(View.VISIBLE);
        popupMiddleTV.setText(getString(R.string.leave_team));
        popupMiddleTV.setOnClickListener(this::onLeaveClick);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuWidth = inflate.getMeasuredWidth();
        popupWindow.showAsDropDown(getToolbarRL(), screenWidth - menuWidth - 15, -40);
    }

    /**
     * Closes the menu and asks for confirmation before leaving.
     */
    private void onLeaveClick(View v) {
        popupWindow.dismiss();
        showLeaveDialog();
    }

    /**
     * Menu with the single unfollow entry, positioned the same way as the other menus.
     */
    private void showUnfollowMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_popupwindow_layout, null);
        TextView popupTopTV = ButterKnife.findById(inflate, R.id.popupTopTV);
        View middleLine = ButterKnife.findById(inflate, R.id.middleLine);
        TextView popupMiddleTV = ButterKnife.findById(inflate, R.id.popupMiddleTV);
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        middleLine.setVisibility(View.GONE);
        popupTopTV.setVisibility(View.GONE);
        popupMiddleTV.setVisibility(View.VISIBLE);
        popupMiddleTV.setText(getString(R.string.cancle_follow_dept));
        popupMiddleTV.setOnClickListener(this::onUnfollowClick);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuWidth = inflate.getMeasuredWidth();
        popupWindow.showAsDropDown(getToolbarRL(), screenWidth - menuWidth - 15, -40);
    }

    /**
     * Closes the menu and asks for confirmation before unfollowing.
     */
    private void onUnfollowClick(View view) {
        popupWindow.dismiss();
        showUnfollowDeptDialog();
    }

    /**
     * Only customer-service teams are checked for started feedbacks. Any other type goes straight
     * to confirmation.
     */
    private void startDisband() {
        if (community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
            FeedbackManager
                    .getInstance()
                    .getFeedbacksByState(this.community.getGroupId(), community.getAccessHash(), FeedBackState.STARTED)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(this::onDisbandFeedbacksLoaded, this::onDisbandFeedbacksError, this::showDisbandDialog);
        } else {
            showDisbandDialog();
        }
    }

    /**
     * Any started feedback prevents disbanding and shows the explanation dialog.
     */
    private void onDisbandFeedbacksLoaded(List<?> list) throws Exception {
        if (list.size() > 0) {
            showCantDisbandDialog();
        } else {
            showDisbandDialog();
        }
    }

    /**
     * A failed feedback check still allows the confirmation dialog.
     */
    private void onDisbandFeedbacksError(Throwable e) throws Exception {
        showDisbandDialog();
    }

    /**
     * Asks for confirmation with the community's name in the hint. Its second button runs
     * disbandCommunity.
     */
    private void showDisbandDialog() {
        if (disbandDialog == null) {
            disbandDialog = new DialogPopupView();
        }

        disbandDialog.buildDialog(getString(R.string.contacts_team_profiles_disband_hint, community.getName()), "", this);
        disbandDialog.show(getSupportFragmentManager(), this.getClass().getName());
        disbandDialog.setOnClickSecondBtnListener(() -> {
            disbandCommunity();
        });
    }

    /**
     * On success the screen navigates away. On failure it shows a toast and logs the error.
     */
    private void disbandCommunity() {
        CommunityManager2
                .getInstance()
                .disbandCommunity(community)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onDisbandSuccess, this::onDisbandError);
    }

    private void onDisbandSuccess(Boolean b) throws Exception {
        navigateAfterDisband();
    }

    private void onDisbandError(Throwable e) throws Exception {
        showDisbandFailedToast();
        Logger.e(e.toString());
    }

    private void showDisbandFailedToast() {
        CustomToast.makeText(this, getString(R.string.community_dissolve_failed, community.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells listeners to refresh the team list, then returns to RootActivity and finishes this
     * screen.
     */
    private void navigateAfterDisband() {
        EventBusUtils.post("refrsh_team_fragment");
        CustomToast.makeText(this, getString(R.string.community_dissolved, community.getName()), Toast.LENGTH_SHORT).show();
        Logger.e(getString(R.string.community_dissolve_success, community.getName()));
        Intent intent = new Intent(this, RootActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Draws the owner, then the admins, then the members, up to maxMemberAvatars. Trace for a team
     * viewed by its owner, with max 8, owner 1, admins [1, 2] and members 1 to 12: the owner gives
     * count 1, admin 1 is skipped, admin 2 gives count 2, and members 3 to 7 bring the count to 7.
     * That is max - 1, so the add button is added and the method returns.
     */
    public void populateMemberAvatars(LinearLayout container) {
        container.removeAllViews();
        shownAvatarCount = 0;
        if (memberIds != null && memberIds.contains(ownerId)) {
            // indexOf gives a position and remove(int) deletes by position. Passing ownerId to
            // remove directly would select remove(int) and treat the id as an index.
            memberIds.remove(memberIds.indexOf(ownerId));
        }
        // 群主
        if (ownerId != 0 && community != null && community.getCommunityType() != CommunityType.ORGANIZATION) {
            View view = createMemberAvatarView(ownerId, 1, 0);
            if (view != null) {
                container.addView(view);
                shownAvatarCount++;
            }
        }
        // 管理员
        if (memberIds != null && adminIds != null && adminIds.size() != 0) {
            for (Integer adminId : adminIds) {
                // Unboxes adminId, so a null entry in adminIds would throw NullPointerException.
                if (ownerId == adminId) continue;
                if (usersById.get(adminId) == null) continue;
                View view = createMemberAvatarView(adminId, 2, 0);
                if (view != null) {
                    container.addView(view);
                    shownAvatarCount++;
                }

                //判断是否有添加按钮
                if (isTeamOrService) {
                    // At one slot below the cap, the add button takes the last slot and drawing
                    // stops. This check does not look at the viewer's role.
                    if (shownAvatarCount == maxMemberAvatars - 1) {
                        View addView = createMemberAvatarView(R.drawable.address_icon_add_2, 1, 0);
                        if (addView != null) {
                            container.addView(addView);
                            shownAvatarCount++;
                        }
                        return;
                    }
                }

                if (memberIds.contains(adminId)) {
                    memberIds.remove(memberIds.indexOf(adminId));
                }
                // Once the cap is reached, drawing stops and the remaining admins and all members
                // are left out.
                if (shownAvatarCount == maxMemberAvatars) {
                    return;
                }
            }
        }
        // 成员
        if (memberIds != null && memberIds.size() != 0) {
            for (Integer memberId : memberIds) {
                // Member ids 110 and 10 are never drawn.
                if (memberId == 110 || memberId == 10) continue;
                if (usersById.get(memberId) == null) continue;
                View view = createMemberAvatarView(memberId, 0, 0);
                if (view != null) {
                    container.addView(view);
                    shownAvatarCount++;
                }

                //判断是否有添加按钮
                if (isTeamOrService) {
                    // In the member loop, only an owner or admin gets the add button in the last
                    // slot. Other viewers keep filling slots until the count reaches the cap.
                    if (shownAvatarCount == maxMemberAvatars - 1 && CommunityViewUtils.isOwnerOrAdmin(community)) {
                        View addView = createMemberAvatarView(R.drawable.address_icon_add_2, 0, 0);
                        if (addView != null) {
                            container.addView(addView);
                            shownAvatarCount++;
                        }
                        return;
                    }
                }

                if (shownAvatarCount == maxMemberAvatars) {
                    return;
                }
            }
        }

        //判断是否有添加按钮
        if (isTeamOrService && community != null) {
            // Adds the add button after the lists when room is left. The count is not incremented
            // here, since nothing is drawn after it.
            if (CommunityViewUtils.isOwnerOrAdmin(community) && shownAvatarCount < maxMemberAvatars) {
                View addView = createMemberAvatarView(R.drawable.address_icon_add_2, 0, 0);
                if (addView != null) {
                    container.addView(addView);
                }
            }
        }

    }

    /**
     * The loop index, not the number of avatars drawn, is capped. With max 8 and 10 followers of
     * whom 3 among the first 8 are unknown users, 5 avatars are shown and the last 2 followers are
     * never checked. With max 0, none are shown.
     */
    public void populateFollowerAvatars(LinearLayout container) {
        container.removeAllViews();
        if (null != followerIds && followerIds.size() > 0) {
            for (int i = 0; i < followerIds.size() && i < maxMemberAvatars; i++) {
                if (usersById.get(followerIds.get(i)) == null) continue;
                View view = createMemberAvatarView(followerIds.get(i), 0, 0);
                if (view != null) {
                    container.addView(view);
                }
            }
        }
    }

    /**
     * avatarImageID is either a user id or the add-button drawable id. Only the drawable id makes
     * the invite button. isOwner picks the badge: 1 owner, 2 admin, anything else hidden but still
     * taking space. The badge background must be a GradientDrawable, or the cast throws. index is
     * not read.
     */
    private View createMemberAvatarView(int avatarImageID, int isOwner, int index) {
        View memberView = View.inflate(this, R.layout.contacts_member_item, null);
        final AvatarView memberAvatarAv = memberView.findViewById(R.id.memberAvatarAv);
        final TextView memberAvatarTv = memberView.findViewById(R.id.memberAvatarTv);
        final TextView ownerTv = memberView.findViewById(R.id.ownerTv);
        if (avatarImageID == R.drawable.address_icon_add_2) {
            memberAvatarTv.setVisibility(View.VISIBLE);
            memberAvatarTv.setBackgroundResource(avatarImageID);
            memberAvatarTv.setOnClickListener(this::onInviteMembersClick);
        } else {
            UserExVM vm = usersById.get(avatarImageID);
            String userName = "";
            if (vm != null) {
                // Prefers the nickname and falls back to the name. An unknown user gets an empty
                // name.
                userName = StringUtils.hasText(vm.getNick()) ? vm.getNick() : vm.getName();
            }
            memberAvatarTv.setVisibility(View.GONE);
            AvatarUtils.setSmallImageAvatarView(memberAvatarAv, avatarImageID, userName, null, DensityUtils.px2Sp(this, 18));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        memberView.setLayoutParams(layoutParams);
        if (isOwner == 1) {
            ownerTv.setVisibility(View.VISIBLE);
            ((GradientDrawable) ownerTv.getBackground()).setColor(getResources().getColor(R.color.owner_bg_solid_color));
            ownerTv.setVisibility(View.VISIBLE);
            ownerTv.setText(getString(R.string.owner));
        } else if (isOwner == 2) {
            ((GradientDrawable) ownerTv.getBackground()).setColor(getResources().getColor(R.color.primary_color_app));
            ownerTv.setVisibility(View.VISIBLE);
            ownerTv.setText(getString(R.string.admin));
        } else {
            ownerTv.setVisibility(View.INVISIBLE);
        }
        return memberView;
    }

    /**
     * Opens the invite screen for a result. onActivityResult reads the chosen ids.
     */
    private void onInviteMembersClick(View v) {
        navIntent = new Intent(this, ContactsInvateMembersActivity.class);
        navIntent.putExtra("invite_member", community.getCommId());
        startActivityForResult(navIntent, CHANGE_OWNER_REQUEST);
    }

    /**
     * Expects the result intent to carry the invited id list. A null intent or a missing extra
     * throws NullPointerException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_OWNER_REQUEST && resultCode == Activity.RESULT_OK) {
            final ArrayList<Integer> lists = data.getIntegerArrayListExtra("list invate num");
            final int[] userIds = new int[lists.size()];
            List<UserExVM> listUserExVMs = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                userIds[i] = lists.get(i);
                // Ids not present in usersById add null entries to the list sent to inviteMembers.
                listUserExVMs.add(usersById.get(lists.get(i)));
            }

            // The result is only logged. The member row is not redrawn here.
            CommunityManager2
                    .getInstance()
                    .inviteMembers(community, listUserExVMs, "invate to team")
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ContactsCommunityProfilesBindActivity::logInviteSuccess
                            , ContactsCommunityProfilesBindActivity::logInviteError);
        }
    }

    /**
     * These log helpers are static because they use no instance state.
     */
    private static void logInviteSuccess(Boolean aBoolean) throws Exception {
        Logger.e("邀请返回后，发送邀请成功");
    }

    private static void logInviteError(Throwable throwable) throws Exception {
        Logger.e("邀请返回后，发送邀请失败" + throwable.getMessage());
    }

    /**
     * The count comes from memberList as set at the last bind. The row is redrawn from memberIds
     * and the ids of the last bind.
     */
    private void refreshMemberList() {
        communityNumTV.setText(getString(R.string.create_team_member_num, memberList.size()));
        communityMemberLL.removeAllViews();
        shownAvatarCount = 0;
        populateMemberAvatars(communityMemberLL);
    }

    /**
     * Redraws from followerIds as set at the last bind, so it reflects the server change only
     * after the next community emission.
     */
    private void refreshFollowerList() {
        communityFollowMemberLL.removeAllViews();
        populateFollowerAvatars(communityFollowMemberLL);
    }

    /**
     * Does nothing before the views are injected. Otherwise it replaces whatever the frame holds,
     * such as the loading view, and hides the content and the button row.
     */
    private void showEmptyPage() {
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.removeAllViews();
        emptyLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        communityProfilesBtnRL.setVisibility(View.GONE);
        stopTransitionLoading();
        // Converts 16 dp to px and back, so the value passed is about 16.
        EmptyView emptyView = new EmptyView(this,
                DensityUtils.px2dip(this, DensityUtils.dip2px(this, 16)),
                R.color.default_grey_text_color,
                R.color.wram_text_color);
        View vEmpty = emptyView.createView();
        emptyView.showTextAndIcon(R.string.no_data_of_community, R.drawable.common_defaultpage_5);
        emptyLayout.addView(vEmpty);
    }

    /**
     * Does not touch the button row. That row becomes visible only through setProfilesBtnState,
     * which skips the update when the state is unchanged.
     */
    private void hideEmptyPage() {
        emptyLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the ids wired by the injector. Ids with no case here, and any clicks replaced by
     * other listeners, do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.communityEditProfilesIV: {
                navIntent = new Intent(this, ContactsEditTeamProfilesActivity.class);
                navIntent.putExtra("edit_team_profiles_key", this.communityId);
                startActivity(navIntent);
                break;
            }
            case R.id.communityMemberNextIV: {
                navIntent = new Intent(this, ContactsMembersActivity.class);
                navIntent.putExtra("team_members_bean_id", community.getCommId());
                startActivity(navIntent);
                break;
            }
            case R.id.communityNoticesLL: {
                navIntent = new Intent(this, AnnouncementListActivity.class);
                navIntent.putExtra("intent_community_id", this.communityId);
                startActivity(navIntent);
                break;
            }
            case R.id.communityNoticesRL: {
                // 免打扰设置
                navIntent = new Intent(this, ConfigNotificationActivity.class);
                navIntent.putExtra("comm id key", communityId);
                // Passes group id 0 when no community is bound yet.
                navIntent.putExtra("peer_id_key", community != null ? community.getGroupId() : 0);
                startActivity(navIntent);
                break;
            }
            case R.id.communityProfilesBtn: {
                // The main button's meaning depends on profilesBtnState.
                onProfilesBtnAction(profilesBtnState);
                break;
            }
            case R.id.communityFollowMemberNextIV: {
                navIntent = new Intent(this, ContactsFollowersActivity.class);
                navIntent.putExtra("team_members_byte", communityId);
                startActivity(navIntent);
                break;
            }
            case R.id.communityChatRecordLL: {
                navIntent = new Intent(this, ChatHistoryActivity.class);
                navIntent.putExtra("comm id key", community != null ? communityId : "");
                navIntent.putExtra("peer_id_key", community != null ? community.getGroupId() : 0);
                navIntent.putExtra("group_hash_key", community != null ? community.getAccessHash() : 0L);
                startActivity(navIntent);
                break;
            }
            case R.id.communityVoteLL: {
                navIntent = new Intent(this, VoteCellBindListActivity.class);
                navIntent.putExtra("comm id key", communityId);
                startActivity(navIntent);
                break;
            }
            case R.id.communityMessageUrgentConfigRL: {
                navIntent = new Intent(this, ConfigCommunityMessageUrgentActivity.class);
                navIntent.putExtra("comm id key", community != null ? communityId : "");
                navIntent.putExtra("peer_id_key", community != null ? community.getGroupId() : 0);
                startActivity(navIntent);
                break;
            }
            case R.id.communityTagsManagerRL: {
                navIntent = new Intent(this, TagsListManagerActivity.class);
                if (community != null && community != CommunityVM.Companion.getNULL()) {
                    navIntent.putExtra("tag_group_id_key", community.getGroupId());
                }
                startActivity(navIntent);
                break;
            }
            case R.id.reportTV: {
                // Ignores the report tap until a community is bound.
                if (community == null) return;
                ReportActivity.LAUNCHER.start(this, (communityTypeName + " " + community.getName()));
                break;
            }
        }
    }

    /**
     * Disables the button and shows progress 50 until the request ends. Both callbacks make it
     * clickable again.
     */
    private void joinCommunity() {
        communityProfilesBtn.setClickable(false);
        communityProfilesBtn.setProgress(50);
        CommunityManager2
                .getInstance()
                .joinCommunity(community, "")
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(ContactsCommunityProfilesBindActivity.this::onJoinSuccess
                        , ContactsCommunityProfilesBindActivity.this::onJoinError);
    }

    /**
     * Progress goes back to 0 at once and again after 500 ms.
     */
    private void onJoinSuccess(Boolean aBoolean) throws Exception {
        EventBusUtils.post("refrsh_team_fragment");
        communityProfilesBtn.setClickable(true);
        communityProfilesBtn.setProgress(0);
        communityProfilesBtn.postDelayed(this::resetJoinButtonProgress, 500);
        CustomToast.makeText(this, getString(R.string.contacts_join_team_succeed), Toast.LENGTH_SHORT).show();
        // 显示开始聊天
        communityProfilesBtn.setIdleText(getString(R.string.start_talking));
        // setupToolbarMenu reads profilesBtnAction, which this path does not change, so the menu
        // stays as the last bind chose it.
        setProfilesBtnState(5);
        setupToolbarMenu();
        refreshMemberList();
    }

    private void resetJoinButtonProgress() {
        communityProfilesBtn.setProgress(0);
    }

    /**
     * Passes -1 as the progress, makes the button clickable again, and returns it to 0 after 500
     * ms.
     */
    private void onJoinError(Throwable throwable) throws Exception {
        communityProfilesBtn.setProgress(-1);
        communityProfilesBtn.setClickable(true);
        communityProfilesBtn.postDelayed(this::resetJoinButtonOnError, 500);
        CustomToast.makeText(this, getString(R.string.contacts_join_team_failure), Toast.LENGTH_SHORT).show();
        Logger.e("加入团队失败: " + throwable.toString());
    }

    private void resetJoinButtonOnError() {
        communityProfilesBtn.setProgress(0);
    }

    /**
     * Opens the chat for the group using the unique id of a group peer built from the group id.
     */
    private void openChat() {
        navIntent = new Intent(this, ChatActivity.class);
        navIntent.putExtra("dialog_to_chat_peer_id", ChatUtils.createGroupPeer(community.getGroupId()).getUnuqueId());
        startActivity(navIntent);
    }

    /**
     * Runs on a new thread and delivers the result on the main thread. Both outcomes hide the
     * dialog's loading view after 300 ms.
     */
    private void leaveCommunity() {
        CommunityManager2
                .getInstance()
                .leaveCommunity(community)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLeaveSuccess
                        , this::onLeaveError);
    }

    /**
     * Also posts the event that finishes the chat screen, then switches the button to join (6).
     */
    private void onLeaveSuccess(Boolean resultResponse) throws Exception {
        EventBusUtils.post("refrsh_team_fragment");
        CustomToast.makeText(this, getString(R.string.contacts_leave_team_succeed), Toast.LENGTH_SHORT).show();
        EventBusUtils.post("finish_chat_actvity_event");
        communityNameTv.postDelayed(this::hideLeaveLoading, 300);
        setProfilesBtnState(6);
        setupToolbarMenu();
        refreshMemberList();
    }

    private void hideLeaveLoading() {
        leaveDialog.setLoadingViewGone();
    }

    private void hideLeaveLoadingOnError() {
        leaveDialog.setLoadingViewGone();
    }

    private void onLeaveError(Throwable throwable) throws Exception {
        communityNameTv.postDelayed(this::hideLeaveLoadingOnError, 300);
        CustomToast.makeText(this, getString(R.string.contacts_leave_team_failure), Toast.LENGTH_SHORT).show();
        Logger.e("退出团队失败: " + throwable.toString());
    }

    /**
     * isRequesting is shared by all instances, so a request running anywhere blocks this one. It
     * is cleared in three places: doFinally and both callbacks.
     */
    private void followDept() {
        if (isRequesting) return;
        communityProfilesBtn.setClickable(false);
        communityProfilesBtn.setProgress(50);
        isRequesting = true;
        CommunityManager2
                .getInstance()
                .followDepartment(community)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doFinally(() -> isRequesting = false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFollowSuccess
                        , this::onFollowError);
    }

    /**
     * Switches the button to chat (5), then redraws the followers from the ids of the last bind.
     */
    private void onFollowSuccess(Boolean aBoolean) throws Exception {
        isRequesting = false;
        EventBusUtils.post("refrsh_det_fragment");
        communityProfilesBtn.setClickable(true);
        communityProfilesBtn.postDelayed(this::resetFollowProgress, 500);
        communityProfilesBtn.setIdleText(getString(R.string.start_talking));
        setProfilesBtnState(5);
        setupToolbarMenu();
        refreshFollowerList();
    }

    private void resetFollowProgress() {
        communityProfilesBtn.setProgress(0);
    }

    /**
     * Restores the follow text after showing -1 progress. The button is clickable again at once.
     */
    private void onFollowError(Throwable throwable) throws Exception {
        isRequesting = false;
        CustomToast.makeText(this, getString(R.string.contacts_follow_det_failure), Toast.LENGTH_SHORT).show();
        Logger.e("关注部门失败: " + throwable.toString());
        communityProfilesBtn.setProgress(-1);
        communityProfilesBtn.setClickable(true);
        communityProfilesBtn.postDelayed(this::resetFollowProgressOnError, 500);
        communityProfilesBtn.setIdleText(getString(R.string.follow_dept));
    }

    private void resetFollowProgressOnError() {
        communityProfilesBtn.setProgress(0);
    }

    /**
     * Unlike followDept, this does not disable the main button while the request runs.
     */
    private void unfollowDept() {
        if (isRequesting) return;
        isRequesting = true;
        CommunityManager2
                .getInstance()
                .unfollowDepartment(community)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doFinally(() -> isRequesting = false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onUnfollowSuccess
                        , this::onUnfollowError);
    }

    /**
     * Before any state change, setupToolbarMenu still sees profilesBtnAction 17, the only action
     * that leads to this path. The unfollow menu therefore stays until the next bind.
     */
    private void onUnfollowSuccess(Boolean aBoolean) throws Exception {
        isRequesting = false;
        EventBusUtils.post("refrsh_det_fragment");
        communityProfilesBtn.postDelayed(this::hideUnfollowLoading, 300);
        // 设置右上角按钮
        setupToolbarMenu();
        setProfilesBtnState(7);
        // 刷新关注列表
        refreshFollowerList();
    }

    private void hideUnfollowLoading() {
        unfollowDeptDialog.setLoadingViewGone();
    }

    /**
     * Shows a toast and hides the dialog's loading view after 300 ms. The button state is
     * unchanged.
     */
    private void onUnfollowError(Throwable throwable) throws Exception {
        isRequesting = false;
        CustomToast.makeText(this, getString(R.string.contacts_cancle_follow_det_failure), Toast.LENGTH_SHORT).show();
        Logger.e("取消关注部门失败: " + throwable.toString());
        communityProfilesBtn.postDelayed(this::hideUnfollowLoadingOnError, 300);
    }

    private void hideUnfollowLoadingOnError() {
        unfollowDeptDialog.setLoadingViewGone();
    }

    /**
     * Finishes the screen only on the vote-list finish event. Any other string is ignored.
     */
    public void onEventMainThread(String eventBusString) {
        if (eventBusString.equals("finish_vote_list_event")) {
            this.finish();
        }
    }

    /**
     * Repeating the current state does nothing, so visibility is updated only on a change. State 5
     * hides the whole row when opened from the member chat. States 6 and 7 hide the stick switch.
     * Any other value hides both.
     */
    private void setProfilesBtnState(int state) {
        if (profilesBtnState == state) {
            return;
        }
        profilesBtnState = state;
        switch (profilesBtnState) {
            case 5: {
                if (isMemberChat) {
                    communityProfilesBtnRL.setVisibility(View.GONE);
                } else {
                    communityProfilesBtnRL.setVisibility(View.VISIBLE);
                    communityProfilesBtn.setIdleText(getString(R.string.start_talking));
                    communityProfilesBtn.setText(getString(R.string.start_talking));
                    communityStickDialogCV.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 6: {
                communityProfilesBtnRL.setVisibility(View.VISIBLE);
                communityProfilesBtn.setIdleText(getString(R.string.join_team));
                communityProfilesBtn.setText(getString(R.string.join_team));
                communityStickDialogCV.setVisibility(View.GONE);
                break;
            }
            case 7: {
                communityProfilesBtnRL.setVisibility(View.VISIBLE);
                communityProfilesBtn.setIdleText(getString(R.string.follow_dept));
                communityProfilesBtn.setText(getString(R.string.follow_dept));
                communityStickDialogCV.setVisibility(View.GONE);
                break;
            }
            default: {
                communityStickDialogCV.setVisibility(View.GONE);
                communityProfilesBtnRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no dialog record for the group, a placeholder is used so the switch still has a target,
     * and the switch starts off.
     */
    private void loadStickDialog() {
        stickDialog = DialogManager.getInstance().getDialogByGroupId(community.getGroupId());
        if (stickDialog == null || stickDialog == Dialog.Companion.getNULL()) {
            stickDialog = buildPlaceholderDialog(community);
            communityStickDialogSB.setChecked(false);
        } else {
            communityStickDialogSB.setChecked(stickDialog.isStick());
        }
    }

    /**
     * Builds a group-type record with the community's title, avatar and access hash. Counters,
     * dates and the stick flag are zero or false, and the message is empty.
     */
    private Dialog buildPlaceholderDialog(CommunityVM community) {
        Dialog dialog = new Dialog();
        dialog.setPeer(new Peer(PeerType.GROUP, community.getGroupId()));
        dialog.setTitle(community.getName());
        dialog.setDialogBotType(DialogBotType.GROUP);
        dialog.setUnreadCount(0);
        dialog.setAvatar(community.getAvatar());
        dialog.setAccessHash(community.getAccessHash());
        dialog.setStick(false);
        dialog.setStickDate(0L);
        dialog.setMessage(new Message());
        dialog.setDate(0L);
        dialog.setStickDate(0L);
        dialog.setRid(0L);
        return dialog;
    }

    /**
     * Dispatches on the state passed in. Any value other than 5, 6 or 7 does nothing.
     */
    private void onProfilesBtnAction(int profilesBtnState) {

        switch (profilesBtnState) {
            case 5: {
                openChat();
                break;
            }
            case 6: {
                joinCommunity();
                break;
            }
            case 7: {
                followDept();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Does nothing before the views are injected. Setting the scroll view INVISIBLE instead of
     * GONE keeps its content measured, so the member row has a width when the first layout pass
     * runs.
     */
    private void showLoadingPage() {
        if (emptyLayout == null) {
            return;
        }
        startTransitionLoading();
        emptyLayout.removeAllViews();
        emptyLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        communityProfilesBtnRL.setVisibility(View.GONE);
        View vLoad = EmptyViewUtil.generateEmptyViewPage1(this,
                16,
                R.color.default_grey_text_color,
                R.color.wram_text_color,
                R.string.loading_data_state_text).getEmtpy();
        emptyLayout.addView(vLoad);
    }
}
