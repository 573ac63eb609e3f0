/*
 * A group member record holding a user id, an inviter id, a long date and an optional admin flag,
 * on BSER fields 1 to 4. parse stores any fields it has no member for in the inherited unmapped
 * cache. serialize writes them back after the known fields, so parse followed by serialize keeps
 * those extra fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public  class ApiMember extends BserObject {

    private int uid;
    private int inviterUid;
    private long date;
    private Boolean isAdmin;

    public ApiMember(int uid, int inviterUid, long date, Boolean isAdmin) {
        this.uid = uid;
        this.inviterUid = inviterUid;
        this.date = date;
        this.isAdmin = isAdmin;
    }

    public ApiMember() {

    }

    public int getUid() {
        return this.uid;
    }

    public int getInviterUid() {
        return this.inviterUid;
    }

    public long getDate() {
        return this.date;
    }

    public Boolean isAdmin() {
        return this.isAdmin;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.uid = values.readInt(1);
        this.inviterUid = values.readInt(2);
        this.date = values.readLong(3);
        this.isAdmin = values.readBoolean(4);
        // Without this step, unknown keys read here would be dropped and could not be written back
        // by serialize.
        if (values.hasUnmappedObjects()) {
            setUnmappedObjects(values.readUnmappedObjects());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // The three primitive fields are always written, even when they are zero; only isAdmin can
        // be left out.
        writer.write(1, this.uid);
        writer.write(2, this.inviterUid);
        writer.write(3, this.date);
        if (this.isAdmin != null) {
            writer.write(4, this.isAdmin.booleanValue());
        }
        // Write back fields that were not recognized while parsing
        if (getUnmappedObjects() != null) {
            // For each index the loop first gets the key at that position, then fetches the value
            // stored under that key and writes it with the same key.
            MemoryCache<Object> unmapped = getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.write(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct Member{";
        res += "uid=" + this.uid;
        res += ", inviterUid=" + this.inviterUid;
        res += ", date=" + this.date;
        res += ", isAdmin=" + this.isAdmin;
        return res + "}";
    }

}
