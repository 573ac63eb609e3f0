/*
 * Carries a list of ApiPacketReceiveInfo entries and a balance string as a Bser-encoded RPC
 * response. fromBytes passes a blank instance to BserParser, which fills tag 1 (the list) and tag
 * 2 (the balance) through parse. serialize writes them in the same order, and the balance is
 * mandatory.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPacketReceiveInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetPacketReceivers extends RpcResponse {
    public static final int HEADER = 35641;
    public static ResponseGetPacketReceivers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetPacketReceivers(), data);
    }
    
    private List<ApiPacketReceiveInfo> receiveinfo;
    /**
     * Kept as a String exactly as it was decoded from tag 2. No numeric parsing is done on it
     * here.
     */
    private String balance;
    
    public ResponseGetPacketReceivers(List<ApiPacketReceiveInfo> receiveinfo, String balance) {
        this.receiveinfo = receiveinfo;
        this.balance = balance;
    }
    
    public ResponseGetPacketReceivers() {
        
    }
    
    public List<ApiPacketReceiveInfo> getReceiveinfo() {
        return this.receiveinfo;
    }
    
    public String getBalance() {
        return this.balance;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiPacketReceiveInfo> _receiveinfo = new ArrayList<ApiPacketReceiveInfo>();
        // Builds one empty ApiPacketReceiveInfo for each element counted under tag 1. A count of 0
        // gives an empty list.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _receiveinfo.add(new ApiPacketReceiveInfo());
        }
        this.receiveinfo = reader.getRepeatedObj(1, _receiveinfo);
        // getString is the required read for tag 2, unlike optional reads that tolerate absence.
        this.balance = reader.getString(2);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.receiveinfo);
        // The list under tag 1 has already been passed to the writer when this check throws for a
        // null balance.
        if (this.balance == null) {
            throw new IOException();
        }
        writer.writeString(2, this.balance);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetPacketReceivers{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
