/*
 * Carries an RPC request, answered by a ResponseSeqDate, that pairs a community peer in BSER field
 * 1 with a notice text in field 2. Both fields are required both ways: parse reads the text with
 * readRequiredString, and serialize throws a bare IOException when either value is null. fromBytes
 * creates an empty instance and fills it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;

import java.io.IOException;

public class RequestEditCOmmNotice extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x7a26;
    public static RequestEditCOmmNotice fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditCOmmNotice(), data);
    }

    private ApiCommunityOutPeer commOutPeer;
    private String notice;

    public RequestEditCOmmNotice(ApiCommunityOutPeer commOutPeer, String notice) {
        this.commOutPeer = commOutPeer;
        this.notice = notice;
    }

    public RequestEditCOmmNotice() {

    }

    public ApiCommunityOutPeer getCommOutPeer() {
        return this.commOutPeer;
    }

    public String getNotice() {
        return this.notice;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commOutPeer  = values.readMessage(1, new ApiCommunityOutPeer());
        // readRequiredString is used here, unlike the optional readString, so field 2 must be
        // present.
        this.notice  = values.readRequiredString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commOutPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.commOutPeer);
        // This check runs after field 1 has been written, so a null notice fails with the peer
        // already handed to the writer.
        if (this.notice == null) {
            throw new IOException();
        }
        writer.writeString(2, this.notice);
    }

    @Override
    public String toString() {
        String res = "rpc EditCOmmNotice{";
        res += "commOutPeer=" + this.commOutPeer;
        res += ", notice=" + this.notice;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
