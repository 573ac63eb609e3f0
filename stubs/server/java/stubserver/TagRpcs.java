// Part of the stand-in for the app's server (see StubServer): group tags and message tags, as MessageTagRequest
// asks for them. Tags belong to a group: a team's, or the organisation's, which the app names by the group id this
// server gives the organisation (its id); there are none at first. ListMessageTags answers a group's tags to
// its members. UpSetMessageTag adds a tag (no id: a new one is given) or renames one, and RemoveMessageTag removes
// one, also from the messages that carried it; both tell the group's members (UpdateMessageTagChanged,
// UpdateMessageTagRemoved). MessageSetTags puts the organisation's tags on a message of a team and MessageRemoveTags
// takes them off; both tell the team's members the message's tags (UpdateMessageTaged). MessageSearch reads them.
package stubserver;

import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.RequestListMessageTags;
import io.jalnetix.sdk.data.rpc.RequestMessageRemoveTags;
import io.jalnetix.sdk.data.rpc.RequestMessageSetTags;
import io.jalnetix.sdk.data.rpc.RequestRemoveMessageTag;
import io.jalnetix.sdk.data.rpc.RequestUpSetMessageTag;
import io.jalnetix.sdk.data.rpc.ResponseListMessageTags;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateMessageTagChanged;
import io.jalnetix.sdk.data.updates.UpdateMessageTagRemoved;
import io.jalnetix.sdk.data.updates.UpdateMessageTaged;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TagRpcs {

    private final Store store;
    private final Communities communities;
    /**
     * Each group's tags by tag id, in the order they were made.
     */
    private final Map<Integer, Map<String, String>> tags = new HashMap<>();
    /**
     * Each tagged message's tag ids (and who put each on), by team and rid.
     */
    private final Map<String, Map<String, Integer>> messageTags = new HashMap<>();
    private int nextTagId = 1;

    TagRpcs(Store store, Communities communities) {
        this.store = store;
        this.communities = communities;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestListMessageTags.HEADER, RequestListMessageTags::fromBytes, this::list);
        registry.register(RequestUpSetMessageTag.HEADER, RequestUpSetMessageTag::fromBytes, this::upsert);
        registry.register(RequestRemoveMessageTag.HEADER, RequestRemoveMessageTag::fromBytes, this::remove);
        registry.register(RequestMessageSetTags.HEADER, RequestMessageSetTags::fromBytes, this::tagMessage);
        registry.register(RequestMessageRemoveTags.HEADER, RequestMessageRemoveTags::fromBytes, this::untagMessage);
    }

    /**
     * The names of the tags on the team's message.
     */
    List<String> tagsOf(int groupId, long rid) {
        synchronized (store) {
            List<String> names = new ArrayList<>();
            Map<String, String> group = tags.getOrDefault(store.organization.id, Collections.emptyMap());
            for (String tagId : messageTags.getOrDefault(groupId + ":" + rid, Collections.emptyMap()).keySet()) {
                names.add(group.get(tagId));
            }
            return names;
        }
    }

    /**
     * The rid of the team's message with this text; 0 if there is none.
     */
    long ridOf(int groupId, String text) {
        synchronized (store) {
            Store.Team team = (Store.Team) communities.find(String.valueOf(groupId));
            Store.Conversation conversation = store.conversation(team.members.get(0), ApiPeerType.GROUP, groupId);
            for (Store.StoredMessage message : conversation == null ? Collections.<Store.StoredMessage>emptyList()
                    : conversation.messages) {
                if (message.message instanceof ApiTextMessage && text.equals(((ApiTextMessage) message.message).getText())) {
                    return message.rid;
                }
            }
            return 0;
        }
    }

    /**
     * The tag ids on a message of the conversation with the peer, each with who put it on; only a team's messages
     * carry tags.
     */
    Map<String, Integer> tagsOn(ApiPeer peer, long rid) {
        synchronized (store) {
            return peer.getType() != ApiPeerType.GROUP ? Collections.emptyMap()
                    : new LinkedHashMap<>(messageTags.getOrDefault(peer.getId() + ":" + rid, Collections.emptyMap()));
        }
    }

    private ResponseListMessageTags list(Store.AuthKeyRecord key, RequestListMessageTags request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            member(user, request.getGroupId());
            return new ResponseListMessageTags(toApi(request.getGroupId()));
        }
    }

    private ResponseSeq upsert(Store.AuthKeyRecord key, RequestUpSetMessageTag request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiMessageTag tag = request.getTag();
        if (tag == null || tag.getTagName() == null || tag.getTagName().trim().isEmpty()) {
            throw RpcFailure.invalid("A tag needs a name");
        }
        synchronized (store) {
            int groupId = request.getGroup().getGroupId();
            Store.Community community = member(user, groupId);
            Map<String, String> group = tags.computeIfAbsent(groupId, id -> new LinkedHashMap<>());
            String tagId = tag.getTagId();
            String oldName = null;
            if (tagId == null || tagId.isEmpty()) {
                tagId = String.valueOf(nextTagId++);
            } else if (!group.containsKey(tagId)) {
                throw RpcFailure.invalid("No tag " + tagId + " in " + groupId);
            } else {
                oldName = group.get(tagId);
            }
            for (Map.Entry<String, String> other : group.entrySet()) {
                if (!other.getKey().equals(tagId) && other.getValue().equals(tag.getTagName())) {
                    throw new RpcFailure(400, "TAG_NAME_EXISTS", "The team has a tag " + tag.getTagName());
                }
            }
            group.put(tagId, tag.getTagName());
            System.out.println("[stub-server] tag " + tagId + " (" + tag.getTagName() + ") saved in group " + groupId);
            int seq = communities.push(communities.members(community), user.id,
                    new UpdateMessageTagChanged(new ApiMessageTag(tagId, tag.getTagName()), groupId, oldName),
                    Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseSeq remove(Store.AuthKeyRecord key, RequestRemoveMessageTag request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            int groupId = request.getGroup().getGroupId();
            Store.Community community = member(user, groupId);
            Map<String, String> group = tags.getOrDefault(groupId, Collections.emptyMap());
            if (group.remove(request.getTagId()) == null) {
                throw RpcFailure.invalid("No tag " + request.getTagId() + " in " + groupId);
            }
            if (groupId == store.organization.id) {
                for (Map<String, Integer> tagged : messageTags.values()) {
                    tagged.remove(request.getTagId());
                }
            }
            int seq = communities.push(communities.members(community), user.id,
                    new UpdateMessageTagRemoved(groupId, request.getTagId()), Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseVoid tagMessage(Store.AuthKeyRecord key, RequestMessageSetTags request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Map<String, Integer> onMessage = tagged(user, request.getPeer(), request.getRid());
            Map<String, String> group = tags.getOrDefault(store.organization.id, Collections.emptyMap());
            for (ApiMessageTag tag : request.getTags()) {
                if (!group.containsKey(tag.getTagId())) {
                    throw RpcFailure.invalid("No tag " + tag.getTagId());
                }
            }
            for (ApiMessageTag tag : request.getTags()) {
                onMessage.put(tag.getTagId(), user.id);
            }
            tell(user, request.getPeer(), request.getRid(), onMessage);
            return new ResponseVoid();
        }
    }

    private ResponseVoid untagMessage(Store.AuthKeyRecord key, RequestMessageRemoveTags request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Map<String, Integer> onMessage = tagged(user, request.getPeer(), request.getRid());
            onMessage.keySet().removeAll(request.getTagIds());
            tell(user, request.getPeer(), request.getRid(), onMessage);
            return new ResponseVoid();
        }
    }

    /**
     * The tags on a message of a team the user is in; REQUEST_INVALID for another peer or an unknown message.
     */
    private Map<String, Integer> tagged(Store.User user, ApiOutPeer peer, long rid) throws RpcFailure {
        if (peer.getType() != ApiPeerType.GROUP) {
            throw RpcFailure.invalid("Only a team's messages are tagged");
        }
        if (!(member(user, peer.getId()) instanceof Store.Team)) {
            throw RpcFailure.invalid("Only a team's messages are tagged");
        }
        Store.Conversation conversation = store.conversation(user.id, peer.getType(), peer.getId());
        boolean known = false;
        for (Store.StoredMessage message : conversation == null ? Collections.<Store.StoredMessage>emptyList()
                : conversation.messages) {
            known |= message.rid == rid;
        }
        if (!known) {
            throw RpcFailure.invalid("No message " + rid + " in " + peer.getId());
        }
        return messageTags.computeIfAbsent(peer.getId() + ":" + rid, k -> new LinkedHashMap<>());
    }

    private void tell(Store.User user, ApiOutPeer peer, long rid, Map<String, Integer> onMessage) {
        Store.Team team = (Store.Team) communities.find(String.valueOf(peer.getId()));
        Map<String, String> group = tags.getOrDefault(store.organization.id, Collections.emptyMap());
        List<ApiMessageTag> apiTags = new ArrayList<>();
        for (String tagId : onMessage.keySet()) {
            apiTags.add(new ApiMessageTag(tagId, group.get(tagId)));
        }
        communities.push(communities.members(team), user.id,
                new UpdateMessageTaged(new ApiOutPeer(ApiPeerType.GROUP, peer.getId(), team.accessHash), rid, apiTags,
                        new ArrayList<>(onMessage.values())),
                new ArrayList<>(onMessage.values()));
    }

    /**
     * The organisation or the team of the group, when the user is among its members.
     */
    private Store.Community member(Store.User user, int groupId) throws RpcFailure {
        Store.Community community = groupId == store.organization.id ? store.organization
                : communities.find(String.valueOf(groupId));
        if (!(community instanceof Store.Team || community == store.organization)
                || !communities.members(community).contains(user.id)) {
            throw RpcFailure.invalid("Not a member of group " + groupId);
        }
        return community;
    }

    private List<ApiMessageTag> toApi(int groupId) {
        List<ApiMessageTag> list = new ArrayList<>();
        for (Map.Entry<String, String> tag : tags.getOrDefault(groupId, Collections.emptyMap()).entrySet()) {
            list.add(new ApiMessageTag(tag.getKey(), tag.getValue()));
        }
        return list;
    }
}
