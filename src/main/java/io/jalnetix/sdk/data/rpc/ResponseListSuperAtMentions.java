/*
 * Holds two integer lists, readedUsers in field 1 and unreadUsers in field 2, and converts them to
 * and from the binary form. Unlike the message-list responses, parse reads both with readIntList,
 * so no placeholder objects are needed. fromBytes routes through BserParser.parse into parse,
 * serialize writes the same two fields, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class ResponseListSuperAtMentions extends RpcResponse {

    public static final int HEADER = 33146;

    /**
     * Integer list from field 1; the two lists are read independently and need not match in
     * length.
     */
    private List<Integer> readedUsers;
    private List<Integer> unreadUsers;

    public static ResponseListSuperAtMentions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListSuperAtMentions(), data);
    }

    public ResponseListSuperAtMentions(List<Integer> readedUsers, List<Integer> unreadUsers) {
        this.readedUsers = readedUsers;
        this.unreadUsers = unreadUsers;
    }

    public ResponseListSuperAtMentions() {

    }


    public List<Integer> getReadedUsers() {
        return this.readedUsers;
    }
    public List<Integer> getUnreadUsers() {
        return this.unreadUsers;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field numbers here and in serialize must stay identical.
        this.readedUsers = values.readIntList(1);
        this.unreadUsers = values.readIntList(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeIntList(1, this.readedUsers);
        writer.writeIntList(2, this.unreadUsers);
    }

    @Override
    public String toString() {
        // Prints "tuple ListSuperAtMentions{}" only.
        String res = "tuple ListSuperAtMentions{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
