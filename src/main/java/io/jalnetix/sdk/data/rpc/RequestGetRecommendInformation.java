/*
 * Asks for recommendation information about a user. It carries the user id and an original-text
 * flag as required fields 1 and 2, and an optional ballot time as field 3. parse and serialize use
 * matching tags, and only the ballot time may be absent.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetRecommendInformation extends RpcRequest2<ResponseGetRecommendInformation> {
    public static final int HEADER = 0x7DBE;
    public static RequestGetRecommendInformation fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetRecommendInformation(), data);
    }

    private int userId;
    /**
     * This flag is read through originalText() rather than a get-prefixed accessor.
     */
    private boolean originalText;
    /**
     * A null ballot time is left out of the encoding and decodes back as null.
     */
    private Long ballotTime;

    public RequestGetRecommendInformation(int userId, boolean originalText, Long ballotTime) {
        this.userId = userId;
        this.originalText = originalText;
        this.ballotTime = ballotTime;
    }

    public RequestGetRecommendInformation() {

    }

    public int getUserId() {
        return this.userId;
    }

    public boolean originalText() {
        return this.originalText;
    }

    public Long getBallotTime() {
        return this.ballotTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.userId = values.getInt(1);
        this.originalText = values.getBool(2);
        this.ballotTime = values.optLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeInt(1, this.userId);
        writer.writeBool(2, this.originalText);
        if (this.ballotTime != null) {
            writer.writeLong(3, this.ballotTime);
        }

    }

    @Override
    public String toString() {
        // Ballot time is not part of the text form, so two requests that differ only in it print
        // the same.
        String res = "rpc GetRecommendInformation{";
        res += "userId=" + this.userId;
        res += ", originalText=" + this.originalText;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
