/*
 * Carries an update that a packet's state changed, with its id, its new state and an optional
 * balance, as Bser fields 1 to 3. fromBytes fills an empty instance through parse. serialize
 * writes the same fields, skipping the balance when it is absent.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPacketState;

import java.io.IOException;

public class UpdateRedPacketStateChanged extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0x8b2f;
    public static UpdateRedPacketStateChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateRedPacketStateChanged(), data);
    }
    private long packetId;
    private ApiPacketState newState;
    private String balance;
    public UpdateRedPacketStateChanged(long packetId,ApiPacketState newState,String balance) {
        this.packetId = packetId;
        this.newState = newState;
        this.balance = balance;
    }
    public UpdateRedPacketStateChanged() {
 }
    public long getPacketId() {
        return this.packetId;
    }
    public ApiPacketState getNewState() {
        return this.newState;
    }
    public String getBalance() {
        return this.balance;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        this.packetId = reader.readLong(1);
        // The state travels as an int in field 2 and is turned into an ApiPacketState by its parse
        // method. serialize sends back newState.getValue(), so these two conversions must map the
        // same numbers to the same states.
        this.newState = ApiPacketState.parse(reader.readInt(2));
        // balance is optional when reading, and serialize writes field 3 only when it is non-null.
        this.balance = reader.optString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.packetId);
        // newState is required. A null value throws IOException after packetId is written.
        if (this.newState == null) {
            throw new IOException();
        }
        writer.writeInt(2, this.newState.getValue());
        if (this.balance != null) {
            writer.writeString(3, this.balance);
        }
    }

    @Override
    public String toString() {
        String res = "update RedPacketStateChanged{";
        res += "packetId=" + this.packetId;
        res += ", newState=" + this.newState;
        res += ", balance=" + this.balance;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateRedPacketStateChanged.HEADER;
    }
}
