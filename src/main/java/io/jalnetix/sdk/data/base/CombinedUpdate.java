/*
 * Decodes and encodes a combined update message in Bser fields 1 to 7: a sequence range, an opaque
 * state byte array, and four lists of users, groups, update containers and message containers.
 * fromBytes creates an empty instance and passes it to BserParser, which drives parse. serialize
 * writes the same fields back, and getHeaderKey supplies HEADER to identify the message type.
 * toString prints the user and group lists by size only but prints the updates and messages in
 * full.
 */
package io.jalnetix.sdk.data.base;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiUpdateContainer;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CombinedUpdate extends MtprotoMessage {

    /**
     * The key that getHeaderKey returns for this message type.
     */
    public static final int HEADER = 0xa41;

    public static CombinedUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new CombinedUpdate(), data);
    }

    private int seqStart;
    private int seqEnd;
    private byte[] state;
    private List<ApiUser> users;
    private List<ApiGroup> groups;
    private List<ApiUpdateContainer> updates;
    private List<ApiMessageContainer> messages;

    public CombinedUpdate(int seqStart, int seqEnd, byte[] state, List<ApiUser> users, List<ApiGroup> groups, List<ApiUpdateContainer> updates, List<ApiMessageContainer> messages) {
        this.seqStart = seqStart;
        this.seqEnd = seqEnd;
        this.state = state;
        this.users = users;
        this.groups = groups;
        this.updates = updates;
        this.messages = messages;
    }

    /**
     * The empty instance that fromBytes passes to the parser to fill.
     */
    public CombinedUpdate() {

    }

    public int getSeqStart() {
        return seqStart;
    }

    public int getSeqEnd() {
        return seqEnd;
    }

    public byte[] getState() {
        return state;
    }

    public List<ApiUser> getUsers() {
        return users;
    }

    public List<ApiGroup> getGroups() {
        return groups;
    }

    public List<ApiUpdateContainer> getUpdates() {
        return updates;
    }

    public List<ApiMessageContainer> getMessages() {
        return messages;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seqStart = values.readInt(1);
        this.seqEnd = values.readInt(2);
        this.state = values.readBytes(3);
        // A repeated field needs a list of blank objects sized to its count before
        // readRepeatedObject is called. For example, three entries in field 4 produce three new
        // ApiUser instances in the list that readRepeatedObject receives.
        List<ApiUser> _users = new ArrayList<ApiUser>();
        for (int i = 0; i < values.readRepeatedCount(4); i++) {
            _users.add(new ApiUser());
        }
        // The list returned by readRepeatedObject becomes users, and the same pattern repeats for
        // groups, updates and messages in fields 5, 6 and 7.
        this.users = values.readRepeatedObject(4, _users);
        List<ApiGroup> _groups = new ArrayList<ApiGroup>();
        for (int i = 0; i < values.readRepeatedCount(5); i++) {
            _groups.add(new ApiGroup());
        }
        this.groups = values.readRepeatedObject(5, _groups);
        List<ApiUpdateContainer> _updates = new ArrayList<ApiUpdateContainer>();
        for (int i = 0; i < values.readRepeatedCount(6); i++) {
            _updates.add(new ApiUpdateContainer());
        }
        this.updates = values.readRepeatedObject(6, _updates);
        List<ApiMessageContainer> _messages = new ArrayList<ApiMessageContainer>();
        for (int i = 0; i < values.readRepeatedCount(7); i++) {
            _messages.add(new ApiMessageContainer());
        }
        this.messages = values.readRepeatedObject(7, _messages);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seqStart);
        writer.writeInt(2, this.seqEnd);
        // Only state is checked for null here, and the four lists go straight to
        // writeRepeatedObject.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.state);
        writer.writeRepeatedObject(4, this.users);
        writer.writeRepeatedObject(5, this.groups);
        writer.writeRepeatedObject(6, this.updates);
        writer.writeRepeatedObject(7, this.messages);
    }

    @Override
    public String toString() {
        String res = "update box CombinedUpdate{";
        res += "seqStart=" + this.seqStart;
        res += ", seqEnd=" + this.seqEnd;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", users=" + this.users.size();
        res += ", groups=" + this.groups.size();
        res += ", updates=" + this.updates;
        res += ", messages=" + this.messages;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
