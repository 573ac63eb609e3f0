/*
 * Holds the outcome of one ballot: the ballot id under key 1, a repeated list of vote results
 * under key 2 and an optional peer under key 3. parse and serialize use the same three keys. The
 * ballot id is required, while a missing peer is allowed.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiBallotResult extends BserObject {

	@SuppressWarnings("unused")
	private String ballotId;

	@SuppressWarnings("unused")
	private List<ApiVoteResult> results;

	@SuppressWarnings("unused")
	private ApiPeer votePeer;

	public ApiBallotResult(String ballotId, List<ApiVoteResult> results, ApiPeer votePeer) {
		this.ballotId = ballotId;
		this.results = results;
		this.votePeer = votePeer;
	}

	public ApiBallotResult() {

	}

	public String getBallotId() {
		return this.ballotId;
	}

	public List<ApiVoteResult> getResults() {
		return this.results;
	}

	public ApiPeer getVotePeer() {
		return this.votePeer;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.ballotId = values.readString(1);
		// One empty ApiVoteResult is created for each entry counted under key 2, so the reader has
		// objects to fill. Zero entries gives an empty list.
		List<ApiVoteResult> resultsInternal = new ArrayList<ApiVoteResult>();
		for (int i = 0; i < values.getRepeatedCount(2); i++) {
			resultsInternal.add(new ApiVoteResult());
		}
		this.results = values.readRepeatedObjects(2, resultsInternal);
		// The peer is optional and stays null when key 3 is absent.
		this.votePeer = values.readOptionalObject(3, new ApiPeer());
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		if (this.ballotId == null)
			throw new IOException();
		writer.writeString(1, this.ballotId);
		writer.writeRepeatedObjects(2, this.results);
		// Key 3 is left out entirely when there is no peer, which matches the optional read in
		// parse.
		if (this.votePeer != null)
			writer.writeObject(3, this.votePeer);
	}

	@Override
	public String toString() {
		// Only the struct name is printed; no field values are included.
		String res = "struct BallotResult{";
		return res + "}";
	}
}
