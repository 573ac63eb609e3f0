/*
 * Turns long clicks on a View into an Observable that emits the clicked view, installing one
 * listener per subscription and removing it on dispose.
 */
package io.jalnetix.common.RxBind;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class CommonViewLongClickObservable extends Observable<View> {
    private final View view;

    CommonViewLongClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super View> observer) {
        // Subscribing off the main thread fails through the observer and installs nothing.
        if (!CommonPreconditions.checkMainThread(observer)) {
            return;
        }
        Listener listener = new Listener(view, observer);
        observer.onSubscribe(listener);
        view.setOnLongClickListener(listener);
    }

    static final class Listener extends MainThreadDisposable implements View.OnLongClickListener {
        private final View view;
        private final Observer<? super View> observer;

        Listener(View view, Observer<? super View> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * Returns true after delivering an event, so the long click is consumed. If onNext throws,
         * the error goes to the observer, the listener is disposed, and false lets the view treat
         * the long click as unconsumed. A disposed listener also returns false.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!isDisposed()) {
                try {
                    observer.onNext(v);
                    return true;
                } catch (Exception e) {
                    observer.onError(e);
                    dispose();
                }
            }
            return false;
        }

        @Override
        protected void onDispose() {
            view.setOnLongClickListener(null);
        }
    }
}
