/*
 * Turns server message containers into local Message objects sorted newest first, and resolves a
 * dialog Peer into an ApiOutPeer that carries an access hash. toSortedMessages drops some
 * changelog texts, builds each Message with its state, sender, date and quote, applies super-at
 * level and tags, then sorts. buildApiOutPeerSingle runs buildApiOutPeer on the database
 * scheduler. That method looks up user stores and then feedback bot records for private and bot
 * peers, or the community manager for groups, and throws on a zero access hash or any other peer
 * type.
 */
package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.db.FeedbackBotDBManager;
import io.jalnetix.sdk.dao.feedback.model.CustomerAntBot;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.dao.user.db.UserDBManager;
import io.jalnetix.sdk.dao.user.db.UserExDBManager;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.data.ApiAppType;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextExAppChangelog;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiTextMessageEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationUtils {

    /**
     * Tag for the info logs written just before an unknown peer is thrown.
     */
    private static String logTag = "MessageConversationUtils";

    public static List<Message> toSortedMessages(List<ApiMessageContainer> baseMessageContainers) {
        List<Message> chatMessages = new ArrayList<Message>();
        for (ApiMessageContainer messageContainer : baseMessageContainers) {
            ApiMessage baseMessage = messageContainer.getMessage();
            // Skip changelogs of apps other than Android
            if (baseMessage instanceof ApiTextMessage) {
                ApiTextMessageEx ext = ((ApiTextMessage) baseMessage).getExt();
                // Only changelog extensions are filtered; other text messages and non-text
                // messages always pass through.
                if ((ext instanceof ApiTextExAppChangelog) && ((ApiTextExAppChangelog) ext).getAppType() != ApiAppType.ANDROID_APP) {
                    continue;
                }
            }
            // The container's date fills both date arguments of fromApiWithInfo.
            Message chatMessage = Message.fromApiWithInfo(baseMessage, messageContainer.getRid(), MessageState.Companion.fromApi(messageContainer.getState()),
                    messageContainer.getSenderUid(), messageContainer.getDate(), messageContainer.getDate(), QuotedMessage.fromApi(messageContainer.getQuotedMessage()));
            MessageHelper.applySuperAtLevel(messageContainer, chatMessage);
            MessageHelper.applyTags(messageContainer, chatMessage);
            chatMessages.add(chatMessage);
        }
        // Collections.sort is stable, so messages with equal sort dates keep their input order.
        Collections.sort(chatMessages, (l, r) -> compareBySortDate(l, r));
        return chatMessages;
    }

    // Newest first
    private static int compareBySortDate(Message l, Message r) {
        // Arguments are swapped to get descending order: with l at 100 and r at 200, the result is
        // positive, so r (200) sorts first. Long.compare also avoids the overflow a subtraction
        // could hit.
        return Long.compare(r.getSortDate(), l.getSortDate());
    }

    public static io.reactivex.Maybe<ApiOutPeer> buildApiOutPeerSingle(final Peer peer) {
        // observeOn moves the following map, and so every database lookup in buildApiOutPeer, onto
        // the database scheduler. An exception thrown there is delivered as an error of the Maybe.
        return io.reactivex.Maybe.just(Integer.valueOf(peer.getPeerId()))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(peerId -> buildApiOutPeer(peer, peerId));
    }

    private static ApiOutPeer buildApiOutPeer(Peer peer, Integer peerId) throws Exception {
        ApiOutPeer outPeer;
        if (peer.getPeerType() == PeerType.PRIVATE || peer.getPeerType() == PeerType.BOT) {
            UserEx userEx = UserExDBManager.Companion.getInstance().getUserExById(peerId);
            // Falls back to the dialog-related user store when the extended store returns null or
            // the NULL marker.
            if (userEx == null || userEx == UserEx.NULL) {
                userEx = UserDBManager.Companion.getInstance().getDialogRelatedUserExById(peerId);
            }
            int userId = 0;
            long accessHash = 0;
            if (userEx == UserEx.NULL) {
                CustomerAntBot customerAntBot = FeedbackBotDBManager.Companion.getInstance().queryCustomerAntBot(peerId);
                // A bot record counts only when it exists and has a non-zero ant id; otherwise
                // userId and accessHash stay 0 and the check below throws.
                if (customerAntBot != CustomerAntBot.NULL && customerAntBot.getAntId() != 0) {
                    userId = customerAntBot.getAntId();
                    accessHash = customerAntBot.getAntAccessHash();
                }
            } else {
                userId = userEx.getUserId();
                accessHash = userEx.getOrgUser().getAccessHash();
            }
            // A zero hash means no usable credential was found, so no ApiOutPeer is built.
            if (accessHash == 0) {
                Logger2.info(logTag, "buildApiOutPeer userEx.accessHash == 0。");
                throw new RuntimeException("Unknown peer: " + peer.toString());
            }
            // The API type comes from the peer itself, so PRIVATE and BOT peers each keep their
            // own type.
            ApiPeerType type = peer.toApi().getType();
            outPeer = new ApiOutPeer(type, userId, accessHash);
        } else if (peer.getPeerType() == PeerType.GROUP) {
            CommunityVM vm = CommunityManager2.getInstance().getCommunityByGroupId(peerId.intValue());
            if (vm.getAccessHash() == 0) {
                Logger2.info(logTag, "buildApiOutPeer community.accessHash == 0。");
                throw new RuntimeException("Unknown peer: " + peer.toString());
            }
            // The group id comes from the view model rather than from peerId.
            outPeer = new ApiOutPeer(ApiPeerType.GROUP, vm.getGroupId(), vm.getAccessHash());
        } else {
            throw new RuntimeException("Unknown peer: " + peer.toString());
        }
        return outPeer;
    }

}
