/*
 * Empty marker type. fromApi keeps no API data, returning a new instance for any non-null event
 * and null for null.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExChangedTopic;

/**
 * 群主题修改的事件
 */
public class ServiceExChangedTopic {

    public static ServiceExChangedTopic fromApi(ApiServiceExChangedTopic apiServiceExChangedTopic) {
        if (apiServiceExChangedTopic == null) {
            return null;
        }
        return new ServiceExChangedTopic();
    }
}
