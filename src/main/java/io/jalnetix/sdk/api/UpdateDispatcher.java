/*
 * Holds the application Context that SdkApi sets during initialization and later reads to build
 * the core. It also posts SdkBaseUpdate objects to the event bus on an RxJava IO thread, so the
 * caller is never blocked by event delivery.
 */
package io.jalnetix.sdk.api;

import android.content.Context;

import io.jalnetix.sdk.api.biz.eventbus.EventBusUtil;
import io.jalnetix.sdk.api.data.update.SdkBaseUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Maybe;

/**
 * @desc 数据分发管理类
 */
public final class UpdateDispatcher {
    private Context context;

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    private static volatile UpdateDispatcher instance;

    public static UpdateDispatcher getInstance() {
        if (instance == null) {
            synchronized (UpdateDispatcher.class) {
                if (instance == null) {
                    instance = new UpdateDispatcher();
                }
            }
        }
        return instance;
    }

    public void sendInnerUpdate(SdkBaseUpdate update) {
        // Maybe.just only carries the work onto the IO scheduler; the integer is never used.
        Maybe.just(Integer.valueOf(1))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess((io.reactivex.functions.Consumer<Integer>) x -> dispatchUpdate(update, x))
                .subscribe((io.reactivex.functions.Consumer<Integer>) x -> onSent(x),
                        (io.reactivex.functions.Consumer<Throwable>) x -> logSendError(x));
    }

    private static void dispatchUpdate(SdkBaseUpdate update, Integer x) throws Exception {
        // A failure here reaches logSendError as an error and is logged, not thrown back to the
        // caller of sendInnerUpdate.
        EventBusUtil.post(update);
    }

    private static void logSendError(Throwable x) throws Exception {
        Logger2.error("sendInnerUpdate", "sendInnerUpdate 出错 = " +  Logger2.getStackTraceText(x));
    }

    /**
     * Empty on purpose of the chain's shape: the post already happened in doOnSuccess, so success
     * needs no further action.
     */
    private static void onSent(Integer x) throws Exception {
    }
}
