/*
 * Public or private visibility of a community, converted to and from ApiCommunityVisible by
 * constant name.
 */
package io.jalnetix.sdk.dao.community.model;

import io.jalnetix.sdk.data.ApiCommunityVisible;

public enum CommunityVisible {
    PUBLIC,
    PRIVATE,
    UNSUPPORTED_VALUE;


    /**
     * UNSUPPORTED_VALUE has no case and reaches the return after the switch.
     */
    public ApiCommunityVisible toApi() {

        switch (this){

            case PUBLIC:
                return ApiCommunityVisible.PUBLIC;
            case PRIVATE:
                return ApiCommunityVisible.PRIVATE;
        }

        return ApiCommunityVisible.UNSUPPORTED_VALUE;

    }

    /**
     * Null or unrecognized input maps to UNSUPPORTED_VALUE, never null.
     */
    public static CommunityVisible fromApi(ApiCommunityVisible visable) {
        if (visable == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (visable) {
            case PUBLIC:
                return CommunityVisible.PUBLIC;
            case PRIVATE:
                return CommunityVisible.PRIVATE;
            case UNSUPPORTED_VALUE:
            default:
                return UNSUPPORTED_VALUE;
        }

    }
}
