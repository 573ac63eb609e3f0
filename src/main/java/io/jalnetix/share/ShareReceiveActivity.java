/*
 * Entry screen for content shared into the app. It offers search, three contact-category entries
 * and up to ten recent chats as targets. The launching intent is kept in a field, tagged with
 * "share_to_search", and reused as-is for every later step. For search and the category entries it
 * is only re-targeted at NewSearchActivity or ShareDetailActivity. A recent-chat row instead
 * passes it to ShareHandler with that peer's IDs. Recent peers load asynchronously from
 * DialogManager, and each row is built only if its group or user can be resolved.
 */
package io.jalnetix.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.search.activity.NewSearchActivity;

import java.util.List;

public class ShareReceiveActivity extends BaseToolbarActivity {

    TextView shareOrgDeptTV;
    TextView shareTeamTV;
    TextView shareMemberTV;
    MaterialCardView minePhoneEmailCV;
    LinearLayout shareResentLL;
    MaterialCardView shareResentCV;

    /**
     * The same intent object is changed by every tap: setClass and putExtra overwrite earlier
     * values, so the target class and detail type always reflect the last action.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.info("ShareReceiveActivity", "onCreate 启动");
        // When no other activity of the app is running, the app status is set to 1 before
        // super.onCreate runs, so the base activity reads the updated status.
        if (MainApplication.getInstance().getActivityCount() == 0) {
            AppStatusManager.Companion.getInstance().setCurrentStatus(1);
            Logger2.info("ShareReceiveActivity", "onCreate, 设置回收状态为normal");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.share_receive_activity_layout);
        setToolbarLeftTextView(getString(R.string.share_activity_title), R.drawable.common_icon_delete_2);
        setToolbarFunctionDrawable(R.drawable.nav_icon_search_new);

        setToolbarFunctionClicklistener(this::openSearch);

        // Loading starts before intent is assigned; the rows only use intent when tapped, after
        // activityCreate has returned.
        loadRecentPeers();


        intent = getIntent();

        // Adds the flag to the intent that the search and detail screens receive, since openSearch
        // and onViewClicked start those screens with this same intent.
        intent.putExtra("share_to_search", true);
    }

    private void openSearch(View v) {
        intent.setClass(this, NewSearchActivity.class);
        startActivity(intent);
    }

    private void loadRecentPeers() {
        // The subscription ends when the activity is destroyed, and the schedulers transform
        // decides which threads load and deliver the peers; errors only get logged, leaving the
        // card as laid out.
        DialogManager.getInstance().getGroupedPeers().compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).subscribe(peers -> {
            showRecentPeers(peers);
        }, e -> logLoadError(e));
    }

    /**
     * Only the first ten peers are tried, and a peer whose row cannot be built is skipped without
     * taking the next one. For example, with 12 peers of which 3 of the first ten are unknown
     * groups, the card shows 7 rows.
     */
    private void showRecentPeers(List<Peer> peers) throws Exception {
        int count = peers.size();
        if (count == 0) {
            shareResentCV.setVisibility(View.GONE);
        } else {
            shareResentCV.setVisibility(View.VISIBLE);
            for (int i = 0; i < count && i < 10; i++) {
                View view = createPeerItem(peers.get(i));
                if (view != null) {
                    shareResentLL.addView(view);
                }
            }
        }

    }

    private static void logLoadError(Throwable e) throws Exception {
        Logger.e("ShareReceiveActivity", "获取最近联系人出错。" + e.getMessage());
    }

    /**
     * Returns null when the target can't be shown: a group with no community, an unknown or
     * zero-ID user, or a bot other than the assistant. Peer types other than group, private and
     * bot get a row with an empty name, no avatar setup and no click action.
     */
    private View createPeerItem(Peer peer) {
        float size = getResources().getDimension(R.dimen.twenty_three_sp);
        View view = getLayoutInflater().inflate(R.layout.share_activity_resent_item_layout, null);
        AvatarView av = (AvatarView) view.findViewById(R.id.shareResentMemberNameAV);
        TextView tv = (TextView) view.findViewById(R.id.shareResentMemberNameTV);

        PeerType peerType = peer.getPeerType();
        int id = peer.getPeerId();
        String name;
        if (peerType == PeerType.GROUP) {
            CommunityVM vm = CommunityManager2.getInstance().getCommunityByGroupId(id);
            if (vm == null) {
                return null;
            }
            name = vm.getName();
            AvatarUtils.setSmallImageAvatarView(av, id, name, vm.getAvatar(), size);
            final String groupName = name;
            view.setOnClickListener(v -> {
                shareToGroup(peer, vm, groupName, v);
            });
        } else if (peerType == PeerType.PRIVATE || peerType == PeerType.BOT) {
            UserExVM vm = UserManager.getInstance().findUserExVM(id);
            // A user counts as missing both when the lookup returns the shared NULL instance and
            // when the found record has ID 0.
            if (vm == UserExVM.Companion.getNULL() || vm.getId() == 0) {
                return null;
            }
            final DialogBotType type;
            if (vm.isBot()) {
                // Only the built-in assistant bot is offered as a share target
                if (!vm.getNick().equals("小蚁")) {
                    return null;
                }
                // The assistant gets a fixed avatar background instead of the image loader used
                // for people and groups.
                av.setBackgroundResource(R.drawable.antbot_avatar);
                type = DialogBotType.PRIVATE_ANT_BOT;
                name = vm.getNick();
            } else {
                // Non-bot users show a name that includes their department, and the same string is
                // passed on to the share dialog.
                name = ChatUtils.getDisplayNameWithDept(vm);
                AvatarUtils.setSmallImageAvatarView(av, id, name, vm.getAvatar(), size);
                type = DialogBotType.PRIVATE;
            }
            final String userName = name;
            view.setOnClickListener(v -> {
                shareToPrivate(peer, vm, type, userName, v);
            });
        } else {
            name = "";
        }
        tv.setText(name);
        return view;
    }

    /**
     * Group shares pass the community ID, while private shares pass null there; both pass the
     * peer's access hash and the dialog type chosen in createPeerItem.
     */
    private void shareToGroup(Peer peer, CommunityVM vm, String name, View v) {
        ShareHandler.handleShareIntent(getSupportFragmentManager(), intent, peer, vm.getCommId(), vm.getAccessHash(), DialogBotType.GROUP, name);
    }

    private void shareToPrivate(Peer peer, UserExVM vm, DialogBotType type, String name, View v) {
        ShareHandler.handleShareIntent(getSupportFragmentManager(), intent, peer, null, vm.getAccessHash(), type, name);
    }

    /**
     * The extra values 1, 2 and 3 match the cases handled by ShareDetailActivity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareOrgDeptTV:
                intent.setClass(this, ShareDetailActivity.class);
                intent.putExtra("share_to_detail_type", 1);
                startActivity(intent);
                break;
            case R.id.shareTeamTV:
                intent.setClass(this, ShareDetailActivity.class);
                intent.putExtra("share_to_detail_type", 2);
                startActivity(intent);
                break;
            case R.id.shareMemberTV:
                intent.setClass(this, ShareDetailActivity.class);
                intent.putExtra("share_to_detail_type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Closes this screen when the string event "finish_share_event" arrives; any other string is
     * ignored, and a null event would throw.
     */
    public void onEventMainThread(String event) {
        if (event.equals("finish_share_event")) {
            finish();
        }
    }
}
