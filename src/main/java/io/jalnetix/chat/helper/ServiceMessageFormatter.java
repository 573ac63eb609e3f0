/*
 * Turns service and system messages into display text. buildServiceMessageText resolves the
 * sender's group display name and picks a string resource by message type. It fills that resource
 * with nicknames, durations or a highlight color, then parses the result as HTML. Received
 * red-packet notices also get a clickable span that opens the packet detail. buildRevokeText and
 * formatMessageTime are smaller helpers for revoke notices and timestamps.
 */
package io.jalnetix.chat.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.redenvelope.activity.RedEnvelopeDetailActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ServiceExMessageRedPacketOver;
import io.jalnetix.sdk.dao.message.model.ServiceExMessageRedReceived;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class ServiceMessageFormatter {

    public static Spanned buildServiceMessageText(Message message, String targetName, Context context, Peer peer){
        // text stays "" for red-packet cases whose payload is null and for a SERVICE message
        // without text, which gives empty styled text.
        String text = "";
        int groupId = peer.getPeerId();
        int senderUid = message.getSenderUid();
        // If the cached lookup misses, getUserExVM is tried. If that still gives null or id 0, the
        // decimal uid is used as nickName.
        UserExVM userExVM = UserManager.getInstance().findUserExVM(senderUid);
        if(userExVM == null || userExVM == UserExVM.Companion.getNULL()){
            userExVM =  UserManager.getInstance().getUserExVM(senderUid);
        }

        String nickName = "";
        if (userExVM == null || userExVM.getId() == 0) {
            Logger.e("未得到UserEx对象。");
            nickName = "" + senderUid;
        } else {
            nickName = UserUtils.setGroupSendNameByEx(userExVM, groupId);
        }

        switch (message.getType()) {
            case SERVICEEX_RED_RECEIVED:
                ServiceExMessageRedReceived serviceExMessageRedReceived = message.getServiceExMessageRedReceived();
                if (serviceExMessageRedReceived != null) {
                    long packetId = serviceExMessageRedReceived.getPacketId();
                    int sender = serviceExMessageRedReceived.getSender();
                    int receiver = serviceExMessageRedReceived.getReceiver();
                    String senderNickName = serviceExMessageRedReceived.getSenderNickName();
                    String receiverNickName = serviceExMessageRedReceived.getReceiverNickName();
                    // Formats the color as six lowercase hex digits for the HTML string. The mask
                    // drops the alpha byte, so 0xFFE64340 becomes "e64340".
                    String bgForRedEnvp = String.format("%06x", MainApplication.getInstance().getResources().getColor(R.color.red_envelop_highlight) & 0xFFFFFF);
                    // Three wordings are possible: the sender and the receiver both equal the
                    // stored flag, only the sender does, or the sender differs from it.
                    if (sender == AuthBizApi.getInstance().getStoredFlag()) {
                        text = context.getResources().getString(R.string.chat_red_envelope_received, receiverNickName, bgForRedEnvp);
                        if (receiver == AuthBizApi.getInstance().getStoredFlag()) {
                            text = context.getResources().getString(R.string.chat_red_envelope_received_mine_by_me, bgForRedEnvp);
                        }
                    } else {
                        text = context.getResources().getString(R.string.chat_red_envelope_received_by_me, senderNickName, bgForRedEnvp);
                    }
                    // The cast relies on Html.fromHtml returning a SpannableStringBuilder. Only
                    // the last two characters of the parsed text become clickable; parsed text
                    // shorter than two characters would give a negative span start.
                    SpannableStringBuilder style = (SpannableStringBuilder) Html.fromHtml(text);
                    int end = style.length();
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // context must be an Activity, or the click throws ClassCastException.
                            // The last argument is true only for private peers.
                            RedEnvelopeDetailActivity.startWithPacketId((Activity) context, packetId,
                                    peer.getPeerType() == PeerType.PRIVATE);
                        }
                    }, end - 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return style;
                }
                break;
            case SERVICEEXUSERLEFT:
                // The nickname order is: the name carried by the leave event, else the sender's
                // resolved name, else the uid. The bot's literal nickname is swapped for a fixed
                // display name.
                String userNickName = message.getServiceExUserLeft().getNickName();
                if (!StringUtils.hasText(userNickName)) {
                    if (StringUtils.hasText(nickName)) {
                        userNickName = nickName;
                    } else {
                        userNickName = "" + senderUid;
                    }
                } else if (userNickName.equals("AntOrgBot")) {
                    userNickName = "小蚁";
                }
                text = context.getString(R.string.message_fragment_type_level, userNickName, targetName);
                break;
            case SERVICEEXUSERKICKED:
                String userExtName = message.getServiceExUserKicked().getNickName();
                if (!StringUtils.hasText(userExtName)) {
                    // When the event carries no nickname, the kicked user's id, not the sender's,
                    // is used to look up a group name. If that is blank, the id is shown as plain
                    // digits.
                    int kickedUid = message.getServiceExUserKicked().getKickedUid();
                    userExtName = UserUtils.setGroupSendName(kickedUid, groupId);
                    if (!StringUtils.hasText(userExtName)) {
                        userExtName = "" + kickedUid;
                    }
                }
                text = context.getString(R.string.message_fragment_type_kicked, userExtName, targetName);
                break;
            case SERVICEEXCHANGEDAVATAR:
                text = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_avatar, nickName);
                break;
            case SERVICEEXCHANGEDTITLE:
                text = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_title, nickName);
                break;
            case SERVICEEXUSERJOINED:
                String userJoin = "";
                // This payload is null-checked. A null payload falls through to the sender name,
                // then to the uid.
                if (message.getServiceExUserJoined() != null) {
                    userJoin = message.getServiceExUserJoined().getNickName();
                }
                if (!StringUtils.hasText(userJoin)) {
                    if (StringUtils.hasText(nickName)) {
                        userJoin = nickName;
                    } else {
                        userJoin = "" + senderUid;
                    }
                } else if (userJoin.equals("AntOrgBot")) {
                    userJoin = "小蚁";
                }
                text = context.getString(R.string.message_fragment_type_joined, userJoin, targetName);
                break;
            case SERVICEEXGROUPCREATED:
                text = context.getString(R.string.message_fragment_type_create, nickName, targetName);
                break;
            case SERVICEEX_RED_OVER:
                ServiceExMessageRedPacketOver serviceExMessageRedPacketOver = message.getServiceExMessageRedPacketOver();
                if (serviceExMessageRedPacketOver != null) {
                    // The seconds are converted to milliseconds: 7,200 s gives "2" (hours), 90 s gives
                    // "1" (minutes), and anything below 60 s is passed as the seconds count. The
                    // string receives only the number.
                    int isScale = serviceExMessageRedPacketOver.getDurationSec();
                    String duration = "";
                    //转化成小时
                    long scduleMillions = isScale * 1000L;
                    if (scduleMillions >= (60 * 60 * 1000)) {
                        // Long division already truncates, so hours and minutes round down: 5,399
                        // s gives 1 hour.
                        int hours = (int) Math.floor(scduleMillions / (60 * 60 * 1000));
                        duration = String.valueOf(hours);
                    } else if (scduleMillions >= (60 * 1000)) {
                        int minutes = (int) Math.floor(scduleMillions / (60 * 1000));
                        duration = String.valueOf(minutes);
                    } else {
                        duration = String.valueOf(isScale);
                    }

                    String bgForRedEnvp = String.format("%06x", MainApplication.getInstance().getResources().getColor(R.color.red_envelop_highlight) & 0xFFFFFF);
                    text = context.getResources().getString(R.string.chat_red_envelope_empty_send_name, duration, bgForRedEnvp);
                }

                break;
            case SERVICEEXMULTIUSERINVITED:
            case SERVICEEXUSERINVITED:
                // Invite messages carry their own text; only the sender name and a space are put
                // in front of it.
                text = nickName + " " + message.getText();
                break;
            case SERVICE:
                if (StringUtils.hasText(message.getText())) {
                    text = message.getText();
                }
                break;
            case SERVICEEXDEPTUNFOLLOWED:
                text = context.getString(R.string.message_fragment_type_unfollow_departments, nickName);
                break;
            case SERVICEEXMESSAGEREVOKE:
                // This revoke notice puts the formatted send time before the name, unlike
                // buildRevokeText.
                String date = formatMessageTime(message.getDate());
                String result = date + " " + nickName;

                text = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_revoke_msg, result);
                break;
            case SERVICEEXDEPTFOLLOWED:
                text = context.getString(R.string.message_fragment_type_follow_departments, nickName);
                break;
            default:
                text = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_unknown_message);
                break;
        }
        // Every case except a received red packet ends here. Markup in the resources, and in any
        // message text copied into text, is therefore rendered as HTML.
        return Html.fromHtml(text);
    }


    /**
     * 生成撤回消息的提示文本。
     */
    public static String buildRevokeText(Message message, Context context, int groupId) {
        // The name alone is resolved from the sender uid and the group id; no time is prepended.
        String result = UserUtils.setGroupSendName(message.getSenderUid(), groupId);
        return context.getString(R.string.message_fragment_type_revoke_msg, result);
    }

    /**
     * 显示消息的时间
     */
    public static String formatMessageTime(long mills) {
        return DatetimeUtils.formatShowCommonTime(mills);
    }
}
