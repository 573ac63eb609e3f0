/*
 * Holds a feedback notice for a peer: a hint text, the related message and a feedback id, all set
 * through setters after default construction. Instances cross the update channel as Gson JSON
 * bytes. SdkBaseUpdate.parseUpdate routes HEADER to fromBytes, which fills the fields straight
 * from the JSON without calling the setters.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class HasUserFeedBackUpdate extends SdkBaseUpdate {

    /**
     * -0x00010004 equals -65540, which is BASE_KEY minus 4, and is the case label parseUpdate
     * switches on for this class.
     */
    public static final int HEADER = -0x00010004;

    private Peer peer;

    private String hintMessage;

    private Message message;

    private String feedBackId;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    /**
     * Malformed JSON raises Gson's unchecked JsonSyntaxException, not the declared IOException. A
     * null array fails in the String constructor.
     */
    public static HasUserFeedBackUpdate fromBytes(byte[] data) throws IOException {
        return new Gson().fromJson(new String(data), HasUserFeedBackUpdate.class);
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public String getHintMessage() {
        return hintMessage;
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
