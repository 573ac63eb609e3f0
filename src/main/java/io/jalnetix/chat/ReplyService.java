/*
 * Handles inline replies typed into a chat notification: onHandleIntent pulls the reply text out
 * of the RemoteInput results, and sendReply reads the peer, access hash, sender and notification
 * from the intent extras. A plain reply goes through MessageManager.sendText; a reply to a
 * specific message first loads that message by id, then sends a reply carrying a mention of the
 * sender. On success both paths re-post the stored notification under the peer id, wait one second
 * and cancel that same id; failures are only logged.
 */
package io.jalnetix.chat;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReplyService extends IntentService {
    /**
     * IntentService needs a no-argument constructor; the name passed up labels the worker thread
     * on which onHandleIntent runs.
     */
    public ReplyService() {
        super("ReplyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Null when the intent carries no RemoteInput results, for example when it was not started
        // from a reply action.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput == null) {
            return;
        }
        // Must match the result key the notification's RemoteInput was built with, or the reply
        // text is null and nothing is sent.
        CharSequence replyText = remoteInput.getCharSequence("key_text_reply");
        if (replyText == null) {
            return;
        }

        sendReply(intent, replyText.toString());
    }

    private void sendReply(Intent intent, String replyText) {
        long uniqueId = intent.getLongExtra("key_peer_unique_id", -1L);
        long accessHash = intent.getLongExtra("key_access_hash", -1L);
        int senderId = intent.getIntExtra("key_sender_id", -1);
        boolean isReply = intent.getBooleanExtra("key_is_reply", false);
        Peer peer = Peer.Companion.fromUniqueId(uniqueId);
        Notification notification = intent.getParcelableExtra("key_notification_id");
        Logger2.debug("ReplyService", "内容 = " + replyText);
        if (isReply) {
            Logger2.debug("ReplyService", "回复 回复类型 消息");
            long rid = intent.getLongExtra("key_message_id", -1);
            // Without a message id extra nothing is sent and the notification is left as it is.
            if (rid != -1) {
                MessageManager.getInstance().loadMessage(peer.getPeerId(), rid)
                        .flatMap((Function) ((Function<Message, MaybeSource>) message -> sendReplyMessage(senderId, peer, accessHash, replyText, notification, message)))
                        .subscribe(value -> { }, throwable -> Logger2.debug("ReplyService", "回复失败: " + throwable));
            }
        } else {
            Logger2.debug("ReplyService", "回复 普通类型 消息");
            // map re-posts the notification before delay, so it stays visible for one second
            // before doOnSuccess cancels it; without the delay the cancel would follow the notify
            // at once.
            MessageManager.getInstance().sendText(peer, accessHash, replyText)
                    .compose(CommonRxLifeCycle.schedulers())
                    .map(value -> onReplySent(peer, notification, value))
                    .delay(1L, TimeUnit.SECONDS)
                    .doOnSuccess((Consumer<NotificationManager>) manager -> hideNotification(peer, manager))
                    .subscribe(manager -> { }, throwable -> Logger2.debug("ReplyService", "回复失败: " + throwable));
        }
    }


    /**
     * Builds a single MENTION attachment at index 0 whose content id is the sender id as text, and
     * prefixes the reply with one space: for sender 1001 and reply text ok, the content becomes a
     * space followed by ok and contentId becomes 1001. The returned chain then re-posts and
     * cancels the notification as the plain path does.
     */
    private MaybeSource sendReplyMessage(int senderId, Peer peer, long accessHash, String replyText, Notification notification, Message message) throws Exception {
        ReplacedAttachments attachments = new ReplacedAttachments();
        List<ReplaceAttachment> arr = new ArrayList<>();
        ReplaceAttachment attachment = new ReplaceAttachment();
        attachment.setIndex(0);
        attachment.setContentId("" + senderId);
        attachment.setTextReplaceType(TextReplaceType.MENTION);
        arr.add(attachment);
        attachments.setReplaceAttachmentList(arr);

        return MessageManager.getInstance().replyToMessage(peer, accessHash, " " + replyText, new ArrayList<>(), attachments, message)
                .compose(CommonRxLifeCycle.schedulers())
                .map(value -> onReplyMessageSent(peer, notification, value))
                .delay(1L, TimeUnit.SECONDS)
                .doOnSuccess((Consumer<NotificationManager>) manager -> hideReplyNotification(peer, manager));

    }

    /**
     * Re-posts the notification under the peer id and returns the manager, so the later cancel
     * step removes that same id.
     */
    private NotificationManager onReplyMessageSent(Peer peer, Notification notification, Long value) throws Exception {
        Logger2.debug("ReplyService", "回复类型消息回复成功");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(peer.getPeerId(), notification);
        return notificationManager;
    }

    private static void hideReplyNotification(Peer peer, NotificationManager manager) throws Exception {
        Logger2.debug("ReplyService", "回复成功,隐藏通知。");
        manager.cancel(peer.getPeerId());
    }

    private NotificationManager onReplySent(Peer peer, Notification notification, Long value) throws Exception {
        Logger2.debug("ReplyService", "回复成功");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(peer.getPeerId(), notification);
        return notificationManager;
    }

    private static void hideNotification(Peer peer, NotificationManager manager) throws Exception {
        Logger2.debug("ReplyService", "回复成功,隐藏通知。");
        manager.cancel(peer.getPeerId());
    }
}
