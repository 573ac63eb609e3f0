/*
 * Carries a leave-case code and a map of organizations that remain available, as BSER fields 1 and
 * 2. Both are required: parse reads the case as an int code and the map as a nested message, and
 * serialize throws IOException when either is null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiLeaveCommCase;
import io.jalnetix.sdk.data.ApiMapValue;

import java.io.IOException;

/**
 * Kicked out from an organization update
 */
public class UpdateKickedOutFromOrg extends MtprotoUpdate {

    public static final int HEADER = 0x7577;
    /**
     * Sent as an integer code; ApiLeaveCommCase.parse and getValue convert between this value and
     * that code.
     */
    private ApiLeaveCommCase caseMessage;
    private ApiMapValue availableOrgs;

    public static UpdateKickedOutFromOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateKickedOutFromOrg(), data);
    }

    public UpdateKickedOutFromOrg(ApiLeaveCommCase caseMessage, ApiMapValue availableOrgs) {
        this.caseMessage = caseMessage;
        this.availableOrgs = availableOrgs;
    }

    public UpdateKickedOutFromOrg() {

    }

    public ApiLeaveCommCase getCaseMessage() {
        return this.caseMessage;
    }

    public ApiMapValue getAvailableOrgs() {
        return this.availableOrgs;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.caseMessage = ApiLeaveCommCase.parse(reader.readInt(1));
        // Field 2 is read as a nested message into a fresh ApiMapValue.
        this.availableOrgs = reader.readMessage(2, new ApiMapValue());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The case is checked and written before the map is checked, so a null map throws after
        // field 1 has already gone to the writer.
        if (this.caseMessage == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.caseMessage.getValue());
        if (this.availableOrgs == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.availableOrgs);
    }

    @Override
    public String toString() {
        // Null fields print as "null"; the case prints through its own toString.
        String res = "update KickedOutFromOrg{";
        res += "caseMessage=" + this.caseMessage;
        res += ", availableOrgs=" + this.availableOrgs;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
