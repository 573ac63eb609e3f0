/*
 * Emits the clicked View to its subscriber on each click of the wrapped view until disposed.
 * Disposing removes the click listener again.
 */
package io.jalnetix.common.RxBind;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class CommonViewClickObservable extends Observable<View> {
    private final View view;

    CommonViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super View> observer) {
        // When checkMainThread returns false, no listener is attached.
        if (!CommonPreconditions.checkMainThread(observer)) {
            return;
        }
        Listener listener = new Listener(view, observer);
        // onSubscribe is called before the listener is set, so the observer holds the disposable
        // before any click can arrive.
        observer.onSubscribe(listener);
        // This replaces any click listener already on the view, so only the latest subscriber
        // receives clicks.
        view.setOnClickListener(listener);
    }

    static final class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super View> observer;

        Listener(View view, Observer<? super View> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            if (!isDisposed()) {
                observer.onNext(v);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread. It clears whatever click listener
            // the view has at that moment.
            view.setOnClickListener(null);
        }
    }
}
