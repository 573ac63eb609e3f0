/*
 * Sends a list of mail addresses with an access hash as an RPC request answered with
 * ResponseSeqDate. parse reads the mails as a string list under tag 1 and the hash as a long under
 * tag 2. serialize writes them under the same tags in the same order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class RequestInviteToOrg extends RpcRequest2<ResponseSeqDate> {

    
    public static RequestInviteToOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestInviteToOrg(), data);
    }
    public static final int HEADER = 0x7546;
    private List<String> mails;
    private long accessHash;

    public RequestInviteToOrg(List<String> mails, long accessHash){
        this.mails = mails;
        this.accessHash = accessHash;
    }

    public RequestInviteToOrg(){
        
    }

    public List<String> getMails() {
        return this.mails;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Strings need no placeholder objects, so readStringList returns the list directly, unlike
        // the message lists that pre-fill empty instances before readList.
        this.mails = values.readStringList(1);
        this.accessHash = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Neither field is null-checked here: mails goes straight to writeStrings, and accessHash,
        // a primitive, is written as 0 when never set.
        writer.writeStrings(1, mails);
        writer.writeLong(2, this.accessHash);
    }

    @Override
    public String toString() {
        String res = "rpc InviteToOrg{";
        res += "accessHash=" + this.accessHash;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
