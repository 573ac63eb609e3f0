/*
 * Stores one super-@ message, received or sent by the user, with its peer, message rid, level, the
 * members who must read it and the members who have. Each object field has a Gson-based JSON
 * getter and setter pair that flattens the peer, the message and both uid lists into strings and
 * rebuilds them. The two list getters and addReadMember recreate a null list on demand.
 * addReadMember records only readers who are on the should-read list.
 */
package io.jalnetix.sdk.dao.message.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 鸡毛信对象，来自接收到的鸡毛信，以及我发送出去的鸡毛信
 */
public class SuperAtMessage {

    public static final SuperAtMessage NULL = new SuperAtMessage();


    private String superAtId;//当前鸡毛信的ID
    private long messageRid;//消息的rid
    /**
     * Only stored and returned here; nothing in this class derives it from the two uid lists.
     */
    private boolean shouldReadAndNotReadByMe;//是否对我来说是我还没有读的鸡毛信
    private List<Integer> readList = new ArrayList<>();//已读这个鸡毛信的成员
    private List<Integer> shouldReadList = new ArrayList<>();//需要查看的这个鸡毛信的人
    private Message message;//被@的消息本身
    /**
     * 鸡毛信的等级
     */
    private SuperAtLevel superAtLevel;

    /**
     * @return 获取当前鸡毛信的唯一标识ID
     */
    public String getSuperAtId() {
        // Falls back when the id is null or empty. Because the empty string comes first, the parts
        // are joined as text, so peer id 100 and rid 25 give "10025", not 125. Needs peer to be
        // set.
        if (this.superAtId == null || this.superAtId.isEmpty()) {
            return "" + peer.getPeerId() + messageRid;//没有ID时由peerId和消息rid拼成
        } else {
            return this.superAtId;
        }
    }

    private Peer peer;

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public String getPeerJson() {
        Gson gson = new Gson();
        return gson.toJson(peer);
    }

    public void setPeerJson(String json) {
        Gson gson = new Gson();
        this.peer = gson.fromJson(json, Peer.class);
    }

    public long getMessageRid() {
        return messageRid;
    }

    public void setMessageRid(long messageRid) {
        this.messageRid = messageRid;
    }


    public SuperAtLevel getSuperAtLevel() {
        return superAtLevel;
    }

    public void setSuperAtLevel(SuperAtLevel superAtLevel) {
        this.superAtLevel = superAtLevel;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers get the stored list
     * itself and never null.
     */
    public List<Integer> getReadList() {
        if (this.readList == null) {
            this.readList = new ArrayList<>();
        }
        return this.readList;
    }

    public void setReadList(List<Integer> readList) {
        this.readList = readList;
    }

    public String getReadListJson() {
        if (this.readList == null) {
            this.readList = new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.toJson(this.readList);
    }

    public void setReadListJson(String json) {
        Gson gson = new Gson();
        // The TypeToken keeps the Integer element type; without it Gson would read the numbers as
        // Double. If Gson returns null, the list getters later replace it with an empty list.
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        this.readList = gson.fromJson(json, listType);
    }

    public List<Integer> getShouldReadList() {
        if (this.shouldReadList == null) {
            this.shouldReadList = new ArrayList<>();
        }
        return shouldReadList;
    }

    public void setShouldReadList(List<Integer> shouldReadList) {
        this.shouldReadList = shouldReadList;
    }

    public void setSuperAtId(String superAtId) {
        this.superAtId = superAtId;
    }

    public String getShouldReadListJson() {
        if (this.shouldReadList == null) {
            this.shouldReadList = new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.toJson(this.shouldReadList);
    }

    public void setShouldReadListJson(String json) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        this.shouldReadList = gson.fromJson(json, listType);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getMessageJson() {
        Gson gson = new Gson();
        return gson.toJson(message);
    }

    public void setMessageJson(String json) {
        Gson gson = new Gson();
        this.message = gson.fromJson(json, Message.class);
    }

    public boolean isShouldReadAndNotReadByMe() {
        return shouldReadAndNotReadByMe;
    }

    public void setShouldReadAndNotReadByMe(boolean shouldReadAndNotReadByMe) {
        this.shouldReadAndNotReadByMe = shouldReadAndNotReadByMe;
    }


    /**
     * Example: with shouldReadList [1, 2, 3] and readList [1], adding 2 gives [1, 2], adding 2
     * again changes nothing, and adding 9 returns [1, 2] untouched. The returned list is the
     * stored one. The exception is a null shouldReadList: then a fresh empty list is returned and
     * nothing is stored.
     */
    public List<Integer> addReadMember(int uid) {
        if (shouldReadList == null) {
            Logger2.error("addReadMember", "鸡毛信已读时，应该读的成员集合为空。");
            return new ArrayList<Integer>();
        }
        if (!shouldReadList.contains(uid)) {
            return this.readList;//不在应读列表中的成员不记录
        }
        if (this.readList == null) {
            this.readList = new ArrayList<Integer>();
            this.readList.add(uid);//当前readList为null，添加一个该成员的uid
        } else {
            //首先判定当前的人数是否存在于列表中，不存在于列表中，则添加
            if (!this.readList.contains(uid)) {
                this.readList.add(uid);
            }
        }
        return readList;
    }
}
