/*
 * Drives a search screen that, as the user types, starts lookups for the current organization,
 * members, teams and departments, and shows each as a short preview that can expand into a full
 * list. In the feedback mode it hands the text to an embedded feedback fragment instead. Text
 * arrives through an Rx stream, and each new text clears the pending lookups in searchDisposables
 * before new ones start. The result lists and orgNameMatched are shared state, so each finishing
 * lookup can decide whether to show the empty hint. With empty text, stored recent searches and
 * recent contacts appear as chips; choosing any result records the query, then opens a chat or
 * profile, or completes a share when launched in share mode.
 */
package io.jalnetix.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.feedback.list.SearchFeedBackFragment;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.search.adapter.NewSearchMemberAdapter;
import io.jalnetix.search.adapter.NewSearchTeamOrDetAdapter;
import io.jalnetix.share.ShareHandler;
import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * State falls into three groups: launch options read from the intent, view fields filled by the
 * generated injector, and result lists and flags that the search callbacks read and overwrite.
 */
public class NewSearchActivity extends BaseToolbarActivity {


    //---------------------------Share模式-----------------------------------------------------------

    /**
     * 是否是分享模式
     */
    private boolean shareMode;

    /**
     * 启动 Intent
     */
    private Intent launchIntent;

    // 当前组织
    private CommunityVM currentOrg;


    //---------------------------业务搜索-----------------------------------------------------------
    //业务Search的模式种类
    private static final int FUNCTION_NORMAL = 0;
    /**
     * The mode comes from the launch intent's "approval_module_search" extra and defaults to
     * FUNCTION_NORMAL (0). A value outside 0 to 3 matches no case in activityCreate,
     * showRecentOrEmptyState or runSearch, so nothing is searched or shown for it.
     */
    private static final int FUNCTION_APPROVAL_FEEDBACK = 1;
    private static final int FUNCTION_TASK_CREATE = 2;
    private static final int FUNCTION_TASK_WXRESPONSIBILITY = 3;
    //业务搜索模式
    //普通、审批建议披露、任务创建、任务无线责任人
    private int searchMode = FUNCTION_NORMAL;

    /**
     * Filled by collectViewsBelowMemberList with the member list and every sibling after it in
     * their shared parent, in on-screen order, so that showFeedbackFragment can remove exactly
     * those views.
     */
    private List<View> hiddenViews = new ArrayList<>();

    // 搜索动态视图
    ClearEditText searchCet;

    // 回退按钮
    ImageView searchReturnIv;

    // 成员或外部联系人搜索段
    ListView searchMemberLv;

    // 内部群搜索段
    ListView searchTeamLv;

    // 部门搜索段
    ListView searchDetLv;

    // 反馈搜索段
    ListView searchFeedbackLv;

    // 搜索不到显示这个信息
    TextView emptyHintTv;

    // 搜索提示段
    LinearLayout searchHintLl;

    // 成员或外部联系人搜索段
    LinearLayout searchMemberLl;

    // 内部群搜索段
    LinearLayout searchTeamLl;

    // 部门搜索段
    LinearLayout searchDetLl;

    // 反馈搜索段
    LinearLayout searchFeedbackLl;

    // 当前组织段
    LinearLayout searchOrgParentLl;

    // 当前组织头像
    AvatarView currentOrgAV;

    // 当前组织名称
    TextView currentOrgNameTV;

    // 当前组织卡片
    MaterialCardView searchOrgContentCV;

    // 成员或外部联系人搜索段
    LinearLayout searchMemberParentLl;

    // 群组搜索段
    LinearLayout searchTeamParentLl;

    // 部门搜索段
    LinearLayout searchDetParentLl;

    /**
     * Parent section for feedback results; in this class resetSearchViewVisibility and
     * showRecentOrEmptyState only ever hide it.
     */
    LinearLayout searchFeedBackParentLl;

    // 成员或外部联系人搜索段
    LinearLayout searchMemberLL;

    // 群组搜索段
    LinearLayout searchTeamLL;

    // 部门搜索段
    LinearLayout searchDetLL;

    // 反馈搜索段
    LinearLayout searchFeedbackLL;

    // 最近搜索段
    LinearLayout resentLL;

    // 最近搜索区域
    RelativeLayout resentSearchRL;

    // 最近搜索删除按钮
    ImageView resentSearchDeleteIV;

    // 最近搜索标签组
    ChipGroup resentSearchAL;

    // 最近联系人
    RelativeLayout resentChatRL;

    // 最近联系人标签组
    ChipGroup resentChatAL;

    ScrollView searchContentSV;

    // 内部群或部门结果展示适配器
    private NewSearchTeamOrDetAdapter teamOrDeptAdapter;

    // 成员结果展示适配器
    private NewSearchMemberAdapter memberAdapter;

    // 内部群结果列表
    private List<CommunityVM> teamList;

    // 部门结果列表
    private List<CommunityVM> deptList;

    // 成员结果列表
    private List<UserExVM> memberList;

    // 审批结果列表
    private List<FeedBack> feedbackList;

    // 审批部分内容container，用来添加fragment
    private ViewGroup feedbackContainer;

    // 审批Fragment
    private SearchFeedBackFragment feedbackFragment;

    // 当前组织的名称是否匹配
    private boolean orgNameMatched;

    // 是否有最近内部群或用户联系人
    private boolean hasRecentChats;

    // 是否有最近搜索
    private boolean hasRecentSearches;

    /**
     * Created lazily, once, and kept. Null means it was never added.
     */
    private LinearLayout welcomeLayout;

    // 当前搜索文字的查询，新文字到来时取消
    private final CompositeDisposable searchDisposables = new CompositeDisposable();


    /**
     * The order of steps matters. The layout is attached before ButterKnife.inject so the ids
     * resolve, and injection comes before any view access. loadRecentSearches runs before
     * bindSearchInput so that hasRecentSearches is already set when the input stream reports the
     * first text.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.search_activity);
        setToolbarVisible(false);

        initResultLists();

        launchIntent = getIntent();
        // Both extras are optional; without them the screen opens in FUNCTION_NORMAL with share
        // mode off.
        shareMode = launchIntent.getBooleanExtra("share_to_search", false);
        searchMode = launchIntent.getIntExtra("approval_module_search", 0);

        ButterKnife.inject(this);

        resetSearchViewVisibility();

        loadRecentSearches();
        // RxBinding's textChanges emits the current, empty text on subscription. As a result,
        // showRecentOrEmptyState runs once here before the user types anything.
        bindSearchInput();

        //根据不同情况进行不同处理
        switch (searchMode) {
            case FUNCTION_NORMAL:
                //普通模式
                if (!shareMode) {
                    // Recent contacts are fetched only in normal mode outside share mode; other
                    // cases show at most the stored recent searches.
                    loadRecentContacts();
                }
                break;
            case FUNCTION_APPROVAL_FEEDBACK:
                //反馈建议搜索
                collectViewsBelowMemberList();
                // Runs after collectViewsBelowMemberList, because it removes from the frame
                // exactly the views gathered there and puts the fragment's container in their
                // place.
                showFeedbackFragment();
                break;
            default:
                break;
        }
        focusSearchBoxDelayed();
    }

    private void focusSearchBoxDelayed() {
        // Posting through the search box delays focus and the keyboard request by 200 ms, until
        // after activityCreate has returned.
        searchCet.postDelayed(this::focusAndShowKeyboard, 200);
    }

    private void focusAndShowKeyboard() {
        searchCet.needFouce();
        KeyboardUtil.showInputMethod(searchCet);
    }

    /**
     * A second call returns at once. The layout is added to the frame of the result lists, where
     * the feedback mode puts its container.
     */
    public void showWelcomeLayout() {
        if (welcomeLayout != null) {
            return;
        }
        // Inflated with a null parent, so its layout params are set below before it is added to
        // the frame.
        welcomeLayout = (LinearLayout) LayoutInflater.from(NewSearchActivity.this).inflate(R.layout.comm_search_welcome_layout, null);
        ImageView mainTitle = welcomeLayout.findViewById(R.id.welcomeImageView);
        mainTitle.setImageResource(R.drawable.common_defaultpage_7);

        TextView hintTv = (TextView) welcomeLayout.findViewById(R.id.welcomeTextView);
        // The colour is an ARGB int. Masking with 0xffffff drops the alpha byte, and %06x pads the
        // rest to six hex digits, so 0xFF0A8F3C becomes "0a8f3c". That text goes into the string
        // resource, and the result is rendered with Html.fromHtml.
        String hintStr = getString(R.string.search_approve_welcome, String.format("%06x", getResources().getColor(R.color.default_green_color) & 0xffffff));
        hintTv.setText(Html.fromHtml(hintStr));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        welcomeLayout.setLayoutParams(layoutParams);
        welcomeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Top padding of 128 dp is converted to pixels for the screen's density before it is
        // applied.
        welcomeLayout.setPadding(0, DensityUtils.dip2px(NewSearchActivity.this, 128), 0, 0);
        ((ViewGroup) searchMemberLv.getParent()).addView(welcomeLayout);
    }

    /**
     * The first call also hides the search hint and creates the layout; later calls only make it
     * visible again.
     */
    public void displayWelcomeLayout() {
        if (null == welcomeLayout) {
            searchHintLl.setVisibility(View.GONE);
            showWelcomeLayout();
        }

        welcomeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until displayWelcomeLayout or showWelcomeLayout has created the layout, so the
     * feedback search can call it unconditionally.
     */
    public void hideWelcomeLayout() {
        if (null == welcomeLayout) {
            return;
        }

        welcomeLayout.setVisibility(View.GONE);
    }

    /**
     * Example: if the parent holds [header, memberList, teamList, footer], memberList sits at
     * index 1, and the loop stores [memberList, teamList, footer] at indices 0 to 2. Views before
     * the member list are left in place.
     */
    public void collectViewsBelowMemberList() {
        ViewGroup feedbackFrame = (ViewGroup) searchMemberLv.getParent();
        int lastView = feedbackFrame.indexOfChild(searchMemberLv);
        for (int i = lastView; i < feedbackFrame.getChildCount(); i++) {
            hiddenViews.add(i - lastView, feedbackFrame.getChildAt(i));
        }
    }

    /**
     * The fragment is added by container id, so the inner LinearLayout is given a generated id.
     * The community id comes from the launch intent. The fragment is created with
     * setInitialLoad(false) and gets its queries later from runSearch through search().
     */
    public void showFeedbackFragment() {
        ViewGroup feedbackFrame = (ViewGroup) searchMemberLv.getParent();
        for (int i = 0; i < hiddenViews.size(); i++) {
            feedbackFrame.removeView(hiddenViews.get(i));
        }
        feedbackContainer = new RelativeLayout(NewSearchActivity.this);
        feedbackContainer.setId(View.generateViewId());
        feedbackFrame.addView(feedbackContainer);
        LinearLayout tmpLinear = new LinearLayout(NewSearchActivity.this);
        tmpLinear.setId(View.generateViewId());
        feedbackContainer.addView(tmpLinear);
        Intent intent = getIntent();
        String communityId = intent.getStringExtra("intent_extras_of_feedback_community_id");
        feedbackFragment = new SearchFeedBackFragment();
        feedbackFragment.setInitialLoad(false);
        feedbackFragment.setCommunityId(communityId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(tmpLinear.getId(), feedbackFragment, SearchFeedBackFragment.class.getName());
        transaction.commit();
    }

    /**
     * Starts every result list empty, so the size checks in filterOrgName and in the completion
     * handlers work before any lookup has returned.
     */
    private void initResultLists() {

        // 成员或外部联系人
        memberList = new ArrayList<>();

        // 内部群
        teamList = new ArrayList<>();

        // 部门
        deptList = new ArrayList<>();

        // 反馈结果列表
        feedbackList = new ArrayList<>();
    }

    /**
     * The text stream is tied to the activity's destruction. switchMap turns each text into a
     * one-item stream that onSearchTextChanged handles, and the organization card gets its click
     * handler here too.
     */
    private void bindSearchInput() {

        // 绑定输入监听
        RxTextView
                .textChanges(searchCet)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .switchMap(a -> toSearchObservable(a))
                .subscribe(a -> onSearchTextChanged(a));

        // 绑定当前组织点击
        searchOrgContentCV.setOnClickListener(this::onCurrentOrgClicked);
    }

    /**
     * Wraps one text snapshot as a single-item observable. Because it completes at once, switchMap
     * never has an older inner stream left to cancel; cancelling stale lookups is left to
     * searchDisposables.
     */
    private static ObservableSource<String> toSearchObservable(final CharSequence textChanges) throws Exception {
        return Maybe.just(textChanges.toString()).toObservable();
    }

    /**
     * Clearing searchDisposables first disposes the lookups for the previous text, so their late
     * results cannot overwrite this text's sections. Blank text (as judged by StringUtils.hasText)
     * shows the recent or empty state instead of searching.
     */
    private void onSearchTextChanged(final String content) throws Exception {
        searchDisposables.clear();
        if (!StringUtils.hasText(content)) {
            showRecentOrEmptyState();
            return;
        }
        searchHintLl.setVisibility(View.GONE);
        resentLL.setVisibility(View.GONE);
        runSearch(content);
    }

    /**
     * Ignored until searchCurrentOrg has loaded the current organization. After that, a click
     * opens it and records the typed text as a recent search.
     */
    private void onCurrentOrgClicked(View view) {
        if (currentOrg == null) {
            return;
        }
        openCommunity(currentOrg);
        PreferenceUtils.recordRecentSearchArray(searchCet.getText().toString());
        refreshRecentSearches();
    }

    /**
     * Starting state after injection: the hint is visible, and every result section and the empty
     * text are hidden.
     */
    private void resetSearchViewVisibility() {
        searchHintLl.setVisibility(View.VISIBLE);
        emptyHintTv.setVisibility(View.GONE);

        // 成员或外部联系人
        searchMemberLL.setVisibility(View.GONE);
        // 内部群
        searchTeamLL.setVisibility(View.GONE);
        // 部门
        searchDetLL.setVisibility(View.GONE);
        // 当前组织
        searchOrgParentLl.setVisibility(View.GONE);
        // 成员或外部联系人
        searchMemberParentLl.setVisibility(View.GONE);
        // 内部群
        searchTeamParentLl.setVisibility(View.GONE);
        // 内部群
        searchTeamParentLl.setVisibility(View.GONE);
        // 反馈
        searchFeedbackLL.setVisibility(View.GONE);

        searchFeedBackParentLl.setVisibility(View.GONE);
    }

    /**
     * With no text, normal and feedback modes clear the preview rows and hide every section. They
     * then show the recent area if hasRecentSearches is set, or the hint otherwise. The two task
     * modes show the welcome layout instead.
     */
    private void showRecentOrEmptyState() {
        switch (searchMode) {
            case FUNCTION_NORMAL:
            case FUNCTION_APPROVAL_FEEDBACK:
                //普通或者反馈建议披露
                searchMemberLL.setVisibility(View.GONE);
                searchMemberLl.removeAllViews();
                searchOrgParentLl.setVisibility(View.GONE);
                searchMemberParentLl.setVisibility(View.GONE);
                searchTeamParentLl.setVisibility(View.GONE);
                searchDetParentLl.setVisibility(View.GONE);
                searchTeamLL.setVisibility(View.GONE);
                searchTeamLl.removeAllViews();
                searchDetLL.setVisibility(View.GONE);
                searchDetLl.removeAllViews();
                if (hasRecentSearches) {
                    resentLL.setVisibility(View.VISIBLE);
                    searchHintLl.setVisibility(View.GONE);
                } else {
                    searchHintLl.setVisibility(View.VISIBLE);
                    resentLL.setVisibility(View.GONE);
                }

                emptyHintTv.setVisibility(View.GONE);
                searchFeedbackLL.setVisibility(View.GONE);
                searchFeedBackParentLl.setVisibility(View.GONE);


                break;
            case FUNCTION_TASK_CREATE:
            case FUNCTION_TASK_WXRESPONSIBILITY:
                displayWelcomeLayout();
                break;

        }
    }


    /**
     * Only normal mode searches here, starting four lookups. Feedback mode delegates to the
     * fragment, which exists only if showFeedbackFragment ran in activityCreate. The task modes do
     * nothing.
     */
    private void runSearch(CharSequence textChanges) {

        switch (searchMode) {
            case FUNCTION_NORMAL:
                searchCurrentOrg(textChanges);
                searchMembers(textChanges);
                searchTeams(textChanges);
                searchDepts(textChanges);
                break;
            case FUNCTION_APPROVAL_FEEDBACK:
                hideWelcomeLayout();
                feedbackFragment.search(textChanges);
                break;
            case FUNCTION_TASK_CREATE:
                break;
            case FUNCTION_TASK_WXRESPONSIBILITY:
                break;
        }
    }

    /**
     * The current organization is fetched once. The request joins searchDisposables so a newer
     * text cancels it. Once currentOrg is set, later texts are matched against its cached name.
     */
    private void searchCurrentOrg(CharSequence textChanges) {
        if (currentOrg == null) {
            searchDisposables.add(CommunityManager2
                    .getInstance()
                    .getCurrentCommunity()
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe((CommunityVM vm) -> onCurrentOrgLoaded(textChanges, vm)));
        } else
            filterOrgName(textChanges.toString());
    }

    /**
     * Fills the organization card before matching, so the card is ready if filterOrgName makes it
     * visible.
     */
    private void onCurrentOrgLoaded(CharSequence textChanges, CommunityVM vm) throws Exception {
        currentOrg = vm;
        // 设置头像
        AvatarUtils.setSmallImageAvatarView(currentOrgAV, currentOrg.getGroupId(), currentOrg.getName(),
                currentOrg.getAvatar(), DensityUtils.px2Sp(NewSearchActivity.this, 24));

        // 设置名称
        currentOrgNameTV.setText(currentOrg.getName());
        filterOrgName(textChanges.toString());
    }

    /**
     * A plain, case-sensitive substring match. With the name "Acme Sales", the query "Sales"
     * matches and shows the card. The query "sales" does not match, and if all three result lists
     * are empty it shows the empty hint.
     */
    private void filterOrgName(CharSequence textChanges) {
        if (currentOrg.getName().contains(textChanges.toString())) {
            orgNameMatched = true;
            searchHintLl.setVisibility(View.GONE);
            searchOrgParentLl.setVisibility(View.VISIBLE);
        } else {
            orgNameMatched = false;
            if (teamList.size() == 0 && deptList.size() == 0 && memberList.size() == 0) {
                emptyHintTv.setVisibility(View.VISIBLE);
                showEmptyHint(textChanges);
            }
            searchOrgParentLl.setVisibility(View.GONE);
        }
    }

    /**
     * Three callbacks: emitted results replace memberList and are drawn, an error is only logged,
     * and completion runs the empty-result check.
     */
    private void searchMembers(CharSequence textChanges) {
        searchDisposables.add(UserManager.getInstance()
                .searchUserExVMs(textChanges.toString())
                .compose(CommonRxLifeCycle.schedulers())//完成操作执行的环境
                .subscribe((List<UserExVM> vms) -> onMembersLoaded(textChanges, vms),//搜索好的操作
                        (Throwable e) -> logMemberSearchError(e),//搜索时发生错误的操作
                        () -> onMemberSearchComplete(textChanges)));//搜索完成的操作
    }

    /**
     * Replaces the field with the emitted list object rather than copying into the existing list.
     */
    private void onMembersLoaded(CharSequence textChanges, List<UserExVM> vms) throws Exception {
        this.memberList = vms;
        showMemberResults(textChanges, memberList);
    }

    /**
     * The throwable is discarded; only a fixed message is logged.
     */
    private static void logMemberSearchError(Throwable e) throws Exception {
        Logger.e("成员搜索出错。。。");
    }

    /**
     * memberList is emptied first. The check that follows therefore only asks whether teams,
     * departments and the organization name also came up empty before it shows the empty hint.
     */
    private void onMemberSearchComplete(CharSequence textChanges) throws Exception {
        memberList.clear();
        if (teamList.size() == 0 && deptList.size() == 0 && !orgNameMatched) {
            emptyHintTv.setVisibility(View.VISIBLE);
            showEmptyHint(textChanges);
        }
        searchMemberLl.removeAllViews();
        searchMemberLL.setVisibility(View.GONE);
        searchMemberParentLl.setVisibility(View.GONE);

    }

    /**
     * Same three-callback shape as searchMembers, over communities, with results kept in teamList.
     */
    private void searchTeams(CharSequence textChanges) {
        searchDisposables.add(CommunityManager2
                .getInstance()
                .searchCommunities(textChanges.toString())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((List<CommunityVM> vms) -> onTeamsLoaded(textChanges, vms),
                        (Throwable e) -> logTeamSearchError(e),
                        () -> onTeamSearchComplete(textChanges)));
    }

    private void onTeamsLoaded(CharSequence textChanges, List<CommunityVM> vms) throws Exception {
        this.teamList = vms;
        showTeamResults(textChanges, teamList);
    }

    private static void logTeamSearchError(Throwable throwable) throws Exception {
        Logger.e("团队搜索出错。。。");
    }

    /**
     * Mirrors onMemberSearchComplete for teams. teamList is emptied, then the empty hint appears
     * only if members, departments and the organization name have nothing.
     */
    private void onTeamSearchComplete(CharSequence textChanges) throws Exception {
        teamList.clear();
        if (memberList.size() == 0 && deptList.size() == 0 && !orgNameMatched) {
            emptyHintTv.setVisibility(View.VISIBLE);
            showEmptyHint(textChanges);
        }
        searchTeamLl.removeAllViews();
        searchTeamLL.setVisibility(View.GONE);
        searchTeamParentLl.setVisibility(View.GONE);
    }

    /**
     * Department lookup; same shape as searchTeams, but it uses the sorted department search and
     * keeps results in deptList.
     */
    private void searchDepts(CharSequence textChanges) {
        searchDisposables.add(CommunityManager2
                .getInstance()
                .searchDepartmentsSorted(textChanges.toString())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((List<CommunityVM> vms) -> onDeptsLoaded(textChanges, vms),
                        (Throwable e) -> logDeptSearchError(e),
                        () -> onDeptSearchComplete(textChanges)));
    }

    private void onDeptsLoaded(CharSequence textChanges, List<CommunityVM> vms) throws Exception {
        this.deptList = vms;
        showDeptResults(textChanges, deptList);
    }

    private static void logDeptSearchError(Throwable e) throws Exception {
        Logger.e("部门搜索出错。。。");
    }

    /**
     * Mirrors the other completion handlers: deptList is emptied, then the empty hint appears only
     * if teams, members and the organization name have nothing.
     */
    private void onDeptSearchComplete(CharSequence textChanges) throws Exception {
        deptList.clear();
        if (teamList.size() == 0 && memberList.size() == 0 && !orgNameMatched) {
            emptyHintTv.setVisibility(View.VISIBLE);
            showEmptyHint(textChanges);
        }

        searchDetLl.removeAllViews();
        searchDetParentLl.setVisibility(View.GONE);
        searchDetLL.setVisibility(View.GONE);
    }

    /**
     * 当展示除成员搜索之外的主页搜索段时，在下层显示的前5个结果，之后显示"查看更多"
     */
    private void showCommunityPreview(List<CommunityVM> vms, String keyword, String type, LinearLayout parent, LinearLayout targetParent, ListView targetLv) {
        searchHintLl.setVisibility(View.GONE);
        parent.removeAllViews();
        View moreFrame = buildMoreItem(type);
        // Worked case: with 7 results, items 0 to 4 are added, the "more" row follows at i = 4,
        // and the loop stops. With 5 results the same happens. With 4 results the loop ends at i =
        // 3 and no "more" row is added, though its click handler is still set.
        int count = vms.size();
        for (int i = 0; i < count; i++) {
            CommunityVM vm = vms.get(i);
            // Only the item at the last index of the full list gets a hidden divider, so with 7
            // results the fifth row shown still has its line.
            parent.addView(buildCommunityItem(vm, i == count - 1 ? false : true, keyword));
            if (i > 3) {
                parent.addView(moreFrame);
                break;
            }
        }
        moreFrame.setOnClickListener(a -> showExpandedCommunityList(vms, targetParent, keyword, targetLv, a));
    }

    //显示更多(展开的列表)
    private void showExpandedCommunityList(List<CommunityVM> vms, LinearLayout targetParent, String keyword, ListView targetLv, View a) {
        if (teamOrDeptAdapter == null) {
            teamOrDeptAdapter = new NewSearchTeamOrDetAdapter(vms, NewSearchActivity.this);
        } else {
            teamOrDeptAdapter.setData(vms);
        }
        searchOrgParentLl.setVisibility(View.GONE);
        searchMemberParentLl.setVisibility(View.GONE);
        searchDetParentLl.setVisibility(View.GONE);
        searchTeamParentLl.setVisibility(View.GONE);
        targetParent.setVisibility(View.VISIBLE);


        teamOrDeptAdapter.setKeyword(keyword);
        targetLv.setAdapter(teamOrDeptAdapter);
        teamOrDeptAdapter.setClickListener(a_1 -> onCommunityChosen(keyword, a_1));
    }

    /**
     * Opens the chosen community, then stores the keyword in the recent-search history and redraws
     * the chips.
     */
    private void onCommunityChosen(String keyword, CommunityVM data) {
        openCommunity(data);
        PreferenceUtils.recordRecentSearchArray(keyword);
        refreshRecentSearches();
    }

    /**
     * Same five-item preview rule as showCommunityPreview, applied to members, with the "more" row
     * labelled by the member section name.
     */
    private void showMemberPreview(List<UserExVM> vms, String keyword) {
        searchHintLl.setVisibility(View.GONE);
        searchMemberLl.removeAllViews();
        View morePeopleFrame = buildMoreItem(getString(R.string.search_member));
        int count = vms.size();
        for (int i = 0; i < count; i++) {
            UserExVM vm = vms.get(i);
            searchMemberLl.addView(buildMemberItem(vm, i == count - 1 ? false : true, keyword));
            if (i > 3) {
                searchMemberLl.addView(morePeopleFrame);
                break;
            }
        }
        morePeopleFrame.setOnClickListener(a -> showExpandedMemberList(vms, keyword, a));
    }

    /**
     * Unlike the community version, a fresh adapter is built on every expansion.
     */
    private void showExpandedMemberList(List<UserExVM> vms, String keyword, View a) {
        memberAdapter = new NewSearchMemberAdapter(vms, NewSearchActivity.this);
        searchOrgParentLl.setVisibility(View.GONE);
        searchMemberParentLl.setVisibility(View.GONE);
        searchMemberLL.setVisibility(View.VISIBLE);


        memberAdapter.setKeyword(keyword);
        searchMemberLv.setAdapter(memberAdapter);
        memberAdapter.setClickListener(a_1 -> onMemberChosen(keyword, a_1));
    }

    /**
     * Tapping yourself (an id equal to getStoredFlag()) only shows a toast. Otherwise the keyword
     * is recorded and the member is either shared to or opened in a private chat.
     */
    private void onMemberChosen(String keyword, UserExVM data) {

        int peerId = data.getId();
        if (peerId != AuthBizApi.getInstance().getStoredFlag()) {

            PreferenceUtils.recordRecentSearchArray(keyword);
            refreshRecentSearches();

            // 是否是分享模式
            if (shareMode) {
                final PeerType peerType = data != UserExVM.Companion.getNULL() ? data.isBot() ?
                        PeerType.PRIVATE : PeerType.PRIVATE : PeerType.PRIVATE;
                ShareHandler.handleShareIntent(
                        getSupportFragmentManager(),
                        launchIntent,
                        new Peer(peerType, peerId),
                        null,
                        data.getAccessHash(),
                        DialogBotType.PRIVATE,
                        ChatUtils.getDisplayNameWithDept(data));
            } else {
                openPrivateChat(data);
            }
        } else {
            CustomToast.makeText(NewSearchActivity.this, getString(R.string.search_click_self_hint), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The query is HTML-escaped before it goes into the resource string and is parsed by
     * Html.fromHtml. Typed text such as "<b>" therefore shows literally instead of being treated
     * as markup.
     */
    private void showEmptyHint(CharSequence textChanges) {
        String escapeText = ShortUrlUtil.escapeHtml(textChanges);
        emptyHintTv.setText(Html.fromHtml(getString(R.string.main_search_empty, escapeText)));
    }

    /**
     * Inflated without a parent, so the row's params are set explicitly before it is returned. A
     * user matched by UserUtil.isAnt gets a fixed avatar and the plain name. Others get an avatar
     * built from id, department-qualified name and stored avatar.
     */
    private View buildMemberItem(UserExVM vm, boolean needLine, String query) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.search_new_search_item, null);
        View lineView = contentView.findViewById(R.id.underLineView);
        if (needLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
        AvatarView avatar = contentView.findViewById(R.id.searchItemTitleAV);
        TextView nameTv = contentView.findViewById(R.id.searchItemTitleNameTV);
        int userId = vm.getId();
        //根据类型显示名称
        if (UserUtil.isAnt(vm)) {
            avatar.setImageResource(R.drawable.antbot_avatar);
            nameTv.setText(vm.getName());
        } else {
            int imageSize = DensityUtils.px2Sp(NewSearchActivity.this, 24);
            String displayName = ChatUtils.getDisplayNameWithDept(vm);
            Avatar avatarPath = vm.getAvatar();
            AvatarUtils.setSmallImageAvatarView(avatar, userId, displayName, avatarPath, imageSize);
            nameTv.setText(displayName);
        }
        View contentFrame = contentView.findViewById(R.id.searchItemContentRl);
        contentFrame.setOnClickListener(a -> onMemberItemClicked(vm, userId, query, a));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);

        return contentView;
    }

    /**
     * Same self-check and recording as onMemberChosen, for preview rows; share mode always uses a
     * private peer here.
     */
    private void onMemberItemClicked(UserExVM userEx, int peerId, String query, View a) {
        Logger.e(userEx.getNick());
        // 无法与自己聊天
        if (peerId != AuthBizApi.getInstance().getStoredFlag()) {
            PreferenceUtils.recordRecentSearchArray(query);
            refreshRecentSearches();

            // 是否是分享
            if (shareMode) {
                ShareHandler.handleShareIntent(
                        getSupportFragmentManager(),
                        launchIntent,
                        new Peer(PeerType.PRIVATE, peerId),
                        null,
                        userEx.getAccessHash(),
                        DialogBotType.PRIVATE,
                        ChatUtils.getDisplayNameWithDept(userEx));
            } else {
                openPrivateChat(userEx);
            }
        } else {
            CustomToast.makeText(NewSearchActivity.this, getString(R.string.search_click_self_hint), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Community counterpart of buildMemberItem: the avatar comes from group id, name and stored
     * avatar. A click opens the community, then records the query.
     */
    private View buildCommunityItem(CommunityVM vm, boolean needLine, String query) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.search_new_search_item, null);
        View lineView = contentView.findViewById(R.id.underLineView);
        if (needLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
        AvatarView avatar = contentView.findViewById(R.id.searchItemTitleAV);
        TextView nameTv = contentView.findViewById(R.id.searchItemTitleNameTV);
        AvatarUtils.setSmallImageAvatarView(avatar, vm.getGroupId(), vm.getName(),
                vm.getAvatar(), DensityUtils.px2Sp(NewSearchActivity.this, 24));
        nameTv.setText(vm.getName());
        View contentFrame = contentView.findViewById(R.id.searchItemContentRl);
        contentFrame.setOnClickListener(a -> onCommunityItemClicked(vm, query, a));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        return contentView;
    }

    private void onCommunityItemClicked(CommunityVM vm, String query, View a) {
        openCommunity(vm);
        PreferenceUtils.recordRecentSearchArray(query);
        refreshRecentSearches();
    }

    /**
     * If the member list is already expanded, new results rebuild its adapter in place; otherwise
     * the section is shown as a preview. Either way, any earlier empty hint is hidden because a
     * result list arrived.
     */
    private void showMemberResults(CharSequence constraint, List<UserExVM> data) {
        String query = constraint.toString();
        //当成员界面已经展开
        if (searchMemberLL.getVisibility() == View.VISIBLE) {
            memberAdapter = new NewSearchMemberAdapter(data, NewSearchActivity.this);
            memberAdapter.setKeyword(query);
            searchMemberLv.setAdapter(memberAdapter);
            memberAdapter.setClickListener(a -> onMemberSelected(query, a));
        } else {
            searchMemberParentLl.setVisibility(View.VISIBLE);
            showMemberPreview(data, constraint.toString());
        }
        emptyHintTv.setVisibility(View.GONE);
    }

    private void onMemberSelected(String query, UserExVM item) {
        int peerId = item.getId();
        if (peerId != AuthBizApi.getInstance().getStoredFlag()) {
            PreferenceUtils.recordRecentSearchArray(query);
            refreshRecentSearches();
            // 是否是分享模式
            if (shareMode) {
                final PeerType peerType = item != UserExVM.Companion.getNULL() ? item.isBot() ?
                        PeerType.PRIVATE : PeerType.PRIVATE : PeerType.PRIVATE;
                ShareHandler.handleShareIntent(
                        getSupportFragmentManager(),
                        launchIntent,
                        new Peer(peerType, peerId),
                        null,
                        item.getAccessHash(),
                        DialogBotType.PRIVATE,
                        ChatUtils.getDisplayNameWithDept(item));
            } else {
                openPrivateChat(item);
            }
        } else {
            CustomToast.makeText(NewSearchActivity.this, getString(R.string.search_click_self_hint), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same choice as showMemberResults, but it reuses the shared team/department adapter. Whether
     * the list is expanded is read from searchTeamLL's visibility.
     */
    private void showTeamResults(CharSequence constraint, List<CommunityVM> data) {
        if (searchTeamLL.getVisibility() == View.VISIBLE) {
            if (teamOrDeptAdapter == null) {
                teamOrDeptAdapter = new NewSearchTeamOrDetAdapter(data, NewSearchActivity.this);
            } else {
                teamOrDeptAdapter.setData(data);
            }
            searchTeamLL.setVisibility(View.VISIBLE);


            teamOrDeptAdapter.setKeyword(constraint.toString());
            searchTeamLv.setAdapter(teamOrDeptAdapter);
            teamOrDeptAdapter.setClickListener(a -> onTeamSelected(constraint, a));
        } else {
            searchTeamParentLl.setVisibility(View.VISIBLE);
            showCommunityPreview(data, constraint.toString(), getString(R.string.search_team), searchTeamLl, searchTeamLL, searchTeamLv);
        }
        emptyHintTv.setVisibility(View.GONE);
    }

    private void onTeamSelected(CharSequence constraint, CommunityVM item) {
        openCommunity(item);
        PreferenceUtils.recordRecentSearchArray(constraint.toString());
        refreshRecentSearches();
    }

    /**
     * Department version of showTeamResults; the expanded state is read from searchDetLL's
     * visibility.
     */
    private void showDeptResults(CharSequence constraint, List<CommunityVM> data) {
        String query = constraint.toString();
        if (searchDetLL.getVisibility() == View.VISIBLE) {
            if (teamOrDeptAdapter == null) {
                teamOrDeptAdapter = new NewSearchTeamOrDetAdapter(data, NewSearchActivity.this);
            } else {
                teamOrDeptAdapter.setData(data);
            }
            searchDetLL.setVisibility(View.VISIBLE);
            teamOrDeptAdapter.setKeyword(query);
            searchDetLv.setAdapter(teamOrDeptAdapter);
            teamOrDeptAdapter.setClickListener(a -> onDeptSelected(query, a));
        } else {
            searchDetParentLl.setVisibility(View.VISIBLE);
            showCommunityPreview(data, constraint.toString(), getString(R.string.search_branch), searchDetLl, searchDetLL, searchDetLv);
        }
        emptyHintTv.setVisibility(View.GONE);

    }

    private void onDeptSelected(String query, CommunityVM item) {
        openCommunity(item);
        PreferenceUtils.recordRecentSearchArray(query);
        refreshRecentSearches();
    }

    /**
     * Picks the chat type. A bot whose customer id equals getStoredFlag() opens as APP_FEEDBACK. A
     * bot matched by name or nick opens as PRIVATE_ANT_BOT, with one fixed peer id swapped for
     * another. Any other bot opens as FEEDBACK, and a person as PRIVATE. The peer id is passed as
     * a Long, and the search screen finishes after launching.
     */
    private void openPrivateChat(UserExVM userEx) {
        Intent intent = new Intent(this, ChatActivity.class);
        int peerId = userEx.getId();
        UserEx ue = UserManager.getInstance().findUserEx(peerId);
        if (userEx.isBot()) {
            if (ue.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()) {
                intent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
            }
            else if (userEx.getName().equals("小蚁") || userEx.getNick().equals("AntOrgBot")) {
                if (peerId == 1815553702) {
                    peerId = 919808270;
                }
                intent.putExtra("to_chat_activity_chat_type", DialogBotType.PRIVATE_ANT_BOT);
            } else {
                intent.putExtra("to_chat_activity_chat_type", DialogBotType.FEEDBACK);
            }
        } else {
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.PRIVATE);
        }
        intent.putExtra("dialog_to_chat_peer_id", Long.valueOf(peerId));
        startActivity(intent);
        finish();
    }

    /**
     * Members open the group chat keyed by the group peer's unique id; in share mode they share to
     * the group and stay on this screen. Non-members open the community profile by community id.
     * In share mode, non-members get a toast whose text depends on whether the community is a
     * team, a customer-service team or a department.
     */
    private void openCommunity(CommunityVM vm) {
        Intent intent;
        if (isMemberOf(vm)) {
            // 是否是分享
            if (shareMode) {
                ShareHandler.handleShareIntent(
                        getSupportFragmentManager(),
                        launchIntent,
                        new Peer(PeerType.GROUP, vm.getGroupId()),
                        vm.getCommId(),
                        vm.getAccessHash(),
                        DialogBotType.GROUP,
                        vm.getName());
                return;
            }
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.GROUP);
            intent.putExtra("dialog_to_chat_peer_id", ChatUtils.createGroupPeer(vm.getGroupId()).getUnuqueId());
        } else {
            // 是否是分享
            if (shareMode) {
                String errorInfo = getString(R.string.share_error);
                if (vm.getCommunityType() == CommunityType.TEAM || vm.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
                    errorInfo = getString(R.string.share_error_not_member_of_team);
                } else if (vm.getCommunityType() == CommunityType.DEPARTMENT) {
                    errorInfo = getString(R.string.share_error_not_member_of_dept);
                }

                CustomToast.makeText(NewSearchActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(this, ContactsCommunityProfilesBindActivity.class);
            intent.putExtra("intent_community_id", vm.getCommId());
        }
        startActivity(intent);
        finish();
    }

    // 是否是其成员
    private boolean isMemberOf(CommunityVM data) {
        // Teams and customer-service teams need the current id (getStoredFlag()) in the member
        // list; departments also accept it among the followers. Organizations always count as
        // joined. Every other type counts as not joined, which in openCommunity leads to the
        // profile page or to a share error.
        switch (data.getCommunityType()) {
            case CUSTOMERSERVICETEAM:
                 // fall through
            case TEAM:
                return data.getMember().contains(AuthBizApi.getInstance().getStoredFlag()) ;
            case DEPARTMENT:
                return data.getMember().contains(AuthBizApi.getInstance().getStoredFlag()) ||
                        data.getFollowers().contains(AuthBizApi.getInstance().getStoredFlag());
            case ORGANIZATION:
                return true;
            default:

                return false;
        }
    }

    /**
     * Builds the "more" row, whose label puts the section name into the check_more string.
     */
    private View buildMoreItem(String moreFor) {
        View contentView =
                LayoutInflater.from(this).inflate(R.layout.search_new_search_more_item, null);
        TextView moreText = (TextView) contentView.findViewById(R.id.searchItemMoreTV);
        moreText.setText(getString(R.string.check_more, moreFor));
        return contentView;
    }

    public void searchReturnIvOnClick() {
        onBackPressed();
    }

    /**
     * Clears the stored history and its chips. hasRecentSearches then follows hasRecentChats, so
     * later empty text shows the recent area only while contact chips exist; otherwise the hint
     * comes back now.
     */
    public void clickHintResentSearchView() {
        PreferenceUtils.clearRecentSearchArray();
        resentSearchAL.removeAllViews();
        hasRecentSearches = hasRecentChats;
        if (hasRecentChats) {
            resentSearchRL.setVisibility(View.GONE);
        } else {
            resentLL.setVisibility(View.GONE);
            searchHintLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only calls the superclass, so the back icon behaves exactly like the system back action.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cached peers from preferences are drawn first so chips appear at once. The server call then
     * redraws them and saves its list as the new cache. Its subscription ends when the activity is
     * destroyed.
     */
    private void loadRecentContacts() {
        List<Peer> recentPeers = PreferenceUtils.getRecentPeerArray();
        if (!UserPeerUtils.isListEmpty(recentPeers)) {
            Logger2.info("NewSearchActivity", "获取本地最近联系人数据，显示本地最近联系人。");
            showRecentContacts(recentPeers);
        }

        // 从服务端加载最近联系人
        DialogManager.getInstance()
                .getGroupedPeers()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((List<Peer> peers) -> onRecentContactsLoaded(peers),
                        (Throwable e) -> logRecentContactsError(e));
    }

    private void onRecentContactsLoaded(List<Peer> peers) throws Exception {
        Logger2.info("NewSearchActivity", "服务端获取最近联系人成功，显示服务端最近联系人。");
        showRecentContacts(peers);
        PreferenceUtils.saveRecentPeerArray(peers);
    }

    private static void logRecentContactsError(Throwable throwable) throws Exception {
        Logger.e("NewSearchActivity", "获取最近联系人出错。" + throwable.getMessage());
    }

    private void showRecentContacts(List<Peer> peers) {

        // Reloads the search chips first, since loadRecentSearches also hides the contact row
        // whenever searches exist. With no peers, the hint is shown only if no searches are stored
        // either.
        boolean noRecentSearch = loadRecentSearches();
        int count = peers.size();
        if (count == 0) {
            if (noRecentSearch) {
                searchHintLl.setVisibility(View.VISIBLE);
            }
        } else {
            hasRecentSearches = true;
            hasRecentChats = true;
            resentLL.setVisibility(View.VISIBLE);
            searchHintLl.setVisibility(View.GONE);

            if (!hasRecentChats) {
                resentSearchRL.setVisibility(View.GONE);
            }

            resentChatAL.removeAllViews();
            resentChatRL.setVisibility(View.VISIBLE);
            // 最多显示10个最近联系人
            for (int i = 0; i < count && i < 10; i++) {
                Peer peer = peers.get(i);
                View recentChatChip = buildRecentChip(true, peer, "");
                if (recentChatChip != null) {
                    resentChatAL.addView(recentChatChip);
                }
            }
        }
    }

    /**
     * Returns true only when no history array is stored. An array whose entries are all blank
     * still returns false and shows the recent area with no chips.
     */
    private boolean loadRecentSearches() {
        boolean noRecentSearch = true;
        String[] recentSearches = PreferenceUtils.getRecentSearchArray();
        if (recentSearches == null) {
            resentSearchRL.setVisibility(View.GONE);
        } else {
            noRecentSearch = false;
            hasRecentSearches = true;
            resentLL.setVisibility(View.VISIBLE);
            resentChatRL.setVisibility(View.GONE);
            searchHintLl.setVisibility(View.GONE);

            resentSearchAL.removeAllViews();
            for (String recentSearch : recentSearches) {
                if (StringUtils.hasText(recentSearch)) {
                    View recentSearchChip = buildRecentChip(false, null, recentSearch);
                    if (recentSearchChip != null) {
                        resentSearchAL.addView(recentSearchChip);
                    }
                }
            }
        }
        return noRecentSearch;
    }

    /**
     * Returns null when a group or user cannot be resolved, or for a bot that fails the name
     * check, so callers must skip null. Group chips open the community, user chips open the
     * private chat, and search chips put their text back into the box.
     */
    private View buildRecentChip(boolean peer, Peer recentContact, String recentSearch) {
        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.search_resent_auto_line_item, null);
        int avatarWidth = 9;
        String chipDisplayName = recentSearch;
        if (peer) {
            PeerType peerType = recentContact.getPeerType();
            int peerId = recentContact.getPeerId();
            if (peerType == PeerType.GROUP) {
                CommunityVM vm = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
                if (vm == null) {
                    return null;
                }
                chipDisplayName = vm.getName();
                // 设置头像
                AvatarUtils.setSmallImageChip(chip, peerId, chipDisplayName, vm.getAvatar(),
                        avatarWidth);
                chip.setOnClickListener(a -> onRecentCommunityChipClicked(vm, a));
            } else if (peerType == PeerType.PRIVATE || peerType == PeerType.BOT) {
                UserExVM vm = UserManager.getInstance().findUserExVM(peerId);
                if (vm == UserExVM.Companion.getNULL() || vm.getId() == 0) {
                    return null;
                }

                if (vm.isBot()) {
                    if (vm.getName().equals("小蚁")) {
                        chip.setChipIconResource(R.drawable.antbot_avatar);
                        chipDisplayName = vm.getName();
                    } else {
                        return null;
                    }
                } else {
                    chipDisplayName = ChatUtils.getDisplayNameWithDept(vm);

                    // 设置头像
                    AvatarUtils.setSmallImageChip(chip, peerId, chipDisplayName, vm.getAvatar(),
                            avatarWidth);
                }
                chip.setOnClickListener(a -> onRecentUserChipClicked(vm, a));
            }
        } else {
            chip.setOnClickListener(a -> onRecentSearchChipClicked(recentSearch, a));
        }
        chip.setText(chipDisplayName);
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.twelve_sp));
        return chip;
    }

    private void onRecentCommunityChipClicked(CommunityVM vm, View a) {
        openCommunity(vm);
    }

    private void onRecentUserChipClicked(UserExVM vm, View a) {
        openPrivateChat(vm);
    }


    /**
     * Setting the text fires the text-change stream, which runs a search for that text; the cursor
     * is then moved to the end.
     */
    private void onRecentSearchChipClicked(String recentSearch, View a) {
        searchCet.setText(recentSearch);
        searchCet.setSelection(recentSearch.length());
    }

    /**
     * Redraws the search chips from stored history after a result is chosen, skipping blank
     * entries as loadRecentSearches does.
     */
    private void refreshRecentSearches() {
        String[] recentSearches = PreferenceUtils.getRecentSearchArray();
        resentSearchRL.setVisibility(View.GONE);
        hasRecentSearches = true;
        resentSearchAL.removeAllViews();
        if (recentSearches != null) {

            hasRecentSearches = true;

            for (String recentSearch : recentSearches) {
                if (StringUtils.hasText(recentSearch)) {
                    View recentSearchChip = buildRecentChip(false, null, recentSearch);
                    if (recentSearchChip != null) {
                        resentSearchAL.addView(recentSearchChip);
                    }
                }
            }
        }
    }



    /**
     * On each touch-down outside the focused search box, the keyboard is hidden after 100 ms. The
     * event is always passed on, so taps still reach the views beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideSearchBox(v, ev)) {
                searchCet.postDelayed(this::hideKeyboard, 100);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideInputMethod(searchCet);
    }

    private boolean isTouchOutsideSearchBox(View v, MotionEvent ev) {

        // Only a focused ClearEditText is tested; any other focus, or none, returns false. Bounds
        // are exclusive: for a box at left 20 and width 300, x = 320 counts as outside.
        if (v instanceof ClearEditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }

        return false;
    }
}
