/*
 * Carries an invitation, an agreement value and a text message as one BSER update with fields
 * numbered 1 to 3. parse fills the three fields from a reader, and serialize writes them back
 * under the same numbers, so bytes written by one are read back by the other. getHeaderKey returns
 * the fixed HEADER, which marks the bytes as this kind of update.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAgreement;
import io.jalnetix.sdk.data.ApiInvitation;

import java.io.IOException;

/**
 * Invitation Agreement change update
 */
public class UpdateInvitationAgreement extends MtprotoUpdate {

    /**
     * Fixed key for this update type, returned by getHeaderKey.
     */
    public static final int HEADER = 0x7986;
    private ApiInvitation invitaion;
    private ApiAgreement agreement;
    private String message;

    public static UpdateInvitationAgreement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateInvitationAgreement(), data);
    }

    public UpdateInvitationAgreement(ApiInvitation invitaion, ApiAgreement agreement, String message) {
        this.invitaion = invitaion;
        this.agreement = agreement;
        this.message = message;
    }

    /**
     * Left empty so fromBytes can hand BserParser a blank instance to fill from the bytes.
     */
    public UpdateInvitationAgreement() {

    }

    public ApiInvitation getInvitaion() {
        return this.invitaion;
    }

    public ApiAgreement getAgreement() {
        return this.agreement;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.invitaion = reader.readMessage(1, new ApiInvitation());
        // The agreement is sent as an integer code; ApiAgreement.parse turns it back into a value,
        // and getValue in serialize produces the same code.
        this.agreement = ApiAgreement.parse(reader.readInt(2));
        this.message = reader.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // All three fields are required and are checked in field order, so a null agreement or
        // message throws only after the earlier fields have already gone to the writer.
        if (this.invitaion == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.invitaion);
        if (this.agreement == null) {
            throw new IOException();
        }
        writer.writeInt(2, this.agreement.getValue());
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(3, this.message);
    }

    @Override
    public String toString() {
        String res = "update InvitationAgreement{";
        res += "invitaion=" + this.invitaion;
        res += ", agreement=" + this.agreement;
        res += ", message=" + this.message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
