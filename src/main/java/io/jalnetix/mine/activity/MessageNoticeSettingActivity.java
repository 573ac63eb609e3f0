/*
 * Shows and edits message notice settings: a master switch, plus two rows of avatars for the
 * communities marked for notices, one for organizations and departments and one for teams.
 * loadNoticeData starts three Rx streams. The default notice type sets the switch, a zip of the
 * community map with the notice list fills both lists, and a change stream re-sorts them on every
 * push; each of the last two ends in refreshNoticeViews, which rebuilds the rows. communityVMMap,
 * isNoticeClosed and maxAvatarCount are shared between these callbacks. Toggling the switch saves
 * At_ME or CLOSE. When system notifications are off, the description links to the system settings
 * page, and onResume re-checks after the user comes back.
 */
package io.jalnetix.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.notifycation.NotificationUtil;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.profile.MessageNoticeWrap;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.parameter.model.NoticyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageNoticeSettingActivity extends BaseToolbarActivity{

    /**
     * These fields are package-private so that the view injector in the same package can assign
     * them.
     */
    SwitchCompat noticesSC;
    MaterialCardView noticeSettingMC;
    TextView noticeDesTV;
    TextView noticeOrgAndDeptTV;
    TextView noticeOrgAndDeptNumTV;
    LinearLayout noticeOrgAndDeptLL;
    ImageView noticeOrgAndDeptNextIV;
    MaterialCardView noticeOrgAndDeptCV;
    TextView noticeTeamTV;
    TextView noticeTeamTVNumTV;
    LinearLayout noticeTeamLL;
    ImageView noticeTeamNextIV;
    MaterialCardView noticeTeamCV;

    /**
     * Set only by openNotificationSettings, so onResume re-reads the system notification state
     * just once, after the user returns from the settings page.
     */
    private boolean isGotoSet;
    private Intent settingIntent;
    /**
     * Mirrors whether hideNoticeViews or showNoticeViews ran last; refreshNoticeViews reads it to
     * keep the count labels hidden while notices are closed.
     */
    private boolean isNoticeClosed;

    /**
     * Keyed by community id and null until the zipped stream emits.
     */
    private Map<String, CommunityVM> communityVMMap;
    private boolean isNoticeAble;
    /**
     * Stays 0 until the first layout pass, so fillAvatarLayout shows no avatars before then, only
     * the add button.
     */
    private int maxAvatarCount;
    private List<MessageNoticeWrap> orgAndDeptNoticeList;
    private List<MessageNoticeWrap> teamNoticeList;
    private View.OnClickListener orgAndDeptAddListener;
    private View.OnClickListener teamAddListener;
    /**
     * Built once by buildNoticeDescSpan and reused on every later call.
     */
    private SpannableStringBuilder noticeDescSpan;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        // The layout must be added before initViews, which reads the injected views.
        addContentViewBelowToolbar(R.layout.message_notice_setting_activity);

        initViews();
        loadNoticeData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isGotoSet){
            Logger2.debug("MessageNoticeSettingActivity", "isGotoSet = true");
            isNoticeAble = NotificationUtil.isNotificationEnabled(this);
            updateNoticeDescription();
            isGotoSet = false;
        }
    }

    /**
     * Both lists are created before subscribing because the callbacks below clear them and add to
     * them.
     */
    private void loadNoticeData() {
        orgAndDeptNoticeList = new ArrayList<>();
        teamNoticeList = new ArrayList<>();
        // The default notice type decides only the switch and whether the lists are shown.
        NoticeParameterManager.getInstance().getDefaultNoticeWrap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(defaultMessageNoticeWrap -> updateNoticeSwitch(defaultMessageNoticeWrap)
                        , MessageNoticeSettingActivity::logGlobalNoticeLoadError);

        // The zip combiner stores the community map and passes the notice list on. Error and
        // completion both call refreshNoticeViews, so the add buttons appear even when loading
        // fails.
        CommunityManager2.getInstance().getCommunityMap().zipWith(NoticeParameterManager.getInstance().getCommunityNoticeWraps(),
                (commMap, noticeList) -> onNoticeListLoaded(commMap, noticeList))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(list -> onNoticeSourceLoaded(list)
                        , this::logAllNoticeLoadError
                        , this::onAllNoticeLoaded);

        // Later pushes are sorted into the two lists again and the rows are redrawn.
        NoticeParameterManager.getInstance().observeNotices()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onNoticeChanged);
    }

    /**
     * 更新通知开关
     * @param defaultWrap 消息通知配置
     */
    private void updateNoticeSwitch(MessageNoticeWrap defaultWrap) throws Exception {
        // A missing type is treated as At_ME, so the switch ends up on.
        NoticyType defaultNoticeType = defaultWrap.getNoticyType();
        if (defaultNoticeType == null)
            defaultNoticeType = NoticyType.At_ME;

        if (defaultNoticeType == NoticyType.CLOSE) {
            hideNoticeViews();
            noticesSC.setChecked(false);
        }else {
            showNoticeViews();

            noticesSC.setChecked(true);
        }
    }

    private static void logGlobalNoticeLoadError(Throwable throwable) throws Exception {
        Logger2.error("MessageNoticeSettingActivity", String.format("获取全局通知配置的时候，出现错误：%s", ExceptionUtils.getErrorMessageByException(throwable)));
        throwable.printStackTrace();
    }

    private List onNoticeListLoaded(Map commMap, List noticeList) throws Exception {
        // The map is stored here because classifyNoticeList and createAvatarView look
        // communities up in it.
        communityVMMap = commMap;
        return noticeList;
    }

    private void onNoticeSourceLoaded(List list) throws Exception {
        // A null or empty list skips sorting, but the refresh still runs so each row gets its add
        // button.
        if (!UserPeerUtils.isListEmpty((List<?>) list)) classifyNoticeList(list);
        refreshNoticeViews();
    }

    private void logAllNoticeLoadError(Throwable throwable) throws Exception {
        refreshNoticeViews();

        Logger2.error("MessageNoticeSettingActivity", String.format("获取所有通知配置的时候，出现错误：%s", ExceptionUtils.getErrorMessageByException(throwable)));
        throwable.printStackTrace();
    }

    private void onAllNoticeLoaded() throws Exception {
        // Refreshing again here is harmless, because fillAvatarLayout empties each row before
        // filling it.
        refreshNoticeViews();

        Logger2.debug("MessageNoticeSettingActivity", "获取所有通知配置完成。");
    }

    private void onNoticeChanged(List list) throws Exception {
        Logger2.info("MessageNoticeSettingActivity", "接收到重点关注数据的变化推送。parameterSize = " + list.size());
        classifyNoticeList(list);

        refreshNoticeViews();
    }

    /**
     * 把noticeList里面的通知进行分割
     * @param noticeList 网络请求回来的原始通知配置数据集合
     */
    private void classifyNoticeList(List<MessageNoticeWrap> noticeList) {
        // 团队
        teamNoticeList.clear();
        // 组织或者部门
        orgAndDeptNoticeList.clear();

        for (MessageNoticeWrap eachP : noticeList) {
            // An entry with an empty community id carries the overall switch state, not a
            // community. CLOSE stops the loop at once, so later entries are left unsorted. Switch
            // changes are posted to the UI thread.
            if ("".equals(eachP.getCommId())) {
                if (eachP.getNoticyType() == NoticyType.CLOSE) {
                    hideNoticeViews();
                    runOnUiThread(()->turnSwitchOff());

                    return;
                }else {
                    showNoticeViews();
                    runOnUiThread(()->turnSwitchOn());
                }
                continue;
            }

            // Only entries of type ALL count as a marked community; every other type is skipped.
            if (eachP.getNoticyType() != NoticyType.ALL) {
                Logger2.debug("MessageNoticeSettingActivity", "MessageNoticeWrap 的通知配置 不为 重点关注（NoticyType.ALL）的类型,类型为 = " + eachP.getNoticyType()
                        + "  eachP.getCommId() = " + eachP.getCommId());
                continue;
            }

            // Entries whose community is not in the map are dropped from both rows.
            CommunityVM currentCommunityVM = communityVMMap.get(eachP.getCommId());
            if (currentCommunityVM == null) continue;
            Logger2.debug("MessageNoticeSettingActivity", "MessageNoticeWrap 的通知配置 重点关注" +
                    "communityName = " + currentCommunityVM.getName());

            // Customer service teams go into the team row together with plain teams.
            if (currentCommunityVM.getCommunityType() == CommunityType.TEAM
                    || currentCommunityVM.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
                teamNoticeList.add(eachP);
            } else if (currentCommunityVM.getCommunityType() == CommunityType.ORGANIZATION) {
                // Organizations are put at index 0, though a department handled later may still be
                // put in front of them.
                orgAndDeptNoticeList.add(0, eachP);
            } else if (currentCommunityVM.getCommunityType() == CommunityType.DEPARTMENT) {
                classifyDepartmentNotice(eachP, currentCommunityVM);
            } else {
                Logger2.info("MessageNoticeSettingActivity", String.format("得到的community 既不是组织或者部门，也不是团队。communityId = %s, type = %s"
                        , currentCommunityVM.getCommId(), currentCommunityVM.getCommunityType()));
            }
        }
        Logger2.info("MessageNoticeSettingActivity", String.format(Locale.CHINESE, "得到的 noticeOrgDeptList.size() = %d, noticeTeamList.size() = %d"
                , orgAndDeptNoticeList.size(), teamNoticeList.size()));

    }

    private void turnSwitchOff() {
        noticesSC.setChecked(false);
    }
    private void turnSwitchOn() {
        noticesSC.setChecked(true);
    }

    /*
    * 如果自己在此部门则放在末尾；否则首位是当前组织时放在第二个位置，其他情况放在首位
    * */
    private void classifyDepartmentNotice(MessageNoticeWrap eachP, CommunityVM currentCommunityVM) {
        // The value from getStoredFlag is matched against the community's followers. Example: the
        // list is [X], X is the current community and the user is not a follower of department D,
        // so D goes to index 1, giving [X, D]. If the user follows D, it is appended, giving [X,
        // D].
        int currentProfileId = AuthBizApi.getInstance().getStoredFlag();
        if (currentCommunityVM.getFollowers().contains(currentProfileId))
            orgAndDeptNoticeList.add(orgAndDeptNoticeList.size(), eachP);
        else if (orgAndDeptNoticeList.size() == 0
                ||!orgAndDeptNoticeList.get(0).getCommId().equals(CommunityManager2.getInstance().getCurrentCommId()))
            orgAndDeptNoticeList.add(0, eachP);
        else
            orgAndDeptNoticeList.add(1, eachP);
    }

    /**
     * Rebuilds both rows from the lists each time. A count label shows only when its list is
     * non-empty and notices are not closed; for example, three entries with notices open show the
     * count text for 3.
     */
    private void refreshNoticeViews() {
        fillAvatarLayout(orgAndDeptNoticeList, noticeOrgAndDeptLL);
        // The add button is appended after the avatars, so it is always the last child of the row.
        noticeOrgAndDeptLL.addView(createAddButton(orgAndDeptAddListener));
        if (orgAndDeptNoticeList.size() == 0)
            noticeOrgAndDeptNumTV.setVisibility(View.GONE);
        else {
            if (isNoticeClosed)
                noticeOrgAndDeptNumTV.setVisibility(View.GONE);
            else
                noticeOrgAndDeptNumTV.setVisibility(View.VISIBLE);
            noticeOrgAndDeptNumTV.setText(getString(R.string.message_notice_num_size, orgAndDeptNoticeList.size()));
        }

        fillAvatarLayout(teamNoticeList, noticeTeamLL);
        noticeTeamLL.addView(createAddButton(teamAddListener));
        if (teamNoticeList.size() == 0)
            noticeTeamTVNumTV.setVisibility(View.GONE);
        else {
            if (isNoticeClosed)
                noticeTeamTVNumTV.setVisibility(View.GONE);
            else
                noticeTeamTVNumTV.setVisibility(View.VISIBLE);
            noticeTeamTVNumTV.setText(getString(R.string.message_notice_num_size, teamNoticeList.size()));
        }
    }

    private void initViews() {
        setToolbarLeftTextView(getString(R.string.message_notice_setting_title));

        // The listener removes itself on its first call, so the avatar count is worked out once,
        // from the first measured width.
        noticeOrgAndDeptLL.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        noticeOrgAndDeptLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Example: a 430px row, with 43dp equal to 129px at density 3, gives 430 /
                        // 129 = 3, minus 1 = 2 avatars, leaving one slot for the add button. The
                        // team row reuses the width measured here.
                        maxAvatarCount = noticeOrgAndDeptLL.getMeasuredWidth() / DensityUtils.dip2px(MessageNoticeSettingActivity.this, 43.0F) - 1;
                    }
                });

        isNoticeAble = NotificationUtil.isNotificationEnabled(this);
        Logger2.debug("MessageNoticeSettingActivity","ExampleApp已经支持通知栏推送 ？ isNoticeAble = " + isNoticeAble);
        updateNoticeDescription();

        // Both listeners open MessageNoticeChooseActivity. The boolean extra tells it which kind
        // to choose, and the ids already in the row are passed along.
        orgAndDeptAddListener = view -> {
            Logger2.debug("MessageNoticeSettingActivity", "添加重点关注的组织或者部门，现在数量为：" + orgAndDeptNoticeList.size());
            Intent intent = new Intent(MessageNoticeSettingActivity.this, MessageNoticeChooseActivity.class);
            intent.putExtra("choose_notice_team", false);
            intent.putStringArrayListExtra("choose_commId_list", extractCommIds(orgAndDeptNoticeList));
            startActivity(intent);
        };
        teamAddListener = view -> {
            Logger2.debug("MessageNoticeSettingActivity", "添加重点关注的团队，现在数量为：" + teamNoticeList.size());
            Intent intent = new Intent(MessageNoticeSettingActivity.this, MessageNoticeChooseActivity.class);
            intent.putExtra("choose_notice_team", true);
            intent.putStringArrayListExtra("choose_commId_list", extractCommIds(teamNoticeList));
            startActivity(intent);
        };
        // The arrow icon and the row's add button share one listener.
        noticeOrgAndDeptNextIV.setOnClickListener(orgAndDeptAddListener);
        noticeTeamNextIV.setOnClickListener(teamAddListener);
    }

    /**
     *
     *  设置更新通知的描述
     *
     */
    private void updateNoticeDescription() {

        if (isNoticeAble)
            noticeDesTV.setText(getString(R.string.message_notice_setting_type_hint));
        else {
            String allowNotice = getString(R.string.message_notice_setting_allow_notice);
            String hint = getString(R.string.message_notice_setting_not_allow_hint, allowNotice);
            // The hint resource must contain allowNotice, so that indexOf finds it; the span
            // covers only that text. Example: "Please tap Allow now" with "Allow" gives start 11
            // and end 16.
            int start = hint.indexOf(allowNotice);
            int end = start + allowNotice.length();
            noticeDescSpan = buildNoticeDescSpan(hint, start, end);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            noticeDesTV.setMovementMethod(LinkMovementMethod.getInstance());
            noticeDesTV.setText(noticeDescSpan);
        }
    }

    private SpannableStringBuilder buildNoticeDescSpan(String hint, int start, int end) {
        // Once a span is cached, later arguments are ignored and the first span is returned.
        if (noticeDescSpan != null)
            return noticeDescSpan;
        noticeDescSpan = new SpannableStringBuilder(hint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_bg_green_color));
        noticeDescSpan.setSpan(CharacterStyle.wrap(colorSpan), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is removed; the colour comes from the foreground span set above.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openNotificationSettings();
            }

        };
        noticeDescSpan.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return noticeDescSpan;
    }


    /**
     * Checked saves At_ME and unchecked saves CLOSE. The rows are shown or hidden at once, while
     * the save runs asynchronously.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.noticesSC:
                Logger2.debug("MessageNoticeSettingActivity","noticesSC 选中状态：" + noticesSC.isChecked());
                if (noticesSC.isChecked()) {
                    showNoticeViews();
                    updateNoticeType(NoticyType.At_ME);
                } else {
                    hideNoticeViews();
                    updateNoticeType(NoticyType.CLOSE);
                }
                break;

            default:
                break;
        }
    }

    private void updateNoticeType(NoticyType type) {
        // A failed save is only logged, and the save is unsubscribed when the activity is
        // destroyed.
        NoticeParameterManager.getInstance().saveNoticeType(type)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(MessageNoticeSettingActivity.this))
                .subscribe(result -> { }, throwable -> Logger2.error("MessageNoticeSettingActivity", String.format("保存通知配置的时候，出现错误：%s", ExceptionUtils.getErrorMessageByException(throwable))));
    }

    /**
     * Setting isNoticeClosed makes later refreshes keep the count labels hidden.
     */
    private void hideNoticeViews() {
        isNoticeClosed = true;
        noticeOrgAndDeptTV.setVisibility(View.GONE);
        noticeOrgAndDeptNumTV.setVisibility(View.GONE);
        noticeOrgAndDeptCV.setVisibility(View.GONE);

        noticeTeamTV.setVisibility(View.GONE);
        noticeTeamTVNumTV.setVisibility(View.GONE);
        noticeTeamCV.setVisibility(View.GONE);
    }

    /**
     * The count labels are forced visible even for empty lists; the next refreshNoticeViews hides
     * them again when a list is empty.
     */
    private void showNoticeViews() {
        isNoticeClosed = false;
        noticeOrgAndDeptTV.setVisibility(View.VISIBLE);
        noticeOrgAndDeptNumTV.setVisibility(View.VISIBLE);
        noticeOrgAndDeptCV.setVisibility(View.VISIBLE);

        noticeTeamTV.setVisibility(View.VISIBLE);
        noticeTeamTVNumTV.setVisibility(View.VISIBLE);
        noticeTeamCV.setVisibility(View.VISIBLE);
    }

    private void openNotificationSettings() {

        // Set before starting the intent, so onResume on return updates the description.
        isGotoSet = true;
        if (settingIntent == null) {
            settingIntent = new Intent();

            // From Android 8.0 the package goes in the EXTRA_APP_PACKAGE key; older releases read
            // the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                settingIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                settingIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else {
                settingIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                settingIntent.putExtra("app_package", getPackageName());
                settingIntent.putExtra("app_uid", getApplicationInfo().uid);
            }
            // The intent is built once and cached; later taps reuse it.
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(settingIntent);
    }

    /**
     * Old views are removed first, so repeated refreshes do not pile up. Only the first min(size,
     * maxAvatarCount) entries are shown; for example, 5 entries with a limit of 2 show the first
     * 2.
     */
    private void fillAvatarLayout(List<MessageNoticeWrap> noticeList, LinearLayout avatarLL) {
        avatarLL.removeAllViews();

        int showCount = Math.min(noticeList.size(), maxAvatarCount);
        for (int i = 0; i < showCount; i++) {
            MessageNoticeWrap messageNoticeWrap = noticeList.get(i);

            avatarLL.addView(createAvatarView(messageNoticeWrap.getCommId()));
        }
    }

    private View createAvatarView(String commId) {
        View memberView = View.inflate(this, R.layout.contacts_member_item, null);

        AvatarView avatarView = memberView.findViewById(R.id.memberAvatarAv);
        TextView avatarTextTV = memberView.findViewById(R.id.memberAvatarTv);

        // These defaults apply when the community is not in the map: no avatar, an empty name and
        // group 0.
        Avatar avatar = null;
        String name = "";
        int groupId = 0;

        CommunityVM communityVM = communityVMMap.get(commId);
        if (communityVM != null) {
            avatar = communityVM.getAvatar();

            groupId = communityVM.getGroupId();
            name = communityVM.getName();
        }

        avatarTextTV.setVisibility(View.GONE);
        AvatarUtils.setSmallImageAvatarView(avatarView, groupId, name, avatar, DensityUtils.px2Sp(this, 18));
        memberView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return memberView;
    }

    /**
     * Reuses the member item layout with the avatar hidden; the listener is attached only to the
     * text view, which shows the add icon.
     */
    private View createAddButton(View.OnClickListener addClickListener) {
        View memberView = View.inflate(this, R.layout.contacts_member_item, null);

        AvatarView avatarView = memberView.findViewById(R.id.memberAvatarAv);
        TextView avatarTextTV = memberView.findViewById(R.id.memberAvatarTv);

        avatarView.setVisibility(View.GONE);
        avatarTextTV.setVisibility(View.VISIBLE);
        avatarTextTV.setBackgroundResource(R.drawable.address_icon_add_2);

        avatarTextTV.setOnClickListener(addClickListener);

        return memberView;
    }

    private ArrayList<String> extractCommIds(List<MessageNoticeWrap> noticeList) {
        // An empty list gives a new empty list, the same result the loop would return.
        if (noticeList.size() == 0)
            return new ArrayList<>();

        ArrayList<String> commIds = new ArrayList<>();
        for (MessageNoticeWrap current : noticeList) {
            commIds.add(current.getCommId());
        }
        return commIds;
    }

}
