/*
 * Carries a request that sends one ApiCommunity with a list of strings and expects a
 * ResponseSeqDate in reply. fromBytes gives BserParser.parse a blank instance, and the parse
 * override reads tag 1 into team and tag 2 into appId. serialize writes the same two tags in that
 * order, and getHeaderKey reports HEADER for this request type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;
import java.util.List;

public class RequestCreateCustomerServiceTeam extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x7A80;
    /**
     * Relies on the no-argument constructor, because the blank instance gets its fields only from
     * the bytes.
     */
    public static RequestCreateCustomerServiceTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateCustomerServiceTeam(), data);
    }

    private ApiCommunity team;
    private List<String> appId;

    public RequestCreateCustomerServiceTeam(ApiCommunity team, List<String> appId) {
        this.team = team;
        this.appId = appId;
    }

    public RequestCreateCustomerServiceTeam() {

    }

    public ApiCommunity getTeam() {
        return this.team;
    }

    public List<String> getAppId() {
        return this.appId;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.team = values.readMessage(1, new ApiCommunity());
        this.appId = values.readStringList(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // team is required, so a null one fails with IOException before anything is written, while
        // appId is passed to writeStringList without a check.
        if (this.team == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.team);
        writer.writeStringList(2, this.appId);
    }

    @Override
    public String toString() {
        String res = "rpc CreateCustomerServiceTeam{";
        res += "team=" + team;
        res += ", appId=" + appId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
