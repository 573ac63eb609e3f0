/*
 * Request typed to ResponseGetAvailableOrgs with an empty body. Neither parse nor serialize
 * touches the reader or writer, so only header key 30132 tells this request apart from the others.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 获取可用的公司或者组织
 * */
public class RequestGetAvailableOrgs extends RpcRequest2<ResponseGetAvailableOrgs> {

    public static final int HEADER = 30132;

    public static RequestGetAvailableOrgs fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAvailableOrgs(), data);
    }

    public RequestGetAvailableOrgs() {

    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetAvailableOrgs{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
