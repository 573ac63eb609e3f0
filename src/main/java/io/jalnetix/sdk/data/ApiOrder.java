/*
 * Maps the wire values 0 and 1 to ASC and DESC; any other value parses to UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiOrder {

	ASC(0x00),

	DESC(0x01),

	UNSUPPORTED_VALUE(-1);

	private int value;

	ApiOrder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ApiOrder parse(int value) throws IOException {
		switch (value) {
		case 0x00:
			return ASC;
		case 0x01:
			return DESC;
		}
		return UNSUPPORTED_VALUE;
	}
}
