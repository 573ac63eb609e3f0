/*
 * Acknowledges received messages. After init, on each CONNECTED state it subscribes to IoHandler's
 * received messages and keeps the ones that need an ack. It then collects them into batches of at
 * most 10 or one minute, whichever fills first, and sends one MessageAck per batch through
 * IoHandler. On CLOSED it disposes that subscription, so messages received while disconnected are
 * never acknowledged.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.entity.AuthIdInvalid;
import io.jalnetix.sdk.core.mtproto.entity.Drop;
import io.jalnetix.sdk.core.mtproto.entity.MessageAck;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.SessionLost;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageAckHandler extends MTProtoHandler {
    private static final String LOG_TAG = MessageAckHandler.class.getSimpleName();

    private static final MessageAckHandler instance = new MessageAckHandler();

    public static MessageAckHandler getInstance() {
        return instance;
    }

    private IoHandler ioHandler;

    private Disposable protoMessageDisposable;

    private MessageAckHandler() {
    }

    @Override
    public void init() {
        // Repeated init calls do nothing, so the state subscription is made only once.
        if (ioHandler != null) {
            return;
        }

        ioHandler = IoHandler.getInstance();

        ioHandler.getConnectionStatus()
                .subscribe(connectionState -> {
                    if (connectionState == ConnectionState.CONNECTED) {
                        subscribeProtoMessage();
                    } else if (connectionState == ConnectionState.CLOSED) {
                        cancelSubscribeProtoMessage();
                    }
                });
    }

    private void subscribeProtoMessage() {
        // The null check stops a second CONNECTED event from creating a duplicate subscription.
        if (protoMessageDisposable == null) {
            // Example: 25 ackable messages arriving at once give lists of 10 and 10 right away and
            // the remaining 5 when the minute ends; quiet minutes give empty lists.
            protoMessageDisposable = ioHandler
                    .getReceivedProtoMessage()
                    .filter(this::isNeedAck)
                    .buffer(1, TimeUnit.MINUTES, 10)
                    .subscribe(this::sendAck);
        }
    }

    private void cancelSubscribeProtoMessage() {
        if (protoMessageDisposable != null) {
            protoMessageDisposable.dispose();
            protoMessageDisposable = null;
        }
    }

    private boolean isNeedAck(ProtoMessage protoMessage) {

        // MessageId 不大于 1 的消息不去应答确认
        // 如果是 MessageAck、SessionLost、AuthIdInvalid、Drop 则不用应答确认
        ProtoStruct protoStruct = protoMessage.getProtoStruct();
        // Acks, session and auth errors and drops are excluded, so acknowledging never produces
        // further acks.
        return protoMessage.getMessageId() > 1
                && !(protoStruct instanceof MessageAck)
                && !(protoStruct instanceof SessionLost)
                && !(protoStruct instanceof AuthIdInvalid)
                && !(protoStruct instanceof Drop);
    }

    private void sendAck(List<ProtoMessage> protoMessages) {
        // Skips the empty lists the timed buffer emits when nothing needed an ack.
        if (protoMessages.size() == 0) {
            return;
        }

        long[] messageIds = new long[protoMessages.size()];
        for (int i = 0; i < messageIds.length; i++) {
            messageIds[i] = protoMessages.get(i).getMessageId();
        }

        Logger2.info(LOG_TAG, "发送 MessageAck：" + Arrays.toString(messageIds));
        MessageAck messageAck = new MessageAck(messageIds);
        // The ack gets its own fresh message id and is sent under the current session id, so it is
        // cached like any message while sending is not possible.
        ProtoMessage protoMessage = new ProtoMessage(ProtoMessage.nextId(), messageAck.toByteArray());
        ioHandler.sendProtoMessage(protoMessage);
    }
}
