/*
 * Carries the ApiFileLocation returned when a directory is created, stored in Bser field 1.
 * Reading goes through fromBytes or parse, and writing goes through serialize. The location is
 * required in both directions: serialize throws an IOException if it is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

public class ResponseCreateDIR extends RpcResponse {
    public static final int HEADER = 0x90c5;
    public static ResponseCreateDIR fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCreateDIR(), data);
    }

    private ApiFileLocation dir;

    public ResponseCreateDIR(ApiFileLocation dir) {
        this.dir = dir;
    }

    public ResponseCreateDIR() {

    }

    public ApiFileLocation getDir() {
        return this.dir;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // A fresh ApiFileLocation is supplied for the reader to fill from field 1.
        this.dir = reader.getObj(1, new ApiFileLocation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // This guard keeps a response without a location from being written.
        if (this.dir == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.dir);
    }

    @Override
    public String toString() {
        String res = "tuple CreateDIR{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
