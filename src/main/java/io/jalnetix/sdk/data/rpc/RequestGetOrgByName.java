/*
 * Holds an organization name to look up, sent as the single required string at Bser field 1 and
 * decoded back from the same tag.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetOrgByName extends RpcRequest2<ResponseGetOrgByName> {
    public static final int HEADER = 0x75AA;
    /**
     * Builds an instance from encoded bytes by letting BserParser fill a new empty request.
     */
    public static RequestGetOrgByName fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetOrgByName(), data);
    }

    private String name;

    public RequestGetOrgByName(String name) {
        this.name = name;
    }

    public RequestGetOrgByName() {

    }

    public String getName() {
        return this.name;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.name = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The name is required, so a null name makes serialization fail with IOException instead
        // of writing a message without field 1.
        if (this.name == null) {
            throw new IOException();
        }
        writer.writeString(1, this.name);

    }

    @Override
    public String toString() {
        String res = "rpc GetOrgByName{";
        res += "name=" + this.name;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
