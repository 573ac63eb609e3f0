/*
 * Builds a team from a name, invited members, a team type and, for the service type, selected
 * products, then submits it through CommunityManager2. activityCreate starts three asynchronous
 * loads. The current community decides whether the service type is offered and creates the type
 * picker, the current user's avatar fills the member row, and all users are cached in memberVmMap
 * for later avatar rendering. The invite and product screens return through onActivityResult,
 * after which the member or product row is rebuilt, its length capped by a column count measured
 * at the first layout pass. The create button validates the name, debounces taps and picks one of
 * two create calls from teamType.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.feedback.activity.SelectProductsActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateTeamActivity extends BaseToolbarActivity {

  /**
   * Number of 43 dp cells that fit across the member row, measured once at its first layout. It
   * stays 0 until then, and refreshMemberViews uses it to cap the row.
   */
  private int memberMaxCount;

  /**
   * Invited user ids. The invite screen receives the current list, its result replaces the list
   * wholesale, and the list is sent unchanged with either create call.
   */
  private ArrayList<Integer> inviteMemberIds;

  /**
   * Static, so the selection outlives this activity instance. getSelectedProducts creates it on
   * first use, and onStop empties it when the activity finishes so that a later visit starts with
   * no products.
   */
  public static List<AppForService> selectedProducts;

  private long lastClickTime = 0; //上一次点击创建小组按钮时间

  /**
   * User view models keyed by user id, filled asynchronously by loadUsers. A lookup miss in
   * createMemberView renders the avatar with an empty name and no avatar image.
   */
  private SparseArray<UserExVM> memberVmMap;

  /**
   * Product-row counterpart of memberMaxCount. It is measured only after service mode first adds
   * the product row.
   */
  private int productMaxCount;

  /**
   * Null until the community has loaded; onViewClicked skips showing it while it is null.
   */
  private ApproveDurationTimePickerDialog teamTypePicker;

  /**
   * Set from the loaded community: only an owner or admin is offered the service team type.
   */
  private boolean allowServiceType;

  /**
   * 10 is open, 11 private and 12 service, as set by onTeamTypeSelected. The default means that
   * submitting without using the picker creates an open team.
   */
  private int teamType = 10;

  ApplyEditTextView createTeamInputView;
  MaterialCardView createTeamCV;
  TextView createTeamNumTitleTV;
  TextView createTeamNumTV;
  LinearLayout createTeamMemberLL;
  ImageView createTeamMemberNextIV;
  MaterialCardView createTeamMemberCV;
  TextView createTeamTypeTitleTV;
  TextView createTeamTypeDetailTV;
  ImageView createTeamTypeNextIV;
  MaterialCardView createTeamTypeCV;
  TextView createTeamProductTitleTV;
  TextView createTeamProductNumTV;
  LinearLayout createTeamProductLL;
  MaterialCardView createTeamProductCV;
  CircularProgressButton createTeamCreateTeamBtn;
  RelativeLayout createTeamRightSlideBackLayout;

  @Override
  public void activityCreate(Bundle paramBundle) {
    super.activityCreate(paramBundle);
    addContentViewBelowToolbar(R.layout.contacts_team_creat_team_activity);

    // Progress 0 is the idle state. The code later uses 50 while a request runs, 100 on success
    // and -1 on failure.
    createTeamCreateTeamBtn.setIndeterminateProgressMode(true);
    createTeamCreateTeamBtn.setProgress(0);

    loadCommunity();
    setToolbarLeftTextView(getResources().getString(R.string.create_team));

    inviteMemberIds = new ArrayList<>();

    loadMemberAvatars(createTeamMemberLL);
    // The row width is unknown until layout, so it is read in a one-shot global layout listener
    // that unregisters itself at once; without the removal the count would be recomputed on every
    // layout. Example: a 1000 px row, with 43 dp equal to 129 px at density 3, gives 1000 / 129 =
    // 7 cells.
    createTeamMemberLL.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

          //  移除监听
          createTeamMemberLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);

          int columnCount = calculateColumnCount(createTeamMemberLL.getMeasuredWidth(),
            DensityUtils.dip2px(CreateTeamActivity.this, 43));//头像缓缓的宽度
          memberMaxCount = columnCount;
        }
      });

    // Created before loadUsers subscribes, since cacheMembers writes into it when the users
    // arrive.
    memberVmMap = new SparseArray<>();
    loadUsers();
  }

  private void showTeamTypePicker() {
    // Built only after the community loads, because the options depend on allowServiceType.
    // Until then a tap on the team type row does nothing.
    teamTypePicker = new ApproveDurationTimePickerDialog().initWithTitle(this,
      getString(R.string.create_team_team_type), getTeamTypeOptions(),
      option -> onTeamTypeSelected(option));
  }

  /**
   * Options are matched by their display strings, so these must be the same resources that
   * getTeamTypeOptions adds; an unmatched string changes nothing. hideProductViews runs before
   * teamType is reassigned, so its check sees the type being left and hides the product section
   * only when leaving the service type.
   */
  private void onTeamTypeSelected(String option) {
    if (option.equals(getString(R.string.create_team_team_type_open_with_detail))) {
      hideProductViews();
      teamType = 10;
      createTeamTypeDetailTV.setText(getString(R.string.create_team_team_type_open));
    } else if (option.equals(getString(R.string.create_team_team_type_private_with_detail))) {
      hideProductViews();
      teamType = 11;
      createTeamTypeDetailTV.setText(getString(R.string.create_team_team_type_private));
    } else if (option.equals(getString(R.string.create_team_team_type_service))) {
      teamType = 12;
      enableServiceMode();
      createTeamTypeDetailTV.setText(getString(R.string.create_team_team_type_service));
    }
  }

  private void loadUsers() {
    // The subscription ends when the activity is destroyed. UserUtils.filterMember narrows the
    // list before it is cached.
    UserManager.getInstance()
      .getAllUserExVMs()
      .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
      .compose(CommonRxLifeCycle.schedulers())
      .map(
        (list) -> UserUtils.filterMember(list)
      )
      .subscribe(UserExVM -> {
        cacheMembers(UserExVM);
      });
  }

  /**
   * A later entry with the same id overwrites the earlier one.
   */
  private void cacheMembers(List<UserExVM> list) throws Exception {
    for (UserExVM v : list) {
      memberVmMap.put(v.getId(), v);
    }
  }

  /**
   * Called each time the service type is chosen. addProductAddButton adds the button only to an
   * empty row, so choosing the service type again does not duplicate it. Each call registers a
   * listener that removes itself after one layout pass.
   */
  private void setupProductLayout() {
    addProductAddButton(createTeamProductLL);

    createTeamProductLL.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

          //  移除监听
          createTeamProductLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);

          int columnCount = calculateColumnCount(createTeamProductLL.getMeasuredWidth(),
            DensityUtils.dip2px(CreateTeamActivity.this, 43));//头像缓缓的宽度
          productMaxCount = columnCount;

          Logger.e("可添加的产品头像最大为 num :" + productMaxCount + " 个。");
        }
      });
  }

  @Override
  protected void onStop() {
    super.onStop();
    // isFinishing is true only when the activity is going away for good. A screen merely sent to
    // the background, as when the product picker opens over it, keeps its selection.
    if (isFinishing()) {
      clearSelectedProducts();
    }
  }

  private void loadCommunity() {
    CommunityManager2.getInstance()
      .getCurrentCommunity()
      .compose(CommonRxLifeCycle.schedulers())
      .subscribe(CommunityVMList -> {
        onCommunityLoaded(CommunityVMList);
      }, e -> {
        Log.e("CreateTeam", "loadCommunity: " + e.toString());
      });
  }

  /**
   * INVISIBLE hides the product section but keeps its space, so showing it later for the service
   * type does not shift the rest of the layout.
   */
  private void onCommunityLoaded(CommunityVM communityVM) throws Exception {
    allowServiceType = CommunityViewUtils.isOwnerOrAdmin(communityVM);
    createTeamProductTitleTV.setVisibility(View.INVISIBLE);
    createTeamProductNumTV.setVisibility(View.INVISIBLE);
    createTeamProductCV.setVisibility(View.INVISIBLE);

    showTeamTypePicker();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public void onCreateTeamClicked() {
    // Checks run in this order: empty, too long, pattern mismatch. Each shows a toast and returns
    // before the debounce below, so a rejected tap does not update lastClickTime.
    String nickStr = createTeamInputView.getApplyETStr();
    boolean hasText = StringUtils.hasText(nickStr);
    if (!hasText) {
      CustomToast.makeText(this,
        getResources().getString(R.string.contacts_edit_name_input_name),
        Toast.LENGTH_SHORT).show();
      return;
    }
    if (createTeamInputView.isIs2Long()) {
      CustomToast.makeText(this,
        getResources().getString(
          R.string.update_user_information_please_input_nick_name_too_long),
        Toast.LENGTH_SHORT).show();
      return;
    }
    if (!RegExpConstants.PATTERN_NICK_NAME.matcher(nickStr).matches()) {
      CustomToast.makeText(this,
        getResources().getString(R.string.contacts_edit_name_input_error),
        Toast.LENGTH_SHORT).show();
      return;
    }

    long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
    // Taps within one second of the last accepted tap are ignored. Example: after a tap accepted
    // at 5000 ms, a tap at 5600 ms gives 600, which is not above 1000, so it is dropped; a tap at
    // 6100 ms passes.
    if ((currentTimeInMillis - this.lastClickTime) > 1000L) {
      this.lastClickTime = currentTimeInMillis;

      // The button is disabled and set to the running state before the branch. The empty-product
      // check, the success handlers and the failure handlers each restore clickability.
      this.createTeamCreateTeamBtn.setClickable(false);
      this.createTeamCreateTeamBtn.setProgress(50);

      if (teamType == 12) {
        if (getSelectedProducts().size() == 0) {
          CustomToast.makeText(this,
            getString(R.string.customer_service_selected_products_limit_less1),
            Toast.LENGTH_SHORT).show();
          createTeamCreateTeamBtn.setClickable(true);
          createTeamCreateTeamBtn.setProgress(0);
          return;
        }

        // The service path sends the selected app ids instead of an open flag; teamType itself is
        // not sent.
        CommunityManager2.getInstance()
          .createCommunityWithAvatar(nickStr, "", inviteMemberIds, getSelectedAppIds())
          .compose(CommonRxLifeCycle.schedulers())
          .subscribe(
            integer -> {
              onServiceTeamCreated(integer);
            },
            e -> {
              onServiceTeamCreateFailed(e);
            });
      } else {
        CommunityManager2.getInstance()
          .createCommunity(nickStr, "", inviteMemberIds, teamType == 10)
          .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
          .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
            aBoolean -> {
              onTeamCreated(aBoolean);
            },
            e -> {
              onTeamCreateFailed(e);
            });
      }
    }
  }

  /**
   * Posts the refresh event string, shows the completed state and finishes 500 ms later so the
   * completion is visible before the screen closes.
   */
  private void onServiceTeamCreated(Integer communityId) throws Exception {
    CustomToast.makeText(this,
      getString(R.string.customer_service_create_customer_service_team_succeed),
      Toast.LENGTH_SHORT).show();
    createTeamCreateTeamBtn.setClickable(true);

    EventBusUtils.post("refrsh_team_fragment");
    createTeamCreateTeamBtn.setProgress(100);
    createTeamCreateTeamBtn.postDelayed(() -> finish(), 500);
  }

  /**
   * Shows the error state, re-enables the button and returns it to idle after 500 ms so the user
   * can retry.
   */
  private void onServiceTeamCreateFailed(Throwable e) throws Exception {
    this.createTeamCreateTeamBtn.setProgress(-1);
    createTeamCreateTeamBtn.setClickable(true);
    this.createTeamCreateTeamBtn.postDelayed(() -> {
      resetServiceProgress();
    }, 500);
    CustomToast.makeText(this,
      getString(R.string.customer_service_create_customer_service_team_failed),
      Toast.LENGTH_SHORT).show();
    Log.e("CreateTeam", "apply: createTeam：" + e.toString());
  }

  private void resetServiceProgress() {
    this.createTeamCreateTeamBtn.setProgress(0);
  }

  /**
   * Same completion sequence as onServiceTeamCreated, with the regular-team success message.
   */
  private void onTeamCreated(Boolean success) throws Exception {
    CustomToast.makeText(this,
      getString(R.string.create_team_create_team_succeed), Toast.LENGTH_SHORT).show();
    createTeamCreateTeamBtn.setClickable(true);

    EventBusUtils.post("refrsh_team_fragment");
    createTeamCreateTeamBtn.setProgress(100);
    createTeamCreateTeamBtn.postDelayed(() -> finish(), 500);
  }

  private void onTeamCreateFailed(Throwable e) throws Exception {
    this.createTeamCreateTeamBtn.setProgress(-1);
    createTeamCreateTeamBtn.setClickable(true);
    this.createTeamCreateTeamBtn.postDelayed(() -> {
      resetTeamProgress();
    }, 500);
    CustomToast.makeText(this,
      getString(R.string.create_team_create_team_failed), Toast.LENGTH_SHORT).show();
    Log.e("CreateTeam", "apply: createTeam：" + e.toString());
  }

  private void resetTeamProgress() {
    this.createTeamCreateTeamBtn.setProgress(0);
  }

  /**
   * Shows the product section and makes sure the row has its add button and a measured column
   * count.
   */
  public void enableServiceMode() {
    showProductViews();

    setupProductLayout();
  }

  private void showProductViews() {
    createTeamProductTitleTV.setVisibility(View.VISIBLE);
    createTeamProductNumTV.setVisibility(View.VISIBLE);
    createTeamProductCV.setVisibility(View.VISIBLE);
  }

  private void hideProductViews() {
    // Acts only when the current type is the service type; otherwise the section is already
    // hidden, since only enableServiceMode shows it.
    if (this.teamType != 12) return;
    createTeamProductTitleTV.setVisibility(View.INVISIBLE);
    createTeamProductNumTV.setVisibility(View.INVISIBLE);
    createTeamProductCV.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request codes match openInviteMembers (1) and openSelectProducts (2). A cancelled result
    // leaves the rows unchanged. The product case reads the static selection rather than the
    // returned intent.
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
          // The invite screen's result under this key replaces the previous list entirely.
          inviteMemberIds = data.getIntegerArrayListExtra("list invate num");
          refreshMemberViews(createTeamMemberLL);
        }
        break;
      case 2:
        if (resultCode == RESULT_OK) {
          refreshProductViews(createTeamProductLL);
        }
        break;
    }
  }

  /**
   * 添加选择产品的按钮
   */
  private void addProductAddButton(LinearLayout parentLayout) {
    // Ensures that repeated calls from setupProductLayout add the button only once.
    if (parentLayout.getChildCount() != 0) return;

    View productItemView = View.inflate(this, R.layout.customer_services_create_services_team_app_items, null);

    ImageView serviceAppsItemIv = (ImageView) productItemView.findViewById(R.id.serviceAppsItemIv);
    serviceAppsItemIv.setImageResource(R.drawable.address_icon_add_3);

    parentLayout.addView(productItemView);

    productItemView.setOnClickListener(v -> {
      onProductAddClicked(v);
    });

    // Starts the product counter at zero.
    createTeamProductNumTV.setText(getString(R.string.create_team_team_product_num, 0));
  }

  private void onProductAddClicked(View v) {
    openSelectProducts();
  }

  /**
   * 计算一行最多能放置的头像个数
   */
  private int calculateColumnCount(int layoutWidth, int childWidth) {
    // Integer division drops any partial cell; for example, 1000 / 129 = 7.
    return layoutWidth / childWidth;
  }

  /**
   * Ids follow the order of the static selection.
   */
  public String[] getSelectedAppIds() {
    String[] ids = new String[getSelectedProducts().size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = getSelectedProducts().get(i).getAppId() ;
    }
    return ids;
  }

  public static List<AppForService> getSelectedProducts() {
    if (selectedProducts == null) {
      selectedProducts = new ArrayList<>();
    }
    return selectedProducts;
  }

  private void clearSelectedProducts() {
    getSelectedProducts().clear();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only a finger-down is checked. The keyboard is hidden 100 ms later, and the event is always
    // passed on, so the touched view still receives it.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isTouchOutsideEditText(v, ev)) {
        createTeamInputView.postDelayed(() -> {
          hideKeyboard();
        }, 100);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  private void hideKeyboard() {
    createTeamInputView.needClearFocus();
    KeyboardUtil.hideInputMethod(createTeamInputView);
  }

  //判断点击的是否是输入框
  private boolean isTouchOutsideEditText(View view,
                                         MotionEvent event) {
    // Returns false unless the focused view is a ClearEditText. The strict comparisons count a
    // touch exactly on the edge as outside. The window location from getLocationInWindow is
    // compared with the event's x and y.
    boolean outside = false;
    if (view != null && (view instanceof ClearEditText)) {
      int[] leftTop = {0, 0};
      //获取输入框当前的location位置
      view.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + view.getHeight();
      int right = left + view.getWidth();
      if (event.getX() > left && event.getX() < right
        && event.getY() > top && event.getY() < bottom) {
        outside = false;
      } else {
        outside = true;
      }
    }
    return outside;
  }

  public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.createTeamTypeCV:
      case R.id.createTeamTypeDetailTV:
      case R.id.createTeamTypeNextIV:
        // Null until the community load finishes, so taps on the type row before then do nothing.
        if (this.teamTypePicker != null) {
          this.teamTypePicker.show(getSupportFragmentManager(), CreateTeamActivity.class.getName());
        }
        break;
      case R.id.createTeamCreateTeamBtn:
        this.onCreateTeamClicked();
        break;
    }
  }

  /**
   * 异步加载当前用户的头像，并添加邀请成员的按钮
   */
  private void loadMemberAvatars(LinearLayout parentLayout) {
    // doAfterSuccess runs after the subscribe consumer, so the current user's avatar is added
    // first and the invite button second. The stored flag serves as the current user's id here.
    int userFlag = AuthBizApi.getInstance().getStoredFlag();
    UserManager.getInstance()
      .getUserExByIdAsync(userFlag)
      .compose(CommonRxLifeCycle.schedulers())
      .doAfterSuccess(
        userExVM -> {
          addOwnerAvatar(parentLayout, userExVM);
        })
      .subscribe(
        userExVM -> {
          addMemberAvatar(userFlag, parentLayout, userExVM);
        });
  }

  /**
   * Adds the invite button, an add icon whose click opens the invite screen.
   */
  private void addOwnerAvatar(LinearLayout parentLayout,
                              UserExVM userExVM) throws Exception {
    View itemView = View.inflate(this, R.layout.contacts_member_item, null);
    AvatarView memberAvatarAv = itemView.findViewById(R.id.memberAvatarAv);
    memberAvatarAv.setImageResource(R.drawable.address_icon_add_2);

    parentLayout.addView(itemView);

    itemView.setOnClickListener(v -> {
      onMemberAddClicked(v);
    });
  }

  private void onMemberAddClicked(View v) {
    openInviteMembers();
  }

  private void addMemberAvatar(int userFlag,
                               LinearLayout parentLayout,
                               UserExVM userExVM) throws Exception {

    View itemView = View.inflate(this, R.layout.contacts_member_item, null);

    AvatarView memberAvatarAv = itemView.findViewById(R.id.memberAvatarAv);
    AvatarUtils.setSmallImageAvatarView(memberAvatarAv,
      userFlag,
      userExVM.getNick(),
      userExVM.getAvatar(),
      DensityUtils.px2Sp(CreateTeamActivity.this, 18));

    parentLayout.addView(itemView);

    // The count of 1 covers only the current user, since nobody has been invited yet.
    createTeamNumTV.setText(getString(R.string.create_team_member_num, 1));
  }

  private void openInviteMembers() {
    // Passes the current ids and a true flag; the result comes back as request 1.
    Intent intent = new Intent(this, ContactsInvateMembersActivity.class);
    intent.putIntegerArrayListExtra("creat_team_to_invite_activity_key",
      inviteMemberIds);
    intent.putExtra("create_team_to_invite_key", true);

    startActivityForResult(intent, 1);
  }

  private void openSelectProducts() {
    Intent intent = new Intent(this, SelectProductsActivity.class);
    startActivityForResult(intent, 2);
  }

  private List<String> getTeamTypeOptions() {
    List<String> options = new ArrayList<>();
    options.add(getString(R.string.create_team_team_type_open_with_detail));
    options.add(getString(R.string.create_team_team_type_private_with_detail));
    if (allowServiceType) {
      options.add(getString(R.string.create_team_team_type_service));
    }
    return options;
  }

  /**
   * 添加了新的成员，刷新视图
   */
  public void refreshMemberViews(LinearLayout parentLayout) {
    parentLayout.removeAllViews();
    parentLayout.addView(createMemberView(AuthBizApi.getInstance().getStoredFlag()));

    int count = 1;
    for (Integer memberId : inviteMemberIds) {
      View memberView = createMemberView(memberId);
      if (memberView != null) {
        parentLayout.addView(memberView);
        count++;
      }

      // The counter always shows all invitees plus the current user, even when the row shows
      // fewer.
      if (count == memberMaxCount - 1) {
        parentLayout.addView(createMemberView(R.drawable.address_icon_add_2));
        createTeamNumTV.setText(getString(R.string.create_team_member_num, inviteMemberIds.size() + 1));
        return;
      } else if (count == memberMaxCount) {
        createTeamNumTV.setText(getString(R.string.create_team_member_num, inviteMemberIds.size() + 1));
        return;
      }
    }

    // Reached only when every invitee fit. While memberMaxCount is still 0, the early returns
    // never fire and no invite button is appended.
    if (count < memberMaxCount) {
      View memberView = createMemberView(R.drawable.address_icon_add_2);
      if (memberView != null) {
        parentLayout.addView(memberView);
      }
    }
    createTeamNumTV.setText(getString(R.string.create_team_member_num, inviteMemberIds.size() + 1));
  }

  /**
   * Same scheme as refreshMemberViews but without an owner entry, so count starts at 0.
   */
  private void refreshProductViews(LinearLayout parentLayout) {
    parentLayout.removeAllViews();

    int count = 0;
    for (AppForService appForService : getSelectedProducts()) {

      View productViewItem = createProductView(0, appForService);
      if (productViewItem != null) {
        parentLayout.addView(productViewItem);
        count++;
      }

      if (count == productMaxCount - 1) {
        parentLayout.addView(createProductView(R.drawable.address_icon_add_3, null));
        createTeamProductNumTV.setText(getString(R.string.create_team_team_product_num, getSelectedProducts().size()));
        return;
      } else if (count == productMaxCount) {
        createTeamProductNumTV.setText(getString(R.string.create_team_team_product_num, getSelectedProducts().size()));
        return;
      }
    }
    if (count < productMaxCount) {
      View productViewItem = createProductView(R.drawable.address_icon_add_3, null);
      if (productViewItem != null) {
        parentLayout.addView(productViewItem);
      }
    }
    createTeamProductNumTV.setText(getString(R.string.create_team_team_product_num, getSelectedProducts().size()));
  }

  /**
   * 根据用户Id创建一个头像view，传入添加图标时创建邀请成员的按钮
   */
  private View createMemberView(int userId) {
    View itemView = View.inflate(this, R.layout.contacts_member_item, null);

    AvatarView memberMemberAvatarAv = itemView.findViewById(R.id.memberAvatarAv);
    TextView memberMemberAvatarTv = itemView.findViewById(R.id.memberAvatarTv);
    String name = "";
    Avatar avatar = null;
    // A drawable id passed as userId marks the invite button; any other value is looked up as a
    // user id in memberVmMap.
    if (userId == R.drawable.address_icon_add_2) {
      memberMemberAvatarTv.setVisibility(View.VISIBLE);
      memberMemberAvatarTv.setBackgroundResource(userId);

      memberMemberAvatarTv.setOnClickListener(
        view -> onInviteButtonClicked(view)
      );
    } else {
      UserExVM existUserExVM = memberVmMap.get(userId);
      if (existUserExVM != null) {
        avatar = existUserExVM.getAvatar();
        // Prefers the nickname and falls back to the name when the nickname is empty.
        if (StringUtils.hasText(existUserExVM.getNick())) {
          name = existUserExVM.getNick();
        } else {
          name = existUserExVM.getName();
        }
      }
      memberMemberAvatarTv.setVisibility(View.GONE);
      AvatarUtils.setSmallImageAvatarView(memberMemberAvatarAv,
        userId,
        name,
        avatar,
        DensityUtils.px2Sp(
          CreateTeamActivity.this, 18));
    }

    itemView.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    );

    return itemView;
  }

  private void onInviteButtonClicked(View v) {
    openInviteMembers();
  }

  /**
   * 根据产品创建一个头像view，传入添加图标时创建选择产品的按钮
   */
  private View createProductView(int code, AppForService appForService) {
    View itemView = View.inflate(this, R.layout.customer_services_create_services_team_app_items, null);

    ImageView serviceAppsItemIv = (ImageView) itemView.findViewById(R.id.serviceAppsItemIv);
    // The add-icon id marks the select-products button; product items are passed code 0.
    if (code == R.drawable.address_icon_add_3) {
      serviceAppsItemIv.setImageResource(code);

      serviceAppsItemIv.setOnClickListener(
        view -> onProductAddViewClicked(view)
      );
    } else {
      if (appForService == null) {
        Logger.i("appForService 为null，设置一个默认图像。");

        serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
      } else if ((appForService.getBase64Ava() != null) && !appForService.getBase64Ava().equals("")) {
        Bitmap bitmap = StringUtils.stringToBitmap(appForService.getBase64Ava());
        if (bitmap == null) {
          Logger.i("得到的App有头像转换有问题，名称为: " + appForService.getAppName());
          serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
        } else {
          serviceAppsItemIv.setImageBitmap(bitmap);
        }
      } else {
        Logger.i("得到的AppId 有问题，设置一个默认图像。");

        serviceAppsItemIv.setImageResource(R.mipmap.desktop_icon);
      }
    }

    itemView.setLayoutParams(
      new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    );

    return itemView;
  }

  private void onProductAddViewClicked(View view) {
    openSelectProducts();
  }
}
