/*
 * Models a service message as required text in field 1 plus an optional nested extension in field
 * 2 that travels as a byte block. parse decodes that block with ApiServiceEx.fromBytes and
 * serialize encodes it with buildContainer. Remaining fields are kept as unmapped objects and
 * written after the known ones, and getHeader reports 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A service message: its text and an optional extension that says what happened.
 */
public class ApiServiceMessage extends ApiMessage {

    private String text;
    private ApiServiceEx ext;

    public ApiServiceMessage(String text, ApiServiceEx ext) {
        this.text = text;
        this.ext = ext;
    }

    public ApiServiceMessage() {

    }

    public String getText() {
        return this.text;
    }

    public ApiServiceEx getExt() {
        return this.ext;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.text = values.readString(1);
        // The optional read only tests for presence, and readBytes then fetches field 2 again for
        // decoding; when the field is absent ext stays null, and serialize then omits it.
        if (values.readOptionalBytes(2) != null) {
            this.ext = ApiServiceEx.fromBytes(values.readBytes(2));
        }
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Text is required: a null text throws IOException before any field is written.
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(1, this.text);
        if (this.ext != null) {
            writer.writeBytes(2, this.ext.buildContainer());
        }
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct ServiceMessage{";
        res += "text=" + this.text;
        res += ", ext=" + this.ext;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 2;
    }
}
