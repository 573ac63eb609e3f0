/*
 * Returns a list of ApiWorkReport entries as a Bser-encoded RPC response. fromBytes passes a blank
 * instance to BserParser, which calls parse to read repeated tag 1. serialize writes the list back
 * under tag 1, and that single tag is the whole layout.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetReport extends RpcResponse {
    /**
     * Key reported by getHeaderKey for this response.
     */
    public static final int HEADER = 35255;
    public static ResponseGetReport fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetReport(), data);
    }
    
    private List<ApiWorkReport> reports;
    
    public ResponseGetReport(List<ApiWorkReport> reports) {
        this.reports = reports;
    }
    
    public ResponseGetReport() {
        
    }
    
    public List<ApiWorkReport> getReports() {
        return this.reports;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiWorkReport> _reports = new ArrayList<ApiWorkReport>();
        // Adds one empty ApiWorkReport for each element counted under tag 1, so 2 encoded reports
        // give two placeholders. A count of 0 gives none.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _reports.add(new ApiWorkReport());
        }
        // The reports field takes the list that the reader returns after decoding into the
        // placeholders.
        this.reports = reader.getRepeatedObj(1, _reports);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Emits the reports under the same tag that parse reads.
        writer.writeRepeatedObj(1, this.reports);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetReport{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
