/*
 * Holds no fields. fromApi only records presence, giving a new empty instance for a non-null event
 * and null otherwise.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExChangedAvatar;

/**
 * 群头像修改的事件
 */
public class ServiceExChangedAvatar {

    public static ServiceExChangedAvatar fromApi(ApiServiceExChangedAvatar apiServiceExChangedAvatar) {
        if (apiServiceExChangedAvatar == null) {
            return null;
        }
        return new ServiceExChangedAvatar();
    }
}
