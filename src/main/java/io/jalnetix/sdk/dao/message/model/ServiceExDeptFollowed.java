/*
 * Empty marker. fromApi drops the API event's contents, returning a fresh instance for non-null
 * input and null for null.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExDeptFollowed;

/**
 * 关注部门的事件
 */
public class ServiceExDeptFollowed {

    public static ServiceExDeptFollowed fromApi(ApiServiceExDeptFollowed apiServiceExDeptFollowed) {
        if (apiServiceExDeptFollowed == null) {
            return null;
        }
        return new ServiceExDeptFollowed();
    }
}
