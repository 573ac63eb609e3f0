/*
 * Carries an RPC request, answered by a ResponseSeq, that holds a peer, a message id, a list of
 * mentioned user peers and a level, and maps them to BSER fields 1 to 4. The request is filled
 * either by the four-argument constructor or by fromBytes, which starts from the empty constructor
 * and lets BserParser drive parse. serialize writes the same field numbers that parse reads, so a
 * request written and then parsed again keeps its four values. getHeaderKey reports HEADER as the
 * key of this method.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiSuperAtLevel;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestDoSuperAt extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x8174;
    public static RequestDoSuperAt fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestDoSuperAt(), data);
    }

    /**
     * Required on the wire: serialize throws if it is null.
     */
    private ApiOutPeer peer;
    private long msgId;
    private List<ApiUserOutPeer> mentions;
    private ApiSuperAtLevel level;

    public RequestDoSuperAt(ApiOutPeer peer, long msgId,
                            List<ApiUserOutPeer> mentions,
                            ApiSuperAtLevel level) {
        this.peer = peer;
        this.msgId = msgId;
        this.mentions = mentions;
        this.level = level;
    }

    public RequestDoSuperAt() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public List<ApiUserOutPeer> getMentions() {
        return this.mentions;
    }

    public ApiSuperAtLevel getLevel() {
        return this.level;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer  = values.readMessage(1, new ApiOutPeer());
        this.msgId  = values.readLong(2);
        // One blank ApiUserOutPeer is made for each entry counted in field 3 and passed to
        // readRepeatedMessage, whose result becomes mentions; with no entries the list stays
        // empty.
        List<ApiUserOutPeer> mentionPeers = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < values.readRepeatedCount(3); i ++) {
            mentionPeers.add(new ApiUserOutPeer());
        }
        this.mentions  = values.readRepeatedMessage(3, mentionPeers);
        // The level travels as a plain int and is mapped back to its enum through
        // ApiSuperAtLevel.parse.
        this.level  = ApiSuperAtLevel.parse(values.readInt(4));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Peer and level have no usable default, so a missing one fails with a bare IOException;
        // the level check runs only after fields 1 to 3 have already gone to the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.peer);
        writer.writeLong(2, this.msgId);
        // Mentions are written with no null check of their own, unlike peer and level.
        writer.writeMessages(3,this.mentions);
        if (this.level == null) {
            throw new IOException();
        }
        writer.writeInt(4, this.level.getValue());
    }

    @Override
    public String toString() {
        String res = "rpc DoSuperAt{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += ", mentions=" + this.mentions;
        res += ", level=" + this.level;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
