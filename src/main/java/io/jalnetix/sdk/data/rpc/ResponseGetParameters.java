/*
 * Returns a list of ApiParameter values as a Bser-encoded RPC response. fromBytes lets BserParser
 * fill a blank instance through parse, which reads the repeated field at tag 1. serialize writes
 * the same list back under tag 1, so both sides agree on the layout.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetParameters extends RpcResponse {
    /**
     * Key returned by getHeaderKey to identify this response type.
     */
    public static final int HEADER = 135;
    public static ResponseGetParameters fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetParameters(), data);
    }
    
    private List<ApiParameter> parameters;
    
    public ResponseGetParameters(List<ApiParameter> parameters) {
        this.parameters = parameters;
    }
    
    public ResponseGetParameters() {
        
    }
    
    public List<ApiParameter> getParameters() {
        return this.parameters;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiParameter> _parameters = new ArrayList<ApiParameter>();
        // Supplies a fresh ApiParameter for each element that tag 1 reports. For example, a count
        // of 2 produces two placeholders for the reader to decode into.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _parameters.add(new ApiParameter());
        }
        // The parameters field is replaced wholesale by the list that the reader returns.
        this.parameters = reader.getRepeatedObj(1, _parameters);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.parameters);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetParameters{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
