/*
 * Carries an update outside the sequence together with the users and groups it refers to, as a
 * message with HEADER 2673. Fields 1 to 3 match WeakUpdate: update header, raw update body and
 * date. Repeated fields 4 and 5 hold the users and groups. There is no seq or state here, only the
 * date, and fromBytes fills a fresh instance through BserParser.parse.
 */
package io.jalnetix.sdk.data.base;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A WeakUpdate that also carries the users and groups its update refers to.
 */
public class WeakFatUpdate extends MtprotoMessage {

    public static final int HEADER = 2673;

    public static WeakFatUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new WeakFatUpdate(), data);
    }

    private int updateHeader;
    private byte[] update;
    private long date;
    private List<ApiUser> users;
    private List<ApiGroup> groups;

    public WeakFatUpdate(int updateHeader, byte[] update, long date, List<ApiUser> users, List<ApiGroup> groups) {
        this.updateHeader = updateHeader;
        this.update = update;
        this.date = date;
        this.users = users;
        this.groups = groups;
    }

    public WeakFatUpdate() {

    }

    public int getUpdateHeader() {
        return this.updateHeader;
    }

    public byte[] getUpdate() {
        return this.update;
    }

    public long getDate() {
        return this.date;
    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    public List<ApiGroup> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.updateHeader = values.readInt(1);
        this.update = values.readBytes(2);
        this.date = values.readLong(3);
        // getRepeatedCount(4) sets how many blank ApiUser objects are made, and getRepeatedObj
        // then decodes the entries of field 4 into them in order, so three entries give three
        // filled users. Field 5 gives the groups the same way.
        List<ApiUser> _users = new ArrayList<ApiUser>();
        for (int i = 0; i < values.getRepeatedCount(4); i++) {
            _users.add(new ApiUser());
        }
        this.users = values.getRepeatedObj(4, _users);
        List<ApiGroup> _groups = new ArrayList<ApiGroup>();
        for (int i = 0; i < values.getRepeatedCount(5); i++) {
            _groups.add(new ApiGroup());
        }
        // No unknown fields are kept, so fields above 5 do not survive a re-serialize.
        this.groups = values.getRepeatedObj(5, _groups);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.updateHeader);
        // Only update is checked for null. date defaults to 0 and is always written, and the lists
        // go to writeRepeatedObj as they are.
        if (this.update == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.update);
        writer.writeLong(3, this.date);
        writer.writeRepeatedObj(4, this.users);
        writer.writeRepeatedObj(5, this.groups);
    }

    @Override
    public String toString() {
        String res = "update box WeakFatUpdate{";
        res += "updateHeader=" + this.updateHeader;
        res += ", update=" + ByteUtils.toHex(this.update);
        res += ", date=" + this.date;
        res += ", users=" + this.users;
        res += ", groups=" + this.groups;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
