/*
 * Null and main-thread guards for the Rx view observables.
 */
package io.jalnetix.common.RxBind;

import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

public class CommonPreconditions {
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Off the main thread the observer gets an empty disposable before onError, because the
     * Observable contract requires onSubscribe first; false tells the caller to install nothing
     * and stop.
     */
    public static boolean checkMainThread(Observer<?> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty());
            observer.onError(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }
}
