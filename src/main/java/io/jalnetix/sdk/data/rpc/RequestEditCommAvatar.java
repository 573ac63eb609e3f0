/*
 * Carries an RPC request, answered by a ResponseEditCommAvatar, that links a community peer in
 * BSER field 1 to a file location in field 2. Both values are nested messages: parse reads each
 * into a fresh instance, and serialize writes each one, throwing a bare IOException if either is
 * null. fromBytes builds an empty request and fills it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

public class RequestEditCommAvatar extends RpcRequest2<ResponseEditCommAvatar> {
    public static final int HEADER = 0x79fe;
    public static RequestEditCommAvatar fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditCommAvatar(), data);
    }

    private ApiCommunityOutPeer commOutPeer;
    private ApiFileLocation file;

    public RequestEditCommAvatar(ApiCommunityOutPeer commOutPeer, ApiFileLocation file) {
        this.commOutPeer = commOutPeer;
        this.file = file;
    }

    public RequestEditCommAvatar() {

    }

    public ApiCommunityOutPeer getCommOutPeer() {
        return this.commOutPeer;
    }

    public ApiFileLocation getFile() {
        return this.file;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commOutPeer  = values.readMessage(1, new ApiCommunityOutPeer());
        // The file location is read into a new ApiFileLocation, the same way as the peer in field
        // 1.
        this.file  = values.readMessage(2, new ApiFileLocation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commOutPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.commOutPeer);
        // Checked only after field 1 has been written, so a null file stops serialize part way.
        if (this.file == null) {
            throw new IOException();
        }
        writer.writeMessage(2,this.file);
    }

    @Override
    public String toString() {
        // Only the request name is printed, with neither field value.
        String res = "rpc EditCommAvatar{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
