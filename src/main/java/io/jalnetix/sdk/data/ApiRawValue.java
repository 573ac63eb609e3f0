/*
 * Base for values wrapped in a two-tag Bser container: tag 1 holds a header number naming the
 * concrete kind, and tag 2 holds that kind's own serialized body. fromBytes reads such a container
 * and picks the subtype, and buildContainer produces one from a subtype through its getHeader.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public abstract class ApiRawValue  extends BserObject {

    public abstract int getHeader();

    /**
     * Headers 1 to 6 each select a subtype that parses the body. Any other header, for example 9,
     * yields ApiRawValueUnsupported holding that header and the raw body.
     */
    public static ApiRawValue fromBytes(byte[] data) throws IOException {
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data, 0, data.length)));
        int header = values.readInt(1);
        byte[] body = values.readBytes(2);

        switch (header) {
            case 1:
                return BserParser.parse(new ApiStringValue(), body);
            case 2:
                return BserParser.parse(new ApiInt32Value(), body);
            case 3:
                return BserParser.parse(new ApiInt64Value(), body);
            case 4:
                return BserParser.parse(new ApiDoubleValue(), body);
            case 5:
                return BserParser.parse(new ApiArrayValue(), body);
            case 6:
                return BserParser.parse(new ApiMapValue(), body);
            default:
                return new ApiRawValueUnsupported(header, body);
        }
    }

    /**
     * The body is this object's own toByteArray output, so the result can be passed to fromBytes,
     * which dispatches on the header written at tag 1.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput sink = new BserDataOutput();
        BserWriter writer = new BserWriter(sink);
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, toByteArray());
        return sink.toByteArray();
    }
}
