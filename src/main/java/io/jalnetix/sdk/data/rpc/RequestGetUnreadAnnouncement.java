/*
 * Asks for the unread announcements of a set of communities, identified by the strings in
 * commuIds. That list is the only field. parse reads it from tag 1, serialize writes it back under
 * the same tag, and fromBytes runs parse on an empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class RequestGetUnreadAnnouncement extends RpcRequest2<ResponseGetUnreadAnnouncement> {
    public static final int HEADER = 0x7a76;
    private List<String> commuIds;

    public static RequestGetUnreadAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetUnreadAnnouncement(), data);
    }

    public RequestGetUnreadAnnouncement(List<String> commuIds) {
        this.commuIds = commuIds;
    }

    public RequestGetUnreadAnnouncement() {

    }

    public List<String> getCommuIds() {
        return this.commuIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Replaces the field with whatever list readStringList returns for tag 1.
        this.commuIds = values.readStringList(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeStringList(1, this.commuIds);
    }

    @Override
    public String toString() {
        String res = "rpc GetUnreadAnnouncement{";
        res += "commuIds=" + this.commuIds;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
