/*
 * Request typed to ResponseGetCustomerInfo whose only content is an int customerId in BSER field
 * 1. The field is read with getInt and always written.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetCustomerInfo extends RpcRequest2<ResponseGetCustomerInfo> {
    public static final int HEADER = 35170;
    public static RequestGetCustomerInfo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetCustomerInfo(), data);
    }

    private int customerId;

    public RequestGetCustomerInfo(int customerId) {
        this.customerId = customerId;
    }

    public RequestGetCustomerInfo() {

    }

    public int getCustomerId() {
        return this.customerId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // Read with getInt rather than optInt, matching the int field, which has no absent value.
        this.customerId = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Always written because an int cannot be null. The no-argument constructor leaves it at
        // 0, which is sent as is.
        writer.writeInt(1, this.customerId);
    }

    @Override
    public String toString() {
        String res = "rpc GetCustomerInfo{";
        res += "customerId=" + this.customerId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
