/*
 * A search condition that limits results to one peer, held on BSER field 1; getHeader gives 0x6.
 * serialize rejects a null peer with IOException before writing anything. toString prints no
 * fields, so the peer does not appear in its output.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessagePeerCondition extends ApiSearchCondition{

    private ApiPeer peer;

    public ApiMessagePeerCondition(ApiPeer peer) {
        this.peer = peer;
    }

    public ApiMessagePeerCondition() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.peer = values.readObject(1, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "struct MessagePeerCondition{";
        return res + "}";
    }

    @Override
    public int getHeader() {
        return 0x6;
    }

}
