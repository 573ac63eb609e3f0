/*
 * Search condition reporting header 0x02 that carries a single query string in field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchPieceText extends ApiSearchCondition {

    private String query;

	public ApiSearchPieceText(String query){
		this.query = query;
	}

    public ApiSearchPieceText() {
    }

    public String getQuery(){
        return this.query;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // parse replaces any query set through the constructor with the value of field 1.
        this.query = reader.getString(1);
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        // Only null is rejected here; an empty string passes this check.
        if(this.query == null) throw new IOException();
        writer.writeString(1,this.query);
    }

    @Override
    public String toString() {
        String res = "struct SearchPieceText{";
        res += "query=" + this.query;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x02;
    }
}
