/*
 * A search condition on file name: an ApiSearchCondition variant with header 10 that carries the
 * name as a required string at Bser tag 1. parse reads only that tag, and serialize throws
 * IOException when the name is null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiFileNameCondition extends ApiSearchCondition {

    /**
     * 文件名称
     */
    private String fileName;

    public ApiFileNameCondition(String fileName) {
        this.fileName = fileName;
    }

    public ApiFileNameCondition() {

    }

    public String getFileName() {
        return fileName;
    }


    @Override
    public int getHeader() {
        // The fixed header value this ApiSearchCondition variant reports.
        return 10;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.fileName = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A condition without a name cannot be written, and it fails before any tag is output.
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(1, this.fileName);
    }

    @Override
    public String toString() {
        String res = "struct FileNameCondition{";
        res += "}";
        return res;
    }
}
