/*
 * Carries a change to a user's extension map as a tagged binary update. parse reads the uid from
 * tag 1 and an optional ApiMapValue from tag 2, and serialize writes the same tags, leaving tag 2
 * out when ext is null. fromBytes creates an empty instance through the no-argument constructor
 * and passes it to BserParser with the raw bytes.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMapValue;

import java.io.IOException;

public class UpdateUserExtChanged extends MtprotoUpdate {
    public static UpdateUserExtChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserExtChanged(), data);
    }

    public static final int HEADER = 0xda;

    private int uid;
    private ApiMapValue ext;

    public UpdateUserExtChanged(int uid, ApiMapValue ext) {
        this.uid = uid;
        this.ext = ext;
    }

    public UpdateUserExtChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public ApiMapValue getExt() {
        return this.ext;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // Each parse passes a newly created ApiMapValue as the object to decode tag 2 into.
        this.ext = values.optObject(2, new ApiMapValue());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // A null ext is omitted rather than rejected, which pairs with optObject on the reading
        // side.
        if (this.ext != null) {
            writer.writeObject(2, this.ext);
        }
    }

    @Override
    public String toString() {
        String res = "update UserExtChanged{";
        res += "uid=" + this.uid;
        res += ", ext=" + this.ext;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
