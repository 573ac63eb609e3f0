/*
 * Represents an event reporting that a view of some content became visible or hidden. It is
 * carried as a BSER record holding content type, id, a visibility flag and optional parameters.
 * parse and serialize use fields 1 to 4 and keep unknown fields for round trips. getHeader
 * supplies the fixed header 2 for this event kind.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Content view changed
 */
public class ApiContentViewChanged extends ApiEvent {

    /**
     * Content type
     */
    private String contentType;

    /**
     * Content id
     */
    private String contentId;

    /**
     * Is view visible
     */
    private boolean visible;

    /**
     * Content params
     */
    private ApiRawValue paramsOpt;

    public ApiContentViewChanged(String contentType, String contentId, boolean visible, ApiRawValue paramsOpt) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.visible = visible;
        this.paramsOpt = paramsOpt;
    }

    public ApiContentViewChanged() {

    }

    public String getContentType() {
        return this.contentType;
    }

    public String getContentId() {
        return this.contentId;
    }

    public boolean visible() {
        return this.visible;
    }

    public ApiRawValue getParamsOpt() {
        return this.paramsOpt;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.contentType = reader.readString(1);
        this.contentId = reader.readString(2);
        this.visible = reader.readBool(3);
        // Field 4 is probed with readOptionalBytes, read again with readBytes and decoded by
        // ApiRawValue.fromBytes; when it is absent, paramsOpt stays null.
        if (reader.readOptionalBytes(4) != null) {
            this.paramsOpt = ApiRawValue.fromBytes(reader.readBytes(4));
        }
        if (reader.hasUnmappedObjects()) {
            setUnmappedObjects(reader.getUnmappedObjects());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.contentType == null) {
            throw new IOException();
        }
        writer.writeString(1, this.contentType);
        if (this.contentId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.contentId);
        // visible is a primitive boolean and is always written, false included.
        writer.writeBool(3, this.visible);
        if (this.paramsOpt != null) {
            // Params are written in the container form from buildContainer, which is the form
            // fromBytes reads back in parse.
            writer.writeBytes(4, this.paramsOpt.buildContainer());
        }
        // Unknown fields captured in parse are appended under their original keys.
        if (getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // contentId is not included in the text.
        String res = "struct ContentViewChanged{";
        res += "contentType=" + this.contentType;
        res += ", visible=" + this.visible;
        res += ", paramsOpt=" + this.paramsOpt;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        // Constant header 2 for this event class; it is neither read from nor stored in the record
        // fields.
        return 2;
    }
}
