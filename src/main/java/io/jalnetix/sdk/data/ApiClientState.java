/*
 * Maps the wire ints 1 and 2 to ONLINE and OFFLINE. Any other int becomes UNSUPPORTED_VALUE (-1)
 * rather than causing an exception.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiClientState {
	ONLINE(1), OFFLINE(2), UNSUPPORTED_VALUE(-1);

	private int value;

	private ApiClientState(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static ApiClientState parse(int value) throws IOException {
		switch (value) {
		case 1:
			return ONLINE;
		case 2:
			return OFFLINE;
		}
		return UNSUPPORTED_VALUE;
	}
}
