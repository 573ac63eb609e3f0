/*
 * A WebRTC signaling message, reporting header 21, that carries optional peer settings in BSER
 * field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAdvertiseSelf extends ApiWebRTCSignaling {

    private ApiPeerSettings peerSettings;

    public ApiAdvertiseSelf(ApiPeerSettings peerSettings) {
        this.peerSettings = peerSettings;
    }

    public ApiAdvertiseSelf() {

    }

    public ApiPeerSettings getPeerSettings() {
        return this.peerSettings;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // optObj reads an optional field, so peerSettings may be absent after parsing.
        this.peerSettings = values.optObj(1, new ApiPeerSettings());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Skipping null keeps the field optional on the write side, matching optObj in parse.
        if (this.peerSettings != null) {
            writer.writeObject(1, this.peerSettings);
        }
    }

    @Override
    public String toString() {
        String res = "struct AdvertiseSelf{";
        res += "peerSettings=" + this.peerSettings;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 21;
    }
}
