/*
 * Abstract base for message content, wrapped in a two-field envelope: an int type header in field
 * 1 and the subtype's own serialized bytes in field 2. fromBytes opens the envelope, picks the
 * concrete class from the header and parses field 2 into it. buildContainer does the reverse,
 * using the subclass's getHeader and toByteArray. Headers that fromBytes does not know become
 * ApiMessageUnsupported, which keeps the header and the raw body.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public abstract class ApiMessage extends BserObject {

    /**
     * The body is decoded only after the header picks its class. For example, header 3 parses
     * field 2 as ApiDocumentMessage, 0x30 parses it as ApiOptionsMessage, and 13 falls through to
     * the default.
     */
    public static ApiMessage fromBytes(byte[] data) throws IOException {
        BserReader reader = new BserReader(BserParser.deserialize(new BserDataInput(data, 0, data.length)));
        // Field 1 holds the message type header, field 2 its serialized body
        int header = reader.readInt(1);
        byte[] customData = reader.readBytes(2);
        switch (header) {
            case 1:
                return BserParser.parse(new ApiTextMessage(), customData);
            case 2:
                return BserParser.parse(new ApiServiceMessage(), customData);
            case 3:
                return BserParser.parse(new ApiDocumentMessage(), customData);
            case 4:
                return BserParser.parse(new ApiJsonMessage(), customData);
            case 5:
                return BserParser.parse(new ApiUnsupportedMessage(), customData);
            case 6:
                return BserParser.parse(new ApiStickerMessage(), customData);
            case 7:
                return BserParser.parse(new ApiBinaryMessage(), customData);
            case 8:
                return BserParser.parse(new ApiEncryptedMessage(), customData);
            case 9:
                return BserParser.parse(new ApiEmptyMessage(), customData);
            case 10:
                return BserParser.parse(new ApiAnnouncementMessage(), customData);
            case 11:
                return BserParser.parse(new ApiFeedbackMessage(), customData);
            case 12:
                return BserParser.parse(new ApiRedPacketMessage(), customData);
            case 0x30:
                return BserParser.parse(new ApiOptionsMessage(), customData);
            // An unknown header is not an error: the header and the unparsed body are kept so the
            // message can still be carried and built back into a container.
            default:
                return new ApiMessageUnsupported(header, customData);
        }
    }

    /**
     * buildContainer is the inverse of fromBytes. The writer fills the local buffer with the
     * header in field 1 and the body bytes in field 2, and the buffer's bytes are returned.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput buffer = new BserDataOutput();
        BserWriter writer = new BserWriter(buffer);
        writer.write(1, getHeader());
        writer.write(2, this.toByteArray());
        return buffer.toByteArray();
    }

    /**
     * Each subclass must return the value that its case in fromBytes expects. Otherwise a built
     * container reads back as a different type or as ApiMessageUnsupported.
     */
    public abstract int getHeader();
}
