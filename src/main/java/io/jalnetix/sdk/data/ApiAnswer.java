/*
 * A WebRTC signaling answer, reporting header 5, that carries a session id in field 1 and SDP text
 * in field 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAnswer extends ApiWebRTCSignaling {

    private long sessionId;
    private String sdp;

    public ApiAnswer(long sessionId, String sdp) {
        this.sessionId = sessionId;
        this.sdp = sdp;
    }

    public ApiAnswer() {

    }

    public long getSessionId() {
        return this.sessionId;
    }

    public String getSdp() {
        return this.sdp;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.sessionId = values.getLong(1);
        this.sdp = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The session id is always written; the SDP is required, and a null one throws after field
        // 1 is written.
        writer.writeLong(1, this.sessionId);
        if (this.sdp == null) {
            throw new IOException();
        }
        writer.writeString(2, this.sdp);
    }

    @Override
    public String toString() {
        // Prints the full SDP string next to the session id.
        String res = "struct Answer{";
        res += "sessionId=" + this.sessionId;
        res += ", sdp=" + this.sdp;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 5;
    }
}
