/*
 * Maps community type codes 1 to 4 to constants and back through getValue. parse returns
 * UNSUPPORTED_VALUE for anything else, for example 5. Since that constant's value is -1, parse(-1)
 * also lands on it, and every known code round-trips.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Community Type
 */
public enum ApiCommunityType {

    /**
     * organization
     */
    ORGANIZATION(1),
    /**
     * department
     */
    DEPARTMENT(2),
    /**
     * team
     */
    TEAM(3),
    /**
     * customer service team
     */
    CUSTOMERSERVICETEAM(4),
    /**
     * Unsupported value. Update library for new values support
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiCommunityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static ApiCommunityType parse(int i) throws IOException {
        switch (i) {
            case 1:
                return ORGANIZATION;
            case 2:
                return DEPARTMENT;
            case 3:
                return TEAM;
            case 4:
                return CUSTOMERSERVICETEAM;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

}
