/*
 * Returns an ApiRedPacket that may be missing, as a Bser-encoded RPC response. parse reads
 * optional tag 1 with optObj, with BserParser driving the call from fromBytes. serialize writes
 * the packet only when it is present, so absence round-trips unchanged.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiRedPacket;

import java.io.IOException;

public class ResponseGetRedPacketInfo extends RpcResponse {
    public static final int HEADER = 35643;
    public static ResponseGetRedPacketInfo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetRedPacketInfo(), data);
    }
    
    private ApiRedPacket packetOpt;
    
    public ResponseGetRedPacketInfo(ApiRedPacket packetOpt) {
        this.packetOpt = packetOpt;
    }
    
    public ResponseGetRedPacketInfo() {
        
    }
    
    /**
     * May return null when tag 1 was absent from the decoded data.
     */
    public ApiRedPacket getPacketOpt() {
        return this.packetOpt;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        // optObj treats tag 1 as optional, and the blank ApiRedPacket is the decode target.
        this.packetOpt = reader.optObj(1, new ApiRedPacket());
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null packet is omitted, not rejected, so serialization succeeds with no tag 1 at all.
        if (this.packetOpt != null) {
            writer.writeObject(1, this.packetOpt);
        }
    }
    
    @Override
    public String toString() {
        String res = "tuple GetRedPacketInfo{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
