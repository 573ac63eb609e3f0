/*
 * Encodes and decodes a paged request for apps, optionally filtered by an ApiAppState, with a page
 * number and a page size. serialize writes the state's integer value as field 1 only when a state
 * is set. parse turns that integer back into the enum through ApiAppState.parse. fromBytes decodes
 * raw bytes into a new instance via parse, and getHeaderKey supplies HEADER as the message type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAppState;

import java.io.IOException;

public class RequestListApp extends RpcRequest2<ResponseListApp> {

    public static final int HEADER = 0x88C2;
    public static RequestListApp fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListApp(), data);
    }

    private ApiAppState state;
    private int pageNo;
    private int pageSize;

    public RequestListApp(ApiAppState state, int pageNo, int pageSize) {
        this.state = state;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public RequestListApp() {

    }

    public ApiAppState getState() {
        return this.state;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A missing field 1 reads as the default 0, which is treated as "no state", so state stays
        // null. For example, a request serialized with a null state parses back with a null state.
        int stateValue = values.getInt(1, 0);
        if (stateValue != 0)
            this.state = ApiAppState.parse(stateValue);
        // pageNo and pageSize are primitive ints, and serialize always writes both, even when they
        // are zero.
        this.pageNo = values.getInt(2);
        this.pageSize = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.state != null) {
            writer.writeInt(1, this.state.getValue());
        }
        writer.writeInt(2, this.pageNo);
        writer.writeInt(3, this.pageSize);
    }

    @Override
    public String toString() {
        String res = "rpc ListApp{";
        res += "state=" + this.state;
        res += ", pageNo=" + this.pageNo;
        res += ", pageSize=" + this.pageSize;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
