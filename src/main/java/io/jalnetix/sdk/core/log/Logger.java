package io.jalnetix.sdk.core.log;

/**
 * Another name for Logger2 used by app code; every call goes to Logger2.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
