/*
 * Request with no fields for the favourite peers, answered with ResponseGetFavouritePeer. parse
 * and serialize are empty, so the class adds no fields to the encoded body and fromBytes only
 * builds an instance through BserParser. getHeaderKey returns HEADER, and toString prints just the
 * request name.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Rpc: 获取收藏的会话
 */
public class RequestGetFavouritePeer extends RpcRequest2<ResponseGetFavouritePeer> {
    public static final int HEADER = 31160;

    public static RequestGetFavouritePeer fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetFavouritePeer(), data);
    }

    public RequestGetFavouritePeer() {

    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetFavouritePeer{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
