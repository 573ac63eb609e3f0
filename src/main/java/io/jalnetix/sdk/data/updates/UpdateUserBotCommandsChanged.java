/*
 * Carries an update holding a user id and a list of ApiBotCommand objects, as Bser field 1 and
 * repeated field 2. fromBytes hands an empty instance to BserParser, which calls parse; serialize
 * writes the uid and then the whole list under the same numbers. The constructor stores the list
 * reference it is given, and getCommands returns that same reference. Changes made through either
 * side are therefore seen by the other.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBotCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateUserBotCommandsChanged extends MtprotoUpdate {

    public static final int HEADER = 0xD9;
    public static UpdateUserBotCommandsChanged fromBytes(byte[] data) throws IOException {
        // BserParser fills an instance built by the no-argument constructor.
        return BserParser.parse(new UpdateUserBotCommandsChanged(), data);
    }

    private int uid;
    private List<ApiBotCommand> commands;

    public UpdateUserBotCommandsChanged(int uid,
                                        List<ApiBotCommand> commands) {
        this.uid = uid;
        this.commands = commands;
    }

    public UpdateUserBotCommandsChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public List<ApiBotCommand> getCommands() {
        return this.commands;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // one empty instance per repeated entry, filled in by the reader
        List<ApiBotCommand> list = new ArrayList<>();
        // getRepeatedCount(2) is called again on every pass of the loop. When field 2 has no
        // entries, the loop adds nothing and getRepeatedObj receives an empty list.
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            list.add(new ApiBotCommand());
        }
        this.commands = values.getRepeatedObj(2, list);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // commands is passed to the writer without a null check in this method.
        writer.writeObjectRepeated(2, this.commands);
    }

    @Override
    public String toString() {
        String res = "update UserBotCommandsChanged{";
        res += "uid=" + this.uid;
        res += ", commands=" + this.commands;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateUserBotCommandsChanged.HEADER;
    }
}
