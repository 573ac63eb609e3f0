/*
 * Request typed to ResponseGetBallot with three optional strings, id, alias and title, in BSER
 * fields 1 to 3. Any of them may be null. parse reads each with optString, and serialize writes
 * only the non-null ones, so any subset of the three can be sent.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetBallot extends RpcRequest2<ResponseGetBallot> {
    public static final int HEADER = 32100;
    public static RequestGetBallot fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetBallot(), data);
    }

    private String id;
    private String alias;
    private String title;

    public RequestGetBallot(String id, String alias, String title) {
        this.id = id;
        this.alias = alias;
        this.title = title;
    }

    public RequestGetBallot() {

    }

    public String getId() {
        return this.id;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // optString is used for all three fields to match serialize, which can leave any of them
        // off the wire.
        this.id = values.optString(1);
        this.alias = values.optString(2);
        this.title = values.optString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Null fields are skipped rather than rejected, so a request built with the no-argument
        // constructor serializes to an empty body.
        if (this.id != null) {
            writer.writeString(1, this.id);
        }
        if (this.alias != null) {
            writer.writeString(2, this.alias);
        }
        if (this.title != null) {
            writer.writeString(3, this.title);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetBallot{";
        res += "id=" + this.id;
        res += ", alias=" + this.alias;
        res += ", title=" + this.title;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
