/*
 * Looks up an organisation by its string id, which is the request's only field and is sent under
 * tag 1. fromBytes fills an empty instance through parse. serialize writes the id back, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGreOrgById extends RpcRequest2<ResponseGreOrgById> {
    public static final int HEADER = 0x758a;
    private String id;

    public static RequestGreOrgById fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGreOrgById(), data);
    }

    public RequestGreOrgById(String id) {
        this.id = id;
    }

    public RequestGreOrgById() {

    }

    public String getId() {
        return this.id;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readString(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The id is required: a null id makes serialize throw IOException, and nothing is written.
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
    }

    @Override
    public String toString() {
        String res = "rpc GreOrgById{";
        res += "id=" + this.id;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
