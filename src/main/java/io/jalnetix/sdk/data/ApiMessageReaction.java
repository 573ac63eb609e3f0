/*
 * One reaction on a message: a code string on field 2 and the ids of the users who added it on
 * field 1. ApiMessageContainer creates these blank and fills them through parse. The code is
 * required, while the users list is written as given.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public  class ApiMessageReaction extends BserObject {

    private List<Integer> users;
    private String code;

    public ApiMessageReaction(List<Integer> users, String code) {
        this.users = users;
        this.code = code;
    }

    public ApiMessageReaction() {

    }

    public List<Integer> getUsers() {
        return this.users;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.users = values.readIntList(1);
        this.code = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        writer.writeIntList(1, this.users);
        // The users list is written before this check. A null code therefore fails with field 1
        // already in the writer.
        if (this.code == null) {
            throw new IOException();
        }
        writer.write(2, this.code);
    }

    @Override
    public String toString() {
        String res = "struct MessageReaction{";
        res += "users=" + this.users;
        res += ", code=" + this.code;
        return res + "}";
    }

}
