/*
 * Shows the user's teams in a recycler list with a sticky category icon. It loads the full list
 * once and then applies add, move, change and remove events from CommunityManager2 row by row.
 * Outside share mode a placeholder "create team" row sits at position 0, so every event index is
 * shifted by one; in share mode there is no placeholder and no shift. Welcome, no-team and error
 * pages are swapped into emptyLayoutView. Tapping a row either opens the team profile or, in share
 * mode, forwards the share intent to the team's group chat.
 */
package io.jalnetix.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.BindRecyclerView;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.CommunityCategory;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.activity.CreateTeamActivity;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.databinding.AbstractCreateTeamIconsBinding;
import io.jalnetix.databinding.CommunityItemBaseBinding;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.share.ShareHandler;
import com.draranex.android.widget.EmptyView;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ContactsTeamFragment extends BaseFragment{

  private Context context;

  /**
   * Filled from AuthBizApi in onCreateView; teamTypeOf uses it to split rows into my teams and
   * other teams.
   */
  private int currentUserId = 0;

  private String createTeamText;

  /**
   * contactsTeamFragmentARv 团队列表
   */
  BindRecyclerView<CommunityVM> contactsTeamFragmentARv;

  /**
   * defaltEmptyViewWrapFl 无数据默认布局
   */
  FrameLayout emptyLayoutView;

  /**
   * contactsTeamsFragmentTopIV 列表置顶分类图标
   */
  ImageView contactsTeamsFragmentTopIV;

  SwipeRefreshLayout teamRefreshLayout;

  LinearLayout emptyCreateTeamLL;

  private boolean shareMode;

  private Intent shareIntent;

  /**
   * Becomes true once a non-empty list is shown. While it is false, the first new-team event
   * builds a fresh list instead of inserting at an index.
   */
  private boolean teamsLoaded;

  private Consumer<View> clickListener;

  private Consumer<View> longClickListener;

  /**
   * Placeholder row. Its name and commId both hold the localized create-team text and its member
   * count is -1, which is how containsTeam and isCreateTeamItem recognise it.
   */
  private CommunityVM createTeamVm = new CommunityVM();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View createView = inflater.inflate(R.layout.contacts_team_fragment, container, false);
    // Must run first, because every later setup step reads the injected view fields.
    inject(createView);
    context = getContext();
    currentUserId = AuthBizApi.getInstance().getStoredFlag();
    // Has to be read before initCreateTeamVm, which copies this text into the placeholder row.
    createTeamText = getString(R.string.create_team);
    clickListener = view -> onTeamItemClick(view);
    longClickListener = view -> ignoreView(view);
    initCreateTeamVm();
    // Stays hidden until showNoTeamEmpty reveals it outside share mode.
    emptyCreateTeamLL.setVisibility(View.GONE);
    setupRefreshLayout();
    setupRecyclerView();
    // Runs last because showWelcomeEmpty drives the refresh layout configured just above.
    initLoad();
    return createView;
  }

  private void onTeamItemClick(final View view) throws Exception {
    // The tag is the CommunityVM that bindItem stored on the row root.
    CommunityVM tag = (CommunityVM) view.getTag();
    if (shareMode) {
      // In share mode, content can only go to teams the user belongs to. Other taps show a toast
      // and stop.
      if (!CommunityViewUtils.isMyTeam(tag)) {
        CustomToast.makeText(context, context.getString(R.string.share_error_not_member_of_team), Toast.LENGTH_SHORT).show();
        return;
      }
      ShareHandler.handleShareIntent(getFragmentManager(), shareIntent, new Peer(PeerType.GROUP, tag.getGroupId()),
          tag.getCommId(), tag.getAccessHash(),
          DialogBotType.GROUP, tag.getName());
    } else {
      Intent intent = new Intent(getContext(), ContactsCommunityProfilesBindActivity.class);
      intent.putExtra("intent_community_id", tag.getCommId());
      startActivity(intent);
    }
  }

  private void initLoad() {
    showWelcomeEmpty();
    subscribeTeamChanges();
  }

  private void loadTeamList() {
    // The subscription ends when the host activity is destroyed, and results are delivered through
    // the shared scheduler transformer.
    CommunityManager2.getInstance().getTeams()
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
        .compose(CommonRxLifeCycle.schedulers()).subscribe(
        list -> showTeams(list),
        error -> onLoadTeamsError(error)
    );
  }

  private void onLoadTeamsError(final Throwable throwable) throws Exception {
    Logger2.error("getTeams", "获取团队时出现错误:" + throwable.toString());
    showErrorEmpty();
  }

  private void subscribeTeamChanges() {
    // The full load is asynchronous, so change events may arrive before the list does.
    // onTeamChanged uses teamsLoaded to cope with that.
    loadTeamList();
    CommunityManager2.getInstance().getCommunityChanges()
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(
            wrapChangeDate -> onTeamChanged(wrapChangeDate)
        );
    // This stream reports removals by old index and is handled by onTeamRemoved.
    CommunityManager2.getInstance().getCommunityIdChanges()
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(
            wrapChangeDate -> onTeamRemoved(wrapChangeDate)
        );
  }

  private void onTeamChanged(final WrapChangeDate wrapChangeDate) throws Exception {
    CommunityVM data = (CommunityVM) wrapChangeDate.getData();
    if (!CommunityViewUtils.isTeam(data) && !CommunityViewUtils.isCustomerServiceTeam(data)) {
      // 只处理团队和客服团队
      return;
    }
    int oldIndex = wrapChangeDate.getOldIndex();
    int currentIndex = wrapChangeDate.getCurrentIndex();
    // If nothing is shown yet and the event is a new team (oldIndex -1), a one-team list is shown;
    // showTeams adds the placeholder. Any other event while unloaded just sets the flag and falls
    // through to the positional update.
    if (!teamsLoaded) {
      teamsLoaded = true;
      List<CommunityVM> teams;
      if (oldIndex == -1) {
        teams = new ArrayList<>();
        teams.add(data);
        showTeams(teams);
        return;
      }
    }
    // This is the number of placeholder rows ahead of the first team: 1 outside share mode, 0 in
    // share mode.
    int offset = shareMode ? 0 : 1;
    if (oldIndex == -1) {
      //新团队
      //非分享模式下位置要加1
      int currentPosition = currentIndex + offset;
      contactsTeamFragmentARv.addData(data, currentPosition);
      // The row after the insert is rebound because bindItem decides its icon and divider by
      // comparing it with the previous row. Example outside share mode: currentIndex 2 inserts at
      // 3 and refreshes 4.
      contactsTeamFragmentARv.notifyItemChanged(currentPosition + 1);
    } else {
      int newPosition = currentIndex + offset;
      int oldPosition = oldIndex + offset;
      // This holds exactly when oldIndex equals currentIndex, so the team changed in place without
      // moving.
      if (oldIndex == (newPosition - offset)) {
        contactsTeamFragmentARv.modifyData(newPosition, data);
      } else {
        // Example outside share mode: oldIndex 3 and currentIndex 1 move the row from 4 to 2. The
        // rows at 3 and 4 are then rebound because their predecessors changed.
        contactsTeamFragmentARv.move(data, oldPosition, newPosition);
        contactsTeamFragmentARv.notifyItemChanged(newPosition + 1);
        contactsTeamFragmentARv.notifyItemChanged(oldPosition);
      }
    }
  }

  private void onTeamRemoved(final WrapChangeDate wrapChangeDate) throws Exception {
    // Two rows with index 0 removed means only the create-team row and the last team remain (one
    // row in share mode, which has no create-team row). They are removed and the no-team page is
    // shown.
    if (contactsTeamFragmentARv.getAdapter().getItemCount() == (shareMode ? 1 : 2) && wrapChangeDate.getOldIndex() == 0) {
      contactsTeamFragmentARv.removeDatas(0, shareMode ? 1 : 2);
      teamsLoaded = false;
      showNoTeamEmpty();
    } else {
      // Example outside share mode: oldIndex 0 removes row 1. Row 1 is then rebound because index
      // 1 hides its divider in bindItem.
      int oldPosition = wrapChangeDate.getOldIndex() + (shareMode ? 0 : 1);
      contactsTeamFragmentARv.removeData(oldPosition);
      contactsTeamFragmentARv.notifyItemChanged(1);
    }
  }

  /**
   * 展示团队数据
   * @param data 团队列表
   */
  private void showTeams(final List<CommunityVM> data) {
    // A null or empty result leads to the no-team page instead of an empty list.
    if (data == null || data.size() <= 0) {
      teamsLoaded = false;
      showNoTeamEmpty();
    } else {
      teamsLoaded = true;
      hideEmptyView();
      //ignore "create team" in shareMode
      if (!containsTeam(data, createTeamVm) && !shareMode) {
        //loaded teams without create team and not in shareMode then add create team
        data.add(0, createTeamVm);
      }
      contactsTeamFragmentARv.setDatas(data);
    }
  }

  private boolean containsTeam(List<CommunityVM> teams, CommunityVM createTeamVm) {
    int teamCount = teams.size();
    if (teamCount > 0) {
      for (int i = 0; i < teamCount; i++) {
        // Matches by commId; the placeholder's commId is the create-team text.
        if (teams.get(i).getCommId().equals(createTeamVm.getCommId())) {
          return true;
        }
      }
    }
    return false;
  }

  private void initCreateTeamVm() {
    createTeamVm.setName(createTeamText);
    createTeamVm.setCommId(createTeamText);
    createTeamVm.setMemberCount(-1);
  }

  private boolean isCreateTeamItem(CommunityVM commVm) {
    // A null item counts as the create-team row. Otherwise both name and commId must equal the
    // localized text.
    return commVm == null
        || (createTeamText.equals(commVm.getName())
          && createTeamText.equals(commVm.getCommId())
          && createTeamVm.getMemberCount() == -1);
  }

  /**
   * 设置RecyclerViews
   */
  private void setupRecyclerView() {
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
    contactsTeamFragmentARv.setLayoutManager(layoutManager);
    // Fixed size lets insert, move and remove skip relayout of the RecyclerView itself.
    contactsTeamFragmentARv.setHasFixedSize(true);
    // 添加 CommunityItemBinder
    final CommunityItemBinder binder = new CommunityItemBinder();
    contactsTeamFragmentARv.setItemDataBinder(binder);

    // On each scroll the sticky header is refreshed. The in-row category icon of the first visible
    // child is hidden so it does not show twice under the sticky one.
    contactsTeamFragmentARv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // findFirstVisibleItemPosition returns a negative value when nothing is laid out, so that
        // case is skipped.
        int itemPosition = layoutManager.findFirstVisibleItemPosition();
        if (itemPosition >= 0) {
          updateTopHeader(itemPosition, binder);
        }
        if (dy > 0) {
          // scroll down
          ViewGroup child = (ViewGroup) recyclerView.getChildAt(0);
          View type = child.findViewById(R.id.communityTypeOfMe);
          if (type == null) {
            type = child.findViewById(R.id.createTeamIcons);
          }
          if (type != null) {
            type.setVisibility(View.INVISIBLE);
          }
        } else if(dy < 0) {
          // scroll up
          ViewGroup child = (ViewGroup) recyclerView.getChildAt(0);
          View type = child.findViewById(R.id.communityTypeOfMe);
          if (type == null) {
            type = child.findViewById(R.id.createTeamIcons);
          }
          if (type != null) {
            type.setVisibility(View.INVISIBLE);
          }
          if (recyclerView.getChildCount() > 1) {
            type = ((ViewGroup) recyclerView.getChildAt(1)).findViewById(R.id.communityTypeOfMe);
            if (type == null) {
              type = child.findViewById(R.id.createTeamIcons);
            }
            if (type != null) {
              type.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    });
  }

  /**
   * 更新置顶分类图标
   * 根据第一个可见条目及其下一条的分类决定置顶图标及其偏移
   */
  private void updateTopHeader(final int itemPosition, final CommunityItemBinder builder) {
    // A position past the end hides the sticky icon.
    if (itemPosition >= this.contactsTeamFragmentARv.getItemCount()) {
      this.contactsTeamsFragmentTopIV.setVisibility(View.GONE);
      return;
    }
    this.contactsTeamsFragmentTopIV.setVisibility(View.VISIBLE);
    int count = this.contactsTeamFragmentARv.getItemCount();
    // With fewer than two rows the icon is made visible but its image and offset are left
    // unchanged.
    if (count < 2) {
      return;
    }
    CommunityCategory category = builder.teamTypeOf(this.contactsTeamFragmentARv.getItemData(itemPosition));
    CommunityCategory nextCategory = null;
    if (count > itemPosition + 1) {
      nextCategory = builder.teamTypeOf(this.contactsTeamFragmentARv.getItemData(itemPosition + 1));
    }

    // When the next row starts a new category, the sticky icon is pushed up as that row approaches
    // the top.
    if (nextCategory != null && category != nextCategory) {
      //下一条属于新的分类，置顶ImageView需要偏移
      adjustTopHeaderOffset();
    } else {
      //否则置顶ImageView不需要偏移
      this.contactsTeamsFragmentTopIV.setTranslationY(0);
    }
    this.showTopIcon(category);
  }

  private void showTopIcon(CommunityCategory teamsCategory) {
    int iconResId = 0;
    // Only the three listed categories map to an icon; any other value leaves 0, and the icon is
    // hidden.
    switch (teamsCategory) {
      case MY_TEAM:
        iconResId = R.drawable.icon_community_mine;
        break;
      case OTHER_TEAM:
        iconResId = R.drawable.icon_community_other;
        break;
      case CREATE_TEAM:
        iconResId = R.drawable.common_icon_add;
        break;
    }
    if (iconResId != 0) {
      contactsTeamsFragmentTopIV.setVisibility(View.VISIBLE);
      contactsTeamsFragmentTopIV.setImageResource(iconResId);
    } else {
      contactsTeamsFragmentTopIV.setVisibility(View.GONE);
    }
  }

  /**
   * 置顶ImageView随下一分类的第一条偏移
   */
  private void adjustTopHeaderOffset() {
    View view = contactsTeamFragmentARv.getChildAt(1);
    if (view != null) {
      int top = view.getTop();
      // Example: a 48 px icon and a second child with top 30 give a distance of 18, so the icon is
      // shifted up by 18. With top 60 the distance is negative and the offset resets to 0.
      int distance = contactsTeamsFragmentTopIV.getMeasuredHeight() - top;
      if (distance > 0) {
        contactsTeamsFragmentTopIV.setTranslationY(-distance);
      } else {
        contactsTeamsFragmentTopIV.setTranslationY(0);
      }
    }
  }

  private void showWelcomeEmpty() {
    // Returns early if the views have not been bound yet.
    if (emptyLayoutView == null) {
      return;
    }
    // The spinner runs while the first load is pending; showRefreshing also hides the sticky icon.
    showRefreshing();
    emptyLayoutView.removeAllViews();
    emptyLayoutView.setVisibility(View.VISIBLE);
    final EmptyView emptyView = new EmptyView(context,
        16,
        R.color.default_grey_text_color,
        R.color.wram_text_color);

    final View view = emptyView.createView();
    emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix,
        R.drawable.common_defaultpage_1);

    emptyLayoutView.addView(view);
  }

  private void showNoTeamEmpty() {
    if (emptyLayoutView == null) {
      return;
    }
    hideRefreshing();
    emptyLayoutView.removeAllViews();
    emptyLayoutView.setVisibility(View.VISIBLE);
    // The create-team button appears only outside share mode, matching the placeholder row rule.
    if (!shareMode) {
      // only show "create team" while not in shareMode
      emptyCreateTeamLL.setVisibility(View.VISIBLE);
    }
    // 无数据
    final EmptyView emptyView = new EmptyView(context,
        16,
        R.color.default_grey_text_color,
        R.color.wram_text_color);

    final View view = emptyView.createView();
    emptyView.showTextAndIcon(R.string.no_data_of_team,
        R.drawable.common_defaultpage_5);

    emptyLayoutView.addView(view);
  }

  /**
   * 显示加载失败页面
   */
  public void showErrorEmpty() {
    // Reset before the null check so the next change event rebuilds the list from scratch.
    teamsLoaded = false;
    if (emptyLayoutView == null) {
      return;
    }
    hideRefreshing();
    // The refresh layout is hidden entirely here. Retry makes it visible again through
    // showWelcomeEmpty and showRefreshing.
    teamRefreshLayout.setVisibility(View.GONE);
    emptyLayoutView.removeAllViews();
    emptyLayoutView.setVisibility(View.VISIBLE);
    final EmptyView emptyView = new EmptyView(context,
        16,
        R.color.default_grey_text_color,
        R.color.primary_color_app);

    final View view = emptyView.createView();
    emptyView.showWithAction(R.string.no_data_of_good_employees,
        R.drawable.common_defaultpage_2,
        R.string.empty_view_retry, v -> onRetry(v));

    emptyLayoutView.addView(view);
  }

  private void onRetry(View view) {
    // Shows the loading state again and reloads only the list; the change subscriptions from
    // initLoad stay active.
    showWelcomeEmpty();
    loadTeamList();
  }

  /**
   * 隐藏 无数据展示页面
   */
  public void hideEmptyView() {
    if (this.emptyLayoutView == null) {
      return;
    }
    // The teardown below runs only while the empty page is visible, including stopping the
    // spinner.
    if (this.emptyLayoutView.getVisibility() != View.VISIBLE) {
      //如果没有显示，就不需要隐藏了
      return;
    }
    this.emptyLayoutView.setVisibility(View.GONE);
    emptyCreateTeamLL.setVisibility(View.GONE);
    hideRefreshing();

  }

  public void setupRefreshLayout() {
    teamRefreshLayout.setVisibility(View.VISIBLE);
    teamRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary_color_app));
    // Pull-to-refresh is disabled, so the spinner is driven only by this code.
    teamRefreshLayout.setEnabled(false);
  }

  private void showRefreshing() {
    contactsTeamsFragmentTopIV.setVisibility(View.GONE);
    teamRefreshLayout.setVisibility(View.VISIBLE);
    teamRefreshLayout.setRefreshing(true);
  }

  public void hideRefreshing() {
    contactsTeamsFragmentTopIV.setVisibility(View.VISIBLE);
    teamRefreshLayout.setRefreshing(false);
  }

  /**
   * Long clicks are consumed with no action.
   */
  private static void ignoreView(final View view) throws Exception {

  }

  /**
   * 点击事件 创建团队
   */
  public void onClickCreateTeamLL(){
    // Reached from the empty-page button bound by the injector.
    Intent intents = new Intent(context, CreateTeamActivity.class);
    context.startActivity(intents);
  }

  /**
   * If this changes after a list is shown, the offsets no longer match whether the placeholder row
   * is present.
   */
  public void setShareMode(boolean shareMode) {
    this.shareMode = shareMode;
  }

  public void setShareIntent(Intent shareIntent) {
    this.shareIntent = shareIntent;
  }

  /**
   * Chooses the row layout per item and binds rows. The category comparison with the previous row
   * drives icons and dividers.
   */
  private class CommunityItemBinder implements ItemDataBinder<CommunityVM> {

    @Override
    public int getLayoutRes(final CommunityVM data) {
      return layoutFor(data);
    }

    @Override
    public void setBindingVariable(final ViewDataBinding binding, final CommunityVM data, final int position) {
      bindItem(binding, data, position);
    }

    public int layoutFor(final CommunityVM data) {
      // The placeholder gets its own layout, so its binding is an AbstractCreateTeamIconsBinding,
      // not a CommunityItemBaseBinding.
      if (isCreateTeamItem(data)) {
        return R.layout.contacts_team_create_team_item;
      } else {
        return R.layout.contacts_branch_fragment_item;
      }
    }

    public void bindItem(final ViewDataBinding binding, final CommunityVM data, final int index) {
      if (binding instanceof CommunityItemBaseBinding) {
        AvatarView avatarView = (AvatarView) binding.getRoot().findViewById(R.id.contactsOrgAvatarTv);
        AvatarUtils.setSmallImageAvatarView(avatarView, data.getCommId().hashCode(),
            data.getName(),
            data.getAvatar(),
            DensityUtils.px2Sp(ContactsTeamFragment.this.context, 23));
        CommunityItemBaseBinding itemBinding = (CommunityItemBaseBinding) binding;
        ImageView logoImage = itemBinding.logoImage;
        View divider = itemBinding.divider;
        CommunityCategory teamsCategory = teamTypeOf(data);
        // A team row at index 0 always shows its category icon, and an error is logged.
        if (index == 0) {
          //第一条显示分类图标
          logoImage.setVisibility(View.VISIBLE);
          Logger.e(ContactsTeamFragment.class.getName()+"不应该会进这个方法呀！");
        } else {
          // A row in the same category as its predecessor hides its icon and divider. A null
          // category is then passed to setCategoryIcon.
          if (teamTypeOf(contactsTeamFragmentARv.getItemData(index - 1)) == teamsCategory) {
            logoImage.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
            teamsCategory = null;
          } else {
            //分类的第一条显示分类图标
            logoImage.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
          }
          CommunityViewUtils.setCategoryIcon(logoImage, teamsCategory);
          // Index 1 directly follows the placeholder row, so it never gets a divider.
          if (index == 1) {
            //带有分类图标的第一条不需要分割线
            divider.setVisibility(View.INVISIBLE);
          }
        }
        binding.setVariable(11, data);
        // onTeamItemClick reads this tag to find the tapped team.
        binding.getRoot().setTag(data);
        CommonRxView.clicksThrottle(binding.getRoot()).subscribe(clickListener);
        CommonRxView.longClicksThrottle(binding.getRoot()).subscribe(longClickListener);
        binding.executePendingBindings();
      } else if (binding instanceof AbstractCreateTeamIconsBinding) {
        // The create-team row reacts to taps only when it sits at index 0.
        if (index == 0 && isCreateTeamItem(data)) {
          binding.getRoot().setOnClickListener(v -> onCreateTeamClick(v));
        }
      }
    }

    private void onCreateTeamClick(final View v) {
      Intent intent = new Intent(ContactsTeamFragment.this.context, CreateTeamActivity.class);
      ContactsTeamFragment.this.context.startActivity(intent);
    }

    private CommunityCategory teamTypeOf(final CommunityVM data) {
      if (isCreateTeamItem(data)) {
        return CommunityCategory.CREATE_TEAM;
      }
      // Teams that UserUtils counts as the current user's are MY_TEAM; all others are OTHER_TEAM.
      return UserUtils.isMyCommunity(data, currentUserId) ? CommunityCategory.MY_TEAM : CommunityCategory.OTHER_TEAM;
    }
  }
}
