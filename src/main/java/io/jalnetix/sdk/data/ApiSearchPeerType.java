/*
 * Maps peer type codes 1, 2 and 3 to GROUPS, CONTACTS and PUBLIC; parse returns UNSUPPORTED_VALUE,
 * value -1, for any other code, so unknown codes never throw.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiSearchPeerType {
     GROUPS(1),
     CONTACTS(2),
     PUBLIC(3),
     UNSUPPORTED_VALUE(-1);
    private ApiSearchPeerType(int v) {
        this.value = v;
    }

    public int getValue() {
        return this.value;
    }

    public static ApiSearchPeerType parse(int val) throws IOException {
        switch (val) {
            case 1:
                return GROUPS;
            case 2:
                return CONTACTS;
            case 3:
                return PUBLIC;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    private int value;
}
