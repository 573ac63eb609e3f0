/*
 * Sets a group's urgent-message permission to either admins only or all members. The community id
 * and the peer id come from the intent; without a community id, an error view replaces the options
 * card. Choosing an option checks one box, unchecks the other and saves the mode through
 * NoticeParameterManager. The last saved mode is kept, so picking it again sends nothing.
 */
package io.jalnetix.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import com.draranex.android.widget.EmptyView;

public class ConfigCommunityMessageUrgentActivity extends BaseToolbarActivity {


    CheckBox onlyAdminCB;
    CheckBox onlyMemberCB;
    MaterialCardView messageUrgentContentCV;
    FrameLayout emptyLayout;

    private String commId;
    private Peer peer;
    private String urgentMode;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.config_community_message_urgent_activity);
        setToolbarLeftTextView(getResources().getString(R.string.config_community_message_urgent_title));

        commId = getIntent().getStringExtra("comm id key");
        // A missing peer id defaults to 0.
        int peerId = getIntent().getIntExtra("peer_id_key", 0);
        // With no community id, the error view is shown and setup stops there, so peer stays null
        // and loadSetting never runs.
        if(!StringUtils.hasText(commId)){
            Logger2.error(ConfigCommunityMessageUrgentActivity.class.getSimpleName(),"commId == null 显示空试图。");
            showLoadErrorView();
            return;
        }
        // The peer is always built with the group type.
        peer = new Peer(PeerType.GROUP, peerId);

        // On this path the empty layout is hidden and the options card is shown; the error path
        // hides the card instead.
        emptyLayout.setVisibility(View.GONE);
        messageUrgentContentCV.setVisibility(View.VISIBLE);

        loadSetting();

    }

    private void loadSetting() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onlyAdminCB:
            case R.id.onlyAdminRL:
            case R.id.onlyAdminTV:
                // Both boxes are set explicitly because tapping a CheckBox toggles it. Tapping the
                // already checked admin box would uncheck it, and setChecked(true) puts it back.
                onlyAdminCB.setChecked(true);
                onlyMemberCB.setChecked(false);
                // urgentMode is updated only once the save succeeds, so it holds the last saved
                // choice. Choosing the current mode again sends nothing. urgentMode starts null,
                // so the first choice always saves.
                updateUrgentSetting("only_admins");
                break;
            case R.id.onlyMemberCB:
            case R.id.onlyMemberRL:
            case R.id.onlyMemberTV:
                onlyMemberCB.setChecked(true);
                onlyAdminCB.setChecked(false);
                updateUrgentSetting("all");
                break;
        }
    }

    private void updateUrgentSetting(String mode) {
        if (mode.equals(urgentMode)) {
            return;
        }
        // The checkboxes already show the new choice. On error they keep showing it, but
        // urgentMode is unchanged, so choosing the same option again retries the save.
        NoticeParameterManager.getInstance()
                .savePowerType(commId, mode, peer)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(result -> urgentMode = mode,
                        throwable -> Logger2.error(ConfigCommunityMessageUrgentActivity.class.getSimpleName(),
                                "savePowerType error: " + throwable.getMessage()));
    }

    private void showLoadErrorView() {
        // Called only from activityCreate, so emptyLayout receives a single empty view.
        messageUrgentContentCV.setVisibility(View.GONE);
        EmptyView emptyView = new EmptyView(this, DensityUtils.px2dip(this, DensityUtils.dip2px(this, 16)), R.color.default_grey_text_color,
                R.color.wram_text_color);
        View emptyViewAdd = emptyView.createView();
        emptyView.showTextAndIcon(R.string.config_community_comm_id_error, R.drawable.common_defaultpage_5);
        emptyLayout.addView(emptyViewAdd);
    }
}
