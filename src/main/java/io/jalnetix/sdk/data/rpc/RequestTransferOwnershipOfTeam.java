/*
 * Carries a team peer and a target user peer for a request whose reply type is ResponseSeqDate.
 * Both are nested objects: parse reads them into fresh ApiCommunityOutPeer and ApiUserOutPeer
 * instances from fields 1 and 2. serialize writes them back under the same indices, and
 * getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

//转让团队
public class RequestTransferOwnershipOfTeam extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x79f4;

    public static RequestTransferOwnershipOfTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestTransferOwnershipOfTeam(), data);
    }

    //团队信息
    private ApiCommunityOutPeer team;

    //转让给谁
    private ApiUserOutPeer toUser;

    public RequestTransferOwnershipOfTeam(ApiCommunityOutPeer team, ApiUserOutPeer toUser) {
        this.team = team;
        this.toUser = toUser;
    }

    public RequestTransferOwnershipOfTeam() {

    }

    public ApiCommunityOutPeer getTeam() {
        return this.team;
    }

    public ApiUserOutPeer getToUser() {
        return this.toUser;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        // Each readObject call receives a new empty peer object to decode field 1 or field 2 into.
        this.team = values.readObject(1, new ApiCommunityOutPeer());
        this.toUser = values.readObject(2, new ApiUserOutPeer());
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.team == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.team);
        // toUser is checked only after team has been written, so a null toUser throws with field 1
        // already in the writer.
        if (this.toUser == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.toUser);

    }


    @Override
    public String toString() {
        String res = "rpc TransferOwnershipOfTeam{" + "team=" + this.team
                + ", toUser=" + this.toUser
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
