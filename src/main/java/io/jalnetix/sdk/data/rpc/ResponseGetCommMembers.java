/*
 * Carries three fields of one response message: a list of ApiUserEx members in field 1, an int
 * totleSize in field 2 and a list of ApiPeer in field 3. parse fills each list with the same
 * pattern: it counts the entries, then supplies that many blank objects, once per repeated field.
 * serialize writes the three fields under the same numbers, so both methods must change together.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetCommMembers extends RpcResponse {

    public static final int HEADER = 0x7957;

    public static ResponseGetCommMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetCommMembers(), data);
    }

    private List<ApiUserEx> members;
    /**
     * Taken from field 2 as sent; nothing in this class derives it from the size of members or
     * memberPeers.
     */
    private int totleSize;
    private List<ApiPeer> memberPeers;

    public ResponseGetCommMembers(List<ApiUserEx> members, int totleSize, List<ApiPeer> memberPeers) {
        this.members = members;
        this.totleSize = totleSize;
        this.memberPeers = memberPeers;
    }

    public ResponseGetCommMembers() {

    }

    public List<ApiUserEx> getMembers() {
        return this.members;
    }

    public int getTotleSize() {
        return this.totleSize;
    }

    public List<ApiPeer> getMemberPeers() {
        return this.memberPeers;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty instance per repeated entry, filled in by the reader
        List<ApiUserEx> members_val = new ArrayList<ApiUserEx>();
        // Each repeated field is counted on its own: with 3 entries under field 1, three blank
        // ApiUserEx objects are created.
        int members_count = values.getRepeatedCount(1);
        for (int i = 0; i < members_count; i ++) {
            members_val.add(new ApiUserEx());
        }
        this.members = values.getRepeatedObj(1, members_val);
        this.totleSize = values.getInt(2);
        // The peers list gets its own count from field 3, so it can differ in length from members.
        List<ApiPeer> memberPeers_val = new ArrayList<ApiPeer>();
        int memberPeers_count = values.getRepeatedCount(3);
        for (int i = 0; i < memberPeers_count; i ++) {
            memberPeers_val.add(new ApiPeer());
        }
        this.memberPeers = values.getRepeatedObj(3, memberPeers_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.members);
        // totleSize is a primitive int with no null case, so it is written without a check.
        writer.writeInt(2, this.totleSize);
        writer.writeRepeatedObj(3, this.memberPeers);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetCommMembers{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
