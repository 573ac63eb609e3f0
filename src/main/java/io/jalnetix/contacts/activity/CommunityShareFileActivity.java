/*
 * Screen for sharing one stored file with a chosen set of users and groups, plus an optional
 * message. Typing into an input placed at the end of a chip group runs a combined search whose
 * results fill a card; tapping a result adds a chip and records the peer in selectedPeers, and
 * tapping a chip removes both. The share button sends selectedPeers, the file id and hash from the
 * launching intent, and the message text to the file service, showing progress, success or error
 * on the button. The views come from the companion injector, and activityCreate's call order
 * matters because later steps use colors, the peer map and the chip input made by earlier ones.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.ContactsHolder;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.file.FileService;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享文件的界面。
 *
 */
public class CommunityShareFileActivity extends BaseToolbarActivity {

    private static final String TAG = "CommunityShareFileActivity";

    TextView shareSearchTitleTv;
    TextView shareSearchTv;
    ImageView shareSearchIv;
    ChipGroup shareChipGroup;
    View searchUnderLine;
    RelativeLayout searchParentRL;
    CircularProgressButton shareBtn;
    RelativeLayout communityFileShareRSBL;
    ClearEditText shareHintTextCET; // 分享留言
    CustomerTextInputLayout messageTextIL;
    MaterialCardView searchResultCV;
    LinearLayout searchResultLL;


    /**
     * Created in code rather than inflated and always kept as the last child of shareChipGroup;
     * chip insertion and indexOfPeer both rely on that position.
     */
    private ClearEditText chipInputText;

    /**
     * 当前搜索的订阅。
     */
    private Disposable searchDisposable;

    /**
     * Chosen share targets keyed by peer id, so picking the same id twice keeps a single entry; it
     * is the source for the share request and the empty check.
     */
    private MemoryCache<ApiOutPeer> selectedPeers;
    /**
     * Stays null when the intent lacks a non-zero id or hash.
     */
    private FileLocation fileLocation;
    /**
     * Resolved once in initResources; read by the search-row and chip styling below.
     */
    private int greyTextColor;
    private int blackTextColor;
    private int greenColor;
    private int grayTextColor;

    /**
     * Order is required: initResources must precede setupChipInput, whose showCollapsedSearch
     * reads greenColor, and setupChipInput must precede observeSearchInput, which subscribes to
     * the chip input it creates.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.community_file_share_activity);
        setToolbarLeftTextView(getString(R.string.community_file_share_title_text));
        parseFileLocation();
        initResources();
        setupChipInput();
        observeSearchInput();
    }


    /**
     * Missing extras read as 0, so a 0 in either value means the file was not passed in.
     */
    private void parseFileLocation() {
        Intent intent = getIntent();
        long fileId = intent.getLongExtra("share_file_file_id", 0);
        long fileHash = intent.getLongExtra("share_file_file_hash", 0);
        if (fileId == 0 || fileHash == 0) {
            Logger2.error(TAG, "传入过来得到的fileI 和 fileHash 都为0");
        } else {
            fileLocation = new FileLocation(fileId, fileHash);
        }
    }


    /**
     * 设置输入标签。
     */
    private void setupChipInput() {
        // Built in code and appended as the last chip-group child, so it sits after every selected
        // chip and typing happens inline with them.
        chipInputText = new ClearEditText(this);
        chipInputText.setMinWidth((int) getResources().getDimension(R.dimen.thirty_six_dip));
        chipInputText.setBackground(null);
        shareChipGroup.addView(chipInputText);
        chipInputText.setOnClickListener(this::onChipInputClick);
        // The focus listener is placed on the message field, so gaining or losing focus there
        // switches the search header between its expanded and collapsed looks.
        shareHintTextCET.setMyOnFocusChangeListener(this::onSearchFocusChanged);

        // Focus and the keyboard are requested after a delay instead of at once, so the request
        // runs later on the view's message queue rather than inside activityCreate.
        focusInputDelayed(chipInputText);

        showCollapsedSearch();
    }


    private void onChipInputClick(View ignored) {
        focusInputDelayed(chipInputText);
    }


    /**
     * Losing focus restores the collapsed look; gaining it hides the result card and picks a
     * header based on whether any peer is selected.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            showCollapsedSearch();
        } else {
            showExpandedSearch();
        }
    }


    /**
     * Posted on the view itself, so the 200 ms delay is measured from when the view's queue
     * receives it.
     */
    private void focusInputDelayed(ClearEditText text) {
        text.postDelayed(() -> focusAndShowKeyboard(text), 200);
    }

    private static void focusAndShowKeyboard(ClearEditText text) {
        text.requestFocus();
        KeyboardUtil.showInputMethod(text);
    }


    /**
     * The button starts in indeterminate mode at progress 0; onViewClicked moves it to 50 while
     * sharing, and the result handlers move it to 100 or -1.
     */
    private void initResources() {
        selectedPeers = new MemoryCache<>();
        greyTextColor = ContextCompat.getColor(this, R.color.default_grey_text_color);
        blackTextColor = ContextCompat.getColor(this, R.color.default_text_black_color);
        greenColor = ContextCompat.getColor(this, R.color.default_green_color);
        grayTextColor = ContextCompat.getColor(this, R.color.default_text_gray_color);
        shareBtn.setIndeterminateProgressMode(true); // turn on indeterminate progress
        shareBtn.setProgress(0); // set progress to 0 to stop the animation.
    }


    /**
     * RxTextView emits the current text on subscribe and then every change, so performSearch first
     * runs with the empty initial text and hides the result card.
     */
    private void observeSearchInput() {
        com.jakewharton.rxbinding3.widget.RxTextView
                .textChanges(chipInputText)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::performSearch);
    }



    /**
     * 执行搜索。
     *
     * @param filter 搜索的关键字。
     */
    private void performSearch(CharSequence filter) throws Exception {
        Logger2.debug(TAG, "输入的文字为：" + filter);
        // Disposing any running search first prevents an older, slower query from overwriting
        // results for newer text.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // Empty or blank input clears and hides the results without querying.
        if (!StringUtils.hasText(filter)) {
            Logger2.debug(TAG, "输入框没有数据，隐藏搜索相关视图。");
            searchResultLL.removeAllViews();
            searchResultCV.setVisibility(View.GONE);
            return;
        }


        // Bound to the activity's destroy, so a pending search cannot touch views after the screen
        // closes; results are delivered through the schedulers transformer used for all view
        // updates here.
        searchDisposable = searchAll(filter.toString())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::showSearchResults, this::onSearchError);
    }


    private void onSearchError(Throwable throwable) {
        Logger2.error(TAG, "搜索失败：" + ExceptionUtils.getErrorMessageByException(throwable));
    }


    /**
     * 显示得到的搜索的结果。
     */
    private void showSearchResults(ContactsHolder contacts) {
        // Cleared first so every call rebuilds the list from scratch; sections follow a fixed
        // order of members, organization, departments, teams.
        searchResultLL.removeAllViews();
        List<UserExVM> users = contacts.getUsers();
        CommunityVM organization = contacts.getCommunity();
        List<CommunityVM> departments = contacts.getChildCommunities();
        List<CommunityVM> otherCommunity = contacts.getOtherCommunities();

        if (!UserPeerUtils.isListEmpty(users)) {
            Logger2.debug(TAG, "搜索结果，加载成员数据。");
            addMemberResults(users);
        }
        if (organization != null) {
            Logger2.debug(TAG, "搜索结果，加载组织数据。");
            addOrgResult(organization);
        }
        if (!UserPeerUtils.isListEmpty(departments)) {
            Logger2.debug(TAG, "搜索结果，加载部门数据。");
            addDeptResults(departments);
        }
        if (!UserPeerUtils.isListEmpty(otherCommunity)) {
            Logger2.debug(TAG, "搜索结果，加载团队数据。");
            addTeamResults(otherCommunity);
        }
        // The card is hidden when no section added anything, for example when every matched member
        // was a bot.
        if (searchResultLL.getChildCount() == 0) {
            searchResultCV.setVisibility(View.GONE);
        } else {
            searchResultCV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 添加成员列表。
     *
     * @param users 成员列表。
     */
    private void addMemberResults(List<UserExVM> users) {
        // Bots are skipped; the section header is added only when index 0 is a non-bot, and the
        // divider goes on the item at the last index.
        int itemCount = users.size();
        for (int i = 0; i < itemCount; i++) {
            UserExVM vm = users.get(i);
            if (vm.isBot()) {
                continue;
            }
            if (i == 0) {
                searchResultLL.addView(createSearchItem(getString(R.string.search_title_member), null, false));
            }
            // Members become PRIVATE peers built from the user's id and access hash; the display
            // name includes the department.
            searchResultLL.addView(createSearchItem(ChatUtils.getDisplayNameWithDept(vm), new ApiOutPeer(ApiPeerType.PRIVATE, vm.getId(), vm.getAccessHash()), i == itemCount - 1));
        }
    }


    /**
     * 添加组织search 项。
     *
     * @param organization 搜索得到的组织。
     */
    private void addOrgResult(CommunityVM organization) {
        // Header rows are built with a null peer, which makes them grey and unclickable in
        // createSearchItem.
        searchResultLL.addView(createSearchItem(getString(R.string.search_title_org), null, false));
        searchResultLL.addView(createSearchItem(organization.getName(), new ApiOutPeer(ApiPeerType.GROUP, organization.getGroupId(), organization.getAccessHash()), true));
    }


    /**
     * 添加搜索得到的 部门列表。
     *
     * @param departmentList 搜索得到的部门。
     */
    private void addDeptResults(List<CommunityVM> departmentList) {
        // Departments and teams are added the same way: one header before index 0, then a GROUP
        // peer for each, with a divider only under the last one.
        int count = departmentList.size();
        for (int i = 0; i < count; i++) {
            CommunityVM vm = departmentList.get(i);
            if (i == 0) {
                searchResultLL.addView(createSearchItem(getString(R.string.search_title_det), null, false));
            }
            searchResultLL.addView(createSearchItem(vm.getName(), new ApiOutPeer(ApiPeerType.GROUP, vm.getGroupId(), vm.getAccessHash()), i == count - 1));
        }
    }


    /**
     * 添加搜索得到的 搜索到的团队。
     *
     * @param teamList 拿到的团队列表。
     */
    private void addTeamResults(List<CommunityVM> teamList) {
        int count = teamList.size();
        for (int i = 0; i < count; i++) {
            CommunityVM vm = teamList.get(i);
            if (i == 0) {
                searchResultLL.addView(createSearchItem(getString(R.string.search_title_team), null, false));
            }
            searchResultLL.addView(createSearchItem(vm.getName(), new ApiOutPeer(ApiPeerType.GROUP, vm.getGroupId(), vm.getAccessHash()), i == count - 1));
        }
    }


    /**
     * 通过关键字 获取搜索的联系人们 ， 组织，部门，团队。
     *
     * @param filter 搜索的关键字。
     * @return 所有的中搜索到的联系人。
     */
    private Maybe<ContactsHolder> searchAll(String filter) {
        // Four lookups are zipped in sequence, each step folding its result into the one
        // ContactsHolder made by searchUsers; with Maybe zipping, if any lookup completes without
        // a value the whole search completes empty and showSearchResults is not called.
        return UserManager.getInstance()
                .searchUserExVMsAsync(filter) // 搜索成员
                .map(CommunityShareFileActivity::searchUsers)
                .zipWith(CommunityManager2.getInstance().getCurrentCommunity(), // 搜索组织
                        (holder, community) -> matchOrgResult(filter, holder, community))
                .zipWith(CommunityManager2.getInstance().searchDepartments(filter), CommunityShareFileActivity::matchDeptResult) // 搜索部门
                .zipWith(CommunityManager2.getInstance().searchTeams(filter), CommunityShareFileActivity::matchTeamResult);// 搜索团队
    }


    /**
     * Always returns a new holder; users are set only when the list is non-empty, so an empty
     * result leaves the holder's user list unset.
     */
    private static ContactsHolder searchUsers(List<UserExVM> users) throws Exception {
        ContactsHolder holder = new ContactsHolder();
        Logger2.debug(TAG, "doSearch searchUserExs 搜索到的数量为：" + users.size());
        if (!UserPeerUtils.isListEmpty(users)) {
            holder.setUsers(users);
        }
        return holder;
    }


    /**
     * Matching is a case-sensitive substring test on the current community's name; for filter
     * "Dev" a community named "DevTeam" is added and one named "dev" is not.
     */
    private static ContactsHolder matchOrgResult(String filter, ContactsHolder holder, CommunityVM communityVM) throws Exception {
        if (communityVM.getName().contains(filter)) {
            if (holder == null) {
                holder = new ContactsHolder();
            }
            Logger2.debug(TAG, "doSearch 包含搜索组织数据。");
            holder.setCommunity(communityVM);
        }
        return holder;
    }


    /**
     * Departments and teams arrive already filtered by their own searches, so these merge steps
     * only copy non-empty lists into the holder.
     */
    private static ContactsHolder matchDeptResult(ContactsHolder holder, List<CommunityVM> departmentList) throws Exception {
        Logger2.debug(TAG, "doSearch searchDepts 搜索到的数量为：" + departmentList.size());
        if (!UserPeerUtils.isListEmpty(departmentList)) {
            holder.setChildCommunities(departmentList);
        }
        return holder;
    }


    private static ContactsHolder matchTeamResult(ContactsHolder holder, List<CommunityVM> teamList) throws Exception {
        Logger2.debug(TAG, "doSearch teamList 搜索到的数量为：" + teamList.size());
        if (!UserPeerUtils.isListEmpty(teamList)) {
            holder.setOtherCommunities(teamList);
        }
        Logger2.debug(TAG, "搜索得到的数据为：" + holder.toString());
        return holder;
    }


    /**
     * Entry point for the injector's debounced clicks on the share button and the search row, told
     * apart by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareBtn:
                // The message length is checked only after at least one peer has been chosen;
                // either failure shows a toast and leaves the button idle.
                if (selectedPeers.size() == 0) {
                    CustomToast.makeText(this, getString(R.string.community_file_error_no_peer), Toast.LENGTH_SHORT).show();
                    Logger2.warn(TAG, "未选择任何分享对象。");
                    return;
                }
                if (messageTextIL.is2Long()) {
                    CustomToast.makeText(this, getString(R.string.community_file_error_input_2_long), Toast.LENGTH_SHORT).show();
                    Logger2.warn(TAG, "留言超过最长限制。");
                    return;
                }
                // Progress 50 shows the indeterminate spinner while the request runs.
                shareBtn.setProgress(50);
                Logger2.info(TAG, "点击分线按钮，分享文件。人数 = " + selectedPeers.size());
                // The peer list is copied out of selectedPeers at click time; the message is sent
                // as typed, possibly empty, and the subscription is dropped if the activity is
                // destroyed first.
                FileService.getInstance().shareFile(toPeerList(selectedPeers),fileLocation, shareHintTextCET.getText().toString())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(this::onShareSuccess, this::onShareError,CommunityShareFileActivity::noOp);
                break;
            case R.id.searchParentRL:
                chipInputText.requestFocus();
                KeyboardUtil.showInputMethod(chipInputText);
                break;
            default:
        }
    }

    /**
     * Completion handler for the share call; success and error carry all the work.
     */
    private static void noOp() throws Exception {}


    /**
     * The 400 ms and 600 ms delays let the toast and the full-progress state appear before the
     * screen closes.
     */
    private void onShareSuccess(Boolean aBoolean) throws Exception {
        CustomToast.makeText(this, getString(R.string.community_file_share_success), Toast.LENGTH_SHORT).show();
        shareBtn.postDelayed(this::setProgressFull, 400);
        shareBtn.postDelayed(this::finish, 600);
    }


    private void setProgressFull() {
        shareBtn.setProgress(100);
    }


    private void onShareError(Throwable throwable) throws Exception {
        CustomToast.makeText(this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        // After showing the error state for about 200 ms the button returns to idle, so the user
        // can tap share again.
        shareBtn.postDelayed(this::setProgressError, 400);
        shareBtn.postDelayed(this::resetProgress, 600);
        Logger2.error(TAG, "分享文件失败：" + ExceptionUtils.getErrorMessageByException(throwable));
        throwable.printStackTrace();
    }


    private void setProgressError() {
        shareBtn.setProgress(-1);
    }


    private void resetProgress() {
        shareBtn.setProgress(0);
    }


    /**
     * Inflated without a parent, then inserted into the chip group by the caller; the peer is kept
     * in the tag so removal can find it.
     */
    private View createChip(String name, ApiOutPeer peer) {
        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.community_share_file_chip_item, null);
        chip.setCloseIconResource(R.drawable.common_icon_delete);
        chip.setTag(peer);
        // Both the close icon and the chip body remove the peer; tapping anywhere on a chip
        // deselects it.
        chip.setOnCloseIconClickListener(view -> onChipCloseClick(name, view));
        chip.setOnClickListener(view -> onChipClick(name, view));
        chip.setText(name);
        return chip;
    }


    private void onChipCloseClick(String name, View v) {
        Logger2.debug(TAG, "点击关闭itemIcons: " + name);
        removePeer((ApiOutPeer) v.getTag());
    }


    private void onChipClick(String name, View v) {
        Logger2.debug(TAG, "点击itemIcons: " + name);
        removePeer((ApiOutPeer) v.getTag());
    }


    /**
     * A null tag is ignored.
     */
    private void removePeer(ApiOutPeer apiOutPeer) {
        if (apiOutPeer == null) {
            return;
        }
        // The chip index is found before the map entry is removed; the entry is removed by id even
        // if no chip matches, and a chip is removed only when one was found.
        int index = indexOfPeer(apiOutPeer);
        selectedPeers.remove(apiOutPeer.getId());
        if (index == -1) {
            return;
        }
        Logger2.debug(TAG, "移除第 " + index + " 个");
        shareChipGroup.removeViewAt(index);

    }


    /**
     * A null peer marks a section header: grey text and no click listener; a non-null peer gives
     * black, clickable text.
     */
    private View createSearchItem(String name, ApiOutPeer apiOutPeer, boolean needsDivider) {
        View searchItemLL = getLayoutInflater().inflate(R.layout.community_share_file_search_item, null);
        TextView contentText = searchItemLL.findViewById(R.id.contentTextTV);
        View underLine = searchItemLL.findViewById(R.id.underLineView);
        if (needsDivider) {
            underLine.setVisibility(View.VISIBLE);
        } else {
            underLine.setVisibility(View.INVISIBLE);
        }
        // The peer is stored on both the row and its text view; onSearchItemClick reads it back
        // from the text view it was attached to.
        contentText.setTag(apiOutPeer);
        searchItemLL.setTag(apiOutPeer);
        if (apiOutPeer != null) {
            contentText.setOnClickListener(view -> onSearchItemClick(name, apiOutPeer, view));
        }
        contentText.setText(name);
        contentText.setTextColor(apiOutPeer == null ? greyTextColor : blackTextColor);
        return searchItemLL;
    }


    /**
     * Adds the tapped result as a share target unless a chip for the same id already exists.
     */
    private void onSearchItemClick(String name, ApiOutPeer peer, View view) {
        ApiOutPeer apiOutPeer = (ApiOutPeer) view.getTag();
        if (apiOutPeer == null) {
            Logger2.debug(TAG, "点击itemIcons: " + name + ", apiOutPeer = null");
            return;
        }
        Logger2.debug(TAG, "点击itemIcons: " + name + ", apiOutPeer = " + apiOutPeer.toString());
        // 判断该peer 是否存在 分享列表里面。没有添加进分享列表，有弹出不能重复添加的请求。
        int index = indexOfPeer(peer);
        // The peer is stored before the duplicate check, so a repeat tap replaces the map entry
        // with the same id and shows a toast without adding a second chip.
        selectedPeers.put(peer.getId(), peer);
        if (index != -1) {
            Logger2.debug(TAG, name + "已存在在分享中，位置为：" + index);
            CustomToast.makeText(this, getString(R.string.community_file_share_peer_exit, name), Toast.LENGTH_SHORT).show();
            return;
        }
        Logger2.debug(TAG, "添加一个视图到倒数第二 ");
        // Inserted at childCount - 1 so the new chip goes just before the input, which stays last;
        // with two chips and the input, the new chip lands at index 2 and the input moves to 3.
        shareChipGroup.addView(createChip(name, peer), shareChipGroup.getChildCount() - 1);
        searchResultCV.setVisibility(View.GONE);
        // Clearing the input emits empty text, which also clears the result list through
        // performSearch.
        chipInputText.setText("");
    }


    /**
     * Collapsed look: the title is hidden, the summary text and the underline are green.
     */
    private void showCollapsedSearch() {
        shareSearchTitleTv.setVisibility(View.INVISIBLE);
        shareSearchTv.setVisibility(View.VISIBLE);
        shareSearchIv.setImageResource(R.drawable.common_icon_down);
        searchUnderLine.setBackgroundColor(greenColor);
        shareSearchTv.setTextColor(greenColor);
    }


    private void showExpandedSearch() {
        searchResultCV.setVisibility(View.GONE);
        // With no selection the title shows in place of the summary; otherwise the summary stays
        // visible in black, and the underline turns gray in both cases.
        if (selectedPeers.size() == 0) {
            shareSearchTitleTv.setVisibility(View.VISIBLE);
            shareSearchTv.setVisibility(View.INVISIBLE);
        } else {
            shareSearchTitleTv.setVisibility(View.INVISIBLE);
            shareSearchTv.setVisibility(View.VISIBLE);
            shareSearchTv.setTextColor(blackTextColor);
        }
        shareSearchIv.setImageResource(R.drawable.common_icon_down);
        searchUnderLine.setBackgroundColor(grayTextColor);

    }

    /**
     * Only an ACTION_DOWN while the chip input or the message field has focus is checked; every
     * event is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v == null) {
                return super.dispatchTouchEvent(ev);
            }
            // Comparison is by id, so any focused view sharing one of these ids takes this path.
            if (v.getId() != chipInputText.getId() && v.getId() != shareHintTextCET.getId()) {
                return super.dispatchTouchEvent(ev);
            }
            // The area tested is the focused field's great-grandparent, so it assumes each field
            // sits three levels below that container; a touch outside it hides the keyboard for
            // whichever field has focus.
            if (isTouchOutside((ViewGroup) v.getParent().getParent().getParent(), ev)) {
                if (v.getId() == chipInputText.getId()) {
                    KeyboardUtil.hideInputMethod(chipInputText);
                } else {
                    KeyboardUtil.hideInputMethod(shareHintTextCET);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns false for a null view, so no keyboard is hidden.
     */
    private boolean isTouchOutside(View view, MotionEvent motionEvent) {
        if (view == null) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top + view.getHeight();
        // Edges count as outside: for a view spanning x from 0 to 100, a touch at x 100 returns
        // true.
        return motionEvent.getX() <= left || motionEvent.getX() >= right || motionEvent.getY() <= top || motionEvent.getY() >= bottom;
    }

    /**
     * Returns the chip-group index of the first chip whose tag peer has the same id, or -1 for a
     * null peer or no match.
     */
    private int indexOfPeer(ApiOutPeer peer) {
        if (peer == null) {
            return -1;
        }
        int searchIndex = -1;
        // The last child is the input field, so it is excluded from the scan.
        int count = shareChipGroup.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = shareChipGroup.getChildAt(i);
            ApiOutPeer peerInTag = (ApiOutPeer) child.getTag();
            if (peerInTag == null) {
                continue;
            }
            // Only ids are compared, so a member and a group with the same id would match each
            // other.
            if (peer.getId() == peerInTag.getId()) {
                searchIndex = i;
                break;
            }
        }
        return searchIndex;
    }


    /**
     * Copies values in index order, so the list has one entry per distinct selected peer id.
     */
    private static List<ApiOutPeer> toPeerList(MemoryCache<ApiOutPeer> ids) {
        int count = ids.size();
        List<ApiOutPeer> peers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            peers.add(ids.valueAt(i));
        }
        return peers;
    }


}
