/*
 * Encodes a join-by-token request, answered by ResponseJoinOrgbyToken, as a Bser message with the
 * token under tag 1 and the update optimizations as repeated integers under tag 2. fromBytes fills
 * an empty instance via parse, serialize mirrors parse tag for tag, and getHeaderKey returns
 * HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestJoinOrgbyToken
        extends RpcRequest2<ResponseJoinOrgbyToken> {
    
    public static final int HEADER = 0x759e;
    
    public static RequestJoinOrgbyToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinOrgbyToken(), data);
    }
    
    private String token;
    private List<ApiUpdateOptimization> optimizations;
    
    public RequestJoinOrgbyToken(String token, List<ApiUpdateOptimization> optimizations) {
        this.token = token;
        this.optimizations = optimizations;
    }
    
    public RequestJoinOrgbyToken() {
        
    }
    
    public String getToken() {
        return this.token;
    }
    
    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.token = reader.readString(1);
        // Each integer from tag 2 is turned back into an ApiUpdateOptimization, and the new list
        // replaces any earlier one.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int i : reader.readIntegers(2)) {
            this.optimizations.add(ApiUpdateOptimization.parse(i));
        }
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        // The token is the one field checked for null, so a missing token stops serialization
        // before any tag is written.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
        for (ApiUpdateOptimization _val : this.optimizations) {
            writer.writeInt(2, _val.getValue());
        }
    }
    
    @Override
    public String toString() {
        // The printed form lists no fields, so neither the token nor the optimizations appear in
        // text built from toString.
        String res = "rpc JoinOrgbyToken{";
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
