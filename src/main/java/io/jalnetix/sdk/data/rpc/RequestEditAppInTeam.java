/*
 * Carries an RPC request, answered by a ResponseSeq, that names a team peer and two lists of app
 * id strings. The peer goes in BSER field 1 and the two lists in fields 2 and 3, read by parse and
 * written by serialize under the same numbers. fromBytes builds an empty instance and fills it
 * through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;
import java.util.List;

public class RequestEditAppInTeam extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x8958;
    public static RequestEditAppInTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditAppInTeam(), data);
    }

    private ApiGroupOutPeer teamPeer;
    /**
     * Sent as repeated string field 2; parse rebuilds it with readStringList.
     */
    private List<String> addedAppId;
    /**
     * Sent as repeated string field 3.
     */
    private List<String> deletedAppId;

    public RequestEditAppInTeam(ApiGroupOutPeer teamPeer, List<String> addedAppId,
                                List<String> deletedAppId) {
        this.teamPeer = teamPeer;
        this.addedAppId = addedAppId;
        this.deletedAppId = deletedAppId;
    }

    public RequestEditAppInTeam() {

    }

    public ApiGroupOutPeer getTeamPeer() {
        return this.teamPeer;
    }

    public List<String> getAddedAppId() {
        return this.addedAppId;
    }

    public List<String> getDeletedAppId() {
        return this.deletedAppId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.teamPeer  = values.readMessage(1, new ApiGroupOutPeer());
        this.addedAppId  = values.readStringList(2);
        this.deletedAppId  = values.readStringList(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The team peer is the only field checked before writing; without it serialize throws a
        // bare IOException and writes nothing.
        if (this.teamPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.teamPeer);
        // Both id lists are handed to writeStrings as they are, with no null check here.
        writer.writeStrings(2,this.addedAppId);
        writer.writeStrings(3,this.deletedAppId);
    }

    @Override
    public String toString() {
        String res = "rpc EditAppInTeam{";
        res += "teamPeer=" + this.teamPeer;
        res += ", addedAppId=" + this.addedAppId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
