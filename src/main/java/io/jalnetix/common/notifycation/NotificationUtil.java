/*
 * Builds and posts a system notification for the newest message of a chat dialog, with its title,
 * preview text, unread number, large icon and tap target, plus an inline reply action on Android O
 * and later. showNotify drives the flow: it takes the tap PendingIntent from getPendingIntent and
 * the preview from getNotifyContent, which hands most message types to getContentText. The large
 * icon comes either from an asynchronous avatar download or from a bundled or placeholder
 * drawable, and both paths go through drawableToBitmap. The peer id is the notification id, so a
 * later post for the same peer replaces the earlier one. isNotificationEnabled is a separate check
 * of whether the app may post notifications at all.
 */
package io.jalnetix.common.notifycation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.config.AppConfig;
import io.jalnetix.chat.ReplyService;
import io.jalnetix.chat.activity.JalneTixMessageListActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.activity.DialogBallotListActivity;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.BadgeManagerUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.AvatarPlaceholderDrawable;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.FeedbackNeedHelp;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

/**
 * getPushChannelId and getPushChannelName are called without a qualifier and are not declared
 * here, so they are static methods inherited from AppConfig.
 */
public class NotificationUtil extends AppConfig {

    /**
     * The builder and the NotificationChannel created on O and later both use this id. They must
     * match, or the posted notification will not land in the channel that was created.
     */
    private static final String PUSH_CHANNEL_ID = getPushChannelId();

    private static final String PUSH_CHANNEL_NAME = getPushChannelName();

    /**
     * The typed reply text is stored in the RemoteInput results under this key, so the reply must
     * be read back with the same key.
     */
    private static final String KEY_TEXT_REPLY = "key_text_reply";

    /**
     * The notification is only posted when dialog is neither null nor the Dialog NULL sentinel.
     * peer must be non-null, because its id is read right after that check. Apart from creating
     * the builder and looking up the manager, the early return has no side effects.
     */
    public static void showNotify(Peer peer, Dialog dialog, Avatar avatar) {
        // Uses the application's base context, so it can be called from code that has no Activity.
        Context context = MainApplication.getInstance().getBaseContext();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (dialog == null || dialog == Dialog.Companion.getNULL()) {
            return;
        } else {
            String title = dialog.getTitle();
            int id = peer.getPeerId();
            PendingIntent pendingIntent = getPendingIntent(peer, context, dialog);
            // The ringtone plays before the notification is built or posted, and it plays even if
            // posting later fails.
            playNotificationRing(context);
            boolean resetCount = BadgeManagerUtils.isResetCount(id);
            int peerAfterResetCount = BadgeManagerUtils.getPeerAfterResetCount(id);
            //全局的未读数
            int globalCount = peerAfterResetCount;
            // When this peer is the one BadgeManagerUtils tracks for notifications, the number is
            // rebuilt from the app-wide unread count. For example, unreadCount 10, all-peer count
            // 4 and peer count 2 give 10 − 4 + 2 = 8. In every other case the number is only the
            // peer's own count.
            if (BadgeManagerUtils.getNotificationPeerId() == id) {
                globalCount = RootActivity.unreadCount - BadgeManagerUtils.getAllPeerAfterResetCount() + peerAfterResetCount;
            }
            notificationBuilder
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setColor(ContextCompat.getColor(context, R.color.default_green_color))
                    .setSmallIcon(R.mipmap.small_icon)
                    .setTicker(context.getResources().getString(R.string.has_new_message))
                    .setContentTitle((CharSequence) (title + getNotificationTitle(context, peerAfterResetCount)))
                    .setContentText(getNotifyContent(dialog, context))
                    .setNumber(globalCount)
                    .setWhen(dialog.getMessage().getDate())
                    .setDefaults(4)
                    .setContentIntent(pendingIntent)
                    .setGroup(String.valueOf(id));
            // On O and later the channel is created on every call. Creating a channel that already
            // exists leaves the user's settings for it unchanged. The inline reply action is added
            // only on these versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
                // adaptReplyMessage builds a Notification snapshot for its reply intent at this
                // point. The snapshot has no large icon yet, because the icon is set later.
                adaptReplyMessage(context, notificationBuilder, dialog.getSenderUid(), dialog.getAccessHash(), peer, dialog.getMessage());
            }
            Drawable defaultIcon = null;
            // With a downloadable avatar, the code first posts at the end of this method without a
            // large icon. When the download succeeds, it reposts under the same id with the
            // rounded avatar, which replaces the first post. If the download fails, the error is
            // only logged and the first post stays.
            if (avatar != null && avatar.getSmallImage() != null && avatar.getSmallImage().getFileLocation() != null) {
                FileDownloadManager.getInstance().downloadAvatar(context, avatar.getSmallImage())
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(path -> {
                            // The downloaded file is decoded, scaled to a 55dp circle, then drawn
                            // into a bitmap.
                            Bitmap bitmap = drawableToBitmap((getRoundedBitmapDrawable(context, BitmapFactory.decodeFile(path))));
                            // 1 is NotificationCompat.BADGE_ICON_SMALL.
                            notificationBuilder.setLargeIcon(bitmap).setBadgeIconType(1);
                            if (manager != null) {
                                manager.notify(id, notificationBuilder.build());
                            }
                        }, throwable -> Logger2.error("showNotify", "avatar download failed: " + throwable.toString()));
            } else {
                // With no usable avatar, certain peer ids configured in SdkSettings get a fixed
                // bundled drawable. Any other id leaves defaultIcon null.
                if (id == SdkSettings.getInstance().getTypeOne()) {
                    defaultIcon = context.getDrawable(R.drawable.jalnetix_dialog_avatar);
                } else if (id == SdkSettings.getInstance().getRequestId()) {
                    defaultIcon = context.getDrawable(R.drawable.antbot_avatar);
                } else if (id == SdkSettings.getInstance().getCodeA()) {
                    defaultIcon = context.getDrawable(R.drawable.dialog_icon_vote);
                } else if (id == SdkSettings.getInstance().getTypeTwo()) {
                    defaultIcon = context.getDrawable(R.drawable.jalnetix_apply_avatar);
                } else if ((id == SdkSettings.getInstance().getCodeC())) {
                    defaultIcon = context.getDrawable(R.drawable.dialog_icon_service);
                }
                if (defaultIcon == null) {
                    // If no bundled drawable was picked, a placeholder is drawn from the dialog
                    // title and the peer id.
                    Bitmap defaultIconBitmap = drawableToBitmap(new AvatarPlaceholderDrawable(title, id, 28f, context));
                    notificationBuilder.setLargeIcon(defaultIconBitmap);
                } else {
                    notificationBuilder.setLargeIcon(drawableToBitmap(defaultIcon));
                }
                notificationBuilder.setBadgeIconType(1);
            }
            // This single post covers both branches. In the download branch it is the first of two
            // posts.
            Notification notification = notificationBuilder.build();
            if (manager != null) {
                manager.notify(id, notification);
            }
            // The badge is updated once, from this first post, with the globalCount computed
            // above.
            BadgeManagerUtils.setAppBadgeCount(context, resetCount, globalCount, notification, false);
        }
    }

    /**
     * For example, a count of 1 gives "", 5 fills the string with "5", 150 fills it with "99+",
     * and 0 fills it with "0".
     */
    private static String getNotificationTitle(Context context, int peerAfterResetCount) {
        if (peerAfterResetCount == 1) {
            return "";
        } else {
            return context.getString(R.string.notice_unread_count, peerAfterResetCount > 99 ? "99+" : peerAfterResetCount + "");
        }
    }

    private static void playNotificationRing(Context context) {
        // On Android 10 and later this method plays nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return;
        }
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationUri);
        ringtone.play();
    }

    /**
     * The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms. A repeat index
     * of -1 plays it only once.
     */
    private static void playNotificationVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = new long[]{0, 180, 80, 120};
        vibrator.vibrate(pattern,-1);
    }

    /**
     * Picks the screen a tap opens, based on the peer. Two branches also have side effects that
     * run now, while the notification is built, and not on tap: one clears the at-me count and the
     * other marks the ballot dialog read. The request code is peer.getPeerId().
     * FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code, so the
     * newest extras are used.
     */
    private static PendingIntent getPendingIntent(Peer peer, Context context, Dialog dialog) {
        Intent intent;

        if (peer.getPeerId() == SdkSettings.getInstance().getTypeOne()) {
            intent = new Intent(context, JalneTixMessageListActivity.class);
            DialogManager.getInstance().clearAtMeCount();
        } else if (peer.getPeerId() == SdkSettings.getInstance().getCodeA()) {
            if (dialog.getUnreadCount() != 0) {
                DialogManager.getInstance().markDialogRead(dialog);
            }
            intent = new Intent(context, DialogBallotListActivity.class);
        } else if (DialogItemHelper.isAppFeedbackDialog(dialog)) {
            int feedbackPeerId = FeedbackManager.getInstance().getFeedbackPeerId();
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
            intent.putExtra("dialog_to_chat", true);
            // A feedback peer id of -1 is the case where no peer is known, and a peer id of 0L is
            // passed instead.
            if (feedbackPeerId == -1) {
                intent.putExtra("dialog_to_chat_peer_id", 0L);
            } else {
                intent.putExtra("dialogs to privateChatUnReadCount", 1);
                // Reassigning peer here also changes the request code at the end to the feedback
                // peer id.
                peer = new Peer(PeerType.PRIVATE, feedbackPeerId);
                intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
            }
        } else {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
            intent.putExtra("to_chat_activity_key_id", 1);
            intent.putExtra("to_chat_activity_chat_type", dialog.getDialogBotType());
        }
        return PendingIntent.getActivity(context, peer.getPeerId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * A saved draft takes precedence over the last message while the message is no newer than the
     * draft. For example, a message at time 1000 with a draft saved at 1200 shows the draft. A
     * message at 1500 shows the message content instead.
     */
    private static CharSequence getNotifyContent(final Dialog dialog, final Context context) {
        final Peer peer = dialog.getPeer();
        Message message = dialog.getMessage();
        String draft = ShortUrlUtil.escapeHtml(NoticeParameterManager.getInstance().getDraft(peer));
        long draftTime = NoticeParameterManager.getInstance().getDraftTime(peer);
        if (StringUtils.hasText(draft) && (message.getDate() <= draftTime)) {
            return DialogItemHelper.toHtmlSpanned(draft);
        } else {
            final PeerType peerType = peer.getPeerType();
            // An unknown peer type, or a type that is neither private nor group, shows the default
            // type string.
            if (peerType == null) {
                return context.getString(R.string.message_fragment_type_default);
            } else {
                if (peerType == PeerType.PRIVATE) {
                    return getContentText(dialog, true, context);
                } else if (peerType == PeerType.GROUP) {
                    // In a group, a feedback message shows the bot name and the app name. The HTML
                    // form carries the notice label. If a resource lookup throws
                    // NotFoundException, the plain text without the label is returned instead.
                    if (message != null && message.getFeedBack() != null && message.getFeedBack() != FeedBack.NULL) {
                        FeedBack feedBack = message.getFeedBack();
                        String botName = context.getString(R.string.chat_message_ant_bot_name);
                        try {
                            return DialogItemHelper.toHtmlSpanned(DialogItemHelper.getNoticeLabel(dialog.getNoticeType()) +
                                    botName + "：" + context.getString(R.string.chat_item_customer_feedback_app_name, feedBack.getAppName()));
                        } catch (Resources.NotFoundException exception) {
                            exception.printStackTrace();
                        }
                        return botName + "：" + context.getString(R.string.chat_item_customer_feedback_app_name, feedBack.getAppName());
                    }

                    return getContentText(dialog, false, context);
                } else {
                    return context.getString(R.string.message_fragment_type_default);
                }
            }
        }
    }

    /**
     * Produces the preview text for one message type. User-supplied parts go through escapeHtml
     * before toHtmlSpanned, so they show as literal text. Notice labels are added outside the
     * escape so their markup still renders. A null message type gives an empty string.
     */
    private static CharSequence getContentText(Dialog dialog, boolean isPrivateChat, Context context) {
        // The community is looked up by the peer id on every call, even in private chats. Its name
        // is used only by the join, kick, leave and create strings.
        String communityName = CommunityManager2.getInstance().getCommunityByGroupId(dialog.getPeer().getPeerId()).getName();
        // The name is passed through toHtmlSpanned().toString() to turn any HTML in it into plain
        // text before it goes into the format strings.
        communityName = DialogItemHelper.toHtmlSpanned(communityName).toString();
        String noticeLabel = DialogItemHelper.getNoticeLabel(dialog.getNoticeType());
        String contentString = "";
        MessageType messageType = dialog.getMessage().getType();
        if (messageType == null) {
            return contentString;
        }
        String userName = "";
        // Only group previews start with "sender：". Private previews show the text alone.
        if (!isPrivateChat) {
            userName = dialog.getSenderUserName() + "：";
        }
        // currentUserId holds the dialog's peer id, not a user id, and is passed on as the peer
        // context for name lookups.
        int currentUserId = dialog.getPeer().getPeerId();
        switch (messageType) {

            case TEXT:
                contentString = noticeLabel + ShortUrlUtil.escapeHtml(userName + dialog.getMessage().getText());
                return DialogItemHelper.toHtmlSpanned(contentString);
            case ANNOUNCEMENT:
                contentString = noticeLabel + ShortUrlUtil.escapeHtml(userName + dialog.getMessage().getAnno().getText());
                return DialogItemHelper.toHtmlSpanned(contentString);
            case DOCUMENT:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(userName + context.getString(R.string.message_fragment_type_document) + " " + dialog.getMessage().getDocumentMessage().getName()));
            case TEXTEXAPPCHANGELOG:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(dialog.getMessage().getText()));
            case SERVICEEXUSERJOINED:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_joined, dialog.getSenderUserName(), communityName)));
            case SERVICEEXUSERKICKED:
                // The kicked member's name is resolved in three steps: the nickname carried in the
                // message, then the name that UserUtils gives for the uid in this peer, then the
                // uid digits themselves. For example, uid 42 with no name found shows "42". If the
                // message has no kick data, the name stays empty.
                String nickName = "";
                if (dialog.getMessage().getServiceExUserKicked() != null) {
                    nickName = dialog.getMessage().getServiceExUserKicked().getNickName();
                    if (!StringUtils.hasText(nickName)) {
                        int kickedUid = dialog.getMessage().getServiceExUserKicked().getKickedUid();
                        nickName = UserUtils.setGroupSendName(kickedUid, currentUserId);
                        if (nickName.equals("")) {
                            nickName = kickedUid + "";
                        }
                    }

                }
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_kicked, nickName, communityName)));

            case SERVICEEXUSERINVITED:
            case SERVICEEXMULTIUSERINVITED:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(dialog.getSenderUserName() + " " + dialog.getMessage().getText()));

            case SERVICEEXUSERLEFT:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_level, dialog.getSenderUserName(), communityName)));
            case SERVICEEXGROUPCREATED:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_create, dialog.getSenderUserName(), communityName)));
            case SERVICEEXCHANGEDAVATAR:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_change_avatar, dialog.getSenderUserName())));
            case SERVICEEXCHANGEDTITLE:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_change_title, dialog.getSenderUserName())));
            case DOCUMENTEXPHOTO:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(userName + context.getString(R.string.message_fragment_type_picture)));
            case DOCUMENTEXVOICE:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(userName + context.getString(R.string.message_fragment_type_audio)));
            case QUOTEDMESSAGE:
                return DialogItemHelper.toHtmlSpanned(noticeLabel + ShortUrlUtil.escapeHtml(userName + DialogItemHelper.getTextWithAttachments(dialog.getMessage(), currentUserId)));
            case TEXTMUTIIMAGE:
                contentString = userName + DialogItemHelper.getTextMutiImageText(dialog.getMessage());
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(contentString));
            case RED_PACKET:
                contentString = userName + MainApplication.getInstance().getBaseContext().getString(R.string.message_fragment_type_has_red_envelope_message) + dialog.getMessage().getRedPacket().getText();
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(contentString));
            case REPLACEATTEACHMENT:
                int unuqueId = dialog.getPeer().getPeerId();
                if (userName.equals("Bot")) {
                    userName = "小蚁";
                }
                // Emoji short names are turned into Unicode after escaping, so the Unicode
                // characters are not escaped.
                contentString = noticeLabel + EmojiUtil.replaceShortNameToUnicode(ShortUrlUtil.escapeHtml((userName + DialogItemHelper.getTextWithAttachments(dialog.getMessage(), unuqueId))));
                return DialogItemHelper.toHtmlSpanned(contentString);
            case SERVICEEXDEPTFOLLOWED:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_follow_departments, dialog.getSenderUserName())));
            case SERVICEEXDEPTUNFOLLOWED:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_unfollow_departments, dialog.getSenderUserName())));
            case JSONMESSAGE:
                contentString = userName + DialogItemHelper.getVoteMessageText(dialog.getMessage().getText());
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(contentString));
            case FEEDBACKNEEDHELP:
                FeedbackNeedHelp feedbackNeedHelp = dialog.getMessage().getFeedbackNeedHelp();
                // When the service representative equals AuthBizApi's stored flag, the raw detail
                // is returned with no name prefix and no HTML conversion. Otherwise the
                // representative's name is prepended.
                if (feedbackNeedHelp.getServiceRep() == AuthBizApi.getInstance().getStoredFlag()) {
                    return feedbackNeedHelp.getDetail();
                } else {
                    contentString = UserUtils.setGroupSendName(feedbackNeedHelp.getServiceRep(), currentUserId) + "：" + feedbackNeedHelp.getDetail();
                }
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(contentString));
            case FEEDBACK:
                contentString = noticeLabel + ShortUrlUtil.escapeHtml("小蚁：" + dialog.getMessage().getFeedBack().getText());
                return DialogItemHelper.toHtmlSpanned(contentString);
            case SERVICEEXMESSAGEREVOKE:
                contentString = context.getString(R.string.message_fragment_type_revoke_msg, dialog.getSenderUserName());
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(contentString));
            // Any type not listed shows the generic unknown-message string.
            default:
                return DialogItemHelper.toHtmlSpanned(ShortUrlUtil.escapeHtml(context.getString(R.string.message_fragment_type_unknown_message)));
        }
    }

    /**
     * Draws any drawable into a square ARGB bitmap. The side is the drawable's intrinsic height
     * when positive, and 55dp otherwise, for example for a drawable that reports -1. The width is
     * ignored, so a drawable that is not square is stretched to fill the square.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = DensityUtils.dip2px(MainApplication.getInstance(), 55);
        int height = drawable.getIntrinsicHeight();
        int size = (height > 0) ? height : width;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Expects a non-null bitmap. It scales the bitmap to 55dp square, ignoring the aspect ratio,
     * and sets the corner radius to half the height, which turns the square into a circle.
     */
    private static RoundedBitmapDrawable getRoundedBitmapDrawable(Context context, Bitmap bitmap) {
        int px = DensityUtils.dip2px(MainApplication.getInstance(), 55);
        bitmap = Bitmap.createScaledBitmap(bitmap, px, px, false);
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(drawable.getIntrinsicHeight() / 2);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /**
     * Adds an inline reply action whose input goes to ReplyService. The field label names the
     * sender when UserManager knows them, and uses the generic reply text otherwise.
     * setOnlyAlertOnce keeps later updates of the same notification from alerting again.
     */
    private static void adaptReplyMessage(Context context, NotificationCompat.Builder notificationBuilder, int uid, long fId, Peer peer, Message message) {
        UserExVM userExVM = UserManager.getInstance().findUserExVM(uid);
        String label;
        if (userExVM == UserExVM.Companion.getNULL()) {
            label = context.getString(R.string.reply_message_btn_text);
        } else {
            label = context.getString(R.string.reply_message_message_text, UserUtil.getUseNickOrName(userExVM));
        }
        notificationBuilder.setOnlyAlertOnce(true);
        // Build a RemoteInput for the inline reply
        RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY)
                .setLabel(label)
                .build();

        Intent intentA = new Intent(context, ReplyService.class);
        intentA.putExtra("key_peer_unique_id", peer.getUnuqueId());
        intentA.putExtra("key_access_hash", fId);
        // The built Notification is stored as a snapshot. It has no reply action yet, and no large
        // icon, because both are added after this call.
        intentA.putExtra("key_notification_id", notificationBuilder.build());
        intentA.putExtra("key_sender_id", uid);
        intentA.putExtra("key_message_id", message.getRId());
        // key_is_reply is set only for messages in non-private chats that are neither service
        // messages nor from a bot or unknown sender.
        if ((peer.getPeerType() != PeerType.PRIVATE) && (!ChatUtils.isServiceMessage(message)) && (!ChatUtils.isBotOrUnknownSender(message))) {
            intentA.putExtra("key_is_reply", true);
        }
        // The service PendingIntent uses the same peer-id request code as the content intent. One
        // is a service intent and the other an activity intent, so the two do not replace each
        // other.
        PendingIntent replyIntent =
                PendingIntent.getService(context, peer.getPeerId(), intentA, PendingIntent.FLAG_CANCEL_CURRENT);

        // Create the reply action and add the remote input
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(R.drawable.message_icon_send,
                        context.getString(R.string.reply_message_btn_text), replyIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        // Add the action to the notification
        notificationBuilder.addAction(action);
    }

    /**
     * Any exception during the check is logged and reported as false, meaning notifications are
     * treated as disabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean enabled = false;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            Logger2.error("isNotificationEnabled", "检查通知是否被允许的时候出现错误：" + e.toString());
            e.printStackTrace();
        }
        return enabled;
    }
}
