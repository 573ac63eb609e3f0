package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Contact field type
 */
public enum ApiContactType {

    /**
     * phone
     */
    PHONE(1),
    /**
     * email
     */
    EMAIL(2),
    /**
     * web page
     */
    WEB(3),
    /**
     * social link
     */
    SOCIAL(4),
    /**
     * Unsupported value. Update library for new values support
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiContactType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Values 1 to 4 map to phone, email, web and social. Any other value gives UNSUPPORTED_VALUE,
     * and writing that constant sends -1, not the received number.
     */
    public static ApiContactType parse(int i) throws IOException {
        switch (i) {
            case 1:
                return PHONE;
            case 2:
                return EMAIL;
            case 3:
                return WEB;
            case 4:
                return SOCIAL;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

}
