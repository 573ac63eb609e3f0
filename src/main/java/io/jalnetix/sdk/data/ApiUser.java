/*
 * Record of a user in fields 1 to 9. parse reads the fields in number order and keeps unknown ones
 * unmapped. serialize writes them in the same order, leaves out each optional field that is null
 * and fails with IOException when name is null. Sex is stored as an ApiSex code, avatar and ext
 * are nested objects, and isBot is a boxed Boolean so that absent and false stay distinct.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user as the server sends it. Local name, nick, sex, avatar, bot flag and extension are
 * optional.
 */
public class ApiUser extends BserObject {

    /**
     * Primitive, so a user built with the no-argument constructor writes id 0, and accessHash 0
     * too.
     */
    private int id;
    private long accessHash;
    private String name;
    private String localName;
    private String nick;
    private ApiSex sex;
    private ApiAvatar avatar;
    /**
     * Boxed so that null can mean field 8 was absent. serialize writes it only when it is not
     * null. isBot() can return null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isBot;
    private ApiMapValue ext;

    public ApiUser(int id, long accessHash, String name, String localName, String nick, ApiSex sex, ApiAvatar avatar, Boolean isBot, ApiMapValue ext) {
        this.id = id;
        this.accessHash = accessHash;
        this.name = name;
        this.localName = localName;
        this.nick = nick;
        this.sex = sex;
        this.avatar = avatar;
        this.isBot = isBot;
        this.ext = ext;
    }

    public ApiUser() {

    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public String getName() {
        return this.name;
    }

    public String getLocalName() {
        return this.localName;
    }

    public String getNick() {
        return this.nick;
    }

    public ApiSex getSex() {
        return this.sex;
    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    public Boolean isBot() {
        return this.isBot;
    }

    public ApiMapValue getExt() {
        return this.ext;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readInt(1);
        this.accessHash = values.readLong(2);
        this.name = values.readString(3);
        this.localName = values.readOptionalString(4);
        this.nick = values.readOptionalString(5);
        // Field 6 is read with a default of 0, and 0 means no sex: sex stays null and serialize
        // then leaves field 6 out. Any other code, for example 2, goes through ApiSex.parse.
        int val_sex = values.readInt(6, 0);
        if (val_sex != 0) {
            this.sex = ApiSex.parse(val_sex);
        }
        // A fresh ApiAvatar is passed on every call for readOptionalObject to fill. ext in field 9
        // works the same way with a fresh ApiMapValue.
        this.avatar = values.readOptionalObject(7, new ApiAvatar());
        this.isBot = values.readOptionalBoolean(8);
        this.ext = values.readOptionalObject(9, new ApiMapValue());
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.id);
        writer.writeLong(2, this.accessHash);
        // Name is the only field serialize requires. A null name fails the whole write.
        if (this.name == null) {
            throw new IOException();
        }
        writer.writeString(3, this.name);
        if (this.localName != null) {
            writer.writeString(4, this.localName);
        }
        if (this.nick != null) {
            writer.writeString(5, this.nick);
        }
        if (this.sex != null) {
            writer.writeInt(6, this.sex.getValue());
        }
        if (this.avatar != null) {
            writer.writeObject(7, this.avatar);
        }
        if (this.isBot != null) {
            writer.writeBool(8, this.isBot);
        }
        if (this.ext != null) {
            writer.writeObject(9, this.ext);
        }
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
        String res = "struct User{";
        res += "id=" + this.id;
        res += ", accessHash=" + this.accessHash;
        res += ", name=" + this.name;
        res += ", localName=" + this.localName;
        res += ", nick=" + this.nick;
        res += ", sex=" + this.sex;
        res += ", avatar=" + this.avatar;
        res += ", isBot=" + this.isBot;
        res += ", ext=" + this.ext;
        res += "}";
        return res;
    }
}
