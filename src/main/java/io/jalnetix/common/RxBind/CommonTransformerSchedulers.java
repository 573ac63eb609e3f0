package io.jalnetix.common.RxBind;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ab;
import io.reactivex.ad;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.k_2;
import io.reactivex.l;
import io.reactivex.p;
import io.reactivex.q;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.y;

import org.reactivestreams.Publisher;

public class CommonTransformerSchedulers<T> implements k_2<T,T>, q<T, T>, y<T, T> {
        public CompletableSource apply(Completable upstream) {
            return upstream.b(Schedulers.d())
                    .c(Schedulers.d())
                    .a(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.b(Schedulers.b())
                    .c(Schedulers.b())
                    .a(AndroidSchedulers.mainThread());
        }

        @Override
        public p<T> apply(l<T> upstream) {
            return upstream.b(Schedulers.b())
                    .c(Schedulers.b())
                    .a(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.b())
                    .unsubscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        public ad<T> apply(ab<T> upstream) {
            return upstream.b(Schedulers.b())
                    .c(Schedulers.b())
                    .a(AndroidSchedulers.mainThread());
        }
}
