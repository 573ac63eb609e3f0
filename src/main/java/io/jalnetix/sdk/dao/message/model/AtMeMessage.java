/*
 * Holds one message entry with its conversation peer, sender id, read flag, send time and a text
 * form for list display. The Message and the Peer can each be set and read either as an object or
 * as a JSON string through Gson. Both forms share one field, so setting one changes what the other
 * returns. The JSON setters always swap in a freshly parsed object rather than updating the old
 * one.
 */
package io.jalnetix.sdk.dao.message.model;

import com.google.gson.Gson;

import io.jalnetix.sdk.dao.dialog.model.Peer;

public class AtMeMessage {

    /**
     * Shared placeholder. It is mutable through its setters, so writing to it changes every holder
     * of NULL.
     */
    public final static AtMeMessage NULL = new AtMeMessage();

    /**
     * Starts null, so getMessageJson returns the text "null" until a message is set.
     */
    private Message message;


    //文本消息（作为消息列表显示使用）
    private String messageContent;

    //消息id
    private long messageRId;

    //消息的会话
    private Peer peer;

    //发送者
    private int sendUId;

    //消息是否读过
    private boolean isRead = true;

    //消息发送时间
    private long sendTime;

    /**
     * A new instance counts as read until setRead(false) is called.
     */
    public AtMeMessage() {
    }


    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    /**
     * Each call builds its own Gson. A null peer serializes to the text "null".
     */
    public String getPeerJson() {
        return new Gson().toJson(peer);
    }

    /**
     * The peer is replaced by a new object parsed from the string. Input that is not JSON makes
     * Gson throw.
     */
    public void setPeerJson(String peerJson) {
        this.peer = new Gson().fromJson(peerJson, Peer.class);
    }

    public int getSendUId() {
        return sendUId;
    }

    public void setSendUId(int sendUId) {
        this.sendUId = sendUId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    /**
     * Same string form as the peer accessors, so the message can be stored as one text field.
     */
    public String getMessageJson() {
        return new Gson().toJson(message);
    }

    /**
     * A null string leaves the message null, since Gson returns null for null input. Text that is
     * not JSON makes Gson throw.
     */
    public void setMessageJson(String messageJson) {
        this.message = new Gson().fromJson(messageJson, Message.class);
    }


    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }


    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getMessageRId() {
        return messageRId;
    }

    public void setMessageRId(long rid) {
        this.messageRId = rid;
    }


}
