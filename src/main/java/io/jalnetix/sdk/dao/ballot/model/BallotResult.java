/*
 * Pairs a ballot id with a list of per-candidate VoteResult entries and the Peer that cast them.
 * fromApi is the only conversion here: it maps each ApiVoteResult through VoteResult.fromApi and
 * the peer through Peer.Companion.fromApi. There is no toApi in this class.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.ApiBallotResult;
import io.jalnetix.sdk.data.ApiVoteResult;

import java.util.ArrayList;
import java.util.List;

public class BallotResult {
    private String ballotId;
    private List<VoteResult> results;
    private Peer votePeer;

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

    public static BallotResult fromApi(ApiBallotResult result) {
        List<VoteResult> voteResults = new ArrayList<>();
        // getResults must return a non-null list, or the loop throws. An empty list gives an empty
        // results list.
        for (ApiVoteResult voteResult : result.getResults()) {
            voteResults.add(VoteResult.fromApi(voteResult));
        }
        Peer peer = Peer.Companion.fromApi(result.getVotePeer());
        return new BallotResult(result.getBallotId(), voteResults, peer);
    }

}
