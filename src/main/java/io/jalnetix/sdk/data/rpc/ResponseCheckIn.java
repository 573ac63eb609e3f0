/*
 * Response with header 38041 that carries an optional ApiOfficeGeo, an int seq and a byte array
 * state as BSER fields 1 to 3. fromBytes decodes through parse. serialize writes the geo only when
 * it is set, always writes seq, and rejects a null state with IOException.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOfficeGeo;

import java.io.IOException;

public class ResponseCheckIn extends RpcResponse {

    public static final int HEADER = 38041;
    public static ResponseCheckIn fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCheckIn(), data);
    }

    /**
     * Optional: null when field 1 was absent on the wire, and then left out again on serialize.
     */
    private ApiOfficeGeo geo;
    private int seq;
    private byte[] state;


    public ResponseCheckIn(ApiOfficeGeo geo, int seq, byte[] state) {
        this.geo = geo;
        this.seq = seq;
        this.state = state;
    }

    public ResponseCheckIn() {

    }

    public ApiOfficeGeo getGeo() {
        return this.geo;
    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.geo = values.readOptionalMessage(1, new ApiOfficeGeo());
        this.seq = values.readInt(2);
        // The state is read as required bytes, matching serialize, which throws when it is null.
        this.state = values.readBytes(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.geo != null) {
            writer.write(1, this.geo);
        }
        // seq is primitive and always written, and it is 0 when never set.
        writer.write(2, this.seq);
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(3, this.state);
    }

    @Override
    public String toString() {
        // The text uses the prefix tuple and lists no fields, so every instance prints the same.
        String res = "tuple CheckIn{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
