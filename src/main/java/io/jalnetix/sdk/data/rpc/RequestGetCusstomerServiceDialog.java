/*
 * Request typed to ResponseGetCusstomerServiceDialog with a required appId string in BSER field 1
 * and an optional Integer customerId in field 2. parse reads the first with getString and the
 * second with optInt. This mirrors serialize, which rejects a null appId and omits a null
 * customerId.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetCusstomerServiceDialog extends RpcRequest2<ResponseGetCusstomerServiceDialog> {
    public static final int HEADER = 35050;
    public static RequestGetCusstomerServiceDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetCusstomerServiceDialog(), data);
    }

    private String appId;
    private Integer customerId;

    public RequestGetCusstomerServiceDialog(String appId, Integer customerId) {
        this.appId = appId;
        this.customerId = customerId;
    }

    public RequestGetCusstomerServiceDialog() {

    }

    public String getAppId() {
        return this.appId;
    }

    public Integer getCustomerId() {
        return this.customerId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.appId = values.getString(1);
        this.customerId = values.optInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // The appId check runs first, so a missing appId fails with IOException before any field
        // is written.
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.appId);
        // A null customerId leaves tag 2 out. For example, ("a", null) writes only field 1.
        if (this.customerId != null) {
            writer.writeInt(2, this.customerId);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetCusstomerServiceDialog{";
        res += "appId=" + this.appId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
