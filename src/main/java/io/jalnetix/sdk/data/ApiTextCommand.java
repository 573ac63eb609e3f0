/*
 * Models a text extension carrying a command as two required strings: a url in field 1 and a
 * command id in field 2. parse reads both and keeps other fields as unmapped objects. serialize
 * null-checks each string just before writing it and then replays the unmapped fields, and
 * getHeader reports 3.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The text carries a command: a url and a command id.
 */
public class ApiTextCommand extends ApiTextMessageEx {

    private String url;
    private String commandId;

    public ApiTextCommand(String url, String commandId) {
        this.url = url;
        this.commandId = commandId;
    }

    public ApiTextCommand() {

    }

    public String getUrl() {
        return this.url;
    }

    public String getCommandId() {
        return this.commandId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both reads use the required string variant, so neither field is treated as optional
        // here.
        this.url = values.readString(1);
        this.commandId = values.readString(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
        // The url has already been written by this point, so a null commandId throws after field 1
        // has reached the writer; output from a failed call is partial.
        if (this.commandId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.commandId);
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
        String res = "struct TextCommand{";
        res += "url=" + this.url;
        res += ", commandId=" + this.commandId;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 3;
    }
}
