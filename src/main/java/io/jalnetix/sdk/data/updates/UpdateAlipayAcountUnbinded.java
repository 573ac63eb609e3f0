/*
 * Update carrying only the numeric id of the unbound account, stored in field 1. fromBytes passes
 * an empty instance to BserParser, which calls parse. serialize writes the same field, so a value
 * such as 42 round-trips unchanged.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateAlipayAcountUnbinded extends MtprotoUpdate {

    public static final int HEADER = 0x8b20;

    public static UpdateAlipayAcountUnbinded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAlipayAcountUnbinded(), data);
    }

     

    /**
     * Primitive int, so an instance built with the no-argument constructor and never parsed holds
     * 0.
     */
    private int oldAlipayUserId;



    public UpdateAlipayAcountUnbinded(int oldAlipayUserId) {
       
        this.oldAlipayUserId = oldAlipayUserId;
    }

    public UpdateAlipayAcountUnbinded() {

    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.oldAlipayUserId = reader.readInt(1);
    }

    public int getOldAlipayUserId() {
		return oldAlipayUserId;
	}
    
	@Override
    public void serialize(BserWriter writer) throws IOException {
        // No null check is needed here because the field is a primitive int.
        writer.writeInt(1, this.oldAlipayUserId);
    }

    @Override
    public String toString() {
        String res = "update AlipayAcountUnbinded{" +
                "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
