/*
 * Carries the ApiTeam created by a team-creation call in Bser field 1, with fromBytes and parse to
 * read it and serialize to write it. The team is required: serialize throws an IOException when
 * createdTeam is null, for example on an instance made with the no-argument constructor and never
 * parsed.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiTeam;

import java.io.IOException;

public class ResponseCreateTeam extends RpcResponse {
    public static final int HEADER = 0xa07;
    public static ResponseCreateTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCreateTeam(), data);
    }

    private ApiTeam createdTeam;

    public ResponseCreateTeam(ApiTeam createdTeam) {
        this.createdTeam = createdTeam;
    }

    public ResponseCreateTeam() {

    }

    public ApiTeam getCreatedTeam() {
        return this.createdTeam;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // A new ApiTeam is passed in for the reader to populate from field 1.
        this.createdTeam = reader.getObj(1, new ApiTeam());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.createdTeam == null) {
            throw new IOException();
        }
        // The team is written under the same field number that parse reads, so a serialized
        // response can be read back with fromBytes.
        writer.writeObject(1, this.createdTeam);
    }

    @Override
    public String toString() {
        // The team's contents do not appear in this string.
        String res = "tuple CreateTeam{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
