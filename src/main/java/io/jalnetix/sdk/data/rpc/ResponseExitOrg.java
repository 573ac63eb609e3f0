/*
 * Holds the reply to leaving an organization: the organizations still available (field 1), a
 * sequence number (2) and a state byte array (3). fromBytes hands an empty instance and the bytes
 * to BserParser.parse. parse reads ids 1 to 3, and serialize writes them in the same order.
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

public class ResponseExitOrg extends RpcResponse {
    public static final int HEADER = 30053;

    public static ResponseExitOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseExitOrg(), data);
    }

    private List<ApiCommunity> availableOrgs;
    private int seq;
    private byte[] state;

    public ResponseExitOrg(List<ApiCommunity> availableOrgs, int seq, byte[] state) {
        this.availableOrgs = availableOrgs;
        this.seq = seq;
        this.state = state;
    }

    public ResponseExitOrg() {

    }

    public List<ApiCommunity> getAvailableOrgs() {
        return this.availableOrgs;
    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    /**
     * Fills a list with one blank ApiCommunity per entry counted by readListSize(1), passes it to
     * readList and keeps the returned list. With two organizations, two blank objects are passed.
     * readListSize is called again on each loop test.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiCommunity> availableOrgsValue = new ArrayList<ApiCommunity>();
        for (int i = 0; i < values.readListSize(1); i++) {
            availableOrgsValue.add(new ApiCommunity());
        }
        this.availableOrgs = values.readList(1, availableOrgsValue);
        this.seq = values.readInt(2);
        this.state = values.readBytes(3);
    }

    /**
     * Only state is checked for null. A null state throws IOException after the list and seq have
     * already been written.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.availableOrgs);
        writer.write(2, this.seq);
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(3, this.state);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple ExitOrg{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
