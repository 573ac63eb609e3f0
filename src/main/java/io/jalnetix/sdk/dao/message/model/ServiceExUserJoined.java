/*
 * Holds the joining member's nickname and user id, copied from the API event by fromApi. Null
 * input gives null, and with no setters the values stay as constructed.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExUserJoined;

/**
 * 成员加入群的事件
 */
public class ServiceExUserJoined {
    private String nickName;
    private int userId;

    public ServiceExUserJoined() {
    }

    public ServiceExUserJoined(String nickName, int userId) {
        this.nickName = nickName;
        this.userId = userId;
    }

    public static ServiceExUserJoined fromApi(ApiServiceExUserJoined apiServiceExUserJoined) {
        if (apiServiceExUserJoined == null) {
            return null;
        }
        return new ServiceExUserJoined(apiServiceExUserJoined.getNickName(), apiServiceExUserJoined.getUserId());
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserId() {
        return userId;
    }
}
