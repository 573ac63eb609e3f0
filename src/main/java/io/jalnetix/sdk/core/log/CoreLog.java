package io.jalnetix.sdk.core.log;

/**
 * Another name for Logger2 used by app code; log is an info line of Logger2.
 */
public final class CoreLog {

    private CoreLog() {
    }

    public static void log(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
