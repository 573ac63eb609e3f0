// Part of the stand-in for the app's server (see StubServer): the "@ me" list, as AtMeMessageFetcher asks for it.
// ListAtMeMessage answers, newest first, the stored text messages of the user's conversations that another member sent
// mentioning the user or everyone (Integer.MAX_VALUE), sent before the given date when one is given.
package stubserver;

import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageState;
import io.jalnetix.sdk.data.ApiMessageWithPeer;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.RequestListAtMeMessage;
import io.jalnetix.sdk.data.rpc.ResponseListAtMeMessage;

import java.util.ArrayList;
import java.util.List;

final class AtMeMessageRpcs {

    private final Store store;

    AtMeMessageRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestListAtMeMessage.HEADER, RequestListAtMeMessage::fromBytes, this::listAtMeMessages);
    }

    private ResponseListAtMeMessage listAtMeMessages(Store.AuthKeyRecord key, RequestListAtMeMessage request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<ApiMessageWithPeer> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Conversation conversation : store.conversationsOf(user.id)) {
                Long read = conversation.readDates.get(user.id);
                for (Store.StoredMessage message : conversation.messages) {
                    if (message.senderUid == user.id || !(message.message instanceof ApiTextMessage)
                            || (request.getAfter() != null && message.date >= request.getAfter())) {
                        continue;
                    }
                    List<Integer> mentions = ((ApiTextMessage) message.message).getMentions();
                    if (mentions == null || !(mentions.contains(user.id) || mentions.contains(Integer.MAX_VALUE))) {
                        continue;
                    }
                    ApiMessageState state = read != null && read >= message.date ? ApiMessageState.READ
                            : ApiMessageState.RECEIVED;
                    found.add(new ApiMessageWithPeer(new ApiMessageContainer(message.senderUid, message.rid,
                            message.date, message.message, state, new ArrayList<>(), null, null, new ArrayList<>(),
                            new ArrayList<>()), store.participants(conversation).get(user.id)));
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.getMessage().getDate(), a.getMessage().getDate()));
        return new ResponseListAtMeMessage(new ArrayList<>(found.subList(0, Math.min(found.size(), request.getSize()))));
    }
}
