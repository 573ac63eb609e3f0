/*
 * Returns an ApiCommunity that may be absent, encoded as an optional field in Bser. BserParser
 * fills a blank instance through parse, where tag 1 is read with optObj. serialize writes the tag
 * only when a community is present, so an absent value stays absent in both directions.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseGetOrgByName extends RpcResponse {
    public static final int HEADER = 30123;
    public static ResponseGetOrgByName fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetOrgByName(), data);
    }
    
    private ApiCommunity comm;
    
    public ResponseGetOrgByName(ApiCommunity comm) {
        this.comm = comm;
    }
    
    public ResponseGetOrgByName() {
        
    }
    
    public ApiCommunity getComm() {
        return this.comm;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        // optObj reads tag 1 as an optional field, so callers of getComm must handle a null
        // result.
        this.comm = reader.optObj(1, new ApiCommunity());
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null community is skipped rather than rejected, so tag 1 is simply left out of the
        // output.
        if (this.comm != null) {
            writer.writeObject(1, this.comm);
        }
    }
    
    @Override
    public String toString() {
        String res = "tuple GetOrgByName{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
