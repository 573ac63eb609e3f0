/*
 * Pairs a peer with an optional match string for search results. The peer is kept as a nested Bser
 * object at tag 1 and the string at tag 3.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPeerSearchResult  extends BserObject {

    private ApiPeer peer;
    private String optMatchString;

    public ApiPeerSearchResult(ApiPeer peer, String optMatchString) {
        this.peer = peer;
        this.optMatchString = optMatchString;
    }

    public ApiPeerSearchResult() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public String getOptMatchString() {
        return this.optMatchString;
    }

    /**
     * Tag 2 is neither read nor written here. The match string is optional, so a missing tag 3
     * leaves it null.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiPeer());
        this.optMatchString = values.readOptionalString(3);
    }

    /**
     * The peer is required and is checked before any write. The match string is written only when
     * it is non-null, so a null value round-trips as an absent tag.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        if (this.optMatchString != null) {
            writer.writeString(3, this.optMatchString);
        }
    }

    @Override
    public String toString() {
        String res = "struct PeerSearchResult{";
        res += "peer=" + peer;
        res += ", optMatchString=" + optMatchString;
        return res + "}";
    }
}
