package io.jalnetix.common.RxBind;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.b.b.a_2;

public class CommonRxLifeCycle {
    public static <T> LifecycleTransformer<T> autoUnSubscribeActivityOnStop(a_2 lifecycle) {
        return lifecycle.bindUntilEvent(com.trello.rxlifecycle3.a.a_2.STOP);
    }

    public static <T> CommonTransformerSchedulers<T> schedulers() {
        return new CommonTransformerSchedulers<>();
    }

    public static <T> LifecycleTransformer<T> autoUnSubscribeActivityOnDestroy(a_2 lifecycle) {
        return lifecycle.bindUntilEvent(com.trello.rxlifecycle3.a.a_2.DESTROY);
    }
}
