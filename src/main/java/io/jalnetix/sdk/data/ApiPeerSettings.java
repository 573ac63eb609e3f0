/*
 * Carries four optional boolean capability flags and maps them to Bser tags 1 to 4. Each flag is a
 * nullable Boolean in which null means the tag was absent, so parse and serialize keep false apart
 * from not sent.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPeerSettings extends BserObject {

    /**
     * Every getter returns null when its tag was missing. Unboxing such a result into a primitive
     * boolean throws NullPointerException.
     */
    private Boolean is3DESSupported;
    private Boolean isMobile;
    private Boolean canBeAudioRelay;
    private Boolean canPreConnect;

    public ApiPeerSettings(Boolean is3DESSupported, Boolean isMobile, Boolean canBeAudioRelay, Boolean canPreConnect) {
        this.is3DESSupported = is3DESSupported;
        this.isMobile = isMobile;
        this.canBeAudioRelay = canBeAudioRelay;
        this.canPreConnect = canPreConnect;
    }

    public ApiPeerSettings() {

    }

    public Boolean is3DESSupported() {
        return this.is3DESSupported;
    }

    public Boolean isMobile() {
        return this.isMobile;
    }

    public Boolean canBeAudioRelay() {
        return this.canBeAudioRelay;
    }

    public Boolean canPreConnect() {
        return this.canPreConnect;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.is3DESSupported = values.readOptionalBoolean(1);
        this.isMobile = values.readOptionalBoolean(2);
        this.canBeAudioRelay = values.readOptionalBoolean(3);
        this.canPreConnect = values.readOptionalBoolean(4);
    }

    /**
     * Writes only the flags that are set. An object from the empty constructor serializes to no
     * fields at all, and parsing that output gives back four nulls.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.is3DESSupported != null) {
            writer.writeBoolean(1, this.is3DESSupported);
        }
        if (this.isMobile != null) {
            writer.writeBoolean(2, this.isMobile);
        }
        if (this.canBeAudioRelay != null) {
            writer.writeBoolean(3, this.canBeAudioRelay);
        }
        if (this.canPreConnect != null) {
            writer.writeBoolean(4, this.canPreConnect);
        }
    }

    /**
     * Unset flags appear as null in the text, for example isMobile=null.
     */
    @Override
    public String toString() {
        String res = "struct PeerSettings{";
        res += "is3DESSupported=" + is3DESSupported;
        res += ", isMobile=" + isMobile;
        res += ", canBeAudioRelay=" + canBeAudioRelay;
        res += ", canPreConnect=" + canPreConnect;
        return res + "}";
    }
}
