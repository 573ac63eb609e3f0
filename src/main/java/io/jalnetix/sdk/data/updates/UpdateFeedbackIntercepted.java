/*
 * Carries a feedback id, a time, an interceptor peer and a message text for the update keyed by
 * HEADER. fromBytes fills a fresh instance through parse. serialize writes the same four tags in
 * the same order and needs every object field to be set.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

// 拦截了消息
public class UpdateFeedbackIntercepted extends MtprotoUpdate {
    public static final int HEADER = 0x893a;
    public static UpdateFeedbackIntercepted fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackIntercepted(), data);
    }

    private String feedbackId;
    private long time;
    private ApiPeer interceptor;
    private String message;

    public UpdateFeedbackIntercepted(String feedbackId, long time, ApiPeer interceptor, String message) {
        this.feedbackId = feedbackId;
        this.time = time;
        this.interceptor = interceptor;
        this.message = message;
    }

    public UpdateFeedbackIntercepted() {
        
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public long getTime() {
        return time;
    }

    public ApiPeer getInterceptor() {
        return interceptor;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.time = values.readLong(2);
        this.interceptor = values.readMessage(3, new ApiPeer());
        // Tag 4 is a plain string, while tag 3 is a nested ApiPeer message; these tags must stay
        // matched with serialize.
        this.message = values.readString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        writer.writeLong(2, this.time);
        // Each required field is checked just before its own write. A null interceptor throws the
        // IOException after tags 1 and 2 are written, and a null message throws it after tags 1 to
        // 3 are written.
        if (this.interceptor == null) {
            throw new IOException();
        }
        writer.writeMessage(3, this.interceptor);
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(4, this.message);
    }

    @Override
    public String toString() {
        // Example: feedbackId "f", time 9 and message "m" give "update
        // FeedbackIntercepted{feedbackId=f, time=9, interceptor=", then the peer's text and ",
        // message=m}".
        String res = "update FeedbackIntercepted{";
        res += "feedbackId=" + feedbackId;
        res += ", time=" + time;
        res += ", interceptor=" + interceptor;
        res += ", message=" + message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
