/*
 * Marks an update that carries no data. parse and serialize do nothing, and the header key alone
 * tells this update apart.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateRestoreNotifications extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey. With no fields, this key is the whole content of the
     * update.
     */
    public static final int HEADER = 0xa7;
    public static UpdateRestoreNotifications fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateRestoreNotifications(), data);
    }
    public UpdateRestoreNotifications() {
 }
    /**
     * No fields are read, so parsing leaves the instance unchanged.
     */
    @Override
    public void parse(BserReader reader) throws IOException {
    }

    /**
     * No fields are written, so the encoded body produced here is empty.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "update RestoreNotifications{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateRestoreNotifications.HEADER;
    }
}
