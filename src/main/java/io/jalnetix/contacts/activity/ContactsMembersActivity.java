/*
 * Lists the members of one community, chosen by the id in the starting intent, and lets an admin
 * either remove selected members or, in move-admin mode, transfer the admin role. Loading is one
 * chain: departments are fetched, then all users are filtered and indexed by id together with each
 * user's department, then the community map is fetched. The matching community picks the toolbar
 * title and builds the adapter. userVmMap, userCommunityMap and community are shared state that
 * setupAdapter reads, so the adapter is only built once that chain has filled them. Later change
 * events for the same community rebuild the adapter, and the selection list drives both the remove
 * button and the remove request.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.contacts.adapter.MemberListAdapter;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import com.draranex.android.widget.EmptyView;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsMembersActivity extends BaseToolbarActivity {

    RecyclerView MembersRv;
    FrameLayout emptyViewWrapFl;
    Button selectRemoveMemberBtn;
    TextView selectRemoveMemberSizeTV;
    RelativeLayout selectRemoveMemberRl;
    RelativeLayout memberBackLayout;

    /**
     * Community id from the intent; it is the key looked up in the community map and is compared
     * with getCommId of change events.
     */
    private String memberBeanId;
    private HashMap<Integer, UserExVM> userVmMap;
    /**
     * User id to the department community that fillMembers resolved from the user's department.
     */
    private HashMap<Integer, CommunityVM> userCommunityMap;
    private DialogPopupView dialog;
    private CommunityVM community;
    private String toolbarTitle;
    /**
     * Set only for TEAM or CUSTOMERSERVICETEAM communities where the current user is admin; it
     * enables the toolbar remove toggle.
     */
    private boolean canRemoveMembers;
    private boolean removeMode;
    private MemberListAdapter membersAdapter;
    /**
     * Created in showCommunity only when members can be removed; it holds the members checked in
     * remove mode.
     */
    private List<UserExVM> selectedMembers;
    /**
     * Keys of the role map as shown by the adapter; it shrinks locally after a successful removal.
     */
    private List<UserExVM> memberList;
    /**
     * When true, clicking a member opens the transfer dialog instead of the profile page or the
     * selection.
     */
    private boolean moveAdmin;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.contacts_members_activity);
        // Must follow addContentViewBelowToolbar so the bound ids already exist in the view
        // hierarchy.
        ButterKnife.inject(this);
        userVmMap = new HashMap<>();
        userCommunityMap = new HashMap<>();
        Intent intent = getIntent();
        memberBeanId = intent.getStringExtra("team_members_bean_id");
        moveAdmin = intent.getBooleanExtra("is move admin", false);
        initData();
    }

    private void initData() {
        loadCommunities();
    }

    private void loadCommunities() {
        // Members load from doOnSuccess, so they start only after departments arrive; the outer
        // subscribe only triggers the request and logs a failure.
        CommunityManager2.getInstance().getDepartments()
                .doOnSuccess(departments -> loadMembers(departments))
                .subscribe(departments -> { }, error -> Logger.e("load departments failed " + error.getMessage()));
        // Change events are tied to the activity's lifetime. They are kept only for this community
        // and only once an adapter exists, which means showCommunity has already set community.
        CommunityManager2.getInstance().getCommunityChanges()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .filter(wrap -> isSameCommunity(wrap))
                .filter(wrap -> hasAdapter(wrap))
                .subscribe(wrap -> onDataChanged(wrap))
        ;
    }

    /**
     * doOnSuccess fills both maps before flatMap, so the maps are ready when showCommunity runs.
     * The raw Function casts let flatMap take the untyped list.
     */
    private void loadMembers(List departments) throws Exception {
        UserManager
                .getInstance()
                .getAllUserExVMs()
                .map(users -> UserUtils.filterMember(users))
                .doOnSuccess(users -> fillMembers(departments, users))
                .flatMap((Function) ((Function<List, MaybeSource>) vms -> fetchCommunityList(vms)))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<Map>) map -> showCommunity(map));
    }

    /**
     * Example: a user with id 7 and department "d1" gives userVmMap[7] = that user and
     * userCommunityMap[7] = the community found for "d1". A repeated id overwrites the earlier
     * entry.
     */
    private void fillMembers(List departments, List users) throws Exception {
        for (UserExVM vm : (List<UserExVM>) users) {
            userVmMap.put(vm.getId(), vm);
            userCommunityMap.put(vm.getId(), CommunityViewUtils.findCommunityById(departments, vm.getDepartment()));
        }
    }

    /**
     * The user list is ignored; only the full community map is requested.
     */
    private static MaybeSource fetchCommunityList(List userExVMs) throws Exception {
        return CommunityManager2.getInstance().getCommunityMap();
    }

    private void showCommunity(Map<String, CommunityVM> map) throws Exception {
        community = map.get(memberBeanId);
        // An unknown id sets no title and builds no adapter, so later change events are also
        // filtered out.
        if (community == null) return;
        // The move-admin title takes precedence over the community type, and canRemoveMembers
        // stays false, so no remove toggle is offered.
        if (moveAdmin) {
            toolbarTitle = getString(R.string.contacts_team_profiles_move_admin_member_title);
        } else {
            // ORGANIZATION and DEPARTMENT only set a title. The two team types share a title and
            // allow removal for an admin. Any other type leaves toolbarTitle as it was.
            switch (community.getCommunityType()) {
                case ORGANIZATION:
                    toolbarTitle = getString(R.string.contacts_org_members_title);
                    break;
                case DEPARTMENT:
                    toolbarTitle = getString(R.string.contacts_depart_members_title);
                    break;
                case CUSTOMERSERVICETEAM:
                case TEAM:
                    toolbarTitle = getString(R.string.contacts_team_members_title);
                    if (CommunityViewUtils.isAdminOfCommunity(community)) canRemoveMembers = true;
                    break;
                default:
                    break;
            }
        }
        setToolbarLeftTextView(toolbarTitle);
        if (canRemoveMembers) {
            setToolbarFunctionText(getString(R.string.contacts_member_choose_remove));
            // Keeps an existing selection if showCommunity runs again.
            if (selectedMembers == null) selectedMembers = new ArrayList<>();
            setToolbarFunctionClicklistener(v -> {
                toggleRemoveMode(v);
            });
        }
        setupAdapter();
    }

    private void toggleRemoveMode(View v) {
        if (!removeMode) {
            setToolbarFunctionText(getString(R.string.contacts_member_cancel_remove));
            selectRemoveMemberRl.setVisibility(View.VISIBLE);
            removeMode = true;
        } else {
            setToolbarFunctionText(getString(R.string.contacts_member_choose_remove));
            selectRemoveMemberRl.setVisibility(View.GONE);
            removeMode = false;
        }
        // The adapter's edit mode always follows removeMode after each toggle.
        membersAdapter.setEditMode(removeMode);
    }

    private boolean isSameCommunity(WrapChangeDate wrap) throws Exception {
        // Assumes every change event carries a CommunityVM.
        return ((CommunityVM) wrap.getData()).getCommId().equals(memberBeanId);
    }

    private boolean hasAdapter(WrapChangeDate wrap) throws Exception {
        return membersAdapter != null;
    }

    private void onDataChanged(WrapChangeDate wrap) throws Exception {
        setupAdapter();
    }

    /**
     * Builds a new adapter on each call and replaces the previous one. Item order comes from the
     * role map's keySet, and a HashMap does not define that order.
     */
    private void setupAdapter() {
        ItemDataBinder itemDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object o) {
                return resolveLayout((UserExVM) o);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
                bindItem(binding, (UserExVM) item, position);
            }

            public void bindItem(ViewDataBinding binding, UserExVM item, int position) {
                // Passes the user and that user's department community into two binding variables;
                // the second is null when the item is null.
                binding.setVariable(31, item);
                binding.setVariable(42, item == null ? null : userCommunityMap.get(item.getId()));
            }

            public int resolveLayout(UserExVM item) {
                // Every row uses the same layout.
                return R.layout.member_member_list_item_layout;
            }
        };

        membersAdapter = new MemberListAdapter(itemDataBinder);
        MembersRv.setLayoutManager(new LinearLayoutManager(ContactsMembersActivity.this));
        HashMap userExMap = CommunityViewUtils.getRoleMap(userVmMap, community);
        // membersAdapter is already assigned at this point, so later change events still pass
        // hasAdapter and call setupAdapter again.
        if (userExMap.size() == 0) {
            showEmptyView();
            return;
        }
        memberList = new ArrayList<>(userExMap.keySet());
        membersAdapter.setDatas(memberList);
        membersAdapter.setMemberRoles(userExMap);
        membersAdapter.resolveRole(community);
        membersAdapter.setContext(this);
        MembersRv.setAdapter(membersAdapter);
        // The listener receives the clicked member and its checked state.
        membersAdapter.setCheckListener((userExVM, check) -> onMemberClick(userExVM, check));
        // Throttled clicks on the remove button start the remove request.
        CommonRxView.clicksThrottle(selectRemoveMemberBtn).subscribe(view -> removeSelectedMembers(view));
    }

    /**
     * Chooses one of three outcomes: the transfer dialog, the profile page, or a selection change.
     * Example: checking A and then B makes the size 2, and unchecking A brings it back to 1.
     */
    private void onMemberClick(UserExVM userExVM, boolean check) {
        if (moveAdmin) {
            showMoveAdminDialog(userExVM);
        } else {
            if (!removeMode) {
                Intent it = new Intent(this, ContactsMemeberProfilesBindActivity.class);
                it.putExtra("members", userExVM.getId());
                it.putExtra("community id", community.getCommId());
                it.putExtra("can_set_admin_key", true);
                startActivity(it);
            } else {
                if (check) {
                    selectedMembers.add(userExVM);
                } else {
                    selectedMembers.remove(userExVM);
                }
                updateRemoveButton();
            }
        }
    }

    private void removeSelectedMembers(View view) throws Exception {
        // An empty selection sends no request.
        if (selectedMembers.size() == 0) return;
        CommunityManager2.getInstance()
                .removeMembers(community, selectedMembers)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe( b -> onRemoveSuccess(b),
                        error -> onRemoveError(error))
        ;
    }

    private void onRemoveSuccess(Boolean b) throws Exception {
        // The list is updated locally without a reload. The selection is cleared last because
        // removeSelectedFromList iterates over it.
        removeSelectedFromList();
        membersAdapter.setDatas(memberList);
        membersAdapter.setEditMode(false);
        setToolbarFunctionText(getString(R.string.contacts_member_choose_remove));
        selectRemoveMemberRl.setVisibility(View.GONE);
        removeMode = false;
        selectedMembers.clear();
    }

    private void onRemoveError(Throwable e) throws Exception {
        // Maps the error to a string resource, and that text is formatted into the failure
        // message.
        int textResId = ExceptionUtils.handException(e);
        CustomToast.makeText(ContactsMembersActivity.this, getString(R.string.mine_personal_remove_member_failure, MainApplication.getInstance().getResources().getString(textResId)), Toast.LENGTH_SHORT).show();
    }

    private void showMoveAdminDialog(UserExVM userExVM) {
        // One dialog is reused across clicks and rebuilt with the current member's name each time.
        // The confirm listener is replaced on each call, so it always targets the latest member.
        if (dialog == null) {
            dialog = new DialogPopupView();
        }
        dialog.buildDialog(getString(R.string.contacts_team_profiles_move_admin_hint_title),
                getString(R.string.contacts_team_profiles_move_admin_hint_content, UserUtils.getUserLocalName(userExVM)), ContactsMembersActivity.this);
        dialog.show(getSupportFragmentManager(), ContactsMembersActivity.this.getClass().getName());
        dialog.setOnClickSecondBtnListener(() -> moveAdmin(userExVM));
    }

    private void moveAdmin(UserExVM userExVM) {
        // Requests the transfer using the community id and the chosen user id.
        CommunityManager2.getInstance().transferAdmin(community.getCommId(), userExVM.getId())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe( b -> onMoveSuccess(b), error -> onMoveError(error));
    }

    private void onMoveSuccess(Boolean b) throws Exception {
        Logger.e("转移团队移成功");
        // On success, opens RootActivity and closes this screen.
        startActivity(new Intent(ContactsMembersActivity.this, RootActivity.class));
        finish();
    }

    private static void onMoveError(Throwable e) throws Exception {
        // A failed transfer is only logged; the user is not notified.
        Logger.e("转移团队失败" + e.getMessage());
    }

    /**
     * Example: with size 0 the count is hidden (INVISIBLE keeps its space) and the button turns
     * gray. With size 3 the count text is formatted with 3 and the button turns green with white
     * text.
     */
    private void updateRemoveButton() {
        int size = selectedMembers.size();
        if (size == 0) {
            selectRemoveMemberSizeTV.setVisibility(View.INVISIBLE);
            ButtonUtil.setBackground(selectRemoveMemberBtn, R.color.default_under_line_gray_color);
            selectRemoveMemberBtn.setTextColor(getResources().getColor(R.color.default_text_gray_color));
        } else {
            selectRemoveMemberSizeTV.setVisibility(View.VISIBLE);
            selectRemoveMemberSizeTV.setText(getString(R.string.contacts_member_remove_num, size));
            ButtonUtil.setBackground(selectRemoveMemberBtn, R.color.default_green_color);
            selectRemoveMemberBtn.setTextColor(getResources().getColor(R.color.cpb_white));
        }
    }

    private void removeSelectedFromList() {
        for (UserExVM vm : selectedMembers) {
            // List.remove uses equals and removes only the first matching entry.
            memberList.remove(vm);
        }
    }

    private void showEmptyView() {
        // Does nothing if the wrapper view was never bound.
        if (emptyViewWrapFl == null) return;
        // Clears earlier children so repeated calls show a single empty view.
        emptyViewWrapFl.removeAllViews();
        emptyViewWrapFl.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(ContactsMembersActivity.this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.contacts_no_data_of_members, R.drawable.common_defaultpage_5);
        emptyViewWrapFl.addView(view);
    }

}
