/*
 * Holds the seven handler singletons in a fixed array and drives them together. init first gives
 * the stored key and sequence state to AuthKeyHandler and PushHandler, then calls init on each
 * handler in array order. reset uses the same order, and closeConnection passes straight to
 * IoHandler.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;

public final class MTProtoHandlerManager {
    private static final MTProtoHandlerManager instance = new MTProtoHandlerManager();

    public static MTProtoHandlerManager getInstance() {
        return instance;
    }


    /**
     * IoHandler is first, so its init starts the connection before the other handlers' init runs.
     */
    private final MTProtoHandler[] mtProtoHandlers = new MTProtoHandler[]{
            IoHandler.getInstance(),
            AuthKeyHandler.getInstance(),
            SessionHandler.getInstance(),
            MessageAckHandler.getInstance(),
            UnsentHandler.getInstance(),
            RpcHandler.getInstance(),
            PushHandler.getInstance()
    };

    private MTProtoHandlerManager() {
    }

    public void init(AuthAndTrustedKey authAndTrustedKey, SeqAndState seqAndState) {
        // Set before any init so these handlers already hold the values when they start.
        AuthKeyHandler.getInstance().setAuthAndTrustedKey(authAndTrustedKey);
        PushHandler.getInstance().setSeqAndState(seqAndState);

        for (MTProtoHandler mtProtoHandler : mtProtoHandlers) {
            mtProtoHandler.init();
        }
    }

    public void reset() {
        for (MTProtoHandler mtProtoHandler : mtProtoHandlers) {
            mtProtoHandler.reset();
        }
    }

    public void closeConnection() {
        IoHandler.getInstance().closeConnection();
    }
}
