/*
 * Request typed to ResponseGetChildDept that carries a deptOrOrgId string and a long accessHash as
 * BSER fields 1 and 2. The id is required in both directions: parse reads it with getString, and
 * serialize refuses a null one. The hash is a primitive and is always written.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetChildDept extends RpcRequest2<ResponseGetChildDept> {
    public static final int HEADER = 31090;
    public static RequestGetChildDept fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetChildDept(), data);
    }

    private String deptOrOrgId;
    private long accessHash;

    public RequestGetChildDept(String deptOrOrgId, long accessHash) {
        this.deptOrOrgId = deptOrOrgId;
        this.accessHash = accessHash;
    }

    public RequestGetChildDept() {

    }

    public String getDeptOrOrgId() {
        return this.deptOrOrgId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.deptOrOrgId = values.getString(1);
        // accessHash is passed through unchanged; this class neither computes nor checks it.
        this.accessHash = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Checked before anything is written, so a null id fails with IOException and leaves the
        // writer untouched.
        if (this.deptOrOrgId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.deptOrOrgId);
        writer.writeLong(2, this.accessHash);
    }

    @Override
    public String toString() {
        String res = "rpc GetChildDept{";
        res += "deptOrOrgId=" + this.deptOrOrgId;
        res += ", accessHash=" + this.accessHash;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
