/*
 * Lets the user choose which organizations and departments, or which teams, get notices, then
 * saves only the changes to that choice. activityCreate adds the layout, reads the mode and the
 * original ids from the Intent, and loads the community map asynchronously. The map is filtered
 * and ordered into communities, which the adapter shows with commIds as the starting selection. On
 * confirm, the adapter's selection map is compared with commIds to build the Parameter list sent
 * to NoticeParameterManager. The view fields must be bound before loadCommunities runs, because it
 * styles selectSureBtn straight away.
 */
package io.jalnetix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.android.widget.EmptyView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.mine.adapter.CommunityListAdapter;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.parameter.model.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择重点关注的Community，只有用户所在的部门或小组才可以添加
 */

public class MessageNoticeChooseActivity extends BaseToolbarActivity {

    private static final String TAG = "MessageNoticeChooseActivity";

    /**
     * This field and the five view fields below are assigned by the view injector, which is why
     * they are not private.
     */
    RecyclerView selectCommunityRV;

    Button selectSureBtn;

    CircularProgressView loadingView;

    TextView selectSureSizeTV;

    RelativeLayout selectSureRl;

    FrameLayout emptyFLView;

    private CommunityListAdapter adapter;
    /**
     * Display order of the filtered communities, built by addOrgOrDept, addDepartment or addTeam
     * and handed to the adapter.
     */
    private List<CommunityVM> communities;
    /**
     * Never null once loadIntentArgs has run, and it is the baseline that onViewClicked compares
     * the selection against.
     */
    private List<String> commIds;//community的id集合，未编辑之前的重点关注的Community的列表
    private boolean chooseTeam;//判断添加的是部门还是小组

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.message_notice_choose_community_activity);
        // Must run before loadCommunities, since chooseTeam decides which filter
        // classifyCommunities applies.
        loadIntentArgs();
        loadCommunities();
    }

    //接收Intent赋值的变量
    private void loadIntentArgs() {
        Intent intent = getIntent();
        chooseTeam = intent.getBooleanExtra("choose_notice_team", false);
        commIds = intent.getStringArrayListExtra("choose_commId_list");

        // A missing extra gives null, so an empty list stands in and later size and contains calls
        // need no null checks.
        if (commIds == null) {
            commIds = new ArrayList<>();
        }
        if (chooseTeam) {
            setToolbarLeftTextView(getString(R.string.choose_community_add_team_toolbar_title));
        } else {
            setToolbarLeftTextView(getString(R.string.choose_community_add_org_dept_toolbar_title));
        }
    }

    //加载CommunityList
    private void loadCommunities() {
        ButtonUtil.setBackground(selectSureBtn, R.color.default_green_color);
        selectSureBtn.setTextColor(ContextCompat.getColor(this, R.color.cpb_white));

        communities = new ArrayList<>();
        // The loading state lasts until onCommunitiesLoaded, onLoadFailed or showEmptyPage stops
        // it.
        startTransitionLoading();

        // The map goes to onCommunitiesLoaded, an error to onLoadFailed and completion to
        // onLoadCompleted.
        CommunityManager2.getInstance().getCommunityMap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(map -> onCommunitiesLoaded(map),
                        e -> onLoadFailed(e),
                        () -> onLoadCompleted());

    }

    private void onCommunitiesLoaded(Map<String, CommunityVM> map) throws Exception {
        // An empty map skips classification and goes straight to the empty page.
        if (map.size() == 0) {
            showEmptyPage();
        } else {
            stopTransitionLoading();
            classifyCommunities(map);
        }
    }

    private void onLoadFailed(Throwable e) throws Exception {
        showEmptyPage();
        Logger2.error(TAG, "getAllCommunity 出错：" + ExceptionUtils.getErrorMessageByException(e));
    }

    private void onLoadCompleted() throws Exception {
        Logger2.error(TAG, "getAllCommunity 完成，未加载到数据。");
        showEmptyPage();
    }

    //将获取到的Community按类型筛选并排列
    private void classifyCommunities(Map<String, CommunityVM> map) {
        CommunityVM _community;
        // Entries are visited in the map's iteration order, and the add methods insert by
        // position, so the final list order depends on both.
        for (Map.Entry<String, CommunityVM> entry : map.entrySet()) {
            _community = entry.getValue();
            if (chooseTeam) {//如果添加的是小组
                addTeam(_community);
            } else {//添加的是企业或部门
                addOrgOrDept(_community);
            }

        }

        // Every entry can be filtered out, for example a team-mode map with no team the user
        // belongs to, which leads to the empty page.
        if (communities.size() == 0) {
            showEmptyPage();
        } else {
            showListPage();
            // The starting count is the number of original ids, matching the preselection the
            // adapter receives from commIds.
            updateSelectedCount(commIds.size());
            setupRecyclerView();
        }
    }

    //更新底部显示的已选数量
    private void updateSelectedCount(int size) {
        // With zero the label is hidden, but its text is still updated below so it is correct when
        // it reappears.
        if (size == 0) {
            selectSureSizeTV.setVisibility(View.GONE);
        } else {
            selectSureSizeTV.setVisibility(View.VISIBLE);
        }
        selectSureSizeTV.setText(getString(R.string.choose_community_selected_size, size));
    }

    //初始化RecyclerView
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectCommunityRV.setLayoutManager(layoutManager);

        // Every item uses the same layout, and the item is bound into the row's data binding.
        ItemDataBinder separationDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object o) {
                return layoutFor((CommunityVM) o);
            }

            @Override
            public void setBindingVariable(ViewDataBinding viewDataBinding, Object data, int position) {
                bindItem(viewDataBinding, (CommunityVM) data, position);

            }

            public void bindItem(ViewDataBinding binding, CommunityVM item, int position) {
                binding.setVariable(6, item);
            }

            public int layoutFor(CommunityVM item) {
                return R.layout.message_notice_choose_item;
            }
        };
        // The adapter is given commIds as the starting selection, and its listener reports the new
        // selected count after each change.
        adapter = new CommunityListAdapter(separationDataBinder, commIds);
        adapter.setContext(this);
        adapter.setDatas(communities);
        selectCommunityRV.setAdapter(adapter);

        //更新底部的“确定”后面显示的选择数量
        adapter.setOnSelectionChangedListener(integer -> updateSelectedCount(integer));

    }


    //企业总是添加，部门只有用户在其中时才添加
    private void addOrgOrDept(CommunityVM community) {
        // Each organization goes to index 0, so one seen later is placed ahead of one seen
        // earlier, and types other than organization or department are ignored.
        if (CommunityType.ORGANIZATION == community.getCommunityType()) {
            communities.add(0, community);
        } else if (CommunityType.DEPARTMENT == community.getCommunityType()) {
            if (!CommunityViewUtils.isInvolved(community)) {//假如用户不在该部门
                return;
            }
            addDepartment(community);
        }
    }

    /**
     * Inserts a department at a position that depends on its followers.
     *
     * @param community Department community type
     */
    private void addDepartment(CommunityVM community) {
        //if the followers contain the stored flag, add to the end of the list
        if (community.getFollowers().contains(AuthBizApi.getInstance().getStoredFlag())) {
            // A department whose followers include the stored flag is appended at the end.
            communities.add(communities.size(), community);
        } else { //otherwise add behind the current organization, or to the front of the list
            // The size check stops get(0) from failing on an empty list. If the first item is the
            // current community, the new department goes to index 1, so [org, d1] becomes [org,
            // dNew, d1].
            if (!(communities.size() == 0) && communities.get(0).getCommId().equals(CommunityManager2.getInstance().getCurrentCommId())) {
                communities.add(1, community);
            } else {
                communities.add(0, community);
            }
        }
    }

    //只添加用户所在的小组
    private void addTeam(CommunityVM community) {
        // Only the two team types are considered, and matching teams are appended in map order.
        if (CommunityType.TEAM == community.getCommunityType()
                || CommunityType.CUSTOMERSERVICETEAM == community.getCommunityType()) {
            //假如用户在该小组
            if (CommunityViewUtils.isMyTeam(community)) {
                communities.add(community);
            }
        }
    }

    //点击完成
    public void onViewClicked() {
        // The button is hidden while the save runs so it cannot be pressed again; onSaveFailed
        // shows it again.
        selectSureBtn.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        //选择的列表中添加全部选择MAP和接口需要的参数列表
        Map<String, Boolean> map = adapter.getSelectedMap();
        List<Parameter> parameters = new ArrayList<>();

        // With no recorded selection, each original id gets a false parameter, so commIds [a, b]
        // gives [false a, false b].
        if (map.size() == 0) {//选择记录为空时，对原有的每一项构造参数(false)
            for (String id : commIds) {
                parameters.add(Parameter.buildNoticeCommunity(false, id));
            }

        } else {
            // Only changes are sent: an original id now false becomes false, and a new id now true
            // becomes true. With commIds [a, b] and the map {a: false, b: true, c: true}, the list
            // is [false a, true c].
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                String _key = entry.getKey();
                if (commIds.contains(_key)) {
                    if (entry.getValue()) {
                        //still selected, nothing to change

                    } else {
                        parameters.add(Parameter.buildNoticeCommunity(false, _key));
                    }
                } else {
                    if (entry.getValue()) {
                        parameters.add(Parameter.buildNoticeCommunity(true, _key));
                    }
                }
            }

        }
        //如果最终没有变化
        if (parameters.size() == 0) {
            // Nothing to save, so the activity closes without calling setResult and no request is
            // made.
            Logger2.info(TAG, "此次编辑的重点关注的长度为0，不需要处理。");
            finish();
            return;
        }
        Logger2.info(TAG, "点击确定，开始调用服务编辑重点关注的Community，此次需要编辑的长度为：" + parameters.size());

        NoticeParameterManager.getInstance().enqueueSavedUpdates(parameters)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(s -> {
                    onSaveSuccess(s);
                }, e -> onSaveFailed(e));
    }


    /**
     * The status value is not checked, and any emission counts as success.
     */
    private void onSaveSuccess(Integer status) throws Exception {
        Logger2.info(TAG, "编辑重点关注的Community 成功。");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The button comes back and the spinner hides so the user can retry; the toast text follows
     * the team or org/department mode.
     */
    private void onSaveFailed(Throwable e) throws Exception {
        Logger2.info(TAG, "编辑重点关注的Community 失败：" + ExceptionUtils.getErrorMessageByException(e));
        e.printStackTrace();
        selectSureBtn.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);

        //失败提示
        if (chooseTeam) {
            CustomToast.makeText(this, getString(R.string.choose_community_choose_team_fail), Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(this, getString(R.string.choose_community_choose_org_dept_fail), Toast.LENGTH_SHORT).show();
        }
    }

    //使用空白页view
    private void showEmptyPage() {
        // Returns quietly when the container is not bound, for example after reset has nulled it.
        if (emptyFLView == null) {
            return;
        }
        int displayText;
        if (chooseTeam) {
            displayText = R.string.choose_community_selected_team_empty;
        } else {
            displayText = R.string.choose_community_selected_org_dept_empty;
        }
        // The confirm bar and the list are hidden so only the empty view added below is visible.
        selectSureRl.setVisibility(View.GONE);
        selectCommunityRV.setVisibility(View.GONE);
        stopTransitionLoading();
        //没有数据，显示默认空白页面
        EmptyView emptyView = new EmptyView(this,
                16,
                R.color.default_grey_text_color,
                R.color.wram_text_color);
        View _view = emptyView.createView();
        emptyView.showTextAndIcon(displayText, R.drawable.common_defaultpage_5);
        emptyFLView.addView(_view);
    }

    /**
     * The reverse of showEmptyPage: the empty container is hidden and the confirm bar and list are
     * shown.
     */
    private void showListPage() {
        emptyFLView.setVisibility(View.GONE);
        selectSureRl.setVisibility(View.VISIBLE);
        selectCommunityRV.setVisibility(View.VISIBLE);

    }
}
