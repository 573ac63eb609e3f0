/*
 * Holds the nickname of a member who left a group, converted from ApiServiceExUserLeft.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExUserLeft;

/**
 * 成员离开群的事件
 */

public class ServiceExUserLeft {
    /**
     * Shared empty instance with a null nickname; setNickName on it changes it for every holder.
     */
    public static final ServiceExUserLeft NULL = new ServiceExUserLeft();
    private String nickName;

    public ServiceExUserLeft() {
    }

    public ServiceExUserLeft(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns null, not the NULL instance, for a null input.
     */
    public static ServiceExUserLeft fromApi(ApiServiceExUserLeft apiServiceExUserLeft) {
        if (apiServiceExUserLeft == null) {
            return null;
        } else {
            return new ServiceExUserLeft(apiServiceExUserLeft.getNickName());
        }
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
