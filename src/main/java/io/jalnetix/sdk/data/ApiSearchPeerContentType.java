/*
 * Search condition reporting header 0x06 that carries an ApiSearchContentType in field 1 as its
 * integer value.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchPeerContentType extends ApiSearchCondition {

    private ApiSearchContentType contentType;

	public ApiSearchPeerContentType(ApiSearchContentType contentType){
		this.contentType = contentType;
	}

    public ApiSearchPeerContentType() {
    }

    public ApiSearchContentType getContentType(){
        return this.contentType;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // The enum's parse converts the stored integer back to a constant, and serialize writes
        // getValue() to reverse it.
        this.contentType = ApiSearchContentType.parse(reader.getInt(1));
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        // A null contentType throws IOException, so an instance from the no-argument constructor
        // cannot be serialized until it is parsed or given a value.
        if(this.contentType == null) throw new IOException();
        writer.writeInt(1,this.contentType.getValue());
    }

    @Override
    public String toString() {
        String res = "struct SearchPeerContentType{";
        res += "contentType=" + this.contentType;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x06;
    }
}
