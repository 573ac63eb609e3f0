/*
 * Records an invitation as Bser fields 1 to 7: an rid string, the ints from and to, a target
 * ApiCommunity, a message string, and the longs createdAt and invalidAt. Parse reads all seven in
 * order with the required-field getters. Serialize writes them in the same order and stops with
 * IOException when rid, target or message is null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiInvitation extends BserObject {

    private String rid;
    private int from;
    private int to;
    private ApiCommunity target;
    private String message;
    private long createdAt;
    private long invalidAt;

    public ApiInvitation(String rid, int from, int to, ApiCommunity target, String message, long createdAt,
            long invalidAt) {
        this.rid = rid;
        this.from = from;
        this.to = to;
        this.target = target;
        this.message = message;
        this.createdAt = createdAt;
        this.invalidAt = invalidAt;
    }

    public ApiInvitation() {

    }

    public String getRid() {
        return this.rid;
    }

    public int getFrom() {
        return this.from;
    }

    public int getTo() {
        return this.to;
    }

    public ApiCommunity getTarget() {
        return this.target;
    }

    public String getMessage() {
        return this.message;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getInvalidAt() {
        return this.invalidAt;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.rid = values.getString(1);
        this.from = values.getInt(2);
        this.to = values.getInt(3);
        // The target is decoded into a new ApiCommunity instance handed to getObject.
        this.target = values.getObject(4, new ApiCommunity());
        this.message = values.getString(5);
        this.createdAt = values.getLong(6);
        this.invalidAt = values.getLong(7);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Null checks are interleaved with writes, so a failure can leave part of the output
        // written. A null message, for example, throws only after fields 1 to 4 are already in the
        // writer.
        if (this.rid == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.rid);
            writer.writeInt(2, this.from);
            writer.writeInt(3, this.to);
            if (this.target == null) {
                throw new IOException();
            } else {
                writer.writeObject(4, this.target);
                if (this.message == null) {
                    throw new IOException();
                } else {
                    writer.writeString(5, this.message);
                    // The ints and longs have no null state and are always written, as 0 when
                    // never assigned.
                    writer.writeLong(6, this.createdAt);
                    writer.writeLong(7, this.invalidAt);
                }
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct Invitation{";
        res = res + "rid=" + this.rid;
        res = res + ", from=" + this.from;
        res = res + ", to=" + this.to;
        res = res + ", target=" + this.target;
        res = res + ", message=" + this.message;
        res = res + ", createdAt=" + this.createdAt;
        res = res + ", invalidAt=" + this.invalidAt;
        res = res + "}";
        return res;
    }
}
