/*
 * Builds a request answered by ResponseSeqDate that names a community id and its access hash. The
 * id is encoded under Bser tag 1 and the hash under tag 4. fromBytes fills a blank instance via
 * parse, serialize writes the same tags, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestLeaveComm
        extends RpcRequest2<ResponseSeqDate> {
    
    public static final int HEADER = 0x796a;
    
    public static RequestLeaveComm fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestLeaveComm(), data);
    }
    
    private String commId;
    private long accessHash;
    
    public RequestLeaveComm(String commId, long accessHash) {
        this.commId = commId;
        this.accessHash = accessHash;
    }
    
    public RequestLeaveComm() {
        
    }
    
    public String getCommId() {
        return this.commId;
    }
    
    public long getAccessHash() {
        return this.accessHash;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.commId = reader.readString(1);
        // The hash lives under tag 4, not 2, and parse and serialize must keep using the same
        // number for the hash to survive a round trip.
        this.accessHash = reader.readLong(4);
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        // commId is the only field checked, since the primitive hash always holds a value.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        writer.writeLong(4, this.accessHash);
    }
    
    @Override
    public String toString() {
        String res = "rpc LeaveComm{";
        res += "commId=" + this.commId;
        res += ", accessHash=" + this.accessHash;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
