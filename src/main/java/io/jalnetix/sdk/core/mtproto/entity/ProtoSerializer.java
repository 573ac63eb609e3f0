/*
 * Turns received byte arrays into typed structs. readMessagePayload and readRpcResponsePayload
 * look at the first byte to pick the class, then pass the whole array to that class's reading
 * constructor. The array keeps its header byte because ProtoStruct.readObject begins by reading
 * and checking that byte. readUpdate skips this dispatch and always builds a Push.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.core.mtproto.entity.rpc.Push;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcFloodWait;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcInternalError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcOk;

import java.io.IOException;

/**
 * Reads a struct by its first (header) byte. An empty array or an unknown header throws
 * IOException.
 *
 * Headers of a ProtoMessage payload: 0x03 ProtoRpcRequest, 0x04 ProtoRpcResponse, 0x05 ProtoPush,
 * 0x06 MessageAck, 0x07 RequestResend, 0x08 UnsentMessage, 0x09 UnsentResponse, 0x0A Container,
 * 0x0B Drop, 0x0C SessionHello, 0x0D NewSessionCreated, 0x0E SessionLost, 0x11 AuthIdInvalid,
 * 0x20 RequestStartAuth, 0x21 ResponseStartAuth, 0x22 RequestGetServerKey, 0x23
 * ResponseGetServerKey, 0x24 RequestDH, 0x25 ResponseDoDH, 100 NeedReLogin, 102 Offline.
 * Inside them: 0x30 RpcRequest, 0x31 RpcOk, 0x32 RpcError, 0x33 RpcFloodWait, 0x34
 * RpcInternalError, 0x40 Push.
 */
public final class ProtoSerializer {

    private ProtoSerializer() {
    }

    public static ProtoStruct readMessagePayload(byte[] bs) throws IOException {
        // The reader starts at index 0, so the dispatch below does not consume the header byte.
        BserReader reader = new BserReader(bs);
        // header(bs) rejects an empty array before bs[0] is read; the case labels are each
        // struct's byte HEADER constant, so a new struct type also needs its own case here.
        switch (header(bs)) {
            case ProtoRpcRequest.HEADER:
                return new ProtoRpcRequest(reader);
            case ProtoRpcResponse.HEADER:
                return new ProtoRpcResponse(reader);
            case ProtoPush.HEADER:
                return new ProtoPush(reader);
            case MessageAck.HEADER:
                return new MessageAck(reader);
            case RequestResend.HEADER:
                return new RequestResend(reader);
            case UnsentMessage.HEADER:
                return new UnsentMessage(reader);
            case UnsentResponse.HEADER:
                return new UnsentResponse(reader);
            case Container.HEADER:
                return new Container(reader);
            case Drop.HEADER:
                return new Drop(reader);
            case SessionHello.HEADER:
                return new SessionHello(reader);
            case NewSessionCreated.HEADER:
                return new NewSessionCreated(reader);
            case SessionLost.HEADER:
                return new SessionLost(reader);
            case AuthIdInvalid.HEADER:
                return new AuthIdInvalid(reader);
            case RequestStartAuth.HEADER:
                return new RequestStartAuth(reader);
            case ResponseStartAuth.HEADER:
                return new ResponseStartAuth(reader);
            case RequestGetServerKey.HEADER:
                return new RequestGetServerKey(reader);
            case ResponseGetServerKey.HEADER:
                return new ResponseGetServerKey(reader);
            case RequestDH.HEADER:
                return new RequestDH(reader);
            case ResponseDoDH.HEADER:
                return new ResponseDoDH(reader);
            case NeedReLogin.HEADER:
                return new NeedReLogin(reader);
            case Offline.HEADER:
                return new Offline(reader);
            default:
                // bs[0] prints as a signed decimal, so header 0x0F shows as 15.
                throw new IOException("Unknown message header " + bs[0]);
        }
    }

    /**
     * The same dispatch for the payload of a ProtoRpcResponse; the four RPC headers are kept apart
     * from the message headers, so a message struct passed here is rejected as unknown.
     */
    public static ProtoStruct readRpcResponsePayload(byte[] bs) throws IOException {
        BserReader reader = new BserReader(bs);
        switch (header(bs)) {
            case RpcOk.HEADER:
                return new RpcOk(reader);
            case RpcError.HEADER:
                return new RpcError(reader);
            case RpcFloodWait.HEADER:
                return new RpcFloodWait(reader);
            case RpcInternalError.HEADER:
                return new RpcInternalError(reader);
            default:
                throw new IOException("Unknown RPC response header " + bs[0]);
        }
    }

    public static Push readUpdate(byte[] bs) throws IOException {
        // No header check or empty-array check here; the bytes go straight to Push's reading
        // constructor.
        return new Push(new BserReader(bs));
    }

    private static byte header(byte[] bs) throws IOException {
        if (bs.length == 0) {
            throw new IOException("Empty payload");
        }
        // Returned as a signed byte, matching the byte type of the HEADER constants.
        return bs[0];
    }
}
