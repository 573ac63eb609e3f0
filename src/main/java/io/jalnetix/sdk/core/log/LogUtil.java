package io.jalnetix.sdk.core.log;

/**
 * Another name for Logger2 used by app code; d is a debug line of Logger2.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
