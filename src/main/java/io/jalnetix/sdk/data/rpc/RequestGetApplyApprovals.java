/*
 * Encodes an RPC request carrying a single applyId string, answered with
 * ResponseGetApplyApprovals. applyId is string field 1: serialize requires it and parse reads it.
 * fromBytes lets BserParser fill a blank instance from raw bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetApplyApprovals extends RpcRequest2<ResponseGetApplyApprovals> {
    /**
     * Value that getHeaderKey returns for this request type.
     */
    public static final int HEADER = 0x951a;
    public static RequestGetApplyApprovals fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetApplyApprovals(), data);
    }

    private String applyId;

    public RequestGetApplyApprovals(String applyId){
        this.applyId = applyId;
    }

    public RequestGetApplyApprovals(){

    }

    public String getApplyId() {
        return this.applyId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.applyId = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // applyId is mandatory; a null value throws IOException and writes nothing.
        if (this.applyId == null) throw new IOException();
        writer.writeString(1, this.applyId);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc GetApplyApprovals{applyId=" + this.applyId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
