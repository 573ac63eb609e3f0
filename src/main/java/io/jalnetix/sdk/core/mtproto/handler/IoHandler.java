/*
 * Connects the protocol handlers to the single network connection: outgoing ProtoMessages go
 * through a serialized subject and are sent one at a time on a single scheduler, and incoming
 * bytes are parsed and republished on a subject. Once AuthKeyHandler supplies a key, four ciphers
 * are built from it. Each outgoing message is encrypted first with clientRUEncryptor and then with
 * clientUSEncryptor under a shared sequence number, and incoming packets are decrypted in reverse
 * order and must carry the expected input sequence. Messages that cannot be sent yet are cached in
 * insertion order and replayed when the connection reaches CONNECTED or a nonzero session id
 * arrives. A send or receive error calls reset, which clears the cache, drops key and ciphers,
 * zeroes both counters and closes the connection.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.crypto.ByteCodec;
import io.jalnetix.sdk.common.mtproto.crypto.cipher.MTProtoCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.RussianBlockCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.hash.RussianHashFunction;
import io.jalnetix.sdk.core.connection.Connection;
import io.jalnetix.sdk.core.connection.ConnectionManager;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.core.mtproto.entity.Container;
import io.jalnetix.sdk.core.mtproto.entity.Drop;
import io.jalnetix.sdk.core.mtproto.entity.EncryptedCBCPackage;
import io.jalnetix.sdk.core.mtproto.entity.EncryptedPackage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoPackage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoRpcRequest;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.core.mtproto.security.MTProtoKey;
import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Completable;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IoHandler extends MTProtoHandler {
    private static final String LOG_TAG = IoHandler.class.getSimpleName();
    /**
     * Eager singleton, so creating it also subscribes to AuthKeyHandler, SessionHandler and the
     * connection streams.
     */
    private static final IoHandler instance = new IoHandler();

    public static IoHandler getInstance() {
        return instance;
    }

    // 加密相关
    private volatile AuthKey authKey = AuthKey.NULL; // 非 AuthKey.NULL 意味着通信是加密的。因为默认构造后为明文通信
    /**
     * Built from the auth key data; its eight key getters supply the cipher and MAC keys for the
     * four ciphers below.
     */
    private MTProtoKey mtProtoKey;
    /**
     * Server ciphers decrypt incoming packets and client ciphers encrypt outgoing ones; they are
     * null until a non-NULL auth key arrives and are nulled again by reset.
     */
    private MTProtoCipher serverUSDecryptor;
    private MTProtoCipher serverRUDecryptor;
    private MTProtoCipher clientUSEncryptor;
    private MTProtoCipher clientRUEncryptor;
    /**
     * Per-direction sequence numbers; outputSeq is taken and incremented for each encrypted send,
     * inputSeq must equal each incoming packet's seq, and resetOnClose sets both back to 0.
     */
    private int outputSeq = 0;
    private int inputSeq = 0;

    // 会话相关
    private volatile long sessionId;

    // 连接相关
    private volatile ConnectionState connectionStatus;

    // 收发 ProtoMessage
    private Map<ProtoMessage, CompletableSubject> cachedProtoMessageMap;
    /**
     * Every send request passes through this subject, so encryption and the outputSeq increment
     * happen in one order on one thread.
     */
    private Subject<ProtoMessageAndSessionId> sentProtoMessageSubject = PublishSubject.create();
    private Subject<ProtoMessage> receivedProtoMessageSubject;

    // 底层连接通信服务
    private Connection connection;

    private IoHandler() {

        // toSerialized lets callers on any thread call onNext, and observeOn(single) runs
        // doSendProtoMessage for one message at a time.
        sentProtoMessageSubject = sentProtoMessageSubject.toSerialized();
        sentProtoMessageSubject
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .subscribe(this::doSendProtoMessage);
        receivedProtoMessageSubject = PublishSubject.create();
        // Synchronized LinkedHashMap keyed by message, so cached messages are replayed oldest
        // first and a message is stored at most once.
        cachedProtoMessageMap = Collections.synchronizedMap(new LinkedHashMap<>());
        connection = new ConnectionManager().getConnection();

        AuthKeyHandler.getInstance()
                .getAuthKey()
                .subscribe(authKey1 -> {
                    authKey = authKey1;
                    if (authKey1 != AuthKey.NULL) {
                        // In the NULL-key branch the fields built here are left unchanged; only
                        // the connection is closed.
                        mtProtoKey = new MTProtoKey(authKey1.getKeyData());

                        serverUSDecryptor = new MTProtoCipher(
                                ByteCodec.createBlockCipher(mtProtoKey.getServerKey()),
                                ByteCodec.createHashFunction(),
                                mtProtoKey.getServerMacKey());

                        serverRUDecryptor = new MTProtoCipher(
                                new RussianBlockCipher(mtProtoKey.getServerRussianKey()),
                                new RussianHashFunction(),
                                mtProtoKey.getServerMacRussianKey());

                        clientUSEncryptor = new MTProtoCipher(
                                ByteCodec.createBlockCipher(mtProtoKey.getClientKey()),
                                ByteCodec.createHashFunction(),
                                mtProtoKey.getClientMacKey());

                        clientRUEncryptor = new MTProtoCipher(
                                new RussianBlockCipher(mtProtoKey.getClientRussianKey()),
                                new RussianHashFunction(),
                                mtProtoKey.getClientMacRussianKey());
                    } else {
                        closeConnection();
                    }
                });
        // A nonzero session id triggers a replay of the cache, because cached messages are resent
        // under the current id; zero closes the connection.
        SessionHandler.getInstance()
                .getSessionId()
                .subscribe(sessionId1 -> {
                    sessionId = sessionId1;
                    if (sessionId1 != 0) {
                        sendCachedProtoMessages();
                    } else {
                        closeConnection();
                    }
                });

        // CONNECTED replays the cache and CLOSED restarts both sequence counters at 0 for the next
        // connection; other states only update connectionStatus.
        getConnectionStatus()
                .subscribe(connectionState -> {
                    IoHandler.this.connectionStatus = connectionState;
                    switch (connectionState) {
                        case CONNECTED:// 连接建立时
                            sendCachedProtoMessages();
                            break;
                        case CLOSED: // 连接关闭后
                            resetOnClose();
                            break;
                    }
                });
        // Up to 1000 received packets are buffered while handleReceivedData is busy; when the
        // buffer is full the oldest one is dropped.
        connection
                .receiveFlowable()
                .onBackpressureBuffer(1000, null, BackpressureOverflowStrategy.DROP_OLDEST)
                .subscribe(this::handleReceivedData, throwable -> {
                });
    }

    @Override
    public void init() {
        // Only starts connecting; messages sent before CONNECTED is reported go into the cache.
        connection.connect();
    }

    public void closeConnection() {
        // Calls disconnect only in the CONNECTED state; in any other state this does nothing.
        if (connectionStatus == ConnectionState.CONNECTED) {
            connection.disconnect();
        }
    }

    @Override
    public void reset() {
        // Clearing the cache also drops the callers' pending subjects held in it.
        cachedProtoMessageMap.clear();
        authKey = AuthKey.NULL;
        resetOnClose();
        mtProtoKey = null;
        serverUSDecryptor = null;
        serverRUDecryptor = null;
        clientUSEncryptor = null;
        clientRUEncryptor = null;
        // The CLOSED event that follows disconnect runs resetOnClose a second time, which is
        // harmless since it only sets zeros.
        closeConnection();
    }

    private void resetOnClose() {
        outputSeq = 0;
        inputSeq = 0;
    }

    /**
     * The same state stream is subscribed to by this class and by other handlers such as
     * MessageAckHandler.
     */
    public Subject<ConnectionState> getConnectionStatus() {
        return connection.stateObservable();
    }

    /**
     * 向当前会话发送 ProtoMessage
     *
     * @param protoMessage 消息
     * @return Completable
     */
    Completable sendProtoMessage(ProtoMessage protoMessage) {
        // Captures the session id at call time; with no session yet that is 0, which sends the
        // message plain if its id is 0 and caches it otherwise.
        return sendProtoMessage(protoMessage, sessionId);
    }

    /**
     * 向某一会话发送 ProtoMessage
     *
     * @param protoMessage 消息
     * @param sessionId    会话 Id
     * @return Completable
     */
    Completable sendProtoMessage(ProtoMessage protoMessage, long sessionId) {
        // The returned subject later subscribes to connection.send, so it completes when the bytes
        // are sent and errors if sending or encryption fails.
        CompletableSubject completableSubject = CompletableSubject.create();
        sendProtoMessage(protoMessage, sessionId, completableSubject);
        return completableSubject;
    }

    /**
     * Used by the cache replay, so a message cached under a zero or old session id is resent under
     * the session that is current now.
     */
    private void sendProtoMessage(ProtoMessage protoMessage, CompletableSubject completableSubject) {
        sendProtoMessage(protoMessage, sessionId, completableSubject);
    }

    private void sendProtoMessage(ProtoMessage protoMessage, long sessionId, CompletableSubject completableSubject) {
        ProtoMessageAndSessionId protoMessageAndSessionId = new ProtoMessageAndSessionId(protoMessage, sessionId, completableSubject);
        // Only hands the request to the sender thread; all checks and encryption happen in
        // doSendProtoMessage.
        sentProtoMessageSubject.onNext(protoMessageAndSessionId);
    }

    private void doSendProtoMessage(ProtoMessageAndSessionId protoMessageAndSessionId) {
        ProtoMessage protoMessage = protoMessageAndSessionId.getProtoMessage();
        long protoMsgSessionId = protoMessageAndSessionId.getSessionId();
        CompletableSubject completableSubject = protoMessageAndSessionId.getCompletableSubject();

        if (connectionStatus == ConnectionState.CONNECTED) {
            // The encrypted path needs both a key and a nonzero session id for the message;
            // otherwise only a message with id 0 can be sent, and it goes plain.
            if (authKey != AuthKey.NULL && protoMsgSessionId != 0) {
                // 已经连接上，且本地已经完成认证，且 ProtoMessage 设置有 sessionId，则为正常发送消息
                int currenttOutputSeq = outputSeq++;
                // A fresh random 16-byte IV is used for each layer of each message.
                byte[] clientRUIV = new byte[16];
                RandomUtils.fillRandomBytes(clientRUIV); // 生成俄罗斯加密用 IV
                byte[] clientUSIV = new byte[16];
                RandomUtils.fillRandomBytes(clientUSIV); // 生成美国加密用 IV
                try {
                    // 第一次加密
                    byte[] rpcRequestBytes = protoMessage.toByteArray();
                    // Inner layer: the sequence number (as bytes) and the IV are passed to the
                    // cipher along with a copy of the serialized message.
                    byte[] encryptRU = clientRUEncryptor.encrypt(
                            ByteUtil.longToBytes(currenttOutputSeq),
                            clientRUIV,
                            ByteUtil.subArray(rpcRequestBytes, 0, rpcRequestBytes.length));
                    // The IV travels with the ciphertext, and this pair is serialized and
                    // encrypted again as the outer layer.
                    EncryptedCBCPackage cbcPackage = new EncryptedCBCPackage(clientRUIV, encryptRU);
                    byte[] cbcPackageBytes = cbcPackage.toByteArray();
                    // 第二次加密
                    byte[] encryptUS = clientUSEncryptor.encrypt(
                            ByteUtil.longToBytes(currenttOutputSeq),
                            clientUSIV,
                            cbcPackageBytes);
                    EncryptedCBCPackage encryptedCBCPackage = new EncryptedCBCPackage(clientUSIV, encryptUS);
                    byte[] bytes = encryptedCBCPackage.toByteArray();
                    // The plain sequence number sits outside both layers; handleReceivedData
                    // expects packets built the same way, reading the seq from here and checking
                    // it before decrypting.
                    byte[] bserBytes = new EncryptedPackage(currenttOutputSeq, bytes).toByteArray();

                    // Wire layout is auth key id, session id, then the package; handleReceivedData
                    // reads incoming packets in the same order.
                    BserWriter bserWriter = new BserWriter();
                    bserWriter.writeLong(authKey.getKeyId());
                    bserWriter.writeLong(protoMsgSessionId);
                    bserWriter.writeBytes(bserBytes, 0, bserBytes.length);
                    // Removed from the cache before sending, so the replay loop will not send this
                    // message again even if connection.send later fails.
                    deleteCachedProtoMessage(protoMessage);
                    connection
                            .send(bserWriter.toByteArray())
                            .subscribe(completableSubject);
                } catch (Exception e) {
                    // Any encryption error resets the whole handler, including the cache and key,
                    // and fails only this caller's subject.
                    Logger2.error(LOG_TAG, "发送 Proto 消息时出现错误！", e);
                    reset();
                    completableSubject.onError(e);
                }
            } else if (protoMessage.getMessageId() == 0) {

                // 如果 MessageId 为 0 则以未加密的 ProtoPackage 发送
                deleteCachedProtoMessage(protoMessage);
                // A message with id 0 may go out unencrypted even before authentication; it is
                // wrapped with two zero header fields.
                byte[] byteArray = new ProtoPackage(0, 0, protoMessage).toByteArray();
                connection
                        .send(byteArray)
                        .subscribe(completableSubject);

            } else {
                // 已经连接上，但是本地尚未完成认证，如不是必须发送消息，先存入缓存中
                cacheProtoMessage(protoMessage, completableSubject);
            }
        } else { // 尚未连接上，先存入缓存中
            // Not connected yet; the message waits for the next CONNECTED or session event.
            cacheProtoMessage(protoMessage, completableSubject);
        }
    }

    /**
     * 缓存 ProtoMessage
     *
     * @param protoMessage        ProtoMessage
     * @param completableSubject 回调
     */
    private void cacheProtoMessage(ProtoMessage protoMessage, CompletableSubject completableSubject) {
        // RpcRequest 的 HeaderId 为 122 时不做离线存储
        boolean allowStore = true;
        // A request whose RPC header is 122 is not kept when it cannot be sent now.
        if (protoMessage.getProtoStruct() != null && protoMessage.getProtoStruct() instanceof ProtoRpcRequest) {
            ProtoRpcRequest request = (ProtoRpcRequest) protoMessage.getProtoStruct();
            if (request.getRpcHeader() == 122) {
                allowStore = false;
            }
        }

        if (!allowStore) {
            return;
        }

        // A replayed message that still cannot be sent comes back here with the same subject;
        // containsKey keeps its existing entry and position.
        if (!cachedProtoMessageMap.containsKey(protoMessage)) {
            cachedProtoMessageMap.put(protoMessage, completableSubject);
        }
    }

    /**
     * 删除 ProtoMessage 缓存
     *
     * @param protoMessage ProtoMessage
     */
    private void deleteCachedProtoMessage(ProtoMessage protoMessage) {
        cachedProtoMessageMap.remove(protoMessage);
    }

    /**
     * 发送所有缓存中的消息
     */
    private void sendCachedProtoMessages() {

        Map<ProtoMessage, CompletableSubject> snapshot;
        synchronized (cachedProtoMessageMap) {
            // Copied under the map's own lock, so the loop walks a stable copy while sends and
            // resets change the live map from other threads.
            snapshot = new LinkedHashMap<>(cachedProtoMessageMap);
        }
        Iterator<Map.Entry<ProtoMessage, CompletableSubject>> iterator = snapshot.entrySet().iterator();

        //遍历过程需要注意如果移除map会影响遍历引发ConcurrentModificationException的异常情况。
        while (iterator.hasNext()) {
            // Stops early once the live cache is empty, for example after reset has cleared it.
            if (cachedProtoMessageMap.size() == 0) {
                break;
            }
            Map.Entry<ProtoMessage, CompletableSubject> next = iterator.next();
            sendProtoMessage(next.getKey(), next.getValue());
            // Removes the entry from the copy only; the live entry is removed when
            // doSendProtoMessage actually sends it.
            iterator.remove();
        }
    }

    /**
     * Emits each parsed message; messages inside a Container are emitted one by one, and Drop
     * messages are not emitted.
     */
    public Subject<ProtoMessage> getReceivedProtoMessage() {
        return receivedProtoMessageSubject;
    }

    /**
     * 处理接收到的数据
     *
     * @param receivedData 数据
     */
    private void handleReceivedData(byte[] receivedData) {

        BserReader bserReader = new BserReader(receivedData);
        try {
            long authId = bserReader.readLong();
            // Every packet starts with auth key id and session id, matching what
            // doSendProtoMessage writes.
            long sessionId = bserReader.readLong();

            // 判断认证头，如果和本地不一致，本地尚未认证时丢弃该数据，否则抛出异常
            if (authKey.getKeyId() != authId || (this.sessionId != sessionId && this.sessionId != 0)) {
                // A mismatching packet is dropped when the local key id and session id are both 0;
                // in every other case the IOException below leads to reset.
                if (authKey.getKeyId() == 0 && this.sessionId == 0) {
                    Logger2.info("接收到的认证头和本地认证信息不一致", "local sessionId authKeyId is 0, drop this protomessage", new IOException("错误的数据头"));
                    return;
                }else {
                    Logger2.info("接收到的认证头和本地认证信息不一致", "receive authid: " + authId + " sessionId:" + sessionId + " localAuthId: " + authKey.getKeyId() + " localSessionId:" + this.sessionId, new IOException("错误的数据头"));
                    throw new IOException("错误的数据头");
                }
            }
            ProtoMessage protoMessage;
            // The choice between encrypted and plain parsing depends on the local key, not on
            // anything in the packet.
            if (authKey != AuthKey.NULL) { // 当前已经认证，则为加密包

                EncryptedPackage encryptedPackage = new EncryptedPackage(bserReader);
                int serverOutingSeq = (int) encryptedPackage.getSeqNumber();
                // For example, with inputSeq 5 a packet numbered 6 throws, and the resulting reset
                // puts inputSeq back to 0.
                if (serverOutingSeq != inputSeq) {
                    Logger2.info("接收到的包需要错误","receive authid: "+authId+" sessionId:"+sessionId+" localAuthId: "+authKey.getKeyId()+" localSessionId:"+this.sessionId,new IOException(String.format("Input 包序号错误（期待：%d，接收到：%d）", inputSeq, serverOutingSeq)));
                    throw new IOException(String.format("Input 包序号错误（期待：%d，接收到：%d）", inputSeq, serverOutingSeq));
                }
                inputSeq++;

                {
                    // 第一次解密
                    EncryptedCBCPackage encryptedCBCPackage = new EncryptedCBCPackage(new BserReader(encryptedPackage.getEncryptedPackage()));
                    // The outer layer was made with the client US cipher, so serverUSDecryptor
                    // removes it first and serverRUDecryptor the inner one.
                    byte[] serverDecryptedUS = serverUSDecryptor.decrypt(
                            ByteUtil.longToBytes(serverOutingSeq),
                            encryptedCBCPackage.getIv(),
                            encryptedCBCPackage.getEncryptedContent());

                    // 第二次解密
                    EncryptedCBCPackage encryptedCBCPackageUS = new EncryptedCBCPackage(new BserReader(serverDecryptedUS));
                    byte[] serverDecryptRU = serverRUDecryptor.decrypt(
                            ByteUtil.longToBytes(serverOutingSeq),
                            encryptedCBCPackageUS.getIv(),
                            encryptedCBCPackageUS.getEncryptedContent());
                    protoMessage = new ProtoMessage(new BserReader(serverDecryptRU));
                }
            } else {
                // 直接从 ProtoPackage 的数据里 new ProtoMessage
                long messageId = bserReader.readLong();
                // A plain packet carries the message id followed by the message bytes.
                byte[] rpcRequestByte = bserReader.readBytes();
                protoMessage = new ProtoMessage(messageId, rpcRequestByte);
            }

            // Only top-level containers are unpacked; their messages are emitted without checking
            // for nested containers or Drop.
            if (protoMessage.getProtoStruct() instanceof Container) { // 解析后为 Container

                Container container = (Container) protoMessage.getProtoStruct();
                ProtoMessage[] protoMessages = container.getMessages();

                for (ProtoMessage protoMsg : protoMessages) {
                    emitProtoMessage(protoMsg);
                }
            } else if (protoMessage.getProtoStruct() instanceof Drop) {
                Drop drop = (Drop) protoMessage.getProtoStruct();
                Logger2.error(LOG_TAG, String.format("收到 Drop：%s", drop.getMessage()));
            } else {
                emitProtoMessage(protoMessage);
            }
        } catch (Exception e) {
            // Any parse, header, sequence or decrypt error resets the whole handler, so the key
            // and cache are lost as well.
            Logger2.info(LOG_TAG, "处理接收到的 Proto 数据包时出现错误！", e);
            // 处理过程有错误出现，clear 包状态
            reset();
        }
    }

    private void emitProtoMessage(ProtoMessage protoMessage) {
        receivedProtoMessageSubject.onNext(protoMessage);
    }

    /**
     * 临时类，用于保存 SessionId 和 ProtoMessage 关系
     */
    private static class ProtoMessageAndSessionId {

        private ProtoMessage protoMessage;
        private long sessionId;
        private CompletableSubject completableSubject;

        /**
         * Holds the session id captured when the send was requested, which may differ from the
         * current one by the time it is sent.
         */
        public ProtoMessageAndSessionId(ProtoMessage protoMessage, long sessionId, CompletableSubject completableSubject) {
            this.protoMessage = protoMessage;
            this.sessionId = sessionId;
            this.completableSubject = completableSubject;
        }

        public ProtoMessage getProtoMessage() {
            return protoMessage;
        }

        public long getSessionId() {
            return sessionId;
        }

        public CompletableSubject getCompletableSubject() {
            return completableSubject;
        }
    }
}
