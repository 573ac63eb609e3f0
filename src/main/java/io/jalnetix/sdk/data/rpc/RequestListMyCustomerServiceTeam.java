/*
 * Represents a request for the caller's customer service teams that has no parameters. parse reads
 * nothing and serialize writes nothing, so the body is empty and only the HEADER key from
 * getHeaderKey distinguishes this message. fromBytes still goes through BserParser, so the request
 * follows the same decoding path as requests with fields.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//desc:获取我的客户服务列表
public class RequestListMyCustomerServiceTeam extends RpcRequest2<ResponseListMyCustomerServiceTeam> {

    public static final int HEADER = 0x7A94;
    public static RequestListMyCustomerServiceTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListMyCustomerServiceTeam(), data);
    }

    public RequestListMyCustomerServiceTeam() {
    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc ListMyCustomerServiceTeam{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
