/*
 * Carries an update that adds an encryption key group for a user id, encoded as two Bser fields.
 * fromBytes starts from the empty constructor and lets BserParser.parse call parse, which reads
 * uid from field 1 and the key group from field 2. serialize writes the two fields under the same
 * numbers.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiEncryptionKeyGroup;

import java.io.IOException;

public class UpdatePublicKeyGroupAdded extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey to tag encoded data as this update type.
     */
    public static final int HEADER = 0x68;
    public static UpdatePublicKeyGroupAdded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdatePublicKeyGroupAdded(), data);
    }
    private int uid;
    private ApiEncryptionKeyGroup keyGroup;
    public UpdatePublicKeyGroupAdded(int uid,ApiEncryptionKeyGroup keyGroup) {
        this.uid = uid;
        this.keyGroup = keyGroup;
    }
    public UpdatePublicKeyGroupAdded() {
 }
    public int getUid() {
        return this.uid;
    }
    public ApiEncryptionKeyGroup getKeyGroup() {
        return this.keyGroup;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        this.uid = reader.readInt(1);
        // The key group is decoded into a new ApiEncryptionKeyGroup instance passed to
        // readMessage.
        this.keyGroup = reader.readMessage(2, new ApiEncryptionKeyGroup());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // The check runs after uid is written. A missing key group therefore throws IOException
        // once field 1 is already in the writer.
        if (this.keyGroup == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.keyGroup);
    }

    @Override
    public String toString() {
        String res = "update PublicKeyGroupAdded{";
        res += "uid=" + this.uid;
        res += ", keyGroup=" + this.keyGroup;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdatePublicKeyGroupAdded.HEADER;
    }
}
