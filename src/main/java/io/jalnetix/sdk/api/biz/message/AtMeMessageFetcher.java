/*
 * Requests a page of messages that mention the current user from the core client and turns the
 * reply into AtMeMessage objects sorted by send time, oldest first. fetchAtMeMessages builds the
 * request from minDate and limit, sends it, and maps the response through toAtMeMessages. Each
 * entry becomes a Message filled with state, sender, date and quoted message, gets its super-at
 * level and tags applied, and is then wrapped with its peer, text, rid, sender and date.
 */
package io.jalnetix.sdk.api.biz.message;

import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageWithPeer;
import io.jalnetix.sdk.data.rpc.RequestListAtMeMessage;
import io.jalnetix.sdk.data.rpc.ResponseListAtMeMessage;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AtMeMessageFetcher {
    private CoreClient apiClient;

    public AtMeMessageFetcher(CoreClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * minDate may be null, as in the service's latest-page fetch, or a date bound for older pages;
     * limit is the page size, 20 in every service call. The Maybe emits whatever sendRequest
     * emits, mapped through toAtMeMessages.
     */
    public Maybe<List<AtMeMessage>> fetchAtMeMessages(Long minDate, int limit) {
        RequestListAtMeMessage request = new RequestListAtMeMessage(minDate, limit);
        return apiClient.sendRequest(request).map(response
            -> toAtMeMessages(response));
    }

    private static List<AtMeMessage> toAtMeMessages(ResponseListAtMeMessage response) throws Exception {
        List<AtMeMessage> retList = new ArrayList<>();
        for (ApiMessageWithPeer msgModel : response.getMessages()) {
            ApiMessageContainer msgContainer = msgModel.getMessage();

            // 补全 Message 内部信息
            Message message = Message.fromApiWithInfo(msgContainer.getMessage(), msgContainer.getRid(),
                MessageState.Companion.fromApi(msgContainer.getState()), msgContainer.getSenderUid(),
                msgContainer.getDate(), msgContainer.getDate(), QuotedMessage.fromApi(msgContainer.getQuotedMessage()));
            // Super-at level and tags are applied before the Message is wrapped, so the stored
            // AtMeMessage already carries them.
            MessageHelper.applySuperAtLevel(msgContainer, message);
            MessageHelper.applyTags(msgContainer, message);

            // 构建@我的消息
            AtMeMessage atMessage = new AtMeMessage();
            atMessage.setPeer(Peer.Companion.fromApi(msgModel.getPeer()));
            atMessage.setMessageContent(message.getText());
            atMessage.setMessageRId(msgContainer.getRid());
            atMessage.setSendUId(msgContainer.getSenderUid());
            atMessage.setMessage(message);
            atMessage.setSendTime(msgContainer.getDate());
            retList.add(atMessage);
        }

        // Sorts ascending by send time, so send times 300, 100 come out as 100, 300; an empty list
        // is returned unsorted.
        if (retList.size() != 0) {
            Collections.sort(retList, (a, b) -> compareSendTime(a, b));
        }
        return retList;
    }

    private static int compareSendTime(AtMeMessage a, AtMeMessage b) {
        // Long.compare avoids the int overflow a subtraction of two large times could cause.
        return (Long.compare(a.getSendTime(), b.getSendTime()));
    }
}
