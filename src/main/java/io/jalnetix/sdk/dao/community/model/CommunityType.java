/*
 * Community kinds, each tied to an integer code that is used when converting to ApiCommunityType
 * and when looking up by number.
 */
package io.jalnetix.sdk.dao.community.model;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.data.ApiCommunityType;

public enum CommunityType {
    ORGANIZATION(1),
    DEPARTMENT(2),
    TEAM(3),
    CUSTOMERSERVICETEAM(4),
    UNSUPPORTED_VALUE(-1);


    /**
     * Code passed to ApiCommunityType.parse in toApi and matched by valueOf(int).
     */
    private int value;

    CommunityType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

    /**
     * Parses the numeric code into the API type; any exception is logged and the preset
     * UNSUPPORTED_VALUE is returned instead.
     */
    public ApiCommunityType toApi() {
        ApiCommunityType apiCommunityType = ApiCommunityType.UNSUPPORTED_VALUE;
        try {
            apiCommunityType = ApiCommunityType.parse(value);
        } catch (Exception e) {
            Logger2.error("CommunityType", "CommunityType 与 API 数据转换时出错，ex：" + e.getMessage());
        }
        return apiCommunityType;
    }

    /**
     * Matches API constants by name; null or unlisted values give UNSUPPORTED_VALUE.
     */
    public static CommunityType fromApi(ApiCommunityType type) {
        if (type == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (type) {
            case ORGANIZATION:
                return ORGANIZATION;
            case DEPARTMENT:
                return DEPARTMENT;
            case TEAM:
                return TEAM;
            case CUSTOMERSERVICETEAM:
                return CUSTOMERSERVICETEAM;
            case UNSUPPORTED_VALUE:
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    /**
     * Overloads the built-in valueOf(String) to look up by code: 3 gives TEAM, while -1, 0 or any
     * code above 4 gives UNSUPPORTED_VALUE.
     */
    public static CommunityType valueOf(int value) {
        switch (value) {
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
