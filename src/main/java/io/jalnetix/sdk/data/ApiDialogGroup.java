/*
 * Holds a titled, keyed group of short dialogs as a Bser record: title and key in fields 1 and 2,
 * and the dialogs as repeated objects in field 3. parse builds the list and keeps extra fields as
 * unmapped objects. serialize requires title and key and writes the list back.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of short dialogs.
 */
public class ApiDialogGroup extends BserObject {

    private String title;
    private String key;
    private List<ApiDialogShort> dialogs;

    public ApiDialogGroup(String title, String key, List<ApiDialogShort> dialogs) {
        this.title = title;
        this.key = key;
        this.dialogs = dialogs;
    }

    public ApiDialogGroup() {

    }

    public String getTitle() {
        return this.title;
    }

    public String getKey() {
        return this.key;
    }

    public List<ApiDialogShort> getDialogs() {
        return this.dialogs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.title = values.readString(1);
        this.key = values.readString(2);
        // The list is first filled with one empty ApiDialogShort per repeated entry, as the
        // objects the reader decodes into; with three entries under field 3, three blank objects
        // go to getRepeatedObj, and its result becomes dialogs.
        List<ApiDialogShort> _dialogs = new ArrayList<ApiDialogShort>();
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _dialogs.add(new ApiDialogShort());
        }
        this.dialogs = values.getRepeatedObj(3, _dialogs);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Title and key must both be set; a null one aborts the write with an IOException, with
        // title checked first.
        if (this.title == null) {
            throw new IOException();
        }
        writer.writeString(1, this.title);
        if (this.key == null) {
            throw new IOException();
        }
        writer.writeString(2, this.key);
        // Written as repeated objects under field 3, the same field whose entries parse counts
        // with getRepeatedCount.
        writer.writeRepeatedObj(3, this.dialogs);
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
        String res = "struct DialogGroup{";
        res += "title=" + this.title;
        res += ", key=" + this.key;
        res += ", dialogs=" + this.dialogs;
        res += "}";
        return res;
    }
}
