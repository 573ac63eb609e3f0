package io.jalnetix.sdk.core.log;

/**
 * Another name for Logger2 used by app code; every call goes to Logger2. trace is a debug line.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void trace(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
