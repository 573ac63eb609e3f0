/*
 * Points at a message by the outgoing peer it belongs to plus its random id, on BSER fields 1 and
 * 2. The peer is required: parse reads it into a fresh ApiOutPeer, and serialize throws
 * IOException when it is null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessageOutReference extends BserObject {

    private ApiOutPeer peer;
    private long rid;

    public ApiMessageOutReference(ApiOutPeer peer, long rid) {
        this.peer = peer;
        this.rid = rid;
    }

    public ApiMessageOutReference() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.peer = values.readObject(1, new ApiOutPeer());
        this.rid = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // The peer check runs before any write, so a missing peer fails without writing any field.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "struct MessageOutReference{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        return res + "}";
    }

}
