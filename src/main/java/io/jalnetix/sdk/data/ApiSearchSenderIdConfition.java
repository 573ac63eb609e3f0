/*
 * Search condition reporting header 0x07 that carries one integer sender id in field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchSenderIdConfition extends ApiSearchCondition {

    private int senderId;

	public ApiSearchSenderIdConfition(int senderId){
		this.senderId = senderId;
	}

    public ApiSearchSenderIdConfition() {
    }

    public int getSenderId(){
        return this.senderId;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // senderId is a primitive, so there is no null check and serialize always writes field 1,
        // including a zero id from the no-argument constructor.
        this.senderId = reader.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        writer.writeInt(1,this.senderId);
    }

    @Override
    public String toString() {
        String res = "struct SearchSenderIdConfition{";
        res += "senderId=" + this.senderId;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x07;
    }
}
