/*
 * A WebRTC signaling payload that reports whether audio and video are on, as two nullable flags on
 * BSER fields 1 and 2. getHeader gives 0x1c for every instance.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMediaStreamsUpdated extends ApiWebRTCSignaling{

    /**
     * Null means the flag was not sent, which is different from false.
     */
    private Boolean isAudioEnabled;
    private Boolean isVideoEnabled;

    public ApiMediaStreamsUpdated(Boolean isAudioEnabled, Boolean isVideoEnabled) {
        this.isAudioEnabled = isAudioEnabled;
        this.isVideoEnabled = isVideoEnabled;
    }

    public ApiMediaStreamsUpdated() {

    }

    public Boolean isAudioEnabled() {
        return this.isAudioEnabled;
    }

    public Boolean isVideoEnabled() {
        return this.isVideoEnabled;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.isAudioEnabled = values.readBoolean(1);
        this.isVideoEnabled = values.readBoolean(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // A null flag is skipped rather than written as false, so a flag that was never set stays
        // absent on the wire.
        if (this.isAudioEnabled != null) {
            writer.write(1, this.isAudioEnabled.booleanValue());
        }
        if (this.isVideoEnabled != null) {
            writer.write(2, this.isVideoEnabled.booleanValue());
        }
    }

    @Override
    public String toString() {
        String res = "struct MediaStreamsUpdated{";
        res += "isAudioEnabled=" + this.isAudioEnabled;
        res += ", isVideoEnabled=" + this.isVideoEnabled;
        return res + "}";
    }

    @Override
    public int getHeader() {
        return 0x1c;
    }

}
