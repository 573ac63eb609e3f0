/*
 * Links an Alipay account by sending an auth code string at tag 1 and the account uid as a long at
 * tag 2, and expects a ResponseSeq reply. Only the code is checked for null on write. The uid is a
 * primitive and is always written, including when it is zero.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestBindAlipayAccount extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 35605;
    private String authCode;
    private long alipayUid;
    
    public static RequestBindAlipayAccount fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestBindAlipayAccount(), data);
    }
    
    public RequestBindAlipayAccount(final String authCode, final long alipayUid) {
        this.authCode = authCode;
        this.alipayUid = alipayUid;
    }
    
    public RequestBindAlipayAccount() {
    }
    
    public String getAuthCode() {
        return this.authCode;
    }
    
    public long getAlipayUid() {
        return this.alipayUid;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.authCode = values.readString(1);
        this.alipayUid = values.readLong(2);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        if (this.authCode == null) {
            throw new IOException();
        }
        writer.writeString(1, this.authCode);
        writer.writeLong(2, this.alipayUid);
    }
    
    @Override
    public String toString() {
        // The text form shows only the uid. The authCode field is left out, so it does not appear
        // in this string.
        String res = "rpc BindAlipayAccount{";
        res = res + "alipayUid=" + this.alipayUid;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
