/*
 * Carries a community out peer and a user out peer as object fields 1 and 2, for a ResponseSeqDate
 * reply. Both are required: serialize rejects either one when null with a bare IOException, and
 * parse reads both with the non-optional reader. fromBytes decodes through BserParser into an
 * instance made by the no-argument constructor. parse and serialize must keep the same field
 * numbers.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

/**
 * Makes a user an admin of a community.
 */
public class RequestMakeAdmin extends RpcRequest2<ResponseSeqDate> {

    public static final int HEADER = 31180;

    public static RequestMakeAdmin fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMakeAdmin(), data);
    }

    private ApiCommunityOutPeer commPeer;
    private ApiUserOutPeer user;

    public RequestMakeAdmin(ApiCommunityOutPeer commPeer, ApiUserOutPeer user) {
        this.commPeer = commPeer;
        this.user = user;
    }

    public RequestMakeAdmin() {

    }

    public ApiCommunityOutPeer getCommPeer() {
        return this.commPeer;
    }

    public ApiUserOutPeer getUser() {
        return this.user;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Fresh instances are handed to readObject to fill, so parsing does not reuse objects held
        // elsewhere.
        this.commPeer = values.readObject(1, new ApiCommunityOutPeer());
        this.user = values.readObject(2, new ApiUserOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commPeer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.commPeer);
        if (this.user == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.user);
    }

    @Override
    public String toString() {
        String res = "rpc MakeAdmin{";
        res += "commPeer=" + this.commPeer;
        res += ", user=" + this.user;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
