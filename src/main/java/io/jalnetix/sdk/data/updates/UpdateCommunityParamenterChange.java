/*
 * Carries a community parameter change as a community id, a key and an optional value, all
 * strings, converted to and from Bser fields 1 to 3. parse reads the value with getOptString.
 * serialize requires the id and key but writes field 3 only when a value is set.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

// 社区参数变更
public class UpdateCommunityParamenterChange extends MtprotoUpdate{
    public static final int HEADER = 0x8cb4;
    public static UpdateCommunityParamenterChange fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCommunityParamenterChange(), data);
    }
    private String commId;
    private String Key;
    private String value;

    public UpdateCommunityParamenterChange(String commId, String key, String value) {
        this.commId = commId;
        this.Key = key;
        this.value = value;
    }

    public UpdateCommunityParamenterChange() {

    }

    public String getCommId() {
        return this.commId;
    }

    public String getKey() {
        return this.Key;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commId = reader.getString(1);
        this.Key = reader.getString(2);
        this.value = reader.getOptString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        if (this.Key == null) {
            throw new IOException();
        }
        writer.writeString(2, this.Key);
        // A null value simply leaves field 3 out, so a key can be sent with no value.
        if (this.value != null) {
            writer.writeString(3, this.value);
        }
    }

    @Override
    public String toString() {
        // The string holds only the type name in braces; no field values are included.
        String res = "update CommunityParamenterChange{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
