/*
 * Carries a feedback id, a time, a last-user int, an issue detail text and a peer for the update
 * keyed by HEADER. fromBytes runs parse on a fresh instance, which reads tags 1 to 5 in order.
 * serialize writes the same tags in the same order, so a new field needs a tag in both methods and
 * an entry in toString.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

// 反馈发起求助
public class UpdateFeedbackNeedHelp extends MtprotoUpdate {
    public static final int HEADER = 0x891c;
    public static UpdateFeedbackNeedHelp fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackNeedHelp(), data);
    }

    private String feedbackId;
    private long time;
    private int lastUser;
    private String issueDetail;
    private ApiPeer peer;

    public UpdateFeedbackNeedHelp(String feedbackId, long time, int lastUser, String issueDetail, ApiPeer peer) {
        this.feedbackId = feedbackId;
        this.time = time;
        this.lastUser = lastUser;
        this.issueDetail = issueDetail;
        this.peer = peer;
    }

    public UpdateFeedbackNeedHelp() {
        
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public long getTime() {
        return time;
    }

    public int getLastUser() {
        return lastUser;
    }

    public String getIssueDetail() {
        return issueDetail;
    }

    public ApiPeer getPeer() {
        return peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.time = values.readLong(2);
        this.lastUser = values.readInt(3);
        this.issueDetail = values.readString(4);
        this.peer = values.readMessage(5, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        // time and lastUser are primitives and are written without checks; only the three object
        // fields can make serialize throw.
        writer.writeLong(2, this.time);
        writer.writeInt(3, this.lastUser);
        if (this.issueDetail == null) {
            throw new IOException();
        }
        writer.writeString(4, this.issueDetail);
        // A null peer throws after tags 1 to 4 are already written, and a null issueDetail throws
        // after tags 1 to 3.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(5, this.peer);
    }

    @Override
    public String toString() {
        // Example: feedbackId "f", time 2, lastUser 4 and issueDetail "d" give "update
        // FeedbackNeedHelp{feedbackId=f, time=2, lastUser=4, issueDetail=d, peer=", then the
        // peer's text and "}".
        String res = "update FeedbackNeedHelp{";
        res += "feedbackId=" + feedbackId;
        res += ", time=" + time;
        res += ", lastUser=" + lastUser;
        res += ", issueDetail=" + issueDetail;
        res += ", peer=" + peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
