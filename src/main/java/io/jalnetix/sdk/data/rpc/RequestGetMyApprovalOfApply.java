/*
 * Carries the filters of a request for the caller's approval entries, tagged with field numbers 1
 * to 4 for the Bser encoding. The full constructor or fromBytes fills the fields, and serialize
 * writes them back under the same tags that parse reads, so the two methods must change together.
 * Progress is required. Since, page size and load mode are optional and are left out of the
 * encoding when null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiListLoadMode;

import java.io.IOException;

public class RequestGetMyApprovalOfApply extends RpcRequest2<ResponseGetMyApprovalOfApply> {
    public static final int HEADER = 0x94FC;
    /**
     * Decodes bytes by letting BserParser fill a fresh empty instance, which is why the
     * no-argument constructor is public.
     */
    public static RequestGetMyApprovalOfApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetMyApprovalOfApply(), data);
    }

    private ApiApprovalProgress progress;
    private Long since;
    private Integer pageSize;
    private ApiListLoadMode loadMode;

    public RequestGetMyApprovalOfApply(ApiApprovalProgress progress, Long since, Integer pageSize, ApiListLoadMode loadMode) {
        this.progress = progress;
        this.since = since;
        this.pageSize = pageSize;
        this.loadMode = loadMode;
    }

    public RequestGetMyApprovalOfApply() {

    }

    public ApiApprovalProgress getProgress() {
        return this.progress;
    }

    public Long getSince() {
        return this.since;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public ApiListLoadMode getLoadMode() {
        return this.loadMode;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.progress = ApiApprovalProgress.parse(values.getInt(1));
        this.since = values.optLong(2);
        this.pageSize = values.optInt(3);
        // Load mode is read with a default of 0 and converted only when non-zero, so an absent or
        // zero field leaves loadMode null and never reaches ApiListLoadMode.parse.
        int val_loadMode = values.getIntOrDefault(4, 0);
        if (val_loadMode != 0) {
            this.loadMode = ApiListLoadMode.parse(val_loadMode);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Progress is mandatory on the wire: a null value aborts serialization with an IOException
        // before anything is written.
        if (this.progress == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.progress.getValue());
        // Optional fields are skipped when null, and parse reads the missing tags back as null
        // through the opt readers.
        if (this.since != null) {
            writer.writeLong(2, this.since);
        }
        if (this.pageSize != null) {
            writer.writeInt(3, this.pageSize);
        }
        if (this.loadMode != null) {
            writer.writeInt(4, this.loadMode.getValue());
        }

    }

    @Override
    public String toString() {
        // Load mode is not included in the text form.
        String res = "rpc GetMyApprovalOfApply{";
        res += "progress=" + this.progress;
        res += ", since=" + this.since;
        res += ", pageSize=" + this.pageSize;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
