/*
 * Names a user as admin of a community, using a community peer at tag 1 and a user peer at tag 2.
 * It expects a ResponseVoid reply, so no result data comes back. Both peers are nested messages:
 * parse reads them by tag, serialize writes them in the same order, and fromBytes wraps parse for
 * raw byte input.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class RequestAppointCommAdmin extends RpcRequest2<ResponseVoid>
{
    public static final int HEADER = 30102;
    private ApiCommunityOutPeer commPeer;
    private ApiUserOutPeer userPeer;
    
    public static RequestAppointCommAdmin fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestAppointCommAdmin(), data);
    }
    
    public RequestAppointCommAdmin(final ApiCommunityOutPeer commPeer, final ApiUserOutPeer userPeer) {
        this.commPeer = commPeer;
        this.userPeer = userPeer;
    }
    
    /**
     * Blank instance for fromBytes and parse.
     */
    public RequestAppointCommAdmin() {
    }
    
    public ApiCommunityOutPeer getCommPeer() {
        return this.commPeer;
    }
    
    public ApiUserOutPeer getUserPeer() {
        return this.userPeer;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.commPeer = values.readMessage(1, new ApiCommunityOutPeer());
        this.userPeer = values.readMessage(2, new ApiUserOutPeer());
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // Both peers are required. A null user peer throws only after the community peer has been
        // written, so the writer may hold partial output when the IOException escapes.
        if (this.commPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.commPeer);
        if (this.userPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.userPeer);
    }
    
    @Override
    public String toString() {
        String res = "rpc AppointCommAdmin{";
        res = res + "commPeer=" + this.commPeer;
        res = res + ", userPeer=" + this.userPeer;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
