// Part of the stand-in for the app's server (see StubServer): urgent messages ("鸡毛信") and their read receipts, as
// MessageRequests sends them. DoSuperAt marks a stored message urgent for the mentioned members and gives every
// member of the conversation an UpdateSuperAt; ReadSuperAt records a mentioned member as a reader (UpdateSuperAtReaded
// to everyone); CancelSuperAt, by the sender only, ends it (UpdateSuperAtCanceled); ListSuperAtMentions answers who
// has read it and who has not.
package stubserver;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiSuperAtLevel;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestCancelSuperAt;
import io.jalnetix.sdk.data.rpc.RequestDoSuperAt;
import io.jalnetix.sdk.data.rpc.RequestListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.RequestReadSuperAt;
import io.jalnetix.sdk.data.rpc.ResponseListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateSuperAt;
import io.jalnetix.sdk.data.updates.UpdateSuperAtCanceled;
import io.jalnetix.sdk.data.updates.UpdateSuperAtReaded;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class UrgentMessageRpcs {

    /**
     * One urgent message: who marked it, at what level, who must read it and who has.
     */
    private static final class Urgent {
        final int senderUid;
        final ApiSuperAtLevel level;
        final long atTime;
        final Set<Integer> mentions = new LinkedHashSet<>();
        final Set<Integer> readers = new LinkedHashSet<>();

        Urgent(int senderUid, ApiSuperAtLevel level, long atTime) {
            this.senderUid = senderUid;
            this.level = level;
            this.atTime = atTime;
        }
    }

    private final Store store;

    /**
     * Keyed by conversation key and message rid.
     */
    private final Map<String, Urgent> urgents = new HashMap<>();

    UrgentMessageRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestDoSuperAt.HEADER, RequestDoSuperAt::fromBytes, this::doSuperAt);
        registry.register(RequestReadSuperAt.HEADER, RequestReadSuperAt::fromBytes, this::readSuperAt);
        registry.register(RequestCancelSuperAt.HEADER, RequestCancelSuperAt::fromBytes, this::cancelSuperAt);
        registry.register(RequestListSuperAtMentions.HEADER, RequestListSuperAtMentions::fromBytes, this::listMentions);
    }

    /**
     * Only the sender of a stored message can make it urgent, for members of its conversation.
     */
    private ResponseSeq doSuperAt(Store.AuthKeyRecord key, RequestDoSuperAt request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            Store.StoredMessage message = message(conversation, request.getMsgId());
            if (message.senderUid != user.id) {
                throw RpcFailure.invalid("Only the sender can make message " + request.getMsgId() + " urgent");
            }
            Map<Integer, ApiPeer> members = store.participants(conversation);
            Urgent urgent = new Urgent(user.id, request.getLevel(), System.currentTimeMillis());
            for (ApiUserOutPeer mention : request.getMentions()) {
                if (mention.getUid() != user.id && members.containsKey(mention.getUid())) {
                    urgent.mentions.add(mention.getUid());
                }
            }
            if (urgent.mentions.isEmpty()) {
                throw RpcFailure.invalid("No member of the conversation to read message " + request.getMsgId());
            }
            urgents.put(conversation.key + ":" + request.getMsgId(), urgent);
            int seq = tellMembers(store, conversation, user.id, peer -> new UpdateSuperAt(peer, request.getMsgId(),
                    urgent.atTime, new ArrayList<>(urgent.mentions), urgent.level));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * A mentioned member reads it; a second read changes nothing.
     */
    private ResponseSeq readSuperAt(Store.AuthKeyRecord key, RequestReadSuperAt request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            Urgent urgent = urgent(conversation, request.getMsgId());
            if (!urgent.mentions.contains(user.id)) {
                throw RpcFailure.invalid("Message " + request.getMsgId() + " is not urgent for " + user.id);
            }
            if (!urgent.readers.add(user.id)) {
                int seq = store.seq(user.id);
                return new ResponseSeq(seq, Store.state(seq));
            }
            int seq = tellMembers(store, conversation, user.id, peer -> new UpdateSuperAtReaded(peer, request.getMsgId(),
                    urgent.readers.size(), user.id));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseSeq cancelSuperAt(Store.AuthKeyRecord key, RequestCancelSuperAt request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            Urgent urgent = urgent(conversation, request.getMsgId());
            if (urgent.senderUid != user.id) {
                throw RpcFailure.invalid("Only the sender can cancel urgent message " + request.getMsgId());
            }
            urgents.remove(conversation.key + ":" + request.getMsgId());
            int seq = tellMembers(store, conversation, user.id, peer -> new UpdateSuperAtCanceled(peer, request.getMsgId()));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * The readers in reading order, then the mentioned members who have not read it.
     */
    private ResponseListSuperAtMentions listMentions(Store.AuthKeyRecord key, RequestListSuperAtMentions request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            Urgent urgent = urgent(conversation, request.getMsgId());
            List<Integer> unread = new ArrayList<>();
            for (int uid : urgent.mentions) {
                if (!urgent.readers.contains(uid)) {
                    unread.add(uid);
                }
            }
            return new ResponseListSuperAtMentions(new ArrayList<>(urgent.readers), unread);
        }
    }

    /**
     * Gives each member the update under the peer they see the conversation as; returns the caller's seq.
     */
    static int tellMembers(Store store, Store.Conversation conversation, int callerUid,
                           Function<ApiPeer, MtprotoUpdate> update) {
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
            int seq = store.addUpdate(member.getKey(), update.apply(peer), userRefs, groupRefs);
            if (member.getKey() == callerUid) {
                callerSeq = seq;
            }
        }
        return callerSeq;
    }

    private Store.Conversation conversation(Store.User user, ApiOutPeer peer) throws RpcFailure {
        Store.Conversation conversation = store.conversation(user.id, peer.getType(), peer.getId());
        if (conversation == null) {
            throw RpcFailure.invalid("Unknown peer " + peer.getType() + " " + peer.getId());
        }
        return conversation;
    }

    static Store.StoredMessage message(Store.Conversation conversation, long rid) throws RpcFailure {
        for (Store.StoredMessage message : conversation.messages) {
            if (message.rid == rid) {
                return message;
            }
        }
        throw RpcFailure.invalid("Unknown message " + rid);
    }

    private Urgent urgent(Store.Conversation conversation, long rid) throws RpcFailure {
        Urgent urgent = urgents.get(conversation.key + ":" + rid);
        if (urgent == null) {
            throw RpcFailure.invalid("Message " + rid + " is not urgent");
        }
        return urgent;
    }
}
