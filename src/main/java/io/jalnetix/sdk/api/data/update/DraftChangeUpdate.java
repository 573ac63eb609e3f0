/*
 * Carries a peer and a drafts string. The fields travel only as Gson JSON through toByteArray and
 * fromBytes, both using the platform default charset; parse and serialize are empty, so a Bser
 * round trip keeps nothing.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.io.IOException;

public class DraftChangeUpdate extends SdkBaseUpdate {

    public static final int HEADER = -0x10003;

    private Peer peer;
    private String drafts;

    /**
     * The constructor stores both arguments as given, and Gson by default omits null fields from
     * the JSON.
     */
    public DraftChangeUpdate(Peer peer, String drafts) {
        this.peer = peer;
        this.drafts = drafts;
    }


    @Override
    public byte[] toByteArray() {
        Gson gson = new Gson();
        return gson.toJson(this).getBytes();
    }

    /**
     * Absent keys leave both fields null.
     */
    public static DraftChangeUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),DraftChangeUpdate.class);
    }


    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public String getDrafts() {
        return drafts;
    }

    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }
}
