package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Level of a super mention. The values are those of dao SuperAtLevel.
 */
public enum ApiSuperAtLevel {

    SUPERAT_FIRST_LEV(0x01),

    SUPERAT_SECOND_LEV(0x02),

    SUPERAT_THIRD_LEV(0x03),

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiSuperAtLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiSuperAtLevel parse(int value) throws IOException {
        switch (value) {
            case 0x01:
                return ApiSuperAtLevel.SUPERAT_FIRST_LEV;
            case 0x02:
                return ApiSuperAtLevel.SUPERAT_SECOND_LEV;
            case 0x03:
                return ApiSuperAtLevel.SUPERAT_THIRD_LEV;
            default:
                return ApiSuperAtLevel.UNSUPPORTED_VALUE;
        }
    }
}
