/*
 * Maps the wire codes 1 to 6 to packet states, and getValue maps them back.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiPacketState {

	UNPAID(0x01),

	PAID(0x02),

	EMPTY(0x03),

	EXPIRE(0x04),

	REFUNDED(0x05),

	RECEIVED(0x06),

	UNSUPPORTED_VALUE(-1);

	private int value;

	ApiPacketState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ApiPacketState parse(int value) throws IOException {
		switch (value) {
		case 0x01:
			return UNPAID;
		case 0x02:
			return PAID;
		case 0x03:
			return EMPTY;
		case 0x04:
			return EXPIRE;
		case 0x05:
			return REFUNDED;
		case 0x06:
			return RECEIVED;
		}
		// Codes outside 1 to 6 give UNSUPPORTED_VALUE, whose getValue is -1.
		return UNSUPPORTED_VALUE;
	}
}
