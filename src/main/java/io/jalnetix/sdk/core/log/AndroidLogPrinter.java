/*
 * Implements LogPrinter by passing each call straight to the matching android.util.Log level:
 * debug to d, info to i, warn to w and error to e, forwarding the Throwable where one is given. It
 * does no filtering or formatting and is the printer Logger2 installs by default.
 */
package io.jalnetix.sdk.core.log;

import android.util.Log;

public final class AndroidLogPrinter implements LogPrinter {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
