/*
 * Lists the followers of the community whose id arrives in the "team_members_byte" extra. A chain
 * of asynchronous calls fetches the departments, then the community map (to find the community and
 * its follower ids), then all users. buildFollowerList records each user's department, collects
 * the followers and installs the adapter. The empty view is shown when the department fetch fails,
 * the community is absent from the map, or it has no followers.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFollowersActivity extends BaseToolbarActivity {

	RecyclerView contactsFollowersRv;

	private CommunityVM community;
	/**
	 * Maps each user id to the department community found for that user. It is filled for every
	 * user, not only followers, and read by BindingClass.bindItem.
	 */
	private HashMap<Integer, CommunityVM> userDepartments;
	private String commId;
	private List<Integer> followerIds;
	/**
	 * Filled by buildFollowerList in user-list order and handed to the adapter by setupAdapter.
	 */
	private List<UserExVM> followers = new ArrayList<>();
	FrameLayout emptyViewWrapFl;

	RelativeLayout contactsFollowersBackLayout;


	@Override
	public void activityCreate(Bundle savedInstanceState) {

		super.activityCreate(savedInstanceState);

		addContentViewBelowToolbar(R.layout.contacts_followers_activity);
		setToolbarLeftTextView(getString(R.string.contacts_followers_title));

		// Must run before loadData, because showEmptyView and setupAdapter use the injected
		// fields.
		ButterKnife.inject(this);

		userDepartments = new HashMap<>();
		commId = getIntent().getStringExtra("team_members_byte");
		loadData();
	}

	private void loadData() {
		fetchCommunityList();
	}

	private void fetchCommunityList() {

		// doOnSuccess sits before observeOn, so loadMembersForList runs on whatever thread
		// delivers the departments. The success subscriber is empty, and an error only shows the
		// empty view.
		CommunityManager2.getInstance().getDepartments()
		.doOnSuccess(this::loadMembersForList)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(communities -> {
		}, throwable -> showEmptyView());
	}

	/**
	 * The raw department list is carried through to buildFollowerList, where each user's
	 * department id is resolved against it.
	 */
	private void loadMembersForList(List communities) throws Exception {

		CommunityManager2.getInstance().getCommunityMap()
		.compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe((Consumer<Map>) map -> {
			resolveFollowers(communities, map);
		});
	}

	private void resolveFollowers(List communities, Map communityMap) throws Exception {

		// commId is the map key. With no entry for it, the empty view is shown instead of a list.
		community = (CommunityVM) communityMap.get(commId);
		if (community != null) {
			followerIds = community.getFollowers();
			// An empty follower list ends here without loading any users.
			if (followerIds.size() == 0) {
				showEmptyView();
				return;
			}
			UserManager.getInstance().getAllUserExVMs()
			.compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
			.compose(CommonRxLifeCycle.schedulers()).subscribe((Consumer<List>) users -> {
				buildFollowerList(communities, users);
			});

		} else {

			showEmptyView();
		}
	}

	private void buildFollowerList(List communities, List users) throws Exception {

		// Every user's department is recorded whether or not they follow. A user is added once for
		// each matching entry in followerIds, so the list keeps the order of the user list, not of
		// followerIds.
		for (UserExVM user : (List<UserExVM>) users) {

			userDepartments
					.put(user.getId(), CommunityViewUtils.findCommunityById(communities, user.getDepartment()));

			for (Integer id : followerIds) {

				if (user.getId() == id) {
					followers.add(user);
				}
			}
		}

		// Runs after each user-list emission and builds a fresh adapter over the whole followers
		// list.
		setupAdapter();
	}

	private void setupAdapter() {

		BindingClass binging = new BindingClass();

		BindingRecyclerViewAdapter<UserExVM> adapter = new BindingRecyclerViewAdapter<UserExVM>(binging);
		contactsFollowersRv.setLayoutManager(new LinearLayoutManager(this));
		contactsFollowersRv.setAdapter(adapter);

		adapter.setDatas(followers);
		adapter.setOnItemClickHandler((OnItemClickHandler<UserExVM>) member -> openMemberProfile(member));
	}

	private void openMemberProfile(UserExVM member) {

		Intent intent = new Intent(this, ContactsMemeberProfilesBindActivity.class);
		// The profile screen receives the member id, the community id under "community id", and
		// false for "can_set_admin_key".
		intent.putExtra("members", member.getId());
		intent.putExtra("community id", commId);
		intent.putExtra("can_set_admin_key", false);

		startActivity(intent);
	}

	private void showEmptyView() {

		// Returns quietly when the frame has not been injected or has been reset.
		if (emptyViewWrapFl == null)
			return;

		// Clearing the frame first means repeated calls, from the error, missing-community and
		// no-follower paths, leave a single empty view.
		emptyViewWrapFl.removeAllViews();
		emptyViewWrapFl.setVisibility(View.VISIBLE);

		EmptyView emptyViewInstance = new EmptyView(this, 16,
				R.color.default_grey_text_color, R.color.wram_text_color);
		View view = emptyViewInstance.createView();

		// 添加需要文字和图片资源
		emptyViewInstance.showTextAndIcon(R.string.contacts_no_data_of_followers, R.drawable.common_defaultpage_5);

		emptyViewWrapFl.addView(view);
	}

	/**
	 * Uses one layout for every row and binds two variables per row.
	 */
	class BindingClass implements ItemDataBinder {

		@Override
		public int getLayoutRes(Object member) {
			return resolveLayout((UserExVM) member);
		}

		@Override
		public void setBindingVariable(ViewDataBinding binding, Object member, int pos) {
			bindItem(binding, (UserExVM) member, pos);
		}

		public void bindItem(ViewDataBinding binding, UserExVM member, int pos) {

			// binding variable ids of the item layout: member and its department
			binding.setVariable(8, member);
			// A null member binds a null department instead of failing. A user whose department
			// lookup found nothing also binds whatever userDepartments holds for that id.
			binding.setVariable(53, member == null ? null : userDepartments.get(member.getId()));
		}

		public int resolveLayout(UserExVM member) {

			return R.layout.contacts_depart_followers_item;
		}
	}
}
