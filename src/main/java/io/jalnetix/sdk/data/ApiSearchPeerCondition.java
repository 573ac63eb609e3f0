/*
 * Search condition with header 0x05 carrying one ApiPeer as a nested object in field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchPeerCondition extends ApiSearchCondition {

    private ApiPeer peer;

	public ApiSearchPeerCondition(ApiPeer peer){
		this.peer = peer;
	}

    public ApiSearchPeerCondition() {
    }

    public ApiPeer getPeer(){
        return this.peer;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // getObj is given a fresh ApiPeer to fill from the nested data in field 1.
        this.peer = reader.getObj(1,new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        // The peer is required, so a condition built without one fails on serialize rather than
        // writing an empty field 1.
        if(this.peer == null) throw new IOException();
        writer.writeObject(1,this.peer);
    }

    @Override
    public String toString() {
        String res = "struct SearchPeerCondition{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x05;
    }
}
