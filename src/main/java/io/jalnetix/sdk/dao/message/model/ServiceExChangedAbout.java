/*
 * Carries no data: fromApi maps a non-null API event to a new empty instance and null to null.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExChangedAbout;

/**
 * 群简介修改的事件
 */
public class ServiceExChangedAbout {

    public static ServiceExChangedAbout fromApi(ApiServiceExChangedAbout apiServiceExChangedAbout) {
        if (apiServiceExChangedAbout == null) {
            return null;
        }
        return new ServiceExChangedAbout();
    }
}
