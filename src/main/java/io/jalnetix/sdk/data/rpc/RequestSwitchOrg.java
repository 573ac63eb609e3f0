/*
 * Describes a switch-organization request made of an organization ID, an access hash and two
 * optional values, paired with ResponseVoid. parse and serialize share field indices 1 to 4, so
 * each index must stay the same on both sides for data to round-trip. The optional Long and
 * Boolean are sent only when they are set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 切换组织(服务端)
 **/
public class RequestSwitchOrg extends RpcRequest2<ResponseVoid> {
	public static final int HEADER = 0x7d55;

	public static RequestSwitchOrg fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestSwitchOrg(), data);
	}

	private String orgId;

	private long accessHash;

	private Long authIdWithOrg;

	private Boolean shutdownConn;

	public RequestSwitchOrg(String orgId, long accessHash, Long authIdWithOrg, Boolean shutdownConn) {
		this.orgId = orgId;
		this.accessHash = accessHash;
		this.authIdWithOrg = authIdWithOrg;
		this.shutdownConn = shutdownConn;
	}

	public RequestSwitchOrg() {

	}

	public String getOrgId() {
		return this.orgId;
	}

	public long getAccessHash() {
		return this.accessHash;
	}

	public Long getAuthIdWithOrg() {
		return this.authIdWithOrg;
	}

	public Boolean shutdownConn() {
		return this.shutdownConn;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.orgId = values.getString(1);
		this.accessHash = values.getLong(2);
		// Fields 3 and 4 are read with the opt variants to match serialize, which leaves them out
		// when they are null.
		this.authIdWithOrg = values.optLong(3);
		this.shutdownConn = values.optBool(4);
	}


	@Override
	public void serialize(BserWriter writer) throws IOException {
		// orgId is the only required reference field, and a null value throws before any field is
		// written. accessHash is a primitive, so it is written even when the no-arg constructor
		// left it at 0.
		if (this.orgId == null) {
			throw new IOException();
		}
		writer.writeString(1, this.orgId);
		writer.writeLong(2, this.accessHash);
		if (this.authIdWithOrg != null) {
			writer.writeLong(3, this.authIdWithOrg);
		}
		if (this.shutdownConn != null) {
			writer.writeBool(4, this.shutdownConn);
		}

	}

	@Override
	public String toString() {
		String res = "rpc SwitchOrg{"
				+ "orgId=" + this.orgId
				+ ", accessHash=" + this.accessHash
				+ ", authIdWithOrg=" + this.authIdWithOrg
				+ ", shutdownConn=" + this.shutdownConn
				+ "}";
		return res;
	}

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
