/*
 * Carries a sequenced update together with the users and groups it refers to, as a message with
 * HEADER 73. Fields 1 to 4 hold seq, state, the update header and the update body, laid out as in
 * SeqUpdate, and repeated fields 5 and 6 hold the users and groups. fromBytes fills a fresh
 * instance through BserParser.parse. The update body is kept as raw bytes, and nothing here
 * decodes it by updateHeader.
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
 * A SeqUpdate that also carries the users and groups its update refers to.
 */
public class FatSeqUpdate extends MtprotoMessage {

    public static final int HEADER = 73;

    public static FatSeqUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new FatSeqUpdate(), data);
    }

    private int seq;
    private byte[] state;
    private int updateHeader;
    private byte[] update;
    private List<ApiUser> users;
    private List<ApiGroup> groups;

    public FatSeqUpdate(int seq, byte[] state, int updateHeader, byte[] update, List<ApiUser> users, List<ApiGroup> groups) {
        this.seq = seq;
        this.state = state;
        this.updateHeader = updateHeader;
        this.update = update;
        this.users = users;
        this.groups = groups;
    }

    public FatSeqUpdate() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public int getUpdateHeader() {
        return this.updateHeader;
    }

    public byte[] getUpdate() {
        return this.update;
    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    public List<ApiGroup> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seq = values.readInt(1);
        this.state = values.readBytes(2);
        this.updateHeader = values.readInt(3);
        this.update = values.readBytes(4);
        // One blank ApiUser is made per entry of field 5, and getRepeatedObj then decodes each
        // entry into its matching object. For two users, two blanks are filled in order. Groups
        // follow the same steps with field 6.
        List<ApiUser> _users = new ArrayList<ApiUser>();
        for (int i = 0; i < values.getRepeatedCount(5); i++) {
            _users.add(new ApiUser());
        }
        this.users = values.getRepeatedObj(5, _users);
        List<ApiGroup> _groups = new ArrayList<ApiGroup>();
        for (int i = 0; i < values.getRepeatedCount(6); i++) {
            _groups.add(new ApiGroup());
        }
        // Fields other than 1 to 6 are not saved here, so unlike the Api structs, a re-serialize
        // writes only these six fields.
        this.groups = values.getRepeatedObj(6, _groups);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // state and update are required byte arrays, and a null in either throws IOException. seq
        // is written first, so the writer may already hold field 1 when that happens.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        writer.writeInt(3, this.updateHeader);
        if (this.update == null) {
            throw new IOException();
        }
        writer.writeBytes(4, this.update);
        writer.writeRepeatedObj(5, this.users);
        writer.writeRepeatedObj(6, this.groups);
    }

    @Override
    public String toString() {
        String res = "update box FatSeqUpdate{";
        res += "seq=" + this.seq;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", updateHeader=" + this.updateHeader;
        res += ", update=" + ByteUtils.toHex(this.update);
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
