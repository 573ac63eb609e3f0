/*
 * Built from the API's revoked-message event but keeps none of its data. Null maps to null, and
 * anything else maps to a new instance.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExMessageRevoked;

/**
 * 消息撤回的事件
 */
public class ServiceExMessageRevoke {

    public static ServiceExMessageRevoke fromApi(ApiServiceExMessageRevoked apiServiceExMessageRevoke) {
        if (apiServiceExMessageRevoke == null) {
            return null;
        }
        return new ServiceExMessageRevoke();
    }
}
