/*
 * Routes log calls through a replaceable LogPrinter held by a lazily created singleton, which
 * defaults to Android's Log. It also adds helpers that format exception stack traces and label
 * Netty channels as Connection# plus the short id. The static level methods look up the printer on
 * the singleton at every call, so a printer set once applies to all later calls.
 */
package io.jalnetix.sdk.core.log;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;

public class Logger2 {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile Logger2 instance;

    private LogPrinter printer;

    public static Logger2 getInstance() {
        if (instance == null) {
            synchronized (Logger2.class) {
                if (instance == null) {
                    instance = new Logger2(new AndroidLogPrinter());
                }
            }
        }
        return instance;
    }

    public Logger2(LogPrinter printer) {
        this.printer = printer;
    }

    /**
     * Sets the printer on the singleton, not on the receiver, so calling it on any Logger2 changes
     * the output of every static method.
     */
    public void setPrinter(LogPrinter printer) {
        getInstance().printer = printer;
    }

    public static void debug(String tag, String msg) {
        getInstance().printer.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        getInstance().printer.info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        getInstance().printer.info(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        getInstance().printer.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        getInstance().printer.warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        getInstance().printer.error(tag, msg);
    }

    /**
     * 获取异常的 cause 的堆栈信息
     *
     * @param throwable 异常
     * @return 堆栈信息
     */
    public static String getStackTraceText(Throwable throwable) {
        if (throwable == null) {
            return "throwable == null";
        }
        // The trace is taken from the cause, not from the throwable itself; with no cause, or a
        // cause that is not an Exception, unwrapCause yields null and the same placeholder text is
        // returned.
        Exception ex = unwrapCause((Exception) throwable);
        if (ex == null) {
            return "throwable == null";
        }
        StackTraceElement[] stackElements = ex.getStackTrace();
        StringBuilder stackTraceText = new StringBuilder();
        // One frame per line, each ending in a newline, so a trace of three frames yields three
        // lines.
        for (StackTraceElement stackElement : stackElements) {
            stackTraceText.append(stackElement.toString()).append("\n");
        }
        return stackTraceText.toString();
    }

    public static void error(String tag, String msg, Throwable tr) {
        getInstance().printer.error(tag, msg, tr);
    }

    public static String getStackTrace(Throwable throwable) {
        return getStackTraceText(throwable);
    }


    /**
     * Example label: a channel whose short id text is 5f3a1b2c becomes Connection#5f3a1b2c; a null
     * argument throws with the argument's name as the message.
     */
    private static String describeChannel(Channel channel) {
        if (channel == null) {
            throw new NullPointerException("channel");
        }
        return String.format("Connection#%s", channel.id().asShortText());
    }

    public static String describeContext(ChannelHandlerContext channelHandlerContext) {
        if (channelHandlerContext == null) {
            throw new NullPointerException("channelHandlerContext");
        }
        return describeChannel(channelHandlerContext.channel());
    }

    public static String describeFuture(ChannelFuture channelFuture) {
        if (channelFuture == null) {
            throw new NullPointerException("channelFuture");
        }
        return describeChannel(channelFuture.channel());
    }

    /**
     * A cause that is not an Exception makes the cast throw ClassCastException, which is caught,
     * logged and turned into null.
     */
    private static Exception unwrapCause(Exception throwable) {
        try {
            return (Exception) throwable.getCause();
        } catch (Exception e) {
            e.printStackTrace();
            getInstance().printer.error("LogUtils", "getRxRealException出错");
        }
        return null;
    }
}
