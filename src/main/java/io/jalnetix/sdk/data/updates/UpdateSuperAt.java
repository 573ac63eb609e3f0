/*
 * Carries an update about a mention in a peer's chat: the peer, a message id, a time, a list of
 * int mentions and a level, as Bser fields 1 to 5. fromBytes fills an empty instance through
 * parse. serialize writes the fields in the same order, and two of them are required.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiSuperAtLevel;

import java.io.IOException;
import java.util.List;

public class UpdateSuperAt extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0x8175;
    public static UpdateSuperAt fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateSuperAt(), data);
    }
    private ApiPeer peer;
    private long msgId;
    private long atTime;
    private List<Integer> mentions;
    private ApiSuperAtLevel level;
    public UpdateSuperAt(ApiPeer peer,long msgId,long atTime,List<Integer> mentions,ApiSuperAtLevel level) {
        this.peer = peer;
        this.msgId = msgId;
        this.atTime = atTime;
        this.mentions = mentions;
        this.level = level;
    }
    public UpdateSuperAt() {
 }
    public ApiPeer getPeer() {
        return this.peer;
    }
    public long getMsgId() {
        return this.msgId;
    }
    public long getAtTime() {
        return this.atTime;
    }
    public List<Integer> getMentions() {
        return this.mentions;
    }
    public ApiSuperAtLevel getLevel() {
        return this.level;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        this.peer = reader.readMessage(1, new ApiPeer());
        this.msgId = reader.readLong(2);
        this.atTime = reader.readLong(3);
        // Mentions are read as an int list from field 4 and written with writeIntList, so the wire
        // format holds plain ints.
        this.mentions = reader.readIntList(4);
        // The level travels as an int in field 5 and is turned into an ApiSuperAtLevel by its
        // parse method. serialize writes back level.getValue(), so the two conversions must agree.
        this.level = ApiSuperAtLevel.parse(reader.readInt(5));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // peer is checked first, so a null peer throws IOException before anything is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.msgId);
        writer.writeLong(3, this.atTime);
        writer.writeIntList(4, this.mentions);
        // The level check runs only after fields 1 to 4 are written. A null level therefore throws
        // IOException with part of the update already in the writer.
        if (this.level == null) {
            throw new IOException();
        }
        writer.writeInt(5, this.level.getValue());
    }

    @Override
    public String toString() {
        String res = "update SuperAt{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += ", atTime=" + this.atTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateSuperAt.HEADER;
    }
}
