/*
 * A need-help notice: an ApiServiceEx variant with header 11 holding optional detail text at Bser
 * tag 1 and a service representative id at tag 2. parse fills both fields and keeps any unread
 * tags. serialize writes detail only when present, always writes the id, then replays the kept
 * tags.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 反馈需要帮助的消息
 */
public class ApiFeedbackNeedHelp extends ApiServiceEx {

    /**
     * 反馈内容
     */
    private String detail;

    /**
     * 客服ID
     */
    private int serviceRep;

    public ApiFeedbackNeedHelp(String detail, int serviceRep) {
        this.detail = detail;
        this.serviceRep = serviceRep;
    }

    public ApiFeedbackNeedHelp() {

    }

    public String getDetail() {
        return this.detail;
    }

    public int getServiceRep() {
        return this.serviceRep;
    }

    /**
     * The fixed header value this ApiServiceEx variant reports.
     */
    @Override
    public int getHeader() {
        return 11;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        // detail is read with optString, so it may be null. serialize mirrors this by omitting tag
        // 1 rather than throwing.
        this.detail = values.optString(1);
        this.serviceRep = values.getInt(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.detail != null) {
            writer.writeString(1, this.detail);
        }
        // serviceRep is primitive and always written, as 0 if it was never set.
        writer.writeInt(2, this.serviceRep);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int id = unmapped.keyAt(i);
                writer.writeUnmapped(id, unmapped.get(id));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct FeedbackNeedHelp{";
        res += "detail=" + this.detail;
        res += "}";
        return res;
    }

}
