/*
 * Builds the request that asks for a directory named fileName, optionally tied to a community and
 * a parent, and is answered with ResponseCreateDIR. Tags 1 and 2 are optional and tag 3 is
 * required. parse and serialize must keep the same numbering so that bytes read through fromBytes
 * match what serialize wrote.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCreateDIR extends RpcRequest2<ResponseCreateDIR> {
    public static final int HEADER = 0x90c4;
    public static RequestCreateDIR fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateDIR(), data);
    }

    private String commId;
    private Long parentId;
    private String fileName;

    public RequestCreateDIR(String commId, Long parentId, String fileName) {
        this.commId = commId;
        this.parentId = parentId;
        this.fileName = fileName;
    }

    public RequestCreateDIR() {

    }

    public String getCommId() {
        return this.commId;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public String getFileName() {
        return this.fileName;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        // The optional readers for tags 1 and 2 match serialize, which leaves those tags out when
        // the fields are null.
        this.commId = values.readOptionalString( 1);
        this.parentId = values.readOptionalLong( 2);
        this.fileName = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The optional fields are written first, so if fileName is null, tags 1 and 2 may already
        // be written when the IOException is thrown. For example, ("c1", null, "docs") writes only
        // tags 1 and 3.
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        // The null check also keeps the Long from being unboxed into a NullPointerException in
        // writeLong.
        if (this.parentId != null) {
            writer.writeLong(2, this.parentId);
        }
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(3, this.fileName);
    }

    @Override
    public String toString() {
        String res = "rpc CreateDIR{";
        res += "commId=" + commId;
        res += ", parentId=" + parentId;
        res += ", fileName=" + fileName;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
