// Part of the stand-in for the app's server (see StubServer): messages, as MessageRequests and DialogRpcClient send
// them. SendMessage stores the message and gives every member of the conversation an UpdateMessage (pushed to the
// open sessions, kept for GetDifference); LoadHistory and LoadDialogsByGroup answer from what was stored;
// MessageRead keeps the read mark and tells the reader's sessions and, in a private conversation, the other side.
// GetFavouritePeer answers the peers of the user's conversations (the recent contacts of share and search).
// A message sent with a quoted message reference carries the quoted message (its sender, date and content) in its
// update and in the history.
package stubserver;

import io.jalnetix.sdk.data.ApiDialog;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageState;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiQuotedMessage;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.RequestLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.RequestLoadHistory;
import io.jalnetix.sdk.data.rpc.RequestMessageRead;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.ResponseGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.ResponseLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.ResponseLoadHistory;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateMessageRead;
import io.jalnetix.sdk.data.updates.UpdateMessageReadByMe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessagingRpcs {

    /**
     * The dialog group of the recent dialogs (0 sticky, 2 customer service and 3 robot dialogs do not occur here).
     */
    private static final int RECENT_DIALOGS = 1;

    private final Store store;

    /**
     * The quoted message of a sent message, keyed by conversation key and rid.
     */
    private final Map<String, ApiQuotedMessage> quotes = new HashMap<>();

    MessagingRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestSendMessage.HEADER, RequestSendMessage::fromBytes, this::sendMessage);
        registry.register(RequestLoadHistory.HEADER, RequestLoadHistory::fromBytes, this::loadHistory);
        registry.register(RequestLoadDialogsByGroup.HEADER, RequestLoadDialogsByGroup::fromBytes, this::loadDialogs);
        registry.register(RequestMessageRead.HEADER, RequestMessageRead::fromBytes, this::messageRead);
        registry.register(RequestGetFavouritePeer.HEADER, RequestGetFavouritePeer::fromBytes, this::favouritePeers);
    }

    ResponseSeqDate sendMessage(Store.AuthKeyRecord key, RequestSendMessage request) throws RpcFailure {
        Store.User sender = store.signedInUser(key);
        if (request.getQuotedMessageReference() != null) {
            synchronized (store) {
                Store.Conversation conversation = conversation(sender, request.getQuotedMessageReference().getPeer());
                Store.StoredMessage quoted = UrgentMessageRpcs.message(conversation,
                        request.getQuotedMessageReference().getRid());
                quotes.put(conversation.key + "/" + request.getRid(),
                        new ApiQuotedMessage(quoted.rid, quoted.senderUid, quoted.date, quoted.message));
            }
        }
        return deliver(sender, request.getPeer(), request.getRid(), request.getMessage());
    }

    /**
     * Stores the message in the conversation the sender sees under the peer and gives it to every member (also used
     * by CommunityFileRpcs to share a file).
     */
    ResponseSeqDate deliver(Store.User sender, ApiOutPeer outPeer, long rid, ApiMessage message) throws RpcFailure {
        synchronized (store) {
            Store.Conversation conversation = conversation(sender, outPeer);
            long date = System.currentTimeMillis();
            if (!conversation.messages.isEmpty()) {
                date = Math.max(date, last(conversation).date + 1);
            }
            conversation.messages.add(new Store.StoredMessage(sender.id, rid, date, message));
            conversation.readDates.put(sender.id, date);
            int senderSeq = 0;
            for (Map.Entry<Integer, ApiPeer> member : store.participants(conversation).entrySet()) {
                ApiPeer peer = member.getValue();
                int seq = store.addUpdate(member.getKey(),
                        new UpdateMessage(peer, sender.id, rid, date, message, quotes.get(conversation.key + "/" + rid)),
                        userRefs(peer, sender.id), groupRefs(peer));
                if (member.getKey() == sender.id) {
                    senderSeq = seq;
                }
            }
            return new ResponseSeqDate(senderSeq, Store.state(senderSeq), date);
        }
    }

    /**
     * Without a load mode or BACKWARD: the newest messages at or before the date; FORWARD: the oldest at or after
     * it; BOTH: both. Up to limit messages each way.
     */
    private ResponseLoadHistory loadHistory(Store.AuthKeyRecord key, RequestLoadHistory request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            ApiListLoadMode mode = request.getLoadMode();
            List<ApiMessageContainer> history = new ArrayList<>();
            if (mode != ApiListLoadMode.FORWARD) {
                List<Store.StoredMessage> before = new ArrayList<>();
                for (Store.StoredMessage message : conversation.messages) {
                    if (message.date <= request.getDate()) {
                        before.add(message);
                    }
                }
                for (int i = before.size() - 1; i >= 0 && before.size() - i <= request.getLimit(); i--) {
                    history.add(container(user.id, conversation, before.get(i)));
                }
            }
            if (mode == ApiListLoadMode.FORWARD || mode == ApiListLoadMode.BOTH) {
                int count = 0;
                for (Store.StoredMessage message : conversation.messages) {
                    boolean after = mode == ApiListLoadMode.FORWARD ? message.date >= request.getDate()
                            : message.date > request.getDate();
                    if (after && count++ < request.getLimit()) {
                        history.add(container(user.id, conversation, message));
                    }
                }
            }
            return new ResponseLoadHistory(history);
        }
    }

    private ResponseLoadDialogsByGroup loadDialogs(Store.AuthKeyRecord key, RequestLoadDialogsByGroup request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<ApiDialog> dialogs = new ArrayList<>();
        List<ApiUserOutPeer> userPeers = new ArrayList<>();
        List<ApiGroupOutPeer> groupPeers = new ArrayList<>();
        if (request.getGroup() != RECENT_DIALOGS) {
            return new ResponseLoadDialogsByGroup(groupPeers, userPeers, dialogs);
        }
        synchronized (store) {
            for (Store.Conversation conversation : store.conversationsOf(user.id)) {
                Store.StoredMessage last = last(conversation);
                if (last.date >= request.getMinDate()) {
                    continue;
                }
                ApiPeer peer = store.participants(conversation).get(user.id);
                int unread = 0;
                Long firstUnreadDate = null;
                for (Store.StoredMessage message : conversation.messages) {
                    if (message.senderUid != user.id && message.date > readDate(conversation, user.id)) {
                        unread++;
                        if (firstUnreadDate == null) {
                            firstUnreadDate = message.date;
                        }
                    }
                }
                String name;
                if (peer.getType() == ApiPeerType.PRIVATE) {
                    Store.User other = store.user(peer.getId());
                    name = other.name;
                    userPeers.add(new ApiUserOutPeer(other.id, other.accessHash));
                } else {
                    Store.Community group = store.groupOf(peer.getId());
                    name = group == store.team ? store.team.title : group == store.organization
                            ? store.organization.name : ((Store.Department) group).name;
                    groupPeers.add(new ApiGroupOutPeer(peer.getId(), group.accessHash));
                }
                dialogs.add(new ApiDialog(peer, unread, last.date, last.senderUid, last.rid, last.date, last.message,
                        state(user.id, conversation, last), firstUnreadDate, null, name));
            }
        }
        Collections.sort(dialogs, (a, b) -> Long.compare(b.getSortDate(), a.getSortDate()));
        return new ResponseLoadDialogsByGroup(groupPeers, userPeers,
                dialogs.subList(0, Math.min(dialogs.size(), request.getLimit())));
    }

    /**
     * The peers of the user's conversations, the last written in first.
     */
    private ResponseGetFavouritePeer favouritePeers(Store.AuthKeyRecord key, RequestGetFavouritePeer request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            List<Store.Conversation> conversations = store.conversationsOf(user.id);
            conversations.sort((a, b) -> Long.compare(last(b).date, last(a).date));
            List<ApiOutPeer> peers = new ArrayList<>();
            for (Store.Conversation conversation : conversations) {
                ApiPeer peer = store.participants(conversation).get(user.id);
                long accessHash = peer.getType() == ApiPeerType.PRIVATE ? store.user(peer.getId()).accessHash
                        : store.groupOf(peer.getId()).accessHash;
                peers.add(new ApiOutPeer(peer.getType(), peer.getId(), accessHash));
            }
            return new ResponseGetFavouritePeer(peers);
        }
    }

    private ResponseVoid messageRead(Store.AuthKeyRecord key, RequestMessageRead request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Conversation conversation = conversation(user, request.getPeer());
            if (request.getDate() <= readDate(conversation, user.id)) {
                return new ResponseVoid();
            }
            conversation.readDates.put(user.id, request.getDate());
            ApiPeer peer = store.participants(conversation).get(user.id);
            int unread = 0;
            for (Store.StoredMessage message : conversation.messages) {
                if (message.senderUid != user.id && message.date > request.getDate()) {
                    unread++;
                }
            }
            store.addUpdate(user.id, new UpdateMessageReadByMe(peer, request.getDate(), unread),
                    userRefs(peer, user.id), groupRefs(peer));
            if (peer.getType() == ApiPeerType.PRIVATE) {
                ApiPeer reader = new ApiPeer(ApiPeerType.PRIVATE, user.id);
                store.addUpdate(peer.getId(), new UpdateMessageRead(reader, request.getDate()),
                        userRefs(reader, user.id), groupRefs(reader));
            }
        }
        return new ResponseVoid();
    }

    private Store.Conversation conversation(Store.User user, ApiOutPeer peer) throws RpcFailure {
        Store.Conversation conversation = store.conversation(user.id, peer.getType(), peer.getId());
        if (conversation == null) {
            throw RpcFailure.invalid("Unknown peer " + peer.getType() + " " + peer.getId());
        }
        return conversation;
    }

    private ApiMessageContainer container(int uid, Store.Conversation conversation, Store.StoredMessage message) {
        return new ApiMessageContainer(message.senderUid, message.rid, message.date, message.message,
                state(uid, conversation, message), new ArrayList<>(), null,
                quotes.get(conversation.key + "/" + message.rid), new ArrayList<>(), new ArrayList<>());
    }

    /**
     * An own message is READ once another member has read up to it, else SENT; another's message is READ once the
     * user has read up to it, else RECEIVED.
     */
    private static ApiMessageState state(int uid, Store.Conversation conversation, Store.StoredMessage message) {
        if (message.senderUid == uid) {
            for (Map.Entry<Integer, Long> read : conversation.readDates.entrySet()) {
                if (read.getKey() != uid && read.getValue() >= message.date) {
                    return ApiMessageState.READ;
                }
            }
            return ApiMessageState.SENT;
        }
        return readDate(conversation, uid) >= message.date ? ApiMessageState.READ : ApiMessageState.RECEIVED;
    }

    private static long readDate(Store.Conversation conversation, int uid) {
        Long date = conversation.readDates.get(uid);
        return date == null ? 0 : date;
    }

    private static Store.StoredMessage last(Store.Conversation conversation) {
        return conversation.messages.get(conversation.messages.size() - 1);
    }

    private static List<Integer> userRefs(ApiPeer peer, int senderUid) {
        List<Integer> refs = new ArrayList<>();
        refs.add(senderUid);
        if (peer.getType() == ApiPeerType.PRIVATE && peer.getId() != senderUid) {
            refs.add(peer.getId());
        }
        return refs;
    }

    private static List<Integer> groupRefs(ApiPeer peer) {
        List<Integer> refs = new ArrayList<>();
        if (peer.getType() == ApiPeerType.GROUP) {
            refs.add(peer.getId());
        }
        return refs;
    }
}
