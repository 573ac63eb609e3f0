/*
 * Requests a new team by title only, answered with ResponseCreateTeam. The title is the single tag
 * 1 string: parse reads it as required, and serialize throws IOException rather than write a null.
 * A request from the no-argument constructor therefore cannot be serialized until parse has filled
 * it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCreateTeam extends RpcRequest2<ResponseCreateTeam> {
    public static final int HEADER = 0xa06;
    public static RequestCreateTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateTeam(), data);
    }

    private String title;

    public RequestCreateTeam(String title) {
        this.title = title;
    }

    public RequestCreateTeam() {

    }

    public String getTitle() {
        return this.title;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.title = values.readString( 1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.title == null) {
            throw new IOException();
        }
        writer.writeString(1, this.title);
    }

    @Override
    public String toString() {
        // The text shows the title as it stands, so a null title prints as "null".
        String res = "rpc CreateTeam{";
        res += "title=" + title;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
