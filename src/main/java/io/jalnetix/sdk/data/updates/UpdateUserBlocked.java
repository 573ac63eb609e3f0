/*
 * Carries an update holding a single user id as Bser field 1. fromBytes hands an empty instance to
 * BserParser, which calls parse to read that field, and serialize writes it back under the same
 * number. getHeaderKey supplies HEADER as the type key.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserBlocked extends MtprotoUpdate {

    public static final int HEADER = 0xA45;
    public static UpdateUserBlocked fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserBlocked(), data);
    }

    private int uid;

    public UpdateUserBlocked(int uid) {
        this.uid = uid;
    }

    public UpdateUserBlocked() {

    }

    public int getUid() {
        return this.uid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // There is nothing to check here, because uid is a primitive int and always holds a value,
        // zero after the no-argument constructor.
        writer.writeInt(1, this.uid);
    }

    @Override
    public String toString() {
        String res = "update UserBlocked{";
        res += "uid=" + this.uid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateUserBlocked.HEADER;
    }
}
