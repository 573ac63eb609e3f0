/*
 * Holds a group id with its access hash and converts it to and from the API form ApiGroupOutPeer.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.data.ApiGroupOutPeer;

public class GroupOutPeer {

    /**
     * Shared sentinel whose id and hash keep their default value of 0.
     */
    public static final GroupOutPeer NULL = new GroupOutPeer();

    private int groupId;
    private long accessHash;

    public GroupOutPeer(int groupId, long accessHash) {
        this.groupId = groupId;
        this.accessHash = accessHash;
    }

    private GroupOutPeer() {
    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    /**
     * peer must not be null, since both of its getters are called directly.
     */
    public static GroupOutPeer fromApi(ApiGroupOutPeer peer) {
        return new GroupOutPeer(peer.getGroupId(), peer.getAccessHash());
    }

    public ApiGroupOutPeer toApi() {
        return new ApiGroupOutPeer(groupId, accessHash);
    }
}
