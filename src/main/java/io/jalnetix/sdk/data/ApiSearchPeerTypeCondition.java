/*
 * Search condition reporting header 0x01 that carries an ApiSearchPeerType in field 1 as its
 * integer value.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchPeerTypeCondition extends ApiSearchCondition {

    private ApiSearchPeerType peerType;

	public ApiSearchPeerTypeCondition(ApiSearchPeerType peerType){
		this.peerType = peerType;
	}

    public ApiSearchPeerTypeCondition() {
    }

    public ApiSearchPeerType getPeerType(){
        return this.peerType;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // An unknown code on the wire becomes UNSUPPORTED_VALUE, and serialize then writes its
        // value -1, not the original code.
        this.peerType = ApiSearchPeerType.parse(reader.getInt(1));
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        // A null peerType stops serialization with IOException.
        if(this.peerType == null) throw new IOException();
        writer.writeInt(1,this.peerType.getValue());
    }

    @Override
    public String toString() {
        String res = "struct SearchPeerTypeCondition{";
        res += "peerType=" + this.peerType;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x01;
    }
}
