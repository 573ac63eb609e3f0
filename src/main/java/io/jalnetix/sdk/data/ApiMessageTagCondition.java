/*
 * A search condition that matches one tag id, held on BSER field 1; getHeader gives 0x9. Unlike in
 * ApiMessageTag, the id is required here: serialize throws IOException when it is null. toString
 * prints no fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessageTagCondition extends ApiSearchCondition{

    private String tagId;

    public ApiMessageTagCondition(String tagId) {
        this.tagId = tagId;
    }

    public ApiMessageTagCondition() {

    }

    public String getTagId() {
        return this.tagId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.tagId = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.tagId == null) {
            throw new IOException();
        }
        writer.write(1, this.tagId);
    }

    @Override
    public String toString() {
        String res = "struct MessageTagCondition{";
        return res + "}";
    }

    @Override
    public int getHeader() {
        return 0x9;
    }

}
