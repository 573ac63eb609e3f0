/*
 * Describes a request that sets an ApiMessageTag in field 1 for an ApiGroupOutPeer in field 2,
 * answered with ResponseSeq under HEADER 33155. Both values are nested messages: parse decodes
 * each into a newly created object. serialize requires both and writes them in field order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiMessageTag;

import java.io.IOException;

public class RequestUpSetMessageTag extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 33155;

    public static RequestUpSetMessageTag fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUpSetMessageTag(), data);
    }

    /**
     * Nested message in field 1, required when sending because serialize throws on null.
     */
    private ApiMessageTag tag;

    /**
     * 群渠道id
     */
    private ApiGroupOutPeer group;

    public RequestUpSetMessageTag(ApiMessageTag tag, ApiGroupOutPeer group) {
        this.tag = tag;
        this.group = group;
    }

    public RequestUpSetMessageTag() {

    }

    public ApiMessageTag getTag() {
        return this.tag;
    }

    /**
     * 群渠道id
     */

    public ApiGroupOutPeer getGroup() {
        return this.group;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Each readMessage call gets its own new target object, so the parsed tag and group are
        // separate instances.
        this.tag =values.readMessage(1, new ApiMessageTag());
        this.group = values.readMessage(2, new ApiGroupOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // tag is written before group is checked, so a null group throws after field 1 has reached
        // the writer.
        if (this.tag == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.tag);
        if (this.group == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.group);
    }

    @Override
    public String toString() {
        // Both nested values appear through their own toString methods inside "rpc
        // UpSetMessageTag{tag=..., group=...}".
        String res = "rpc UpSetMessageTag{";
        res += "tag=" + this.tag;
        res += ", group=" + this.group;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
