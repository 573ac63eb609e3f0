/*
 * Holds a list of ApiMessageWithPeer entries, repeated under BSER field 1, as the body of an RPC
 * response. fromBytes passes a fresh instance and the bytes to BserParser.parse. parse sizes its
 * working list from the repeated count of field 1 before calling getRepeatedObj. serialize writes
 * the list back under the same field number.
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

public class ResponseListAtMeMessage extends RpcResponse {
    public static final int HEADER = 0x8107;

    public static ResponseListAtMeMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListAtMeMessage(), data);
    }

    private List<ApiMessageWithPeer> messages;

    public ResponseListAtMeMessage(List<ApiMessageWithPeer> messages) {
        this.messages = messages;
    }

    public ResponseListAtMeMessage() {

    }

    public List<ApiMessageWithPeer> getMessages() {
        return this.messages;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // one empty instance per repeated entry, filled in by the reader
        List<ApiMessageWithPeer> _messages = new ArrayList<ApiMessageWithPeer>();
        // When getRepeatedCount(1) is 0, the loop adds nothing and getRepeatedObj receives an
        // empty list.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _messages.add(new ApiMessageWithPeer());
        }
        this.messages =reader.getRepeatedObj(1, _messages);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Serialization writes the list as field 1 and no other fields, which matches what parse
        // reads.
        writer.writeRepeatedObj(1, this.messages);
    }

    @Override
    public String toString() {
        String res = "tuple ListAtMeMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
