/*
 * Five optional per-message flags: mentioned, quoted, announced, new feedback and favorite. Each
 * is a nullable Boolean on BSER fields 1 to 5 in that order. A null flag counts as absent:
 * serialize leaves it out, so only the flags that were set are sent.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessageAttributes extends BserObject {

    /**
     * Each field has three states: null means not present, which is kept apart from an explicit
     * false.
     */
    private Boolean isMentioned;
    private Boolean isQuoted;
    private Boolean isAnnounced;
    private Boolean newFeedback;
    private Boolean favoriteSays;

    public ApiMessageAttributes(Boolean isMentioned, Boolean isQuoted, Boolean isAnnounced, Boolean newFeedback, Boolean favoriteSays) {
        this.isMentioned = isMentioned;
        this.isQuoted = isQuoted;
        this.isAnnounced = isAnnounced;
        this.newFeedback = newFeedback;
        this.favoriteSays = favoriteSays;
    }

    public ApiMessageAttributes() {

    }

    public Boolean isMentioned() {
        return this.isMentioned;
    }

    public Boolean isQuoted() {
        return this.isQuoted;
    }

    public Boolean isAnnounced() {
        return this.isAnnounced;
    }

    public Boolean newFeedback() {
        return this.newFeedback;
    }

    public Boolean favoriteSays() {
        return this.favoriteSays;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // Field numbers follow the constructor's argument order, from 1 for isMentioned to 5 for
        // favoriteSays. Reordering these reads would mix the flags up.
        this.isMentioned = values.readBoolean(1);
        this.isQuoted = values.readBoolean(2);
        this.isAnnounced = values.readBoolean(3);
        this.newFeedback = values.readBoolean(4);
        this.favoriteSays = values.readBoolean(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Each check keeps a null flag from being unboxed, which would throw a
        // NullPointerException. It also keeps an unset flag off the wire, where it would otherwise
        // be sent as false.
        if (this.isMentioned != null) {
            writer.write(1, this.isMentioned.booleanValue());
        }
        if (this.isQuoted != null) {
            writer.write(2, this.isQuoted.booleanValue());
        }
        if (this.isAnnounced != null) {
            writer.write(3, this.isAnnounced.booleanValue());
        }
        if (this.newFeedback != null) {
            writer.write(4, this.newFeedback.booleanValue());
        }
        if (this.favoriteSays != null) {
            writer.write(5, this.favoriteSays.booleanValue());
        }
    }

    @Override
    public String toString() {
        String res = "struct MessageAttributes{";
        res += "isMentioned=" + this.isMentioned;
        res += ", isQuoted=" + this.isQuoted;
        res += ", isAnnounced=" + this.isAnnounced;
        res += ", newFeedback=" + this.newFeedback;
        return res + "}";
    }

}
