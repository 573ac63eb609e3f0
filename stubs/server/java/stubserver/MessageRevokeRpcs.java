// Part of the stand-in for the app's server (see StubServer): revoking a message, as MessageRequests sends it. The
// sender's own stored message leaves the conversation's history, and every member of the conversation gets an
// UpdateMessageRevoked for it.
package stubserver;

import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.rpc.RequestRevokeMessage;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateMessageRevoked;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageRevokeRpcs {

    private final Store store;

    MessageRevokeRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestRevokeMessage.HEADER, RequestRevokeMessage::fromBytes, this::revokeMessage);
    }

    private ResponseSeq revokeMessage(Store.AuthKeyRecord key, RequestRevokeMessage request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = store.conversation(user.id, request.getPeer().getType(),
                    request.getPeer().getId());
            if (conversation == null) {
                throw RpcFailure.invalid("Unknown peer " + request.getPeer().getType() + " " + request.getPeer().getId());
            }
            Store.StoredMessage revoked = null;
            for (Store.StoredMessage message : conversation.messages) {
                if (message.rid == request.getRid()) {
                    revoked = message;
                }
            }
            if (revoked == null || revoked.senderUid != user.id) {
                throw RpcFailure.invalid("No own message " + request.getRid() + " to revoke");
            }
            conversation.messages.remove(revoked);
            int callerSeq = 0;
            for (Map.Entry<Integer, ApiPeer> member : store.participants(conversation).entrySet()) {
                ApiPeer peer = member.getValue();
                List<Integer> userRefs = new ArrayList<>();
                List<Integer> groupRefs = new ArrayList<>();
                if (peer.getType() == ApiPeerType.GROUP) {
                    groupRefs.add(peer.getId());
                } else {
                    userRefs.add(peer.getId());
                }
                int seq = store.addUpdate(member.getKey(), new UpdateMessageRevoked(peer, request.getRid()), userRefs,
                        groupRefs);
                if (member.getKey() == user.id) {
                    callerSeq = seq;
                }
            }
            return new ResponseSeq(callerSeq, Store.state(callerSeq));
        }
    }
}
