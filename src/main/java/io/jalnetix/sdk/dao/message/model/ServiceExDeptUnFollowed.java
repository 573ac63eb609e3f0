/*
 * No state is kept. fromApi only checks the API event for null and otherwise returns a new empty
 * instance.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExDeptUnFollowed;

/**
 * 取消关注部门的事件
 */
public class ServiceExDeptUnFollowed {

    public static ServiceExDeptUnFollowed fromApi(ApiServiceExDeptUnFollowed apiServiceExDeptUnFollowed) {
        if (apiServiceExDeptUnFollowed == null) {
            return null;
        }
        return new ServiceExDeptUnFollowed();
    }
}
