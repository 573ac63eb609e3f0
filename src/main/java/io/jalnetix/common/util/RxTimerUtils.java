/*
 * Runs callbacks on the Android main thread after a delay or at a fixed period using RxJava
 * observables. Both methods store their subscription in one static field, so cancel disposes only
 * the most recently started one.
 */
package io.jalnetix.common.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimerUtils {

    /**
     * Overwritten by each timer or interval subscription; an earlier handle is lost and cannot be
     * cancelled here.
     */
    private static Disposable disposable;

    /**
     * milliseconds毫秒后执行next操作
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Emits the single value 0 after the delay, delivers it to next on the main thread, then
        // completes; a null next just lets the timer run out.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes whatever subscription the field holds at that moment, which is
                        // the latest one started.
                        cancel();
                    }
                });
    }

    /**
     * 每隔milliseconds毫秒后执行next操作
     * 毫秒
     */
    public static void interval(long milliseconds, final IRxNext next) {
        // Emits 0, 1, 2 and so on, the first after one full period, until cancel disposes it;
        // errors and completion are ignored.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消订阅
     */
    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Receives the emitted count.
     */
    public interface IRxNext {
        void doNext(long number);
    }
}
