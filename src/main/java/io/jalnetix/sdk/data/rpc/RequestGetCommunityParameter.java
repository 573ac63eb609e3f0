/*
 * Request typed to ResponseGetCommunityParameter that carries one optional string, commId, in BSER
 * field 1 under header key 36010. Both parse and serialize treat the field as optional, so an
 * instance without a commId still round-trips through fromBytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetCommunityParameter extends RpcRequest2<ResponseGetCommunityParameter> {
    public static final int HEADER = 36010;
    public static RequestGetCommunityParameter fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetCommunityParameter(), data);
    }

    private String commId;

    public RequestGetCommunityParameter(String commId) {
        this.commId = commId;
    }

    public RequestGetCommunityParameter() {

    }

    public String getCommId() {
        return this.commId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // optString lets field 1 be absent, which is what serialize produces when commId is null.
        this.commId = values.optString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // A null commId is not an error here: the field is dropped and the body is empty.
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetCommunityParameter{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
