/*
 * Request for applications copied to the current user, with paging and an optional keyword filter,
 * answered with ResponseGetMyApprovalCopyOfApply. since, pageSize, keywords and loadmode map to
 * fields 1 to 4, and each is written only when non-null, so absent fields stay absent after a
 * round trip. loadmode travels as its integer code from getValue and is turned back through
 * ApiListLoadMode.parse. fromBytes runs parse on an empty instance through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiListLoadMode;

import java.io.IOException;

/**
 * Rpc 获取抄送给我的申请
 */
public class RequestGetMyApprovalCopyOfApply extends RpcRequest2<ResponseGetMyApprovalCopyOfApply> {
    public static final int HEADER = 38150;
    private Long since;
    private Integer pageSize;
    /**
     * Free text sent as string field 3; a null value leaves the field out.
     */
    private String keywords;
    private ApiListLoadMode loadmode;

    public static RequestGetMyApprovalCopyOfApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetMyApprovalCopyOfApply(), data);
    }

    public RequestGetMyApprovalCopyOfApply(Long since, Integer pageSize, String keywords, ApiListLoadMode loadmode) {
        this.since = since;
        this.pageSize = pageSize;
        this.keywords = keywords;
        this.loadmode = loadmode;
    }

    /**
     * Leaves every field null, so serializing this instance unchanged writes an empty body.
     */
    public RequestGetMyApprovalCopyOfApply() {
    }

    public Long getSince() {
        return this.since;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public ApiListLoadMode getLoadmode() {
        return this.loadmode;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.since = reader.optLong(1);
        this.pageSize = reader.optInt(2);
        this.keywords = reader.optString(3);
        // Field 4 defaults to 0 when missing. A 0 is treated as no mode and leaves loadmode null,
        // so only a nonzero code is mapped through ApiListLoadMode.parse.
        int tmp_loadmode = reader.getInt(4, 0);
        if (tmp_loadmode != 0) {
            this.loadmode = ApiListLoadMode.parse(tmp_loadmode);
        }

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.since != null) {
            writer.writeLong(1, this.since.longValue());
        }

        if (this.pageSize != null) {
            writer.writeInt(2, this.pageSize.intValue());
        }

        if (this.keywords != null) {
            writer.writeString(3, this.keywords);
        }

        if (this.loadmode != null) {
            writer.writeInt(4, this.loadmode.getValue());
        }

    }

    @Override
    public String toString() {
        String res = "rpc GetMyApprovalCopyOfApply{";
        res = res + "since=" + this.since;
        res = res + ", pageSize=" + this.pageSize;
        res = res + ", keywords=" + this.keywords;
        res = res + ", loadmode=" + this.loadmode;
        res = res + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
