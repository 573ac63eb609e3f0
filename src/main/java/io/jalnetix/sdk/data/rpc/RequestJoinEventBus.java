/*
 * Describes joining an event bus by id with an optional timeout, as an RPC answered with
 * ResponseJoinEventBus. The id is required under tag 1. The timeout is a boxed Long read with
 * optionalReadLong and written only when non-null, so leaving it null omits tag 2.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestJoinEventBus extends RpcRequest2<ResponseJoinEventBus> {

    
    public static RequestJoinEventBus fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinEventBus(), data);
    }
    /**
     * getHeaderKey returns this constant for every JoinEventBus request.
     */
    public static final int HEADER = 0xa6c;
    private String id;
    private Long timeout;

    public RequestJoinEventBus(String id, Long timeout){
        this.id = id;
        this.timeout = timeout;
    }

    public RequestJoinEventBus(){
        
    }

    public String getId() {
        return this.id;
    }

    public Long getTimeout() {
        return this.timeout;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readString(1);
        this.timeout = values.optionalReadLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null id throws IOException before anything is written, so no bytes are produced for a
        // request without an id.
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
        if (this.timeout != null) {
            writer.writeLong(2, this.timeout);
        }
    }

    @Override
    public String toString() {
        String res = "rpc JoinEventBus{";
        res += "id=" + this.id;
        res += ", timeout=" + this.timeout;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
