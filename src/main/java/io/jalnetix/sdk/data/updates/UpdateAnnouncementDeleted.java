/*
 * Update describing a removed announcement through four fields: an id string, a peer message, a
 * long rid and an optional message id. parse reads fields 1 to 4 in order on an instance that
 * fromBytes creates empty, and serialize writes them under the same numbers. On output the first
 * two fields are required, rid is always written and messageId is written only when present.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateAnnouncementDeleted extends MtprotoUpdate {

    public static final int HEADER = 0x7a58;

    public static UpdateAnnouncementDeleted fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAnnouncementDeleted(), data);
    }

    private String commid;
    private ApiPeer peer;
    private long rid;
    /**
     * Boxed Long so that absence can be told apart from zero; null means field 4 is left out.
     */
    private Long messageId;

    public UpdateAnnouncementDeleted(String commid, ApiPeer peer, long rid, Long messageId) {
        this.commid = commid;
        this.peer = peer;
        this.rid = rid;
        this.messageId = messageId;
    }

    public UpdateAnnouncementDeleted() {

    }

    public String getCommid() {
        return this.commid;
    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commid = reader.readString(1);
        this.peer = reader.readMessage(2, new ApiPeer());
        this.rid = reader.readLong(3);
        // Optional read, so messageId can come back null.
        this.messageId = reader.readOptionalLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each required check runs just before its own write, so a null peer fails after commid
        // has already gone to the writer.
        if (this.commid == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commid);
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.peer);
        // rid is primitive and always written; an unset value goes out as 0.
        writer.writeLong(3, this.rid);
        // For example, messageId 7 writes field 4, while null writes nothing for field 4.
        if (this.messageId != null) {
            writer.writeLong(4, this.messageId);
        }
    }

    @Override
    public String toString() {
        String res = "update AnnouncementDeleted{";
        res += "commid=" + this.commid;
        res += ", peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", messageId=" + this.messageId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
