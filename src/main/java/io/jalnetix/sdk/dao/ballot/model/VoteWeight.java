/*
 * Gives a community peer an integer weight. Both conversions hand the peer to
 * CommunityOutPeer.fromApi and toApi, and copy the weight directly.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiVoteWeight;

public class VoteWeight {
    private CommunityOutPeer comm;
    private int weight;

    public VoteWeight() {
    }

    public VoteWeight(CommunityOutPeer comm, int weight) {
        this.comm = comm;
        this.weight = weight;
    }

    public CommunityOutPeer getComm() {
        return comm;
    }

    public int getWeight() {
        return weight;
    }

    public void setComm(CommunityOutPeer comm) {
        this.comm = comm;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public static VoteWeight fromApi(ApiVoteWeight weight) {
        CommunityOutPeer comm = CommunityOutPeer.fromApi(weight.getComm());
        return new VoteWeight(comm, weight.getWeight());
    }

    public ApiVoteWeight toApi() {
        // comm must be set first. An instance from the no-arg constructor that never had setComm
        // called has null comm, so this line throws NullPointerException.
        ApiCommunityOutPeer apiCommunityOutPeer = getComm().toApi();
        return new ApiVoteWeight(apiCommunityOutPeer, getWeight());
    }
}
