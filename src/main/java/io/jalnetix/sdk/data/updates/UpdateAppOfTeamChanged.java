/*
 * Update for a team's app changes: a team id in field 1 and two repeated message fields, 2 for
 * added apps and 3 for deleted apps. fromBytes hands an empty instance to BserParser, which calls
 * parse. serialize writes the same three fields in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAppForService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateAppOfTeamChanged extends MtprotoUpdate {

    public static final int HEADER = 0x8962;

    public static UpdateAppOfTeamChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAppOfTeamChanged(), data);
    }

    private int teamId;
    private List<ApiAppForService> addedApp;
    private List<ApiAppForService> deletedApp;

    public UpdateAppOfTeamChanged(int teamId, List<ApiAppForService> addedApp, List<ApiAppForService> deletedApp) {
        this.teamId = teamId;
        this.addedApp = addedApp;
        this.deletedApp = deletedApp;
    }

    public UpdateAppOfTeamChanged() {

    }

    public int getTeamId() {
        return this.teamId;
    }

    public List<ApiAppForService> getAddedApp() {
        return this.addedApp;
    }

    public List<ApiAppForService> getDeletedApp() {
        return this.deletedApp;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.teamId = reader.readInt(1);
        // The list is first padded with one blank ApiAppForService per entry of field 2, then
        // passed to readMessageList with that field number. For example, three entries yield three
        // placeholders. readRepeatedSize is called again on every pass of the loop.
        List<ApiAppForService> _addedApp = new ArrayList<ApiAppForService>();
        for (int i = 0; i < reader.readRepeatedSize(2); i ++) {
            _addedApp.add(new ApiAppForService());
        }
        this.addedApp = reader.readMessageList(2, _addedApp);
        // Same placeholder-then-read pattern for the deleted apps in field 3, done after field 2
        // so the two lists stay separate.
        List<ApiAppForService> _deletedApp = new ArrayList<ApiAppForService>();
        for (int i = 0; i < reader.readRepeatedSize(3); i ++) {
            _deletedApp.add(new ApiAppForService());
        }
        this.deletedApp = reader.readMessageList(3, _deletedApp);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // teamId is a primitive, so it is always written, as 0 when never set.
        writer.writeInt(1, this.teamId);
        writer.writeMessageList(2, this.addedApp);
        writer.writeMessageList(3, this.deletedApp);
    }

    @Override
    public String toString() {
        String res = "update AppOfTeamChanged{";
        res += "teamId=" + this.teamId;
        res += ", addedApp=" + this.addedApp;
        res += ", deletedApp=" + this.deletedApp;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
