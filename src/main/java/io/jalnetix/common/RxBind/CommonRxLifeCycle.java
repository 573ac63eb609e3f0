/*
 * Static helpers that build transformers for compose: the activity ones end a stream when the
 * RxAppCompatActivity reaches STOP or DESTROY, and schedulers returns a new
 * CommonTransformerSchedulers on each call.
 */
package io.jalnetix.common.RxBind;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class CommonRxLifeCycle {
    public static <T> LifecycleTransformer<T> autoUnSubscribeActivityOnStop(RxAppCompatActivity lifecycle) {
        return lifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.STOP);
    }

    public static <T> CommonTransformerSchedulers<T> schedulers() {
        return new CommonTransformerSchedulers<>();
    }

    public static <T> LifecycleTransformer<T> autoUnSubscribeActivityOnDestroy(RxAppCompatActivity lifecycle) {
        return lifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY);
    }
}
