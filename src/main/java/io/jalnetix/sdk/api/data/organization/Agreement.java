/*
 * Converts agreement values to and from ApiAgreement: AGREE and DISAGREE map by name both ways,
 * and every other value, including a null passed to fromApi, becomes UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.api.data.organization;

import io.jalnetix.sdk.data.ApiAgreement;

public enum Agreement {
    AGREE,
    DISAGREE,
    UNSUPPORTED_VALUE;

    public ApiAgreement toApi(){
        switch (this) {
            case AGREE:
                return ApiAgreement.AGREE;
            case DISAGREE:
                return ApiAgreement.DISAGREE;
            default:
                return ApiAgreement.UNSUPPORTED_VALUE;
        }
    }

    public static Agreement fromApi(ApiAgreement agreement){
        // Checked first because a switch on a null enum throws NullPointerException.
        if (agreement == null) {
            return Agreement.UNSUPPORTED_VALUE;
        }
        switch (agreement) {
            case AGREE:
                return Agreement.AGREE;
            case DISAGREE:
                return Agreement.DISAGREE;
            default:
                return Agreement.UNSUPPORTED_VALUE;
        }
    }
}
