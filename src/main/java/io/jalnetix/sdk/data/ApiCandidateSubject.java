/*
 * Holds one subject of a ballot: its index, prompt text, a repeated list of options, a maximum
 * number of choices, a required flag and an optional ballot id, under keys 1 to 6. parse builds
 * the option list by pre-creating blank ApiSubjectOption objects for the reader to fill. serialize
 * mirrors parse key for key. The primitive fields are always written, the text must be non-null
 * and the ballot id is written only when present.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiCandidateSubject extends BserObject {

	@SuppressWarnings("unused")
	private int index;

	@SuppressWarnings("unused")
	private String text;

	@SuppressWarnings("unused")
	private List<ApiSubjectOption> options;

	@SuppressWarnings("unused")
	private int maxChoices;

	@SuppressWarnings("unused")
	private boolean must;

	@SuppressWarnings("unused")
	private String ballotId;

	public ApiCandidateSubject(int index, String text, List<ApiSubjectOption> options, int maxChoices, boolean must,
			String ballotId) {
		this.index = index;
		this.text = text;
		this.options = options;
		this.maxChoices = maxChoices;
		this.must = must;
		this.ballotId = ballotId;
	}

	public ApiCandidateSubject() {

	}

	public int getIndex() {
		return this.index;
	}

	public String getText() {
		return this.text;
	}

	public List<ApiSubjectOption> getOptions() {
		return this.options;
	}

	public int getMaxChoices() {
		return this.maxChoices;
	}

	public boolean must() {
		return this.must;
	}

	public String getBallotId() {
		return this.ballotId;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.index = values.readInt(1);
		this.text = values.readString(2);
		// For example, 4 entries under key 3 produce 4 empty ApiSubjectOption instances, which
		// readRepeatedObjects then populates.
		List<ApiSubjectOption> optionsInternal = new ArrayList<ApiSubjectOption>();
		for (int i = 0; i < values.getRepeatedCount(3); i++) {
			optionsInternal.add(new ApiSubjectOption());
		}
		this.options = values.readRepeatedObjects(3, optionsInternal);
		this.maxChoices = values.readInt(4);
		// Key 5 is read as a plain boolean rather than an optional one, so this flag is treated as
		// a required part of each subject.
		this.must = values.readBool(5);
		// The ballot id is optional and stays null when key 6 is missing.
		this.ballotId = values.readOptionalString(6);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// index, maxChoices and must are primitives, so they are always written, zero or false
		// included. Only text is checked for null.
		writer.writeInt(1, this.index);
		if (this.text == null)
			throw new IOException();
		writer.writeString(2, this.text);
		writer.writeRepeatedObjects(3, this.options);
		writer.writeInt(4, this.maxChoices);
		writer.writeBool(5, this.must);
		// Key 6 is omitted when the ballot id is null, matching the optional read.
		if (this.ballotId != null)
			writer.writeString(6, this.ballotId);
	}

	@Override
	public String toString() {
		String res = "struct CandidateSubject{";
		res += "index=" + this.index;
		res += ", text=" + this.text;
		res += ", options=" + this.options;
		res += ", maxChoices=" + this.maxChoices;
		res += ", must=" + this.must;
		res += ", ballotId=" + this.ballotId;
		return res + "}";
	}
}
