/*
 * Log printer that records every message twice. Each message goes to a delegate printer, which is
 * Android's log by default, and is also appended to a static text buffer under a lock. Every five
 * seconds a timer writes any buffered text to the day's log file and clears the buffer. Because
 * the buffer is static, all instances append to and flush the same builder.
 */
package io.jalnetix.sdk.api.biz.log;

import android.content.Context;
import android.util.Log;

import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.AndroidLogPrinter;
import io.jalnetix.sdk.core.log.LogPrinter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BufferedFileLogger implements LogPrinter {

    private LogPrinter delegate;
    /**
     * Static, so every instance shares this builder even though each instance has its own lock.
     */
    private static StringBuilder buffer = new StringBuilder();
    private final Object lock;
    private Disposable flushSubscription;
    private Context context;

    public BufferedFileLogger(Context context) {
        lock = new Object();

        delegate = new AndroidLogPrinter();

        // 每 5 秒把缓冲区中的日志写入日志文件
        flushSubscription = Observable.interval(5, TimeUnit.SECONDS)
                .filter(l -> hasBufferedLog(l))
                .subscribe(this::flushBuffer,
                        this::flushBufferWithError);

        this.context = context;
    }

    private static boolean hasBufferedLog(Long ticks) throws Exception {
        // Empty ticks are filtered out, so no blank entries are written to the file.
        return buffer.length() > 0;
    }

    private void flushBuffer(Long ticks) throws Exception {
        // The lock makes copy-and-clear one step against the logging methods, so a message
        // appended in between is not lost.
        synchronized (lock) {
            String msg = buffer.toString();
            buffer.setLength(0);
            writeLogFile(msg);
        }
    }

    /**
     * Runs if the timer stream errors; after an error the stream ends, so no later ticks flush.
     */
    private void flushBufferWithError(Throwable throwable) throws Exception {
        synchronized (lock) {
            String msg = buffer.toString();
            buffer.setLength(0);
            writeLogFileWithCause(msg, throwable);
        }
    }

    /**
     * Replaces only where messages are forwarded; buffering to the file keeps going.
     */
    public void setDelegate(LogPrinter delegate) {
        this.delegate = delegate;
    }

    private void writeLogFile(String msg) {
        writeLogFileWithCause(msg, null);
    }

    /**
     * Opens the file in append mode and writes the text, the throwable's message if any, then a
     * blank line.
     */
    private void writeLogFileWithCause(String msg, Throwable throwable) {
        String throwableStr = throwable != null ? throwable.getMessage() : "";
        try {
            FileWriter fw = new FileWriter(FileHelper2.getDailyLogPath(context), true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(msg + throwableStr);
            pw.println();
            pw.close();
        } catch (Exception ex) {
            Log.e(BufferedFileLogger.class.getCanonicalName(), "记录异常日志时出现错误！", ex);
        }
    }



    @Override
    public void debug(String tag, String message) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + "debug tag:" + tag + " message:" + message);
            delegate.debug(tag, message);
        }
    }


    @Override
    public void info(String tag, String message) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " info tag:" + tag + " message:" + message);
            delegate.info(tag, message);
        }
    }

    @Override
    public void info(String tag, String message, Throwable throwable) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " info tag:" + tag + " message:" + message + " throwable:" + throwable.toString());
            delegate.info(tag, message, throwable);
        }
    }

    @Override
    public void warn(String tag, String message) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " warn tag:" + tag + " message:" + message);
            delegate.warn(tag, message);
        }
    }

    @Override
    public void warn(String tag, String message, Throwable throwable) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " warn tag:" + tag + " message:" + message + " throwable:" + throwable.toString());
            delegate.warn(tag, message, throwable);
        }
    }

    @Override
    public void error(String tag, String message) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " error tag:" + tag + " message:" + message);
            delegate.error(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        synchronized (lock) {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            buffer.append("\n" + formatter.format(currentTime) + " error tag:" + tag + " message:" + message + " throwable:" + throwable.toString());
            delegate.error(tag, message, throwable);
        }
    }

}
