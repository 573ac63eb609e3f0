/*
 * Carries a reply made of a list of message containers and a list of users, and converts it to and
 * from numbered BSER fields. fromBytes hands a blank instance and the raw bytes to
 * BserParser.parse, which runs parse to fill history from field 1 and users from field 2.
 * serialize writes those same two fields back, and getHeaderKey reports HEADER to the RPC layer.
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

public class ResponseGetServiceHistory extends RpcResponse {

    public static final int HEADER = 0x88f5;
    /**
     * The no-argument constructor is needed here because both lists stay null until parse assigns
     * them.
     */
    public static ResponseGetServiceHistory fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetServiceHistory(), data);
    }

    private List<ApiMessageContainer> history;
    private List<ApiUser> users;

    public ResponseGetServiceHistory(List<ApiMessageContainer> history, List<ApiUser> users) {
        this.history = history;
        this.users = users;
    }

    public ResponseGetServiceHistory() {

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
            // One blank ApiMessageContainer is added per element that readCount reports for field
            // 1, so readList has an object to decode each entry into; readCount is called again on
            // every loop pass.
            List<ApiMessageContainer> _res = new ArrayList<ApiMessageContainer>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiMessageContainer());
            }
            this.history = values.readList(1, _res);
        }
        {
            List<ApiUser> _res = new ArrayList<ApiUser>();
            for (int i = 0; i < values.readCount(2); i++) {
                _res.add(new ApiUser());
            }
            this.users = values.readList(2, _res);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // These field numbers must match the ones read in parse, or a round trip would swap or
        // lose the lists.
        writer.writeList(1, this.history);
        writer.writeList(2, this.users);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Only the type name is printed, with no field values.
        StringBuilder res = new StringBuilder();
        res.append("tuple GetServiceHistory{");
        res.append("}");
        return res.toString();
    }
}
