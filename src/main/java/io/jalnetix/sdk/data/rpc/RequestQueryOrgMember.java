/*
 * Encodes an organisation-member query, answered by ResponseQueryOrgMember: a list of
 * ApiUpdateOptimization values as repeated int field 1 and a required query string as field 2.
 * fromBytes decodes into an empty instance through parse. serialize writes the enum codes first
 * and then the query, throwing IOException if the query is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestQueryOrgMember extends RpcRequest2<ResponseQueryOrgMember> {

    public static final int HEADER = 0x758c;
    public static RequestQueryOrgMember fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestQueryOrgMember(), data);
    }

    private List<ApiUpdateOptimization> optimizations;
    private String query;

    public RequestQueryOrgMember(List<ApiUpdateOptimization> optimizations, String query) {
        this.optimizations = optimizations;
        this.query = query;
    }

    public RequestQueryOrgMember() {

    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Reading list of enum values
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        // The list is rebuilt fresh on every parse; each integer code is turned back into an enum
        // in its original order.
        List<Integer> _res = values.readIntegerList(1);
        for (int o : _res) {
            this.optimizations.add(ApiUpdateOptimization.parse(o));
        }
        // The query is read only after the whole enum list, so both methods keep field 1 before
        // field 2.
        this.query = values.readRequiredString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Serializing enum
        for (ApiUpdateOptimization v : optimizations) {
            // An empty list writes no field-1 entries, and a null list throws NullPointerException
            // before the query check is reached.
            writer.writeInt(1, v.getValue());
        }
        // This check runs after the enum codes are already written, so a null query fails partway
        // through encoding.
        if (this.query == null) {
            throw new IOException();
        }
        writer.writeString(2, this.query);
    }

    @Override
    public String toString() {
        String res = "rpc QueryOrgMember{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
