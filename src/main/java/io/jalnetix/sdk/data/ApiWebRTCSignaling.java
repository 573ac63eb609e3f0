/*
 * Wraps and unwraps WebRTC signaling messages in a two-field container. fromBytes decodes the
 * container, reads the int header and the body bytes, then picks a subtype by header and parses
 * the body into it. buildContainer does the reverse for any subtype, writing getHeader and the
 * subtype's own encoding. A new subtype needs both a getHeader value and a matching case in
 * fromBytes.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Base of WebRTC signaling messages. On the wire each one is a container: field 1 holds the header
 * from getHeader, field 2 the body.
 */
public abstract class ApiWebRTCSignaling extends BserObject {

    /**
     * The header in field 1 picks the subtype that decodes the body in field 2. An unknown header
     * is kept with its body as ApiWebRTCSignalingUnsupported, so it can be written back unchanged.
     */
    public static ApiWebRTCSignaling fromBytes(byte[] data) throws IOException {
        // Only the container is decoded here, and the body stays raw bytes until a subtype is
        // chosen below.
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data)));
        int header = values.readInt(1);
        byte[] body = values.readBytes(2);
        // The cases are written in both hex and decimal. In decimal they are 4, 5, 6, 8, 20, 21,
        // 24, 25, 26 and 28.
        switch (header) {
            case 4:
                return BserParser.parse(new ApiOffer(), body);
            case 5:
                return BserParser.parse(new ApiAnswer(), body);
            case 6:
                return BserParser.parse(new ApiCloseSession(), body);
            case 8:
                return BserParser.parse(new ApiNeedOffer(), body);
            case 0x14:
                return BserParser.parse(new ApiNeedDisconnect(), body);
            case 21:
                return BserParser.parse(new ApiAdvertiseSelf(), body);
            case 0x18:
                return BserParser.parse(new ApiNegotinationSuccessful(), body);
            case 0x19:
                return BserParser.parse(new ApiOnRenegotiationNeeded(), body);
            case 26:
                return BserParser.parse(new ApiAdvertiseMaster(), body);
            case 0x1c:
                return BserParser.parse(new ApiMediaStreamsUpdated(), body);
            default:
                return new ApiWebRTCSignalingUnsupported(header, body);
        }
    }

    /**
     * The inverse of fromBytes: getHeader must be the case number that fromBytes reads the subtype
     * back with.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput out = new BserDataOutput();
        BserWriter writer = new BserWriter(out);
        writer.writeInt(1, getHeader());
        // toByteArray gives this subtype's own bser encoding, which field 2 carries as opaque
        // bytes.
        writer.writeBytes(2, toByteArray());
        return out.toByteArray();
    }

    public abstract int getHeader();
}
