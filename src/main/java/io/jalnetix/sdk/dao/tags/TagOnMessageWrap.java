/*
 * Holds one tag applied to a message: the tag's string id and the int id of the user who applied
 * it. MessageTag serializes lists of these with Gson, so the field names are the JSON keys.
 */
package io.jalnetix.sdk.dao.tags;

public class TagOnMessageWrap {
    private String tagId;
    private int tagSenderId;

    public TagOnMessageWrap(String tagId, int tagSenderId) {
        this.tagId = tagId;
        this.tagSenderId = tagSenderId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getTagSenderId() {
        return tagSenderId;
    }

    public void setTagSenderId(int tagSenderId) {
        this.tagSenderId = tagSenderId;
    }
}
