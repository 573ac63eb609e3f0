/*
 * Holds a peer id and a remind type that can only be one of two private string constants, starting
 * as receive_attention.
 */
package io.jalnetix.sdk.api.data.profile;

public class MessageRemindWrap {

    private static final String RECEIVE_ATTENTION = "receive_attention";
    private static final String RECEIVE_AND_NO_ATTENTION = "receive_and_no_attention";

    private int peerId;
    private String remindType = RECEIVE_ATTENTION;

    public MessageRemindWrap() {
    }

    public MessageRemindWrap(int peerId) {
        this.peerId = peerId;
        remindType = RECEIVE_ATTENTION;
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        // Any other value, such as "mute", is replaced by receive_attention; a null argument
        // throws NullPointerException because equals is called on it.
        if (!remindType.equals(RECEIVE_AND_NO_ATTENTION))
            this.remindType = RECEIVE_ATTENTION;
        else
            this.remindType = remindType;
    }
}
