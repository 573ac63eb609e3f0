/*
 * Decodes and encodes the extension of a text message, which can be one of several types.
 * fromBytes parses a two-field container and switches on its header to a fresh subtype, whose
 * parse then reads the body. buildContainer does the reverse: it wraps the subtype's own bytes
 * with its header. A subclass supplies getHeader, parse and serialize, and a new subclass also
 * needs its number added to the switch.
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
 * Base of the extensions of a text message. On the wire each one is a container: field 1 holds the
 * header from getHeader, field 2 the body.
 */
public abstract class ApiTextMessageEx extends BserObject {

    /**
     * The header in field 1 picks the subtype that decodes the body in field 2. An unknown header
     * is kept with its body as ApiTextMessageExUnsupported, so it can be written back unchanged.
     */
    public static ApiTextMessageEx fromBytes(byte[] data) throws IOException {
        // The outer container is parsed first only to get the header and body. The body is then
        // parsed a second time, by BserParser.parse, into the chosen subtype.
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data)));
        int header = values.readInt(1);
        byte[] body = values.readBytes(2);
        switch (header) {
            case 1:
                return BserParser.parse(new ApiTextExMarkdown(), body);
            case 2:
                return BserParser.parse(new ApiTextModernMessage(), body);
            case 3:
                return BserParser.parse(new ApiTextCommand(), body);
            case 4:
                return BserParser.parse(new ApiTextMutiImage(), body);
            case 5:
                return BserParser.parse(new ApiTextExAppChangelog(), body);
            case 0x12:
                return BserParser.parse(new ApiReplacedAttachments(), body);
            default:
                // Example: header 7 matches no case, so the returned object keeps 7 and the body
                // stays unread.
                return new ApiTextMessageExUnsupported(header, body);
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
        // Field 2 carries this object's bytes, which fromBytes passes back to the subtype's parse.
        writer.writeBytes(2, toByteArray());
        return out.toByteArray();
    }

    public abstract int getHeader();
}
