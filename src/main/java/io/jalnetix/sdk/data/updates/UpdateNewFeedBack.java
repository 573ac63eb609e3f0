/*
 * Pairs an ApiFeedBack in field 1 with an ApiPeer in field 2, both required objects. fromBytes
 * passes an empty instance and the bytes to BserParser.parse. parse reads each field with getObj
 * into a fresh object, serialize writes them back in field order, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFeedBack;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateNewFeedBack extends MtprotoUpdate {
    public static final int HEADER = 0x88FE;

    public static UpdateNewFeedBack fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNewFeedBack(), data);
    }

    private ApiFeedBack feedback;
    private ApiPeer peer;

    public UpdateNewFeedBack(ApiFeedBack feedback, ApiPeer peer) {
        this.feedback = feedback;
        this.peer = peer;
    }

    public UpdateNewFeedBack() {

    }

    public ApiFeedBack getFeedback() {
        return this.feedback;
    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedback = values.getObj(1, new ApiFeedBack());
        this.peer = values.getObj(2, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The null checks run per field, in order. A null feedback throws before anything is
        // written, while a null peer throws only after field 1 has already been sent to the
        // writer.
        if (this.feedback == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.feedback);
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.peer);
    }

    @Override
    public String toString() {
        // The text form lists the peer only; the feedback is not included.
        String res = "update NewFeedBack{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
