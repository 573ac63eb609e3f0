package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.Bser;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;

import java.io.IOException;

/**
 * Base of search conditions, sent as an envelope with the code in field 1 and the subclass bytes
 * in field 2.
 */
public abstract class ApiSearchCondition extends BserObject {

    /**
     * Codes 1 and 3 to 12 map to concrete classes. Any other code, 2 included, becomes
     * ApiSearchConditionUnsupported holding the raw bytes, so it can be written back unchanged.
     */
    public static ApiSearchCondition fromBytes(byte[] data) throws IOException {
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(data, 0, data.length)));
        int header = values.getInt(1);
        byte[] container = values.getBytes(2);
        switch (header) {
        	case 1:
            	return Bser.parse(new ApiSenderCondition(), container);
            case 3:
            	return Bser.parse(new ApiSearchAndCondition(), container);
            case 4:
            	return Bser.parse(new ApiSearchOrCondition(), container);
            case 5:
            	return Bser.parse(new ApiSearchPeerCondition(), container);
            case 6:
            	return Bser.parse(new ApiMessagePeerCondition(), container);
        	case 7:
            	return Bser.parse(new ApiTimePeriodCondition(), container);
        	case 8:
            	return Bser.parse(new ApiKeyWordCondition(), container);
            case 9:
            	return Bser.parse(new ApiMessageTagCondition(), container);
            case 10:
            	return Bser.parse(new ApiFileNameCondition(), container);
            case 11:
            	return Bser.parse(new ApiURLCondition(), container);
            case 12:
            	return Bser.parse(new ApiImageMessageCondition(), container);
            default:
                return new ApiSearchConditionUnsupported(header, container);
        }
    }

    public abstract int getHeader();

    /**
     * Writes getHeader as the code, and fromBytes picks the class by that code alone. For example,
     * code 5 comes back as ApiSearchPeerCondition.
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput dest = new BserDataOutput();
        BserWriter writer = new BserWriter(dest);
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, this.toByteArray());
        return dest.toByteArray();
    }
}
