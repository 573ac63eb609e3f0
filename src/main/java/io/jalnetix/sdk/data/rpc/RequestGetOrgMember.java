/*
 * Requests a single organization member by user id, encoded as Bser int field 1 in both
 * directions.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetOrgMember extends RpcRequest2<ResponseGetOrgMember> {
    public static final int HEADER = 0x7A8A;
    public static RequestGetOrgMember fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetOrgMember(), data);
    }

    /**
     * This is a primitive int, so an instance made with the no-argument constructor holds 0 rather
     * than null.
     */
    private int userId;

    public RequestGetOrgMember(int userId) {
        this.userId = userId;
    }

    public RequestGetOrgMember() {

    }

    public int getUserId() {
        return this.userId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.userId = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        // No null check is needed because the field is primitive, so the value is always written,
        // including 0.
        writer.writeInt(1, this.userId);

    }

    @Override
    public String toString() {
        String res = "rpc GetOrgMember{";
        res += "userId=" + this.userId;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
