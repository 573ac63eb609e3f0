/*
 * Implements the SDK's LogPrinter by passing each call straight to android.util.Log with the same
 * tag, message and throwable. error(tag, message) also appends the entry to a static StringBuffer,
 * shared by all instances and read through getErrorLogCache. error(tag, message, throwable)
 * instead builds one text and hands it to a CacheFullListener, if setCacheFullListener has
 * supplied one. getInstance lazily creates a single shared instance.
 */
package io.jalnetix.common.util;

import android.util.Log;

import io.jalnetix.sdk.core.log.LogPrinter;

public class CustomLogger implements LogPrinter {

	private static final long MAX_LENGTH = 10 * 1024;
	/**
	 * volatile pairs with the double-checked lock in getInstance so that another thread never sees
	 * a half-built instance.
	 */
	private static volatile CustomLogger mInstance = null;
	private CacheFullListener cacheFullListener;
	private static StringBuffer errorLogCache = new StringBuffer();

	public static CustomLogger getInstance() {
		if (mInstance == null) {
			synchronized (CustomLogger.class) {
				if (mInstance == null) {
					mInstance = new CustomLogger();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public void debug(String tag, String message, Throwable throwable) {
		Log.d(tag, message, throwable);
	}

	@Override
	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public void info(String tag, String message, Throwable throwable) {
		Log.i(tag, message, throwable);
	}

	@Override
	public void warn(String tag, String message) {
		Log.w(tag, message);
	}

	@Override
	public void warn(String tag, String message, Throwable throwable) {
		Log.w(tag, message, throwable);
	}

	@Override
	public void error(String tag, String message) {
		Log.e(tag, message);

		CustomLogger.getErrorLogCache().append(" tag: ").append(tag).append(" message: ").append(message).append("\n");
	}

	@Override
	public void error(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
		if (cacheFullListener != null) {
			cacheFullListener.cacheFull("tag:" + tag + "\n" + "message: " + message + "\n throwable:" + throwable.getMessage());
		}
	}

	/**
	 * 获取crash前缓存的Error异常日志
	 */
	public static StringBuffer getErrorLogCache() {
		// Recreates the buffer if it is null, so callers always get a non-null buffer to append
		// to.
		if (errorLogCache == null) {
			errorLogCache = new StringBuffer();
		}

		return errorLogCache;
	}

	public interface CacheFullListener {
		void cacheFull(String errorMessage);
	}

	public void setCacheFullListener(CacheFullListener cacheFullListener) {
		this.cacheFullListener = cacheFullListener;
	}

}
