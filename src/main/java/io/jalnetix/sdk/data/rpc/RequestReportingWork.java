/*
 * Wraps one ApiWorkReport as an RPC request with a ResponseSeq reply. serialize writes the report
 * as an object under tag 1, and parse reads it back from the same tag into a new ApiWorkReport.
 * fromBytes uses the empty constructor and parse to rebuild a request from bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkReport;

import java.io.IOException;

public class RequestReportingWork extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x8AAC;
    
    private ApiWorkReport report;
    
    public static RequestReportingWork fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestReportingWork(), data);
    }
    
    public  RequestReportingWork(ApiWorkReport report) {
		super();
		this.report = report;
	}
    
    /**
     * Used by fromBytes; report stays null until parse runs.
     */
    public RequestReportingWork() {
    }
    
    public ApiWorkReport getReport() {
        return this.report;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        this.report = reader.getObj(1, new ApiWorkReport());
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The report is required: a null report ends serialize with IOException before anything is
        // written.
        if (this.report == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.report);
    }
    
    @Override
    public String toString() {
        String res = "rpc ReportingWork{";
        res += "report=" + this.report;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
    
}
