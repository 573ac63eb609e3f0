/*
 * Holds the list of ApiAttendanceApply entries returned for this request, and converts it to and
 * from the Bser tagged format. fromBytes creates an empty instance and passes it to BserParser,
 * which drives parse. serialize writes the same list back under tag 1, so parse and serialize must
 * keep using the same tag.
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

public class ResponseGetMyApprovalCopyOfApply extends RpcResponse {
    /**
     * Key that getHeaderKey reports for this response type.
     */
    public static final int HEADER = 38151;
    public static ResponseGetMyApprovalCopyOfApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetMyApprovalCopyOfApply(), data);
    }
    
    private List<ApiAttendanceApply> approvals;
    
    public ResponseGetMyApprovalCopyOfApply(List<ApiAttendanceApply> approvals) {
        this.approvals = approvals;
    }
    
    public ResponseGetMyApprovalCopyOfApply() {
        
    }
    
    public List<ApiAttendanceApply> getApprovals() {
        return this.approvals;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiAttendanceApply> _approvals = new ArrayList<ApiAttendanceApply>();
        // Adds one blank ApiAttendanceApply for each element counted under tag 1. For example, a
        // count of 3 gives three empty objects for getRepeatedObj to fill, and a count of 0 leaves
        // the list empty.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _approvals.add(new ApiAttendanceApply());
        }
        // The list that the reader returns replaces the field, so a previous value never survives
        // a parse.
        this.approvals = reader.getRepeatedObj(1, _approvals);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.approvals);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetMyApprovalCopyOfApply{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
