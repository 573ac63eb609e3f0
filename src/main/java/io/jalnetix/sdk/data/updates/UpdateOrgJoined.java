/*
 * Wraps one ApiCommunity, org, as object field 1. fromBytes passes an empty instance and the bytes
 * to BserParser.parse, and parse reads org with getObj. serialize writes it back, and getHeaderKey
 * returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class UpdateOrgJoined extends MtprotoUpdate {
    public static final int HEADER = 0x7594;

    public static UpdateOrgJoined fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateOrgJoined(), data);
    }

    private ApiCommunity org;

    public UpdateOrgJoined(ApiCommunity org) {
        this.org = org;
    }

    /**
     * Empty constructor used for decoding; org stays null until parse assigns it.
     */
    public UpdateOrgJoined() {

    }

    public ApiCommunity getOrg() {
        return this.org;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.org = values.getObj(1, new ApiCommunity());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null org makes serialize throw IOException rather than emit the update without field
        // 1.
        if (this.org == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.org);
    }

    @Override
    public String toString() {
        // The text form shows the type name only.
        String res = "update OrgJoined{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
