/*
 * One tag on a message: the tag id and the id of the user who added it; MessageTag stores lists of
 * these as JSON keyed by these field names.
 */
package io.jalnetix.sdk.api.data.tags;

/**
 * 消息上的tag标签
 * */
public class TagOnMessageWrap{

    /**
     * TagId
     * */
    private String tagId;

    /**
     * Tag创建人ID
     * */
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
