/*
 * Lists the kinds of replaceable spans in message text and maps them to and from
 * ApiTextReplaceType, matching constants by name.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiTextReplaceType;

public enum TextReplaceType {
    EMOJI, MENTION, IMAGE,LINK,TAG,TOPIC,UNSUPPORTED_VALUE;
    /**
     * A null API value becomes UNSUPPORTED_VALUE, and each listed API constant maps to the
     * constant with the same name.
     */
    public static TextReplaceType fromApi(ApiTextReplaceType type) {
        if (type == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (type) {
            case EMOJI:
                return EMOJI;
            case LINK:
                return LINK;
            case MENTION:
                return MENTION;
            case IMAGE:
                return IMAGE;
            case TAG:
                return TAG;
            case TOPIC:
                return TOPIC;
            case UNSUPPORTED_VALUE:
                return UNSUPPORTED_VALUE;
        }
        return null;
    }

    /**
     * The default branch sends UNSUPPORTED_VALUE both for that constant and for any constant added
     * here without its own case; a null argument makes the switch throw NullPointerException.
     */
    public static ApiTextReplaceType toApi(TextReplaceType v){
        switch (v) {
            case EMOJI:
                return ApiTextReplaceType.EMOJI;
            case LINK:
                return ApiTextReplaceType.LINK;
            case MENTION:
                return ApiTextReplaceType.MENTION;
            case IMAGE:
                return ApiTextReplaceType.IMAGE;
            case TAG:
                return ApiTextReplaceType.TAG;
            case TOPIC:
                return ApiTextReplaceType.TOPIC;
            default:
                return ApiTextReplaceType.UNSUPPORTED_VALUE;
        }
    }
}
