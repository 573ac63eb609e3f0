/*
 * Holds the user ids from a batch group-invite event, converted from the API object.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExMutiUsersInvited;

/**
 * 批量邀请成员进群的事件
 */

public class ServiceExMutiUsersInvited {
    private java.util.List<Integer> userIds;

    public java.util.List<Integer> getUserIds() {
        return userIds;
    }

    public ServiceExMutiUsersInvited(java.util.List<Integer> userIds) {
        this.userIds = userIds;
    }

    /**
     * Null input gives null; otherwise the list returned by getUserIds is stored as is, with no
     * copy made here.
     */
    public static ServiceExMutiUsersInvited fromApi(ApiServiceExMutiUsersInvited apiServiceExMutiUsersInvited) {
        if (apiServiceExMutiUsersInvited == null) {
            return null;
        } else {
            return new ServiceExMutiUsersInvited(apiServiceExMutiUsersInvited.getUserIds());
        }
    }
}
