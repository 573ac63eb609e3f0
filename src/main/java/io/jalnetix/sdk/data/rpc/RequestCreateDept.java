/*
 * Holds a request to create a department from an ApiCommunity under a parent given by id and
 * access hash, answered with ResponseSeqDate. All three tags are required: parse reads each one
 * with a non-optional reader, and serialize rejects a null dept or parent id with IOException.
 * fromBytes fills a blank instance from bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class RequestCreateDept extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x791A;
    public static RequestCreateDept fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateDept(), data);
    }

    private ApiCommunity dept;
    private String parentDeptOrOrg; // 父部门id或父组织id
    /**
     * This is a primitive, so the no-argument constructor leaves it at 0, and serialize writes it
     * without any check.
     */
    private long parentAccessHash;

    public RequestCreateDept(ApiCommunity dept, String parentDeptOrOrg, long parentAccessHash) {
        this.dept = dept;
        this.parentDeptOrOrg = parentDeptOrOrg;
        this.parentAccessHash = parentAccessHash;
    }

    public RequestCreateDept() {

    }

    public ApiCommunity getDept() {
        return this.dept;
    }

    public String getParentDeptOrOrg() {
        return this.parentDeptOrOrg;
    }

    public long getParentAccessHash() {
        return this.parentAccessHash;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        // The tags must match serialize: 1 for dept, 2 for the parent id and 3 for the access
        // hash.
        this.dept = values.readMessage(1, new ApiCommunity());
        this.parentDeptOrOrg = values.readString( 2);
        this.parentAccessHash = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The checks are placed between the writes, so if dept is set and parentDeptOrOrg is null,
        // tag 1 has already been written when the IOException is thrown.
        if (this.dept == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.dept);
        if (this.parentDeptOrOrg == null) {
            throw new IOException();
        }
        writer.writeString(2, this.parentDeptOrOrg);
        writer.writeLong(3, this.parentAccessHash);
    }

    @Override
    public String toString() {
        String res = "rpc CreateDept{";
        res += "dept=" + dept;
        res += ", parentDeptOrOrg=" + parentDeptOrOrg;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
