/*
 * A member-search screen hosted by the invite-members activity. On view creation it binds views
 * and watches layout changes to lift the confirm bar above the soft keyboard. It then loads
 * departments and, once they arrive, takes members, disabled members and the selection from the
 * host activity, and it subscribes to search text. Each non-empty query goes to the user search,
 * whose results are narrowed to the activity's members and shown through the adapter with the
 * keyword highlighted. Checkbox toggles go to the callback and refresh the selected count. In
 * read-only mode the checkboxes and confirm bar are hidden.
 */
package io.jalnetix.contacts.fragment;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.activity.ContactsInvateMembersActivity;
import io.jalnetix.contacts.adapter.ContactsSearchMemberAdapter;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSearchMemberFragment extends BaseToolbarFragment {


    /**
     * These view fields are filled by the generated view injector and nulled again by its reset.
     */
    ImageView searchReturnIv;
    ClearEditText searchCet;
    TextView searchCancelTV;
    FrameLayout mongoliaFL;
    TextView emptyHintTv;
    ListView searchMemberLv;
    RelativeLayout selectSureMemberRl;
    RelativeLayout searchContentRL;
    TextView tvSelectedNum;
    Button selectSureMemberBtn;

    // 触发选择后的 Activity 回调。
    public interface SearchMemberCallback {

        void onCancelSearch();

        void onMemberToggled(UserExVM user, boolean checked);

        void onConfirmSelection();
    }

    /**
     * The host is cast from getContext, so this fragment can only be attached to
     * ContactsInvateMembersActivity; any other host throws ClassCastException.
     */
    private ContactsInvateMembersActivity activity;

    /**
     * Department lookup keyed by getCommId and handed to the adapter; it is filled only after the
     * department request succeeds.
     */
    private Map<String, CommunityVM> communityById;
    /**
     * Members supplied by the activity, keyed by user id; search results without an entry here are
     * dropped.
     */
    private SparseArray<UserExVM> userById;
    private List<UserExVM> selectedMembers;
    /**
     * Per-id checked flags shared with the adapter; refreshSelected replaces them with the
     * activity's own array.
     */
    private SparseBooleanArray selectedIds;
    private List<UserExVM> searchResults;

    private SearchMemberCallback callback;
    private ContactsSearchMemberAdapter adapter;
    /**
     * Read-only mode is taken from the activity's isChooseAiteMode and decides whether checkboxes
     * and the confirm bar show.
     */
    private boolean isReadOnly;

    private RelativeLayout.LayoutParams selectBarParams;

    /**
     * The code treats 16 as keyboard shown and 18 as hidden, as its log messages state; the
     * initial 0 matches neither, so the first layout pass always applies a margin.
     */
    private int keyboardState;
    // 记录的软键盘高度，键盘弹出时用作确认栏的底部边距
    private int keyboardHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_search_member_fragment, container, false);
        // Views must be injected before the next calls, because they touch mongoliaFL and
        // searchCet.
        inject(view);
        // The activity must be set before the Rx chains below, which tie their unsubscription to
        // its destruction.
        activity = (ContactsInvateMembersActivity) getContext();
        setupKeyboardListener();
        loadCommunityAndUsers();
        bindSearchInput();
        return view;
    }

    private void setupKeyboardListener() {
        keyboardHeight = PreferenceUtils.getRecordKeyboardHeight();
        // 监听布局变化，用于判断键盘显示状态
        mongoliaFL.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardVisible);
    }

    //监听界面高度变化判断软键盘状态
    private void checkKeyboardVisible() {
        // The params are re-read on each pass so that applyBottomMargin edits the bar's current
        // layout params.
        selectBarParams = (RelativeLayout.LayoutParams) selectSureMemberRl.getLayoutParams();

        keyboardHeight = PreferenceUtils.getRecordKeyboardHeight();

        final Rect r = new Rect();
        mongoliaFL.getWindowVisibleDisplayFrame(r);
        // For example, a root height of 2000 with a visible bottom of 1200 gives 800, so the
        // keyboard counts as shown; a bottom of 1950 gives 50, so it counts as hidden.
        int heightDiff = mongoliaFL.getRootView().getHeight() - r.bottom;
        // 高度差不超过 200 说明软键盘没弹出
        if (heightDiff <= 200) {
            setKeyboardState(18);
        } else {
            setKeyboardState(16);
        }
    }

    private void setKeyboardState(int state) {
        // This guard matters because setLayoutParams triggers another layout pass; without it,
        // every pass would reapply the margin and request layout again.
        if (keyboardState == state) {
            return;
        }

        switch (state) {
            case 16:
                Logger2.info("ContactsSearchMemberFragment", "显示软键盘");
                applyBottomMargin(true);
                break;
            case 18:
                Logger2.info("ContactsSearchMemberFragment", "隐藏软键盘");
                applyBottomMargin(false);
                break;
        }

        keyboardState = state;
    }

    private void applyBottomMargin(boolean showMargin) {
        selectBarParams.setMargins(0, 0, 0, showMargin? keyboardHeight: 0);
        selectSureMemberRl.setLayoutParams(selectBarParams);
    }


    private void loadCommunityAndUsers() {
        // Departments load on the shared schedulers and are disposed when the activity is
        // destroyed. Errors are only logged, so on failure bindInitialData never runs and userById
        // and the adapter stay unset.
        CommunityManager2
                .getInstance().getDepartments()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .map(this::buildCommunityMap)
                .subscribe(this::onCommunitiesLoaded, error -> Logger.e("部门加载出错: " + error.toString()));

    }

    /**
     * If two departments share a commId, the later one overwrites the earlier. The returned map is
     * the same instance stored in the field.
     */
    private Map buildCommunityMap(List<CommunityVM> communityList) throws Exception {
        communityById = new HashMap<>();
        for (CommunityVM community : communityList) {
            communityById.put(community.getCommId(), community);
        }
        return communityById;
    }

    /**
     * The argument is not read, because buildCommunityMap already stored the map in communityById.
     */
    private void onCommunitiesLoaded(Map map) throws Exception {
        bindInitialData();
    }

    private void bindInitialData() {

        isReadOnly = activity.isChooseAiteMode();

        List<UserExVM> users = activity.getMembers();
        userById = new SparseArray<>();
        // If an id is duplicated, the last member with that id wins.
        for (UserExVM user : users) {
            userById.put(user.getId(), user);
        }

        List<UserExVM> disabledUsers = activity.getDisabledMembers();
        selectedMembers = activity.getSelectedMembers();
        selectedIds = new SparseBooleanArray();
        for (UserExVM user : selectedMembers) {
            selectedIds.put(user.getId(), true);
        }

        if (isReadOnly) {
            mongoliaFL.setVisibility(View.GONE);
            searchContentRL.setVisibility(View.VISIBLE);
            emptyHintTv.setVisibility(View.VISIBLE);
            emptyHintTv.setText(R.string.search_member_hint_text);
            // This is the same read-only hint setup that showIdleState repeats when the query is
            // cleared.
            Drawable leftDrawable = getResources().getDrawable(R.drawable.search_hint_icons);
            emptyHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        } else {
            mongoliaFL.setVisibility(View.VISIBLE);
        }

        // The adapter receives the same selectedIds instance, so later changes to that array show
        // on its next redraw.
        adapter = new ContactsSearchMemberAdapter(activity, disabledUsers, selectedIds);
        adapter.setDepartmentMap(communityById);
        adapter.setCheckBoxHidden(isReadOnly);
        searchMemberLv.setAdapter(adapter);
        // The listener is set after setAdapter; toggles from list rows reach onMemberToggled
        // below.
        adapter.setSearchListener(this::onMemberToggled);

        scheduleShowKeyboard();

        if (!isReadOnly) {
            updateSelectedCount(true, null, false);
        }

        if (isReadOnly) {
            selectSureMemberRl.setVisibility(View.GONE);
        } else {
            selectSureMemberRl.setVisibility(View.VISIBLE);
        }

        // The activity calls refreshSelected to resync this screen with its own selection.
        activity.setSearchShowCallback(this::refreshSelected);
    }

    private void onMemberToggled(UserExVM goalUser, boolean checked) {
        if (callback != null) {
            // The callback runs before the local count refresh, so the activity sees the toggle
            // first.
            callback.onMemberToggled(goalUser, checked);
        }
        if (isReadOnly) {
            hideSearchKeyboard();
        } else {
            updateSelectedCount(false, goalUser, checked);
        }
    }

    private void refreshSelected() {
        // The local flags are replaced by the activity's and pushed into the adapter, so rows
        // redraw with the activity's selection.
        selectedIds = activity.getCheckedStates();
        scheduleShowKeyboard();
        selectedMembers = activity.getSelectedMembers();
        adapter.setCheckedStates(selectedIds);
        adapter.notifyDataSetChanged();
        if (isReadOnly) {
            return;
        }
        // This repeats updateSelectedCount's styling: grey when nothing is selected, green with
        // white text otherwise.
        int selectedCount = selectedMembers.size();
        if (selectedCount == 0) {
            ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_under_line_gray_color);
            selectSureMemberBtn.setTextColor(getResources().getColor(R.color.default_text_gray_color));
        } else {
            ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_green_color);
            selectSureMemberBtn.setTextColor(getResources().getColor(R.color.cpb_white));
        }
        tvSelectedNum.setText(getString(R.string.contacts_member_remove_num, selectedCount));
    }

    // 延迟 100 毫秒后弹出软键盘。
    private void scheduleShowKeyboard() {
        // Handler() binds to the calling thread's looper, here the main thread. The 100 ms delay
        // lets layout settle before focus and keyboard are requested.
        new Handler().postDelayed(
                this::showSearchKeyboard,
                100
        );
    }

    private void showSearchKeyboard() {
        // Clearing the text emits an empty change through bindSearchInput, which returns the
        // screen to its idle state.
        searchCet.setText("");
        searchCet.requestFocus();
        KeyboardUtil.showInputMethod(searchCet);
    }

    private void hideSearchKeyboard() {
        searchCet.setText("");
        searchCet.requestFocus();
        KeyboardUtil.hideInputMethod(searchCet);
    }

    private void bindSearchInput() {
        // textChanges emits the current text as soon as it is subscribed, so the idle state is
        // applied once at startup.
        com.jakewharton.rxbinding3.widget.RxTextView.textChanges(searchCet)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSearchTextChanged);
    }

    private void onSearchTextChanged(CharSequence searchStr) throws Exception {
        if (StringUtils.hasText(searchStr)) {
            mongoliaFL.setVisibility(View.GONE);
            searchContentRL.setVisibility(View.VISIBLE);
            searchMembers(searchStr);
        } else {
            showIdleState();
        }
    }

    private void searchMembers(CharSequence searchStr) {
        // Each change starts its own search with no cancelling of earlier ones; every search is
        // disposed with the activity.
        UserManager
                .getInstance().searchUserExVMs(searchStr.toString())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .map(this::filterByCurrent)
                .subscribe(results -> onSearchResult(searchStr, results),
                        ContactsSearchMemberFragment::logSearchError,
                        () -> onSearchComplete(searchStr));
    }


    private List filterByCurrent(List<UserExVM> results) throws Exception {
        return filterMembers(results, userById);
    }

    private void onSearchResult(CharSequence searchStr, List<UserExVM> results) throws Exception {
        searchResults = results;
        Logger.e("成员搜索成功, 共：" + results.size() + " 个。");
        if (results.size() == 0) {
            emptyHintTv.setVisibility(View.VISIBLE);
            searchMemberLv.setVisibility(View.GONE);
            showEmptyResult(searchStr);
        } else {
            if (null != adapter) {
                // The keyword is set before updateAdapter so that the redrawn rows can highlight
                // it.
                adapter.setKeyword(searchStr.toString());
            }
            searchMemberLv.setVisibility(View.VISIBLE);
            emptyHintTv.setVisibility(View.GONE);
            updateAdapter(searchResults);
        }
    }

    private static void logSearchError(Throwable e) throws Exception {
        Logger.e("成员搜索出错: " + e.toString());
    }

    private void onSearchComplete(CharSequence searchStr) throws Exception {
        emptyHintTv.setVisibility(View.VISIBLE);
        searchMemberLv.setVisibility(View.GONE);
        showEmptyResult(searchStr);
        Logger.e("成员搜索完成。。。");
    }

    private void updateAdapter(List<UserExVM> results) {
        adapter.setItems(results);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ids are matched against userById and the activity's instance is returned in the search's
     * order. For example, results with ids 3, 7 and 9 against a map holding 3 and 9 yield the
     * activity's objects for 3 and 9.
     */
    private List<UserExVM> filterMembers(List<UserExVM> results, SparseArray<UserExVM> userByIds) {
        List<UserExVM> users = new ArrayList<>();
        for (UserExVM user : results) {
            if (userByIds.get(user.getId()) == null) {
                continue;
            }

            users.add(userByIds.get(user.getId()));

        }
        return users;
    }

    // 搜索框为空时恢复初始界面。
    private void showIdleState() {
        // In read-only mode the hint stays visible instead of the selection area.
        if (isReadOnly) {
            mongoliaFL.setVisibility(View.GONE);
            searchContentRL.setVisibility(View.VISIBLE);
            emptyHintTv.setVisibility(View.VISIBLE);
            searchMemberLv.setVisibility(View.GONE);
            emptyHintTv.setText(R.string.search_member_hint_text);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.search_hint_icons);
            emptyHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        } else {
            mongoliaFL.setVisibility(View.VISIBLE);
            searchContentRL.setVisibility(View.GONE);
        }
    }

    private void updateSelectedCount(boolean formal, UserExVM u, boolean isAdd) {
        // Only selectedMembers' size drives the display; the three parameters are not read.
        int currentCount = selectedMembers.size();

        if (currentCount == 0) {
            ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_under_line_gray_color);
            selectSureMemberBtn.setTextColor(ContextCompat.getColor(activity, R.color.default_text_gray_color));
        } else {
            ButtonUtil.setBackground(selectSureMemberBtn, R.color.default_green_color);
            selectSureMemberBtn.setTextColor(ContextCompat.getColor(activity, R.color.app_text_white_color));
        }

        tvSelectedNum.setText(getString(R.string.contacts_member_remove_num, currentCount));

    }

    private void showEmptyResult(CharSequence searchStr) {
        // The empty state puts an image above the text, unlike the idle hint, which puts its icon
        // at the start.
        emptyHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_defaultpage_4), null, null);
        // 高亮文本。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emptyHintTv.setText(Html.fromHtml(getString(R.string.main_search_empty, searchStr.toString()), Html.FROM_HTML_MODE_LEGACY));
        } else {
            emptyHintTv.setText(Html.fromHtml(getString(R.string.main_search_empty, searchStr.toString())));
        }
    }


    public void setCallback(SearchMemberCallback callback) {
        this.callback = callback;
    }

    /**
     * This is invoked only through the injector's debounced listeners, for the three ids below.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchReturnIv:
                // The return icon closes the whole host activity, not just this fragment.
                activity.finish();
                break;
            case R.id.searchCancelTV:
                if (callback != null) {
                    callback.onCancelSearch();
                }
                // Clearing the text drives the idle state, and clearing focus keeps the keyboard
                // from reappearing.
                searchCet.setText("");
                searchCet.clearFocus();
                KeyboardUtil.hideInputMethod(searchCet);
                break;
            case R.id.selectSureMemberBtn:
                if (callback != null) {
                    callback.onConfirmSelection();
                }
                break;
            default:
        }
    }

}
