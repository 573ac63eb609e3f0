/*
 * Carries a list of strings at field 1 as a reply. It is decoded with getRepeatedString and
 * encoded with writeRepeatedString under the same number, and fromBytes fills an empty instance
 * through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class ResponseUpdateFileTags extends RpcResponse {
	
	public static ResponseUpdateFileTags fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseUpdateFileTags(), data);
	}
	
	private List<String> allTags;
	
	public ResponseUpdateFileTags(List<String> allTags) {
		// The list is stored as given, and getAllTags returns that same reference, so later
		// changes by the caller show through.
		this.allTags = allTags;
	}
	
	public ResponseUpdateFileTags() {
		
	}
	
	public List<String> getAllTags() {
		return this.allTags;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		this.allTags = values.getRepeatedString(1);
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// Writes the whole list under field 1, the same number parse reads it from.
    	writer.writeRepeatedString(1, this.allTags);
    }
	
	@Override
    public String toString() {
        String res = "tuple UpdateFileTags{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x90bb;

}
