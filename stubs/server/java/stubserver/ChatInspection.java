// Part of the stand-in for the app's server (see StubServer): the chat tests' side of the server. A user's text is
// sent as that user's client sends it (MessagingRpcs.sendMessage), to another user or to the team with mentions; a
// private conversation's or the team's texts and unread count are read as one of its users sees them; the texts
// pushed to a user, and what they quote, are read from the user's updates; a sent document's bytes from the files.
package stubserver;

import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextCommand;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.updates.UpdateMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatInspection {

    private final Store store;
    private final MessagingRpcs messaging;

    ChatInspection(Store store, MessagingRpcs messaging) {
        this.store = store;
        this.messaging = messaging;
    }

    void sendText(int fromUid, int toUid, String text) throws RpcFailure {
        Store.AuthKeyRecord sender = new Store.AuthKeyRecord(0, new byte[0]);
        sender.userId = fromUid;
        messaging.sendMessage(sender, new RequestSendMessage(
                new ApiOutPeer(ApiPeerType.PRIVATE, toUid, store.user(toUid).accessHash), System.nanoTime(),
                new ApiTextMessage(text, Collections.emptyList(), null), null, null));
    }

    void sendTeamText(int fromUid, String text, List<Integer> mentions) throws RpcFailure {
        Store.AuthKeyRecord sender = new Store.AuthKeyRecord(0, new byte[0]);
        sender.userId = fromUid;
        messaging.sendMessage(sender, new RequestSendMessage(
                new ApiOutPeer(ApiPeerType.GROUP, store.team.id, store.team.accessHash), System.nanoTime(),
                new ApiTextMessage(text, mentions, null), null, null));
    }

    /**
     * The texts of the team's conversation, oldest first.
     */
    List<String> teamTexts() {
        return texts(store.conversation(store.team.members.get(0), ApiPeerType.GROUP, store.team.id));
    }

    /**
     * Oldest first.
     */
    List<String> historyTexts(int uid, int peerUid) {
        return texts(store.conversation(uid, ApiPeerType.PRIVATE, peerUid));
    }

    private List<String> texts(Store.Conversation conversation) {
        List<String> texts = new ArrayList<>();
        synchronized (store) {
            for (Store.StoredMessage message : conversation.messages) {
                if (message.message instanceof ApiTextMessage) {
                    texts.add(((ApiTextMessage) message.message).getText());
                }
            }
        }
        return texts;
    }

    /**
     * The stored bytes of the last document the user sent to the peer, or null.
     */
    byte[] lastDocument(int uid, int peerUid, FileTransferRpcs files) {
        byte[] bytes = null;
        synchronized (store) {
            for (Store.StoredMessage message : store.conversation(uid, ApiPeerType.PRIVATE, peerUid).messages) {
                if (message.senderUid == uid && message.message instanceof ApiDocumentMessage) {
                    ApiDocumentMessage document = (ApiDocumentMessage) message.message;
                    bytes = files.bytes(document.getFileId(), document.getAccessHash());
                }
            }
        }
        return bytes;
    }

    /**
     * The bot commands (their command ids) the user sent to the peer, oldest first.
     */
    List<String> commandsSent(int uid, int peerUid) {
        List<String> commands = new ArrayList<>();
        synchronized (store) {
            for (Store.StoredMessage message : store.conversation(uid, ApiPeerType.PRIVATE, peerUid).messages) {
                if (message.senderUid == uid && message.message instanceof ApiTextMessage
                        && ((ApiTextMessage) message.message).getExt() instanceof ApiTextCommand) {
                    commands.add(((ApiTextCommand) ((ApiTextMessage) message.message).getExt()).getCommandId());
                }
            }
        }
        return commands;
    }

    /**
     * The peer's messages after the user's read mark.
     */
    int unreadCount(int uid, int peerUid) {
        synchronized (store) {
            Store.Conversation conversation = store.conversation(uid, ApiPeerType.PRIVATE, peerUid);
            Long read = conversation.readDates.get(uid);
            int unread = 0;
            for (Store.StoredMessage message : conversation.messages) {
                if (message.senderUid != uid && (read == null || message.date > read)) {
                    unread++;
                }
            }
            return unread;
        }
    }

    List<String> pushedTexts(int uid) throws IOException {
        List<String> texts = new ArrayList<>();
        for (Store.LoggedUpdate logged : store.updatesAfter(uid, 0)) {
            if (logged.update.getUpdateHeader() == UpdateMessage.HEADER) {
                UpdateMessage update = UpdateMessage.fromBytes(logged.update.getUpdate());
                if (update.getMessage() instanceof ApiTextMessage) {
                    texts.add(((ApiTextMessage) update.getMessage()).getText());
                }
            }
        }
        return texts;
    }

    /**
     * The text quoted by the text message pushed to the user with this text, or null.
     */
    String pushedQuote(int uid, String text) throws IOException {
        for (Store.LoggedUpdate logged : store.updatesAfter(uid, 0)) {
            if (logged.update.getUpdateHeader() == UpdateMessage.HEADER) {
                UpdateMessage update = UpdateMessage.fromBytes(logged.update.getUpdate());
                if (update.getMessage() instanceof ApiTextMessage && update.getQuotedMessage() != null
                        && text.equals(((ApiTextMessage) update.getMessage()).getText())) {
                    return ((ApiTextMessage) update.getQuotedMessage().getQuotedMessageContent()).getText();
                }
            }
        }
        return null;
    }
}
