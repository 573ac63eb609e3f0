/*
 * Requests work reports for a time range that starts at a required from value, with an optional
 * end and a list of report types. serialize writes from at tag 1, the end at tag 2 only when it is
 * set, and one int per report type under repeated tag 3. parse reads them back in that order and
 * rebuilds the list.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkReportType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestGetReport extends RpcRequest2<ResponseGetReport> {
    public static final int HEADER = 0x89B6;
    public static RequestGetReport fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetReport(), data);
    }

    private long from;
    /**
     * Null means the range has no given end, and tag 2 is then absent.
     */
    private Long toOpt;
    private List<ApiWorkReportType> workType;

    public RequestGetReport(long from, Long toOpt, List<ApiWorkReportType> workType) {
        this.from = from;
        this.toOpt = toOpt;
        this.workType = workType;
    }

    public RequestGetReport() {

    }

    public long getFrom() {
        return this.from;
    }

    public Long getToOpt() {
        return this.toOpt;
    }

    public List<ApiWorkReportType> getWorkType() {
        return this.workType;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.from = values.getLong(1);
        this.toOpt = values.optLong(2);
        // A fresh list is built on each parse, so when there are no tag-3 entries the result is an
        // empty list, not null.
        this.workType = new ArrayList<ApiWorkReportType>();
        for (int val_workType : values.getRepeatedInt(3)) {
            this.workType.add(ApiWorkReportType.parse(val_workType));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeLong(1, this.from);
        if (this.toOpt != null) {
            writer.writeLong(2, this.toOpt);
        }
        // Each type is written as its int value, so a list of three types yields three tag-3
        // entries in list order.
        for (ApiWorkReportType workType_item : this.workType) {
            writer.writeInt(3, workType_item.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetReport{";
        res += "from=" + this.from;
        res += ", toOpt=" + this.toOpt;
        res += ", workType=" + this.workType;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
