/*
 * Carries the parameters for preparing a red packet, answered by ResponsePrepareRedPacketParams:
 * an amount, a text and a nested ApiRedPacketEx. All three are required. The nested object travels
 * as an opaque byte blob in field 3, built by buildContainer when writing and rebuilt by
 * ApiRedPacketEx.fromBytes when reading.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiRedPacketEx;

import java.io.IOException;

public class RequestPrepareRedPacketParams extends RpcRequest2<ResponsePrepareRedPacketParams> {

    public static final int HEADER = 0x8b25;
    public static RequestPrepareRedPacketParams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestPrepareRedPacketParams(), data);
    }

    /**
     * The amount is kept as a string exactly as supplied; it is not parsed as a number here.
     */
    private String trans_amount;
    private String text;
    private ApiRedPacketEx packetEx;

    public RequestPrepareRedPacketParams(String trans_amount, String text, ApiRedPacketEx packetEx) {
        this.trans_amount = trans_amount;
        this.text = text;
        this.packetEx = packetEx;
    }

    public RequestPrepareRedPacketParams() {

    }

    public String getTrans_amount() {
        return this.trans_amount;
    }

    public String getText() {
        return this.text;
    }

    public ApiRedPacketEx getPacketEx() {
        return this.packetEx;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.trans_amount = values.readRequiredString(1);
        this.text = values.readRequiredString(2);
        // Field 3 is read as raw bytes and decoded by ApiRedPacketEx, the inverse of
        // buildContainer in serialize.
        this.packetEx = ApiRedPacketEx.fromBytes(values.readBytes(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The checks run in field order, one before each write. A null text therefore throws only
        // after field 1 has been given to the writer.
        if (this.trans_amount == null) {
            throw new IOException();
        }
        writer.writeString(1, this.trans_amount);
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(2, this.text);
        if (this.packetEx == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.packetEx.buildContainer());
    }

    @Override
    public String toString() {
        // Only the amount appears in this string; the text and packetEx are not included.
        String res = "rpc PrepareRedPacketParams{";
        res += "trans_amount=" + this.trans_amount;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
