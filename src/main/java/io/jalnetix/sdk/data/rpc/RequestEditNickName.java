/*
 * Request with HEADER 205 carrying the new nickname as a string in field 1. The answer type is
 * ResponseSeq. fromBytes fills a fresh instance through BserParser.parse, and serialize writes the
 * name back.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Changes the nickname of the current user.
 */
public class RequestEditNickName extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 205;

    public static RequestEditNickName fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditNickName(), data);
    }

    private String nickName;

    public RequestEditNickName(String nickName) {
        // The constructor does not check the name, so a null fails only later, at serialize.
        this.nickName = nickName;
    }

    public RequestEditNickName() {

    }

    public String getNickName() {
        return this.nickName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.nickName = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null nickName throws IOException, but an empty string passes this check and is
        // written.
        if (this.nickName == null) {
            throw new IOException();
        }
        writer.writeString(1, this.nickName);
    }

    @Override
    public String toString() {
        String res = "rpc EditNickName{";
        res += "nickName=" + this.nickName;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
