/*
 * Carries a single ApiAdminSettings message in field 1 of a response. fromBytes hands a fresh
 * instance and the bytes to BserParser.parse, which reaches parse, and parse reads field 1 into a
 * new ApiAdminSettings. serialize writes it back, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAdminSettings;

import java.io.IOException;

public class ResponseLoadAdminSettings extends RpcResponse {

    public static final int HEADER = 2794;

    private ApiAdminSettings settings;

    public static ResponseLoadAdminSettings fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseLoadAdminSettings(), data);
    }

    public ResponseLoadAdminSettings(ApiAdminSettings settings) {
        this.settings = settings;
    }

    public ResponseLoadAdminSettings() {

    }


    public ApiAdminSettings getSettings() {
        return this.settings;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new ApiAdminSettings is supplied as the target that readMessage fills for field 1.
        this.settings = values.readMessage(1, new ApiAdminSettings());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // settings is required on output: an instance from the no-argument constructor that was
        // never parsed fails here with an IOException instead of writing an empty field.
        if (this.settings == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.settings);
    }

    @Override
    public String toString() {
        // Output is "tuple LoadAdminSettings{}" only.
        String res = "tuple LoadAdminSettings{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
