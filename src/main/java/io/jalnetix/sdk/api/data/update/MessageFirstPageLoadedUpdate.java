/*
 * Announces that the first page of messages for a peer has loaded, carrying the peer and a
 * message. It is created through the constructor and exchanged as Gson JSON bytes, with
 * parseUpdate routing HEADER to fromBytes.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class MessageFirstPageLoadedUpdate extends SdkBaseUpdate {

    public static final int HEADER = -0x00010017;

    private Peer peer;

    private Message message;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public static MessageFirstPageLoadedUpdate fromBytes(byte[] data) throws IOException {
        return new Gson().fromJson(new String(data), MessageFirstPageLoadedUpdate.class);
    }

    public MessageFirstPageLoadedUpdate(Peer peer, Message message) {
        // A null peer is replaced with the Peer returned by Peer.Companion.getNULL(). fromBytes
        // bypasses this constructor, so a peer that is null in the JSON stays null.
        if(peer == null){
            peer = Peer.Companion.getNULL();
        }
        this.peer = peer;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public Peer getPeer() {
        return peer;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
