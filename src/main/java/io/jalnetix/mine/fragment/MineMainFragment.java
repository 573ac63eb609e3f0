/*
 * Builds the personal tab, which shows a user's avatar, name, department and organisation, shows a
 * feedback hint icon, and opens other screens from its menu rows. initData starts a feedback-count
 * subscription that drives the hint icon and the host activity's mine unread count. It also starts
 * a load that pairs the department and user lists to find the user whose id equals AuthBizApi's
 * stored flag, plus a stream of user updates that refreshes the avatar. All subscriptions share
 * one CompositeDisposable, which onDestroyView clears after ButterKnife resets the view fields.
 */
package io.jalnetix.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.approve.activity.ApproveMainActivity;
import io.jalnetix.attendance.activity.AttendanceMainActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.mine.activity.MinePersonalProfilesActivity;
import io.jalnetix.mine.activity.MineSettingActivity;
import io.jalnetix.mine.activity.MyORGActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MineMainFragment extends BaseToolbarFragment {
    TextView mineOrgNameTV;
    AvatarView mineAvatar;
    TextView mineNameTv;
    TextView mineDeptTv;
    ImageView feedBackMessageHintIV;

    /**
     * Host activity, cast once in onCreateView; it must be a RootActivity or the cast throws.
     */
    private RootActivity activity;
    /**
     * Set by findCurrentUser and read by refreshUserInfo; stays null until a matching user is
     * found.
     */
    private UserExVM currentUser = null;
    /**
     * Null until a department whose id matches currentUser's department is found; refreshUserInfo
     * skips the department line while it is null.
     */
    private CommunityVM department = null;
    /**
     * Holds every subscription this fragment makes. It is cleared, not disposed, in onDestroyView,
     * so the next onCreateView can add to it again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_main_fragment, container, false);
        activity = ((RootActivity) getActivity());
        inject(view);

        // initData runs before the ButterKnife.inject call below, and observeFeedBackHint reads
        // feedBackMessageHintIV and activity directly, so both must already be set at this point.
        initData();

        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //订阅管理员消息
    private void observeFeedBackHint() {
        // Later count changes are pushed to updateFeedBackHint; the lines after this apply the
        // current count once, synchronously.
        disposables.add(FeedbackManager.getInstance().getFeedBackNumObservable().compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::updateFeedBackHint));

        int feedBackUnReadCount = FeedbackManager.getInstance().getFeedbackNum();
        // Here -1 hides the hint and reports 0, and any other value, 0 included, shows it and
        // reports 1; updateFeedBackHint instead passes the count through. For example, a stored 5
        // reports 1 here, while a pushed 5 reports 5.
        if (feedBackUnReadCount == -1) {
            activity.setMineUnReadCount(0);
            feedBackMessageHintIV.setVisibility(View.INVISIBLE);
        } else {
            activity.setMineUnReadCount(1);
            feedBackMessageHintIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a pushed count to the hint: exactly 0 hides it, and anything else, -1 included, shows
     * it. The raw count goes to the activity either way.
     */
    private void updateFeedBackHint(Integer feedBackUnReadCount) throws Exception{
        // The subscription is cleared in onDestroyView, together with the views ButterKnife.reset
        // nulls.
        if (null == feedBackMessageHintIV){
            return;
        }
        if (feedBackUnReadCount == 0) {
            feedBackMessageHintIV.setVisibility(View.INVISIBLE);
        } else {
            feedBackMessageHintIV.setVisibility(View.VISIBLE);
        }
        activity.setMineUnReadCount(feedBackUnReadCount);
    }

    public void onViewClicked(View view) {
        // Dispatches on the id of the view the injector bound the click to; an id without a case
        // does nothing.
        switch (view.getId()) {
            case R.id.mineFragmentAttendanceItem:
                //考勤
                activity.startActivity(new Intent(activity, AttendanceMainActivity.class));
                break;
            case R.id.mineFragmentApproveItem:
                //审批
                activity.startActivity(new Intent(activity, ApproveMainActivity.class));
                break;
            case R.id.mineFragmentOrgItem:
                //我的公司
                activity.startActivity(new Intent(activity, MyORGActivity.class));
                (new String[1])[0] = "2N4mVJ0NR5bi9Co1fKgbPIB2";
                break;
            case R.id.mineFragmentSettingItem:
                //设置
                activity.startActivity(new Intent(activity, MineSettingActivity.class));
                break;
            case R.id.mineFragmentCustomerFeedbackItem:
                //客服反馈
                int feedbackPeerId = FeedbackManager.getInstance().getFeedbackPeerId();
                Intent toChatActivity;
                if (feedbackPeerId == -1) {
                    toChatActivity = new Intent(activity, ChatActivity.class);
                    toChatActivity.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
                    toChatActivity.putExtra("dialog_to_chat_peer_id", 0L);
                } else {
                    toChatActivity = new Intent(activity, ChatActivity.class);
                    toChatActivity.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
                    toChatActivity.putExtra("dialogs to privateChatUnReadCount", 1);
                    toChatActivity.putExtra("dialog_to_chat_peer_id", new Peer(PeerType.PRIVATE, feedbackPeerId).getUnuqueId());
                }

                startActivity(toChatActivity);

                break;
            case R.id.mineSettingIV:
                activity.startActivity(new Intent(getActivity(), MinePersonalProfilesActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // clear disposes the current subscriptions but keeps the container usable, because this
        // same final field is filled again when the view is recreated.
        disposables.clear();
    }

    private void initData() {

        observeFeedBackHint();

        loadUserAndDepartment();
    }

    private void loadUserAndDepartment() {
        // Pairs the department list with the user list. The true returned by findCurrentUser is
        // discarded. Both subscriptions end with the fragment view, or earlier with the activity.
        disposables.add(CommunityManager2.getInstance().getDepartments().toObservable()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .zipWith(UserManager.getInstance().getAllUserExVMs().toObservable(), this::findCurrentUser)
                .subscribe(found -> { }, Throwable::printStackTrace));

        // Runs independently of the zip above: each pushed change goes to onUserChanged for as
        // long as this subscription lives.
        disposables.add(UserManager.getInstance().getUserExVMUpdates()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onUserChanged));
    }

    /**
     * Zip combiner that receives one department list and one user list. It finds the user whose id
     * equals the stored flag, then that user's department by commId. It then posts refreshUserInfo
     * through runOnUiThread, so the view writes run on the UI thread whichever thread the zip
     * emits on. If no user matches, currentUser keeps any earlier value.
     */
    private Boolean findCurrentUser(List<CommunityVM> communityVMS, List<UserExVM> userExVMS) throws Exception {
        int userId = AuthBizApi.getInstance().getStoredFlag();
        for (UserExVM u : userExVMS) {
            if (u.getId() == userId) {
                currentUser = u;
                break;
            }
        }

        // Both a plain null and the shared NULL sentinel count as no user, and in either case
        // nothing is posted.
        if (currentUser != null && currentUser != UserExVM.Companion.getNULL()) {
            for (CommunityVM dep : communityVMS) {
                if (dep.getCommId().equals(currentUser.getDepartment())) {
                    department = dep;
                    break;
                }
            }
            activity.runOnUiThread(this::refreshUserInfo);
        }
        return true;
    }

    private void refreshUserInfo() {
        showAvatar(currentUser);
        mineNameTv.setText(UserUtil.getUseNickOrName(currentUser));
        if (department != null) {
            showDepartment(department);
        }
    }

    /**
     * Applies an update only to the avatar, and only for the user whose id equals the stored flag.
     * Null data, the NULL sentinel and other users' updates are dropped.
     */
    private void onUserChanged(WrapChangeDate wrapChangeDate) throws Exception {
        UserExVM u = (UserExVM) wrapChangeDate.getData();
        if (u != null && u != UserExVM.Companion.getNULL()) {
            int u_id = AuthBizApi.getInstance().getStoredFlag();
            if (u_id == u.getId()) {
                showAvatar(u);
            }
        }
    }

    private void showAvatar(UserExVM u) {
        String name = UserUtils.getUseNickOrName(u, 0);
        // The avatar gets the user's id, nick-or-name label and avatar source; 38 is passed
        // through px2Sp before being handed over as the size argument.
        AvatarUtils.setLargeImageAvatarView(mineAvatar, u.getId(), name, u.getAvatar(), DensityUtils.px2Sp(activity, 38));
    }

    private void showDepartment(CommunityVM dep) {
        // The organisation name comes from preferences, not from dep; only the department name is
        // taken from dep.
        mineOrgNameTV.setText(PreferenceUtils.getOrgName());
        mineDeptTv.setText(dep.getName());
    }
}
