/*
 * Carries the uid of a user who was unblocked as a one-field tagged binary update. parse reads the
 * uid from tag 1 and serialize writes it there, and fromBytes fills an instance from the
 * no-argument constructor through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserUnblocked extends MtprotoUpdate {
    public static UpdateUserUnblocked fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserUnblocked(), data);
    }

    /**
     * Type key reported by getHeaderKey to identify this update.
     */
    public static final int HEADER = 0xa46;

    private int uid;

    public UpdateUserUnblocked(int uid) {
        this.uid = uid;
    }

    public UpdateUserUnblocked() {

    }

    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Tag 1 is the only field, so serialize must use the same number.
        this.uid = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
    }

    @Override
    public String toString() {
        String res = "update UserUnblocked{";
        res += "uid=" + this.uid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
