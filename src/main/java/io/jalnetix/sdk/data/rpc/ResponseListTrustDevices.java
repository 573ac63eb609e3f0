/*
 * Wraps a list of ApiDevices entries carried as repeated field 1 of a response. fromBytes gives a
 * new instance and the bytes to BserParser.parse, which reaches parse. serialize writes devices
 * under the same field, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDevices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListTrustDevices extends RpcResponse {

    /**
     * Type tag returned by getHeaderKey.
     */
    public static final int HEADER = 29011;

    /**
     * Null after the no-argument constructor until parse assigns it.
     */
    private List<ApiDevices> devices;

    public static ResponseListTrustDevices fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListTrustDevices(), data);
    }

    public ResponseListTrustDevices(List<ApiDevices> devices) {
        this.devices = devices;
    }

    public ResponseListTrustDevices() {

    }


    public List<ApiDevices> getDevices() {
        return this.devices;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiDevices is created for each entry in field 1 for readRepeatedMessage to
        // fill; an empty field yields an empty list.
        List<ApiDevices> devicesList = new ArrayList<ApiDevices>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            devicesList.add(new ApiDevices());
        }
        this.devices = values.readRepeatedMessage(1, devicesList);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1, matching parse.
        writer.writeMessageList(1, this.devices);
    }

    @Override
    public String toString() {
        // Always "tuple ListTrustDevices{}", so device data never appears in the string.
        String res = "tuple ListTrustDevices{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
