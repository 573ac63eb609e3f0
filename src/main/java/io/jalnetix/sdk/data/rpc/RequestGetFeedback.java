/*
 * Request that carries a list of feedback id strings as repeated string field 1, answered with
 * ResponseGetFeedback. The ids come from the constructor or from fromBytes, which runs parse on a
 * fresh instance through BserParser. serialize writes the same field back.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * Rpc查看意见反馈
 */
public class RequestGetFeedback extends RpcRequest2<ResponseGetFeedback> {
    public static final int HEADER = 35220;
    private List<String> ids;

    public static RequestGetFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetFeedback(), data);
    }

    public RequestGetFeedback(List<String> ids) {
        this.ids = ids;
    }

    public RequestGetFeedback() {
    }

    public List<String> getIds() {
        return this.ids;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.ids = reader.getRepeatedString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedString(1, this.ids);
    }

    @Override
    public String toString() {
        // The text holds only the request name; the ids are not included.
        String res = "rpc GetFeedback{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
