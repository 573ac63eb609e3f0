/*
 * Holds an out-peer, a long rid, a list of ApiMessageTag objects and a list of int taggers, read
 * from and written to fields 1 to 4. fromBytes passes an empty instance and the bytes to
 * BserParser.parse. parse reads each field, and serialize writes them in the same numbered order.
 * The constructor stores the given list references directly and the getters return them, so
 * callers share the same lists.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateMessageTaged extends MtprotoUpdate {
    public static final int HEADER = 0x80FC;

    public static UpdateMessageTaged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageTaged(), data);
    }

    private ApiOutPeer peer;
    private long rid;
    private List<ApiMessageTag> tags;
    private List<Integer> taggers;

    public UpdateMessageTaged(ApiOutPeer peer, long rid, List<ApiMessageTag> tags, List<Integer> taggers) {
        this.peer = peer;
        this.rid = rid;
        this.tags = tags;
        this.taggers = taggers;
    }

    public UpdateMessageTaged() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public List<ApiMessageTag> getTags() {
        return this.tags;
    }

    public List<Integer> getTaggers() {
        return this.taggers;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiOutPeer());
        this.rid = values.getLong(2);
        // Reading repeated objects needs a target instance per entry. The loop adds one empty
        // ApiMessageTag for each entry counted in field 3, so three encoded tags give a list of
        // three blanks. That list is then handed to getRepeatedObj as templates.
        List<ApiMessageTag> tagsValue = new ArrayList<ApiMessageTag>();
        // getRepeatedCount(3) is evaluated again on every iteration of the loop.
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            tagsValue.add(new ApiMessageTag());
        }
        this.tags = values.getRepeatedObj(3, tagsValue);
        // taggers comes back as a list of ints from field 4, with no template list needed.
        this.taggers = values.getRepeatedInt(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // peer is required: a null peer throws IOException before anything is written. tags and
        // taggers get no null check here.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.rid);
        writer.writeRepeatedObj(3, this.tags);
        writer.writeRepeatedInt(4, this.taggers);
    }

    @Override
    public String toString() {
        String res = "update MessageTaged{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", tags=" + this.tags;
        res += ", taggers=" + this.taggers;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
