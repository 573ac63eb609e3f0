/*
 * Base of the search condition family. fromBytes reads an envelope of an integer tag in field 1
 * and the encoded body in field 2, and chooses the subtype by tag; buildContainer produces that
 * envelope from getHeader() and the subtype's own bytes. Composite conditions call fromBytes and
 * buildContainer on each child, so decoding recurses through nested conditions. Tags without a
 * case come back as ApiSearchConditionUnsupported holding the raw body.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;

import java.io.IOException;

public abstract class ApiSearchCondition extends BserObject {

    public static ApiSearchCondition fromBytes(byte[] data) throws IOException {
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data, 0, data.length)));
        int header = values.getInt(1);
        byte[] container = values.getBytes(2);
        // For example, a container with tag 4 is parsed as ApiSearchOrCondition, whose children
        // are themselves decoded through this same method.
        switch (header) {
        	case 1:
            	return BserParser.parse(new ApiSenderCondition(), container);
            case 3:
            	return BserParser.parse(new ApiSearchAndCondition(), container);
            case 4:
            	return BserParser.parse(new ApiSearchOrCondition(), container);
            case 5:
            	return BserParser.parse(new ApiSearchPeerCondition(), container);
            case 6:
            	return BserParser.parse(new ApiMessagePeerCondition(), container);
        	case 7:
            	return BserParser.parse(new ApiTimePeriodCondition(), container);
        	case 8:
            	return BserParser.parse(new ApiKeyWordCondition(), container);
            case 9:
            	return BserParser.parse(new ApiMessageTagCondition(), container);
            case 10:
            	return BserParser.parse(new ApiFileNameCondition(), container);
            case 11:
            	return BserParser.parse(new ApiURLCondition(), container);
            case 12:
            	return BserParser.parse(new ApiImageMessageCondition(), container);
            default:
                return new ApiSearchConditionUnsupported(header, container);
        }
    }

    public abstract int getHeader();

    /**
     * The subtype's serialize output becomes the field 2 bytes, and getHeader() supplies field 1.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput dest = new BserDataOutput();
        BserWriter writer = new BserWriter(dest);
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, this.toByteArray());
        return dest.toByteArray();
    }
}
