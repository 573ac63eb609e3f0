/*
 * Wraps a list of ApiMessageTag values carried in repeated field 1 of a response. fromBytes builds
 * an empty instance and has BserParser.parse fill it, which reaches the parse override. serialize
 * writes tagsInGroup back under field 1, and getHeaderKey returns HEADER so the type can be
 * identified.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageTag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListMessageTags extends RpcResponse {

    public static final int HEADER = 33166;

    /**
     * Null after the no-argument constructor until parse assigns it.
     */
    private List<ApiMessageTag> tagsInGroup;

    public static ResponseListMessageTags fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListMessageTags(), data);
    }

    public ResponseListMessageTags(List<ApiMessageTag> tagsInGroup) {
        this.tagsInGroup = tagsInGroup;
    }

    public ResponseListMessageTags() {

    }


    public List<ApiMessageTag> getTagsInGroup() {
        return this.tagsInGroup;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Creates one empty ApiMessageTag for each entry in field 1 for readRepeatedMessage to
        // fill; zero entries give an empty list.
        List<ApiMessageTag> tagsInGroupList = new ArrayList<ApiMessageTag>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            tagsInGroupList.add(new ApiMessageTag());
        }
        this.tagsInGroup = values.readRepeatedMessage(1, tagsInGroupList);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 here must stay in step with the number read in parse.
        writer.writeMessageList(1, this.tagsInGroup);
    }

    @Override
    public String toString() {
        // Yields "tuple ListMessageTags{}" whatever the contents.
        String res = "tuple ListMessageTags{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
