package io.jalnetix.sdk.core;

/**
 * Another name for the core's Logger2 used by app code, both as static calls on this class and
 * through the nested Logger2; every call goes to io.jalnetix.sdk.core.log.Logger2.
 */
public final class CoreLoggerHolder {

    private CoreLoggerHolder() {
    }

    public static void debug(String tag, String msg) {
        io.jalnetix.sdk.core.log.Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        io.jalnetix.sdk.core.log.Logger2.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        io.jalnetix.sdk.core.log.Logger2.error(tag, msg);
    }

    public static final class Logger2 {

        private Logger2() {
        }

        public static void info(String tag, String msg) {
            io.jalnetix.sdk.core.log.Logger2.info(tag, msg);
        }

        public static void error(String tag, String msg) {
            io.jalnetix.sdk.core.log.Logger2.error(tag, msg);
        }
    }
}
