/*
 * Holds the auth key and trusted server key for the connection and negotiates a new auth key with
 * the server when there is none. init subscribes to IoHandler. Server notices go to replaying
 * subjects, and a switch to CONNECTED with no usable auth key starts doSyncAuthKey. That exchange
 * passes one AuthState through a reactive chain: start auth, fetch or reuse the trusted key, then
 * a Diffie-Hellman round whose result is verified and stored through setAuthAndTrustedKey. Each
 * stored pair is pushed to authKeySubject and trustedKeySubject, so new subscribers receive the
 * latest value.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.common.mtproto.crypto.CryptoFactory;
import io.jalnetix.sdk.common.mtproto.crypto.DhKeyPair;
import io.jalnetix.sdk.common.mtproto.crypto.DhUtil;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.kdf.KeyDeriver;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.core.mtproto.entity.AuthIdInvalid;
import io.jalnetix.sdk.core.mtproto.entity.NeedReLogin;
import io.jalnetix.sdk.core.mtproto.entity.Offline;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.RequestDH;
import io.jalnetix.sdk.core.mtproto.entity.RequestGetServerKey;
import io.jalnetix.sdk.core.mtproto.entity.RequestStartAuth;
import io.jalnetix.sdk.core.mtproto.entity.ResponseDoDH;
import io.jalnetix.sdk.core.mtproto.entity.ResponseGetServerKey;
import io.jalnetix.sdk.core.mtproto.entity.ResponseStartAuth;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.core.mtproto.security.TrustedKey;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class AuthKeyHandler extends MTProtoHandler {

    private static final String LOG_TAG = AuthKeyHandler.class.getSimpleName();

    /**
     * Every handshake message is sent with this id, and getReceivedResponse takes the first
     * incoming message carrying it as the reply.
     */
    final static int MESSAGE_ID = 0;

    /**
     * Created eagerly; the private constructor keeps other classes from making more instances.
     */
    private final static AuthKeyHandler instance = new AuthKeyHandler();

    public static AuthKeyHandler getInstance() {
        return instance;
    }

    /**
     * Only setAuthAndTrustedKey reassigns this, and it swaps a null argument for an empty
     * instance.
     */
    private AuthAndTrustedKey authAndTrustedKey = new AuthAndTrustedKey();

    /**
     * Set by the first init; being non-null is what makes later init calls return at once.
     */
    private IoHandler ioHandler;

    /**
     * The running exchange is disposed before a new one starts, so at most one is subscribed
     * through this field.
     */
    private Disposable syncAuthKeyDisposable;

    /**
     * BehaviorSubjects replay their last value, so a late subscriber still sees the current key or
     * notice.
     */
    private final Subject<AuthKey> authKeySubject = BehaviorSubject.create();

    private final Subject<TrustedKey> trustedKeySubject = BehaviorSubject.create();

    private final Subject<Boolean> authIdInvalidSubject = BehaviorSubject.create();

    private final Subject<Boolean> needReLoginSubject = BehaviorSubject.create();

    private final Subject<Offline> offlineSubject = BehaviorSubject.create();

    private AuthKeyHandler() {

    }

    /**
     * Stores the result of each successful exchange. Via deleteAuthAndTrustedKey it also takes
     * null, so reset publishes the cleared keys to subscribers as well.
     */
    public void setAuthAndTrustedKey(AuthAndTrustedKey authAndTrustedKey) {
        if (authAndTrustedKey == null) {
            this.authAndTrustedKey = new AuthAndTrustedKey();
        } else {
            this.authAndTrustedKey = authAndTrustedKey;
        }
        Logger2.info(LOG_TAG, "setAuthAndTrustedKey()，此时 " + this.authAndTrustedKey.toString());

        this.authKeySubject.onNext(this.authAndTrustedKey.getAuthKey());
        this.trustedKeySubject.onNext(this.authAndTrustedKey.getTrustedKey());
    }

    public Subject<AuthKey> getAuthKey() {
        return authKeySubject;
    }

    public Subject<TrustedKey> getTrustedKey() {
        return trustedKeySubject;
    }

    public Subject<Boolean> getAuthIdInvalidSubject() { return authIdInvalidSubject; }

    public Subject<Boolean> getNeedReLoginSubject() {
        return needReLoginSubject;
    }

    public Subject<Offline> getOfflineSubject() {
        return offlineSubject;
    }

    public void deleteAuthAndTrustedKey() {
        Logger2.info(LOG_TAG, "deleteAuthAndTrustedKey 设置 setAuthAndTrustedKey(null)");
        setAuthAndTrustedKey(null);
    }

    @Override
    public void init() {
        if (ioHandler != null) {
            return;
        }

        ioHandler = IoHandler.getInstance();

        // Only AuthIdInvalid, NeedReLogin and Offline are handled here. Other messages, including
        // handshake replies, are left to other subscribers such as getReceivedResponse.
        ioHandler.getReceivedProtoMessage().subscribe(receivedProtoMessage -> {
            ProtoStruct protoStruct = receivedProtoMessage.getProtoStruct();
            if (protoStruct instanceof AuthIdInvalid || protoStruct instanceof NeedReLogin ||
                    protoStruct instanceof Offline) {

                if (protoStruct instanceof AuthIdInvalid) {

                    Logger2.error(LOG_TAG, "收到服务端的消息：AuthIdInvalid");

                    authIdInvalidSubject.onNext(true);
                }

                if (protoStruct instanceof NeedReLogin) {

                    Logger2.error(LOG_TAG, "收到服务端的消息：NeedReLogin");

                    needReLoginSubject.onNext(true);
                }

                if (protoStruct instanceof Offline) {

                    Logger2.error(LOG_TAG, "收到服务端的消息：Offline");

                    offlineSubject.onNext((Offline) protoStruct);
                }

            }
        });

        // An exchange starts only on CONNECTED when the auth key is missing or is the AuthKey.NULL
        // sentinel; an existing key is kept.
        ioHandler.getConnectionStatus().subscribe(connectionState -> {
            if (connectionState == ConnectionState.CONNECTED) {
                if (authAndTrustedKey == null || authAndTrustedKey.getAuthKey() == null ||
                        authAndTrustedKey.getAuthKey() == AuthKey.NULL) {
                    doSyncAuthKey();
                }
            }
        });
    }

    @Override
    public void reset() {
        Logger2.info(LOG_TAG, "reset deleteAuthAndTrustedKey");
        deleteAuthAndTrustedKey();
    }

    // Runs the key exchange; on any error the key is reset and the whole exchange retried after 3 seconds.
    private void doSyncAuthKey() {
        if (syncAuthKeyDisposable != null) {
            syncAuthKeyDisposable.dispose();
        }
        // flatMap stages send a request and wait for its reply, and map stages validate the reply
        // and fill in the state. Any thrown IOException or stream error reaches retryWhen.
        syncAuthKeyDisposable = Single.just(new AuthState()).flatMap(this::startAuth).map(this::responseStartAuth)
                .flatMap(this::downloadTrustedKey).map(this::responseDownloadTrustedKey).flatMap(this::doDH)
                .map(this::responseDoDH).retryWhen(errors -> errors.flatMap((Function<Throwable, Flowable<?>>) throwable -> {
            Logger2.error(LOG_TAG, "", throwable);
            reset();
            return Flowable.timer(3, TimeUnit.SECONDS);
        })).subscribe(this::setAuthAndTrustedKey);
    }

    private Single<AuthState> startAuth(final AuthState authState) {
        Logger2.info(LOG_TAG, "发送 RequestStartAuth");
        // The server must echo this randomId in ResponseStartAuth and ResponseDoDH, or those
        // replies are rejected.
        ioHandler.sendProtoMessage(new ProtoMessage(MESSAGE_ID, new RequestStartAuth(authState.getRandomId())));
        return getReceivedResponse(authState);
    }

    /**
     * Validates the start reply and picks the trusted key. With no stored trusted key it takes the
     * server's first id and clears the message, so that key is downloaded. Otherwise the stored id
     * must be in the server's list. If its bytes are known, a synthetic ResponseGetServerKey built
     * from them skips the download. Example: server offers [7, 9] and stored key 9 has data, so
     * trustedKeyId is 9 and no RequestGetServerKey is sent; a stored key 5 throws instead.
     */
    private AuthState responseStartAuth(final AuthState authState) throws Exception {
        if (!(authState.getProtoStruct() instanceof ResponseStartAuth)) {
            throw new IOException("期待 ResponseStartAuth，接收到 " + authState.getProtoStruct().getClass().getName());
        }
        Logger2.info(LOG_TAG, "接收 ResponseStartAuth");
        ResponseStartAuth response = (ResponseStartAuth) authState.getProtoStruct();
        if (response.getRandomId() != authState.getRandomId()) {
            throw new IOException("错误的 RandomId Response" + response.getRandomId() + " local" + authState.getRandomId());
        }

        long[] availableKeys = response.getAvailableKeys();
        // An empty list leaves no key to run the exchange against, so this attempt fails and is
        // retried.
        if (availableKeys.length == 0) {
            throw new IOException("服务端没有安装 Trusted Key");
        }

        authState.setServerNonce(response.getServerNonce());
        if (authAndTrustedKey.getTrustedKey() == TrustedKey.NULL) {
            authState.setTrustedKeyId(availableKeys[0]);
            // A null message clears protoStruct, which downloadTrustedKey reads as a request to
            // fetch the key.
            authState.setProtoMessage(null);
        } else {
            boolean hasLocalKey = false;
            for (long availableKey : availableKeys) {
                if (availableKey == authAndTrustedKey.getTrustedKey().getKeyId()) {
                    hasLocalKey = true;
                    authState.setTrustedKeyId(availableKey);
                    if (authAndTrustedKey.getTrustedKey().getKeyData() != null) {
                        authState.setProtoMessage(
                                new ProtoMessage(MESSAGE_ID, new ResponseGetServerKey(authAndTrustedKey.getTrustedKey().getKeyId(),
                                        authAndTrustedKey.getTrustedKey().getKeyData())));
                    } else {
                        authState.setProtoMessage(null);
                    }
                    break;
                }
            }
            if (!hasLocalKey) {
                throw new IOException("没有找到 Trusted Key");
            }
        }
        return authState;
    }

    /**
     * After responseStartAuth a non-null protoStruct can only be the synthetic reply built from
     * the stored key, so it passes straight through.
     */
    private Single<AuthState> downloadTrustedKey(AuthState authState) {
        if (authState.getProtoStruct() != null) {
            Logger2.info(LOG_TAG, String.format("本地存在可用的 Trusted Key：%d", authState.getTrustedKeyId()));
            return Single.just(authState);
        } else {
            Logger2.info(LOG_TAG, "发送 RequestGetServerKey");
            ioHandler.sendProtoMessage(new ProtoMessage(MESSAGE_ID, new RequestGetServerKey(authState.getTrustedKeyId())));
            return getReceivedResponse(authState);
        }
    }

    /**
     * Stored and downloaded keys pass the same check here: the key id must match the one chosen in
     * responseStartAuth.
     */
    private AuthState responseDownloadTrustedKey(AuthState authState) throws Exception {
        if (!(authState.getProtoStruct() instanceof ResponseGetServerKey)) {
            throw new IOException("期待 ResponseGetServerKey，接收到 " + authState.getProtoStruct().getClass().getName());
        }
        Logger2.info(LOG_TAG, "接收 ResponseGetServerKey");
        ResponseGetServerKey response = (ResponseGetServerKey) authState.getProtoStruct();
        //validate response
        if (response.getKeyId() != authState.getTrustedKeyId()) {
            throw new IOException("错误的 Trusted Key Id");
        }
        //store downloaded key
        authState.setTrustedKeyData(response.getKey());

        return authState;
    }

    /**
     * The client nonce and the DH seed are fresh 32-byte random values. The private half of the
     * key pair stays in AuthState for responseDoDH. The nonce and public half go to the server
     * with randomId and the chosen key id.
     */
    private Single<AuthState> doDH(AuthState authState) {
        byte[] clientNonce = new byte[32];
        RandomUtils.fillRandomBytes(clientNonce);

        byte[] ownPrividKeySeed = new byte[32];
        RandomUtils.fillRandomBytes(ownPrividKeySeed);
        DhKeyPair ownPrivateKey = DhUtil.generateKeyPair(ownPrividKeySeed);

        authState.setClientNonce(clientNonce);
        authState.setClientPrivateKey(ownPrivateKey.getPrivateKey());
        Logger2.info(LOG_TAG, "发送 RequestDH");
        ioHandler.sendProtoMessage(new ProtoMessage(MESSAGE_ID,
                new RequestDH(authState.getRandomId(), authState.getTrustedKeyId(), clientNonce, ownPrivateKey.getPublicKey())));
        return getReceivedResponse(authState);
    }


    /**
     * The shared seed is the client nonce followed by the server nonce. The DH secret combines the
     * client private key with the trusted key bytes. The auth key is derived from that secret
     * under "master secret", and a value derived from the auth key under "client finished" must
     * match the server's signature, checked with the trusted key. Only then are the keys returned.
     */
    private AuthAndTrustedKey responseDoDH(AuthState authState) throws Exception {
        if (!(authState.getProtoStruct() instanceof ResponseDoDH)) {
            throw new IOException("期待 ResponseDoDH，接收到 " + authState.getProtoStruct().getClass().getName());
        }
        Logger2.info(LOG_TAG, "接收 ResponseDoDH");
        ResponseDoDH responseDoDH = (ResponseDoDH) authState.getProtoStruct();
        if (responseDoDH.getRandomId() != authState.getRandomId()) {
            throw new IOException("错误的 RandomId");
        }

        KeyDeriver keyDeriver = CryptoFactory.create();

        byte[] sharedSeed = ByteUtil.concat(new byte[][]{authState.getClientNonce(), authState.getServerNonce()});
        // compute shared secret
        byte[] sharedSecret = DhUtil.computeSharedSecret(authState.getClientPrivateKey(), authState.getTrustedKeyData());

        // generate auth key
        final byte[] authKeyData = keyDeriver.derive(sharedSecret, "master secret", sharedSeed, 256);

        // verfiy signature
        byte[] clientFinished = keyDeriver.derive(authKeyData, "client finished", sharedSeed, 256);
        //validate DH key
        if (!DhUtil.verifySignature(authState.getTrustedKeyData(), clientFinished, responseDoDH.getVerifySign())) {
            throw new IOException("错误的签名");
        }

        return new AuthAndTrustedKey(new AuthKey(authKeyData),
                new TrustedKey(authState.getTrustedKeyId(), authState.getTrustedKeyData()));
    }

    /**
     * Stores the first incoming message with MESSAGE_ID and leaves type checks to the next map
     * step. If the stream ends with no such message, singleOrError fails and the exchange is
     * retried.
     */
    private Single<AuthState> getReceivedResponse(AuthState authState) {
        return ioHandler.getReceivedProtoMessage().filter(protoMessage -> protoMessage.getMessageId() == MESSAGE_ID).take(1).map(protoMessage -> {
            authState.setProtoMessage(protoMessage);
            return authState;
        }).singleOrError();
    }

    /**
     * Mutable record for one exchange, handed from stage to stage; randomId is drawn once, when it
     * is created.
     */
    private static class AuthState {
        private final long randomId = RandomUtils.nextRandomLong();

        private long trustedKeyId;

        private byte[] trustedKeyData;

        private byte[] clientNonce;

        private byte[] serverNonce;

        private byte[] clientPrivateKey;

        private ProtoMessage protoMessage;

        private ProtoStruct protoStruct;

        long getRandomId() {
            return randomId;
        }

        long getTrustedKeyId() {
            return trustedKeyId;
        }

        void setTrustedKeyId(long trustedKeyId) {
            this.trustedKeyId = trustedKeyId;
        }

        byte[] getTrustedKeyData() {
            return trustedKeyData;
        }

        void setTrustedKeyData(byte[] trustedKeyData) {
            this.trustedKeyData = trustedKeyData;
        }

        byte[] getClientNonce() {
            return clientNonce;
        }

        void setClientNonce(byte[] clientNonce) {
            this.clientNonce = clientNonce;
        }

        byte[] getServerNonce() {
            return serverNonce;
        }

        void setServerNonce(byte[] serverNonce) {
            this.serverNonce = serverNonce;
        }

        byte[] getClientPrivateKey() {
            return clientPrivateKey;
        }

        void setClientPrivateKey(byte[] clientPrivateKey) {
            this.clientPrivateKey = clientPrivateKey;
        }

        ProtoMessage getProtoMessage() {
            return protoMessage;
        }

        /**
         * Keeps protoStruct in step with the message. Null clears both, which downloadTrustedKey
         * treats as "fetch the key".
         */
        void setProtoMessage(ProtoMessage protoMessage) throws IOException {
            this.protoMessage = protoMessage;
            if (protoMessage != null) {
                this.protoStruct = protoMessage.getProtoStruct();
            } else {
                this.protoStruct = null;
            }
        }

        ProtoStruct getProtoStruct() {
            return protoStruct;
        }

    }

}
