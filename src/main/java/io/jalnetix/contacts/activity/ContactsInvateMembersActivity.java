/*
 * Shows a contact list for picking members to invite, or, in choose mode, for picking one member
 * whose id is returned at once. Creation reads the launch extras, then an asynchronous chain runs
 * loadCommunities, onCommunitiesLoaded and loadUsers. onUsersLoaded then builds the shown and
 * disabled lists, sorts them by pinyin first letter, and wires the adapter, side letter bar,
 * scroll listener and search fragment. Ticks from the list and from the search fragment both go
 * into selectedMembers, which updateSelectedCount shows on the confirm bar and finishWithResult
 * turns into an id list for the caller.
 */
package io.jalnetix.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.adapter.InviteMemberAdapter;
import io.jalnetix.contacts.custom.SlideBar;
import io.jalnetix.contacts.fragment.ContactsSearchMemberFragment;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要邀请的成员；在选择@成员模式下，点击成员后直接返回该成员
 * */
public class ContactsInvateMembersActivity extends BaseToolbarActivity {

	RelativeLayout selectSureMemberRl;
	TextView tvSelectedNum;
	Button selectSureMemberBtn;
	ListView contactsFragmentListView;
	TextView inviteCenterLetter;
	SlideBar slideBar;
	TextView inviteMemberTopLetter;
	TextView anteMemberTopLetter;
	RelativeLayout inviteMemberRBL;
	RelativeLayout contentRL;

	public interface SearchShowCallback
	{
		public void show();
	}

	/**
	 * Ids pre-ticked by the caller when creating a team; null if that extra is absent, and reused
	 * as the outgoing result list.
	 */
	private ArrayList<Integer> inviteIds = new ArrayList<Integer>();// 被选中成员的id
	private int topLetterHeight;

	private InviteMemberAdapter adapter;
	private List<UserExVM> members;
	private List<UserExVM> disabledMembers;
	private ArrayList<UserExVM> selectedMembers; // 被选中的成员

	private Intent intent;
	/**
	 * True when the screen picks a single member for @: the confirm bar is hidden and the first
	 * tap returns that member's id.
	 */
	private boolean chooseAiteMode;
	private String inviteMemberId;
	private CommunityVM community;
	private Map<String, CommunityVM> communityMap;
	private HashMap<Integer, UserExVM> userMap;
	private FragmentTransaction fragmentTransaction;
	private RelativeLayout.LayoutParams contentLayoutParams;
	private SearchShowCallback searchShowCallback;
	private boolean searchShown;
	private boolean createTeamToInvite;

	@Override
	public void activityCreate(Bundle savedInstanceState)
	{
		super.activityCreate(savedInstanceState);
		addContentViewBelowToolbar(R.layout.contacts_team_invate_members_activity);
		//先隐藏，加载完字母list后判断是否显示第一个list
		inviteMemberTopLetter.setVisibility(View.GONE);
		userMap = new HashMap<>();
		intent = getIntent();
		chooseAiteMode = intent.getBooleanExtra("choose_aite_members_key", false);
		inviteMemberId = intent.getStringExtra("invite_member");
		createTeamToInvite = intent.getBooleanExtra("create_team_to_invite_key", false);
		// When this extra is missing the field stays null until initSelection or finishWithResult
		// replaces it.
		inviteIds = intent.getIntegerArrayListExtra("creat_team_to_invite_activity_key");
		selectedMembers = new ArrayList<UserExVM>();
		if (chooseAiteMode)
		{
			selectSureMemberRl.setVisibility(View.GONE);
			inviteMemberTopLetter.setVisibility(View.GONE);
			// Rebinds the field so all later top-letter updates drive the choose-mode header view
			// instead of the invite one.
			inviteMemberTopLetter = anteMemberTopLetter;
			inviteMemberTopLetter.setVisibility(View.VISIBLE);
			setToolbarLeftTextView(getString(R.string.choose_branch_members));
		}
		else
		{
			selectSureMemberRl.setVisibility(View.VISIBLE);
			setToolbarLeftTextView(getResources().getString(R.string.team_invite_members));
		}
		loadData();
	}

	private void loadData()
	{
		loadCommunities();
	}

	private void loadCommunities()
	{
		// Communities must arrive first because onUsersLoaded needs community and communityMap;
		// loadUsers is only started from onCommunitiesLoaded.
		CommunityManager2.getInstance().getCommunityMap().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribe(ContactsInvateMembersActivity.this::onCommunitiesLoaded);
	}

	private void onCommunitiesLoaded(Map communities) throws Exception
	{
		// The invite_member extra is the community key; if it is absent or unknown, community is
		// null and is passed on as null.
		community = (CommunityVM) communities.get(inviteMemberId);
		communityMap = communities;
		loadUsers();
	}

	private void loadUsers()
	{
		UserManager.getInstance().getAllUserExVMs().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).map(UserUtils::filterMember).subscribe(ContactsInvateMembersActivity.this::onUsersLoaded, ContactsInvateMembersActivity::logError);
	}

	private void onUsersLoaded(List users) throws Exception
	{
		for(UserExVM user : (List<UserExVM>) users)
		{
			userMap.put(user.getId(), user);
		}

		// 获取要显示的成员列表和不能被选中的成员列表
		if (chooseAiteMode)
		{
			members = CommunityViewUtils.getCommunityMembers(userMap, community, true);
			disabledMembers = new ArrayList<UserExVM>();
		}
		else
		{
			// Invite mode shows every loaded user and disables either the community's members or,
			// when creating a team, only the user whose id getStoredFlag returns.
			members = users;
			if (createTeamToInvite)
			{
				disabledMembers = new ArrayList<UserExVM>();
				//被默认选中的disable
				UserExVM userExVM = userMap.get(AuthBizApi.getInstance().getStoredFlag());
				disabledMembers.add(userExVM);
			}
			else
			{
				disabledMembers = CommunityViewUtils.getCommunityMembers(userMap, community, false);
			}
		}

		// 更新slideBar的字典列表
		for(UserExVM member : members)
		{
			String name = getDisplayName(member);
			slideBar.addLetter(Cn2Spell.getPinYinFirstLetter(name));
		}

		// Sorting works in place on the same list object that the adapter receives next.
		sortMembers(members);
		// 显示联系人
		adapter = new InviteMemberAdapter(members, this, disabledMembers);
		adapter.setCommunityMap(communityMap);
		adapter.setAdminMode(chooseAiteMode);
		adapter.setCommunity(community);
		if (createTeamToInvite)
		{
			adapter.setCheckedIds(inviteIds);

		}
		// Runs after the letters were added above, since it sizes the bar from letterList.
		layoutSlideBar();
		contactsFragmentListView.setAdapter(adapter);
		adapter.setCheckBoxListener(this::onMemberChecked);
		// Search setup follows adapter creation because its callbacks write to
		// adapter.getCheckedStates; initSelection is last so the count includes pre-ticked ids.
		setupListeners();
		setupSearch();
		initSelection();
	}

	private void onMemberChecked(UserExVM member, boolean isChecked)
	{
		if (chooseAiteMode)
		{
			// Choose mode reuses the launching intent as the result, so its original extras go
			// back together with the chosen id.
			intent.putExtra("choose_aite_members_result", member.getId());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		else
		{
			if (isChecked == true)
			{
				selectedMembers.add(member);
			}
			else
			{
				selectedMembers.remove(member);
			}
			updateSelectedCount();
		}
	}

	private static void logError(Throwable e) throws Exception
	{
		Logger.e(e.toString());
	}

	private void setupSearch()
	{
		setToolbarFunctionDrawable(R.drawable.nav_icon_search);
		// 启动搜索界面
		final ContactsSearchMemberFragment searchMemberFragment = new ContactsSearchMemberFragment();
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// This transaction only adds the fragment and is not committed yet; the first tap on the
		// search icon commits it.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.inviteMemberRBL, searchMemberFragment, ContactsSearchMemberFragment.class.getName());
		setToolbarFunctionClicklistener(v -> onSearchToggle(fragmentManager, searchMemberFragment, v));
		searchMemberFragment.setCallback(new ContactsSearchMemberFragment.SearchMemberCallback()
		{

			@Override
			public void onMemberToggled(UserExVM member, boolean checked)
			{
				if (chooseAiteMode)
				{
					intent.putExtra("choose_aite_members_result", member.getId());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					if (checked)
					{
						selectedMembers.add(member);
					}
					else
					{
						// Looks the member up by id in userMap so the object removed is the
						// instance built from the loaded users rather than whatever instance the
						// search fragment passed.
						UserExVM u = userMap.get(member.getId());
						selectedMembers.remove(u);
					}
					updateSelectedCount();
					// Mirrors the tick into the adapter's checked states and redraws, so the main
					// list matches the search.
					adapter.getCheckedStates().put(member.getId(), checked);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCancelSearch()
			{
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(searchMemberFragment).commit();
				// Undoes the toolbar-height top margin set by onSearchToggle now that the toolbar
				// is shown again.
				contentLayoutParams.setMargins(0, 0, 0, 0);
				contentRL.setLayoutParams(contentLayoutParams);
				setToolbarVisible(true);
			}

			@Override
			public void onConfirmSelection()
			{
				ContactsInvateMembersActivity.this.onClickBtnSure();
			}
		});
		contentLayoutParams = (RelativeLayout.LayoutParams) contentRL.getLayoutParams();
	}

	private void onSearchToggle(FragmentManager fragmentManager, ContactsSearchMemberFragment searchMemberFragment, View v)
	{
		// On the first tap searchShown is false, so the pending add transaction from setupSearch
		// is committed; later taps start a new transaction that shows the hidden fragment.
		if (searchShown)
		{
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.show(searchMemberFragment);
		}
		fragmentTransaction.commit();
		searchShown = true;
		if (searchShowCallback != null)
		{
			searchShowCallback.show();
		}
		setToolbarVisible(false);
		// Offsets the content by the toolbar height while the toolbar itself is hidden.
		contentLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.toolbar_height), 0, 0);
		contentRL.setLayoutParams(contentLayoutParams);
	}

	private void initSelection()
	{
		if (createTeamToInvite)
		{
			for(Integer id : inviteIds)
			{
				selectedMembers.add(userMap.get(id));
			}
		}
		else
		{
			// Outside team creation the caller's id list is dropped, so the result holds only ids
			// ticked on this screen.
			inviteIds = new ArrayList<Integer>();
		}

		if (members == null)
		{
			members = new ArrayList<>();
		}

		updateSelectedCount();
	}

	private void layoutSlideBar()
	{
		int topMargin = DensityUtils.dip2px(this, 2);
		int itemHeight = DensityUtils.dip2px(this, 15);
		slideBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideBar.getLayoutParams();
		layoutParams.setMargins(0, topMargin, 0, topMargin);
		// Two margins plus one row per letter; at density 2, 26 letters give 4 + 4 + 26 × 30 = 788
		// px.
		int h = topMargin * 2 + itemHeight * slideBar.letterList.size();
		layoutParams.height = h;
		slideBar.setLayoutParams(layoutParams);
		slideBar.invalidate();
	}

	public void onClickBtnSure()
	{
		// Confirm does nothing until at least one member is ticked, matching the grey button state
		// from updateSelectedCount.
		if (selectedMembers.size() == 0)
		{
			return;
		}
		finishWithResult(Activity.RESULT_OK);
	}

	@Override
	public void onBackPressed()
	{
		// Back also returns the current selection's ids, but with RESULT_CANCELED.
		finishWithResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * A fresh intent is used. inviteIds is rebuilt from selectedMembers in the order they were
	 * selected, and is created here if it is still null.
	 */
	private void finishWithResult(int resultCode)
	{
		intent = new Intent();
		if (inviteIds == null)
		{
			inviteIds = new ArrayList<Integer>();
		}
		inviteIds.clear();
		for(UserExVM u : selectedMembers)
		{
			inviteIds.add(u.getId());
		}
		// Callers read the ids under the key "list invate num", space included.
		intent.putIntegerArrayListExtra("list invate num", inviteIds);

		setResult(resultCode, intent);
		finish();
	}

	private void setupListeners()
	{
		slideBar.setOnTouchingLetterChangeListen(this::scrollToSection);
		slideBar.setmTextDialogs(inviteCenterLetter);

		contactsFragmentListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (adapter.getCount() > 0)
				{
					int section = adapter.getSectionForPosition(firstVisibleItem);
					// 移动顶部字母
					updateTopLetter(firstVisibleItem);
					// 移动侧边字母的背景
					slideBar.changeState(section);
					slideBar.invalidate();
				}
			}
		});
	}

	private void scrollToSection(String letter)
	{
		// The letter's char code is passed as the section; the code treats -1 as no matching
		// section.
		int position = adapter.getPositionForSection(letter.charAt(0));
		if (position != -1)
		{
			contactsFragmentListView.setSelection(position);
		}
		else if(members != null && members.size() > 0)
		{
			contactsFragmentListView.setSelection(position);
		}
	}

	/**
	 * 顶部字母滑动至底部后的字母更新
	 */
	private void updateTopLetter(int firstVisibleIndex)
	{
		String l = adapter.getSectionLetter(firstVisibleIndex);
		inviteMemberTopLetter.setVisibility(View.VISIBLE);
		if (topLetterHeight <= 0)
		{
			topLetterHeight = inviteMemberTopLetter.getHeight();
		}
		// A first visible index past the member count means the footer row is at the top, so the
		// pinned letter is hidden.
		if (firstVisibleIndex >= members.size())
		{
			// footer
			inviteMemberTopLetter.setVisibility(View.GONE);
			return;
		}
		if (adapter.getCount() >= 2)
		{
			int baseCode = adapter.getSectionForPosition(firstVisibleIndex);
			int nextCode = adapter.getSectionForPosition(firstVisibleIndex + 1);
			// A non-letter next section maps to Integer.MAX_VALUE, so a letter section followed by
			// the '#' group still counts as a boundary.
			if (!isAsciiLetter(nextCode))
			{
				nextCode = Integer.MAX_VALUE;
			}
			if (isAsciiLetter(baseCode))
			{
				// Example: first row in section 'A' (65) and next row in 'B' (66) gives 65 < 66,
				// so the next row starts a new section and the pinned letter is pushed up; equal
				// codes mean the same section and the letter sits at rest.
				if (baseCode < nextCode)
				{
					updateTopLetterOffset();
				}
				else if (baseCode == nextCode)
				{
					inviteMemberTopLetter.setTranslationY(0);
				}

			}
			else if (!isAsciiLetter(baseCode) && !isAsciiLetter(nextCode))
			{
				inviteMemberTopLetter.setTranslationY(0);
			}

			if (!isAsciiLetter(baseCode))
			{
				// Any non-letter section is labelled '#' in the pinned header.
				l = "#";
			}
		}
		inviteMemberTopLetter.setText(l);
	}

	public boolean isAsciiLetter(int code)
	{
		return code >= 'A' && code <= 'Z' || code >= 'a' && code <= 'z';
	}

	private void updateTopLetterOffset()
	{
		// Child 1 is the second visible row, the one about to reach the pinned letter.
		View nextItem = contactsFragmentListView.getChildAt(1);
		if (nextItem != null)
		{
			int top = nextItem.getTop();
			// Example: header 40 px tall with the next row's top at 25 px gives offset 15, so the
			// header moves up 15 px; when that top is 40 px or more it stays at 0.
			int offset = inviteMemberTopLetter.getMeasuredHeight() - top;
			if (offset > 0)
			{
				inviteMemberTopLetter.setTranslationY(-offset);
			}
			else
			{
				inviteMemberTopLetter.setTranslationY(0);
			}
		}
	}

	/**
	 * 排序联系人
	 */
	private void sortMembers(List<UserExVM> members)
	{
		Collections.sort(members, this::compareMembers);
	}

	private int compareMembers(UserExVM u1, UserExVM u2)
	{
		if (u1 == null || u2 == null)
		{
			return 0;
		}
		String name1 = getDisplayName(u1);
		String name2 = getDisplayName(u2);
		String letter1 = Cn2Spell.getPinYinFirstLetter(name1);
		String letter2 = Cn2Spell.getPinYinFirstLetter(name2);
		// Only the first pinyin letter is compared, so members with the same letter keep their
		// loaded order, since Collections.sort is stable.
		return letter1.compareTo(letter2);
	}

	private String getDisplayName(UserExVM member)
	{
		String name = member.getNick();
		// Falls back to the name when the nick has no text; the same display name drives both
		// sorting and the side bar.
		if (!StringUtils.hasText(name))
		{
			name = member.getName();
		}
		return name;
	}

	private void updateSelectedCount()
	{
		int count = selectedMembers.size();
		if (count == 0)
		{
			ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_under_line_gray_color);
			selectSureMemberBtn.setTextColor(ContextCompat.getColor(this, R.color.default_text_gray_color));
		}
		else
		{
			ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_green_color);
			selectSureMemberBtn.setTextColor(ContextCompat.getColor(this, R.color.app_text_white_color));
		}
		// The count is formatted into contacts_member_remove_num on the confirm bar.
		tvSelectedNum.setText(getString(R.string.contacts_member_remove_num, count));
	}

	public List<UserExVM> getDisabledMembers()
	{
		return disabledMembers;
	}

	public ArrayList<UserExVM> getSelectedMembers()
	{
		return selectedMembers;
	}

	public SparseBooleanArray getCheckedStates()
	{
		return adapter.getCheckedStates();
	}

	public List<UserExVM> getMembers()
	{
		return members;
	}

	public boolean isChooseAiteMode()
	{
		return chooseAiteMode;
	}

	public void setSearchShowCallback(SearchShowCallback searchShowCallback)
	{
		this.searchShowCallback = searchShowCallback;
	}
}
