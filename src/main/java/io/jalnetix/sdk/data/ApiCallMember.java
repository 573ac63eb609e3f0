/*
 * Pairs a user id under key 1 with a state holder object under key 3. parse and serialize agree on
 * these keys, and the state is required on output.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiCallMember extends BserObject {

	@SuppressWarnings("unused")
	private int userId;

	@SuppressWarnings("unused")
	private ApiCallMemberStateHolder state;

	public ApiCallMember(int userId, ApiCallMemberStateHolder state) {
		this.userId = userId;
		this.state = state;
	}

	public ApiCallMember() {

	}

	public int getUserId() {
		return this.userId;
	}

	public ApiCallMemberStateHolder getState() {
		return this.state;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.userId = values.readInt(1);
		// The state is read from key 3, and serialize writes it to key 3 as well. Key 2 is used by
		// neither method, so changing either number alone would break the round trip.
		this.state = values.readObject(3, new ApiCallMemberStateHolder());
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.userId);
		// Without a state the record is rejected, since the key is required.
		if (this.state == null)
			throw new IOException();
		writer.writeObject(3, this.state);
	}

	@Override
	public String toString() {
		String res = "struct CallMember{";
		res += "userId=" + this.userId;
		res += ", state=" + this.state;
		return res + "}";
	}
}
