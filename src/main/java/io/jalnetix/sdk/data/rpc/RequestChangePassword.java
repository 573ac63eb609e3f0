/*
 * Changes the account password by sending the old and new password strings at tags 1 and 2, and
 * expects a ResponseVoid reply. Both strings are required for serialize and are checked one at a
 * time before each write. toString masks them so that neither value appears in text output.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestChangePassword extends RpcRequest2<ResponseVoid>
{
    public static final int HEADER = 34000;
    private String oldPasswd;
    private String newPasswd;
    
    public static RequestChangePassword fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestChangePassword(), data);
    }
    
    public RequestChangePassword(final String oldPasswd, final String newPasswd) {
        this.oldPasswd = oldPasswd;
        this.newPasswd = newPasswd;
    }
    
    public RequestChangePassword() {
    }
    
    public String getOldPasswd() {
        return this.oldPasswd;
    }
    
    public String getNewPasswd() {
        return this.newPasswd;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.oldPasswd = values.readString(1);
        this.newPasswd = values.readString(2);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // A null old password throws before anything is written, while a null new password throws
        // after tag 1 has been written.
        if (this.oldPasswd == null) {
            throw new IOException();
        }
        writer.writeString(1, this.oldPasswd);
        if (this.newPasswd == null) {
            throw new IOException();
        }
        writer.writeString(2, this.newPasswd);
    }
    
    @Override
    public String toString() {
        String res = "rpc ChangePassword{";
        // Prints <hidden> when a value is set and null when it is not. For example, a parsed
        // request with both strings shows oldPasswd=<hidden>, newPasswd=<hidden>.
        res = res + "oldPasswd=" + (this.oldPasswd != null ? "<hidden>" : null);
        res = res + ", newPasswd=" + (this.newPasswd != null ? "<hidden>" : null);
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
