/*
 * One message returned by a search: peer, rid, date, sender id and content on BSER fields 1 to 5.
 * The content goes through ApiMessage's typed envelope, read with fromBytes and written with
 * buildContainer. Peer and content are required on serialize, and each throws IOException when
 * null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public  class ApiMessageSearchResult extends BserObject {

    private ApiPeer peer;
    private long rid;
    private long date;
    private int senderId;
    private ApiMessage content;

    public ApiMessageSearchResult(ApiPeer peer, long rid, long date, int senderId, ApiMessage content) {
        this.peer = peer;
        this.rid = rid;
        this.date = date;
        this.senderId = senderId;
        this.content = content;
    }

    public ApiMessageSearchResult() {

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

    @Override
    public void parse(BserReader values) throws IOException{
        this.peer = values.readObject(1, new ApiPeer());
        this.rid = values.readLong(2);
        this.date = values.readLong(3);
        this.senderId = values.readInt(4);
        // fromBytes chooses the content subclass from the envelope's header, so the concrete type
        // of content depends on the wire data.
        this.content = ApiMessage.fromBytes(values.readBytes(5));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.peer == null) {
            throw new IOException();
        }
        writer.write(1, this.peer);
        writer.write(2, this.rid);
        writer.write(3, this.date);
        writer.write(4, this.senderId);
        // This check runs after fields 1 to 4 are written, so a null content fails with those
        // fields already in the writer.
        if (this.content == null) {
            throw new IOException();
        }
        writer.write(5, this.content.buildContainer());
    }

    @Override
    public String toString() {
        String res = "struct MessageSearchResult{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", date=" + this.date;
        res += ", senderId=" + this.senderId;
        res += ", content=" + this.content;
        return res + "}";
    }

}
