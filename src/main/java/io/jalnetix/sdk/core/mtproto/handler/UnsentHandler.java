/*
 * Answers the server's notices that a message was not sent by asking for it again. init subscribes
 * to the IoHandler's incoming messages, takes the message ID from an UnsentMessage or
 * UnsentResponse, and sends a RequestResend naming it.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.RequestResend;
import io.jalnetix.sdk.core.mtproto.entity.UnsentMessage;
import io.jalnetix.sdk.core.mtproto.entity.UnsentResponse;

public class UnsentHandler extends MTProtoHandler {
    private static final String LOG_TAG = UnsentHandler.class.getSimpleName();

    private static final UnsentHandler instance = new UnsentHandler();

    private IoHandler ioHandler;

    public static UnsentHandler getInstance() {
        return instance;
    }

    private UnsentHandler() {

    }

    @Override
    public void init() {
        // ioHandler doubles as the init flag, so a second call does not subscribe again.
        if (ioHandler != null) {
            return;
        }

        ioHandler = IoHandler.getInstance();

        ioHandler.getReceivedProtoMessage()
                .subscribe(protoMessage -> {
                    ProtoStruct protoStruct = protoMessage.getProtoStruct();

                    // Stays 0 for every other message kind, and the check below sends a resend
                    // request only for a positive ID, so those messages pass through untouched.
                    long targetMessageId = 0;

                    // 若接收到 UnsentMessage 或 UnsentResponse 需发送 RequestResend 请求
                    if (protoStruct instanceof UnsentMessage) {
                        Logger2.info(LOG_TAG, "接收 UnsentMessage");
                        targetMessageId = ((UnsentMessage) protoStruct).getMessageId();
                    } else if (protoStruct instanceof UnsentResponse) {
                        Logger2.info(LOG_TAG, "接收 UnsentResponse");
                        targetMessageId = ((UnsentResponse) protoStruct).getMessageId();
                    }

                    if (targetMessageId > 0) {
                        requestResend(targetMessageId);
                    }

                });

    }

    private void requestResend(long messageId) {
        Logger2.info(LOG_TAG, "发送 RequestResend");
        // The RequestResend gets its own ID from ProtoMessage.nextId(), while the ID inside it is
        // the one the server reported.
        ioHandler.sendProtoMessage(new ProtoMessage(ProtoMessage.nextId(), new RequestResend(messageId)));
    }
}
