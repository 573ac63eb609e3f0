/*
 * Sends one long value, t1Ms, as BSER field 1 and expects a Responsentp. fromBytes decodes it
 * through parse, and serialize writes it back.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class Requestntp extends RpcRequest2<Responsentp> {

    public static final int HEADER = 30000;
    public static Requestntp fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new Requestntp(), data);
    }

    /**
     * A primitive long, so it has no null state. It reads 0 on a no-arg instance that was never
     * parsed.
     */
    private long t1Ms;


    public Requestntp(long t1Ms) {
        this.t1Ms = t1Ms;
    }

    public Requestntp() {

    }

    public long getT1Ms() {
        return this.t1Ms;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.t1Ms = values.readLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // No null check is needed because the field cannot be null, so this write always happens.
        writer.write(1, this.t1Ms);
    }

    @Override
    public String toString() {
        String res = "rpc ntp{";
        res += "t1Ms=" + this.t1Ms;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
