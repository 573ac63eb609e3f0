/*
 * Pairs a Ballot with a list of department id strings named unVoteDeptIds; both are set once in
 * the constructor and returned by reference.
 */
package io.jalnetix.sdk.api.data.vote;

import java.util.List;

public class ExcellentBallotInfo {
    private Ballot ballot;
    private List<String> unVoteDeptIds;

    public ExcellentBallotInfo(Ballot ballot, List<String> unVoteDeptIds) {
        this.ballot = ballot;
        this.unVoteDeptIds = unVoteDeptIds;
    }

    public Ballot getBallot() {
        return ballot;
    }

    public List<String> getUnVoteDeptIds() {
        return unVoteDeptIds;
    }
}
