/*
 * Represents one entry of a dialog list as a Bser record with eleven numbered fields. parse reads
 * the fields by number; it decodes the last message in field 7 through ApiMessage.fromBytes and
 * the state in field 8 through ApiMessageState.parse, and it keeps extra fields as unmapped
 * objects. serialize writes the same numbers back, turning the message into bytes with
 * buildContainer and the state into its integer value. Only the peer is required on write.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * One dialog of a dialog list: the peer, its counters and dates, and its last message, which may
 * be absent.
 */
public class ApiDialog extends BserObject {

    private ApiPeer peer;
    private int unreadCount;
    private long sortDate;
    private int senderUid;
    private long rid;
    private long date;
    /**
     * Null when the dialog has no last message; otherwise any ApiMessage subtype, carried as bytes
     * in field 7.
     */
    private ApiMessage message;
    /**
     * Null when field 8 was missing or zero.
     */
    private ApiMessageState state;
    /**
     * A Long so that null can mean field 9 was absent.
     */
    private Long firstUnreadDate;
    private ApiMessageAttributes attributes;
    private String dispName;

    public ApiDialog(ApiPeer peer, int unreadCount, long sortDate, int senderUid, long rid, long date, ApiMessage message, ApiMessageState state, Long firstUnreadDate, ApiMessageAttributes attributes, String dispName) {
        this.peer = peer;
        this.unreadCount = unreadCount;
        this.sortDate = sortDate;
        this.senderUid = senderUid;
        this.rid = rid;
        this.date = date;
        this.message = message;
        this.state = state;
        this.firstUnreadDate = firstUnreadDate;
        this.attributes = attributes;
        this.dispName = dispName;
    }

    public ApiDialog() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public long getSortDate() {
        return this.sortDate;
    }

    public int getSenderUid() {
        return this.senderUid;
    }

    public long getRid() {
        return this.rid;
    }

    public long getDate() {
        return this.date;
    }

    public ApiMessage getMessage() {
        return this.message;
    }

    public ApiMessageState getState() {
        return this.state;
    }

    public Long getFirstUnreadDate() {
        return this.firstUnreadDate;
    }

    public ApiMessageAttributes getAttributes() {
        return this.attributes;
    }

    public String getDispName() {
        return this.dispName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiPeer());
        this.unreadCount = values.readInt(2);
        this.sortDate = values.readLong(3);
        this.senderUid = values.readInt(4);
        this.rid = values.readLong(5);
        this.date = values.readLong(6);
        // Field 7 is read once only to test for presence; when it is missing, message stays null
        // instead of the read failing.
        if (values.readOptionalBytes(7) != null) {
            this.message = ApiMessage.fromBytes(values.readBytes(7));
        }
        // Field 8 defaults to 0, and 0 is taken as no state, so ApiMessageState.parse never sees
        // 0; a missing field 8 leaves state null, and serialize then writes nothing under 8.
        int val_state = values.readInt(8, 0);
        if (val_state != 0) {
            this.state = ApiMessageState.parse(val_state);
        }
        this.firstUnreadDate = values.readOptionalLong(9);
        this.attributes = values.readOptionalObject(10, new ApiMessageAttributes());
        this.dispName = values.readOptionalString(11);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The peer is the only field whose absence aborts the write; the primitives in fields 2 to
        // 6 are always written, as 0 when unset.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeInt(2, this.unreadCount);
        writer.writeLong(3, this.sortDate);
        writer.writeInt(4, this.senderUid);
        writer.writeLong(5, this.rid);
        writer.writeLong(6, this.date);
        // The message goes out as the bytes from buildContainer, matching the bytes field that
        // parse hands to ApiMessage.fromBytes.
        if (this.message != null) {
            writer.writeBytes(7, this.message.buildContainer());
        }
        if (this.state != null) {
            // Written as the enum's integer value, the code parse reads back through
            // ApiMessageState.parse.
            writer.writeInt(8, this.state.getValue());
        }
        if (this.firstUnreadDate != null) {
            writer.writeLong(9, this.firstUnreadDate);
        }
        if (this.attributes != null) {
            writer.writeObject(10, this.attributes);
        }
        if (this.dispName != null) {
            writer.writeString(11, this.dispName);
        }
        // Unread extra fields are written after the known ones, under their original numbers.
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct Dialog{";
        res += "peer=" + this.peer;
        res += ", unreadCount=" + this.unreadCount;
        res += ", sortDate=" + this.sortDate;
        res += ", senderUid=" + this.senderUid;
        res += ", rid=" + this.rid;
        res += ", date=" + this.date;
        res += ", message=" + this.message;
        res += ", state=" + this.state;
        res += ", firstUnreadDate=" + this.firstUnreadDate;
        res += ", attributes=" + this.attributes;
        res += ", dispName=" + this.dispName;
        res += "}";
        return res;
    }
}
