/*
 * Returns an ApiUserEx that may be absent, as a Bser-encoded RPC response. parse fills it from
 * optional tag 1 through optObj, with BserParser driving the call from fromBytes. serialize omits
 * the tag when the user is null, so a missing member round-trips as a missing field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;

public class ResponseGetOrgMember extends RpcResponse {
    public static final int HEADER = 31371;
    public static ResponseGetOrgMember fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetOrgMember(), data);
    }
    
    private ApiUserEx userEx;
    
    public ResponseGetOrgMember(ApiUserEx userEx) {
        this.userEx = userEx;
    }
    
    public ResponseGetOrgMember() {
        
    }
    
    public ApiUserEx getUserEx() {
        return this.userEx;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        // Reads the user from optional tag 1. A missing tag leaves getUserEx to be handled as
        // possibly null by its callers.
        this.userEx = reader.optObj(1, new ApiUserEx());
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writes tag 1 only for a present user. No exception is raised for null, unlike the
        // required-field responses.
        if (this.userEx != null) {
            writer.writeObject(1, this.userEx);
        }
    }
    
    @Override
    public String toString() {
        String res = "tuple GetOrgMember{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
