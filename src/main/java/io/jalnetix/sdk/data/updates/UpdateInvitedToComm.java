/*
 * Wraps one invitation as an update, stored under BSER field 1. fromBytes decodes it from bytes
 * and serialize encodes it back, refusing to write when the invitation is null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiInvitation;

import java.io.IOException;

/**
 * invited One into a comm update
 */
public class UpdateInvitedToComm extends MtprotoUpdate {

    public static final int HEADER = 0x7941;
    private ApiInvitation invitedComm;

    public static UpdateInvitedToComm fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateInvitedToComm(), data);
    }

    /**
     * Keeps the given invitation by reference; passing null builds an object that serialize will
     * reject.
     */
    public UpdateInvitedToComm(ApiInvitation invitedComm) {
        this.invitedComm = invitedComm;
    }

    public UpdateInvitedToComm() {

    }

    public ApiInvitation getInvitedComm() {
        return this.invitedComm;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Field 1 is read as a nested message into a fresh ApiInvitation.
        this.invitedComm = reader.readMessage(1, new ApiInvitation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.invitedComm == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.invitedComm);
    }

    @Override
    public String toString() {
        // Debug text only; a missing invitation prints as "null".
        String res = "update InvitedToComm{";
        res += "invitedComm=" + this.invitedComm;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
