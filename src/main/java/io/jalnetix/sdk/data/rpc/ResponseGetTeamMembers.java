/*
 * Represents a reply listing extended user records plus an integer total, encoded as BSER fields.
 * BserParser.parse, started from fromBytes with a blank instance, calls parse to read members from
 * field 1 and totalSize from field 2. serialize writes the list and then the int under the same
 * numbers, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetTeamMembers extends RpcResponse {

    public static final int HEADER = 0x7a95;
    public static ResponseGetTeamMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetTeamMembers(), data);
    }

    private List<ApiUserEx> members;
    /**
     * Read from its own field, separate from the list, so nothing here ties it to members.size().
     */
    private int totalSize;

    public ResponseGetTeamMembers(List<ApiUserEx> members, int totalSize) {
        this.members = members;
        this.totalSize = totalSize;
    }

    public ResponseGetTeamMembers() {

    }

    public List<ApiUserEx> getMembers() {
        return this.members;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        {
            // Adds one blank ApiUserEx per count reported for field 1, so readList has an object
            // for each entry to decode into.
            List<ApiUserEx> _res = new ArrayList<ApiUserEx>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiUserEx());
            }
            this.members = values.readList(1, _res);
        }
        // An int field; after construction with no arguments it holds 0 until this line runs.
        this.totalSize = values.readInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.members);
        // Written after the list, mirroring the order and numbers in parse.
        writer.write(2, this.totalSize);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple GetTeamMembers{");
        res.append("}");
        return res.toString();
    }
}
