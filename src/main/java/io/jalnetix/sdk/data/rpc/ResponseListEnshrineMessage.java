/*
 * Holds a list of ApiMessageContainer entries carried as repeated field 1 of a response. fromBytes
 * decodes raw bytes into a fresh instance through BserParser.parse and the parse override.
 * serialize writes the same field back, and getHeaderKey reports HEADER. The no-argument
 * constructor leaves messages null until parse runs.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListEnshrineMessage extends RpcResponse {

    /**
     * Constant returned by getHeaderKey to tag this response type, so it must stay distinct from
     * the other responses' headers.
     */
    public static final int HEADER = 33051;

    private List<ApiMessageContainer> messages;

    public static ResponseListEnshrineMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListEnshrineMessage(), data);
    }

    public ResponseListEnshrineMessage(List<ApiMessageContainer> messages) {
        this.messages = messages;
    }

    public ResponseListEnshrineMessage() {

    }


    public List<ApiMessageContainer> getMessages() {
        return this.messages;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty ApiMessageContainer is created for each entry of field 1 so that
        // readRepeatedMessage has objects to fill; with zero entries the list stays empty.
        List<ApiMessageContainer> messagesList = new ArrayList<ApiMessageContainer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            messagesList.add(new ApiMessageContainer());
        }
        this.messages = values.readRepeatedMessage(1, messagesList);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Uses field 1, matching parse; renumbering only one side breaks the round trip.
        writer.writeMessageList(1, this.messages);
    }

    @Override
    public String toString() {
        // Prints only the type name, "tuple ListEnshrineMessage{}", and never the messages.
        String res = "tuple ListEnshrineMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
