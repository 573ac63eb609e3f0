/*
 * Combines one ApiUserEx customer in field 1 with a list of ApiAppForService entries in repeated
 * field 2 for one response message. parse reads the customer into a new blank object, then counts
 * the entries of field 2 and prepares that many blank app objects for the reader to fill.
 * serialize writes the same two fields; it requires customer to be non-null but writes the list
 * without a check.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAppForService;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetCustomerInfo extends RpcResponse {

    public static final int HEADER = 0x8963;

    public static ResponseGetCustomerInfo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetCustomerInfo(), data);
    }

    private ApiUserEx customer;
    private List<ApiAppForService> apps;

    public ResponseGetCustomerInfo(ApiUserEx customer, List<ApiAppForService> apps) {
        this.customer = customer;
        this.apps = apps;
    }

    public ResponseGetCustomerInfo() {

    }

    public ApiUserEx getCustomer() {
        return this.customer;
    }

    public List<ApiAppForService> getApps() {
        return this.apps;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read before the apps list; field 1 must stay the number serialize writes.
        this.customer = values.getObj(1, new ApiUserEx());
        // One empty instance per repeated entry, filled in by the reader
        List<ApiAppForService> apps_val = new ArrayList<ApiAppForService>();
        // Counted from field 2, not field 1: with two apps sent, two blank ApiAppForService
        // objects are prepared.
        int apps_count = values.getRepeatedCount(2);
        for (int i = 0; i < apps_count; i ++) {
            apps_val.add(new ApiAppForService());
        }
        this.apps = values.getRepeatedObj(2, apps_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The customer is required: null makes serialize throw IOException before any field is
        // written.
        if (this.customer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.customer);
        // The apps list goes under field 2, the same number parse counts and reads.
        writer.writeRepeatedObj(2, this.apps);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetCustomerInfo{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
