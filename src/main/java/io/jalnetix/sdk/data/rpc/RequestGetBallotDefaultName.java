/*
 * Request typed to ResponseGetBallotDefaultName with a single optional string, name, in BSER field
 * 1 under header key 32210. parse and serialize both treat the field as optional, so an empty body
 * is valid in both directions.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetBallotDefaultName extends RpcRequest2<ResponseGetBallotDefaultName> {
    public static final int HEADER = 32210;
    public static RequestGetBallotDefaultName fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetBallotDefaultName(), data);
    }

    private String name;

    public RequestGetBallotDefaultName(String name) {
        this.name = name;
    }

    public RequestGetBallotDefaultName() {

    }

    public String getName() {
        return this.name;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // Read with optString because serialize leaves field 1 out whenever name is null.
        this.name = values.optString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // A null name is sent as no field at all. For example, new
        // RequestGetBallotDefaultName(null) writes an empty body.
        if (this.name != null) {
            writer.writeString(1, this.name);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetBallotDefaultName{";
        res += "name=" + this.name;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
