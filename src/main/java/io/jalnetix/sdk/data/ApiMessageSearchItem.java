/*
 * One search hit: peer, rid, date, sender id and message content on fields 1 to 5, plus tag names
 * on field 6 and tagger ids on field 7. The content goes through ApiMessage's typed envelope,
 * decoded with fromBytes and encoded with buildContainer. The first five fields match
 * ApiMessageSearchResult. The tags here are plain strings, not ApiMessageTag objects.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public  class ApiMessageSearchItem extends BserObject {

    private ApiPeer peer;
    private long rid;
    private long date;
    private int senderId;
    private ApiMessage content;
    /**
     * Plain strings on field 6, unlike the ApiMessageTag objects that ApiMessageContainer uses for
     * its tags.
     */
    private List<String> tags;
    private List<Integer> taggers;

    public ApiMessageSearchItem(ApiPeer peer, long rid, long date, int senderId, ApiMessage content, List<String> tags, List<Integer> taggers) {
        this.peer = peer;
        this.rid = rid;
        this.date = date;
        this.senderId = senderId;
        this.content = content;
        this.tags = tags;
        this.taggers = taggers;
    }

    public ApiMessageSearchItem() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public long getDate() {
        return this.date;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public ApiMessage getContent() {
        return this.content;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public List<Integer> getTaggers() {
        return this.taggers;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.peer = values.readObject(1, new ApiPeer());
        this.rid = values.readLong(2);
        this.date = values.readLong(3);
        this.senderId = values.readInt(4);
        // Field 5 holds the full header-plus-body envelope. An unknown header gives
        // ApiMessageUnsupported instead of failing the parse.
        this.content = ApiMessage.fromBytes(values.readBytes(5));
        this.tags = values.readStringList(6);
        this.taggers = values.readIntList(7);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Peer and content are both required. The peer is checked before anything is written, but
        // a null content throws only after fields 1 to 4 are already in the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.rid);
        writer.write(3, this.date);
        writer.write(4, this.senderId);
        if (this.content == null) {
            throw new IOException();
        }
        writer.write(5, this.content.buildContainer());
        // Both lists are passed on without null checks.
        writer.writeStringList(6, this.tags);
        writer.writeIntList(7, this.taggers);
    }

    @Override
    public String toString() {
        String res = "struct MessageSearchItem{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", date=" + this.date;
        res += ", senderId=" + this.senderId;
        res += ", content=" + this.content;
        return res + "}";
    }

}
