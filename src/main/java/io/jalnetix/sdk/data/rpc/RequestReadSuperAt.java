/*
 * Encodes a read-super-at request, answered by ResponseSeq, as an ApiOutPeer nested message in
 * BSER field 1 and a message id in field 2. parse decodes the peer into a freshly created
 * ApiOutPeer through readMessage. serialize requires a non-null peer and throws IOException
 * otherwise.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestReadSuperAt extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x817c;
    public static RequestReadSuperAt fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestReadSuperAt(), data);
    }

    private ApiOutPeer peer;
    private long msgId;

    public RequestReadSuperAt(ApiOutPeer peer, long msgId) {
        this.peer = peer;
        this.msgId = msgId;
    }

    public RequestReadSuperAt() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new ApiOutPeer is passed in for each parse, so instances decoded from different data
        // never share a peer object.
        this.peer = values.readMessage(1, new ApiOutPeer());
        this.msgId = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Without a peer, writeMessage would have nothing to encode, so encoding stops with
        // IOException instead.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.msgId);
    }

    @Override
    public String toString() {
        String res = "rpc ReadSuperAt{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
