/*
 * Packs a rename request with an optional comm id, a required file location, an optional parent id
 * and a required new name; its reply type is ResponseVoid. serialize writes tags 1 to 4 and skips
 * the optional ones when they are null. parse reads those same optional tags with optString and
 * optLong, so a value that was left out stays unset. fromBytes runs parse on a new empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

public class RequestRenameFileOrDir extends RpcRequest2<ResponseVoid>{
	public static final int HEADER = 0x90CE;
	private java.lang.String commId;
	private ApiFileLocation file;
	/**
	 * Boxed Long so that null can mean the parent id is not sent; getParentId may therefore return
	 * null.
	 */
	private Long parentId;
	private String newFileName;
	
	public static RequestRenameFileOrDir fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestRenameFileOrDir(), data);
	}
	
	public RequestRenameFileOrDir(java.lang.String commId, ApiFileLocation file, Long parentId,
			String newFileName) {
		super();
		this.commId = commId;
		this.file = file;
		this.parentId = parentId;
		this.newFileName = newFileName;
	}

	public RequestRenameFileOrDir() {
      }
	
	@Override
	public void parse(BserReader reader) throws IOException {
		 this.commId = reader.optString(1);
		 this.file = reader.getObj(2, new ApiFileLocation());
		 this.parentId = reader.optLong(3);
		 this.newFileName = reader.getString(4);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// commId is optional: when it is null, tag 1 is left out rather than written.
		if(commId != null){
	    	writer.writeString(1, commId);
	    }
		// A null file or new name makes serialize throw IOException. If the file is present but
		// newFileName is null, tags 1 to 3 have already been written when it throws.
		if(file == null){
			throw new IOException();
		}
		writer.writeObject(2, file);
		// The null check guards the unboxing of parentId that this write needs.
		if(parentId != null){
			writer.writeLong(3, parentId);
		}
		if(newFileName == null){
			throw new IOException();
		}
		writer.writeString(4, newFileName);
	}
	
	
	
	@Override
	public int getHeaderKey() {
		return HEADER;
	}

	public java.lang.String getCommId() {
		return commId;
	}

	public ApiFileLocation getFile() {
		return file;
	}

	public Long getParentId() {
		return parentId;
	}

	public String getNewFileName() {
		return newFileName;
	}

	@Override
	public String toString() {
		String startString = "rpc RenameFileOrDir{";
		StringBuilder builder = new StringBuilder(startString);
		builder.append("commId=").append(this.commId);
		builder.append(", file=").append(this.file);
		builder.append(", parentId=").append(this.parentId);
		builder.append(", newFileName=").append(this.newFileName);
	    builder.append("}");
	    return builder.toString();
	}
}
