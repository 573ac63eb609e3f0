/*
 * Holds five boolean flags of a message or dialog: mentioned, quoted, announced, new feedback and
 * favorite says. fromApi unboxes the API's nullable Boolean getters, treating each null as false.
 * toApi passes the five values back in the same constructor order.
 */
package io.jalnetix.sdk.api.data.message;

import io.jalnetix.sdk.data.ApiMessageAttributes;

public class MessageAttributes {
    // 是否被提及
    private boolean isMentioned;
    // 是否被引用
    private boolean isQuoted;
    // 是否是公告
    private boolean isAnnounced;

    private boolean newFeedback;

    private boolean favoriteSays;

    public MessageAttributes(boolean isMentioned, boolean isQuoted, boolean isAnnounced, boolean newFeedback, boolean favoriteSays) {
        this.isMentioned = isMentioned;
        this.isQuoted = isQuoted;
        this.isAnnounced = isAnnounced;
        this.newFeedback = newFeedback;
        this.favoriteSays = favoriteSays;
    }

    /**
     * All five flags start false.
     */
    public MessageAttributes() {

    }

    public boolean isMentioned() {
        return isMentioned;
    }

    public void setMentioned(boolean mentioned) {
        isMentioned = mentioned;
    }

    public boolean isQuoted() {
        return isQuoted;
    }

    public void setQuoted(boolean quoted) {
        isQuoted = quoted;
    }

    public boolean isAnnounced() {
        return isAnnounced;
    }

    public void setAnnounced(boolean announced) {
        isAnnounced = announced;
    }

    public boolean isNewFeedback() {
        return newFeedback;
    }

    public void setNewFeedback(boolean newFeedback) {
        this.newFeedback = newFeedback;
    }

    public boolean isFavoriteSays() {
        return favoriteSays;
    }

    public void setFavoriteSays(boolean favoriteSays) {
        this.favoriteSays = favoriteSays;
    }

    public ApiMessageAttributes toApi() {
        return new ApiMessageAttributes(isMentioned, isQuoted, isAnnounced, newFeedback, favoriteSays);
    }

    public static MessageAttributes fromApi(ApiMessageAttributes messageAttributes) {
        // Null input returns null, not an all-false instance, so Dialog.fromApi can end up storing
        // a null attributes field.
        if (messageAttributes == null) {
            return null;
        }
        // Each missing flag becomes false, e.g. isQuoted() null and isMentioned() true give quoted
        // false and mentioned true. toApi then sends false, not null, for that flag.
        return new MessageAttributes(
                messageAttributes.isMentioned() == null ? false : messageAttributes.isMentioned(),
                messageAttributes.isQuoted() == null ? false : messageAttributes.isQuoted(),
                messageAttributes.isAnnounced() == null ? false : messageAttributes.isAnnounced(),
                messageAttributes.newFeedback() == null ? false : messageAttributes.newFeedback(),
                messageAttributes.favoriteSays() == null ? false : messageAttributes.favoriteSays()
        );
    }
}
