/*
 * Carries one string result, optimizedSDP, and moves it to and from the Bser encoding under tag 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseOptimizeSDP extends RpcResponse {
    public static final int HEADER = 0xa7e;
    private String optimizedSDP;

    /**
     * Parses raw bytes by passing a blank instance and the data to BserParser.parse.
     */
    public static ResponseOptimizeSDP fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponseOptimizeSDP(), data);
    }

    public ResponseOptimizeSDP(String optimizedSDP) {
        this.optimizedSDP = optimizedSDP;
    }

    public ResponseOptimizeSDP() {

    }

    public String getOptimizedSDP() {
        return optimizedSDP;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Uses getString, the non-optional read, in keeping with serialize treating the field as
        // required.
        this.optimizedSDP = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null optimizedSDP makes serialize throw IOException with no message before anything is
        // written.
        if (this.optimizedSDP == null) {
            throw new IOException();
        }
        writer.writeString(1, this.optimizedSDP);

    }

    @Override
    public String toString() {
        // Prints only the tuple name; optimizedSDP is not included.
        String res = "tuple OptimizeSDP{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
