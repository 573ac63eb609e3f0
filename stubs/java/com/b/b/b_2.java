// Stand-in for an outside logger the app names by its shrunk name com.b.b.b_2 (its library is not known): hands
// on to android.util.Log.
package com.b.b;

import android.util.Log;

public class b_2 {

    private static final String TAG = "b_2";

    public static void a(String message) {
        Log.d(TAG, message);
    }
}
