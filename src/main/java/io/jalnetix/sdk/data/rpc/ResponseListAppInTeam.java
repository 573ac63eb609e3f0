/*
 * Has the same wire shape as ResponseListApp but its own header key: a list of ApiAppForService
 * entries repeated under BSER field 1. fromBytes decodes through a fresh instance given to
 * BserParser.parse. parse builds the list from the repeated count of field 1 before reading, and
 * serialize writes it back with writeRepeatedObj under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAppForService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListAppInTeam extends RpcResponse {
    public static final int HEADER = 0x894f;

    public static ResponseListAppInTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListAppInTeam(), data);
    }

    private List<ApiAppForService> apps;

    public ResponseListAppInTeam(List<ApiAppForService> apps) {
        this.apps = apps;
    }

    public ResponseListAppInTeam() {

    }

    public List<ApiAppForService> getApps() {
        return this.apps;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // one empty instance per repeated entry, filled in by the reader
        List<ApiAppForService> _apps = new ArrayList<ApiAppForService>();
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _apps.add(new ApiAppForService());
        }
        // getApps later returns exactly the list that reader.getRepeatedObj gave back, with no
        // copy made.
        this.apps =reader.getRepeatedObj(1, _apps);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.apps);
    }

    @Override
    public String toString() {
        String res = "tuple ListAppInTeam{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
