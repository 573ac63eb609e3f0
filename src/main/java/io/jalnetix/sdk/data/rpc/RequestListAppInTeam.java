/*
 * Carries a single team id, written and read as field 1, as the only content of a request for the
 * apps in a team. fromBytes fills a new instance through parse, and getHeaderKey reports HEADER so
 * the request can be identified on the wire.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//desc:请求获取团队应用列表
public class RequestListAppInTeam extends RpcRequest2<ResponseListAppInTeam> {

    public static final int HEADER = 0x894E;
    public static RequestListAppInTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListAppInTeam(), data);
    }

    private int teamId;

    public RequestListAppInTeam(int teamId) {
        this.teamId = teamId;
    }

    public RequestListAppInTeam() {

    }

    public int getTeamId() {
        return this.teamId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read with getInt rather than an optional reader, because serialize always writes the
        // team id, including a default of 0.
        this.teamId = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.teamId);
    }

    @Override
    public String toString() {
        String res = "rpc ListAppInTeam{";
        res += "teamId=" + this.teamId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
