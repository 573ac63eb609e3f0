/*
 * Holds the uid of a member invited into a group, converted from ApiServiceExUserInvited. The
 * no-argument constructor leaves the uid at 0 until setInvitedUid is called.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExUserInvited;

/**
 * 邀请成员进群的事件
 */

public class ServiceExUserInvited {
    private int invitedUid;

    public ServiceExUserInvited() {
    }

    public ServiceExUserInvited(int invitedUid) {
        this.invitedUid = invitedUid;
    }

    public int getInvitedUid() {
        return invitedUid;
    }

    public void setInvitedUid(int invitedUid) {
        this.invitedUid = invitedUid;
    }

    /**
     * A null input yields null rather than an instance with uid 0.
     */
    public static ServiceExUserInvited fromApi(ApiServiceExUserInvited apiServiceExUserInvited) {
        if (apiServiceExUserInvited == null) {
            return null;
        } else {
            return new ServiceExUserInvited(apiServiceExUserInvited.getInvitedUid());
        }
    }

}
