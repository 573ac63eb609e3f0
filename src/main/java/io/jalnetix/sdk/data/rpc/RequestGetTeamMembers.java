/*
 * Asks for a page of a team's members, optionally starting from a given user id, and converts the
 * request to and from tagged fields. fromBytes fills an empty instance through parse. serialize
 * writes team, sinceUserId and pageSize under tags 1 to 3, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;

import java.io.IOException;

public class RequestGetTeamMembers extends RpcRequest2<ResponseGetTeamMembers> {
    public static final int HEADER = 0x7A94;
    private ApiCommunityOutPeer team;
    private Integer sinceUserId;
    private int pageSize;

    public static RequestGetTeamMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetTeamMembers(), data);
    }

    public RequestGetTeamMembers(ApiCommunityOutPeer team, Integer sinceUserId, int pageSize) {
        this.team = team;
        this.sinceUserId = sinceUserId;
        this.pageSize = pageSize;
    }

    public RequestGetTeamMembers() {

    }

    public ApiCommunityOutPeer getTeam() {
        return this.team;
    }

    public Integer getSinceUserId() {
        return this.sinceUserId;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The team is decoded into a freshly created ApiCommunityOutPeer, which is passed in as
        // the target.
        this.team = values.readMessage(1, new ApiCommunityOutPeer());
        // sinceUserId stays null when tag 2 is absent. serialize skips tag 2 in the same case, so
        // a null starting point survives a round trip.
        this.sinceUserId = values.readOptionalInt(2);
        this.pageSize = values.readInt(3);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // team is required: a null team stops serialize with IOException before anything is
        // written.
        if (this.team == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.team);
        if (this.sinceUserId != null) {
            writer.writeInt(2, this.sinceUserId);
        }
        writer.writeInt(3, this.pageSize);
    }

    @Override
    public String toString() {
        String res = "rpc GetTeamMembers{";
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
