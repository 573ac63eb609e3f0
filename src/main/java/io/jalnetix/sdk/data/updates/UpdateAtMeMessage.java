/*
 * Update carrying a peer message in field 1 and two longs: a timestamp in field 2 and a message id
 * in field 3. fromBytes passes an empty instance to BserParser, which calls parse. serialize
 * writes the fields back in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateAtMeMessage extends MtprotoUpdate {

    public static final int HEADER = 0x8110;

    public static UpdateAtMeMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAtMeMessage(), data);
    }

    private ApiPeer peer;
    /**
     * Both longs are primitives, so they are always written and read as 0 when never set.
     */
    private long timeStamp;
    private long messageId;

    public UpdateAtMeMessage(ApiPeer peer, long timeStamp, long messageId) {
        this.peer = peer;
        this.timeStamp = timeStamp;
        this.messageId = messageId;
    }

    public UpdateAtMeMessage() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public long getMessageId() {
        return this.messageId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Fields are read in the same order serialize writes them: 1, 2, 3.
        this.peer = reader.readMessage(1, new ApiPeer());
        this.timeStamp = reader.readLong(2);
        this.messageId = reader.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the peer can be null, and the check runs before anything is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.timeStamp);
        writer.writeLong(3, this.messageId);
    }

    @Override
    public String toString() {
        String res = "update AtMeMessage{";
        res += "peer=" + this.peer;
        res += ", timeStamp=" + this.timeStamp;
        res += ", messageId=" + this.messageId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
