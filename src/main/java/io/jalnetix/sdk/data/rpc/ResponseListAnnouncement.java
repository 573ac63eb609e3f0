/*
 * Holds a list of ApiAnnouncement entries as an RPC response body, repeated under BSER field 1.
 * fromBytes runs a fresh instance through BserParser.parse. parse sizes its working list from the
 * repeated count of field 1 before reading. serialize writes the list back with writeRepeatedObj
 * under the same field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAnnouncement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListAnnouncement extends RpcResponse {
    public static final int HEADER = 0x7a3b;

    public static ResponseListAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListAnnouncement(), data);
    }

    private List<ApiAnnouncement> annos;

    public ResponseListAnnouncement(List<ApiAnnouncement> annos) {
        this.annos = annos;
    }

    public ResponseListAnnouncement() {

    }

    public List<ApiAnnouncement> getAnnos() {
        return this.annos;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // one empty instance per repeated entry, filled in by the reader
        List<ApiAnnouncement> _annos = new ArrayList<ApiAnnouncement>();
        // reader.getRepeatedCount(1) sets how many blank entries are made. When field 1 has no
        // entries, the list passed on is empty.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _annos.add(new ApiAnnouncement());
        }
        // The field takes whatever getRepeatedObj returns, and that list is what getAnnos later
        // hands out, not a copy.
        this.annos =reader.getRepeatedObj(1, _annos);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.annos);
    }

    @Override
    public String toString() {
        String res = "tuple ListAnnouncement{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
