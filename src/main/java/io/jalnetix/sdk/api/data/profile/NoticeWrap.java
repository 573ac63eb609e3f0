/*
 * Holds the notification settings for one conversation peer: a notification mode, sound and
 * vibrate flags, a communication id, and two string types that fall back to defaults.
 * buildDefaultGlobalNoticeWrap builds the global default with Peer.NULL and sound and vibration
 * off.
 */
package io.jalnetix.sdk.api.data.profile;

import io.jalnetix.sdk.api.data.message.Peer;

public class NoticeWrap {

    //通知信息的Id
    private String commId;

    private NoticyType noticyType;

    private boolean isSoundEnable;

    private boolean isVibrateEnable;

    public String getCommId() {
        return commId;
    }

    public NoticyType getNoticyType() {
        return noticyType;
    }

    public void setNoticyType(NoticyType noticyType) {
        this.noticyType = noticyType;
    }

    public boolean isSoundEnable() {
        return isSoundEnable;
    }

    public void setSoundEnable(boolean soundEnable) {
        isSoundEnable = soundEnable;
    }

    public boolean isVibrateEnable() {
        return isVibrateEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        isVibrateEnable = vibrateEnable;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }


    //存放群ID或个人ID，以作区分
    private Peer peer;

    //默认是 only_admins
    private String superAtType;

    private String receiveAttentionType;

    /**
     * Returns the peer's id whether it names a group or a person, and 0 when no peer is set.
     */
    public int getGroupId(){
        return peer==null?0:peer.getPeerId();
    }

    public String getSuperAtType() {
        return superAtType;
    }

    /**
     * Null or empty input stores "only_admins"; the field stays null until this setter is called,
     * so getSuperAtType can still return null.
     */
    public void setSuperAtType(String superAtType) {
        if (superAtType != null && !superAtType.isEmpty()) {
            this.superAtType = superAtType;
        }else{
            this.superAtType = "only_admins";
        }
    }

    /**
     * Falls back to "receive_attention" on read as well as in the setter, so this never returns
     * null or an empty string.
     */
    public String getReceiveAttentionType() {
        if (receiveAttentionType != null && !receiveAttentionType.isEmpty()) {
            return receiveAttentionType;
        } else {
            return "receive_attention";
        }
    }

    public void setReceiveAttentionType(String receiveAttentionType) {
        if (receiveAttentionType != null && !receiveAttentionType.isEmpty()) {
            this.receiveAttentionType = receiveAttentionType;
        } else {
            this.receiveAttentionType = "receive_attention";
        }
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    /**
     * superAtType is not set here, so getSuperAtType returns null for this wrap; the "" passed
     * below makes the setter store "receive_attention".
     */
    public static NoticeWrap buildDefaultGlobalNoticeWrap() {
        NoticeWrap wrap = new NoticeWrap();
        wrap.setPeer(Peer.NULL);
        wrap.setCommId("");
        wrap.setNoticyType(NoticyType.At_ME);
        wrap.setSoundEnable(false);
        wrap.setVibrateEnable(false);
        wrap.setReceiveAttentionType("");
        return wrap;
    }
}
