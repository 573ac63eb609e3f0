/*
 * Carries a dissolved-community update made of the community peer and an ApiLeaveCommCase value,
 * converted to and from Bser. parse reads the peer from field 1 and maps the int in field 2
 * through ApiLeaveCommCase.parse. serialize writes the peer and the case's getValue int back under
 * the same numbers.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiLeaveCommCase;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateCommuDissolved extends MtprotoUpdate{
    public static final int HEADER = 0x79ea;
    public static UpdateCommuDissolved fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCommuDissolved(), data);
    }
    private ApiPeer commu;
    private ApiLeaveCommCase leaveCase;

    public UpdateCommuDissolved(ApiPeer commu, ApiLeaveCommCase leaveCase) {
        this.commu = commu;
        this.leaveCase = leaveCase;
    }

    public UpdateCommuDissolved() {

    }

    public ApiPeer getCommu() {
        return this.commu;
    }

    public ApiLeaveCommCase getLeaveCase() {
        return this.leaveCase;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commu = reader.getObj(1, new ApiPeer());
        // The case travels as an int, so each ApiLeaveCommCase value must map back to the same int
        // through getValue for a round trip.
        this.leaveCase = ApiLeaveCommCase.parse(reader.getInt(2));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both fields are mandatory. A null in either throws IOException, and a null leaveCase
        // does so after the peer has been written.
        if (this.commu == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.commu);
        if (this.leaveCase == null) {
            throw new IOException();
        }
        writer.writeInt(2, this.leaveCase.getValue());
    }

    @Override
    public String toString() {
        String res = "update CommuDissolved{";
        res += "commu=" + this.commu;
        res += ", leaveCase=" + this.leaveCase;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
