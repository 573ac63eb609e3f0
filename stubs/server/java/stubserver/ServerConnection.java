// Part of the stand-in for the app's server (see StubServer): the protocol above the transport for one connection,
// the server side of the client's IoHandler, AuthKeyHandler, SessionHandler, RpcHandler and PushHandler, written
// with the app's own entity, codec and crypto classes.
// - Plain phase (authId 0, sessionId 0, message id 0): RequestStartAuth -> ResponseStartAuth, RequestGetServerKey ->
//   ResponseGetServerKey, RequestDH -> ResponseDoDH; the auth key is derived as the client derives it and kept.
// - Encrypted phase: int64 authKeyId, int64 sessionId, EncryptedPackage(seq, US layer(RU layer(ProtoMessage))), with
//   the client keys of MTProtoKey for what comes in and the server keys for what goes out, and a counter from 0 per
//   direction and connection.
// - SessionHello -> NewSessionCreated (the client's session id); ProtoRpcRequest -> ProtoRpcResponse(RpcOk/RpcError);
//   pushes go out as ProtoPush(Push(box header, box)).
// Everything runs on the channel's event loop; pushes from other connections are handed to it.
package stubserver;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.crypto.ByteCodec;
import io.jalnetix.sdk.common.mtproto.crypto.CryptoFactory;
import io.jalnetix.sdk.common.mtproto.crypto.cipher.MTProtoCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.RussianBlockCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.hash.RussianHashFunction;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.kdf.KeyDeriver;
import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.core.mtproto.entity.EncryptedCBCPackage;
import io.jalnetix.sdk.core.mtproto.entity.EncryptedPackage;
import io.jalnetix.sdk.core.mtproto.entity.NeedReLogin;
import io.jalnetix.sdk.core.mtproto.entity.NewSessionCreated;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoPackage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoPush;
import io.jalnetix.sdk.core.mtproto.entity.ProtoRpcRequest;
import io.jalnetix.sdk.core.mtproto.entity.ProtoRpcResponse;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.RequestDH;
import io.jalnetix.sdk.core.mtproto.entity.RequestGetServerKey;
import io.jalnetix.sdk.core.mtproto.entity.RequestStartAuth;
import io.jalnetix.sdk.core.mtproto.entity.ResponseDoDH;
import io.jalnetix.sdk.core.mtproto.entity.ResponseGetServerKey;
import io.jalnetix.sdk.core.mtproto.entity.ResponseStartAuth;
import io.jalnetix.sdk.core.mtproto.entity.SessionHello;
import io.jalnetix.sdk.core.mtproto.entity.SessionLost;
import io.jalnetix.sdk.core.mtproto.entity.rpc.Push;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcRequest;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.core.mtproto.security.MTProtoKey;
import io.netty.channel.Channel;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

final class ServerConnection {

    /**
     * Ids of the messages the server sends; the client acknowledges only ids above 1.
     */
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(2);

    private final Channel channel;
    private final Store store;
    private final RpcRegistry rpcs;

    // Key exchange
    private long randomId;
    private byte[] serverNonce;

    // Encrypted phase
    private volatile Store.AuthKeyRecord authKey;
    private MTProtoCipher clientUSDecryptor;
    private MTProtoCipher clientRUDecryptor;
    private MTProtoCipher serverUSEncryptor;
    private MTProtoCipher serverRUEncryptor;
    private int inputSeq;
    private int outputSeq;
    private volatile long sessionId;

    ServerConnection(Channel channel, Store store, RpcRegistry rpcs) {
        this.channel = channel;
        this.store = store;
        this.rpcs = rpcs;
        store.addConnection(this);
    }

    /**
     * The user signed in on this connection's auth key, once its session is open; 0 otherwise.
     */
    int getUserId() {
        Store.AuthKeyRecord key = authKey;
        return key == null || sessionId == 0 ? 0 : key.userId;
    }

    void onClosed() {
        store.removeConnection(this);
    }

    void onData(byte[] data) {
        try {
            BserReader reader = new BserReader(data);
            long authId = reader.readLong();
            long frameSessionId = reader.readLong();
            if (authId == 0) {
                handlePlain(new ProtoMessage(reader));
                return;
            }
            if (authKey == null || authKey.keyId != authId) {
                Store.AuthKeyRecord record = store.authKey(authId);
                if (record == null) {
                    throw new IOException("Unknown auth key " + authId + " (keys live only as long as the server runs)");
                }
                useKey(record);
            }
            EncryptedPackage encryptedPackage = new EncryptedPackage(reader);
            if (encryptedPackage.getSeqNumber() != inputSeq) {
                throw new IOException("Wrong seq " + encryptedPackage.getSeqNumber() + ", expected " + inputSeq);
            }
            inputSeq++;
            byte[] seq = ByteUtil.longToBytes(encryptedPackage.getSeqNumber());
            EncryptedCBCPackage us = new EncryptedCBCPackage(new BserReader(encryptedPackage.getEncryptedPackage()));
            EncryptedCBCPackage ru = new EncryptedCBCPackage(
                    new BserReader(clientUSDecryptor.decrypt(seq, us.getIv(), us.getEncryptedContent())));
            byte[] message = clientRUDecryptor.decrypt(seq, ru.getIv(), ru.getEncryptedContent());
            handleEncrypted(frameSessionId, new ProtoMessage(new BserReader(message)));
        } catch (IOException e) {
            System.out.println("[stub-server] connection " + channel.id().asShortText() + " closed: " + e.getMessage());
            channel.close();
        }
    }

    private void useKey(Store.AuthKeyRecord record) {
        MTProtoKey key = new MTProtoKey(record.keyData);
        clientUSDecryptor = new MTProtoCipher(ByteCodec.createBlockCipher(key.getClientKey()),
                ByteCodec.createHashFunction(), key.getClientMacKey());
        clientRUDecryptor = new MTProtoCipher(new RussianBlockCipher(key.getClientRussianKey()),
                new RussianHashFunction(), key.getClientMacRussianKey());
        serverUSEncryptor = new MTProtoCipher(ByteCodec.createBlockCipher(key.getServerKey()),
                ByteCodec.createHashFunction(), key.getServerMacKey());
        serverRUEncryptor = new MTProtoCipher(new RussianBlockCipher(key.getServerRussianKey()),
                new RussianHashFunction(), key.getServerMacRussianKey());
        authKey = record;
    }

    // Plain phase: the auth key exchange

    private void handlePlain(ProtoMessage message) throws IOException {
        ProtoStruct struct = message.getProtoStruct();
        if (struct instanceof RequestStartAuth) {
            randomId = ((RequestStartAuth) struct).getRandomId();
            serverNonce = new byte[32];
            RandomUtils.fillRandomBytes(serverNonce);
            sendPlain(new ResponseStartAuth(randomId, new long[]{store.serverKey.id}, serverNonce));
        } else if (struct instanceof RequestGetServerKey) {
            if (((RequestGetServerKey) struct).getKeyId() != store.serverKey.id) {
                throw new IOException("Unknown server key " + ((RequestGetServerKey) struct).getKeyId());
            }
            sendPlain(new ResponseGetServerKey(store.serverKey.id, store.serverKey.keyData));
        } else if (struct instanceof RequestDH) {
            RequestDH request = (RequestDH) struct;
            if (serverNonce == null || request.getRandomId() != randomId || request.getKeyId() != store.serverKey.id) {
                throw new IOException("RequestDH does not follow RequestStartAuth");
            }
            KeyDeriver keyDeriver = CryptoFactory.create();
            byte[] seed = ByteUtil.concat(new byte[][]{request.getClientNonce(), serverNonce});
            byte[] authKeyData = keyDeriver.derive(store.serverKey.sharedSecret(request.getClientKey()),
                    "master secret", seed, 256);
            byte[] clientFinished = keyDeriver.derive(authKeyData, "client finished", seed, 256);
            store.addAuthKey(new Store.AuthKeyRecord(new AuthKey(authKeyData).getKeyId(), authKeyData));
            serverNonce = null;
            sendPlain(new ResponseDoDH(randomId, store.serverKey.sign(clientFinished)));
        } else {
            throw new IOException("Unexpected plain message " + struct);
        }
    }

    private void sendPlain(ProtoStruct struct) {
        writeFrame(new ProtoPackage(0, 0, new ProtoMessage(0, struct)).toByteArray());
    }

    // Encrypted phase: session, RPC, pushes

    private void handleEncrypted(long frameSessionId, ProtoMessage message) {
        ProtoStruct struct = message.getProtoStruct();
        if (struct instanceof SessionHello) {
            sessionId = frameSessionId;
            sendEncrypted(new NewSessionCreated(sessionId));
        } else if (frameSessionId != sessionId) {
            sendEncrypted(frameSessionId, new SessionLost());
        } else if (struct instanceof ProtoRpcRequest) {
            handleRpc(message.getMessageId(), (ProtoRpcRequest) struct);
        }
        // MessageAck needs no answer; the server never sends UnsentMessage, so no RequestResend comes.
    }

    private void handleRpc(long requestMessageId, ProtoRpcRequest protoRpcRequest) {
        ProtoStruct result;
        try {
            RpcRequest request = new RpcRequest(new BserReader(protoRpcRequest.getPayload()));
            result = rpcs.call(authKey, request.getRequestType(), request.getPayload());
        } catch (IOException e) {
            result = new RpcError(400, "REQUEST_INVALID", "RpcRequest does not decode", false, null);
        }
        sendEncrypted(new ProtoRpcResponse(requestMessageId, result.toByteArray()));
    }

    /**
     * Sends a pushed update box (SeqUpdate, WeakUpdate, ...) to this connection's session. Callable from any thread.
     */
    void sendPush(int boxHeader, byte[] box) {
        channel.eventLoop().execute(() -> {
            if (sessionId == 0 || !channel.isActive()) {
                return;
            }
            byte[] push = new Push(boxHeader, box).toByteArray();
            try {
                sendEncrypted(new ProtoPush(new BserReader(
                        ByteUtil.concat(new byte[][]{{ProtoPush.HEADER}, push}))));
            } catch (IOException e) {
                channel.close();
            }
        });
    }

    /**
     * Tells this connection's session that it must sign in again. Callable from any thread.
     */
    void sendNeedReLogin() {
        channel.eventLoop().execute(() -> {
            if (sessionId == 0 || !channel.isActive()) {
                return;
            }
            try {
                sendEncrypted(new NeedReLogin(new BserReader(new byte[]{NeedReLogin.HEADER})));
            } catch (IOException e) {
                channel.close();
            }
        });
    }

    private void sendEncrypted(ProtoStruct struct) {
        sendEncrypted(sessionId, struct);
    }

    private void sendEncrypted(long frameSessionId, ProtoStruct struct) {
        ProtoMessage message = new ProtoMessage(MESSAGE_IDS.getAndIncrement(), struct);
        int seq = outputSeq++;
        byte[] seqBytes = ByteUtil.longToBytes(seq);
        byte[] ruIv = new byte[16];
        RandomUtils.fillRandomBytes(ruIv);
        byte[] usIv = new byte[16];
        RandomUtils.fillRandomBytes(usIv);
        try {
            byte[] ru = new EncryptedCBCPackage(ruIv,
                    serverRUEncryptor.encrypt(seqBytes, ruIv, message.toByteArray())).toByteArray();
            byte[] us = new EncryptedCBCPackage(usIv, serverUSEncryptor.encrypt(seqBytes, usIv, ru)).toByteArray();
            byte[] encryptedPackage = new EncryptedPackage(seq, us).toByteArray();
            BserWriter writer = new BserWriter();
            writer.writeLong(authKey.keyId);
            writer.writeLong(frameSessionId);
            writer.writeBytes(encryptedPackage, 0, encryptedPackage.length);
            writeFrame(writer.toByteArray());
        } catch (IOException e) {
            channel.close();
        }
    }

    private void writeFrame(byte[] data) {
        channel.writeAndFlush(new Packet(0, data.length, data));
    }
}
