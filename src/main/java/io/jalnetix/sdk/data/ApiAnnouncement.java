/*
 * Holds an announcement: a long id, a community id string, the text, a creation time and an int
 * author, in BSER fields 1 to 5. parse reads all five with required getters. serialize demands
 * both strings and always writes the three numbers.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAnnouncement extends BserObject {

    private long rid;
    private String commId;
    private String text;
    private long createdTime;
    private int author;

    public ApiAnnouncement(long rid, String commId, String text, long createdTime, int author) {
        this.rid = rid;
        this.commId = commId;
        this.text = text;
        this.createdTime = createdTime;
        this.author = author;
    }

    public ApiAnnouncement() {

    }

    public long getRid() {
        return this.rid;
    }

    public String getCommId() {
        return this.commId;
    }

    public String getText() {
        return this.text;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public int getAuthor() {
        return this.author;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field numbers must match serialize exactly: rid 1, commId 2, text 3, createdTime 4,
        // author 5.
        this.rid = values.getLong(1);
        this.commId = values.getString(2);
        this.text = values.getString(3);
        this.createdTime = values.getLong(4);
        this.author = values.getInt(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The primitives need no check; an unset rid, createdTime or author is written as 0.
        writer.writeLong(1, this.rid);
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.commId);
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(3, this.text);
        writer.writeLong(4, this.createdTime);
        writer.writeInt(5, this.author);
    }

    @Override
    public String toString() {
        // Prints all five fields, including the full text.
        String res = "struct Announcement{";
        res += "rid=" + this.rid;
        res += ", commId=" + this.commId;
        res += ", text=" + this.text;
        res += ", createdTime=" + this.createdTime;
        res += ", author=" + this.author;
        res += "}";
        return res;
    }
}
