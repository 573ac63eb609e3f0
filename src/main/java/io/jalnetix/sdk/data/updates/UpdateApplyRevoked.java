/*
 * Update saying an application was revoked, with its id string in field 1 and a revocation time as
 * a long in field 2. fromBytes passes a blank instance to BserParser for parse to fill, and
 * serialize writes both fields back.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateApplyRevoked extends MtprotoUpdate {

    public static final int HEADER = 0x954c;

    public static UpdateApplyRevoked fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateApplyRevoked(), data);
    }

    private String applyId;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long revokedTime;

    public UpdateApplyRevoked(String applyId, long revokedTime) {
        this.applyId = applyId;
        this.revokedTime = revokedTime;
    }

    public UpdateApplyRevoked() {

    }

    public String getApplyId() {
        return this.applyId;
    }

    public long getRevokedTime() {
        return this.revokedTime;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.applyId = reader.readString(1);
        this.revokedTime = reader.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only applyId is checked; revokedTime is primitive and always written.
        if (this.applyId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.applyId);
        writer.writeLong(2, this.revokedTime);
    }

    @Override
    public String toString() {
        // Both fields are printed, with a null id shown as "applyId=null".
        String res = "update ApplyRevoked{";
        res += "applyId=" + this.applyId;
        res += ", revokedTime=" + this.revokedTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
