/*
 * Shows one bot message that carries an invitation and lets the user agree to it or refuse it.
 * activityCreate reads the message JSON from the intent, parseInviteJson fills the screen's fields
 * from it, and showContent copies those fields into the views. A subscription to new-message
 * changes re-runs the parse and redraw when that same message is updated. Some values arrive later
 * from asynchronous lookups, such as the inviter's department name and the community member list,
 * and those write straight to their views. Clicking agree or refuse sends a bot command and, on
 * success, replaces both buttons with a processed label.
 */
package io.jalnetix.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.bean.ChatItemAntBotJsonBean;
import io.jalnetix.bean.JsonInviteBean;
import io.jalnetix.chat.helper.InviteLinkParser;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.HashMap;
import java.util.List;

public class ChatAntBotDetailsActivity extends BaseToolbarActivity {

    public static final String TAG = "ChatAntBotDetailsActivity";

    TextView emptyViewTV;

    MaterialCardView contentMCV;

    MaterialCardView btnMCV;

    TextView detailTV;

    AvatarView avatarView;

    TextView detailTitleTV;

    TextView detailContentTV;

    TextView detailDesTitleTV;

    TextView detailDesContentTV;

    CircularProgressButton refuseBtn;

    CircularProgressButton agreeBtn;

    TextView detailsProcessedTV;

    /**
     * Conversation the message belongs to. Change events for any other peer are filtered out
     * before they reach onInviteChanged.
     */
    private int peerId;
    /**
     * ID of the message this screen displays, or -1 when the intent carries none.
     */
    private long rid;

    private int inviterId;
    private String inviterName;
    private int communityId;
    private String teamName;
    private int memberCount;
    private List<String> memberNames;
    private String detailContent;
    private String description;
    private Avatar avatar;
    private boolean processed;
    private String processedText;
    /**
     * Set when the JSON has no community object. Team details then come from the invite link in
     * the message text and are looked up locally by buildDetailText.
     */
    private boolean communityInvite;
    /**
     * Command shared by both buttons. Only the first button's command is read; the two buttons
     * differ only in their request ID argument.
     */
    private String actionMessageId;
    private String agreeRequestId;
    private String refuseRequestId;
    private String notSetText;
    private String inviteTitle;
    /**
     * Cleared by any parse step that rejects the payload. activityCreate and onInviteChanged check
     * it before drawing.
     */
    private boolean jsonValid = true;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.chat_antbot_details_activity);

        setToolbarLeftTextView(getString(R.string.chat_ant_bot_details_title));

        // Parsing runs before any content is shown. On failure, only the error text has been
        // written to emptyViewTV and no change subscription is made.
        readIntentExtras();
        if (!jsonValid) return;

        showContent();

        subscribeChanges();
    }

    private void subscribeChanges() {
        // Ends automatically when the activity is destroyed. The peer filter is applied before the
        // schedulers transformer, so events for other conversations are dropped early.
        MessageManager.getInstance().getNewMessageSubject()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(ChatAntBotDetailsActivity.this))
                .filter(wrapChangeDate ->
                        isSamePeer(wrapChangeDate)
                )
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(wrapChangeDate -> onInviteChanged(wrapChangeDate)
                );
    }

    private boolean isSamePeer(WrapChangeDate wrapChangeDate) throws Exception {
        return wrapChangeDate.getPeerId() == peerId;
    }

    /**
     * getData is cast to Message without a check, so every event on this subject must carry a
     * Message.
     */
    private void onInviteChanged(WrapChangeDate wrapChangeDate) throws Exception {
        int currentType = wrapChangeDate.getCurrentType();

        Message message = (Message) wrapChangeDate.getData();
        if (message.getType() != MessageType.JSONMESSAGE) return; // 不是Json类型的消息，直接返回

        // Only UPDATE changes carrying the same rid as the message this screen opened with cause a
        // re-parse and redraw. Other messages in the conversation are ignored.
        if (currentType == WrapChangeDate.UPDATE) {
            if (message.getRId() == rid) {
                parseInviteJson(message.getText());
                if (!jsonValid) return;

                showContent();
            }
        }
    }

    private void readIntentExtras() {
        notSetText = getString(R.string.profiles_not_set_string);
        // The peer falls back to SdkSettings' request ID and the rid falls back to -1 when the
        // intent lacks these keys.
        peerId = getIntent().getIntExtra("jason_message_peeid_key", SdkSettings.getInstance().getRequestId());
        rid = getIntent().getLongExtra("jason_message_rid_key", -1L);
        String text = getIntent().getStringExtra("jason_message_key");

        parseInviteJson(text);
    }

    private void parseInviteJson(String text) {
        // Every rejection below writes the same error text, clears jsonValid and returns. Fields
        // from an earlier successful parse are left untouched.
        if (text == null || !StringUtils.hasText(text)) {
            Logger2.error(TAG, "得到的json 为空，显示空试图。");
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        Gson gson = new Gson();
        ChatItemAntBotJsonBean gsonBean = gson.fromJson(text, ChatItemAntBotJsonBean.class);
        if (gsonBean == null) {
            Logger2.error(TAG, "得到的json 转为为实体时，出错。");
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        String dataType = gsonBean.getDataType();
        // Only payloads whose dataType is "reaction" are treated as invitations; any other type is
        // rejected.
        if (!dataType.equals("reaction")) {
            Logger2.error(TAG, "得到的json 转为为实体后，不是邀请相关的数据。");
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        ChatItemAntBotJsonBean.DataBean dataBean = gsonBean.getData();
        if (dataBean == null) {
            Logger2.error(TAG, "得到的json 转为为实体后，DataBean 为空。");
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        String jsonMessage = dataBean.getMessage();
        Logger2.info(TAG, "得到的json中，解析的DataBean 中的 message = " + jsonMessage);
        if (jsonMessage == null) {
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        // A missing button list is an error. Its length decides below whether the invite is still
        // open.
        List<ChatItemAntBotJsonBean.DataBean.ButtonsBean> buttons = dataBean.getButtons();
        if (buttons == null) {
            emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
            jsonValid = false;
            return;
        }

        // The loading indicator started here is stopped by showContent.
        startTransitionLoading();

        ChatItemAntBotJsonBean.DataBean.CommunityBean communityBean = dataBean.getCommunity();
        ChatItemAntBotJsonBean.DataBean.InviterBean inviterBean = dataBean.getInviter();
        if (inviterBean != null) {
            inviterId = inviterBean.getId();
            inviterName = inviterBean.getName();
        }

        // Community data present in the JSON is used directly. Otherwise, IDs and names come from
        // InviteLinkParser reading the message text, and they replace any inviter values taken
        // from the inviter object above.
        if (communityBean != null) {
            communityId = communityBean.getId();
            teamName = communityBean.getName();
            description = communityBean.getDescription();
            memberCount = communityBean.getMemberCount();
            memberNames = communityBean.getMembers();
        } else {
            communityInvite = true;
            JsonInviteBean jsonInviteBean = InviteLinkParser.parseInviteBean(jsonMessage);
            inviterId = jsonInviteBean.getInviteId();
            inviterName = jsonInviteBean.getInviteName();
            communityId = jsonInviteBean.getTeamId();
            teamName = jsonInviteBean.getTeamName();
        }

        // Two buttons mean the invite is still pending and one means it was already handled. Any
        // other count, such as zero or three, is rejected.
        switch (buttons.size()) {
            case 1: //已同意或已拒绝
                processed = true;
                ChatItemAntBotJsonBean.DataBean.ButtonsBean buttonsBean = buttons.get(0);
                // The button's own text becomes the processed label. The two known literals are
                // swapped for the agree and refusal resource strings; any other text is shown as
                // sent.
                processedText = buttonsBean.getMessage();
                if (processedText.equals("已同意")) {
                    processedText = getString(R.string.chat_json_invite_processed_agree);
                } else if (processedText.equals("已拒绝")) {
                    processedText = getString(R.string.chat_json_invite_processed_refusal);
                }
                break;
            // Index 0 is treated as agree and index 1 as refuse. For example, buttons with args
            // "a1" and "r1" and first command "c" give agreeRequestId a1, refuseRequestId r1 and
            // actionMessageId c.
            case 2:
                processed = false;
                buttonsBean = buttons.get(0);
                agreeRequestId = buttonsBean.getCommandArgs();
                actionMessageId = buttonsBean.getCommand();
                buttonsBean = buttons.get(1);
                refuseRequestId = buttonsBean.getCommandArgs();
                break;
            default:
                emptyViewTV.setText(getString(R.string.chat_ant_bot_details_json_error));
                jsonValid = false;
                return;
        }

        // When the inviter is known locally and has a department, the title is filled
        // asynchronously by onCommunityLoaded. Otherwise it is built now from the bare inviter
        // name.
        UserExVM user = UserManager.getInstance().findUserExVM(inviterId);
        if (user != UserExVM.Companion.getNULL()) {
            if (StringUtils.hasText(user.getDepartment())) {
                CommunityManager2.getInstance().fetchCommunityByCommId(user.getDepartment())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(ChatAntBotDetailsActivity.this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe((CommunityVM community) -> onCommunityLoaded(community));
            } else {
                inviteTitle = getString(R.string.chat_ant_bot_details_invite_title, inviterName);
            }
        } else {
            inviteTitle = getString(R.string.chat_ant_bot_details_invite_title, inviterName);
        }

        // For an invite without community data, the member names are added later by
        // appendMemberNames, after this value has already been stored.
        detailContent = buildDetailText();
    }

    /**
     * Prefixes the department community's name to the inviter, so "Sales" and "Ann" give "Sales
     * Ann". The title is written straight to detailTV because showContent may already have run.
     */
    private void onCommunityLoaded(CommunityVM community) throws Exception {
        this.inviterName = community.getName() + " " + inviterName;
        inviteTitle = getString(R.string.chat_ant_bot_details_invite_title, inviterName);
        detailTV.setText(inviteTitle);
    }

    /**
     * Called after every successful parse, so it also resets both buttons to progress 0 whenever
     * the invite is still open.
     */
    private void showContent() {
        stopTransitionLoading();
        emptyViewTV.setVisibility(View.GONE);
        contentMCV.setVisibility(View.VISIBLE);
        btnMCV.setVisibility(View.VISIBLE);
        detailTV.setVisibility(View.VISIBLE);
        if (processed) {
            agreeBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.GONE);

            detailsProcessedTV.setVisibility(View.VISIBLE);
            detailsProcessedTV.setText(processedText);
        } else {
            detailsProcessedTV.setVisibility(View.GONE);
            agreeBtn.setVisibility(View.VISIBLE);
            refuseBtn.setVisibility(View.VISIBLE);
            agreeBtn.setIndeterminateProgressMode(true);
            agreeBtn.setProgress(0);
            refuseBtn.setIndeterminateProgressMode(true);
            refuseBtn.setProgress(0);
        }
        detailTV.setText(inviteTitle);
        detailTitleTV.setText(teamName);
        detailContentTV.setText(detailContent);
        // avatar is only set by buildDetailText's local community lookup. For JSON-supplied
        // communities it stays null or keeps an earlier value.
        AvatarUtils.setSmallImageAvatarView(avatarView, communityId, teamName, avatar, getResources().getDimension(R.dimen.twenty_four_sp));
        detailDesContentTV.setText(StringUtils.hasText(description) ? description : notSetText);
    }

    /**
     * Agree and refuse send the same command with different request IDs. Progress 50 marks the
     * request as in flight until a success or failure handler replaces it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreeBtn:
                agreeBtn.setProgress(50);
                MessageManager.getInstance().sendBotCommand(peerId, actionMessageId, agreeRequestId)
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe((Long result) -> {
                            onAgreeSuccess(result);
                        }, (Throwable error) -> {
                            onAgreeFailed(error);
                        });
                break;
            case R.id.refuseBtn:
                refuseBtn.setProgress(50);
                MessageManager.getInstance().sendBotCommand(peerId, actionMessageId, refuseRequestId)
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe((Long result) -> {
                            onRefuseSuccess(result);

                        }, (Throwable error) -> {
                            onRefuseFailed(error);

                        });
                break;
        }
    }

    /**
     * On success the label text is chosen locally and the button shows 100. After 900 ms (1000 -
     * 100), both buttons are replaced by the processed label.
     */
    private void onRefuseSuccess(Long mid) throws Exception {
        processedText = getString(R.string.chat_json_invite_processed_refusal);
        refuseBtn.setProgress(100);
        refuseBtn.postDelayed(() -> {
            showProcessed();
        }, 1000 - 100);
    }

    /**
     * On failure the button shows -1 and returns to 0 after 900 ms so the user can retry; the
     * invite stays open.
     */
    private void onRefuseFailed(Throwable error) throws Exception {
        refuseBtn.setProgress(-1);
        refuseBtn.postDelayed(() -> {
            resetRefuseProgress();
        }, 1000 - 100);
    }

    private void resetRefuseProgress() {
        refuseBtn.setProgress(0);
    }

    /**
     * Same flow as onRefuseSuccess, using the agree label and the agree button.
     */
    private void onAgreeSuccess(Long mid) throws Exception {
        processedText = getString(R.string.chat_json_invite_processed_agree);
        agreeBtn.setProgress(100);
        agreeBtn.postDelayed(() -> {
            showProcessed();
        }, 1000 - 100);
    }

    private void onAgreeFailed(Throwable error) throws Exception {
        agreeBtn.setProgress(-1);
        agreeBtn.postDelayed(() -> {
            resetAgreeProgress();
        }, 1000 - 100);
    }

    private void resetAgreeProgress() {
        agreeBtn.setProgress(0);
    }

    /**
     * Builds the member summary shown under the team name: a member name or two, followed by a
     * member-count string when there is more than one member.
     */
    private String buildDetailText() {
        StringBuilder detailContent = new StringBuilder();

        if (communityInvite) {
            // A zero team ID means the invite link named no team, so no lookup is tried.
            if (communityId == 0)
                return notSetText;

            // Only a locally cached community can be described. Its avatar, description and member
            // count override earlier values.
            CommunityVM community = CommunityManager2.getInstance().getCommunityByGroupId(communityId);
            if (community != CommunityVM.Companion.getNULL()) {
                avatar = community.getAvatar();
                description = community.getDescription();
                memberCount = community.getMemberCount();

                // Names are appended to this builder only after it has been returned, so
                // appendMemberNames writes the result to detailContentTV itself.
                UserManager.getInstance().getAllUserExVMs()
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .map(UserUtils::filterMember)
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(users -> {
                            appendMemberNames(community, detailContent, users);
                        });
            } else
                return notSetText;
        } else {
            // Without member names, the inviter's name is shown instead.
            if (UserPeerUtils.isListEmpty(memberNames)) {
                detailContent.append(inviterName);
            }

            // At most one name is shown. For example, members ["Ann","Bo"] with memberCount 5 give
            // "Ann" followed by the count string for 5.
            int maxCount = memberNames == null ? 0 : (memberNames.size() > 1 ? 1 : memberNames.size());
            for (int i = 0; i < maxCount; i++) {
                detailContent.append(memberNames.get(i));
            }
            if (memberCount > 1) {
                detailContent.append(
                        getString(R.string.chat_ant_bot_details_team_count_title, memberCount));
            }
        }
        return detailContent.toString();
    }

    private void appendMemberNames(CommunityVM community, StringBuilder detailContent, List<UserExVM> users) throws Exception {
        // Indexes all users by ID so CommunityViewUtils can map the community's members to user
        // objects. A duplicate ID keeps the last user.
        HashMap<Integer, UserExVM> infoMap = new HashMap<>();
        for (UserExVM u : users) {
            infoMap.put(u.getId(), u);
        }

        List<UserExVM> members = CommunityViewUtils.getCommunityMembers(infoMap, community, true);
        // The size of the resolved member list replaces the community's own member count.
        memberCount = members.size();
        // One name is shown normally, and two when the first member is the inviter. Members
        // [inviter 7, 12, 15] show two names and the count 3; an empty list shows no names.
        int memberShowNum = Math.min(memberCount, 1);
        if (memberShowNum == 1) {
            if (members.get(0).getId() == inviterId) {
                if (memberCount >= 2) {
                    memberShowNum = 2;
                } else {
                    memberShowNum = 1;
                }
            }
        }
        for (int i = 0; i < memberShowNum; i++) {
            UserExVM member = members.get(i);
            // Members that did not resolve to a user are skipped, so fewer names than
            // memberShowNum may appear.
            if (member != UserExVM.Companion.getNULL()) {
                detailContent.append(UserUtils.getUseNickOrName(member, communityId));
            }
        }
        if (memberCount > 1) {
            detailContent.append(
                    getString(R.string.chat_ant_bot_details_team_count_title, memberCount));
        }

        detailContentTV.setText(detailContent.toString());
    }

    /**
     * Shows the locally chosen processed text right after a successful command, without waiting
     * for the message update.
     */
    private void showProcessed() {
        agreeBtn.setVisibility(View.GONE);
        refuseBtn.setVisibility(View.GONE);

        detailsProcessedTV.setVisibility(View.VISIBLE);
        detailsProcessedTV.setText(processedText);
    }
}
