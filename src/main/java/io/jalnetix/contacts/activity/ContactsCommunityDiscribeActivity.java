/*
 * Shows the description of one community through data binding. The key from the intent selects the
 * community from the map that CommunityManager2 provides. Its view model is bound to the layout,
 * and the toolbar title names the community's type.
 */
package io.jalnetix.contacts.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.databinding.AbstractCommunityDescriptionBinding;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import java.util.Map;

public class ContactsCommunityDiscribeActivity extends BaseToolbarActivity {

    private CommunityVM communityVm;
    private AbstractCommunityDescriptionBinding binding;
    private String teamProfileKey;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        teamProfileKey = getIntent().getStringExtra("edit_team_profiles_key");
        // The content view is set through DataBindingUtil so the binding can receive the view
        // model. ButterKnife injection runs only after the content view exists.
        binding = DataBindingUtil.setContentView(this, R.layout.contacts_community_discribe_activity);
        injectButterKnife();
        initView();
    }

    private void initView() {
        loadCommunity();
    }

    private void loadCommunity() {
        CommunityManager2.getInstance()
                .getCommunityMap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(map -> applyCommunity(map));
    }

    private void applyCommunity(Map<String, CommunityVM> map) throws Exception {
        // A key that is not in the map leaves both the binding and the title untouched.
        communityVm = map.get(teamProfileKey);
        if (communityVm != null) {
            binding.setVariable(17, communityVm);
            String typeText = "";
            CommunityType type = communityVm.getCommunityType();
            // Team and customer-service team share one label. Any other type leaves typeText
            // empty, so the title is formatted with an empty string. A null type would make this
            // enum switch throw a NullPointerException.
            switch (type) {
                case TEAM:
                case CUSTOMERSERVICETEAM:
                    typeText = getString(R.string.type_team);
                    break;
                case ORGANIZATION:
                    typeText = getString(R.string.type_org);
                    break;
                case DEPARTMENT:
                    typeText = getString(R.string.type_det);
                    break;
            }
            setToolbarLeftTextView(getString(R.string.community_describe, typeText), R.drawable.common_icon_return_1);
        }
    }
}
