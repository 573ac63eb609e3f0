/*
 * Holds a reply with message containers and their users, and moves it between bytes and objects
 * through BSER. fromBytes builds an empty instance and lets BserParser.parse fill it by calling
 * parse, which reads history from field 1 and users from field 2. serialize writes them under the
 * same numbers, and HEADER, returned by getHeaderKey, identifies this reply type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetServiceHistoryByCustomer extends RpcResponse {

    public static final int HEADER = 0x0899;
    /**
     * Works with the no-argument constructor, because parse assigns the fields after construction.
     */
    public static ResponseGetServiceHistoryByCustomer fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetServiceHistoryByCustomer(), data);
    }

    private List<ApiMessageContainer> history;
    private List<ApiUser> users;

    public ResponseGetServiceHistoryByCustomer(List<ApiMessageContainer> history, List<ApiUser> users) {
        this.history = history;
        this.users = users;
    }

    public ResponseGetServiceHistoryByCustomer() {

    }

    public List<ApiMessageContainer> getHistory() {
        return this.history;
    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        {
            // Pre-fills the list with one empty ApiMessageContainer for each element counted in
            // field 1, giving readList targets to decode into; an empty field 1 leaves the list
            // empty.
            List<ApiMessageContainer> _res = new ArrayList<ApiMessageContainer>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiMessageContainer());
            }
            this.history = values.readList(1, _res);
        }
        {
            // Same placeholder step for users in field 2, kept separate so the two counts never
            // mix.
            List<ApiUser> _res = new ArrayList<ApiUser>();
            for (int i = 0; i < values.readCount(2); i++) {
                _res.add(new ApiUser());
            }
            this.users = values.readList(2, _res);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Lists are written with no null check here, unlike the string-bearing replies that throw.
        writer.writeList(1, this.history);
        writer.writeList(2, this.users);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        // The output holds the type name and empty braces only.
        StringBuilder res = new StringBuilder();
        res.append("tuple GetServiceHistoryByCustomer{");
        res.append("}");
        return res.toString();
    }
}
