// Part of the stand-in for the app's server (see StubServer): searching the stored messages, as MessageRequests sends
// it for the chat history (keyword and date search, the pictures and links pages) and MessageTagRequest for its tags
// page. MessageSearch answers the messages of the caller's conversations that meet the query: a peer (one
// conversation), a keyword in a text, a time period, photos, texts with a link, a tag (an empty tag id: any tag; the
// tags TagRpcs holds), and AND / OR of these. Each match carries its tags and who put them on. BACKWARD gives the
// newest matches first, FORWARD the oldest, up to the limit; the time period pages, so no load-more state is kept. A
// condition it does not know is an RPC error.
package stubserver;

import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiImageMessageCondition;
import io.jalnetix.sdk.data.ApiKeyWordCondition;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessageTagCondition;
import io.jalnetix.sdk.data.ApiMessageSearchItem;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiSearchAndCondition;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchOrCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiTimePeriodCondition;
import io.jalnetix.sdk.data.ApiURLCondition;
import io.jalnetix.sdk.data.rpc.RequestMessageSearch;
import io.jalnetix.sdk.data.rpc.ResponseMessageSearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageSearchRpcs {

    private final Store store;
    private final TagRpcs tags;

    MessageSearchRpcs(Store store, TagRpcs tags) {
        this.store = store;
        this.tags = tags;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestMessageSearch.HEADER, RequestMessageSearch::fromBytes, this::search);
    }

    private ResponseMessageSearchResponse search(Store.AuthKeyRecord key, RequestMessageSearch request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<ApiMessageSearchItem> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Conversation conversation : store.conversationsOf(user.id)) {
                ApiPeer peer = store.participants(conversation).get(user.id);
                for (Store.StoredMessage message : conversation.messages) {
                    if (matches(request.getQuery(), peer, message)) {
                        Map<String, Integer> onMessage = tags.tagsOn(peer, message.rid);
                        found.add(new ApiMessageSearchItem(peer, message.rid, message.date, message.senderUid,
                                message.message, new ArrayList<>(onMessage.keySet()),
                                new ArrayList<>(onMessage.values())));
                    }
                }
            }
        }
        boolean forward = request.getLoadMode() == ApiListLoadMode.FORWARD;
        found.sort((a, b) -> forward ? Long.compare(a.getDate(), b.getDate()) : Long.compare(b.getDate(), a.getDate()));
        int total = found.size();
        return new ResponseMessageSearchResponse(new ArrayList<>(found.subList(0, Math.min(total, request.getLimit()))),
                new byte[0], total);
    }

    private boolean matches(ApiSearchCondition condition, ApiPeer peer, Store.StoredMessage message)
            throws RpcFailure {
        if (condition instanceof ApiSearchAndCondition) {
            for (ApiSearchCondition part : ((ApiSearchAndCondition) condition).getAndQuery()) {
                if (!matches(part, peer, message)) {
                    return false;
                }
            }
            return true;
        }
        if (condition instanceof ApiSearchOrCondition) {
            for (ApiSearchCondition part : ((ApiSearchOrCondition) condition).getOrQuery()) {
                if (matches(part, peer, message)) {
                    return true;
                }
            }
            return false;
        }
        if (condition instanceof ApiSearchPeerCondition) {
            ApiPeer wanted = ((ApiSearchPeerCondition) condition).getPeer();
            return wanted.getType() == peer.getType() && wanted.getId() == peer.getId();
        }
        if (condition instanceof ApiKeyWordCondition) {
            return text(message).contains(((ApiKeyWordCondition) condition).getKeyWord());
        }
        if (condition instanceof ApiTimePeriodCondition) {
            ApiTimePeriodCondition period = (ApiTimePeriodCondition) condition;
            return message.date >= period.getFrom() && message.date <= period.getTo();
        }
        if (condition instanceof ApiImageMessageCondition) {
            return message.message instanceof ApiDocumentMessage
                    && ((ApiDocumentMessage) message.message).getExt() instanceof ApiDocumentExPhoto;
        }
        if (condition instanceof ApiURLCondition) {
            return text(message).contains("http://") || text(message).contains("https://");
        }
        if (condition instanceof ApiMessageTagCondition) {
            String tagId = ((ApiMessageTagCondition) condition).getTagId();
            Map<String, Integer> onMessage = tags.tagsOn(peer, message.rid);
            return tagId.isEmpty() ? !onMessage.isEmpty() : onMessage.containsKey(tagId);
        }
        throw RpcFailure.invalid("Unsupported search condition " + condition);
    }

    private static String text(Store.StoredMessage message) {
        return message.message instanceof ApiTextMessage ? ((ApiTextMessage) message.message).getText() : "";
    }
}
