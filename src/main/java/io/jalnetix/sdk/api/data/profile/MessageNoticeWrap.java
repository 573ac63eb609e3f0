/*
 * Pairs a community id string with a NoticyType notice setting.
 */
package io.jalnetix.sdk.api.data.profile;

import io.jalnetix.sdk.dao.parameter.model.NoticyType;

public class MessageNoticeWrap {

    private String commId;

    private NoticyType noticyType;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public NoticyType getNoticyType() {
        return noticyType;
    }

    public void setNoticyType(NoticyType noticyType) {
        this.noticyType = noticyType;
    }

    /**
     * Returns a new instance on each call with an empty community id and the At_ME type, so
     * callers may change it without affecting later defaults.
     */
    public static MessageNoticeWrap buildDefaultGlobalNoticeWrap() {
    	MessageNoticeWrap noticyWrap = new MessageNoticeWrap();
    	noticyWrap.setCommId("");
    	noticyWrap.setNoticyType(NoticyType.At_ME);
        return noticyWrap;
    }
}
