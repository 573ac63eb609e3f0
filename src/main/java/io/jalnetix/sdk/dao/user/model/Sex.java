/*
 * Maps the user's sex between the API enum and this model. Null, or any API constant other than
 * UNKNOWN, MALE and FEMALE, becomes UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiSex;

public enum Sex {
    UNKNOWN,
    MALE,
    FEMALE,
    UNSUPPORTED_VALUE;

    public static Sex fromApi(ApiSex apiSex) {
        if (apiSex == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (apiSex) {
            case UNKNOWN:
                return UNKNOWN;
            case MALE:
                return MALE;
            case FEMALE:
                return FEMALE;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    /**
     * UNSUPPORTED_VALUE goes back as ApiSex.UNSUPPORTED_VALUE, so it survives a round trip.
     */
    public ApiSex toApi() {

        switch (this) {
            case UNKNOWN:
                return ApiSex.UNKNOWN;
            case MALE:
                return ApiSex.MALE;
            case FEMALE:
                return ApiSex.FEMALE;
            default:
                return ApiSex.UNSUPPORTED_VALUE;
        }

    }
}
