/*
 * Maps feedback state codes 1 to 5 to named constants and back: getValue gives the code to write,
 * and parse turns a code that was read into a constant.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * State of a feedback. The values are those of dao FeedBackState.
 */
public enum ApiFeedBackState {

    WAITING(0x01),

    STARTED(0x02),

    NEED_HELP(0x03),

    FINISHED(0x04),

    SUSPEND(0x05),

    UNSUPPORTED_VALUE(-1);

    /**
     * The wire code. UNSUPPORTED_VALUE carries -1, which no named state uses.
     */
    private int value;

    ApiFeedBackState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiFeedBackState parse(int value) throws IOException {
        // A code of 7 returns UNSUPPORTED_VALUE, whose getValue gives -1, so the code that was
        // read is not kept.
        switch (value) {
            case 0x01:
                return ApiFeedBackState.WAITING;
            case 0x02:
                return ApiFeedBackState.STARTED;
            case 0x03:
                return ApiFeedBackState.NEED_HELP;
            case 0x04:
                return ApiFeedBackState.FINISHED;
            case 0x05:
                return ApiFeedBackState.SUSPEND;
            default:
                return ApiFeedBackState.UNSUPPORTED_VALUE;
        }
    }
}
