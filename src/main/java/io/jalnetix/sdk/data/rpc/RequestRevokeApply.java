/*
 * Carries an apply id string as an RPC request with a ResponseSeq reply. serialize requires the id
 * and writes it as tag 1, and parse reads tag 1 with getString. fromBytes rebuilds an instance
 * from bytes by handing a new empty one to BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRevokeApply extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x952e;

    private java.lang.String applyId;

    public static RequestRevokeApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRevokeApply(), data);
    }

    public RequestRevokeApply(java.lang.String applyId) {
        this.applyId = applyId;
    }

    /**
     * Empty instance for fromBytes; applyId is null until parse runs.
     */
    public RequestRevokeApply() {
    }

    public java.lang.String getApplyId() {
        return this.applyId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.applyId = reader.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null applyId throws IOException, so an object from the empty constructor must be
        // filled by parse before it can be written.
        if (this.applyId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.applyId);
    }

    @Override
    public String toString() {
        String res = "rpc RevokeApply{";
        res += "applyId=" + this.applyId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
