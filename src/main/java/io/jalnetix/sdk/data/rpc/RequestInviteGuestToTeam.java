/*
 * Packages a guest mail, a community id and an access hash as an RPC request answered with
 * ResponseVoid. The fields come either from the three-argument constructor or, through fromBytes,
 * from parse reading tags 1 to 3. serialize writes them back under the same tags in the same
 * order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestInviteGuestToTeam extends RpcRequest2<ResponseVoid> {

    
    /**
     * Decodes into a fresh instance made by the no-argument constructor, so accessHash is 0 and
     * both strings are null until parse assigns them.
     */
    public static RequestInviteGuestToTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestInviteGuestToTeam(), data);
    }
    public static final int HEADER = 0x797e;
    private String guestMail;
    private String commId;
    private long accessHash;

    public RequestInviteGuestToTeam(String guestMail, String commId, long accessHash){
        this.guestMail = guestMail;
        this.commId = commId;
        this.accessHash = accessHash;
    }

    public RequestInviteGuestToTeam(){
        
    }

    public String getGuestMail() {
        return this.guestMail;
    }

    public String getCommId() {
        return this.commId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.guestMail = values.readString(1);
        this.commId = values.readString(2);
        this.accessHash = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both strings are required, and a null one throws IOException. accessHash is a primitive
        // long, so it has no null check and an unset value is written as 0.
        if (this.guestMail == null) {
            throw new IOException();
        }
        writer.writeString(1, this.guestMail);
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.commId);
        writer.writeLong(3, this.accessHash);
    }

    @Override
    public String toString() {
        String res = "rpc InviteGuestToTeam{";
        res += "guestMail=" + this.guestMail;
        res += ", commId=" + this.commId;
        res += ", accessHash=" + this.accessHash;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
