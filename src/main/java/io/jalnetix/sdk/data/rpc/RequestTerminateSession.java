/*
 * Wraps one int session ID for a request paired with ResponseVoid, written and read as Bser field
 * 1 and identified by HEADER through getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestTerminateSession extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x52;

    public static RequestTerminateSession fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestTerminateSession(), data);
    }

    /**
     * A primitive int, so it is never null; an instance built with the no-arg constructor holds 0.
     */
    private int id;

    public RequestTerminateSession(int id) {
        this.id = id;
    }

    public RequestTerminateSession() {

    }

    public int getId() {
        return this.id;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.getInt(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Written without a check: for example, new RequestTerminateSession().serialize writes 0
        // under field 1.
        writer.writeInt(1, this.id);

    }

    @Override
    public String toString() {
        String res = "rpc TerminateSession{"
                + "id=" + this.id
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
