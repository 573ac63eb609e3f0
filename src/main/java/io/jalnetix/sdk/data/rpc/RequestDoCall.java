/*
 * Starts a call request made of an out-peer, an optional timeout and three optional flags,
 * answered by a ResponseDoCall. The peer is required and is sent as nested message field 1. The
 * timeout is field 2 and the flags are fields 3, 4 and 6, each written only when not null. Boxed
 * Long and Boolean fields keep "not given" apart from 0 or false, and parse reads them with
 * readLongOrNull and readBooleanOrNull. fromBytes rebuilds an instance through BserParser, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestDoCall extends RpcRequest2<ResponseDoCall> {

    private ApiOutPeer peer;
    private Long timeout;
    private Boolean isAudioOnlyCall;
    private Boolean isVideoOnlyCall;
    private Boolean isVideoPreferred;
	public static final int HEADER = 0xa25;
	public static RequestDoCall fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDoCall(), data);
	}
	
	public RequestDoCall() {
		
	}
	
	public RequestDoCall(ApiOutPeer peer, Long timeout, Boolean isAudioOnlyCall, Boolean isVideoOnlyCall, Boolean isVideoPreferred) {
		this.peer = peer;
		this.timeout = timeout;
		this.isAudioOnlyCall = isAudioOnlyCall;
		this.isVideoOnlyCall = isVideoOnlyCall;
		this.isVideoPreferred = isVideoPreferred;
	}

	public ApiOutPeer getPeer() {
		return peer;
	}

	public Long getTimeout() {
		return timeout;
	}

	/**
	 * Returns the boxed value, so callers should check for null before unboxing. A flag that was
	 * never given is null rather than false.
	 */
	public Boolean isAudioOnlyCall() {
		return isAudioOnlyCall;
	}

	public Boolean isVideoOnlyCall() {
		return isVideoOnlyCall;
	}

	public Boolean isVideoPreferred() {
		return isVideoPreferred;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        peer = reader.readMessage(1, new ApiOutPeer());
        timeout = reader.readLongOrNull(2);
        isAudioOnlyCall = reader.readBooleanOrNull(3);
        isVideoOnlyCall = reader.readBooleanOrNull(4);
        // isVideoPreferred uses field 6, the same number serialize writes. Field 5 is not read
        // here.
        isVideoPreferred = reader.readBooleanOrNull(6);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        if (this.peer == null) {
			throw new IOException();
		}
        writer.writeMessage(1, this.peer);
        // For example, a null timeout with isAudioOnlyCall true writes only fields 1 and 3,
        // leaving out fields 2, 4 and 6.
        if (this.timeout != null) {
        	writer.writeLong(2, this.timeout);
        }
        if (this.isAudioOnlyCall != null) {
        	writer.writeBool(3, this.isAudioOnlyCall);
        }
        if (this.isVideoOnlyCall != null) {
        	writer.writeBool(4, this.isVideoOnlyCall);
        }
        if (this.isVideoPreferred != null) {
        	writer.writeBool(6, this.isVideoPreferred);
        }
    }

    @Override
    public String toString() {
        String res = "rpc DoCall{";
        res += "peer=" + this.peer;
        res += ", timeout=" + this.timeout;
        res += ", isAudioOnlyCall=" + this.isAudioOnlyCall;
        res += ", isVideoOnlyCall=" + this.isVideoOnlyCall;
        res += ", isVideoPreferred=" + this.isVideoPreferred;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
