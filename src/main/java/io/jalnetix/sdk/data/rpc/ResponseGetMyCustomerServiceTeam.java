/*
 * Carries a single ApiCommunity as a required field of a Bser-encoded RPC response. fromBytes
 * hands a blank instance to BserParser, which calls parse to read tag 1. serialize writes the
 * community back under the same tag and refuses to proceed when it is missing.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseGetMyCustomerServiceTeam extends RpcResponse {
    public static final int HEADER = 31383;
    public static ResponseGetMyCustomerServiceTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetMyCustomerServiceTeam(), data);
    }
    
    private ApiCommunity comm;
    
    public ResponseGetMyCustomerServiceTeam(ApiCommunity comm) {
        this.comm = comm;
    }
    
    public ResponseGetMyCustomerServiceTeam() {
        
    }
    
    public ApiCommunity getComm() {
        return this.comm;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        // Reads tag 1 with getObj, the required-field read, unlike the optObj used for optional
        // objects elsewhere. The blank ApiCommunity is the object the reader decodes into.
        this.comm = reader.getObj(1, new ApiCommunity());
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // An instance built with the no-argument constructor and never parsed has no community,
        // and writing it fails here with an IOException before anything is emitted.
        if (this.comm == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.comm);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetMyCustomerServiceTeam{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
