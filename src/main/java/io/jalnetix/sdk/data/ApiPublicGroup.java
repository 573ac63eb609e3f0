/*
 * Describes a public group with its numeric identity, texts, counts and an optional avatar, and
 * converts them to and from Bser tags 1 to 7.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPublicGroup extends BserObject {

    /**
     * The primitive id, access hash and counts default to 0 after the empty constructor and are
     * always written, so a 0 looks the same as a value that was never set.
     */
    private int id;
    private long accessHash;
    private String title;
    private ApiAvatar avatar;
    private int membersCount;
    private int friendsCount;
    private String description;

    public ApiPublicGroup(int id, long accessHash, String title, ApiAvatar avatar, int membersCount, int friendsCount, String description) {
        this.id = id;
        this.accessHash = accessHash;
        this.title = title;
        this.avatar = avatar;
        this.membersCount = membersCount;
        this.friendsCount = friendsCount;
        this.description = description;
    }

    public ApiPublicGroup() {

    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public String getTitle() {
        return this.title;
    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    public int getMembersCount() {
        return this.membersCount;
    }

    public int getFriendsCount() {
        return this.friendsCount;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The avatar is the only optional field, and a missing tag 7 leaves it null; title and
     * description use readString and count as required. The avatar is read between tags 3 and 4,
     * the same position where serialize writes it.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readInt(1);
        this.accessHash = values.readLong(2);
        this.title = values.readString(3);
        this.avatar = values.readOptionalObject(7, new ApiAvatar());
        this.membersCount = values.readInt(4);
        this.friendsCount = values.readInt(5);
        this.description = values.readString(6);
    }

    /**
     * Title and description must be non-null. A null description throws only after tags 1 to 5,
     * and tag 7 when an avatar is set, have been written.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.id);
        writer.writeLong(2, this.accessHash);
        if (this.title == null) {
            throw new IOException();
        }
        writer.writeString(3, this.title);
        if (this.avatar != null) {
            writer.writeObject(7, this.avatar);
        }
        writer.writeInt(4, this.membersCount);
        writer.writeInt(5, this.friendsCount);
        if (this.description == null) {
            throw new IOException();
        }
        writer.writeString(6, this.description);
    }

    /**
     * The text leaves out the access hash, and the avatar prints through its own toString or as
     * null.
     */
    @Override
    public String toString() {
        String res = "struct PublicGroup{";
        res += "id=" + id;
        res += ", title=" + title;
        res += ", avatar=" + avatar;
        res += ", membersCount=" + membersCount;
        res += ", friendsCount=" + friendsCount;
        res += ", description=" + description;
        return res + "}";
    }
}
