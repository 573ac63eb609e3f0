/*
 * Binds an int uid to an ApiEncryptionKeyGroup as Bser fields 1 and 2. Parse decodes the group
 * into a fresh ApiEncryptionKeyGroup, and serialize requires the group to be present.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiKeyGroupHolder extends BserObject {

    private int uid;
    private ApiEncryptionKeyGroup keyGroup;

    public ApiKeyGroupHolder(int uid, ApiEncryptionKeyGroup keyGroup) {
        this.uid = uid;
        this.keyGroup = keyGroup;
    }

    public ApiKeyGroupHolder() {

    }

    public int getUid() {
        return this.uid;
    }

    public ApiEncryptionKeyGroup getKeyGroup() {
        return this.keyGroup;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        this.keyGroup = values.getObject(2, new ApiEncryptionKeyGroup());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The uid is written first, so when keyGroup is null the IOException comes after field 1
        // is already in the writer.
        writer.writeInt(1, this.uid);
        if (this.keyGroup == null) {
            throw new IOException();
        } else {
            writer.writeObject(2, this.keyGroup);
        }
    }

    @Override
    public String toString() {
        String res = "struct KeyGroupHolder{";
        res = res + "uid=" + this.uid;
        // The nested group is printed through its own toString.
        res = res + ", keyGroup=" + this.keyGroup;
        res = res + "}";
        return res;
    }
}
