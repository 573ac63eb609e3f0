/*
 * Wraps an ApiUser together with a private-type Peer built from that user's id. It moves only as
 * Gson JSON through toByteArray and fromBytes in the platform default charset; parse and serialize
 * are empty.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;

public class FeedbackDialogPeerGetUpdate extends SdkBaseUpdate{

    public static final int HEADER = -0x10018;

    private Peer peer;

    private ApiUser apiUser;

    public FeedbackDialogPeerGetUpdate(ApiUser apiUser) {
    	// The peer is derived here, so a null apiUser throws NullPointerException; after fromBytes
    	// both fields come straight from the JSON, so the peer is not rebuilt from the user.
    	peer = new Peer(PeerType.PRIVATE, apiUser.getId());
        this.apiUser = apiUser;
    }

    public ApiUser getApiUser() {
        return apiUser;
    }

    public Peer getPeer() {
        return peer;
    }

    @Override
    public byte[] toByteArray() {
        Gson gson = new Gson();
        return gson.toJson(this).getBytes();
    }

    public static FeedbackDialogPeerGetUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),FeedbackDialogPeerGetUpdate.class);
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
