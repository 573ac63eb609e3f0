/*
 * Update carrying one invitation message in field 1. fromBytes hands a blank instance to
 * BserParser, which fills it through parse. serialize writes the invitation back under the same
 * field number.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiInvitation;

import java.io.IOException;

public class UpdateAskForJoinComm extends MtprotoUpdate {

    public static final int HEADER = 0x795f;

    public static UpdateAskForJoinComm fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAskForJoinComm(), data);
    }

    private ApiInvitation invitation;

    public UpdateAskForJoinComm(ApiInvitation invitation) {
        this.invitation = invitation;
    }

    public UpdateAskForJoinComm() {

    }

    public ApiInvitation getInvitation() {
        return this.invitation;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.invitation = reader.readMessage(1, new ApiInvitation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing invitation stops serialization with a bare IOException before anything for it
        // is written.
        if (this.invitation == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.invitation);
    }

    @Override
    public String toString() {
        // A null invitation prints as "invitation=null".
        String res = "update AskForJoinComm{";
        res += "invitation=" + this.invitation;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
