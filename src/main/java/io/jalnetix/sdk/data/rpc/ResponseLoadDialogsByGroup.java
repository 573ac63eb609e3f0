/*
 * Carries the reply for one dialog group: its group peers as field 1, user peers as field 2 and
 * dialogs as field 3, all repeated objects. parse runs the same three steps for each field: it
 * counts the entries with getRepeatedCount, fills a list with that many blank objects of the right
 * type, and lets getRepeatedObj populate them. serialize writes the three lists in the same order
 * without null checks. fromBytes drives parse through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiDialog;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the group peers, user peers and dialogs of one dialog group.
 */
public class ResponseLoadDialogsByGroup extends RpcResponse {

    /**
     * Key that identifies this reply type, returned by getHeaderKey.
     */
    public static final int HEADER = 33121;

    public static ResponseLoadDialogsByGroup fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseLoadDialogsByGroup(), data);
    }

    /**
     * Group peers referred to by the dialogs in field 3.
     */
    private List<ApiGroupOutPeer> groupPeers;
    /**
     * User peers referred to by the dialogs in field 3.
     */
    private List<ApiUserOutPeer> userPeers;
    private List<ApiDialog> dialogs;

    public ResponseLoadDialogsByGroup(List<ApiGroupOutPeer> groupPeers, List<ApiUserOutPeer> userPeers, List<ApiDialog> dialogs) {
        this.groupPeers = groupPeers;
        this.userPeers = userPeers;
        this.dialogs = dialogs;
    }

    public ResponseLoadDialogsByGroup() {

    }

    public List<ApiGroupOutPeer> getGroupPeers() {
        return this.groupPeers;
    }

    public List<ApiUserOutPeer> getUserPeers() {
        return this.userPeers;
    }

    public List<ApiDialog> getDialogs() {
        return this.dialogs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // For example, a field 1 that holds two entries gives two blank ApiGroupOutPeer targets,
        // which getRepeatedObj then populates.
        List<ApiGroupOutPeer> _groupPeers = new ArrayList<ApiGroupOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _groupPeers.add(new ApiGroupOutPeer());
        }
        this.groupPeers = values.getRepeatedObj(1, _groupPeers);
        // The same pattern applies to field 2, with ApiUserOutPeer as the element type.
        List<ApiUserOutPeer> _userPeers = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            _userPeers.add(new ApiUserOutPeer());
        }
        this.userPeers = values.getRepeatedObj(2, _userPeers);
        // The same pattern applies to field 3, with ApiDialog as the element type.
        List<ApiDialog> _dialogs = new ArrayList<ApiDialog>();
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _dialogs.add(new ApiDialog());
        }
        this.dialogs = values.getRepeatedObj(3, _dialogs);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The write order and field numbers mirror parse; no list is checked for null here.
        writer.writeRepeatedObj(1, this.groupPeers);
        writer.writeRepeatedObj(2, this.userPeers);
        writer.writeRepeatedObj(3, this.dialogs);
    }

    @Override
    public String toString() {
        // Prints all three lists with the "tuple" prefix used for replies.
        String res = "tuple LoadDialogsByGroup{";
        res += "groupPeers=" + this.groupPeers;
        res += ", userPeers=" + this.userPeers;
        res += ", dialogs=" + this.dialogs;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
