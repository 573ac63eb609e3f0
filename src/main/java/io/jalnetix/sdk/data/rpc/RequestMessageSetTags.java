/*
 * Sets tags on the message picked by out peer (object field 1) and rid (long field 2), for a void
 * reply. The tags go as repeated object field 3. Each tag is a full ApiMessageTag, written with
 * writeRepeatedObj and rebuilt from blank instances in parse. fromBytes decodes through BserParser
 * with the same numbering.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the tags of one message.
 */
public class RequestMessageSetTags extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 33000;

    public static RequestMessageSetTags fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMessageSetTags(), data);
    }

    private ApiOutPeer peer;
    private long rid;
    private List<ApiMessageTag> tags;

    public RequestMessageSetTags(ApiOutPeer peer, long rid, List<ApiMessageTag> tags) {
        this.peer = peer;
        this.rid = rid;
        this.tags = tags;
    }

    public RequestMessageSetTags() {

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

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.rid = values.readLong(2);
        // One blank ApiMessageTag per entry of field 3 gives getRepeatedObj objects to fill. Two
        // entries mean two blanks, and the returned list becomes tags; no entries leave it empty.
        List<ApiMessageTag> _tags = new ArrayList<ApiMessageTag>();
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _tags.add(new ApiMessageTag());
        }
        this.tags = values.getRepeatedObj(3, _tags);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only peer is checked, since rid is a primitive and always has a value.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.rid);
        // Writes each tag as one occurrence of field 3, and the loop in parse reads them back.
        writer.writeRepeatedObj(3, this.tags);
    }

    @Override
    public String toString() {
        String res = "rpc MessageSetTags{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", tags=" + this.tags;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
