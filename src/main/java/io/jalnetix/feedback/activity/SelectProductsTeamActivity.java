/*
 * Shows the community given in the intent as a single-entry list for choosing the service-product
 * team. activityCreate sets the data-binding layout, starts the spinner and, when the intent has a
 * community id, fetches that community. On success onCommunityLoaded stores it and builds the
 * list. On failure only the spinner stops and no list is built.
 */
package io.jalnetix.feedback.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.databinding.AbstractSelectTeamProductsBinding;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import java.util.ArrayList;
import java.util.List;

/**
 * @description   客服产品选择团队
 */

public class SelectProductsTeamActivity extends BaseToolbarActivity {

    /**
     * Set by DataBindingUtil.setContentView; initRefresh and initRecyclerView read their views
     * from it.
     */
    private AbstractSelectTeamProductsBinding binding;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the fetch succeeds; buildCommunityList leaves it out while null.
     */
    private CommunityVM community;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.customer_service_select_products_team_activity);
        ButterKnife.inject(this);
        // Must follow setContentView, because initRefresh reads refreshView from the binding.
        initRefresh();

        setToolbarLeftTextView(getString(R.string.customer_service_selected_products_team_title), R.drawable.common_icon_return_1);

        String comId = getIntent().getStringExtra("intent_extras_of_feedback_community_id");
        // Without a community id no fetch starts and onCommunityLoaded never runs.
        if(StringUtils.hasText(comId)){
            CommunityManager2.getInstance().fetchCommunityByCommId(comId).compose(CommonRxLifeCycle.schedulers()).subscribe(communityVM -> {
                onCommunityLoaded(communityVM);
            }, throwable -> {
                refreshLayout.setRefreshing(false);
            });
        }
    }

    private void onCommunityLoaded(CommunityVM communityVM) throws Exception {
        // Stored before initRecyclerView because buildCommunityList reads this field.
        this.community = communityVM;
        initRecyclerView();
    }

    private void initRefresh() {
        refreshLayout = binding.refreshView;
        // Disabled so a pull gesture cannot start a refresh; setRefreshing below still shows the
        // spinner.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        // This spinner keeps running until buildCommunityList stops it after the community
        // arrives, or until the fetch fails.
        refreshLayout.setRefreshing(true);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ItemDataBinder customerServiceTeamDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return getItemLayout((CommunityVM) item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object data, int position) {
                bindItem(binding, (CommunityVM) data, position);
            }

            public void bindItem(ViewDataBinding binding, CommunityVM data, int position) {
                binding.setVariable(14, data);
            }

            public int getItemLayout(CommunityVM data) {
                return R.layout.customer_service_products_team_item;
            }
        };

        BindingRecyclerViewAdapter adapter = new BindingRecyclerViewAdapter<>(customerServiceTeamDataBinder);
        recyclerView.setAdapter(adapter);
        // buildCommunityList also stops the spinner, so the spinner ends when the data is set.
        adapter.setDatas(buildCommunityList());
    }

    private List<CommunityVM> buildCommunityList() {
        List<CommunityVM> items = new ArrayList<>();
        // The list holds at most one entry, and a null community gives an empty list.
        if(community != null){
            items.add(community);
        }
        refreshLayout.setRefreshing(false);
        return items;
    }

}
