/*
 * Maps the wire integers 1 to 4 to offline causes, and getValue maps them back.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiOfflineCause {

	LOGOUT(0x01),

	TOKEN_INVALIDE(0x02),

	FORCED_OFFLINE_BY_OTHER_CLIENT(0x03),

	TRUST_DEVICE_DELETED(0x04),

	UNSUPPORTED_VALUE(-1);

	private int value;

	ApiOfflineCause(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ApiOfflineCause parse(int value) throws IOException {
		switch (value) {
		case 0x01:
			return LOGOUT;
		case 0x02:
			return TOKEN_INVALIDE;
		case 0x03:
			return FORCED_OFFLINE_BY_OTHER_CLIENT;
		case 0x04:
			return TRUST_DEVICE_DELETED;
		}
		// Unknown codes, including 0 and negatives, come back as UNSUPPORTED_VALUE, whose own
		// value is -1; parse never throws.
		return UNSUPPORTED_VALUE;
	}
}
