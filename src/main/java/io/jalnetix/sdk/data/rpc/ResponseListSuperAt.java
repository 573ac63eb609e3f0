/*
 * Carries a list of ApiMessageWithPeer entries as repeated field 1 of a response. fromBytes hands
 * a new instance and the bytes to BserParser.parse, which reaches the parse override. serialize
 * writes msgs back under field 1, and getHeaderKey returns HEADER to identify the type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageWithPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListSuperAt extends RpcResponse {

    /**
     * Type tag returned by getHeaderKey.
     */
    public static final int HEADER = 33143;

    private List<ApiMessageWithPeer> msgs;

    public static ResponseListSuperAt fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListSuperAt(), data);
    }

    public ResponseListSuperAt(List<ApiMessageWithPeer> msgs) {
        this.msgs = msgs;
    }

    public ResponseListSuperAt() {

    }


    public List<ApiMessageWithPeer> getMsgs() {
        return this.msgs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Pre-fills one blank ApiMessageWithPeer for each repeated entry, so two entries give two
        // objects, which readRepeatedMessage then populates.
        List<ApiMessageWithPeer> msgsList = new ArrayList<ApiMessageWithPeer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            msgsList.add(new ApiMessageWithPeer());
        }
        this.msgs = values.readRepeatedMessage(1, msgsList);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Same field number as parse.
        writer.writeMessageList(1, this.msgs);
    }

    @Override
    public String toString() {
        // Always "tuple ListSuperAt{}", with no message data.
        String res = "tuple ListSuperAt{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
