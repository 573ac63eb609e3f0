/*
 * Copies nothing from the API event. fromApi returns a new empty instance when the event is
 * present and null when it is absent.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExContactRegistered;

/**
 * 联系人注册的事件
 */
public class ServiceExContactRegistered {

    public static ServiceExContactRegistered fromApi(ApiServiceExContactRegistered apiServiceExContactRegistered) {
        if (apiServiceExContactRegistered == null) {
            return null;
        }
        return new ServiceExContactRegistered();
    }
}
