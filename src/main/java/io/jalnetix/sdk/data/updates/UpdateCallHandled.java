/*
 * Carries a call-handled update with a call id and an optional attempt index, and converts it to
 * and from Bser fields. fromBytes hands a fresh empty instance and the raw bytes to BserParser.
 * parse reads fields 1 and 2, and serialize writes them back under the same numbers, so the two
 * methods must stay in step.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateCallHandled extends MtprotoUpdate{
    public static final int HEADER = 0x35;
    public static UpdateCallHandled fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCallHandled(), data);
    }
    private long callId;
    /**
     * Boxed so it can be null; serialize leaves field 2 out when it is.
     */
    private Integer attemptIndex;

    public UpdateCallHandled(long callId, Integer attemptIndex) {
        this.callId = callId;
        this.attemptIndex = attemptIndex;
    }

    public UpdateCallHandled() {

    }

    public long getCallId() {
        return this.callId;
    }

    public Integer getAttemptIndex() {
        return this.attemptIndex;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.callId = reader.getLong(1);
        // getOptInt is used because field 2 may be absent from the input.
        this.attemptIndex = reader.getOptInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.callId);
        if (this.attemptIndex != null) {
            writer.writeInt(2, this.attemptIndex);
        }
    }

    @Override
    public String toString() {
        String res = "update CallHandled{";
        res += "callId=" + this.callId;
        res += ", attemptIndex=" + this.attemptIndex;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
