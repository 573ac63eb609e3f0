// Stand-in for an outside logger the app names com.b.b.LogUtil (its library is not known): hands on to
// android.util.Log.
package com.b.b;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
