/*
 * Update carrying the list of dialog groups, decoded from and encoded to repeated Bser field 1.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDialogGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog groups changed; carries every group with its short dialogs.
 */
public class UpdateChatGroupsChanged extends MtprotoUpdate {

    public static final int HEADER = 1;

    public static UpdateChatGroupsChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateChatGroupsChanged(), data);
    }

    /**
     * Whatever list parse or the constructor supplied; getDialogs returns that same list object.
     */
    private List<ApiDialogGroup> dialogs;

    public UpdateChatGroupsChanged(List<ApiDialogGroup> dialogs) {
        this.dialogs = dialogs;
    }

    public UpdateChatGroupsChanged() {

    }

    public List<ApiDialogGroup> getDialogs() {
        return this.dialogs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiDialogGroup is prepared per entry counted in field 1 and handed to
        // getRepeatedObj to fill. With two groups on the wire the list holds two empty objects
        // before the call; with none it stays empty.
        List<ApiDialogGroup> _dialogs = new ArrayList<ApiDialogGroup>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _dialogs.add(new ApiDialogGroup());
        }
        this.dialogs = values.getRepeatedObj(1, _dialogs);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Must stay field 1 to match parse.
        writer.writeRepeatedObj(1, this.dialogs);
    }

    @Override
    public String toString() {
        String res = "update ChatGroupsChanged{";
        res += "dialogs=" + this.dialogs;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
