/*
 * Holds a user id and an access hash, built directly or copied field by field from an
 * ApiUserOutPeer.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.data.ApiUserOutPeer;

public class UserOutPeer {

    private int uid;
    private long accessHash;

    public UserOutPeer(int uid, long accessHash) {
        this.uid = uid;
        this.accessHash = accessHash;
    }

    /**
     * The peer must not be null.
     */
    public static UserOutPeer fromApi(ApiUserOutPeer peer) {
        return new UserOutPeer(peer.getUid(), peer.getAccessHash());
    }
}
