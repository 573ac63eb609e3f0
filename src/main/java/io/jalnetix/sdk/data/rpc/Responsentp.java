/*
 * Carries two long values as a reply, t2 at field 1 and t3 at field 2. fromBytes fills an empty
 * instance through parse, and serialize writes both back under the same numbers.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class Responsentp extends RpcResponse {
	
	public static Responsentp fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new Responsentp(), data);
	}
	
	private long t2;
	
	private long t3;
	
	/**
	 * Both values are primitives, so they default to 0 when the no-argument constructor is used.
	 */
	public Responsentp(long t2, long t3) {
		this.t2 = t2;
		this.t3 = t3;
	}
	
	public Responsentp() {
		
	}
	
	public long getT2() {
		return this.t2;
	}
	
	public long getT3() {
		return this.t3;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		this.t2 = values.getLong(1);
		this.t3 = values.getLong(2);
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// Both fields are primitive longs, so no null checks are needed and both are always
    	// written.
    	writer.writeLong(1, this.t2);
    	writer.writeLong(2, this.t3);
    }
	
	@Override
    public String toString() {
        String res = "tuple ntp{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x7531;

}
