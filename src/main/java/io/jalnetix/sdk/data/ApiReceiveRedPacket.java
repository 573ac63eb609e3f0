/*
 * Records that one user received a red packet from another, as an ApiServiceEx subtype with header
 * 12. It stores the sender and receiver ids and nicknames, the packet id and an optional bonus
 * string at Bser tags 1 to 6. It also keeps any entries the reader reports as unmapped, so
 * serialize can write them back.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiReceiveRedPacket extends ApiServiceEx {

    private int sender;
    private String senderNickName;
    private long packetId;
    private int receiver;
    private String receiverNickName;
    private String bonus;

    public ApiReceiveRedPacket(int sender, String senderNickName, long packetId, int receiver, String receiverNickName, String bonus) {
        this.sender = sender;
        this.senderNickName = senderNickName;
        this.packetId = packetId;
        this.receiver = receiver;
        this.receiverNickName = receiverNickName;
        this.bonus = bonus;
    }

    public ApiReceiveRedPacket() {

    }

    public int getSender() {
        return this.sender;
    }

    public String getSenderNickName() {
        return this.senderNickName;
    }

    public long getPacketId() {
        return this.packetId;
    }

    public int getReceiver() {
        return this.receiver;
    }

    public String getReceiverNickName() {
        return this.receiverNickName;
    }

    public String getBonus() {
        return this.bonus;
    }

    /**
     * Fixed header number 12 for this subtype.
     */
    @Override
    public int getHeader() {
        return 12;
    }

    /**
     * Both nicknames are read as required strings and the bonus as optional, so a missing tag 6
     * leaves bonus null.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.sender = values.readInt(1);
        this.senderNickName = values.readString(2);
        this.packetId = values.readLong(3);
        this.receiver = values.readInt(4);
        this.receiverNickName = values.readString(5);
        this.bonus = values.readOptionalString(6);
        if (values.hasUnmappedObjects()) {
            setUnmappedObjects(values.readUnmappedObjects());
        }
    }

    /**
     * Both nicknames must be non-null, and a null receiver nickname throws IOException after tags
     * 1 to 4 are already written. The bonus is written only when it is set, followed by any
     * unmapped entries kept by parse under their stored keys.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.sender);
        if (this.senderNickName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.senderNickName);
        writer.writeLong(3, this.packetId);
        writer.writeInt(4, this.receiver);
        if (this.receiverNickName == null) {
            throw new IOException();
        }
        writer.writeString(5, this.receiverNickName);
        if (this.bonus != null) {
            writer.writeString(6, this.bonus);
        }
        if (getUnmappedObjects() != null) {
            MemoryCache<Object> cache = getUnmappedObjects();
            for (int i = 0; i < cache.size(); i++) {
                int key = cache.keyAt(i);
                writer.writeUnmapped(key, cache.get(key));
            }
        }
    }

    /**
     * The text includes the sender, sender nickname, packet id and receiver only; the receiver
     * nickname and bonus are not shown.
     */
    @Override
    public String toString() {
        String res = "struct ReceiveRedPacket{";
        res += "sender=" + sender;
        res += ", senderNickName=" + senderNickName;
        res += ", packetId=" + packetId;
        res += ", receiver=" + receiver;
        return res + "}";
    }
}
