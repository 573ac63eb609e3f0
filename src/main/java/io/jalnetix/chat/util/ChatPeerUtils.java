/*
 * Turns a bare peer id into a Peer by asking CommunityManager2 whether the id is a group id.
 */
package io.jalnetix.chat.util;

import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;

/**
 * Peers for places that only know a peer id.
 */
public class ChatPeerUtils {

    /**
     * A group peer when the id is the group id of a known community, otherwise a private peer.
     */
    public static Peer getPeer(int peerId) {
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
        // A missed lookup can come back as null or as CommunityVM's NULL object, and both mean a
        // private peer.
        boolean isGroup = communityVM != null && communityVM != CommunityVM.Companion.getNULL();
        return ChatUtils.createPeer(peerId, isGroup);
    }
}
