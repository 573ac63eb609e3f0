/*
 * Holds one invitation: an rid string, from and to ids, a target community, a message and two long
 * values, createdAt and invalidAt. fromApi builds it from an ApiInvitation and turns the nested
 * ApiCommunity into a Community; otherwise it is a plain bean with a no-argument constructor and
 * setters.
 */
package io.jalnetix.sdk.api.data.organization;

import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiInvitation;

public class Invitation {

    private String rid;
    private int from;
    private int to;
    private Community target;
    private String message;
    private long createdAt;
    private long invalidAt;

    public Invitation() {
    }

    public Invitation(String rid, int from, int to, Community target, String message, long createdAt, long invalidAt) {
        this.rid = rid;
        this.from = from;
        this.to = to;
        this.target = target;
        this.message = message;
        this.createdAt = createdAt;
        this.invalidAt = invalidAt;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public Community getTarget() {
        return target;
    }

    public void setTarget(Community target) {
        this.target = target;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getInvalidAt() {
        return invalidAt;
    }

    public void setInvalidAt(long invalidAt) {
        this.invalidAt = invalidAt;
    }

    /**
     * Returns null for null input, so callers must check the result before using it.
     */
    public static Invitation fromApi(ApiInvitation invitation) {
        if (invitation == null) {
            return null;
        }

        ApiCommunity community = invitation.getTarget();
        Community comm = null;
        // A missing target stays null instead of being passed to Community.fromApi.
        if (community != null){
           comm = Community.fromApi(community);
        }

        // Every other field is copied as returned by the ApiInvitation getters, in the
        // constructor's parameter order: rid, from, to, target, message, createdAt, invalidAt.
        return new Invitation(invitation.getRid(), invitation.getFrom(), invitation.getTo(), comm,
                invitation.getMessage(), invitation.getCreatedAt(), invitation.getInvalidAt());

    }
}
