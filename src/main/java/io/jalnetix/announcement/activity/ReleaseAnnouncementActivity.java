/*
 * Lets the user write and send an announcement for one community, identified by the id passed in
 * the launching intent. On creation it loads the layout, reads the id, builds the input with a
 * live length counter, subscribes to the community map to keep the toolbar title current, and
 * shows either the form or a network-error page. Sending checks that the text is not empty and
 * that it fits a custom length rule from countContentLength, then fires the request and closes at
 * once. Backing out with text asks for confirmation first.
 */
package io.jalnetix.announcement.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementManager;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import com.draranex.android.widget.EmptyView;

import java.util.Map;

public class ReleaseAnnouncementActivity extends BaseToolbarActivity {

    private CommunityVM communityVM;
    private String communityId;
    private String communityName;

    RelativeLayout deptReleaseAnnouncementBackLayout;
    RelativeLayout contentViewGroup;
    TextView releaseAnnouncementContentMaxLengthTV;
    TextView releaseAnnouncementContentLengthTV;
    EditText releaseAnnouncementContentET;
    /**
     * Built in setupAnnouncementView. Both showNetworkError and showContent call into it, so it
     * must exist before loadOrShowError runs, which fixes the order of steps in activityCreate.
     */
    private EmptyView announcementUI;

    @Override
    public void activityCreate(Bundle savedInstanceState) {

        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.department_release_announcement_activity);

        // The id must be read before any community lookup. updateTitle here formats the title with
        // communityName still null; onCommunityLoaded formats it again once the name is known.
        readIntentExtras();
        updateTitle();
        setupContentInput();

        //监听数据改变(主要是群组名称)
        loadCommunity();
        //根据网络判断显示或者隐藏(一般情况下)
        loadOrShowError();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadCommunity() {
        subscribeCommunity();
    }

    private void subscribeCommunity(){

        // Every emission of the map, not just the first, refreshes communityVM, the name and the
        // title. The lifecycle transformer ties the subscription to this activity.
        CommunityManager2.getInstance().getCommunityMap().compose(
                CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(communities -> {
                    onCommunityLoaded(communities);
                });

    }

    private void onCommunityLoaded(Map communities) throws Exception {
        // The map is keyed by the community id from the intent, so a missing key gives a null
        // communityVM.
        communityVM = (CommunityVM) communities.get(communityId);
        communityName = DialogItemHelper.getCommunityTypeName(communityVM);
        updateTitle();
    }

    private void readIntentExtras() {
        communityId = getIntent().getStringExtra("intent_community_id");
    }

    private void updateTitle() {
        setToolbarLeftTextView(getResources().getString(R.string.announcement_release_title_str,communityName));
    }

    private void setupContentInput() {
        setupAnnouncementView();
        releaseAnnouncementContentMaxLengthTV.setText("/"+CommonSetting.RELEASE_ANNOUNCEMENT_CONTENT_LENGTH);
        releaseAnnouncementContentLengthTV.setText(String.valueOf(0));

        releaseAnnouncementContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit with the same rule used on send. For example,
                // 'abcde' counts 3: a, c and e each start a new half-width pair.
                int length = countContentLength(editable.toString());
                if (length <= CommonSetting.RELEASE_ANNOUNCEMENT_CONTENT_LENGTH) {
                    releaseAnnouncementContentLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
                } else {
                    releaseAnnouncementContentLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
                }

                releaseAnnouncementContentLengthTV.setText(String.valueOf(length));
            }
        });
    }

    private void setupAnnouncementView() {
        announcementUI = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View contentView = announcementUI.createView();

        deptReleaseAnnouncementBackLayout.addView(contentView);
    }

    private void loadOrShowError() {

        // The network is checked only here, at creation and on each retry, so later connectivity
        // changes do not switch the page.
        if (NetworkUtils2.isNetworkAvailable()) {
            showContent();
        } else {
            showNetworkError();
        }
    }

    /**
     * 发布公告内容统计
     *
     * 统计规则:
     * 1.全角(例如：中文/日文/全角符号) 每个算一个字符
     * 2.半角(例如：英文/数字) 每两个算一个字符，多出的单个半角也算一个字符
     *
     * @param caculateStr 要统计的内容
     * @return 字符串计算后长度
     */
    private int countContentLength(String caculateStr) {
        // 是否有一个已计数、尚未配对的半角字符
        boolean whetherTransparentMark = false;
        // 默认计算长度为0
        int strLength = 0;
        char c;
        // Example: for 'a中b', 'a' adds 1 and sets the flag, '中' adds 1 without touching the flag,
        // and 'b' only clears it, giving 2. The pending half-width flag carries across full-width
        // characters.
        for (int i = 0; i < caculateStr.length(); i++) {
            c = caculateStr.charAt(i);
            if (!(c >= 0x0001 && c <= 0x007e) &&
                    !(0xff60 <= c && c <= 0xff9f)) {
                // 全角 算一个字符
                strLength++;
            }
            else {
                // 半角 两个算一个字符
                if (!whetherTransparentMark) {
                    strLength++;
                    whetherTransparentMark = true;
                } else {
                    whetherTransparentMark = false;
                }
            }
        }
        return strLength;
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideInputMethod(releaseAnnouncementContentET);

        // When StringUtils.hasText reports content, a confirmation popup is shown with
        // closeActivity as its action. Otherwise the default back handling runs.
        if (StringUtils.hasText(releaseAnnouncementContentET.getText().toString())){
            showPopupWindow(getResources().getString(R.string.announcement_release_drop_title), null, null, null,null, this::closeActivity, false);
        }else {
            super.onBackPressed();
        }
    }

    private void closeActivity(View v) {
        super.finish();
    }

    public void showNetworkError() {
        contentViewGroup.setVisibility(View.GONE);
        // Hides the form and shows the placeholder with a refresh action. That action calls
        // onRetryClicked, which reruns updateTitle and the network check.
        announcementUI.showWithAction(R.string.network_not_good, R.drawable.common_defaultpage_3, R.string.empty_view_refresh, this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        updateTitle();
        loadOrShowError();
    }

    private void showContent() {
        contentViewGroup.setVisibility(View.VISIBLE);
        announcementUI.hide();
    }

    public void onViewClicked() {

        String content = releaseAnnouncementContentET.getText().toString();

        // Both checks stop with a toast and leave the screen open so the text can be edited.
        if (!StringUtils.hasText(content)){
            CustomToast.makeText(this, getString(R.string.announcement_release_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (countContentLength(content) > CommonSetting.RELEASE_ANNOUNCEMENT_CONTENT_LENGTH){
            CustomToast.makeText(this, getString(R.string.announcement_release_size_more), Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is only started here, and finish() follows without waiting for it, so
        // success has no visible effect. A failure toast uses the application context, which stays
        // usable after this activity has finished.
        AnnouncementManager.getInstance().setAnnouncement(communityId, content)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(result -> {
                }, throwable -> runOnUiThread(() -> CustomToast.makeText(getApplicationContext(), getString(R.string.network_not_good), Toast.LENGTH_SHORT).show()));
        finish();

    }
}
