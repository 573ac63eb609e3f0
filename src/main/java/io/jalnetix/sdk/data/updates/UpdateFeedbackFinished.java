/*
 * Carries a feedback id, a time and a peer for the update keyed by HEADER. Objects come either
 * from the three-argument constructor or from fromBytes, where BserParser runs parse on a fresh
 * instance. serialize writes tags 1 to 3 in the same order that parse reads them.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

// 反馈结束
public class UpdateFeedbackFinished extends MtprotoUpdate {
    public static final int HEADER = 0x8926;
    public static UpdateFeedbackFinished fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackFinished(), data);
    }

    private String feedbackId;
    private long time;
    private ApiPeer peer;

    public UpdateFeedbackFinished(String feedbackId, long time, ApiPeer peer) {
        this.feedbackId = feedbackId;
        this.time = time;
        this.peer = peer;
    }

    public UpdateFeedbackFinished() {
        
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public long getTime() {
        return time;
    }

    public ApiPeer getPeer() {
        return peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.time = values.readLong(2);
        // The peer is read under tag 3 as a nested message into a new ApiPeer, not as a plain
        // value.
        this.peer = values.readMessage(3, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both object fields are required, but the checks sit between the writes. A null
        // feedbackId throws before any output, while a null peer throws only after tags 1 and 2
        // are already written.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        writer.writeLong(2, this.time);
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(3, this.peer);
    }

    @Override
    public String toString() {
        String res = "update FeedbackFinished{";
        res += "feedbackId=" + feedbackId;
        res += ", time=" + time;
        res += ", peer=" + peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
