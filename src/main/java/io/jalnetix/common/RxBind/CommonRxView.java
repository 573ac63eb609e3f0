/*
 * Builds throttled Observables for clicks, long clicks and check changes of a view, and can end
 * them when an activity is destroyed. Each public method calls a private factory, which checks the
 * view for null and creates the matching listener-backed Observable. It then applies throttleFirst
 * and, when the activity is not null, binds the stream to that activity's DESTROY event.
 */
package io.jalnetix.common.RxBind;

import android.view.View;
import android.widget.CompoundButton;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CommonRxView {
    /**
     * Window in milliseconds for throttleFirst: the first event passes and later ones are dropped
     * until 500 ms have passed, so taps at 0, 200 and 600 ms emit at 0 and 600.
     */
    private static final long TIME_ACTION_THROTTLE = 500;

    public static Observable<View> clicksThrottle(View view) {
        return clicksThrottle(view, null);
    }

    /**
     * With a null lifecycle the stream is not bound to any event, so the subscriber must dispose
     * it to release the view's listener.
     */
    public static Observable<View> clicksThrottle(View view, RxAppCompatActivity lifecycle) {
        Observable<View> viewObservable = clicks(view).throttleFirst(TIME_ACTION_THROTTLE, TimeUnit.MILLISECONDS);
        if (lifecycle != null) {
            viewObservable = viewObservable.compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY));
        }
        return viewObservable;
    }

    /**
     * Works like the click variant, but the caller chooses the window and there is no lifecycle
     * binding.
     */
    public static Observable<View> clicksThrottle(View view, long miliseconds) {
        return clicks(view).throttleFirst(miliseconds, TimeUnit.MILLISECONDS);
    }

    public static Observable<View> longClicksThrottle(View view) {
        return longClicksThrottle(view, null);
    }

    public static Observable<View> longClicksThrottle(View view, RxAppCompatActivity lifecycle) {
        Observable<View> viewObservable = longClicks(view).throttleFirst(TIME_ACTION_THROTTLE, TimeUnit.MILLISECONDS);
        if (lifecycle != null) {
            viewObservable = viewObservable.compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY));
        }
        return viewObservable;
    }

    public static Observable<Boolean> checkChangeThrottle(CompoundButton view) {
        return checkChangeThrottle(view, null);
    }

    public static Observable<Boolean> checkChangeThrottle(CompoundButton view, RxAppCompatActivity lifecycle) {
        Observable<Boolean> viewObservable = checkChange(view).throttleFirst(TIME_ACTION_THROTTLE, TimeUnit.MILLISECONDS);
        if (lifecycle != null) {
            viewObservable = viewObservable.compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY));
        }
        return viewObservable;
    }

    private static Observable<Boolean> checkChange(CompoundButton view) {
        CommonPreconditions.checkNotNull(view, "view == null");
        return new CommonViewCheckChangeObservable(view);
    }

    private static Observable<View> longClicks(View view) {
        CommonPreconditions.checkNotNull(view, "view == null");
        return new CommonViewLongClickObservable(view);
    }

    /**
     * The null check runs when the Observable is built, so a null view throws NullPointerException
     * at the call site rather than on subscribe.
     */
    private static Observable<View> clicks(View view) {
        CommonPreconditions.checkNotNull(view, "view == null");
        return new CommonViewClickObservable(view);
    }

}
