/*
 * Shows community members in a list sorted into letter sections, with a side letter bar, a sticky
 * top letter and placeholders for loading, empty and error states. After the views are bound,
 * onCreateView sets up the adapter, shows the loading placeholder and starts two loads.
 * Departments fill the adapter's department map. Members are filtered, their first letters are
 * added to the slide bar on an I/O thread, and then they are handed to the adapter on the main
 * thread. A live update stream then applies inserts, edits, removals and moves to the adapter.
 * Tapping a member either shares into a private conversation in select mode or opens a profile
 * screen.
 */
package io.jalnetix.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity;
import io.jalnetix.contacts.adapter.ContactMemberSortAdapter;
import io.jalnetix.contacts.custom.SlideBar;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.share.ShareHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsMemberFragment extends BaseFragment {

    ListView contactsFragmentListView;
    TextView contactsMembersFragmentCenterLetter;
    FrameLayout emptyLayoutView;
    TextView contactsMembersFragmentTopLetter;
    SlideBar slideBar;
    private int topLetterHeight;
    /**
     * Holds the member rows and the section and letter lookups that the list, the scroll listener
     * and the click handler all read.
     */
    private ContactMemberSortAdapter adapter;
    private Activity hostActivity;
    /**
     * The live member-update subscription. It is replaced by subscribeDateChanges and disposed in
     * onDestroyView.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Decides what a row tap does. Callers set it through setSelectMode.
     */
    private boolean selectMode;
    /**
     * Passed on to ShareHandler when a row is tapped in select mode.
     */
    private Intent shareIntent;
    SwipeRefreshLayout memberRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_members_fragment, container, false);
        // Binding must come first, because initAdapter and showWelcomeEmptyView dereference the
        // bound fields. hostActivity must also be set before initAdapter, since the adapter is
        // built with it.
        inject(view);
        hostActivity = getActivity();
        initAdapter();
        showWelcomeEmptyView();
        loadMembers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the update subscription is disposed here. The two load streams are tied to the host
        // activity's destruction instead.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void loadMembers() {
        // A department load failure is only logged, so members can still appear without department
        // data.
        CommunityManager2.getInstance()
                .getDepartments()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .subscribe(this::onDepartmentsLoaded, error -> Logger2.error("ContactsMemberFragment", "getDepartments 部门数据加载失败：" + error.getMessage()));
        // The filtered list is handed to onMembersLoaded on an I/O thread and then to
        // onMembersQueried on the main thread. A completion without any value goes to
        // onMembersComplete, which shows the no-members placeholder.
        UserManager.getInstance()
                .getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .map(UserUtils::filterMember)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(this::onMembersLoaded)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMembersQueried, this::onMembersError, this::onMembersComplete);
        // The update subscription is made again on every load, including each retry, and
        // replaces the previous one.
        subscribeDateChanges();
    }

    private void onDepartmentsLoaded(List list) throws Exception {
        HashMap<String, CommunityVM> map = new HashMap<>();
        // A new map is built on each load and replaces the adapter's previous one.
        CommunityViewUtils.fillCommunityMap(list, map);
        adapter.setDepartmentMap(map);
    }

    /**
     * This runs before onMembersQueried for the same list. That order means adjustSlideBarLayout
     * already sees the letters added here. Each letter is the first pinyin letter of the member's
     * nickname or name.
     */
    private void onMembersLoaded(List list) throws Exception {
        Logger2.info("ContactsMemberFragment", "getOrgUserExs doOnSuccess 成员数据加载成功，返回数据过滤掉机器人后数量 = " + list.size());
        for (UserExVM vm : (List<UserExVM>) list) {
            String letter = Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(vm, 0));
            slideBar.addLetter(letter);
        }
    }

    private void onMembersError(Throwable error) throws Exception {
        // This hides the whole refresh layout and shows a placeholder with a retry action.
        showErrorView();
        Logger2.error("ContactsMemberFragment", "getOrgUserExs 成员数据加载失败：" + error.getMessage());
        error.printStackTrace();
    }

    private void onMembersComplete() throws Exception {
        Logger2.info("ContactsMemberFragment", "getOrgUserExs onComplete 成员数据加载完成。");
        showNoMembersView();
    }

    private void subscribeDateChanges() {
        // Disposing the previous subscription first keeps at most one update subscription alive
        // across reloads.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = UserManager.getInstance()
                .getUserExVMUpdates()
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((date) -> onDataChanged(date));
    }

    private void onDataChanged(WrapChangeDate date) throws Exception {
        UserExVM data = (UserExVM) date.getData();
        int oldIndex = date.getOldIndex();
        int currentIndex = date.getCurrentIndex();
        // An old index of -1 means an insertion, a current index of -1 a removal.
        if (oldIndex == -1) {
            adapter.addMember(currentIndex, data);
        } else if (oldIndex == currentIndex) {
            adapter.setMember(currentIndex, data);
        } else if (currentIndex == -1) {
            adapter.removeMember(oldIndex);
        } else {
            adapter.moveMember(data, oldIndex, currentIndex);
        }
        // The refresh is posted to the UI thread whichever thread delivered the update, because it
        // resizes the slide bar and touches views.
        hostActivity.runOnUiThread(this::refreshViews);
    }

    private void refreshViews() {
        // Resizes the slide bar for its current letters and attaches the listeners again.
        adjustSlideBarLayout();
        setupListeners();
    }

    private void onMembersQueried(List<UserExVM> list) {
        Logger2.info("ContactsMemberFragment", "getOrgUserExs querySuccess 成员数据加载成功，返回数据过滤掉机器人后数量 = " + list.size());
        // When the list is non-empty, the placeholder is hidden, the rows are set, the slide bar
        // is sized, and only then are the scroll and click listeners attached.
        if (list.size() <= 0) {
            showNoMembersView();
        } else {
            hideEmptyView();
            if (list.size() != 0) {
                hideEmptyView();
            }
            adapter.setMembers(list);
            adjustSlideBarLayout();
            setupListeners();
        }
    }

    /**
     * This is called on every member load and every update, and it replaces the previous
     * listeners. Each new scroll listener starts with lastFirstVisibleItem at 0.
     */
    private void setupListeners() {
        slideBar.setOnTouchingLetterChangeListen(this::scrollToLetter);
        slideBar.setmTextDialogs(contactsMembersFragmentCenterLetter);
        contactsFragmentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The previous first visible position. Comparing against it tells the scroll
            // direction.
            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hide the item's own letter while scrolling down so it does not double the sticky header.
                ViewGroup childAt;
                // When scrolling down or holding still, the top row (child 0) is examined. When
                // scrolling up, the row below it (child 1) is examined. For example, going from 3
                // to 5 hides child 0's letter, and going from 5 to 4 shows child 1's letter again.
                if (lastFirstVisibleItem <= firstVisibleItem) {
                    childAt = (ViewGroup) view.getChildAt(0);
                } else {
                    childAt = (ViewGroup) view.getChildAt(1);
                }
                TextView textView = null;
                View view1 = null;
                // Only rows that have both letterTv and underlineView are changed. The remembered
                // position advances only when such a row is found.
                if (childAt != null && childAt.getChildCount() > 0) {
                    textView = childAt.findViewById(R.id.letterTv);
                    view1 = childAt.findViewById(R.id.underlineView);
                }
                if (textView != null && view1 != null) {
                    if (lastFirstVisibleItem <= firstVisibleItem) {
                        textView.setVisibility(View.INVISIBLE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (lastFirstVisibleItem != firstVisibleItem) {
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                }
                // When there is data, the sticky letter and the slide bar highlight follow the
                // section of the top visible row.
                if (adapter.getCount() > 0) {
                    int section = adapter.getSectionForPosition(firstVisibleItem);
                    updateTopLetter(firstVisibleItem);
                    slideBar.changeState(section);
                    slideBar.invalidate();
                }
            }
        });
        contactsFragmentListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void scrollToLetter(String s) {
        // The touched letter's first character is looked up as a section code, and the list jumps
        // to the position the adapter returns.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            contactsFragmentListView.setSelection(position);
        } else {
            contactsFragmentListView.setSelection(position);
        }
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        if (selectMode) {
            UserExVM userExVM = adapter.getMember(position);
            // Members that are null or the UserExVM NULL sentinel are ignored in select mode.
            if (userExVM != null && userExVM != UserExVM.Companion.getNULL()) {
                Peer peer = new Peer(PeerType.PRIVATE, userExVM.getId());
                ShareHandler.handleShareIntent(getFragmentManager(), shareIntent, peer, null, userExVM.getAccessHash(), DialogBotType.PRIVATE, ChatUtils.getDisplayNameWithDept(userExVM));
            }
        } else {
            Intent intent = new Intent(hostActivity, ContactsMemeberProfilesBindActivity.class);
            // The profile screen gets the member id under "members" and the department under
            // "community id".
            intent.putExtra("members", adapter.getMember(position).getId());
            intent.putExtra("community id", adapter.getMember(position).getDepartment());
            startActivity(intent);
        }
    }

    private void updateTopLetter(int position) {
        String currentLetter = adapter.getPinYinLetter(position);
        contactsMembersFragmentTopLetter.setVisibility(View.VISIBLE);
        // The header height is measured lazily. It is cached the first time the view reports a
        // positive height.
        if (topLetterHeight <= 0) {
            topLetterHeight = contactsMembersFragmentTopLetter.getHeight();
        }
        if (position >= adapter.getCount()) {
            contactsMembersFragmentTopLetter.setVisibility(View.GONE);
        } else {
            int count = adapter.getCount();
            int size = position + 1;
            // On the last row there is no next section, so the header stays in place.
            if (size >= count) {
                contactsMembersFragmentTopLetter.setTranslationY(0);
            }
            if (count >= 2) {
                int currentSection = adapter.getSectionForPosition(position);
                int nextSection = adapter.getSectionForPosition(size);
                // A next section that is not a letter counts as Integer.MAX_VALUE, so a letter
                // section followed by it still pushes the header. For example, 'B' (66) followed
                // by 'C' (67) pushes, while 'B' followed by 'B' resets to 0.
                if (!isAsciiLetter(nextSection)) {
                    nextSection = Integer.MAX_VALUE;
                }
                if (isAsciiLetter(currentSection)) {
                    if (currentSection < nextSection) {
                        updateTopLetterTranslation();
                    } else if (currentSection == nextSection) {
                        contactsMembersFragmentTopLetter.setTranslationY(0);
                    }
                } else if (!isAsciiLetter(currentSection) && !isAsciiLetter(nextSection)) {
                    contactsMembersFragmentTopLetter.setTranslationY(0);
                }
                if (!isAsciiLetter(currentSection)) {
                    // Any section code outside A–Z and a–z is shown as "#".
                    currentLetter = "#";
                }
            }
            contactsMembersFragmentTopLetter.setText(currentLetter);
        }
    }

    // Pushes the sticky letter up as the next section's first item approaches it.
    private void updateTopLetterTranslation() {
        // Child 1 is the row just below the top row. Its overlap with the header is the header
        // height minus that row's top. With a height of 40 and a top of 30, the header shifts up
        // by 10. With a top of 50, it stays at 0.
        View childAt1 = contactsFragmentListView.getChildAt(1);
        if (childAt1 != null) {
            int titleHeight = contactsMembersFragmentTopLetter.getMeasuredHeight();
            int bottom = childAt1.getTop();
            int endOfRect = titleHeight - bottom;
            if (endOfRect > 0) {
                contactsMembersFragmentTopLetter.setTranslationY(-endOfRect);
            } else {
                contactsMembersFragmentTopLetter.setTranslationY(0);
            }
        }
    }

    private void adjustSlideBarLayout() {
        // The height is two paddings plus one slot per letter. If 4dp maps to 8px and 18dp to
        // 36px, then 5 letters give 16 + 180 = 196px. The cast requires the slide bar's parent to
        // be a RelativeLayout.
        int padding = DensityUtils.dip2px(hostActivity, 4.0f);
        int letterHeight = DensityUtils.dip2px(hostActivity, 18.0f);
        if (slideBar != null) {
            slideBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideBar.getLayoutParams();
            layoutParams.setMargins(0, padding, 0, padding);
            layoutParams.height = padding * 2 + slideBar.letterList.size() * letterHeight;
            slideBar.setLayoutParams(layoutParams);
            slideBar.invalidate();
        }
    }

    private void showWelcomeEmptyView() {
        if (emptyLayoutView != null) {
            // Hides the top letter and slide bar and starts the refresh spinner. removeAllViews
            // keeps only one placeholder in the frame.
            prepareLoading();
            emptyLayoutView.removeAllViews();
            emptyLayoutView.setVisibility(View.VISIBLE);
            EmptyView emptyView = new EmptyView(hostActivity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
            View createView = emptyView.createView();
            emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
            emptyLayoutView.addView(createView);
        }
    }

    private void showNoMembersView() {
        if (emptyLayoutView != null) {
            // Stops the spinner and shows the no-members placeholder in place of whatever was
            // there.
            hideLoadingState();
            emptyLayoutView.removeAllViews();
            emptyLayoutView.setVisibility(View.VISIBLE);
            EmptyView emptyView = new EmptyView(hostActivity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
            View createView = emptyView.createView();
            emptyView.showTextAndIcon(R.string.no_data_of_members, R.drawable.common_defaultpage_5);
            emptyLayoutView.addView(createView);
        }
    }

    public void showErrorView() {
        if (emptyLayoutView != null) {
            hideLoadingState();
            memberRefreshLayout.setVisibility(View.GONE);
            emptyLayoutView.removeAllViews();
            emptyLayoutView.setVisibility(View.VISIBLE);
            EmptyView emptyView = new EmptyView(hostActivity, 16, R.color.default_grey_text_color, R.color.primary_color_app);
            View createView = emptyView.createView();
            // The retry action reshows the loading placeholder, which makes the refresh layout
            // visible again, and reloads everything.
            emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry, this::onRetryClick);
            emptyLayoutView.addView(createView);
        }
    }

    private void onRetryClick(View view) {
        showWelcomeEmptyView();
        loadMembers();
    }

    public void hideEmptyView() {
        // This only acts when the placeholder is showing, so repeated calls leave the loading
        // state alone.
        if (emptyLayoutView != null && emptyLayoutView.getVisibility() == View.VISIBLE) {
            emptyLayoutView.setVisibility(View.GONE);
            hideLoadingState();
        }
    }

    private void initAdapter() {
        memberRefreshLayout.setVisibility(View.VISIBLE);
        memberRefreshLayout.setColorSchemeColors(ContextCompat.getColor(hostActivity, R.color.primary_color_app));
        // Pull-to-refresh is disabled. The layout serves only as a spinner driven by
        // setRefreshing.
        memberRefreshLayout.setEnabled(false);
        // The adapter starts empty and receives its rows later through setMembers.
        adapter = new ContactMemberSortAdapter(new ArrayList(), hostActivity);
        contactsFragmentListView.setAdapter(adapter);
    }

    private void prepareLoading() {
        contactsMembersFragmentTopLetter.setVisibility(View.GONE);
        slideBar.setVisibility(View.GONE);
        memberRefreshLayout.setVisibility(View.VISIBLE);
        memberRefreshLayout.setRefreshing(true);
    }

    public void hideLoadingState() {
        contactsMembersFragmentTopLetter.setVisibility(View.VISIBLE);
        memberRefreshLayout.setRefreshing(false);
    }

    private boolean isAsciiLetter(int sort) {
        // Section values are compared as character codes. For example, 'Q' (81) passes and '#'
        // (35) does not.
        return (sort >= 'A' && sort <= 'Z') || (sort >= 'a' && sort <= 'z');
    }

    public void setSelectMode(boolean selectMode) {
        // This takes effect on the next row tap, because onItemClick reads it at that moment.
        this.selectMode = selectMode;
    }

    public void setShareIntent(Intent shareIntent) {
        // Only read in select mode. If none is set, ShareHandler receives null.
        this.shareIntent = shareIntent;
    }
}
