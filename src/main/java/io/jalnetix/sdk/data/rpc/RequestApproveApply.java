/*
 * Records a decision on an application, with the application id at tag 1, the approval state as an
 * integer at tag 3 and a memo at tag 4. It expects a ResponseSeq reply. parse rebuilds the enum
 * from its int with ApiApprovalState.parse and serialize writes getValue back, so the two must map
 * the same codes. Tag 2 is not used.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiApprovalState;

import java.io.IOException;

public class RequestApproveApply extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 38200;
    private String applyId;
    /**
     * Named action but typed as an approval state; it is sent as that state's integer value.
     */
    private ApiApprovalState action;
    private String memo;
    
    public static RequestApproveApply fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestApproveApply(), data);
    }
    
    public RequestApproveApply(final String applyId, final ApiApprovalState action, final String memo) {
        this.applyId = applyId;
        this.action = action;
        this.memo = memo;
    }
    
    public RequestApproveApply() {
    }
    
    public String getApplyId() {
        return this.applyId;
    }
    
    public ApiApprovalState getAction() {
        return this.action;
    }
    
    public String getMemo() {
        return this.memo;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.applyId = values.readString(1);
        this.action = ApiApprovalState.parse(values.readInt(3));
        this.memo = values.readString(4);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // All three fields are required, the memo included, so a caller with no note must still
        // pass a non-null string. Each null check runs just before its own tag is written.
        if (this.applyId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.applyId);
        if (this.action == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.action.getValue());
        if (this.memo == null) {
            throw new IOException();
        }
        writer.writeString(4, this.memo);
    }
    
    @Override
    public String toString() {
        String res = "rpc ApproveApply{";
        res = res + "applyId=" + this.applyId;
        res = res + ", action=" + this.action;
        res = res + ", memo=" + this.memo;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
