// Part of the stand-in for the app's server (see StubServer): revoking a message, as MessageRequests sends it. The
// sender's own stored message leaves the conversation's history, and every member of the conversation gets an
// UpdateMessageRevoked for it.
package stubserver;

import io.jalnetix.sdk.data.ApiServiceExMessageRevoked;
import io.jalnetix.sdk.data.ApiServiceMessage;
import io.jalnetix.sdk.data.rpc.RequestRevokeMessage;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateMessageContentChanged;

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
            Store.StoredMessage revoked = UrgentMessageRpcs.message(conversation, request.getRid());
            if (revoked.senderUid != user.id) {
                throw RpcFailure.invalid("Message " + request.getRid() + " is not the caller's own");
            }
            ApiServiceMessage notice = new ApiServiceMessage("", new ApiServiceExMessageRevoked());
            conversation.messages.set(conversation.messages.indexOf(revoked),
                    new Store.StoredMessage(revoked.senderUid, revoked.rid, revoked.date, notice));
            int seq = UrgentMessageRpcs.tellMembers(store, conversation, user.id,
                    peer -> new UpdateMessageContentChanged(peer, request.getRid(), notice));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }
}
