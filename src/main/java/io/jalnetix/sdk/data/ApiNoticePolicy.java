/*
 * Maps the wire integers 1 to 3 to notice policies, and getValue maps them back.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiNoticePolicy {

	ALARM(0x01),

	ONLY_AT_ME(0x02),

	SILENT(0x03),

	UNSUPPORTED_VALUE(-1);

	private int value;

	ApiNoticePolicy(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ApiNoticePolicy parse(int value) throws IOException {
		switch (value) {
		case 0x01:
			return ALARM;
		case 0x02:
			return ONLY_AT_ME;
		case 0x03:
			return SILENT;
		}
		// Any other code, such as 0 or 4, yields UNSUPPORTED_VALUE instead of throwing.
		return UNSUPPORTED_VALUE;
	}
}
