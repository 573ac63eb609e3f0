/*
 * Carries one long account UID for a request paired with ResponseSeq, stored as Bser field 1 by
 * both parse and serialize, with HEADER returned from getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnbindAlipayAccount extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x8b17;

    public static RequestUnbindAlipayAccount fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnbindAlipayAccount(), data);
    }

    /**
     * A primitive long, so serialize has no null case to guard against; the no-arg constructor
     * leaves it at 0.
     */
    private long alipayUid;

    public RequestUnbindAlipayAccount(long alipayUid) {
        this.alipayUid = alipayUid;
    }

    public RequestUnbindAlipayAccount() {

    }

    public long getAlipayUid() {
        return this.alipayUid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.alipayUid = values.getLong(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Written unconditionally: for example, new RequestUnbindAlipayAccount(42L) writes 42
        // under field 1.
        writer.writeLong(1, this.alipayUid);

    }

    @Override
    public String toString() {
        String res = "rpc UnbindAlipayAccount{"
                + "alipayUid=" + this.alipayUid
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
