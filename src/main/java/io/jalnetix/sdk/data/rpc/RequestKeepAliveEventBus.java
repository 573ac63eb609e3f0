/*
 * Builds a request answered by ResponseVoid that carries an id and an optional timeout, encoded
 * under Bser tags 1 and 2. fromBytes fills an empty instance through parse, serialize writes it
 * back, and getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestKeepAliveEventBus
        extends RpcRequest2<ResponseVoid> {
    
    public static final int HEADER = 0xa6e;
    
    public static RequestKeepAliveEventBus fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestKeepAliveEventBus(), data);
    }
    
    private String id;
    /**
     * Boxed so it can be null, which marks the timeout as not set.
     */
    private Long timeout;
    
    public RequestKeepAliveEventBus(String id, Long timeout) {
        this.id = id;
        this.timeout = timeout;
    }
    
    public RequestKeepAliveEventBus() {
        
    }
    
    public String getId() {
        return this.id;
    }
    
    public Long getTimeout() {
        return this.timeout;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.id = reader.readString(1);
        // Read as a boxed Long to match the nullable field.
        this.timeout = reader.readLongObject(2);
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
        // A null timeout is simply left out of the message, while the id is required and checked
        // above.
        if (this.timeout != null) {
            writer.writeLong(2, this.timeout);
        }
    }
    
    @Override
    public String toString() {
        String res = "rpc KeepAliveEventBus{";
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
