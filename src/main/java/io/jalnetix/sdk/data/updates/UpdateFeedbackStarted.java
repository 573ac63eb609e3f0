/*
 * Update describing a joined feedback: a feedback id string, a start time as a long, the id of the
 * joined user and an optional bot user, in Bser fields 1 to 4. parse and serialize use the same
 * numbering. Only the id string and the bot user can be null on an instance.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;

/**
 * A service representative joined a feedback. The bot user is optional.
 */
public class UpdateFeedbackStarted extends MtprotoUpdate {

    public static final int HEADER = 35080;

    public static UpdateFeedbackStarted fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackStarted(), data);
    }

    private String feedbackid;
    private long startedTime;
    private int joinedUserid;
    private ApiUser botuser;

    public UpdateFeedbackStarted(String feedbackid, long startedTime, int joinedUserid, ApiUser botuser) {
        this.feedbackid = feedbackid;
        this.startedTime = startedTime;
        this.joinedUserid = joinedUserid;
        this.botuser = botuser;
    }

    public UpdateFeedbackStarted() {

    }

    public String getFeedbackid() {
        return this.feedbackid;
    }

    public long getStartedTime() {
        return this.startedTime;
    }

    public int getJoinedUserid() {
        return this.joinedUserid;
    }

    public ApiUser getBotuser() {
        return this.botuser;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackid = values.readString(1);
        this.startedTime = values.readLong(2);
        this.joinedUserid = values.readInt(3);
        // Field 4 is read as optional into a blank ApiUser. This matches serialize, which leaves
        // field 4 out when botuser is null.
        this.botuser = values.readOptionalObject(4, new ApiUser());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // feedbackid is required: a null id aborts with an IOException before anything is written.
        if (this.feedbackid == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackid);
        writer.writeLong(2, this.startedTime);
        writer.writeInt(3, this.joinedUserid);
        if (this.botuser != null) {
            writer.writeObject(4, this.botuser);
        }
    }

    @Override
    public String toString() {
        String res = "update FeedbackStarted{";
        res += "feedbackid=" + this.feedbackid;
        res += ", startedTime=" + this.startedTime;
        res += ", joinedUserid=" + this.joinedUserid;
        // botuser prints as null when absent.
        res += ", botuser=" + this.botuser;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
