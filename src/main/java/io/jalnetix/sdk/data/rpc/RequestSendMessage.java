/*
 * Sends a message to an out peer. The peer goes as object field 1, rid as long field 2 and the
 * ApiMessage as container bytes in field 3. Two optional objects follow: ApiMessageAttributes in
 * field 4 and an ApiMessageOutReference in field 5. peer and message are required, and serialize
 * throws a bare IOException when either is null. The optional objects are written only when set
 * and read back with the optional reader. The reply type is ResponseSeqDate, and fromBytes decodes
 * through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiMessageAttributes;
import io.jalnetix.sdk.data.ApiMessageOutReference;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
 * Sends a message to a peer under a random id. The attributes and the quoted message reference are
 * optional.
 */
public class RequestSendMessage extends RpcRequest2<ResponseSeqDate> {

    public static final int HEADER = 92;

    public static RequestSendMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestSendMessage(), data);
    }

    private ApiOutPeer peer;
    /**
     * Chosen by the caller and sent as is; nothing in this class generates it.
     */
    private long rid;
    private ApiMessage message;
    private ApiMessageAttributes attributes;
    private ApiMessageOutReference quotedMessageReference;

    public RequestSendMessage(ApiOutPeer peer, long rid, ApiMessage message, ApiMessageAttributes attributes, ApiMessageOutReference quotedMessageReference) {
        this.peer = peer;
        this.rid = rid;
        this.message = message;
        this.attributes = attributes;
        this.quotedMessageReference = quotedMessageReference;
    }

    public RequestSendMessage() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public ApiMessage getMessage() {
        return this.message;
    }

    public ApiMessageAttributes getAttributes() {
        return this.attributes;
    }

    public ApiMessageOutReference getQuotedMessageReference() {
        return this.quotedMessageReference;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.rid = values.readLong(2);
        // The message arrives as a byte blob and is decoded by ApiMessage.fromBytes, mirroring
        // buildContainer in serialize.
        this.message = ApiMessage.fromBytes(values.readBytes(3));
        // The optional reads for fields 4 and 5 pair with the conditional writes for those fields
        // in serialize.
        this.attributes = values.readOptionalObject(4, new ApiMessageAttributes());
        this.quotedMessageReference = values.readOptionalObject(5, new ApiMessageOutReference());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.rid);
        // Checked after fields 1 and 2 are written, so a null message stops the write at field 3.
        if (this.message == null) {
            throw new IOException();
        }
        // Wrapped with buildContainer and written as bytes, not as an object, so parse must use
        // ApiMessage.fromBytes for field 3.
        writer.writeBytes(3, this.message.buildContainer());
        if (this.attributes != null) {
            writer.writeObject(4, this.attributes);
        }
        if (this.quotedMessageReference != null) {
            writer.writeObject(5, this.quotedMessageReference);
        }
    }

    @Override
    public String toString() {
        String res = "rpc SendMessage{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", message=" + this.message;
        res += ", attributes=" + this.attributes;
        res += ", quotedMessageReference=" + this.quotedMessageReference;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
