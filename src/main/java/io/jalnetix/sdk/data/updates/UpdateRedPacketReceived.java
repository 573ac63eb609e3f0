/*
 * Carries an update that a packet was received, made of a packet id, receive details and a balance
 * string, as Bser fields 1 to 3. fromBytes fills an empty instance through parse. serialize writes
 * the same numbered fields.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPacketReceiveInfo;

import java.io.IOException;

public class UpdateRedPacketReceived extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0x8b32;
    public static UpdateRedPacketReceived fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateRedPacketReceived(), data);
    }
    private long packetId;
    private ApiPacketReceiveInfo info;
    /**
     * The balance is held as a string, so it is copied to and from the wire as text with no
     * numeric handling here.
     */
    private String balance;
    public UpdateRedPacketReceived(long packetId,ApiPacketReceiveInfo info,String balance) {
        this.packetId = packetId;
        this.info = info;
        this.balance = balance;
    }
    public UpdateRedPacketReceived() {
 }
    public long getPacketId() {
        return this.packetId;
    }
    public ApiPacketReceiveInfo getInfo() {
        return this.info;
    }
    public String getBalance() {
        return this.balance;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        this.packetId = reader.readLong(1);
        this.info = reader.readMessage(2, new ApiPacketReceiveInfo());
        // balance is read with readOptionalString, so field 3 may be missing when decoding.
        this.balance = reader.readOptionalString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.packetId);
        // info has to be present. A null value throws IOException after packetId is already
        // written.
        if (this.info == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.info);
        // A null balance throws IOException. By then fields 1 and 2 are already in the writer.
        if (this.balance == null) {
            throw new IOException();
        }
        writer.writeString(3, this.balance);
    }

    @Override
    public String toString() {
        String res = "update RedPacketReceived{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateRedPacketReceived.HEADER;
    }
}
