/*
 * Submits one attendance application, held as a nested message at tag 1, and expects a ResponseSeq
 * reply. fromBytes fills a blank instance through parse, and serialize writes the same tag back.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import java.io.IOException;

public class RequestApply extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 38180;
    private ApiAttendanceApply apply;
    
    public static RequestApply fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestApply(), data);
    }
    
    public RequestApply(final ApiAttendanceApply apply) {
        this.apply = apply;
    }
    
    /**
     * Used by fromBytes. The apply field stays null until parse runs, so calling serialize on a
     * fresh instance throws.
     */
    public RequestApply() {
    }
    
    public ApiAttendanceApply getApply() {
        return this.apply;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.apply = values.readMessage(1, new ApiAttendanceApply());
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // The application is the only field and it is required. A null value makes serialize throw
        // IOException without writing anything.
        if (this.apply == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.apply);
    }
    
    @Override
    public String toString() {
        String res = "rpc Apply{";
        res = res + "apply=" + this.apply;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
