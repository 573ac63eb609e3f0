/*
 * Encodes an RPC request with a deptId, an access hash and an optional mix flag, answered with
 * ResponseSeqDate. deptId is string field 1 and is required, and accessHash is long field 2 and is
 * always written. mix is a boxed Boolean so that null can mean the flag was left out: serialize
 * then omits field 3, and parse reads field 3 with optBool.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestFollowDept extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x7988;
    public static RequestFollowDept fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestFollowDept(), data);
    }

    private String deptId;
    private long accessHash;
    /**
     * Has three states: null (field 3 omitted), true or false.
     */
    private Boolean mix;

    public RequestFollowDept(String deptId, long accessHash, Boolean mix){
        this.deptId = deptId;
        this.accessHash = accessHash;
        this.mix = mix;
    }

    public RequestFollowDept(){

    }

    public String getDeptId() {
        return this.deptId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    /**
     * Returns the boxed flag, which may be null; unboxing it into a boolean without a check throws
     * NullPointerException.
     */
    public Boolean mix() {
        return this.mix;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.deptId = values.getString(1);
        this.accessHash = values.getLong(2);
        this.mix = values.optBool(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.deptId == null) throw new IOException();
        writer.writeString(1, this.deptId);
        writer.writeLong(2, this.accessHash);
        // A null value skips field 3 entirely, while false is still written as an explicit value.
        if (this.mix != null){
            writer.writeBool(3, this.mix);
        }
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc FollowDept{deptId=" + this.deptId;
        res += ", accessHash=" + this.accessHash;
        res += ", mix=" + this.mix;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
