/*
 * Carries two required objects of one response message: an ApiUser in field 1 and an
 * ApiUserOutPeer in field 2. parse reads each one by handing the reader a new blank object for its
 * field. serialize writes them in the same field order and throws IOException as soon as either is
 * null. An instance from the no-argument constructor can therefore be serialized only after parse,
 * or after both values are set through the other constructor.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class ResponseGetCusstomerServiceDialog extends RpcResponse {

    public static final int HEADER = 0x88eb;

    public static ResponseGetCusstomerServiceDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetCusstomerServiceDialog(), data);
    }

    private ApiUser serviceBot;
    private ApiUserOutPeer serviceBotPeer;

    public ResponseGetCusstomerServiceDialog(ApiUser serviceBot, ApiUserOutPeer serviceBotPeer) {
        this.serviceBot = serviceBot;
        this.serviceBotPeer = serviceBotPeer;
    }

    public ResponseGetCusstomerServiceDialog() {

    }

    public ApiUser getServiceBot() {
        return this.serviceBot;
    }

    public ApiUserOutPeer getServiceBotPeer() {
        return this.serviceBotPeer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A separate blank object is created for each field on every parse call.
        this.serviceBot = values.getObj(1, new ApiUser());
        this.serviceBotPeer = values.getObj(2, new ApiUserOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The check on serviceBot comes first, so a null here stops serialize before either field
        // is written.
        if (this.serviceBot == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.serviceBot);
        // This check is reached only after field 1 has been written, so a null peer throws with
        // field 1 already passed to the writer.
        if (this.serviceBotPeer == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.serviceBotPeer);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetCusstomerServiceDialog{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
