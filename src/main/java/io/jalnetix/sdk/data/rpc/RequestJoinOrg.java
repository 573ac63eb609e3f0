/*
 * Carries an org id, an access hash and a list of update optimizations as a request answered by
 * ResponseJoinOrg, encoded under Bser tags 1, 2 and 3. fromBytes fills a blank instance through
 * parse, serialize writes the fields back under the same tags, and getHeaderKey reports HEADER.
 * Only orgId is checked for null, and the optimization list travels as a repeated integer field
 * that holds each enum's numeric value.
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

public class RequestJoinOrg
        extends RpcRequest2<ResponseJoinOrg> {
    
    public static final int HEADER = 0x753c;
    
    public static RequestJoinOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinOrg(), data);
    }
    
    private String orgId;
    private long accessHash;
    private List<ApiUpdateOptimization> optimizations;
    
    public RequestJoinOrg(String orgId, long accessHash, List<ApiUpdateOptimization> optimizations) {
        this.orgId = orgId;
        this.accessHash = accessHash;
        this.optimizations = optimizations;
    }
    
    public RequestJoinOrg() {
        
    }
    
    public String getOrgId() {
        return this.orgId;
    }
    
    public long getAccessHash() {
        return this.accessHash;
    }
    
    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.orgId = reader.readString(1);
        this.accessHash = reader.readLong(2);
        // A fresh list is built on every parse. Each integer read from tag 3 is mapped to its enum
        // through ApiUpdateOptimization.parse, so an empty integer list from tag 3 leaves it
        // empty.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int i : reader.readIntegers(3)) {
            this.optimizations.add(ApiUpdateOptimization.parse(i));
        }
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        if (this.orgId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.orgId);
        writer.writeLong(2, this.accessHash);
        // Each optimization becomes its own writeInt on tag 3, so a list of two yields two tag-3
        // entries, which parse reads back as one integer list.
        for (ApiUpdateOptimization _val : this.optimizations) {
            writer.writeInt(3, _val.getValue());
        }
    }
    
    @Override
    public String toString() {
        String res = "rpc JoinOrg{";
        res += "orgId=" + this.orgId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
