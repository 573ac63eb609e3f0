/*
 * Carries an RPC request, answered by a ResponseSeqDate, that pairs a community peer in BSER field
 * 1 with a title string in field 2. parse needs both fields present, and serialize throws a bare
 * IOException when either is null. fromBytes creates an empty instance and fills it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;

import java.io.IOException;

public class RequestEditCommTitle extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x7a08;
    public static RequestEditCommTitle fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditCommTitle(), data);
    }

    private ApiCommunityOutPeer commOutPeer;
    /**
     * Holds the title text sent in field 2; the name tile is used as it stands throughout.
     */
    private String tile;

    public RequestEditCommTitle(ApiCommunityOutPeer commOutPeer, String tile) {
        this.commOutPeer = commOutPeer;
        this.tile = tile;
    }

    public RequestEditCommTitle() {

    }

    public ApiCommunityOutPeer getCommOutPeer() {
        return this.commOutPeer;
    }

    public String getTile() {
        return this.tile;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commOutPeer  = values.readMessage(1, new ApiCommunityOutPeer());
        this.tile  = values.readRequiredString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commOutPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.commOutPeer);
        // Checked after the peer is written, so a null title fails with field 1 already written.
        if (this.tile == null) {
            throw new IOException();
        }
        writer.writeString(2, this.tile);
    }

    @Override
    public String toString() {
        // The printed form gives just the request name, with no field values.
        String res = "rpc EditCommTitle{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
