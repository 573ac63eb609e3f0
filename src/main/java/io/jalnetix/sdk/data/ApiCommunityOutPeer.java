/*
 * Identifies a community by id, access hash and type as a three-field BSER record. parse reads
 * fields 1 to 3, and serialize writes them back, rejecting a null id or type with IOException.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Community out peer
 */
public class ApiCommunityOutPeer extends BserObject {

    /**
     * Community id
     */
    private String commId;

    /**
     * Community access hash
     */
    private long accesssHash;
    /**
     * Community type, sent as its int code in field 3.
     */
    private ApiCommunityType type;

    public ApiCommunityOutPeer(String commId, long accesssHash, ApiCommunityType type) {
        this.commId = commId;
        this.accesssHash = accesssHash;
        this.type = type;
    }

    public ApiCommunityOutPeer() {

    }

    public String getCommId() {
        return this.commId;
    }

    public long getAccesssHash() {
        return this.accesssHash;
    }

    public ApiCommunityType getType() {
        return this.type;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commId = reader.readString(1);
        this.accesssHash = reader.readLong(2);
        // An unknown type code parses as UNSUPPORTED_VALUE, so a later serialize writes -1 rather
        // than the original code.
        this.type = ApiCommunityType.parse(reader.readInt(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Id and type must be set before serializing; the long hash always has a value and needs
        // no check.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        writer.writeLong(2, this.accesssHash);
        if (this.type == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.type.getValue());
    }

    @Override
    public String toString() {
        String res = "struct CommunityOutPeer{";
        res += "commId=" + this.commId;
        res += ", accesssHash=" + this.accesssHash;
        res += ", type=" + this.type;
        res += "}";
        return res;
    }
}
