/*
 * Maps an attendance group's wire state number to an enum constant and back: 1 is NORMAL and 2 is
 * DELETED.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiGroupOfAttendanceState {

	NORMAL(0x01), DELETED(0x02), UNSUPPORTED_VALUE(-0x01);

	private int value;

	private ApiGroupOfAttendanceState(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Example: parse(7) returns UNSUPPORTED_VALUE, whose getValue is -1.
	 */
	public static ApiGroupOfAttendanceState parse(int value) throws IOException {
		if (value == 0x01) {
			return NORMAL;
		}
		if (value == 0x02) {
			return DELETED;
		}
		return UNSUPPORTED_VALUE;
	}
}
