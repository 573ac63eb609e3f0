/*
 * Passes boolean values on to subscribers of a PublishSubject that the module creates anew each
 * time it starts.
 */
package io.jalnetix.sdk.api.biz.attendance;

import io.jalnetix.sdk.api.biz.BizModule;
import io.reactivex.subjects.PublishSubject;

public class ToggleStream extends BizModule {
    private PublishSubject<Boolean> subject;

    @Override
    protected void onStart() {
        subject = io.reactivex.subjects.PublishSubject.create();
    }

    @Override
    protected void onStop() {
    }

    /**
     * Call only after onStart has set the subject; each value reaches only observers already
     * subscribed, since a PublishSubject keeps no history.
     */
    public void emit(boolean data){
        subject.onNext(data);
    }


}
