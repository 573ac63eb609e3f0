/*
 * Represents one contact entry whose type is required and whose type spec, string value, number,
 * title and subtitle are optional. parse reads each field by id and keeps any fields it does not
 * map. serialize writes the known fields, skipping null ones, then replays the kept fields under
 * their original keys, so a read-modify-write keeps data this class does not model.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Contact field
 * user custom contact field
 */
public class ApiContactRecord extends BserObject {

    /**
     * Contact field type
     */
    private ApiContactType type;

    /**
     * Contact field type spec, custom types
     */
    private String typeSpec;

    /**
     * Contact field value as string
     */
    private String stringValue;

    /**
     * Contact field value as number
     */
    private Long longValue;

    /**
     * Contact field title
     */
    private String title;

    /**
     * Contact field sub title
     */
    private String subtitle;

    /**
     * Any argument except type may be null, but type must be non-null before serialize is called.
     */
    public ApiContactRecord(ApiContactType type, String typeSpec, String stringValue, Long longValue, String title, String subtitle) {
        this.type = type;
        this.typeSpec = typeSpec;
        this.stringValue = stringValue;
        this.longValue = longValue;
        this.title = title;
        this.subtitle = subtitle;
    }

    public ApiContactRecord() {

    }

    public ApiContactType getType() {
        return this.type;
    }

    public String getTypeSpec() {
        return this.typeSpec;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    public Long getLongValue() {
        return this.longValue;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.type = ApiContactType.parse(reader.readInt(1));
        // Field ids do not follow read order: typeSpec is id 6, while the values and titles are
        // ids 2 to 5.
        this.typeSpec = reader.readOptionalString(6);
        this.stringValue = reader.readOptionalString(2);
        // longValue is a boxed Long, so an absent field 3 stays null instead of reading as 0.
        this.longValue = reader.readOptionalLong(3);
        this.title = reader.readOptionalString(4);
        this.subtitle = reader.readOptionalString(5);
        // Fields the reader saw but this method did not read are stored on the object for
        // serialize to write back.
        if (reader.hasUnmappedObjects()) {
            setUnmappedObjects(reader.getUnmappedObjects());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.type == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.type.getValue());
        if (this.typeSpec != null) {
            writer.writeString(6, this.typeSpec);
        }

        if (this.stringValue != null) {
            writer.writeString(2, this.stringValue);
        }

        if (this.longValue != null) {
            writer.writeLong(3, this.longValue);
        }

        if (this.title != null) {
            writer.writeString(4, this.title);
        }

        if (this.subtitle != null) {
            writer.writeString(5, this.subtitle);
        }
        // Unmapped entries are written after all known fields, each under the key it arrived with;
        // for example, a field 7 from a newer sender goes out again as field 7.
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
        String res = "struct ContactRecord{";
        // typeSpec and subtitle are left out of the text.
        res += "type=" + this.type;
        res += ", stringValue=" + this.stringValue;
        res += ", longValue=" + this.longValue;
        res += ", title=" + this.title;
        res += "}";
        return res;
    }
}
