/*
 * Holds the list of ApiCommunity entries in repeated field 1 of one response message. fromBytes
 * gives BserParser.parse a new empty instance along with the bytes. parse first reads how many
 * entries field 1 has, creates that many blank ApiCommunity objects and stores the list the reader
 * returns, and serialize writes that list back under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetChildDept extends RpcResponse {

    public static final int HEADER = 0x7973;

    public static ResponseGetChildDept fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetChildDept(), data);
    }

    private List<ApiCommunity> childDept;

    public ResponseGetChildDept(List<ApiCommunity> childDept) {
        this.childDept = childDept;
    }

    public ResponseGetChildDept() {

    }

    public List<ApiCommunity> getChildDept() {
        return this.childDept;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty instance per repeated entry, filled in by the reader
        List<ApiCommunity> childDept_val = new ArrayList<ApiCommunity>();
        // A count of 2 produces two blank ApiCommunity objects, and a count of 0 leaves the
        // prepared list empty.
        int childDept_count = values.getRepeatedCount(1);
        for (int i = 0; i < childDept_count; i ++) {
            childDept_val.add(new ApiCommunity());
        }
        this.childDept = values.getRepeatedObj(1, childDept_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field number 1 must stay the one parse reads, so that a written response decodes back
        // into childDept.
        writer.writeRepeatedObj(1, this.childDept);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetChildDept{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
