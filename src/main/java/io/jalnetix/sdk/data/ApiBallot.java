/*
 * Holds a ballot as a BSER object under keys 1 to 17: its text fields, timing, state, type and
 * sponsor, its candidate subjects, its vote results, a community peer and optional counters. parse
 * reads every key and builds the two nested lists from their repeated fields. serialize writes the
 * keys in ascending order, checking each required value just before it is written. Optional keys
 * 12 to 17 live in boxed fields, where null means the key is absent; key 2 is optional too.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiBallot extends BserObject {

	@SuppressWarnings("unused")
	private String id;

	@SuppressWarnings("unused")
	private String alias;

	@SuppressWarnings("unused")
	private String title;

	@SuppressWarnings("unused")
	private String desc;

	@SuppressWarnings("unused")
	private long effectiveTime;

	@SuppressWarnings("unused")
	private ApiVoteState state;

	@SuppressWarnings("unused")
	private int sponsor;

	@SuppressWarnings("unused")
	private ApiVoteType voteType;

	@SuppressWarnings("unused")
	private List<ApiCandidateSubject> candidates;

	@SuppressWarnings("unused")
	private List<ApiVoteResult> result;

	@SuppressWarnings("unused")
	private ApiCommunityOutPeer commPeer;

	/**
	 * This and the boxed fields after it stay null when their key is missing from the input.
	 */
	@SuppressWarnings("unused")
	private Long startTime;

	@SuppressWarnings("unused")
	private Long closeTime;

	@SuppressWarnings("unused")
	private Integer noOfVoted;

	@SuppressWarnings("unused")
	private Integer noOfvalidBallots;

	@SuppressWarnings("unused")
	private Boolean isVoted;

	@SuppressWarnings("unused")
	private Long createTime;

	public ApiBallot(String id, String alias, String title, String desc, long effectiveTime, ApiVoteState state,
			int sponsor, ApiVoteType voteType, List<ApiCandidateSubject> candidates, List<ApiVoteResult> result,
			ApiCommunityOutPeer commPeer, Long startTime, Long closeTime, Integer noOfVoted, Integer noOfvalidBallots,
			Boolean isVoted, Long createTime) {
		this.id = id;
		this.alias = alias;
		this.title = title;
		this.desc = desc;
		this.effectiveTime = effectiveTime;
		this.state = state;
		this.sponsor = sponsor;
		this.voteType = voteType;
		this.candidates = candidates;
		this.result = result;
		this.commPeer = commPeer;
		this.startTime = startTime;
		this.closeTime = closeTime;
		this.noOfVoted = noOfVoted;
		this.noOfvalidBallots = noOfvalidBallots;
		this.isVoted = isVoted;
		this.createTime = createTime;
	}

	public ApiBallot() {

	}

	public String getId() {
		return this.id;
	}

	public String getAlias() {
		return this.alias;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDesc() {
		return this.desc;
	}

	public long getEffectiveTime() {
		return this.effectiveTime;
	}

	public ApiVoteState getState() {
		return this.state;
	}

	public int getSponsor() {
		return this.sponsor;
	}

	public ApiVoteType getVoteType() {
		return this.voteType;
	}

	public List<ApiCandidateSubject> getCandidates() {
		return this.candidates;
	}

	public List<ApiVoteResult> getResult() {
		return this.result;
	}

	public ApiCommunityOutPeer getCommPeer() {
		return this.commPeer;
	}

	public Long getStartTime() {
		return this.startTime;
	}

	public Long getCloseTime() {
		return this.closeTime;
	}

	public Integer getNoOfVoted() {
		return this.noOfVoted;
	}

	public Integer getNoOfvalidBallots() {
		return this.noOfvalidBallots;
	}

	public Boolean isVoted() {
		return this.isVoted;
	}

	public Long getCreateTime() {
		return this.createTime;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.id = values.readString(1);
		// The alias is optional and stays null when key 2 is absent, unlike the other strings.
		this.alias = values.readOptionalString(2);
		this.title = values.readString(3);
		this.desc = values.readString(4);
		this.effectiveTime = values.readLong(5);
		// The state and vote type travel as ints and are turned into enums by their parse methods.
		// serialize sends getValue() back under the same key.
		this.state = ApiVoteState.parse(values.readInt(6));
		this.sponsor = values.readInt(7);
		this.voteType = ApiVoteType.parse(values.readInt(8));
		// The reader fills a list of existing instances, so one blank object is created per
		// repeated entry. For example, 3 entries under key 9 give 3 new ApiCandidateSubject
		// objects, and readRepeatedObjects then populates them.
		List<ApiCandidateSubject> candidatesInternal = new ArrayList<ApiCandidateSubject>();
		for (int i = 0; i < values.getRepeatedCount(9); i++) {
			candidatesInternal.add(new ApiCandidateSubject());
		}
		this.candidates = values.readRepeatedObjects(9, candidatesInternal);
		// Key 10 is built the same way, with ApiVoteResult placeholders.
		List<ApiVoteResult> resultInternal = new ArrayList<ApiVoteResult>();
		for (int i = 0; i < values.getRepeatedCount(10); i++) {
			resultInternal.add(new ApiVoteResult());
		}
		this.result = values.readRepeatedObjects(10, resultInternal);
		// The community peer is read as a required object.
		this.commPeer = values.readObject(11, new ApiCommunityOutPeer());
		this.startTime = values.readOptionalLong(12);
		this.closeTime = values.readOptionalLong(13);
		this.noOfVoted = values.readOptionalInt(14);
		this.noOfvalidBallots = values.readOptionalInt(15);
		this.isVoted = values.readOptionalBool(16);
		this.createTime = values.readOptionalLong(17);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// Required values are checked one at a time, right before each is written. When title is
		// null, for example, key 1 has already been written to the writer by the time the
		// IOException is thrown.
		if (this.id == null)
			throw new IOException();
		writer.writeString(1, this.id);
		if (this.alias != null)
			writer.writeString(2, this.alias);
		if (this.title == null)
			throw new IOException();
		writer.writeString(3, this.title);
		if (this.desc == null)
			throw new IOException();
		writer.writeString(4, this.desc);
		writer.writeLong(5, this.effectiveTime);
		if (this.state == null)
			throw new IOException();
		// The enum's int value is written, which mirrors the int-to-enum conversion in parse.
		writer.writeInt(6, this.state.getValue());
		writer.writeInt(7, this.sponsor);
		if (this.voteType == null)
			throw new IOException();
		writer.writeInt(8, this.voteType.getValue());
		writer.writeRepeatedObjects(9, this.candidates);
		writer.writeRepeatedObjects(10, this.result);
		if (this.commPeer == null)
			throw new IOException();
		writer.writeObject(11, this.commPeer);
		// Each optional key is written only when its boxed field is non-null. A null value
		// therefore comes back as null after the next parse.
		if (this.startTime != null)
			writer.writeLong(12, this.startTime.longValue());
		if (this.closeTime != null)
			writer.writeLong(13, this.closeTime.longValue());
		if (this.noOfVoted != null)
			writer.writeInt(14, this.noOfVoted.intValue());
		if (this.noOfvalidBallots != null)
			writer.writeInt(15, this.noOfvalidBallots.intValue());
		if (this.isVoted != null)
			writer.writeBool(16, this.isVoted.booleanValue());
		if (this.createTime != null)
			writer.writeLong(17, this.createTime.longValue());
	}

	@Override
	public String toString() {
		// The output lists all seventeen fields in key order; the lists print through their own
		// toString.
		String res = "struct Ballot{";
		res += "id=" + this.id;
		res += ", alias=" + this.alias;
		res += ", title=" + this.title;
		res += ", desc=" + this.desc;
		res += ", effectiveTime=" + this.effectiveTime;
		res += ", state=" + this.state;
		res += ", sponsor=" + this.sponsor;
		res += ", voteType=" + this.voteType;
		res += ", candidates=" + this.candidates;
		res += ", result=" + this.result;
		res += ", commPeer=" + this.commPeer;
		res += ", startTime=" + this.startTime;
		res += ", closeTime=" + this.closeTime;
		res += ", noOfVoted=" + this.noOfVoted;
		res += ", noOfvalidBallots=" + this.noOfvalidBallots;
		res += ", isVoted=" + this.isVoted;
		res += ", createTime=" + this.createTime;
		return res + "}";
	}
}
