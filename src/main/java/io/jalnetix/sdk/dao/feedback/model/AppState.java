/*
 * Enumerates whether an app is in service, keyed by the integers 1 and 2, with -1 for any other
 * code. Conversion to and from ApiAppState goes through that integer.
 */
package io.jalnetix.sdk.dao.feedback.model;

import io.jalnetix.sdk.data.ApiAppState;

import java.io.IOException;

public enum AppState {

    ON_SERVICE(1),
    NO_SERVICE(2),
    UNSUPPORTED_VALUE(-1);

    private int value;

    AppState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AppState parse(int value) {
        switch (value) {
            case 1:
                return ON_SERVICE;
            case 2:
                return NO_SERVICE;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    public static AppState fromApi(ApiAppState signal){
        return parse(signal.getValue());
    }
    public ApiAppState toApi(){
        try {
            return ApiAppState.parse(value);
        }catch (IOException ex){
            ex.printStackTrace();
            return ApiAppState.UNSUPPORTED_VALUE;
        }
    }
}
