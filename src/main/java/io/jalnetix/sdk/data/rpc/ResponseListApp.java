/*
 * Holds a list of ApiAppForService entries, repeated under BSER field 1, as an RPC response body.
 * fromBytes hands a fresh instance to BserParser.parse. parse sizes a list of blank entries from
 * the reader's repeated count and then reads field 1 into it. serialize writes the list back under
 * the same field with writeRepeatedObj.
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

public class ResponseListApp extends RpcResponse {
    public static final int HEADER = 0x88c3;

    public static ResponseListApp fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListApp(), data);
    }

    private List<ApiAppForService> apps;

    public ResponseListApp(List<ApiAppForService> apps) {
        this.apps = apps;
    }

    public ResponseListApp() {

    }

    public List<ApiAppForService> getApps() {
        return this.apps;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // one empty instance per repeated entry, filled in by the reader
        List<ApiAppForService> _apps = new ArrayList<ApiAppForService>();
        // The bound is re-read from getRepeatedCount(1) on each pass. For three entries in field
        // 1, the loop adds three blank ApiAppForService objects.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _apps.add(new ApiAppForService());
        }
        this.apps =reader.getRepeatedObj(1, _apps);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.apps);
    }

    @Override
    public String toString() {
        String res = "tuple ListApp{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
