/*
 * Pairs a Ballot with a list of string ids named unVoteDeptIds. Both values are stored as given
 * and can only be read back, since there are no setters.
 */
package io.jalnetix.sdk.dao.ballot.model;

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
