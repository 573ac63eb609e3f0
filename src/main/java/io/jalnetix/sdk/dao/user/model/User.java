/*
 * Holds a user's profile fields and converts them to and from ApiUser, handing sex, avatar and the
 * ext map to their own converters. The inner BaseBoAdapter writes each RawValue to JSON as its
 * simple class name plus its fields, and reads it back by loading that class from this package.
 */
package io.jalnetix.sdk.dao.user.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiSex;
import io.jalnetix.sdk.data.ApiUser;

import java.lang.reflect.Type;

public class User {

    private int id;

    private long accessHash;

    private String name;

    private String localName;

    private String nick;

    private Sex sex;

    private Avatar avatar;

    private Boolean isBot;

    /**
     * Extension key/value pairs; UserEx.getCustomerId reads the "CustomerId" entry from here.
     */
    private MapValue ext;

    public User() {
    }

    public User(
            int id,
            long accessHash,
            String name,
            String localName,
            String nick,
            Sex sex,
            Avatar avatar,
            Boolean isBot,
            MapValue ext) {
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAccessHash() {
        return accessHash;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public Boolean getBot() {
        return isBot;
    }

    public void setBot(Boolean bot) {
        isBot = bot;
    }

    public MapValue getExt() {
        return ext;
    }

    public void setExt(MapValue ext) {
        this.ext = ext;
    }

    public ApiUser toApi() {
        // A null sex is sent as UNSUPPORTED_VALUE rather than null, matching what Sex.fromApi
        // gives for a null API sex.
        ApiSex apiSex = getSex() != null ? getSex().toApi() : ApiSex.UNSUPPORTED_VALUE;
        ApiAvatar apiAvatar = getAvatar() != null ? getAvatar().toApi() : null;
        // ext goes through MapValue.toApi, which sends a null item list as an empty map; a null ext is sent as null.
        return new ApiUser(getId(), getAccessHash(), getName(), getLocalName(), getNick(), apiSex, apiAvatar, getBot(), ext != null ? ext.toApi() : null);
    }

    /**
     * Returns null for null input. Otherwise a null API ext becomes an empty MapValue, so a later
     * toApi sends an empty map instead of null.
     */
    public static User fromApi(ApiUser user) {
        if (user == null) {
            return null;
        }
        User apiUser = new User(
                user.getId(),
                user.getAccessHash(),
                user.getName(),
                user.getLocalName(),
                user.getNick(),
                Sex.fromApi(user.getSex()),
                Avatar.fromApi(user.getAvatar()),
                user.isBot(),
                MapValue.fromApi(user.getExt()));
        return apiUser;
    }

    /**
     * Being a non-static inner class, it can only be created with an enclosing User instance;
     * UserEx registers its own static copy instead.
     */
    public class BaseBoAdapter implements JsonDeserializer<RawValue>,
            JsonSerializer<RawValue> {

        @Override
        public RawValue deserialize(JsonElement jsonElement, java.lang.reflect.Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Expects an object with a "type" string and a "properties" element, as serialize
            // writes. A missing "type" makes get return null, and getAsString then throws
            // NullPointerException.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // The type name is looked up only in this package, e.g. "StringValue" loads
            // io.jalnetix.sdk.dao.user.model.StringValue.
            String name = jsonObject.get("type").getAsString();
            JsonElement element = jsonObject.get("properties");

            try {
                // Deserializing against the concrete class rather than RawValue lets Gson fill the
                // fields reflectively instead of calling this adapter again.
                return jsonDeserializationContext.deserialize(element, Class.forName("io.jalnetix.sdk.dao.user.model." + name));
            } catch (ClassNotFoundException cnfe) {
                throw new JsonParseException("Unknown element type: " + name, cnfe);
            }
        }

        @Override
        public JsonElement serialize(RawValue baseBo, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonObject jsonObject = new JsonObject();
            // Example: a StringValue holding "hi" becomes an object with type "StringValue" and
            // properties holding its text and header fields.
            jsonObject.add("type", new JsonPrimitive(baseBo.getClass().getSimpleName()));
            // Serializing with the runtime class picks up the subclass fields and keeps this
            // adapter from being called on the same object again.
            jsonObject.add("properties", jsonSerializationContext.serialize(baseBo, baseBo.getClass()));
            return jsonObject;
        }
    }
}
