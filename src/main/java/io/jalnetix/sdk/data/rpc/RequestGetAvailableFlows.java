/*
 * Field-less request typed to ResponseGetAvailableFlows. Its body is empty in both directions, so
 * parse and serialize do nothing, and only the key from getHeaderKey identifies it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 获取可用的流程列表
 * */
public class RequestGetAvailableFlows extends RpcRequest2<ResponseGetAvailableFlows> {

    public static final int HEADER = 34144;

    public static RequestGetAvailableFlows fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAvailableFlows(), data);
    }

    public RequestGetAvailableFlows() {

    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetAvailableFlows{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
