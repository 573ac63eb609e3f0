/*
 * A tag on a message: an optional id on field 1 and a required name on field 2.
 * ApiMessageContainer builds these blank and fills them through parse. serialize writes the id
 * only when it is set and throws IOException for a null name, after the id may already have been
 * written.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessageTag extends BserObject {

    private String tagId;
    private String tagName;

    public ApiMessageTag(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public ApiMessageTag() {

    }

    public String getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.tagId = values.readOptionalString(1);
        this.tagName = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.tagId != null) {
            writer.write(1, this.tagId);
        }
        if (this.tagName == null) {
            throw new IOException();
        }
        writer.write(2, this.tagName);
    }

    @Override
    public String toString() {
        String res = "struct MessageTag{";
        res += "tagId=" + this.tagId;
        res += ", tagName=" + this.tagName;
        return res + "}";
    }

}
