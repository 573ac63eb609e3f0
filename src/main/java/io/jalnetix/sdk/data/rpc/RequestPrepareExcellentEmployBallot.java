/*
 * Wraps one required community id as BSER field 1 for a request answered by
 * ResponsePrepareExcellentEmployBallot. fromBytes decodes into an empty instance through parse.
 * serialize refuses to encode a null id by throwing IOException, which mirrors readRequiredString
 * on the read side.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestPrepareExcellentEmployBallot extends RpcRequest2<ResponsePrepareExcellentEmployBallot> {

    public static final int HEADER = 0x7daa;
    public static RequestPrepareExcellentEmployBallot fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestPrepareExcellentEmployBallot(), data);
    }

    private String commId;

    public RequestPrepareExcellentEmployBallot(String commId) {
        this.commId = commId;
    }

    public RequestPrepareExcellentEmployBallot() {

    }

    public String getCommId() {
        return this.commId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readRequiredString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Failing here stops a request without field 1 from being encoded at all, so callers must
        // pass a non-null id to the constructor.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
    }

    @Override
    public String toString() {
        String res = "rpc PrepareExcellentEmployBallot{";
        res += "commId=" + this.commId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
