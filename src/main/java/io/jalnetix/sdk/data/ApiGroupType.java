/*
 * Converts group kind numbers to enum constants: 1 is GROUP, 2 is CHANNEL, and any other number
 * becomes UNSUPPORTED_VALUE, whose value is -1.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiGroupType {

	GROUP(0x01), CHANNEL(0x02), UNSUPPORTED_VALUE(-0x01);

	private int value;

	private ApiGroupType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static ApiGroupType parse(int value) throws IOException {
		if (value == 0x01) {
			return GROUP;
		}
		if (value == 0x02) {
			return CHANNEL;
		}
		return UNSUPPORTED_VALUE;
	}
}
