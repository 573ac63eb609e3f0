/*
 * Composite search condition with header 0x04 holding child ApiSearchCondition values. Each child
 * travels as a separate tagged container in repeated field 2, and parse rebuilds each one through
 * ApiSearchCondition.fromBytes.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiSearchOrCondition extends ApiSearchCondition {

    private List<ApiSearchCondition> orQuery;

	public ApiSearchOrCondition(List<ApiSearchCondition> orQuery){
		this.orQuery = orQuery;
	}

    public ApiSearchOrCondition() {
    }

    public List<ApiSearchCondition> getOrQuery(){
        return this.orQuery;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        this.orQuery = new ArrayList<ApiSearchCondition>();
        // Field 2 is used here, where ApiSearchAndCondition uses field 1; parse and serialize must
        // keep the same number.
        for(byte[] b: reader.getRepeatedBytes(2)){
            this.orQuery.add(ApiSearchCondition.fromBytes(b));
        }
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        // An empty list writes no field 2 entries at all.
        for(ApiSearchCondition condition: this.orQuery){
            writer.writeBytes(2,condition.buildContainer());
        }
    }

    @Override
    public String toString() {
        String res = "struct SearchOrCondition{";
        res += "orQuery=" + this.orQuery;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x04;
    }
}
