/*
 * Holds the text, the mentioned user ids and an optional extension of a text message, and moves
 * them to and from fields 1, 2 and 3 of a Bser record. The extension is not stored inline. Field 3
 * holds the container bytes from ApiTextMessageEx.buildContainer, and parse hands those bytes to
 * fromBytes, which picks the subtype by its header. Fields with other numbers are kept through the
 * unmapped cache.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.List;

/**
 * A text message with its mentioned user ids and an optional extension.
 */
public class ApiTextMessage extends ApiMessage {

    private String text;
    private List<Integer> mentions;
    private ApiTextMessageEx ext;

    public ApiTextMessage(String text, List<Integer> mentions, ApiTextMessageEx ext) {
        this.text = text;
        this.mentions = mentions;
        this.ext = ext;
    }

    public ApiTextMessage() {

    }

    public String getText() {
        return this.text;
    }

    public List<Integer> getMentions() {
        return this.mentions;
    }

    public ApiTextMessageEx getExt() {
        return this.ext;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.text = values.readString(1);
        this.mentions = values.readIntList(2);
        // Field 3 is optional. When it is absent, ext stays null and serialize leaves field 3 out
        // as well.
        if (values.readOptionalBytes(3) != null) {
            this.ext = ApiTextMessageEx.fromBytes(values.readBytes(3));
        }
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Text is the one field that serialize will not drop. A null text fails the write with
        // IOException instead of producing a record without field 1.
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(1, this.text);
        writer.writeRepeatedInt(2, this.mentions);
        if (this.ext != null) {
            writer.writeBytes(3, this.ext.buildContainer());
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
        String res = "struct TextMessage{";
        res += "text=" + this.text;
        res += ", mentions=" + this.mentions;
        res += ", ext=" + this.ext;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 1;
    }
}
