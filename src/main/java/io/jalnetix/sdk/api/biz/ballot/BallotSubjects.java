/*
 * Holds three hot event streams (ballots, ballot updates and text) that other code pushes into
 * through the emit methods and observes through the stream methods. Each emit and stream call
 * relies on onStart having created the subjects first. Publish subjects deliver only items emitted
 * after a subscription. Running onStart again replaces all three, leaving earlier subscribers on
 * the old subjects.
 */
package io.jalnetix.sdk.api.biz.ballot;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class BallotSubjects extends BizModule {

    private PublishSubject<Ballot> ballotSubject;
    private PublishSubject<Ballot> ballotUpdateSubject;
    private PublishSubject<String> textSubject;

    public void emitBallot(Ballot item) {
        ballotSubject.onNext(item);
    }

    public void emitText(String item) {
        textSubject.onNext(item);
    }

    public void emitBallotUpdate(Ballot item) {
        ballotUpdateSubject.onNext(item);
    }

    @Override
    protected void onStart() {
        ballotSubject = PublishSubject.create();
        ballotUpdateSubject = PublishSubject.create();
        textSubject = PublishSubject.create();
    }

    @Override
    protected void onStop() {

    }

    public Observable<Ballot> ballotStream() {
        return ballotSubject;
    }

    public Observable<Ballot> ballotUpdateStream() {
        return ballotUpdateSubject;
    }

    public Observable<String> textStream() {
        return textSubject;
    }
}
