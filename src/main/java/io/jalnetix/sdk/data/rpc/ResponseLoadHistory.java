/*
 * Carries the reply with one page of message history, as repeated field 1 of ApiMessageContainer
 * entries. parse counts the entries, builds that many blank containers and lets getRepeatedObj
 * fill them. serialize writes the list straight back as field 1, and fromBytes runs parse through
 * BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiMessageContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply with one page of message history.
 */
public class ResponseLoadHistory extends RpcResponse {

    /**
     * Key that identifies this reply type, returned by getHeaderKey.
     */
    public static final int HEADER = 119;

    public static ResponseLoadHistory fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseLoadHistory(), data);
    }

    private List<ApiMessageContainer> history;

    public ResponseLoadHistory(List<ApiMessageContainer> history) {
        this.history = history;
    }

    public ResponseLoadHistory() {

    }

    public List<ApiMessageContainer> getHistory() {
        return this.history;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // For example, five encoded messages give five blank containers here, which getRepeatedObj
        // fills.
        List<ApiMessageContainer> _history = new ArrayList<ApiMessageContainer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _history.add(new ApiMessageContainer());
        }
        this.history = values.getRepeatedObj(1, _history);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The list goes straight to writeRepeatedObj; it is not checked for null here.
        writer.writeRepeatedObj(1, this.history);
    }

    @Override
    public String toString() {
        String res = "tuple LoadHistory{";
        res += "history=" + this.history;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
