/*
 * Decodes and encodes a response that pairs a list of ApiFileInfo entries (repeated field 1) with
 * a single int totalSize (field 2). fromBytes gives a new instance and the bytes to
 * BserParser.parse, which reaches parse. serialize writes the two fields under the same numbers,
 * and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListPermanentFiles extends RpcResponse {

    public static final int HEADER = 37011;

    private List<ApiFileInfo> files;
    /**
     * A primitive, so it is 0 rather than null before parse runs or when the no-argument
     * constructor is used.
     */
    private int totalSize;

    public static ResponseListPermanentFiles fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListPermanentFiles(), data);
    }

    public ResponseListPermanentFiles(List<ApiFileInfo> files, int totalSize) {
        this.files = files;
        this.totalSize = totalSize;
    }

    public ResponseListPermanentFiles() {

    }


    public List<ApiFileInfo> getFiles() {
        return this.files;
    }
    public int getTotalSize() {
        return this.totalSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiFileInfo is created for each entry in field 1 and filled by
        // readRepeatedMessage; the local name shadows the field until it is assigned.
        List<ApiFileInfo> files = new ArrayList<ApiFileInfo>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            files.add(new ApiFileInfo());
        }
        this.files = values.readRepeatedMessage(1, files);
        // totalSize is read on its own, and no check ties it to the files list.
        this.totalSize = values.readInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeMessageList(1, this.files);
        // Written under field 2, the number parse reads it from.
        writer.writeInt(2, this.totalSize);
    }

    @Override
    public String toString() {
        // Prints "tuple ListPermanentFiles{}" without any file or size data.
        String res = "tuple ListPermanentFiles{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
