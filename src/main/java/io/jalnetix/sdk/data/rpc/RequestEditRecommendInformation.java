/*
 * Carries a request that pairs a user out peer with a recommendation text, for a void reply. The
 * user goes in object field 1 and the text in string field 2. fromBytes builds a blank instance
 * through the no-argument constructor and lets BserParser fill it through parse. serialize writes
 * the same two fields with the same numbers, so the two methods must change together.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

/**
 * Sets the recommendation text for a user.
 */
public class RequestEditRecommendInformation extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 32180;

    public static RequestEditRecommendInformation fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditRecommendInformation(), data);
    }

    private ApiUserOutPeer user;
    private String info;

    public RequestEditRecommendInformation(ApiUserOutPeer user, String info) {
        this.user = user;
        this.info = info;
    }

    public RequestEditRecommendInformation() {

    }

    public ApiUserOutPeer getUser() {
        return this.user;
    }

    public String getInfo() {
        return this.info;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both fields are required on the wire. serialize refuses to write either one when it is
        // null, so parse reads them with the plain, non-optional readers.
        this.user = values.readObject(1, new ApiUserOutPeer());
        this.info = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.user == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.user);
        if (this.info == null) {
            throw new IOException();
        }
        writer.writeString(2, this.info);
    }

    @Override
    public String toString() {
        String res = "rpc EditRecommendInformation{";
        res += "user=" + this.user;
        res += ", info=" + this.info;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
