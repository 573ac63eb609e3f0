/*
 * Opens the unread-detail screen for a message: jumpToUnreadDetail logs the message, then starts
 * MessageReceiveDetailsActivity with the peer's unique id and the message rid as intent extras.
 */
package io.jalnetix.chat.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.jalnetix.chat.activity.MessageReceiveDetailsActivity;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

public class ChatClickEventListener {
    /**
     * 跳转到未读详情界面
     */
    public void jumpToUnreadDetail(View view, Context context, Message message, Peer peer) {
        Logger2.info("ChatClickEventListener", "点击跳转到未读详情界面。消息内容为：" + message.getText() + ", messageRid = " + message.getRId());
        Intent intent = new Intent(context, MessageReceiveDetailsActivity.class);
        // Both extras are keyed by string literals, so renaming a key here means renaming it
        // wherever MessageReceiveDetailsActivity reads it.
        intent.putExtra("message_urgent_peer_id", peer.getUnuqueId());
        intent.putExtra("message_urgent_message_rid", message.getRId());
        context.startActivity(intent);
    }
}
