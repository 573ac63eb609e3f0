/*
 * Reads and writes the extensions of service messages as a two-field container. fromBytes decodes
 * the container, takes field 1 as the header and field 2 as the body, and hands the body to
 * BserParser.parse with a new subtype chosen by the header. buildContainer writes getHeader and
 * the serialized body into the same fields. Headers 1 to 21 each map to one subtype, and each
 * subtype's getHeader must return the number of its case, or a written extension would be read
 * back as a different type.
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
 * Base of the extensions of a service message. On the wire each one is a container: field 1 holds
 * the header from getHeader, field 2 the body.
 */
public abstract class ApiServiceEx extends BserObject {

    /**
     * The header in field 1 picks the subtype that decodes the body in field 2. An unknown header
     * is kept with its body as ApiServiceExUnsupported, so it can be written back unchanged.
     */
    public static ApiServiceEx fromBytes(byte[] data) throws IOException {
        // Only the outer container is decoded here; the body stays as bytes until a subtype parses
        // it.
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data)));
        int header = values.readInt(1);
        byte[] body = values.readBytes(2);
        // Header 12, for example, yields a new ApiReceiveRedPacket parsed from the body, and
        // header 8 an ApiServiceExContactRegistered.
        switch (header) {
            case 1:
                return BserParser.parse(new ApiServiceExUserInvited(), body);
            case 2:
                return BserParser.parse(new ApiServiceExMutiUsersInvited(), body);
            case 3:
                return BserParser.parse(new ApiServiceExUserKicked(), body);
            case 4:
                return BserParser.parse(new ApiServiceExUserLeft(), body);
            case 5:
                return BserParser.parse(new ApiServiceExGroupCreated(), body);
            case 6:
                return BserParser.parse(new ApiServiceExChangedTitle(), body);
            case 7:
                return BserParser.parse(new ApiServiceExChangedAvatar(), body);
            case 8:
                return BserParser.parse(new ApiServiceExContactRegistered(), body);
            case 9:
                return BserParser.parse(new ApiServiceExPhoneMissed(), body);
            case 10:
                return BserParser.parse(new ApiServiceExPhoneCall(), body);
            case 11:
                return BserParser.parse(new ApiFeedbackNeedHelp(), body);
            case 12:
                return BserParser.parse(new ApiReceiveRedPacket(), body);
            case 13:
                return BserParser.parse(new ApiRedPacketOver(), body);
            case 14:
                return BserParser.parse(new ApiServiceExUserJoined(), body);
            case 15:
                return BserParser.parse(new ApiServiceExChangedTopic(), body);
            case 16:
                return BserParser.parse(new ApiServiceExChangedAbout(), body);
            case 17:
                return BserParser.parse(new ApiServiceExChatArchived(), body);
            case 18:
                return BserParser.parse(new ApiServiceExChatRestored(), body);
            case 19:
                return BserParser.parse(new ApiServiceExDeptFollowed(), body);
            case 20:
                return BserParser.parse(new ApiServiceExDeptUnFollowed(), body);
            case 21:
                return BserParser.parse(new ApiServiceExMessageRevoked(), body);
            // A header such as 0 or 22 has no case, so the body is kept undecoded together with
            // its header.
            default:
                return new ApiServiceExUnsupported(header, body);
        }
    }

    /**
     * The inverse of fromBytes: getHeader must be the case number that fromBytes reads the subtype
     * back with.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput out = new BserDataOutput();
        BserWriter writer = new BserWriter(out);
        // Field 1 is written first and field 2 then takes the body from toByteArray, mirroring the
        // reads in fromBytes.
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, toByteArray());
        return out.toByteArray();
    }

    /**
     * A subtype such as ApiServiceExChangedAbout returns a fixed number, 16 there, that fromBytes
     * maps back to the same class.
     */
    public abstract int getHeader();
}
