/*
 * Carries a required email string plus an optional name, uid and tid as Bser fields 1 to 4. The
 * optional ints are boxed Integers so that they can be null. Parse fills them via optInt, and
 * serialize writes each one only when its member is non-null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiInviteState extends BserObject {

    private String email;
    private String name;
    private Integer uid;
    private Integer tid;

    public ApiInviteState(String email, String name, Integer uid, Integer tid) {
        this.email = email;
        this.name = name;
        this.uid = uid;
        this.tid = tid;
    }

    public ApiInviteState() {

    }

    public String getEmail() {
        return this.email;
    }

    public String getName() {
        return this.name;
    }

    public Integer getUid() {
        return this.uid;
    }

    public Integer getTid() {
        return this.tid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.email = values.getString(1);
        this.name = values.optString(2);
        this.uid = values.optInt(3);
        this.tid = values.optInt(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Email is the only mandatory member; a null email throws IOException before anything is
        // written.
        if (this.email == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.email);
            if (this.name != null) {
                writer.writeString(2, this.name);
            }

            if (this.uid != null) {
                // intValue unboxes only after the null check. For example, uid 42 becomes field 3
                // = 42, while a null uid leaves field 3 out entirely.
                writer.writeInt(3, this.uid.intValue());
            }

            if (this.tid != null) {
                writer.writeInt(4, this.tid.intValue());
            }

        }
    }

    @Override
    public String toString() {
        String res = "struct InviteState{";
        res = res + "email=" + this.email;
        res = res + ", name=" + this.name;
        res = res + ", uid=" + this.uid;
        res = res + ", tid=" + this.tid;
        res = res + "}";
        return res;
    }
}
