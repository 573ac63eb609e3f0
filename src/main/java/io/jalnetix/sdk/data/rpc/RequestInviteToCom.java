/*
 * Builds an invitation RPC, answered with ResponseVoid, that names a community target, a list of
 * user peers and a message under a request id. parse reads the id at tag 1, the nested target at
 * tag 2, the repeated peers at tag 3 and the message at tag 5. serialize writes the same tags, and
 * neither method uses tag 4. A null rid, target or message makes serialize throw IOException.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestInviteToCom extends RpcRequest2<ResponseVoid> {

    
    public static RequestInviteToCom fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestInviteToCom(), data);
    }
    public static final int HEADER = 0x794c;
    private String rid;
    private ApiCommunityOutPeer target;
    private List<ApiUserOutPeer> toPeers;
    private String message;

    public RequestInviteToCom(String rid, ApiCommunityOutPeer target, List<ApiUserOutPeer> toPeers, String message){
        this.rid = rid;
        this.target = target;
        this.toPeers = toPeers;
        this.message = message;
    }

    public RequestInviteToCom(){
        
    }

    public String getRid() {
        return this.rid;
    }

    public ApiCommunityOutPeer getTarget() {
        return this.target;
    }

    public List<ApiUserOutPeer> getToPeers() {
        return this.toPeers;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.rid = values.readString(1);
        // readMessage is given an empty ApiCommunityOutPeer to decode the nested tag-2 value into.
        this.target = values.readMessage(2, new ApiCommunityOutPeer());
        // readList needs one empty ApiUserOutPeer per entry under tag 3. If readCount(3) reports
        // 2, the loop adds 2 placeholders, and whatever readList returns for that list becomes
        // toPeers.
        List<ApiUserOutPeer> _toPeers = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < values.readCount(3); i ++) {
            _toPeers.add(new ApiUserOutPeer());
        }
        this.toPeers = values.readList(3, _toPeers);
        this.message = values.readString(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.rid == null) {
            throw new IOException();
        }
        writer.writeString(1, this.rid);
        // Unlike rid and message, target is a nested message written whole through writeMessage. A
        // null target throws after tag 1 is written but before tag 2.
        if (this.target == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.target);
        writer.writeMessages(3, toPeers);
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(5, this.message);
    }

    @Override
    public String toString() {
        String res = "rpc InviteToCom{";
        res += "rid=" + this.rid;
        res += ", target=" + this.target;
        res += ", toPeers=" + this.toPeers;
        res += ", message=" + this.message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
