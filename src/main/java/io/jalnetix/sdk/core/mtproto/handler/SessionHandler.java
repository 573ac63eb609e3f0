/*
 * Tracks the MTProto session and publishes its ID through a BehaviorSubject. init merges the
 * connection-state and auth-key streams into two fields, and whenever the connection is CONNECTED
 * and a real key is present it sends a SessionHello under a random session ID. The published ID
 * comes from the server's NewSessionCreated reply; 0 is published when the connection closes or a
 * SessionLost arrives.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.core.mtproto.entity.NewSessionCreated;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.SessionHello;
import io.jalnetix.sdk.core.mtproto.entity.SessionLost;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class SessionHandler extends MTProtoHandler {
    private static final String LOG_TAG = SessionHandler.class.getSimpleName();

    private static final SessionHandler instance = new SessionHandler();

    private IoHandler ioHandler;
    /**
     * Last values seen on the two merged streams; the filter in init reads both, so each is
     * updated in doOnNext before the filter runs.
     */
    private ConnectionState connectionStatus;
    private AuthKey authKey = AuthKey.NULL;

    public static SessionHandler getInstance() {
        return instance;
    }

    /**
     * Replays the latest session ID, or 0 after a reset, to each new subscriber.
     */
    private final Subject<Long> sessionIdSubject = BehaviorSubject.create();

    private SessionHandler() {

    }

    public Subject<Long> getSessionId() {
        return sessionIdSubject;
    }

    @Override
    public void init() {
        // ioHandler doubles as the init flag, so a second call does not subscribe again.
        if (ioHandler != null) {
            return;
        }

        ioHandler = IoHandler.getInstance();

        // 建立 Session
        Subject.merge(
                // 记录连接状态，连接关闭时重置 Session ID
                ioHandler.getConnectionStatus().doOnNext(connectionStatus -> {
                    this.connectionStatus = connectionStatus;
                    if (this.connectionStatus == ConnectionState.CLOSED) {
                        sessionIdSubject.onNext(0L);
                    }
                }),
                AuthKeyHandler.getInstance().getAuthKey().doOnNext(authKey -> this.authKey = authKey)
        ).filter(o -> connectionStatus == ConnectionState.CONNECTED && authKey != AuthKey.NULL)
                .subscribe(this::createSession);

        // 接收消息
        ioHandler.getReceivedProtoMessage()
                .subscribe(protoMessage -> {
                    ProtoStruct protoStruct = protoMessage.getProtoStruct();

                    // 若接收到 NewSessionCreated 消息则发布新的 Session ID，若接收到 SessionLost 消息则重置 Session ID
                    if (protoStruct instanceof NewSessionCreated) {
                        responseCreateSession((NewSessionCreated) protoStruct);
                    } else if (protoStruct instanceof SessionLost) {
                        Logger2.info(LOG_TAG, "接收 SessionLost");
                        sessionIdSubject.onNext(0L);
                    }
                });
    }

    /**
     * Called for every merged emission that passes the filter, so a repeated CONNECTED state or a
     * new auth key while connected sends another SessionHello.
     */
    private void createSession(Object status) {
        Logger2.info(LOG_TAG, "发送 SessionHello");
        long messageId = ProtoMessage.nextId();
        // A fresh random ID is used for each SessionHello; it is passed to sendProtoMessage but
        // not published, since sessionIdSubject only receives the ID from NewSessionCreated.
        long sessionId = RandomUtils.nextRandomLong();
        ioHandler.sendProtoMessage(new ProtoMessage(messageId, new SessionHello()), sessionId);
    }

    private void responseCreateSession(NewSessionCreated response) {
        Logger2.info(LOG_TAG, "接收 NewSessionCreated");
        sessionIdSubject.onNext(response.getSessionId());
    }
}
