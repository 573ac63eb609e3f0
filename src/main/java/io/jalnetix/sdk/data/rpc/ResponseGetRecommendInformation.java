/*
 * Carries one required string under tag 1 as a Bser-encoded RPC response. fromBytes has BserParser
 * fill a blank instance through parse. serialize writes the string back and refuses a null value,
 * so a no-argument instance must be parsed or built with a value before it is written.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetRecommendInformation extends RpcResponse {
    public static final int HEADER = 32191;
    public static ResponseGetRecommendInformation fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetRecommendInformation(), data);
    }
    
    private String info;
    
    public ResponseGetRecommendInformation(String info) {
        this.info = info;
    }
    
    public ResponseGetRecommendInformation() {
        
    }
    
    public String getInfo() {
        return this.info;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        // Required read of tag 1 through getString, rather than an optional read.
        this.info = reader.getString(1);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null info aborts serialization with an IOException before tag 1 is written.
        if (this.info == null) {
            throw new IOException();
        }
        writer.writeString(1, this.info);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetRecommendInformation{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
