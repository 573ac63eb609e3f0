/*
 * Holds messages as repeated ApiMessageContainer entries in field 1 and reminderTime as a list of
 * longs in field 2. fromBytes passes a fresh instance with the bytes to BserParser.parse, which
 * reaches parse. serialize writes both lists back under the same field numbers, and getHeaderKey
 * returns HEADER. The no-argument constructor leaves both lists null until parse runs.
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

public class ResponseListReminderMessage extends RpcResponse {

    public static final int HEADER = 33091;

    private List<ApiMessageContainer> messages;
    /**
     * Long values read from field 2; the code sets no unit for them and does not pair them with
     * messages.
     */
    private List<Long> reminderTime;

    public static ResponseListReminderMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListReminderMessage(), data);
    }

    public ResponseListReminderMessage(List<ApiMessageContainer> messages, List<Long> reminderTime) {
        this.messages = messages;
        this.reminderTime = reminderTime;
    }

    public ResponseListReminderMessage() {

    }


    public List<ApiMessageContainer> getMessages() {
        return this.messages;
    }
    public List<Long> getReminderTime() {
        return this.reminderTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty ApiMessageContainer is created for each entry in field 1 so that
        // readRepeatedMessage can fill each in place; no entries leave the list empty.
        List<ApiMessageContainer> messagesList = new ArrayList<ApiMessageContainer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            messagesList.add(new ApiMessageContainer());
        }
        this.messages = values.readRepeatedMessage(1, messagesList);
        // Read separately from field 1, so nothing here makes its length equal to that of
        // messages.
        this.reminderTime = values.readLongList(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field numbers must match parse: 1 for messages and 2 for reminderTime.
        writer.writeMessageList(1, this.messages);
        writer.writeLongList(2, this.reminderTime);
    }

    @Override
    public String toString() {
        // Returns "tuple ListReminderMessage{}"; neither list appears.
        String res = "tuple ListReminderMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
