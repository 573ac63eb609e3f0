/*
 * Request for the current user's own applications, one page at a time, answered with
 * ResponseGetMyApply. All three parameters are optional: since is field 1, pageSize is field 2 and
 * loadMode is field 3, stored as its integer code. serialize writes only non-null fields and parse
 * reads them back, so a null value travels as an absent field. fromBytes runs parse on an empty
 * instance through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiListLoadMode;

import java.io.IOException;

/**
 * Rpc 获取自己的申请
 */
public class RequestGetMyApply extends RpcRequest2<ResponseGetMyApply> {
    public static final int HEADER = 38130;
    /**
     * Boxed so that null can mean not set; the same holds for pageSize and loadMode.
     */
    private Long since;
    private Integer pageSize;
    private ApiListLoadMode loadMode;

    public static RequestGetMyApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetMyApply(), data);
    }

    public RequestGetMyApply(Long since, Integer pageSize, ApiListLoadMode loadMode) {
        this.since = since;
        this.pageSize = pageSize;
        this.loadMode = loadMode;
    }

    public RequestGetMyApply() {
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
    public void parse(BserReader reader) throws IOException {
        this.since = reader.optLong(1);
        this.pageSize = reader.optInt(2);
        // A missing field 3 reads as the default 0, which is treated as no mode, so loadMode stays
        // null instead of going through ApiListLoadMode.parse.
        int tmp_loadMode = reader.getInt(3, 0);
        if (tmp_loadMode != 0) {
            this.loadMode = ApiListLoadMode.parse(tmp_loadMode);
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

        if (this.loadMode != null) {
            writer.writeInt(3, this.loadMode.getValue());
        }

    }

    @Override
    public String toString() {
        String res = "rpc GetMyApply{";
        res = res + "since=" + this.since;
        res = res + ", pageSize=" + this.pageSize;
        res = res + ", loadMode=" + this.loadMode;
        res = res + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
