/*
 * Wraps the list of ApiPublicGroup entries for this request in a Bser-encoded RPC response.
 * fromBytes passes a blank instance to BserParser, which calls parse to read repeated tag 1.
 * serialize emits the list under tag 1 again, keeping encode and decode aligned.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPublicGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetPublicGroups extends RpcResponse {
    /**
     * Key for this response type, as returned by getHeaderKey.
     */
    public static final int HEADER = 202;
    public static ResponseGetPublicGroups fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetPublicGroups(), data);
    }
    
    private List<ApiPublicGroup> groups;
    
    public ResponseGetPublicGroups(List<ApiPublicGroup> groups) {
        this.groups = groups;
    }
    
    public ResponseGetPublicGroups() {
        
    }
    
    public List<ApiPublicGroup> getGroups() {
        return this.groups;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiPublicGroup> _groups = new ArrayList<ApiPublicGroup>();
        // Pre-creates one ApiPublicGroup per element counted under tag 1, so 4 encoded groups
        // yield four blank targets. A count of 0 yields an empty list.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _groups.add(new ApiPublicGroup());
        }
        // The reader's returned list, not the local placeholder list, is what getGroups later
        // hands out.
        this.groups = reader.getRepeatedObj(1, _groups);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.groups);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetPublicGroups{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
