/*
 * Wraps a single ApiWorkReport as object field 1. Decoding starts in fromBytes, which passes an
 * empty instance and the bytes to BserParser.parse, and continues in parse, which fills report via
 * getObj. serialize writes the same field back, and getHeaderKey supplies HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkReport;

import java.io.IOException;

public class UpdateNewReport extends MtprotoUpdate {
    public static final int HEADER = 0x8ABB;

    public static UpdateNewReport fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNewReport(), data);
    }

    private ApiWorkReport report;

    public UpdateNewReport(ApiWorkReport report) {
        this.report = report;
    }

    /**
     * Empty constructor used for decoding; report is null until parse runs.
     */
    public UpdateNewReport() {

    }

    public ApiWorkReport getReport() {
        return this.report;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.report = values.getObj(1, new ApiWorkReport());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // report is required: a null value makes serialize throw IOException with nothing written.
        if (this.report == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.report);
    }

    @Override
    public String toString() {
        String res = "update NewReport{";
        res += "report=" + this.report;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
