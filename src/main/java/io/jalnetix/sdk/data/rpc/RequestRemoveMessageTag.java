/*
 * Carries a group peer and a tag id as an RPC request whose reply type is ResponseSeq. serialize
 * writes the group as tag 1 and the tag id as tag 2, and parse reads the same two tags back, so
 * both methods must keep their tag numbers in step. fromBytes builds an instance from bytes by
 * handing a new empty one and the data to BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;

public class RequestRemoveMessageTag extends RpcRequest2<ResponseSeq>{
	/**
	 * Returned by getHeaderKey as this request's key.
	 */
	public static final int HEADER = 0x8187;
    private ApiGroupOutPeer group;
    private java.lang.String tagId;
    
    public static RequestRemoveMessageTag fromBytes(byte[] data) throws IOException {
    	return BserParser.parse(new RequestRemoveMessageTag(), data);
    }
    
    public RequestRemoveMessageTag(ApiGroupOutPeer group, java.lang.String tagId){
        this.group = group;
        this.tagId = tagId;
    }
    /**
     * Empty instance for fromBytes and parse to fill; both fields stay null until then.
     */
    public RequestRemoveMessageTag(){
    }
    
    public ApiGroupOutPeer getGroup() {
        return this.group;
    }
    public java.lang.String getTagId() {
        return this.tagId;
    }
    
    
	@Override
	public void parse(BserReader reader) throws IOException {
	    this.group = reader.getObj(1, new ApiGroupOutPeer());
	    this.tagId = reader.getString(2);
	}
	
	@Override
	public void serialize(BserWriter writer) throws IOException {
	     // Both fields are required, so a null group or tag id makes serialize throw IOException.
	     // If only tagId is null, the group has already been written when the exception is thrown.
	     if (this.group == null) {
	         throw new IOException();
	     }
	     writer.writeObject(1, group);
	     if (this.tagId == null) {
	         throw new IOException();
	     }
	     writer.writeString(2, this.tagId);
	}
	
	@Override
	public String toString() {
	    String res = "rpc RemoveMessageTag{";
	    res += "group=" + this.group;
	    res += ", tagId=" + this.tagId;
	    res += "}";
	    return res;
	}
	
	@Override
	public int getHeaderKey() {
		return HEADER;
	}

}
