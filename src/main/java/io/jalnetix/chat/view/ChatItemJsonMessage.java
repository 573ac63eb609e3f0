/*
 * Renders one chat message whose body is JSON, or an app changelog, either as a card (icon,
 * content line, detail line, state label) or as a single collapsed text line, and sends taps to
 * detail screens. doShow decides the kind: an Android changelog, an approval ("apply") message, or
 * a notice, vote or invite ("reaction") payload. It stores the parsed values in fields and then
 * calls dealShowData, which reads those fields to fill the views. The tap handler
 * onClickChatItemVoteRl and the clickable spans read the same fields later, so they act on the
 * last doShow. For a running vote, a background ballot lookup redraws the card if the view still
 * shows that message. On paths that run to the end, doShow binds the PopupList menu, whose entries
 * are dispatched to the listeners stored through the setters.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.bean.ChatItemAntBotJsonBean;
import io.jalnetix.bean.ChatItemJsonBallotBean;
import io.jalnetix.bean.JsonInviteBean;
import io.jalnetix.chat.activity.ChatAntBotDetailsActivity;
import io.jalnetix.chat.helper.InviteLinkParser;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity;
import io.jalnetix.mine.activity.AboutActivity;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.message.model.AppType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.TextExAppChangelog;
import io.jalnetix.vote.activity.VoteDetailsBindingActivity;
import io.jalnetix.webApp.activity.WebApplyDetailActivity;
import io.jalnetix.webApp.bean.ChatWebMessageBean;
import io.jalnetix.webApp.utils.ChatWebMessageUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.List;

public class ChatItemJsonMessage extends ConstraintLayout implements MessageDisplay {

    private static final String TAG = "ChatItemJsonMessage";

    /**
     * Kept from the constructor and used for string lookups and for starting every detail
     * activity.
     */
    private Context context;

    /**
     * Filled by ChatItemJsonMessage$$ViewInjector during the constructor's ButterKnife.inject
     * call; that injector's reset sets them back to null.
     */
    ConstraintLayout chatItemJsonCL;
    ImageView itemIV;
    TextView itemContentTV;
    TextView inviteNameTV;
    TextView inviteStateTV;
    View underLineView;
    TextView inviteProcessedTV;

    /**
     * End time shown on a vote card; it is recomputed only when the vote payload has a non-zero
     * effective time.
     */
    private String formatEndTime;

    /**
     * Resolved once in the constructor: black for active cards, warm for pending approval states,
     * highlight for names inside notice spans, and the processed colour for finished items.
     */
    private int blackTextColor;
    private int warmTextColor;
    private int highLightTextColor;
    private int processedShowTextColor;
    /**
     * showContent and showProcessedText hold the main line and the state label. doShow computes
     * them and dealShowData writes them to the views.
     */
    private String showContent;
    /**
     * One of the JSON_TYPE_* constants; it chooses the dealShowData branch and the tap target.
     */
    private int currentType;
    /**
     * One of the BALLOT_STATE_* constants for vote cards. It is set from the payload state and can
     * be raised to processed by the ballot lookup.
     */
    private int currentBallotState;
    private String showProcessedText;
    /**
     * inviteId, inviteName and teamId feed the detail line and the clickable spans; a zero id
     * makes the matching span click do nothing.
     */
    private int inviteId;
    private String inviteName;
    private int teamId;
    /**
     * Last non-null message given to doShow. The ballot lookup compares against it to drop results
     * for a message this view no longer shows.
     */
    private Message message;
    /**
     * One of the NOTICE_TYPE_* constants, set in the notice branch of doShow and read by
     * dealShowData.
     */
    private  int teamNoticeType;
    /**
     * Long-press menu, created once in the constructor and bound again to each message in doShow.
     */
    private PopupList popupList;
     private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    private PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    /**
     * True while the shown message is an Android changelog; in the tap handler it is checked
     * before every other route.
     */
    private boolean isAppUpdateType;

    /**
     * Peer id given through setPeerId. It is used to look up the community for vote details and is
     * passed to the bot details screen.
     */
    private int peerId;
    /**
     * applyType and applyId are sent to the approval detail screen. isApplyType is set to true
     * only for approval messages with messageType 2.
     */
    private String applyType;
    private String applyId;
    private boolean isApplyType;

    /**
     * Constructor for code use; it chains to the three-argument constructor, which does all setup.
     */
    public ChatItemJsonMessage(Context context) {
        this(context, null);
    }

    public ChatItemJsonMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemJsonMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Inflates with attachToRoot true, so the layout root becomes child 0, which doShow binds
        // the popup to. ButterKnife.inject must run after this, or the ids cannot be found.
        LayoutInflater.from(context).inflate(R.layout.chat_message_item_json_layout, this, true);
        ButterKnife.inject(this);

        highLightTextColor = ContextCompat.getColor(getContext(), R.color.app_bg_green_color);
        blackTextColor = ContextCompat.getColor(getContext(), R.color.app_text_black_color);
        processedShowTextColor = ContextCompat.getColor(getContext(), R.color.json_message_processed_text_color);
        warmTextColor = ContextCompat.getColor(getContext(), R.color.default_wram_text_color);

        popupList = new PopupList(context).setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(onTagMessageItemClickListener)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);

        // Hands onClickChatItemVoteRl to the popup list as its item-click callback; this is the
        // only place in the class where the handler is connected.
        popupList.setOnItemClickListener(this::onClickChatItemVoteRl);
    }

    /**
     * Chooses the tap target in a fixed order. A changelog opens AboutActivity, an approval card
     * opens the web approval detail, and otherwise currentType picks vote details, bot details or
     * nothing. Only fields left by the last doShow are read.
     */
    public void onClickChatItemVoteRl(){

        if (isAppUpdateType) {
            context.startActivity(new Intent(context, AboutActivity.class));
        } else if (isApplyType) {
            Logger2.info(TAG, "点击审批相关视图。");

            // Both the type and the id must be non-empty; if either is missing, the tap only logs
            // and opens nothing.
            if (!StringUtils.hasText(applyType)) {
                Logger2.info(TAG, "点击整个视图：applyType 为空");
                return;
            }

            if (!StringUtils.hasText(applyId)) {
                Logger2.info(TAG, "点击整个视图：applyId 为空");
                return;
            }

            Intent intent = new Intent(context, WebApplyDetailActivity.class);
            intent.putExtra("apply_detail_type", applyType);
            intent.putExtra("apply_detail_id", applyId);
            context.startActivity(intent);
            // Returning here means approval taps skip the trailing log.
            return;
        } else {
            switch (currentType) {
                // Notices have no detail screen and return before the log.
                case JSON_TYPE_NOTICE_TYPE: {
                    return;
                }
                case JSON_TYPE_VOTE: {
                    // Deleted ballots are not opened; the tap then only reaches the log.
                    if (currentBallotState != BALLOT_STATE_DELETE) {
                        Intent intent = new Intent(getContext(), VoteDetailsBindingActivity.class);
                        intent.putExtra("api ballot key", ballotId);
                        String communityId = "";
                        // When the lookup gives the CommunityVM NULL sentinel, communityId stays
                        // empty and the extra is left off. An empty id from a found community is
                        // left off as well.
                        if (CommunityManager2.getInstance().getCommunityByGroupId(peerId) != CommunityVM.Companion.getNULL()){
                            communityId = CommunityManager2.getInstance().getCommunityByGroupId(peerId).getCommId();
                        }
                        if (StringUtils.hasText(communityId)) {
                            intent.putExtra("comm id key", communityId);
                        }
                        context.startActivity(intent);
                    }
                    break;
                }
                case JSON_TYPE_INVITE:
                case JSON_TYPE_INVITE_PROCESSED:
                    // Both open and answered invites open the bot details screen with the raw JSON
                    // text, the peer id and the message's RId.
                    Intent intent = new Intent(getContext(), ChatAntBotDetailsActivity.class);
                    intent.putExtra("jason_message_key", message.getText());
                    intent.putExtra("jason_message_peeid_key", peerId);
                    intent.putExtra("jason_message_rid_key", message.getRId());
                    context.startActivity(intent);
                    break;
                default:
            }
        }

        // Reached by changelog taps and by the vote, invite and default branches.
        String text = message.getText();
        Logger2.info(TAG,
                "点击整个视图：currentType =" + currentType + " 原json为：" + text);
    }

    /**
     * Stored only; the value is read when a tap happens, so it must be set before the user taps a
     * vote or invite card.
     */
    @Override
    public void setPeerId(int peerId){
        this.peerId = peerId;
    }

    /**
     * Resets only the two route flags, then fills the views according to the message kind. Fields
     * such as currentType, showContent and applyId keep the previous message's values until a
     * branch overwrites them. Early returns (null, non-Android changelog, non-JSON type, failed
     * parse) leave the collapsed unknown-state line and skip the popup binding.
     */
    @Override
    public void doShow(Message message) {

        // A null message leaves this.message as it was.
        if (message == null) {
            showTeamDeleteViewState();
            inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
            return;
        }

        this.message = message;
        isAppUpdateType = false;
        isApplyType = false;

        // A changelog attachment is checked before the message type, so it is handled even when
        // the type is not JSONMESSAGE.
        TextExAppChangelog textExAppChangelog = message.getTextExAppChangelog();
        if (textExAppChangelog != null) {
            TextExAppChangelog appChangelog = message.getTextExAppChangelog();
            // Changelogs for other platforms are shown as the unknown-state line.
            if (appChangelog.getAppType() != AppType.ANDROID_APP) {
                Logger2.info(TAG, "不是Android 升级信息，不需要显示。");
                showTeamDeleteViewState();
                inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                return;
            }

            // Both versions stay 0 when their parsing fails, so the comparison below still runs.
            long newVersion = 0;
            long oldVersion = 0;

            isAppUpdateType = true;
            String versionName = appChangelog.getVersionName();
            try {
                // For a name of eleven or more characters only the first ten are read:
                // "1234567890ab" gives 1234567890, while a shorter "42" gives 42. Text that is not
                // numeric keeps 0.
                if (versionName.length() >= 11) {
                    newVersion = Long.valueOf(versionName.substring(0, 10));
                } else {
                    newVersion = Long.valueOf(versionName);
                }
            } catch (Exception e) {
                Logger.d("version name is not legal");
            }

            // The installed version name is parsed whole, without the ten-character cut. If it is
            // not numeric, oldVersion stays 0, and any positive parsed version then counts as
            // newer.
            String currentVersion = AppUtils.getVersionName();
            try {
                oldVersion = Long.valueOf(currentVersion);
            } catch (Exception e) {
                Logger.d("current version name is not legal");
            }

            showContent = context.getString(R.string.chat_json_upgrade_hint);
            itemContentTV.setText(showContent);
            inviteNameTV.setText(context.getString(R.string.mine_about_activity_version_name, versionName));

            // A newer version gets the active icon, black text and no state label. An equal
            // version shows the upgraded label and an older one the expired label, both dimmed.
            // When both versions are 0, the equal case is taken.
            if (newVersion > oldVersion) {
                itemIV.setBackgroundResource(R.drawable.message_icon_upgrade_n);
                itemContentTV.setTextColor(blackTextColor);
                inviteStateTV.setVisibility(View.GONE);
            } else if (newVersion == oldVersion) {
                itemIV.setBackgroundResource(R.drawable.message_icon_upgrade_s);
                itemContentTV.setTextColor(processedShowTextColor);
                inviteStateTV.setVisibility(View.VISIBLE);
                inviteStateTV.setText(context.getString(R.string.chat_json_invite_processed_upgraded));
            } else {
                itemIV.setBackgroundResource(R.drawable.message_icon_upgrade_s);
                itemContentTV.setText(showContent);
                itemContentTV.setTextColor(processedShowTextColor);
                inviteStateTV.setVisibility(View.VISIBLE);
                inviteStateTV.setText(context.getString(R.string.chat_json_invite_processed_expired));
            }
        } else {
            if (message.getType() != MessageType.JSONMESSAGE) {
                showTeamDeleteViewState();
                inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                return;
            }

            String jsonStr = message.getText();
            Logger2.info(TAG, "得到的json中，content = " + jsonStr);

            // Gson returns null for empty input; that case falls back to the unknown-state line.
            ChatItemAntBotJsonBean chatItemAntBotJsonBean = new Gson().fromJson(jsonStr, ChatItemAntBotJsonBean.class);
            if (chatItemAntBotJsonBean == null) {
                Logger2.error(TAG, "得到的json中，解析的chatItemAntBotJsonBean 为空。");
                showTeamDeleteViewState();
                inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                return;
            }

            // The data type decides between the approval path and the bot-payload path.
            String dataType = chatItemAntBotJsonBean.getDataType();
            if (dataType.equals("apply")) {
                Logger2.info(TAG, "得到的json中，解析的消息类型为审批相关消息。 ");
                // Approval messages are parsed a second time into ChatWebMessageBean, whose data
                // holds the apply record and the action.
                ChatWebMessageBean.DataBean dataBean = new Gson().fromJson(jsonStr, ChatWebMessageBean.class).getData();
                if (dataBean == null) {
                    Logger2.error(TAG, "得到的json中，ChatWebMessageBean.DataBean 为空。");
                    showTeamDeleteViewState();
                    inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                    return;
                }

                ChatWebMessageBean.DataBean.ApplyBean applyBean = dataBean.getApply();
                if (applyBean == null) {
                    Logger2.error(TAG, "得到的json中，ChatWebMessageBean.DataBean.ApplyBean 为空。");
                    showTeamDeleteViewState();
                    inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                    return;
                } else {
                    // Stored before messageType is checked, so notice-style approval messages also
                    // overwrite applyId.
                    applyId = applyBean.getId();
                    Logger2.info(TAG, "审核Id = " + applyId);
                }

                ChatWebMessageBean.DataBean.ActionBean actionBean = dataBean.getAction();

                // An empty formatted creation time is replaced by the "not set" string.
                String formatShowTime = DatetimeUtils.formatToFriendlyApplyTime(applyBean.getCreatedTime());
                if (!StringUtils.hasText(formatShowTime)) {
                    formatShowTime = context.getString(R.string.profiles_not_set_string);
                }
                // The action state text is built for every messageType but is shown only on the
                // messageType 2 card.
                String applyActionState = ChatWebMessageUtils.getApplyActionState(actionBean, context);

                // messageType 1 and 3 become collapsed lines with application or CC content, and 2
                // builds a card. Any other value changes no views here.
                int messageType = dataBean.getMessageType();
                switch (messageType) {
                    case 1: {
                        currentType = JSON_TYPE_NOTICE_TYPE;
                        showTeamDeleteViewState();
                        inviteProcessedTV.setText(ChatWebMessageUtils.buildApplicationContent(dataBean, context));
                        break;
                    }
                    case 2: {
                        // Only this case turns on the approval tap route.
                        isApplyType = true;

                        // showNormalViewState does not touch inviteStateTV, so it is made visible
                        // here for the state label.
                        showNormalViewState();
                        inviteStateTV.setVisibility(View.VISIBLE);

                        // The action type picks the label and the applyType sent on tap; the state
                        // within that type picks the icon and the label colour. For example, type
                        // 3 with state 5 gives the approve-pending icon, the warm colour and
                        // APPLY_TYPE_APPROVE, while type 3 with state 12 gives the approve-pass
                        // icon in the processed colour.
                        int type = actionBean.getType();
                        int state = actionBean.getState();
                        String content = ChatWebMessageUtils.buildApplyContent(applyBean, context);

                        inviteNameTV.setText(context.getString(R.string.chat_json_apply_time, formatShowTime));
                        inviteStateTV.setText(applyActionState);

                        String showApplyType = "";
                        switch (type) {
                            case 1: {
                                showApplyType = context.getString(R.string.apply_type_application);
                                applyType = APPLY_TYPE_APPLY;
                                // For type 1, state 1 is the pending (warm) case and states 2, 12
                                // and 13 share the pass icon. Any other state gets the revoke
                                // icon.
                                switch (state) {
                                    case 1: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_pending);
                                        inviteStateTV.setTextColor(warmTextColor);
                                        break;
                                    }
                                    case 2:
                                    case 12:
                                    case 13: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_pass);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                    default: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_revoke);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                showApplyType = context.getString(R.string.apply_type_reviewed);
                                applyType = APPLY_TYPE_APPLY;
                                // Same shape as type 1, with 3 as the pending state and 4, 12 and
                                // 13 as pass.
                                switch (state) {
                                    case 3: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_pending);
                                        inviteStateTV.setTextColor(warmTextColor);
                                        break;
                                    }
                                    case 4:
                                    case 12:
                                    case 13: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_pass);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                    default: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_reviewed_revoke);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 3: {
                                showApplyType = context.getString(R.string.apply_type_approve);
                                applyType = APPLY_TYPE_APPROVE;
                                // Here states 4, 12 and 13 get the pass icon and 5 is pending.
                                // Only this action type sends APPLY_TYPE_APPROVE.
                                switch (state) {
                                    case 4: {
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        itemIV.setBackgroundResource(R.drawable.message_icon_approve_pass);
                                        break;
                                    }
                                    case 5: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_approve_pending);
                                        inviteStateTV.setTextColor(warmTextColor);
                                        break;
                                    }
                                    case 12:
                                    case 13:
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        itemIV.setBackgroundResource(R.drawable.message_icon_approve_pass);
                                        break;
                                    default: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_approve_revoke);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 4: {
                                showApplyType = context.getString(R.string.apply_type_check);
                                applyType = APPLY_TYPE_APPLY;
                                // Types 4 and 5 share the check icons: 7 is pending, and 8, 12 and
                                // 13 are pass.
                                switch (state) {
                                    case 7: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_pending);
                                        inviteStateTV.setTextColor(warmTextColor);
                                        break;
                                    }
                                    case 8:
                                    case 12:
                                    case 13: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_pass);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                    default: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_revoke);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 5: {
                                showApplyType = context.getString(R.string.apply_type_upload_file);
                                applyType = APPLY_TYPE_APPLY;
                                switch (state) {
                                    case 7: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_pending);
                                        inviteStateTV.setTextColor(warmTextColor);
                                        break;
                                    }
                                    case 8:
                                    case 12:
                                    case 13: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_pass);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                    default: {
                                        itemIV.setBackgroundResource(R.drawable.message_icon_check_revoke);
                                        inviteStateTV.setTextColor(processedShowTextColor);
                                        break;
                                    }
                                }
                                break;
                            }
                            default: {
                                // An unknown action type still gets a non-empty applyType ("-1"),
                                // so a tap on this card passes the text check in
                                // onClickChatItemVoteRl.
                                applyType = APPLY_TYPE_UNKNOWN;
                                showTeamDeleteViewState();
                                inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_apply));
                                break;
                            }
                        }

                        itemContentTV.setVisibility(View.VISIBLE);
                        // showApplyType is empty only in the unknown-type branch; the raw apply
                        // content is then shown without a type prefix.
                        if (StringUtils.hasText(showApplyType)) {
                            itemContentTV.setText(context.getString(R.string.chat_json_apply_type_content, showApplyType, content));
                            itemContentTV.setTextColor(processedShowTextColor);
                        } else {
                            itemContentTV.setText(content);
                            itemContentTV.setTextColor(processedShowTextColor);
                        }
                        break;
                    }
                    case 3: {
                        currentType = JSON_TYPE_NOTICE_TYPE;
                        showTeamDeleteViewState();
                        inviteProcessedTV.setText(ChatWebMessageUtils.buildCCMessageContent(dataBean, context));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                Logger2.info(TAG, "得到的json中，解析的dataType = " + dataType);
                // Every bot payload (notice, vote, reaction and others) needs the data object;
                // without it the unknown-state line is shown.
                ChatItemAntBotJsonBean.DataBean dataBean = chatItemAntBotJsonBean.getData();
                if (dataBean == null) {
                    Logger2.error(TAG, "得到的json中，解析的DataBean 为空。");
                    showTeamDeleteViewState();
                    inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                    return;
                }

                String dataMessage = dataBean.getMessage();
                Logger2.info(TAG, "得到的json中，解析的DataBean 中的 message = " + dataMessage);

                // Each case only sets fields; dealShowData after the switch turns them into views.
                switch (dataType) {
                    case "notice": {
                        currentType = JSON_TYPE_NOTICE_TYPE;
                        // Notices are classified from the message text. The dismiss ending is
                        // tested first, then the leave prefix, then the title from
                        // InviteLinkParser for remove or refuse. Any other notice becomes
                        // JSON_TYPE_UNKNOWN.
                        if (dataMessage.endsWith("已解散，你已退出该团队")) {
                            teamNoticeType = NOTICE_TYPE_DISMISS;
                        } else if (dataMessage.startsWith("你已退出")) {
                            teamNoticeType = NOTICE_TYPE_LEAVE;
                        } else {
                            String title = InviteLinkParser.extractInviteTitle(dataMessage);
                            if (title.equals("将你移出")) {
                                teamNoticeType = NOTICE_TYPE_REMOVE;
                            } else if (title.equals("拒绝加入")) {
                                teamNoticeType = NOTICE_TYPE_REFUSE;
                            } else {
                                currentType = JSON_TYPE_UNKNOWN;
                            }
                        }
                        break;
                    }
                    case "vote": {
                        // The full text is parsed again, this time into the ballot bean, to reach
                        // the vote fields.
                        ChatItemJsonBallotBean chatItemJsonBallotBean = new Gson().fromJson(jsonStr, ChatItemJsonBallotBean.class);

                        ChatItemJsonBallotBean.DataBean dataBallotBean = chatItemJsonBallotBean.getData();
                        if (dataBallotBean == null) {
                            currentType = JSON_TYPE_UNKNOWN;
                            showTeamDeleteViewState();
                            inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                            return;
                        }
                        String ballotTitle = dataBallotBean.getTitle();
                        showContent = context.getString(R.string.chat_json_invite_show_ballot_content,
                                ballotTitle);

                        // Kept for the tap handler and the ballot lookup.
                        ballotId = dataBallotBean.getBallotId();
                        long effectiveTime = 0;
                        try {
                            effectiveTime = dataBallotBean.getEffectiveTime();
                        } catch(Exception e) {
                            Logger2.error(TAG, "投票持续时间转换出现错误。该值 = "
                                    + dataBallotBean.getEffectiveTime());
                            e.printStackTrace();
                        }

                        // The end time is the message date plus the effective duration; for
                        // example, a date of 1000 with an effective time of 500 formats 1500. A
                        // zero duration leaves formatEndTime unchanged.
                        if (effectiveTime != 0) {
                            formatEndTime = DatetimeUtils.formatShowVoteTime(effectiveTime
                                    + message.getDate());
                        }

                        // A state that is not numeric stays 0 and falls through to
                        // JSON_TYPE_UNKNOWN below.
                        int state = 0;
                        try {
                            state = Integer.valueOf(dataBallotBean.getState());
                        } catch (NumberFormatException e) {
                            Logger2.error(TAG, "投票状态转换出现错误。该值 = "
                                    + dataBallotBean.getState());
                            e.printStackTrace();
                        }

                        currentType = JSON_TYPE_VOTE;
                        // Payload state 1 maps to deleted, 3 to closed (processed) and 2 to
                        // running. A running vote is drawn at once here and again by the lookup.
                        if (state == 1) {
                            currentBallotState = BALLOT_STATE_DELETE;
                            showProcessedText = context.getString(R.string.chat_json_invite_processed_delete);
                        } else if (state == 3) {
                            currentBallotState = BALLOT_STATE_PROCESSED;
                            showProcessedText = context.getString(R.string.chat_json_invite_processed_closed);
                        } else if (state == 2) {
                            currentBallotState = BALLOT_STATE_ING;
                            dealShowData(message, dataMessage);

                            // Load the ballot to find out whether the current user has already voted
                            Maybe.just(1).observeOn(io.reactivex.schedulers.Schedulers.computation())
                                    .flatMap((Function<Integer, MaybeSource<Ballot>>) integer ->
                                            BallotService.getInstance().getBallotWithFallback(ballotId))
                                    .compose(SchedulerProvider.applySchedulers())
                                    .doOnSuccess((Consumer<Ballot>) ballot -> {
                                        // Views are reused for other messages, so a result for a
                                        // message this view no longer shows is ignored.
                                        if (ChatItemJsonMessage.this.message != message) {
                                            return;
                                        }
                                        // Ballot.NULL means the lookup found nothing; the running
                                        // state is then kept.
                                        if (ballot != Ballot.NULL) {
                                            boolean isBallot = ballot.getVoted();
                                            if (isBallot) {
                                                currentBallotState = BALLOT_STATE_PROCESSED;
                                                showProcessedText = context.getString(R.string.chat_json_invite_processed_voted);
                                            }
                                        }
                                        // The redraw runs for every lookup result that still
                                        // belongs to the shown message, so a state
                                        // change made just above becomes visible. It uses the
                                        // message and dataMessage captured when doShow ran.
                                        dealShowData(message, dataMessage);
                                    }).subscribe();
                        } else {
                            currentType = JSON_TYPE_UNKNOWN;
                        }
                        break;
                    }
                    case "reaction": {
                        // The button count gives the invite state: two means still open, one means
                        // answered, and any other count is unknown.
                        List<ChatItemAntBotJsonBean.DataBean.ButtonsBean> buttons = dataBean.getButtons();
                        int buttonsCount = 0;
                        if (!UserPeerUtils.isListEmpty(buttons)) {
                            buttonsCount = buttons.size();
                        }
                        Logger2.info(TAG, "得到的json中，解析的DataBean 中的ButtonsBean.size() = " + buttonsCount);

                        ChatItemAntBotJsonBean.DataBean.CommunityBean communityBean = dataBean.getCommunity();

                        ChatItemAntBotJsonBean.DataBean.InviterBean inviterBean = dataBean.getInviter();
                        // The inviter object is optional; without it the earlier inviter values
                        // stay until the fallback below.
                        if (inviterBean != null) {
                            inviteId = inviterBean.getId();
                            inviteName = inviterBean.getName();
                        }

                        String teamName = "";
                        // When a community object is present, its id and name are used. Otherwise
                        // the inviter and the team are parsed from the message text, overwriting
                        // the inviter values set just above.
                        if (communityBean != null) {
                            teamId = communityBean.getId();
                            teamName = communityBean.getName();
                        } else {
                            JsonInviteBean inviteBean = InviteLinkParser.parseInviteBean(dataMessage);
                            inviteId = inviteBean.getInviteId();
                            inviteName = inviteBean.getInviteName();
                            teamId = inviteBean.getTeamId();
                            teamName = inviteBean.getTeamName();
                        }
                        showContent = context.getString(R.string.chat_json_invite_show_invite_content,
                                teamName);

                        if (buttonsCount == 2) {
                            currentType = JSON_TYPE_INVITE;
                        } else if (buttonsCount == 1) {
                            // The single button's message becomes the state label. The two known
                            // answers are swapped for localized strings, and any other text is
                            // shown as it is.
                            showProcessedText = buttons.get(0).getMessage();
                            if (showProcessedText.equals("已同意")) {
                                showProcessedText = context.getString(R.string.chat_json_invite_processed_agree);
                            } else if (showProcessedText.equals("已拒绝")) {
                                showProcessedText = context.getString(R.string.chat_json_invite_processed_refusal);
                            }
                            currentType = JSON_TYPE_INVITE_PROCESSED;
                        } else {
                            currentType = JSON_TYPE_UNKNOWN;
                        }
                        break;
                    }
                    default: {
                        currentType = JSON_TYPE_UNKNOWN;
                        break;
                    }
                }
                // Runs for every bot payload, including vote states that were already drawn above.
                dealShowData(message, dataMessage);
            }
        }

        // Child 0 is the root inflated in the constructor; the menu is bound to it together with
        // the current message.
        ViewGroup rootView = (ViewGroup) getChildAt(0);
        popupList.bind(rootView, message, new PopupList.AdapterPopupListListener() {
            // The menu is always allowed, and menu texts are shown unchanged.
            @Override
            public boolean showPopupList(View adapterView, View contextView,
                                         int contextPosition) {
                return true;
            }

            @Override
            public String formatText(View view, View contextView, int contextPosition, int index,
                                     String menuText) {
                return menuText;
            }

            @Override
            public void onPopupListClick(View menuItemView, int contextPosition, int position, String menuText) {
                Context context = getContext();
                String tagDescription =
                        context.getResources().getString(R.string.chat_popup_view_operation_item_tag);
                if (tagDescription.equals(menuText)) {
                    if (onTagMessageItemClickListener != null) {
                        onTagMessageItemClickListener.onTagMessageClick(message);
                    } else {
                        Logger2.debug("tagMessageTag","点击消息标签弹窗时，tagMessageTag = null");
                    }
                    return;
                }
                String deleteDescription = context.getResources()
                        .getString(R.string.chat_popup_view_operation_item_delete_pic);
                if (deleteDescription.equals(menuText)) {
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(message);
                    }
                }
                if (onRevokeMessageItemClickListener != null) {
                    String revokeDescription = context.getResources()
                            .getString(R.string.chat_popup_view_operation_item_revoke);
                    if (revokeDescription.equals(menuText)) {
                        onRevokeMessageItemClickListener.onRevokeItemClick(message);
                    }
                }
                if (onReplyItemClickListener != null) {
                    String replyDescription = context.getResources()
                            .getString(R.string.chat_popup_view_operation_item_reply);
                    if (replyDescription.equals(menuText)) {
                        onReplyItemClickListener.onReplyItemClick(message);
                    }
                }
            }
        }, context);
    }

    /**
     * Writes the fields prepared by doShow into the views. It starts from the card layout and
     * collapses it for notices and unknown payloads. message is used only in error logs, and
     * dataMessage is parsed again for notices.
     */
    private void dealShowData(Message message, String dataMessage) {
        showNormalViewState();

        switch (currentType) {
            case JSON_TYPE_VOTE: {
                inviteNameTV.setText(context.getString(R.string.chat_json_invite_show_ballot_end_time, formatEndTime));
                itemContentTV.setText(showContent);
                inviteStateTV.setText(showProcessedText);

                // A running vote hides the label. Processed and deleted votes show
                // showProcessedText dimmed, each with its own icon.
                switch (currentBallotState) {
                    case BALLOT_STATE_ING: {
                        itemIV.setBackgroundResource(R.drawable.message_icon_ballot_i);
                        itemContentTV.setTextColor(blackTextColor);

                        inviteStateTV.setVisibility(View.GONE);
                        break;
                    }
                    case BALLOT_STATE_PROCESSED: {
                        itemIV.setBackgroundResource(R.drawable.message_icon_ballot_v);
                        itemContentTV.setTextColor(processedShowTextColor);
                        inviteStateTV.setTextColor(processedShowTextColor);

                        inviteStateTV.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BALLOT_STATE_DELETE: {
                        itemIV.setBackgroundResource(R.drawable.message_icon_ballot_d);
                        itemContentTV.setTextColor(processedShowTextColor);
                        inviteStateTV.setTextColor(processedShowTextColor);

                        inviteStateTV.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        showTeamDeleteViewState();
                        inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                        Logger2.error(TAG, "暂时不支持解析,JSON_TYPE_VOTE,currentBallotState = default。Json = " + message.getText());
                        break;
                    }
                }
                break;
            }
            // Open invites show black text and no label; answered invites dim the text and show
            // the answer as the label.
            case JSON_TYPE_INVITE: {
                itemIV.setBackgroundResource(R.drawable.message_icon_invite_n);
                itemContentTV.setText(showContent);
                itemContentTV.setTextColor(blackTextColor);
                inviteNameTV.setText(context.getString(R.string.chat_json_inviter_name, inviteName));

                inviteStateTV.setVisibility(View.GONE);
                break;
            }
            case JSON_TYPE_INVITE_PROCESSED: {
                itemIV.setBackgroundResource(R.drawable.message_icon_invite_n);
                itemContentTV.setText(showContent);
                itemContentTV.setTextColor(processedShowTextColor);

                inviteNameTV.setText(context.getString(R.string.chat_json_inviter_name, inviteName));
                inviteStateTV.setVisibility(View.VISIBLE);
                inviteStateTV.setText(showProcessedText);
                break;
            }
            case JSON_TYPE_NOTICE_TYPE: {
                showTeamDeleteViewState();
                // The notice text is parsed again here to fill the inviter and team fields that
                // the span clicks use.
                JsonInviteBean inviteBean = InviteLinkParser.parseInviteBean(dataMessage);
                inviteId = inviteBean.getInviteId();
                inviteName = inviteBean.getInviteName();
                teamId = inviteBean.getTeamId();
                String teamName = inviteBean.getTeamName();
                String teamTypeName = context.getString(R.string.message_fragment_type_team);
                // Without a parsed team name, the generic team-type string is shown instead.
                String showTeamName = teamTypeName;
                if (StringUtils.hasText(teamName)) {
                    showTeamName = teamName;
                }

                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highLightTextColor);

                switch (teamNoticeType) {
                    case NOTICE_TYPE_DISMISS: {
                        // The name taken by extractInviteId is shown in the dismiss text, falling
                        // back to the team-type string. No span or click is attached.
                        String dismissName = InviteLinkParser.extractInviteId(dataMessage);
                        String showDismissName = teamTypeName;
                        if (StringUtils.hasText(dismissName)) {
                            showDismissName = dismissName;
                        }
                        inviteProcessedTV.setText(context.getString(R.string.chat_json_team_dismiss_show_text,
                                showDismissName));
                        break;
                    }
                    case NOTICE_TYPE_LEAVE: {
                        // Leave uses extractInviteId as the highlighted name, while its click
                        // opens the team held in teamId.
                        String leaveName = InviteLinkParser.extractInviteId(dataMessage);
                        setShowTextState(highlightSpan,
                                context.getString(R.string.chat_json_team_leave_show_text), leaveName);
                        break;
                    }
                    case NOTICE_TYPE_REMOVE: {
                        setShowTextState(highlightSpan,
                                context.getString(R.string.chat_json_team_remove_show_text), showTeamName);
                        break;
                    }
                    case NOTICE_TYPE_REFUSE: {
                        // The text is laid out as "<inviter> <middle> <team>". For example,
                        // inviteName "abc" (3), a middle text of 4 characters and team "xyz" give
                        // a length of 12. The name span is 0 to 3; startMiddleIndex = 4 + 3 + 1 =
                        // 8, the space before the team; the team span is 8 to 12, covering that
                        // space and the name.
                        String middleMessage = context.getString(R.string.chat_json_team_refuse_show_text);
                        int startIndex = middleMessage.length();

                        // An empty inviter name is replaced by the text NULL, giving a name span
                        // of four characters.
                        if (!StringUtils.hasText(inviteName)) {
                            inviteName = "NULL";
                        }
                        int nameStartIndex = inviteName.length();
                        String refuseMessage = inviteName + " " + middleMessage + " " + showTeamName;
                        SpannableStringBuilder spBuilder = new SpannableStringBuilder(refuseMessage);
                        // With Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either
                        // edge is not styled. The same highlightSpan is used for two ranges. Each
                        // use is wrapped so each range gets its own span object, because setting
                        // one span object twice only moves it. The name span runs from 0 to the
                        // end of the name, leaving out the following space.
                        spBuilder.setSpan(CharacterStyle.wrap(highlightSpan),
                                0, nameStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Opens the inviter's profile; with inviteId 0 the click does nothing.
                        ClickableSpan clickableInviteSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                gotoInviteMemberProfilesActivity(inviteId);
                            }
                        };
                        spBuilder.setSpan(clickableInviteSpan, 0, nameStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int startMiddleIndex = startIndex + nameStartIndex + 1;
                        spBuilder.setSpan(CharacterStyle.wrap(highlightSpan),
                                startMiddleIndex, startMiddleIndex + showTeamName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableTeamSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                gotoTeamProfilesActivity(teamId);
                            }
                        };
                        spBuilder.setSpan(clickableTeamSpan, startMiddleIndex,
                                startMiddleIndex + showTeamName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // LinkMovementMethod is what lets the ClickableSpans receive taps.
                        inviteProcessedTV.setMovementMethod(LinkMovementMethod.getInstance());
                        inviteProcessedTV.setText(spBuilder);
                        break;
                    }
                    // A notice kind that was not classified shows the unknown line; the collapsed
                    // layout is already in place.
                    default: {
                        inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                        Logger2.error(TAG, "暂时不支持解析, JSON_TYPE_NOTICE_TYPE Json = " + message.getText());
                        break;
                    }
                }
                break;
            }
            case JSON_TYPE_UNKNOWN: {
                showTeamDeleteViewState();
                inviteProcessedTV.setText(context.getString(R.string.chat_json_unknown_state));
                Logger2.error(TAG, "暂时不支持解析, JSON_TYPE_UNKNOWN，teamNoticeType = JSON_TYPE_UNKNOWN。" +
                        "Json = " + message.getText());
                break;
            }
            default:
        }
    }

    /**
     * Builds "<text> <name>" and highlights the space plus the name, linking that range to the
     * team profile. For example, a text of 5 characters and the name "xy" give "ttttt xy", with
     * startIndex 5 and endIndex 5 + 2 + 1 = 8, the full length.
     */
    private void setShowTextState(ForegroundColorSpan highlightSpan,
                                  String timeMessage, String handleName) {
        int startIndex = timeMessage.length();
        int endIndex = startIndex + handleName.length() + 1;

        String displayMessage = timeMessage + " " + handleName;
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(displayMessage);
        // Each call builds a new text, so the shared highlightSpan object is set only once within
        // it.
        spBuilder.setSpan(highlightSpan, startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                gotoTeamProfilesActivity(teamId);
            }
        };
        spBuilder.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        inviteProcessedTV.setMovementMethod(LinkMovementMethod.getInstance());
        inviteProcessedTV.setText(spBuilder);
    }

    /**
     * A zero id opens nothing.
     */
    private void gotoTeamProfilesActivity(int teamId) {
        if (teamId == 0) {
            return;
        }

        Intent intent = new Intent(context, ContactsCommunityProfilesBindActivity.class);
        intent.putExtra("member_chat_to_team_profiles_key", teamId);
        context.startActivity(intent);
    }

    private void gotoInviteMemberProfilesActivity(int inviteId) {
        if (inviteId == 0) {
            return;
        }

        Intent intent = new Intent(context, ContactsMemeberProfilesBindActivity.class);
        intent.putExtra("members", inviteId);
        context.startActivity(intent);
    }

    /**
     * Collapsed layout: only inviteProcessedTV stays visible. It is used for notices and for every
     * unknown or failed case.
     */
    private void showTeamDeleteViewState() {
        underLineView.setVisibility(View.GONE);
        inviteStateTV.setVisibility(View.GONE);
        inviteNameTV.setVisibility(View.GONE);
        itemContentTV.setVisibility(View.GONE);
        itemIV.setVisibility(View.GONE);
        inviteProcessedTV.setVisibility(View.VISIBLE);
    }

    /**
     * Card layout; inviteStateTV is left as it is, so callers set its visibility for each state.
     */
    private void showNormalViewState() {
        underLineView.setVisibility(View.VISIBLE);
        inviteNameTV.setVisibility(View.VISIBLE);
        itemContentTV.setVisibility(View.VISIBLE);
        itemIV.setVisibility(View.VISIBLE);
        inviteProcessedTV.setVisibility(View.GONE);
    }

    /**
     * No-op: the card is the same on either side.
     */
    @Override
    public void setRight(boolean isRight) {
    }

    /**
     * The APPLY_TYPE_* values are sent as the apply_detail_type extra.
     */
    private static final String APPLY_TYPE_APPLY = "1";
    private static final String APPLY_TYPE_APPROVE = "3";
    private static final String APPLY_TYPE_UNKNOWN = "-1";

    /**
     * Internal ballot states; the payload's raw states 1 to 3 are mapped onto them.
     */
    private static final int BALLOT_STATE_ING = 6;
    private static final int BALLOT_STATE_PROCESSED = 7;
    private static final int BALLOT_STATE_DELETE = 8;

    /**
     * currentType values set by doShow; JSON_TYPE_UNKNOWN sends dealShowData to the unknown line.
     */
    private static final int JSON_TYPE_VOTE = 1;
    private static final int JSON_TYPE_INVITE = 2;
    private static final int JSON_TYPE_INVITE_PROCESSED = 3;
    private static final int JSON_TYPE_NOTICE_TYPE = 4;
    private static final int JSON_TYPE_UNKNOWN = 6;

    /**
     * The same texts that the notice branch of doShow matches as literals.
     */
    private static final String LEAVE_START_TEXT = "你已退出";
    private static final String REMOVE_MIDDLE_TEXT = "将你移出";
    private static final String REFUSE_MIDDLE_TEXT = "拒绝加入";
    private static final String DISMISS_ENDING_TEXT = "已解散，你已退出该团队";
    /**
     * teamNoticeType values, read only by the notice branch of dealShowData.
     */
    private static final int NOTICE_TYPE_DISMISS = 9;
    private static final int NOTICE_TYPE_LEAVE = 18;
    private static final int NOTICE_TYPE_REMOVE = 16;
    private static final int NOTICE_TYPE_REFUSE = 17;

    /**
     * Id of the vote shown last; set from the payload and read by the tap handler and the ballot
     * lookup.
     */
    private String ballotId;

    /**
     * Builds a throwaway view, fills it with doShow and measures it unconstrained (size 0,
     * UNSPECIFIED) in both directions, then returns the natural height. For a running vote, doShow
     * also starts the ballot lookup on this throwaway view.
     */
    public static int calculateContentViewHeight(Context context, Message message) {
        ChatItemJsonMessage messageBubbleText = new ChatItemJsonMessage(context);
        messageBubbleText.doShow(message);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        messageBubbleText.measure(spec, spec);
        return messageBubbleText.getMeasuredHeight();
    }

    /**
     * The setters only store the listener. The popup adapter built in doShow reads these fields at
     * click time, so a listener set after doShow still takes effect there.
     */
    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }
    public void setTagMessageItemClickListener(PopupList.OnTagMessageItemClickListener tagMessageItemClickListener) {
        this.onTagMessageItemClickListener = tagMessageItemClickListener;
    }


}
