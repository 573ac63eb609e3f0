/*
 * Lists the handling states of a feedback record, each tied to an integer code from 1 to 5, with
 * -1 for anything unrecognised, and maps them to and from the same-named ApiFeedBackState
 * constants. All three conversions fall back to UNSUPPORTED_VALUE instead of failing.
 */
package io.jalnetix.sdk.dao.feedback.model;

import io.jalnetix.sdk.data.ApiFeedBackState;

public enum FeedBackState {

    WAITING(1),
    STARTED(2),
    NEED_HELP(3),
    FINISHED(4),
    SUSPEND(5),
    UNSUPPORTED_VALUE(-1);

    private int value;

    FeedBackState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int lookup. For example, 3 gives
     * NEED_HELP, and 0 or 6 gives UNSUPPORTED_VALUE.
     */
    public static FeedBackState valueOf(int value){
        switch (value){
            case 1:
                return WAITING;
            case 2:
                return STARTED;
            case 3:
                return NEED_HELP;
            case 4:
                return FINISHED;
            case 5:
                return SUSPEND;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    public ApiFeedBackState toApi(){
        switch (this){
            case WAITING:
                return ApiFeedBackState.WAITING;
            case STARTED:
                return ApiFeedBackState.STARTED;
            case NEED_HELP:
                return ApiFeedBackState.NEED_HELP;
            case FINISHED:
                return ApiFeedBackState.FINISHED;
            case SUSPEND:
                return ApiFeedBackState.SUSPEND;
            default:
                return ApiFeedBackState.UNSUPPORTED_VALUE;
        }
    }

    public static FeedBackState fromApi(ApiFeedBackState state){
        // Checked first because a switch on a null enum value throws NullPointerException.
        if(state==null){
            return FeedBackState.UNSUPPORTED_VALUE;
        }
        switch (state){
            case WAITING:
                return WAITING;
            case STARTED:
                return STARTED;
            case NEED_HELP:
                return NEED_HELP;
            case FINISHED:
                return FINISHED;
            case SUSPEND:
                return SUSPEND;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
