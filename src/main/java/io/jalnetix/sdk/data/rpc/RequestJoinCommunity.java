/*
 * Requests joining a team or department, given a string id, a message and an access hash, as an
 * RPC answered with ResponseSeqDate. The id and message travel as strings under tags 1 and 2, and
 * the hash as a long under tag 3. parse and serialize use the same tag numbers in the same order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestJoinCommunity extends RpcRequest2<ResponseSeqDate> {

    
    /**
     * Creates an empty request first, so both strings are null and accessHash is 0 until parse
     * fills them in.
     */
    public static RequestJoinCommunity fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinCommunity(), data);
    }
    public static final int HEADER = 0x7938;
    private String teamOrDeptId;
    private String message;
    private long accessHash;

    public RequestJoinCommunity(String teamOrDeptId, String message, long accessHash){
        this.teamOrDeptId = teamOrDeptId;
        this.message = message;
        this.accessHash = accessHash;
    }

    public RequestJoinCommunity(){
        
    }

    public String getTeamOrDeptId() {
        return this.teamOrDeptId;
    }

    public String getMessage() {
        return this.message;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.teamOrDeptId = values.readString(1);
        this.message = values.readString(2);
        this.accessHash = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The id and message are mandatory, and either being null throws IOException. Since the id
        // is written first, a null message fails after tag 1 is already in the writer.
        if (this.teamOrDeptId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.teamOrDeptId);
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(2, this.message);
        // accessHash has no null check because it is a primitive; an unset value goes out as 0.
        writer.writeLong(3, this.accessHash);
    }

    @Override
    public String toString() {
        String res = "rpc JoinCommunity{";
        res += "teamOrDeptId=" + this.teamOrDeptId;
        res += ", message=" + this.message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
