/*
 * Describes a request carrying a department ID, an access hash and an optional mix flag, paired
 * with ResponseSeqDate. parse and serialize share field indices 1 to 3, so changing an index on
 * one side without the other breaks round-tripping. getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//取消关注某个机构
public class RequestUnfollowDept extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x799a;

    public static RequestUnfollowDept fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnfollowDept(), data);
    }

    private String deptId;

    private long accessHash;

    /**
     * A boxed Boolean so that it can be absent: when it is null, serialize leaves field 3 out.
     */
    private Boolean mix;

    public RequestUnfollowDept(String deptId, long accessHash, Boolean mix) {
        this.deptId = deptId;
        this.accessHash = accessHash;
        this.mix = mix;
    }

    public RequestUnfollowDept() {

    }

    public String getDeptId() {
        return this.deptId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public Boolean mix() {
        return this.mix;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.deptId = values.getString(1);
        this.accessHash = values.getLong(2);
        // Read with optBool because field 3 may be missing from the encoded data.
        this.mix = values.optBool(3);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // deptId is required and is checked first, so a null ID throws before any field is
        // written; accessHash is a long, so it is written in every case.
        if (this.deptId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.deptId);
        writer.writeLong(2, this.accessHash);
        if (this.mix != null) {
            writer.writeBool(3, this.mix);
        }

    }

    @Override
    public String toString() {
        String res = "rpc UnfollowDept{"
                + "deptId=" + this.deptId
                + ", accessHash=" + this.accessHash
                + ", mix=" + this.mix
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
