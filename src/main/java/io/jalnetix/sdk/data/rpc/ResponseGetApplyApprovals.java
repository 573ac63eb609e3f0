/*
 * Holds a list of ApiApplyApproval records at field id 1. fromBytes passes a blank instance and
 * the bytes to BserParser.parse, and parse and serialize both use id 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiApplyApproval;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetApplyApprovals extends RpcResponse {
    public static final int HEADER = 38171;

    public static ResponseGetApplyApprovals fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetApplyApprovals(), data);
    }

    private List<ApiApplyApproval> approvals;

    public ResponseGetApplyApprovals(List<ApiApplyApproval> approvals) {
        this.approvals = approvals;
    }

    public ResponseGetApplyApprovals() {

    }

    public List<ApiApplyApproval> getApprovals() {
        return this.approvals;
    }

    /**
     * Pre-builds one blank ApiApplyApproval per entry reported by readListSize(1), hands that list
     * to readList and keeps the returned list. An empty list on the wire gives zero placeholders.
     * Because readListSize sits in the loop condition, it is called once per iteration plus once
     * more to end the loop.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiApplyApproval> approvalsValue = new ArrayList<ApiApplyApproval>();
        for (int i = 0; i < values.readListSize(1); i++) {
            approvalsValue.add(new ApiApplyApproval());
        }
        this.approvals = values.readList(1, approvalsValue);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.approvals);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetApplyApprovals{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
