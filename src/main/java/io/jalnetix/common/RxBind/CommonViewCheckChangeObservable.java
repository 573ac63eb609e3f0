/*
 * Turns a CompoundButton's checked changes into an Observable of the new checked state.
 */
package io.jalnetix.common.RxBind;

import android.widget.CompoundButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class CommonViewCheckChangeObservable extends Observable<Boolean> {
    private final CompoundButton view;

    CommonViewCheckChangeObservable(CompoundButton view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        // Subscribing off the main thread fails through the observer and installs nothing.
        if (!CommonPreconditions.checkMainThread(observer)) {
            return;
        }
        Listener listener = new Listener(view, observer);
        // onSubscribe is called before the listener is installed, so the observer holds the
        // disposable before any event can arrive. The view keeps only one listener, so a new
        // subscription replaces an earlier one, and disposing either of them clears whatever
        // listener is set.
        observer.onSubscribe(listener);
        view.setOnCheckedChangeListener(listener);
    }

    static final class Listener extends MainThreadDisposable implements CompoundButton.OnCheckedChangeListener {
        private final CompoundButton view;
        private final Observer<? super Boolean> observer;

        Listener(CompoundButton view, Observer<? super Boolean> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isDisposed()) {
                observer.onNext(isChecked);
            }
        }

        @Override
        protected void onDispose() {
            view.setOnCheckedChangeListener(null);
        }
    }
}
