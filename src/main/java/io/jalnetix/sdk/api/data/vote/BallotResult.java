/*
 * Carries the results of one ballot together with the peer where the vote took place, and builds
 * itself from an ApiBallotResult by converting each result and the peer.
 */
package io.jalnetix.sdk.api.data.vote;

import io.jalnetix.sdk.api.data.message.Peer;
import io.jalnetix.sdk.data.ApiBallotResult;
import io.jalnetix.sdk.data.ApiVoteResult;

import java.util.ArrayList;
import java.util.List;

public class BallotResult {

    private String ballotId;

    private List<VoteResult> results;

    private Peer votePeer;

    /**
     * Keeps the given list by reference; no copy is made.
     */
    public BallotResult(String ballotId, List<VoteResult> results, Peer votePeer) {
        this.ballotId = ballotId;
        this.results = results;
        this.votePeer = votePeer;
    }

    public String getBallotId() {
        return ballotId;
    }

    public void setBallotId(String ballotId) {
        this.ballotId = ballotId;
    }

    public List<VoteResult> getResults() {
        return results;
    }

    public void setResults(List<VoteResult> results) {
        this.results = results;
    }

    public Peer getVotePeer() {
        return votePeer;
    }

    public void setVotePeer(Peer votePeer) {
        this.votePeer = votePeer;
    }


    /**
     * Expects a non-null results list from apiBallotResult; each ApiVoteResult is converted in
     * order into a new list, and the vote peer goes through Peer.fromApi.
     */
    public static BallotResult fromApi(ApiBallotResult apiBallotResult) {
        List<VoteResult> voteResults = new ArrayList<>();
        for( ApiVoteResult item : apiBallotResult.getResults()){
            voteResults.add(VoteResult.fromApi(item));
        }

        Peer peer = Peer.fromApi(apiBallotResult.getVotePeer());
        return new BallotResult(apiBallotResult.getBallotId(), voteResults, peer);
    }
}
