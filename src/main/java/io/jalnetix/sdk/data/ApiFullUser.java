/*
 * Holds a user's extended profile and converts it to and from the Bser tagged-field format. parse
 * reads each field from a BserReader by its numeric tag, and serialize writes the fields back
 * under the same tags, 1 to 8. Optional scalar fields are boxed or nullable and are written only
 * when non-null, while the two object lists and the language list are always passed to the writer.
 * Any tags the reader holds beyond the mapped ones are kept as unmapped objects and written out
 * again by serialize, so a parse followed by a serialize carries them along.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiFullUser extends BserObject {

	private int id;
	private List<ApiContactRecord> contactInfo;
	private String about;
	private List<String> preferredLanguages;
	private String timeZone;
	private List<ApiBotCommand> botCommands;
	private ApiMapValue ext;
	/**
	 * Boxed so that null can mean the flag was absent; serialize then leaves tag 8 out.
	 */
	private Boolean isBlocked;

	public ApiFullUser(int id, List<ApiContactRecord> contactInfo, String about, List<String> preferredLanguages, String timeZone, List<ApiBotCommand> botCommands, ApiMapValue ext, Boolean isBlocked) {
		this.id = id;
		this.contactInfo = contactInfo;
		this.about = about;
		this.preferredLanguages = preferredLanguages;
		this.timeZone = timeZone;
		this.botCommands = botCommands;
		this.ext = ext;
		this.isBlocked = isBlocked;
	}

	public ApiFullUser() {

	}

	public int getId() {
		return this.id;
	}

	public List<ApiContactRecord> getContactInfo() {
		return this.contactInfo;
	}

	public String getAbout() {
		return this.about;
	}

	public List<String> getPreferredLanguages() {
		return this.preferredLanguages;
	}

	public String getTimeZone() {
		return this.timeZone;
	}

	public List<ApiBotCommand> getBotCommands() {
		return this.botCommands;
	}

	public ApiMapValue getExt() {
		return this.ext;
	}

	public Boolean isBlocked() {
		return this.isBlocked;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.id = values.getInt(1);
		// One empty ApiContactRecord is created for each entry counted at tag 2, and that list is
		// handed to getRepeatedObj, whose return value becomes contactInfo; tag 6 repeats the same
		// steps for bot commands.
		List<ApiContactRecord> _contactInfo = new ArrayList<ApiContactRecord>();
		for (int i = 0; i < values.getRepeatedCount(2); i++) {
			_contactInfo.add(new ApiContactRecord());
		}
		this.contactInfo = values.getRepeatedObj(2, _contactInfo);
		this.about = values.optString(3);
		this.preferredLanguages = values.getRepeatedString(4);
		this.timeZone = values.optString(5);
		List<ApiBotCommand> _botCommands = new ArrayList<ApiBotCommand>();
		for (int i = 0; i < values.getRepeatedCount(6); i++) {
			_botCommands.add(new ApiBotCommand());
		}
		this.botCommands = values.getRepeatedObj(6, _botCommands);
		this.ext = values.optObj(7, new ApiMapValue());
		this.isBlocked = values.optBool(8);
		// Tags left over after 1 to 8 are bundled and stored here, so serialize can emit them
		// again instead of dropping them.
		if (values.hasRemaining()) {
			setUnmappedObjects(values.buildRemaining());
		}
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.id);
		writer.writeRepeatedObj(2, this.contactInfo);
		if (this.about != null) {
			writer.writeString(3, this.about);
		}
		writer.writeRepeatedString(4, this.preferredLanguages);
		if (this.timeZone != null) {
			writer.writeString(5, this.timeZone);
		}
		writer.writeRepeatedObj(6, this.botCommands);
		if (this.ext != null) {
			writer.writeObject(7, this.ext);
		}
		if (this.isBlocked != null) {
			writer.writeBool(8, this.isBlocked);
		}
		// Unmapped entries are written after all mapped fields, in the cache's index order from
		// keyAt(0) upward, each under the tag key it was read with.
		if (getUnmappedObjects() != null) {
			MemoryCache<Object> unmapped = getUnmappedObjects();
			for (int i = 0; i < unmapped.size(); i++) {
				int k = unmapped.keyAt(i);
				writer.writeUnmapped(k, unmapped.get(k));
			}
		}
	}

	@Override
	public String toString() {
		String res = "struct FullUser{";
		res += "id=" + this.id;
		// contactInfo is shown only by its size, while the other lists print their contents.
		res += ", contactInfo=" + this.contactInfo.size();
		res += ", about=" + this.about;
		res += ", preferredLanguages=" + this.preferredLanguages;
		res += ", timeZone=" + this.timeZone;
		res += ", botCommands=" + this.botCommands;
		res += ", ext=" + this.ext;
		res += ", isBlocked=" + this.isBlocked;
		res += "}";
		return res;
	}
}
