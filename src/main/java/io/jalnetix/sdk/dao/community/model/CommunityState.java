/*
 * Community lifecycle states, converted to and from ApiCommunityState by constant name.
 */
package io.jalnetix.sdk.dao.community.model;

import io.jalnetix.sdk.data.ApiCommunityState;

public enum CommunityState {
    ACTIVE,
    FREEZED,
    DESSOLVED,
    UNSUPPORTED_VALUE;


    /**
     * UNSUPPORTED_VALUE has no case, so it falls out of the switch to the final return.
     */
    public ApiCommunityState toApi() {

        switch (this){

            case ACTIVE:
                return ApiCommunityState.ACTIVE;
            case FREEZED:
                return ApiCommunityState.FREEZED;
            case DESSOLVED:
                return ApiCommunityState.DESSOLVED;
        }

        return ApiCommunityState.UNSUPPORTED_VALUE;

    }


    /**
     * Null or unrecognized API states become UNSUPPORTED_VALUE, never null.
     */
    public static CommunityState fromApi(ApiCommunityState state) {
        if (state == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (state) {
            case ACTIVE:
                return CommunityState.ACTIVE;
            case FREEZED:
                return CommunityState.FREEZED;
            case DESSOLVED:
                return CommunityState.DESSOLVED;
            case UNSUPPORTED_VALUE:
            default:
                return UNSUPPORTED_VALUE;
        }

    }
}
