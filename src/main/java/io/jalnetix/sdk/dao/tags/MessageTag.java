/*
 * Holds the tags on one message, identified by a long id, and also exposes the tag list as a Gson
 * JSON string so it can be read and written as one text value.
 */
package io.jalnetix.sdk.dao.tags;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageTag {
    private long messageRid;
    private List<TagOnMessageWrap> tagOnMessageWrapList;

    public MessageTag() {
    }

    public MessageTag(long messageRid, List<TagOnMessageWrap> tagOnMessageWrapList) {
        this.messageRid = messageRid;
        this.tagOnMessageWrapList = tagOnMessageWrapList;
    }

    public long getMessageRid() {
        return messageRid;
    }

    public void setMessageRid(long messageRid) {
        this.messageRid = messageRid;
    }

    public List<TagOnMessageWrap> getTagOnMessageWrapList() {
        // A null field reads as a new empty list that is not stored, so anything added to that
        // returned list is lost.
        return tagOnMessageWrapList == null ? new ArrayList<>() : tagOnMessageWrapList;
    }

    public void setTagOnMessageWrapList(List<TagOnMessageWrap> tagOnMessageWrapList) {
        this.tagOnMessageWrapList = tagOnMessageWrapList;
    }


    public void setTagOnMessagesJson(String tagOnMessagesJson) {
        // Null or empty JSON resets the field to a new empty list; any other text is parsed as a
        // list of TagOnMessageWrap.
        if (tagOnMessagesJson != null && !tagOnMessagesJson.isEmpty()) {
            Type type = new TypeToken<List<TagOnMessageWrap>>(){}.getType();
            tagOnMessageWrapList = new Gson().fromJson(tagOnMessagesJson, type);
        } else {
            tagOnMessageWrapList = new ArrayList<>();
        }
    }

    public String getTagOnMessagesJson(){
        // The raw field is serialized, so a null list becomes the text null, which
        // setTagOnMessagesJson parses back to a null field.
        return new Gson().toJson(tagOnMessageWrapList);
    }

    @Override
    public String toString() {
        return "MessageTag{" +
                "messageRid=" + messageRid +
                ", tagOnMessageWrapList=" + tagOnMessageWrapList +
                '}';
    }
}
