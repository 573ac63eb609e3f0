/*
 * Moves a stream's subscription and disposal onto a background scheduler and delivers its results
 * on the Android main thread. The Flowable, Maybe and Observable forms implement the RxJava
 * transformer interfaces and so work with compose. The Completable and Single forms are plain
 * overloads that must be called directly. Completable uses a new thread per subscription, and the
 * others use the io pool.
 */
package io.jalnetix.common.RxBind;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;

import org.reactivestreams.Publisher;

public class CommonTransformerSchedulers<T> implements FlowableTransformer<T,T>, MaybeTransformer<T, T>, ObservableTransformer<T, T> {
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // subscribeOn applies to the upstream wherever it appears. observeOn comes last, so
            // every downstream operator and subscriber runs on the main thread. unsubscribeOn runs
            // disposal on io instead of the caller's thread.
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
}
