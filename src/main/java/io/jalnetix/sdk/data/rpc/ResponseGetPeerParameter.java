/*
 * Holds a list of ApiParameter entries for this request, decoded from and encoded to Bser under
 * tag 1. fromBytes gives BserParser a blank instance, and parse fills it. serialize writes the
 * list back under the same tag and has no other fields to order.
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

public class ResponseGetPeerParameter extends RpcResponse {
    /**
     * Response key reported by getHeaderKey. It differs from that of ResponseGetParameters,
     * although both carry ApiParameter lists.
     */
    public static final int HEADER = 36031;
    public static ResponseGetPeerParameter fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetPeerParameter(), data);
    }
    
    private List<ApiParameter> params;
    
    public ResponseGetPeerParameter(List<ApiParameter> params) {
        this.params = params;
    }
    
    public ResponseGetPeerParameter() {
        
    }
    
    public List<ApiParameter> getParams() {
        return this.params;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiParameter> _params = new ArrayList<ApiParameter>();
        // One empty ApiParameter is made per counted element of tag 1, so the reader has an object
        // for every encoded entry.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _params.add(new ApiParameter());
        }
        // Whatever list the reader returns becomes params. Earlier contents are discarded.
        this.params = reader.getRepeatedObj(1, _params);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.params);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetPeerParameter{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
