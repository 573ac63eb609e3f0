/*
 * Maps the three levels of a group-wide @ between plain ints, the local enum and ApiSuperAtLevel.
 * UNSUPPORTED_VALUE absorbs anything outside those levels in every direction.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiSuperAtLevel;

/**
 * 群组@所有人的级别
 */
public enum SuperAtLevel {
    SUPERAT_FIRST_LEV(1),
    SUPERAT_SECOND_LEV(2),
    SUPERAT_THIRD_LEV(3),

    UNSUPPORTED_VALUE(-1),
    ;

    private int value;

    SuperAtLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Only 1, 2 and 3 map to levels, so 0 or 4 returns UNSUPPORTED_VALUE. Its own value is -1, and
     * parse(-1) also gives it.
     */
    public static SuperAtLevel parse(int value) {
        switch (value) {
            case 1:
                return SUPERAT_FIRST_LEV;
            case 2:
                return SUPERAT_SECOND_LEV;
            case 3:
                return SUPERAT_THIRD_LEV;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    //转换为API的枚举类型
    public ApiSuperAtLevel toApi() {
        // Matches constants by name; UNSUPPORTED_VALUE falls to the default branch.
        switch (this) {
            case SUPERAT_FIRST_LEV:
                return ApiSuperAtLevel.SUPERAT_FIRST_LEV;
            case SUPERAT_SECOND_LEV:
                return ApiSuperAtLevel.SUPERAT_SECOND_LEV;
            case SUPERAT_THIRD_LEV:
                return ApiSuperAtLevel.SUPERAT_THIRD_LEV;
            default:
                return ApiSuperAtLevel.UNSUPPORTED_VALUE;
        }
    }

    /**
     * Null and any API constant other than the three levels both give UNSUPPORTED_VALUE, so the
     * result is never null.
     */
    public static SuperAtLevel fromApi(ApiSuperAtLevel state) {
        if (state == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (state) {
            case SUPERAT_FIRST_LEV:
                return SUPERAT_FIRST_LEV;
            case SUPERAT_SECOND_LEV:
                return SUPERAT_SECOND_LEV;
            case SUPERAT_THIRD_LEV:
                return SUPERAT_THIRD_LEV;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
