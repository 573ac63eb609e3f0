/*
 * Base of a tagged family of red packet extensions. fromBytes reads an envelope whose field 1
 * holds an integer tag and whose field 2 holds the subtype's encoded body, then picks the subtype
 * that parses it. buildContainer writes the same envelope, so a subtype's getHeader value must
 * match the case fromBytes uses for it.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;

import java.io.IOException;

public abstract class ApiRedPacketEx extends BserObject {

    public static ApiRedPacketEx fromBytes(byte[] data) throws IOException {
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data, 0, data.length)));
        int header = values.getInt(1);
        byte[] container = values.getBytes(2);
        switch (header) {
        	case 1:
            	return BserParser.parse(new ApiLuckyPacketEx(), container);
            case 2:
            	return BserParser.parse(new ApiBigPacketEx(), container);
            default:
                // Unknown tags are kept rather than rejected, so the raw body survives a later
                // buildContainer.
                return new ApiRedPacketExUnsupported(header, container);
        }
    }

    public abstract int getHeader();

    public byte[] buildContainer() throws IOException {
        BserDataOutput dest = new BserDataOutput();
        BserWriter writer = new BserWriter(dest);
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, this.toByteArray());
        return dest.toByteArray();
    }
}
