package io.jalnetix.sdk.api.biz.ballot;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.reactivex.j.d;
import io.reactivex.s;

/**
 * Holds three streams for ballots, ballot updates and text. Callers push values in through the
 * emit methods and read them through the stream methods.
 */
public class BallotSubjects extends BizModule {

    private d<Ballot> ballotSubject;
    private d<Ballot> ballotUpdateSubject;
    private d<String> textSubject;

    /**
     * The subject fields are null until onStart runs, so calling any emit method before that
     * throws a NullPointerException.
     */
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
        ballotSubject = d.a();
        ballotUpdateSubject = d.a();
        textSubject = d.a();
    }

    @Override
    protected void onStop() {

    }

    /**
     * Returns null if called before onStart.
     */
    public s<Ballot> ballotStream() {
        return ballotSubject;
    }

    public s<Ballot> ballotUpdateStream() {
        return ballotUpdateSubject;
    }

    public s<String> textStream() {
        return textSubject;
    }
}
