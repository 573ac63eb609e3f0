/*
 * Carries a reply listing announcement records and reads or writes it as BSER. fromBytes passes a
 * blank instance with the bytes to BserParser.parse, which calls parse to fill annos from field 1.
 * serialize writes annos back to field 1, and getHeaderKey returns HEADER to identify the reply.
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

public class ResponseGetUnreadAnnouncement extends RpcResponse {

    public static final int HEADER = 0x7a77;
    public static ResponseGetUnreadAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetUnreadAnnouncement(), data);
    }

    /**
     * Stays null until parse sets it, when the instance was made with no arguments.
     */
    private List<ApiAnnouncement> annos;

    public ResponseGetUnreadAnnouncement(List<ApiAnnouncement> annos) {
        this.annos = annos;
    }

    public ResponseGetUnreadAnnouncement() {

    }

    public List<ApiAnnouncement> getAnnos() {
        return this.annos;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        {
            // One placeholder ApiAnnouncement is added for each element that readCount reports in
            // field 1, so readList has a target per entry; with no elements the result is an empty
            // list.
            List<ApiAnnouncement> _res = new ArrayList<ApiAnnouncement>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiAnnouncement());
            }
            this.annos = values.readList(1, _res);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Must keep field 1 to match parse.
        writer.writeList(1, this.annos);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // Prints only the type name in braces, leaving out the list.
        res.append("tuple GetUnreadAnnouncement{");
        res.append("}");
        return res.toString();
    }
}
