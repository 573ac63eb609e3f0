/*
 * Wraps the list of ApiAttendanceApply records returned for this request as a Bser-encoded RPC
 * response. fromBytes hands a blank instance to BserParser, which fills it through parse.
 * serialize emits the list under tag 1, the tag that parse reads, so the two stay symmetric.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetMyApprovalOfApply extends RpcResponse {
    /**
     * Type key returned by getHeaderKey. It is distinct from the key of the copy-of-apply
     * response, even though both carry the same element type.
     */
    public static final int HEADER = 38141;
    public static ResponseGetMyApprovalOfApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetMyApprovalOfApply(), data);
    }
    
    private List<ApiAttendanceApply> approvals;
    
    public ResponseGetMyApprovalOfApply(List<ApiAttendanceApply> approvals) {
        this.approvals = approvals;
    }
    
    public ResponseGetMyApprovalOfApply() {
        
    }
    
    public List<ApiAttendanceApply> getApprovals() {
        return this.approvals;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiAttendanceApply> _approvals = new ArrayList<ApiAttendanceApply>();
        // Creates as many empty ApiAttendanceApply objects as tag 1 reports, so the reader has a
        // target for each encoded element.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _approvals.add(new ApiAttendanceApply());
        }
        // Stores the list as returned by the reader. The placeholder list is not kept separately.
        this.approvals = reader.getRepeatedObj(1, _approvals);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.approvals);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetMyApprovalOfApply{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
