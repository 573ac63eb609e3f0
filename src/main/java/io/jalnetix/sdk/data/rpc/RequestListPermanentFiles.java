/*
 * Builds a paged request for permanent files in a contact book. It takes an optional community id,
 * folder id, search text and modification time, plus a required page size. Every object field is
 * written only when non-null and read back with an opt reader, so a request built with nulls
 * decodes to the same nulls. pageSize is the only field always present on the wire, as field 5.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 返回通讯录文件列表
 */
public class RequestListPermanentFiles extends RpcRequest2<ResponseListPermanentFiles> {

    public static final int HEADER = 0x9092;

    public static RequestListPermanentFiles fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListPermanentFiles(), data);
    }

    private String commId;//通讯录id
    private Long dirId;//文件夹id
    private String query;
    private Long modifyTime;
    private int pageSize;

    /**
     * Passing null for any of the first four arguments leaves that field out entirely. For
     * example, new RequestListPermanentFiles("c1", null, null, null, 20) writes only fields 1 and
     * 5.
     */
    public RequestListPermanentFiles(String commId, Long dirId, String query, Long modifyTime, int pageSize) {
        this.commId = commId;
        this.dirId = dirId;
        this.query = query;
        this.modifyTime = modifyTime;
        this.pageSize = pageSize;
    }

    public RequestListPermanentFiles() {

    }

    public String getCommId() {
        return this.commId;
    }

    public Long getDirId() {
        return this.dirId;
    }

    public String getQuery() {
        return this.query;
    }

    public Long getModifyTime() {
        return this.modifyTime;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.optString(1);
        this.dirId = values.optLong(2);
        this.query = values.optString(3);
        // modifyTime is read the same way as dirId, as an optional long, so both may be null after
        // parse.
        this.modifyTime = values.optLong(4);
        this.pageSize = values.getInt(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        if (this.dirId != null) {
            writer.writeLong(2, this.dirId);
        }
        if (this.query != null) {
            writer.writeString(3, this.query);
        }
        if (this.modifyTime != null) {
            writer.writeLong(4, this.modifyTime);
        }
        writer.writeInt(5, this.pageSize);
    }

    @Override
    public String toString() {
        String res = "rpc ListPermanentFiles{";
        res += "commId=" + this.commId;
        res += ", dirId=" + this.dirId;
        res += ", query=" + this.query;
        res += ", modifyTime=" + this.modifyTime;
        res += ", pageSize=" + this.pageSize;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
