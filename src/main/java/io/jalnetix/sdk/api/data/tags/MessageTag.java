/*
 * Ties one message id to the tags placed on it, and lets the tag list be stored and read back as a
 * single JSON string through Gson.
 */
package io.jalnetix.sdk.api.data.tags;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageTag {

    //消息ID
    private long messageRid;

    //此消息下的tag标签列表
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
        // A null list gives a fresh empty list that is not stored, so adding to it changes nothing
        // here; setTagOnMessageWrapList is needed to keep changes.
        return tagOnMessageWrapList==null?new ArrayList<>():tagOnMessageWrapList;
    }

    public void setTagOnMessageWrapList(List<TagOnMessageWrap> tagOnMessageWrapList) {
        this.tagOnMessageWrapList = tagOnMessageWrapList;
    }

    public void setTagOnMessagesJson(String tagOnMessagesJson) {
        if(null == tagOnMessagesJson || tagOnMessagesJson.isEmpty()){
            this.tagOnMessageWrapList = new ArrayList<>();
            return;
        }
        // The TypeToken keeps the element type, so Gson builds TagOnMessageWrap objects instead of
        // generic maps.
        Type listType = new TypeToken<List<TagOnMessageWrap>>(){}.getType();
        this.tagOnMessageWrapList = new Gson().fromJson(tagOnMessagesJson, listType);
    }

    public String getTagOnMessagesJson() {
        // A null list is written as the text "null".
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
