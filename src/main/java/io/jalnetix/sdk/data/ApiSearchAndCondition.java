/*
 * Composite search condition with header 0x03 holding child ApiSearchCondition values. Each child
 * is stored in repeated field 1 as its own tagged container, so children of any subtype, nested
 * composites included, can be mixed.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiSearchAndCondition extends ApiSearchCondition {

    private List<ApiSearchCondition> andQuery;

	public ApiSearchAndCondition(List<ApiSearchCondition> andQuery){
		this.andQuery = andQuery;
	}

    public ApiSearchAndCondition() {
    }

    public List<ApiSearchCondition> getAndQuery(){
        return this.andQuery;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        this.andQuery = new ArrayList<ApiSearchCondition>();
        // Each byte entry is a full tag-plus-body envelope, decoded by
        // ApiSearchCondition.fromBytes into the matching subtype.
        for(byte[] b: reader.getRepeatedBytes(1)){
            this.andQuery.add(ApiSearchCondition.fromBytes(b));
        }
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        for(ApiSearchCondition condition: this.andQuery){
            writer.writeBytes(1,condition.buildContainer());
        }
    }

    @Override
    public String toString() {
        String res = "struct SearchAndCondition{";
        res += "andQuery=" + this.andQuery;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x03;
    }
}
