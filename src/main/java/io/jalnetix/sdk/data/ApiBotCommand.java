/*
 * Holds a bot command: a slash command under key 1, a description under key 2 and an optional
 * localisation key under key 3. parse reads the three keys and serialize writes them back. The
 * first two are required on output, and the third is skipped when null. Fields outside keys 1 to 3
 * are not collected.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiBotCommand extends BserObject {

	@SuppressWarnings("unused")
	private String slashCommand;

	@SuppressWarnings("unused")
	private String description;

	@SuppressWarnings("unused")
	private String locKey;

	public ApiBotCommand(String slashCommand, String description, String locKey) {
		this.slashCommand = slashCommand;
		this.description = description;
		this.locKey = locKey;
	}

	public ApiBotCommand() {

	}

	public String getSlashCommand() {
		return this.slashCommand;
	}

	public String getDescription() {
		return this.description;
	}

	public String getLocKey() {
		return this.locKey;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.slashCommand = values.readString(1);
		this.description = values.readString(2);
		// The localisation key may be absent, in which case it stays null.
		this.locKey = values.readOptionalString(3);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// Both the command and the description must be non-null, or serialize throws before
		// writing any later key.
		if (this.slashCommand == null)
			throw new IOException();
		writer.writeString(1, this.slashCommand);
		if (this.description == null)
			throw new IOException();
		writer.writeString(2, this.description);
		// Key 3 is written only when present, so a null survives a round trip as null.
		if (this.locKey != null)
			writer.writeString(3, this.locKey);
	}

	@Override
	public String toString() {
		String res = "struct BotCommand{";
		res += "slashCommand=" + this.slashCommand;
		res += ", description=" + this.description;
		res += ", locKey=" + this.locKey;
		return res + "}";
	}
}
