/*
 * Defines the output sink that Logger2 writes to; every level takes a tag and a message, and every
 * level except debug also has an overload that accepts a Throwable.
 */
package io.jalnetix.sdk.core.log;

public interface LogPrinter {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
