/*
 * Has no fields, so an instance only signals the event. fromApi gives null for null, else a new
 * instance.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExChangedTitle;

/**
 * 群名称修改的事件
 */
public class ServiceExChangedTitle {

    public static ServiceExChangedTitle fromApi(ApiServiceExChangedTitle apiServiceExChangedTitle) {
        if (apiServiceExChangedTitle == null) {
            return null;
        }
        return new ServiceExChangedTitle();
    }
}
