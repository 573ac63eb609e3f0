/*
 * Holds the uid and nickname of a member removed from a group, converted from
 * ApiServiceExUserKicked; both fields stay settable after construction.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExUserKicked;

/**
 * 将成员移出群的事件
 */

public class ServiceExUserKicked {
    private int kickedUid;
    private String nickName;

    /**
     * Leaves kickedUid at 0 and nickName null until the setters run.
     */
    public ServiceExUserKicked() {
    }

    public ServiceExUserKicked(int kickedUid, String nickName) {
        this.kickedUid = kickedUid;
        this.nickName = nickName;
    }

    public int getKickedUid() {
        return kickedUid;
    }

    public void setKickedUid(int kickedUid) {
        this.kickedUid = kickedUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A null API object gives null, so callers must check before reading the uid or nickname.
     */
    public static ServiceExUserKicked fromApi(ApiServiceExUserKicked apiServiceExUserKicked) {
        if (apiServiceExUserKicked == null) {
            return null;
        } else {
            return new ServiceExUserKicked(apiServiceExUserKicked.getKickedUid(),apiServiceExUserKicked.getNickName());
        }
    }

}
