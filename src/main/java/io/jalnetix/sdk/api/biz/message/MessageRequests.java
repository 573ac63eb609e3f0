/*
 * Wraps the client's RPC calls for messages: loading and searching history, sending text and
 * document messages, read receipts, revocations and mass-mention operations, each returned as an
 * RxJava Maybe that does nothing until subscribed. Most peer-based calls first resolve a Peer into
 * an ApiOutPeer through ConversationUtils, move onto the MessageManager scheduler, build the
 * request in a map step and send it in a flatMap step. Responses become sorted Message lists, a
 * sequence number or the locally generated rid. Some paths also push results back out: revocations
 * go into the update subject taken from the client, while document send states and at-me notices
 * go through UpdateDispatcher.
 */
package io.jalnetix.sdk.api.biz.message;

import android.content.Context;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.common.util.ConversationUtils;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.message.ApiSupportConfiguration;
import io.jalnetix.sdk.api.data.update.MessageSendStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.NewAtMeMessageUpdate;
import io.jalnetix.sdk.api.data.update.NewFeedbackMessageUpdate;
import io.jalnetix.sdk.api.data.update.NewMessageUpdate;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiImageMessageCondition;
import io.jalnetix.sdk.data.ApiKeyWordCondition;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageOutReference;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiSearchAndCondition;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiTextCommand;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiTimePeriodCondition;
import io.jalnetix.sdk.data.ApiURLCondition;
import io.jalnetix.sdk.data.rpc.RequestCancelSuperAt;
import io.jalnetix.sdk.data.rpc.RequestDoSuperAt;
import io.jalnetix.sdk.data.rpc.RequestGetServiceHistory;
import io.jalnetix.sdk.data.rpc.RequestGetServiceHistoryByCustomer;
import io.jalnetix.sdk.data.rpc.RequestListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.RequestLoadHistory;
import io.jalnetix.sdk.data.rpc.RequestMessageRead;
import io.jalnetix.sdk.data.rpc.RequestMessageSearch;
import io.jalnetix.sdk.data.rpc.RequestReadSuperAt;
import io.jalnetix.sdk.data.rpc.RequestRevokeMessage;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.RequestUndoVote;
import io.jalnetix.sdk.data.rpc.ResponseGetServiceHistory;
import io.jalnetix.sdk.data.rpc.ResponseGetServiceHistoryByCustomer;
import io.jalnetix.sdk.data.rpc.ResponseListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.ResponseLoadHistory;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateFeedbackMessage;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateMessageRevoked;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the client and the update subject taken from it; every method builds a fresh request
 * per call, and nothing else is stored between calls.
 */
public class MessageRequests {

    /**
     * Client that sends every RPC in this class; all network Maybes here come from its request
     * method.
     */
    private CoreClient api;

    /**
     * Taken once from the client at construction; the two revocation success handlers push locally
     * built UpdateMessageRevoked items into it, so subscribers to this subject receive the
     * removal.
     */
    private Subject<UpdateAndSeqAndState> updateSubject;

    MessageRequests(CoreClient api) {
        this.api = api;
        updateSubject = api.getUpdates2();
    }

    /**
     * 接口: 加载会话历史消息
     */
    Maybe<List<Message>> loadConversation(Peer peer) {
        // The request is built only after ConversationUtils yields the ApiOutPeer, and the rest of
        // the chain runs on the MessageManager scheduler.
        Logger2.debug("MessageRequest", "直接从服务端加载 getMessageConversationRequest 数据。peeId = " + peer.getPeerId());
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .flatMap((ApiOutPeer apiOutPeer) -> loadHistory(apiOutPeer));

    }

    private MaybeSource loadHistory(ApiOutPeer apiOutPeer) {
        // Passes Long.MAX_VALUE as the date, the largest value a long can hold, with no load mode
        // and one page of MessageManager.pageSize.
        return api.request(new RequestLoadHistory(apiOutPeer, Long.MAX_VALUE, null,
                MessageManager.pageSize, ApiSupportConfiguration.OPTIMIZATIONS))
                .map(MessageRequests::extractConversationHistory);
    }

    private static List extractConversationHistory(ResponseLoadHistory respond) throws Exception {
        return ConversationUtils.toSortedMessages(respond.getHistory());
    }

    /**
     * 接口: 加载@我的会话消息。
     */
    public Maybe<List<Message>> loadAtMeMessageHistory(Peer peer, long date, ApiListLoadMode listLoadMode) {
        // The load mode changes both the date and the page size sent; see buildAtMeHistoryRequest
        // for the exact adjustment per mode.
        Logger2.debug("MessageRequest", "直接从服务端加载 loadAtMeMessageHistory 数据。peeId = " + peer.getPeerId());
        return ConversationUtils
                .buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildAtMeHistoryRequest(listLoadMode, date, apiOutPeer)).flatMap((RequestLoadHistory history) -> sendAtMeHistoryRequest(history));
    }


    /***
     * 构造网络@我的历史消息的请求数据
     */
    private static RequestLoadHistory buildAtMeHistoryRequest(ApiListLoadMode listLoadMode, long date, ApiOutPeer apiOutPeer) throws Exception {
        // Adjusts the date and page size per mode before building the request; the caller's mode,
        // even null, is still forwarded unchanged to the server.
        Logger2.info("MessageRequest", "RPC 请求加载@我的消息历史数据。");
        long sendDate = date;
        int pageSize = MessageManager.pageSize;
        if (listLoadMode == null) {
            // With no mode, a positive date moves back by one, so 1000 becomes 999; a zero or
            // negative date is sent unchanged.
            sendDate = sendDate > 0 ? sendDate - 1 : sendDate;
        } else {
            switch (listLoadMode) {
                case BOTH: {
                    // BOTH keeps the date as given and halves the page with integer division, so a
                    // page size of 20 becomes 10 and 21 also becomes 10.
                    pageSize = pageSize / 2;
                    break;
                }
                case FORWARD: {
                    // FORWARD moves a positive date up by one, so 1000 becomes 1001; zero stays
                    // zero.
                    sendDate = sendDate > 0 ? sendDate + 1 : sendDate;
                    break;
                }
                case BACKWARD: {
                    // BACKWARD subtracts one unconditionally, so unlike the other branches a date
                    // of 0 is sent as -1.
                    sendDate = sendDate - 1;
                    break;
                }
                default: {
                    // Any other mode is treated exactly like a null mode.
                    sendDate = sendDate > 0 ? sendDate - 1 : sendDate;
                }
            }
        }
        return new RequestLoadHistory(apiOutPeer, sendDate, listLoadMode, pageSize,
                ApiSupportConfiguration.OPTIMIZATIONS);
    }

    /***
     * 发送网络请求@我的历史消息数据。
     */
    private MaybeSource sendAtMeHistoryRequest(RequestLoadHistory history) {
        // Unlike the other history loaders, this result is reordered by date in sortHistory before
        // conversion.
        return api.request(history).map(MessageRequests::sortHistory);
    }

    private static List sortHistory(ResponseLoadHistory respond) throws Exception {
        List<ApiMessageContainer> resMsgs = respond.getHistory();
        // Sorts the response's own list in place, newest first, before handing it to
        // ConversationUtils.
        Collections.sort(resMsgs, (o1, o2) -> compareByDate(o1, o2));
        return ConversationUtils.toSortedMessages(resMsgs);
    }

    private static int compareByDate(ApiMessageContainer o1, ApiMessageContainer o2) {
        // Returns only the sign instead of casting the long difference to int, since the cast
        // would truncate large gaps and could flip the order. Example: o1 dated 100 and o2 dated
        // 200 give a gap of 100, so 1 is returned and o1 sorts after o2, giving descending dates.
        long gap = o2.getDate() - o1.getDate();
        if (gap > 0) {
            return 1;
        } else if (gap < 0) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * 双向历史加载
     */
    Maybe<List<Message>> loadHistoryBothWays(Peer peer, long date) {
        // Reuses the at-me path with BOTH, so the date is sent unchanged and the page size is
        // halved.
        return loadAtMeMessageHistory(peer, date, ApiListLoadMode.BOTH);
    }

    /**
     * 按时间加载会话历史消息
     */
    public Maybe<List<Message>> loadHistoryAround(Peer peer, long date) {
        // Unlike loadAtMeMessageHistory, the date is sent untouched with no load mode and a full
        // page, and the response is not re-sorted by date before conversion.
        return ConversationUtils
                .buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildHistoryRequest(date, apiOutPeer)).flatMap((RequestLoadHistory history) -> sendHistoryRequest(history)).map(MessageRequests::extractHistoryList);
    }

    private static RequestLoadHistory buildHistoryRequest(long date, ApiOutPeer apiOutPeer) throws Exception {
        return new RequestLoadHistory(apiOutPeer, date, null, MessageManager.pageSize,
                ApiSupportConfiguration.OPTIMIZATIONS);
    }

    private Maybe<ResponseLoadHistory> sendHistoryRequest(RequestLoadHistory history) {
        return api.request(history);
    }

    private static List extractHistoryList(ResponseLoadHistory respond) throws Exception {
        return ConversationUtils.toSortedMessages(respond.getHistory());
    }


    Maybe<List<Message>> loadOnlineFeedbackHistory(String peer, long date) {
        // Logs the value returned by getStoredFlag, which the request below also carries.
        Logger2.info("onlineFeedback", "SdkAPI.getMyUid() :" + AuthBizApi.getInstance().getStoredFlag());
        // Here the peer is a plain string identifier rather than a Peer, no load mode is sent, and
        // the getStoredFlag value is the last request argument.
        RequestGetServiceHistoryByCustomer getServiceHistoryByCustomer = new RequestGetServiceHistoryByCustomer(peer,
                date, null, MessageManager.pageSize, AuthBizApi.getInstance().getStoredFlag());
        return api.request(getServiceHistoryByCustomer).map(MessageRequests::extractCustomerHistory);
    }

    private static List extractCustomerHistory(ResponseGetServiceHistoryByCustomer respond) throws Exception {
        return ConversationUtils.toSortedMessages(respond.getHistory());
    }

    /**
     * 通过服务中心加载服务端历史记录
     */
    public Maybe<List<Message>> loadServiceHistory(Peer peer, String serviceId) {
        // The peer argument is not used; only serviceId selects the history, and the starting date
        // is a fixed constant with no load mode.
        return api.request(new RequestGetServiceHistory(serviceId, 9223372036768375807L, null,
                MessageManager.pageSize, ApiSupportConfiguration.OPTIMIZATIONS))
                .map(MessageRequests::extractServiceHistory);
    }

    private static List extractServiceHistory(ResponseGetServiceHistory respond) throws Exception {
        return ConversationUtils.toSortedMessages(respond.getHistory());
    }


    /**
     * 接口：向后加载历史数据。
     */
    Maybe<List<Message>> loadBackwardHistory(Peer peer, long date) {
        // Searches with no keyword from the given date up to the current time, going BACKWARD with
        // Integer.MAX_VALUE as the limit. Because the end date is the current time it is never
        // zero, so a time condition is always added; a date of 0 gives the range 0 to now.
        return searchMessagesWithLimit(peer, "", date,
                System.currentTimeMillis(), ApiListLoadMode.BACKWARD, Integer.MAX_VALUE);
    }


    /**
     * 接口: 按关键字搜索会话消息
     */
    Maybe<List<Message>> searchMessages(Peer peer, String keyword, long fromDate, long endDate,
                                    ApiListLoadMode mode) {
        // Same search as loadBackwardHistory's, but capped at one page of MessageManager.pageSize
        // results.
        return searchMessagesWithLimit(peer, keyword, fromDate, endDate, mode, MessageManager.pageSize);
    }

    /**
     * 接口: 按关键字搜索会话消息
     */
    private Maybe<List<Message>> searchMessagesWithLimit(Peer peer, String keyword, long fromDate, long endDate,
                                                     ApiListLoadMode mode, int limit) {
        // The list always starts with the peer condition, so every search stays scoped to this
        // conversation.
        List<ApiSearchCondition> conditions = new ArrayList();
        ApiSearchCondition sc = new ApiSearchPeerCondition(peer.toApi());
        conditions.add(sc);
        // The keyword must be non-null because isEmpty is called on it; an empty keyword adds no
        // keyword condition.
        if (!keyword.isEmpty()) {
            ApiSearchCondition kwC = new ApiKeyWordCondition(keyword);
            Logger2.info("MessageRequest", String.format("有关键字条件的搜索, 关键字为：%s, 搜索的ApiPeer为：%s",
                    keyword, peer.toApi().toString()));
            conditions.add(kwC);
        }
        // Only both dates being zero skips the time filter; a single zero still adds one, so 0 and
        // 5000 search from 0 to 5000.
        if (fromDate == 0 && endDate == 0) {
            Logger2.info("MessageRequest", String.format("没有时间条件的搜索, 搜索的ApiPeer为：%s",
                    peer.toApi().toString()));
        } else {
            long from, to;
            // Dates are swapped when given in reverse so the range ascends: fromDate 500 and
            // endDate 200 become from 200 to 500.
            if (fromDate > endDate) {
                from = endDate;
                to = fromDate;
            } else {
                from = fromDate;
                to = endDate;
            }
            Logger2.info("MessageRequest", String.format("有时间条件的搜索。搜索的ApiPeer为：%s, from = %s , to = %s",
                    peer.toApi().toString(), from, to));
            ApiSearchCondition tpC = new ApiTimePeriodCondition(from, to);
            conditions.add(tpC);
        }
        ApiSearchCondition condition;
        // When only the peer condition exists it is sent alone rather than wrapped in a
        // one-element AND condition.
        if (conditions.size() == 1) {
            condition = sc;
        } else {
            condition = new ApiSearchAndCondition(conditions);
        }
        // No cursor is sent (null); limit and mode come from the caller, and results pass through
        // MessageHelper.coverSearchMessages.
        return api.request(new RequestMessageSearch(condition, ApiSupportConfiguration.OPTIMIZATIONS,
                null, limit, mode)).map(respond -> {
            return MessageHelper.coverSearchMessages(respond.getSearchResults());
        });
    }

    /**
     * 接口: 按时间等条件搜索会话图片消息
     */
    Maybe<List<Message>> searchImageMessages(Peer peer, long fromDate, long endDate, ApiListLoadMode mode, int imageSize) {
        // The image condition is ANDed with the peer and optional time conditions; imageSize
        // becomes the result limit.
        ApiSearchCondition condition = new ApiImageMessageCondition();
        return searchWithCondition(peer, fromDate, endDate, mode, imageSize, condition);
    }

    /**
     * 接口: 按时间等条件搜索会话链接消息
     */
    Maybe<List<Message>> searchUrlMessages(Peer peer, long fromDate, long endDate, ApiListLoadMode mode, int urlSize) {
        // Delegates to searchWithCondition with a URL condition; urlSize becomes the result limit
        // there.
        ApiSearchCondition condition = new ApiURLCondition("");
        return searchWithCondition(peer, fromDate, endDate, mode, urlSize, condition);
    }

    private Maybe<List<Message>> searchWithCondition(Peer peer, long fromDate, long endDate, ApiListLoadMode mode,
                                                 int imageSize, ApiSearchCondition scc) {
        // Always ends as an AND condition, since the peer condition plus the caller's type
        // condition gives at least two entries.
        List<ApiSearchCondition> conditions = new ArrayList<>();
        conditions.add(new ApiSearchPeerCondition(peer.toApi()));
        if (fromDate == 0 && endDate == 0) {
            Logger2.info("MessageRequest", String.format("没有时间条件的搜索, 搜索的ApiPeer为：%s",
                    peer.toApi().toString()));
        } else {
            long from, to;
            if (fromDate > endDate) {
                from = endDate;
                to = fromDate;
            } else {
                from = fromDate;
                to = endDate;
            }
            Logger2.info("MessageRequest", String.format("有时间条件的搜索。搜索的ApiPeer为：%s, from = %s , to = %s",
                    peer.toApi().toString(), from, to));
            ApiSearchCondition tpC = new ApiTimePeriodCondition(from, to);
            conditions.add(tpC);
        }
        // The type condition is appended last, after the optional time period.
        conditions.add(scc);
        ApiSearchCondition condition = new ApiSearchAndCondition(conditions);
        // The parameter named imageSize is the result limit for both the image and the URL
        // searches.
        return api.request(new RequestMessageSearch(condition, ApiSupportConfiguration.OPTIMIZATIONS,
                null, imageSize, mode)).map(respond -> {
            return MessageHelper.coverSearchMessages(respond.getSearchResults());
        });
    }




    /**
     * 接口: 通过服务中心加载服务端历史记录
     */
    Maybe<List<Message>> loadServiceHistoryFrom(Peer peer, String serviceId, long date) {
        // Same as loadServiceHistory except that the caller supplies the starting date; the peer
        // again is not used.
        return api.request(new RequestGetServiceHistory(serviceId, date, null,
                MessageManager.pageSize, ApiSupportConfiguration.OPTIMIZATIONS))
                .map(MessageRequests::extractServiceHistoryList);
    }

    private static List extractServiceHistoryList(ResponseGetServiceHistory respond) throws Exception {
        return ConversationUtils.toSortedMessages(respond.getHistory());
    }

    // ---------- 写操作

    /**
     * 接口：将会话消息标记成已读
     */
    Maybe<Boolean> markMessagesRead(Peer peer, long rId) {

        // Only PRIVATE and BOT map to the private type; every other peer type, including encrypted
        // private and community, is sent as GROUP here.
        ApiOutPeer apiOutPeer;
        // 注意ApiOutPeer.accessHash字段为0
        if (peer.getPeerType() == PeerType.PRIVATE || peer.getPeerType() == PeerType.BOT) {
            apiOutPeer = new ApiOutPeer(ApiPeerType.PRIVATE, peer.getPeerId(), 0);
        } else {
            apiOutPeer = new ApiOutPeer(ApiPeerType.GROUP, peer.getPeerId(), 0);
        }
        // Any successful response maps to true; a failure arrives as an error on the Maybe, never
        // as false.
        return api.request(new RequestMessageRead(apiOutPeer, rId)).map(MessageRequests::toSuccess);
    }

    private static Boolean toSuccess(ResponseVoid response) throws Exception {
        return true;
    }



    NewMessageUpdate toNewMessageUpdate(UpdateMessage updateMessage) {
        // Converts a pushed update into the domain model in state SENT, passing the update's date
        // for both time arguments and the quoted message through QuotedMessage.fromApi.
        Peer peer = Peer.Companion.fromApi(updateMessage.getPeer());
        Message message = Message.fromApiWithInfo(updateMessage.getMessage(), updateMessage.getRid(),
                MessageState.SENT, updateMessage.getSenderUid(), updateMessage.getDate(),
                updateMessage.getDate(), QuotedMessage.fromApi(updateMessage.getQuotedMessage()));
        NewMessageUpdate update = new NewMessageUpdate();
        update.setPeer(peer);
        update.setMessage(message);
        return update;
    }

    NewFeedbackMessageUpdate toNewFeedbackUpdate(UpdateFeedbackMessage updateFeedbackMessage) {
        // Same conversion as toNewMessageUpdate, but read from the message container, and the
        // result carries the feedback id instead of a peer.
        ApiMessageContainer container = updateFeedbackMessage.getMsgContainer();
        Message message = Message.fromApiWithInfo(container.getMessage(), container.getRid(),
                MessageState.SENT, container.getSenderUid(), container.getDate(), container.getDate(),
                QuotedMessage.fromApi(container.getQuotedMessage()));
        NewFeedbackMessageUpdate update = new NewFeedbackMessageUpdate();
        update.setFeedbackId(updateFeedbackMessage.getFeedbackId());
        update.setMessage(message);
        return update;
    }

    /**
     * 接口: 发送命令消息
     */
    Maybe<Long> sendTextMessage(int peerId, String url, String commandId) {
        // The command always goes to a private peer with the given id.
        Peer peer = new Peer(PeerType.PRIVATE, peerId);
        // One rid is generated per call and used in both the request and the local Message, so the
        // rid emitted on success identifies this send.
        long rid = RandomUtils.nextRandomLong();
        long time = System.currentTimeMillis();
        ApiTextMessage textMessage;
        // The command is attached only when both url and commandId are non-null and non-empty;
        // otherwise plain empty text is sent.
        if (url == null || url.isEmpty() || commandId == null || commandId.isEmpty()) {
            textMessage = new ApiTextMessage("", new ArrayList(), null);
        } else {
            textMessage = new ApiTextMessage("", new ArrayList(), new ApiTextCommand(url, commandId));
        }
        // This PENDING message is never stored or dispatched here; only its rid is used as the
        // result.
        Message message = Message.fromApiWithInfo(textMessage, rid, MessageState.PENDING,
                AuthBizApi.getInstance().getStoredFlag(), time, time, null);
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildSendRequest(rid, textMessage, apiOutPeer))
                .flatMap((RequestSendMessage request) -> sendMessageRequest(message, request));
    }

    private static RequestSendMessage buildSendRequest(long rid, ApiTextMessage textMessage,
                                                       ApiOutPeer apiOutPeer) throws Exception {
        return new RequestSendMessage(apiOutPeer, rid, textMessage, null, null);
    }



    private MaybeSource sendMessageRequest(Message msg, RequestSendMessage request) {
        // The filter turns a null response or a zero seq into an empty completion, so the rid is
        // emitted only on a nonzero seq; doOnError only logs and the error still reaches the
        // subscriber.
        return api.request(request).filter((ResponseSeqDate response) -> isSendSuccessful(response))
                .doOnSuccess((ResponseSeqDate response) -> logSendSuccess(response))
                .doOnError((Throwable thr) -> logSendFailure(thr))
                .map((ResponseSeqDate response) -> extractRid(msg, response));
    }

    private static boolean isSendSuccessful(ResponseSeqDate response) throws Exception {
        return response != null && response.getSeq() != 0;
    }

    private static void logSendSuccess(ResponseSeqDate response) throws Exception {
        Logger2.info("MessageRequest", "发送commend消息成功。");
    }

    private static void logSendFailure(Throwable thr) throws Exception {
        Logger2.error("MessageRequest", "发送commend消息失败。");
    }

    private static Long extractRid(Message msg, ResponseSeqDate response) throws Exception {
        // The response is ignored; the result is the rid of the local message.
        return msg.getRId();
    }

    /**
     * 接口: 发送文本消息
     */
    public Maybe<ResponseSeqDate> sendText(ApiOutPeer peer, long rid, ApiTextMessage textMsg, Message msg) {
        // A null msg means no reply reference is attached.
        if (msg == null) { // 非回复消息
            return sendTextDirect(peer, rid, textMsg);
        }
        return sendReplyText(peer, rid, textMsg, msg);

    }

    private Maybe<ResponseSeqDate> sendReplyText(ApiOutPeer peer, long rid, ApiTextMessage textMsg, Message msg) {
        // The reply reference points at the quoted message's rid in the same peer the text is sent
        // to.
        ApiMessageOutReference mor = new ApiMessageOutReference(peer, msg.getRId());
        RequestSendMessage rsm = new RequestSendMessage(peer, rid, textMsg, null, mor);
        return api.request(rsm);

    }

    private Maybe<ResponseSeqDate> sendTextDirect(ApiOutPeer peer, long rid, ApiTextMessage textMessage) {
        RequestSendMessage rsm = new RequestSendMessage(peer, rid, textMessage, null, null);
        return api.request(rsm);
    }

    /**
     * Sends the same request as sendTextDirect, with the arguments taken in a different order.
     */
    public Maybe<ResponseSeqDate> sendTextOnline(long rid, ApiOutPeer peer, ApiTextMessage textMessage) {
        RequestSendMessage rsm = new RequestSendMessage(peer, rid, textMessage, null, null);
        return api.request(rsm);
    }

    /**
     * 接口: 撤回消息
     */
    Maybe<Long> revokeMessage(Peer peer, Message msg) {
        // getVoteBallotId must return non-null since equals is called on it; a non-empty ballot id
        // routes to undo-vote instead of a normal revoke.
        String ballotId = MessageHelper.getVoteBallotId(msg);
        long rid = msg.getRId();
        if (!ballotId.equals("")) {
            Logger2.info("MessageRequest", "撤回投票类型的消息。");
            // The vote path sends right away without resolving an out peer or switching
            // schedulers; on a nonzero seq it pushes a revocation update and emits the message
            // rid.
            return api.request(new RequestUndoVote(ballotId))
                    .filter((ResponseSeqDate response) -> isRevokeSuccessful(response))
                    .doOnSuccess((ResponseSeqDate response) -> onVoteRevoked(peer, rid, response))
                    .doOnError((Throwable thr) -> logVoteRevokeFailure(thr))
                    .map((ResponseSeqDate response) -> extractVoteRevokeId(rid, response));
        } else {
            Logger2.info("MessageRequest", "撤回非投票类型的消息。");
            // Other messages resolve the out peer first, then send a revoke request for the same
            // rid.
            return ConversationUtils.buildApiOutPeerSingle(peer)
                    .observeOn(MessageManager.getInstance().getScheduler())
                    .map((ApiOutPeer apiOutPeer) -> buildRevokeRequest(rid, apiOutPeer)).flatMap((RequestRevokeMessage request) -> sendRevokeRequest(peer, rid, request));
        }
    }

    private static boolean isRevokeSuccessful(ResponseSeqDate response) throws Exception {
        return response != null && response.getSeq() != 0;
    }

    private void onVoteRevoked(Peer peer, long rid, ResponseSeqDate response) throws Exception {
        Logger2.info("MessageRequest", "投票消息撤回成功。");
        // The pushed update uses toApiPeer's mapping, so groups, communities and encrypted peers
        // keep distinct types there.
        UpdateMessageRevoked message = new UpdateMessageRevoked(toApiPeer(peer), rid);
        updateSubject.onNext(new UpdateAndSeqAndState(message));
    }

    private static void logVoteRevokeFailure(Throwable thr) throws Exception {
        Logger2.error("MessageRequest", "投票消息撤回失败，ex: " + thr.getMessage());
    }

    private static Long extractVoteRevokeId(long rid, ResponseSeqDate response) throws Exception {
        return rid;
    }

    private static RequestRevokeMessage buildRevokeRequest(long rid, ApiOutPeer apiOutPeer) throws Exception {
        return new RequestRevokeMessage(apiOutPeer, rid);
    }

    private MaybeSource sendRevokeRequest(Peer peer, long rid, RequestRevokeMessage request) {
        // Same nonzero-seq filter as the other sends: a zero seq completes empty without pushing
        // any revocation.
        return api.request(request).filter((ResponseSeq response) -> isSeqValid(response))
                .doOnSuccess((ResponseSeq response) -> onMessageRevoked(peer, rid, response))
                .doOnError((Throwable thr) -> logRevokeFailure(thr))
                .map((ResponseSeq response) -> extractRevokeId(rid, response));
    }

    private static boolean isSeqValid(ResponseSeq response) throws Exception {
        return response != null && response.getSeq() != 0;
    }

    private void onMessageRevoked(Peer peer, long rid, ResponseSeq response) throws Exception {
        Logger2.info("MessageRequest", "消息撤回成功。");
        UpdateMessageRevoked messageRevoked = new UpdateMessageRevoked(toApiPeer(peer), rid);
        updateSubject.onNext(new UpdateAndSeqAndState(messageRevoked));
    }

    private static void logRevokeFailure(Throwable thr) throws Exception {
        Logger2.error("MessageRequest", "消息撤回失败，ex: " + thr.getMessage());
    }

    private static Long extractRevokeId(long rid, ResponseSeq response) throws Exception {
        return rid;
    }


    private Maybe<Integer> sendDocumentMessage(long rid, Peer peer, String filePath, String fileName, Message msg,
                                           ApiDocumentMessage docmMed, FileLocation fd, Context context,
                                           ApiOutPeer peer2, Message msg2) {
        // The Peer argument only supplies the id for state updates; the request itself goes to
        // peer2.
        int peerId = peer.getPeerId();
        // Mutates the caller's msg in place with the uploaded file id and access hash, so the
        // later state update carries them; msg must already hold a document message.
        DocumentMessage docM = msg.getDocumentMessage();
        docM.setFileId(fd.getFileId());
        docM.setAccessHash(fd.getAccessHash());
        msg.setDocumentMessage(docM);
        // The file name comes from the fileName argument, size, mime type, thumb and extension
        // from docmMed, and the file location from fd.
        final ApiDocumentMessage documentMessage = new ApiDocumentMessage(fd.getFileId(), fd.getAccessHash(),
                docmMed.getFileSize(), fileName, docmMed.getMimeType(), docmMed.getThumb(), docmMed.getExt());
        ApiMessageOutReference mor = null;
        // A reply reference is added only when msg2 is non-null, using peer2 and msg2's rid.
        if (msg2 != null) {
            mor = new ApiMessageOutReference(peer2, msg2.getRId());
        }
        RequestSendMessage rsm = new RequestSendMessage(peer2, rid, documentMessage, null, mor);
        // Emits the seq only when it is nonzero; a zero seq completes empty and dispatches no
        // state change. doOnError sits after map, so an exception thrown in onDocumentSent also
        // reaches onDocumentSendFailed and marks the message ERROR.
        return api.request(rsm).filter((ResponseSeqDate response) -> isDocumentSendSuccessful(response))
                .doOnSuccess((ResponseSeqDate response) -> onDocumentSent(filePath, context, fileName, msg, peerId, response))
                .map(ResponseSeqDate::getSeq)
                .doOnError((Throwable thr) -> onDocumentSendFailed(msg, peerId, thr));
    }

    private static boolean isDocumentSendSuccessful(ResponseSeqDate response) throws Exception {
        return response != null && response.getSeq() != 0;
    }

    private static void onDocumentSent(String filePath, Context context, String fileName, Message msg, int peerId, ResponseSeqDate response) throws Exception {
        // The copy into the download directory runs only when the file is not already at that
        // path, and on a new thread so this callback does not wait for file I/O.
        if (!filePath.equals(FileHelper2.getDownloadFilePath(context, fileName))) {
            new Thread(() -> cacheDocument(context, filePath, fileName)).start();
        }
        MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
        // State is set on the same msg object that is then dispatched, so listeners see SENT.
        msg.setMessageState(MessageState.SENT);
        update.setPeerId(peerId);
        update.setMessage(msg);
        UpdateDispatcher.getInstance().sendInnerUpdate(update);

    }

    private static void cacheDocument(Context context, String filePath, String fileName) {
        // An IOException is printed and swallowed; by then the message has already been reported
        // as SENT.
        try {
            FileHelper2.copyToDownloadDir(context, filePath, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void onDocumentSendFailed(Message msg, int peerId, Throwable thr) throws Exception {
        Logger2.error("MessageRequest", "发送Document类型消息失败，ex: " + thr.getMessage());
        // ERROR is set on the caller's msg before it is dispatched with the peer id.
        msg.setMessageState(MessageState.ERROR);
        MessageSendStateChangeUpdate update = new MessageSendStateChangeUpdate();
        update.setPeerId(peerId);
        update.setMessage(msg);
        UpdateDispatcher.getInstance().sendInnerUpdate(update);
    }

    /**
     * 接口: 发送Document类型消息
     */
    public Maybe<Integer> sendDocument(long rid, Peer peer, String filePath, String fileName, Message msg,
                                   ApiDocumentMessage docmMed, FileLocation fd, Context context,
                                   ApiOutPeer peer2, Message msg2) {
        // sendDocument, sendDocumentOnline and sendDocumentPending each pass their arguments
        // unchanged to sendDocumentMessage, so all three behave the same.
        return sendDocumentMessage(rid, peer, filePath, fileName, msg, docmMed, fd, context,peer2,msg2);
    }

    /**
     * 接口: 发送Document类型消息
     */
    public Maybe<Integer> sendDocumentOnline(long rid, Peer peer, String filePath, String fileName, Message msg,
                                        ApiDocumentMessage docmMed, FileLocation fd, Context context,
                                        ApiOutPeer peer2, Message msg2) {
         return sendDocumentMessage(rid, peer, filePath, fileName, msg, docmMed, fd, context,peer2,msg2);
    }

    /**
     * 接口: 发送Document类型消息
     */
    Maybe<Integer> sendDocumentPending(long rid, Peer peer, String filePath, String fileName, Message msg,
                                   ApiDocumentMessage docmMed, FileLocation fd, Context context,
                                   ApiOutPeer peer2, Message msg2) {
         return sendDocumentMessage(rid, peer, filePath, fileName, msg, docmMed, fd, context,peer2,msg2);
    }

    private ApiPeer toApiPeer(Peer peer) {
        // Unlike markMessagesRead, encrypted private and community peers get their own api types
        // here; any other type maps to UNSUPPORTED_VALUE.
        switch (peer.getPeerType()) {
            case PRIVATE:
            case BOT:
                return new ApiPeer(ApiPeerType.PRIVATE, peer.getPeerId());
            case GROUP:
                return new ApiPeer(ApiPeerType.GROUP, peer.getPeerId());
            case PRIVATE_ENCRYPTED:
                return new ApiPeer(ApiPeerType.ENCRYPTEDPRIVATE, peer.getPeerId());
            case COMMUNITY:
                return new ApiPeer(ApiPeerType.COMMUNITY, peer.getPeerId());
            default:
                return new ApiPeer(ApiPeerType.UNSUPPORTED_VALUE, peer.getPeerId());
        }
    }


    boolean shouldNotifyAtMe(NewMessageUpdate update) {
        // A peer whose id equals getTypeOne from SdkSettings never counts as an at-me message; all
        // other peers go through the mention check.
        if (update.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne()) {
            return false;
        } else {
            return isMentionedIn(update.getMessage(), update.getPeer().getPeerId());
        }
    }

    private boolean isMentionedIn(Message message, int peerId) {
        // Returns false for null, for the shared Message.NULL instance, and when the message has
        // no replacement attachments at all.
        if (message == null || message == Message.NULL) {
            return false;
        }
        ReplacedAttachments ras = message.getReplacedAttachments();
        if (ras == null) {
            return false;
        }
        List<ReplaceAttachment> rasList = ras.getReplaceAttachmentList();
        if (rasList == null || rasList.size() == 0) {
            return false;
        }
        boolean shouldNotify = false;
        // Scans every attachment; once a match is found it stays true because the result is
        // combined with ||.
        for (ReplaceAttachment ra : rasList) {
            if (ra.getTextReplaceType() == TextReplaceType.MENTION) {
                int uid = AuthBizApi.getInstance().getStoredFlag();
                // Integer.valueOf throws NumberFormatException if a mention's content id is not
                // numeric, which fails the whole check.
                int contentId = Integer.valueOf(ra.getContentId());
                // A mention matches when its id equals the getStoredFlag value or
                // Integer.MAX_VALUE.
                shouldNotify = shouldNotify || (contentId == uid) || (contentId == Integer.MAX_VALUE);
                // Only when nothing has matched yet and the id is Integer.MAX_VALUE - 10 is the
                // community lookup made, using this peer id as the group id; it matches only a
                // non-NULL DEPARTMENT community whose members include the stored flag.
                if (!shouldNotify && contentId == Integer.MAX_VALUE - 10) {   // 部门全员
                    CommunityVM community = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
                    if (community != null && community != CommunityVM.Companion.getNULL() &&
                            community.getCommunityType() == CommunityType.DEPARTMENT &&
                            community.getMember().contains(uid)) {
                        shouldNotify = true;
                    }
                }
            }
        }
        return shouldNotify;
    }

    void postAtMeMessage(NewMessageUpdate update) {
        // Builds an unread record from the update's message, so the message must be non-null; send
        // time, text and rid are all copied from it.
        AtMeMessage atmeMessage = new AtMeMessage();
        atmeMessage.setSendUId(update.getMessage().getSenderUid());
        atmeMessage.setMessage(update.getMessage());
        atmeMessage.setPeer(update.getPeer());
        atmeMessage.setSendTime(update.getMessage().getDate());
        atmeMessage.setMessageContent(update.getMessage().getText());
        atmeMessage.setMessageRId(update.getMessage().getRId());
        atmeMessage.setRead(false);
        NewAtMeMessageUpdate atmeMessageUpdate = new NewAtMeMessageUpdate(atmeMessage);
        // Sent through UpdateDispatcher's inner updates, not through the client's update subject.
        UpdateDispatcher.getInstance().sendInnerUpdate(atmeMessageUpdate);
    }

    boolean isNewMessageNotice(NewMessageUpdate update) {
        Message message = update.getMessage();
        boolean isNotice = false;
        // Requires an exact match of the whole text with the fixed string, including its leading
        // space.
        if (message != null && message.getText() != null && !message.getText().isEmpty()
                && message.getText().equals(" 你有新的用户消息，请及时回复。")) {
            // Without replacement attachments the result stays false.
            if (message.getReplacedAttachments() != null) {
                ReplacedAttachments ras = message.getReplacedAttachments();
                // Exactly one replacement attachment is required; zero or two attachments return
                // false.
                if (ras.getReplaceAttachmentList().size() != 1) {
                    return false;
                }
                ReplaceAttachment ra = ras.getReplaceAttachmentList().get(0);
                // That single attachment must be a MENTION whose content id parses to the
                // getStoredFlag value.
                if (ra.getTextReplaceType() == TextReplaceType.MENTION && Integer.valueOf(ra.getContentId()) == AuthBizApi.getInstance().getStoredFlag()) {
                    isNotice = true;
                }
            }
        }
        return isNotice;
    }

    /**
     * 接口: 提及全体。
     */
    Maybe<Integer> doSuperAt(Peer peer, long rid, List<Integer> uids, SuperAtLevel level) {
        // The uid list is converted eagerly when doSuperAt is called, before anything subscribes.
        List userOutPeers = UserPeerUtils.buildApiUserOutPeerList(uids);
        // Emits the response seq once the out peer is resolved and the request succeeds.
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildSuperAtRequest(rid, userOutPeers, level, apiOutPeer))
                .flatMap((RequestDoSuperAt request) -> sendSuperAt(request));
    }

    private static RequestDoSuperAt buildSuperAtRequest(long rid, List userOutPeers,
                                                        SuperAtLevel level, ApiOutPeer apiOutPeer) throws Exception {
        // The level is converted with toApi; a null level would fail here inside the map step.
        return new RequestDoSuperAt(apiOutPeer, rid, userOutPeers, level.toApi());
    }

    private MaybeSource sendSuperAt(RequestDoSuperAt request) {
        return api.request(request).map(ResponseSeq::getSeq);
    }

    /**
     * 接口：取消@全体
     */
    Maybe<Integer> cancelSuperAt(Peer peer, long rid) {
        // Same resolve-then-send pattern as doSuperAt, emitting the response seq.
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map(apiOutPeer -> {
                    return buildCancelSuperAtRequest(rid, apiOutPeer);
                })
                .flatMap((RequestCancelSuperAt request) -> {
                    return sendCancelSuperAt(request);
                });
    }

    private static RequestCancelSuperAt buildCancelSuperAtRequest(long rid, ApiOutPeer apiOutPeer) throws Exception {
        return new RequestCancelSuperAt(apiOutPeer, rid);
    }

    private MaybeSource sendCancelSuperAt(RequestCancelSuperAt request) {
        return api.request(request).map(ResponseSeq::getSeq);
    }

    /**
     * 接口：被@全体标记为已读
     */
    Maybe<Integer> readSuperAt(Peer peer, long rid) {
        // Same pattern again for marking the mass mention read, emitting the response seq.
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildReadSuperAtRequest(rid, apiOutPeer))
                .flatMap((RequestReadSuperAt request) -> sendReadSuperAt(request));
    }

    private static RequestReadSuperAt buildReadSuperAtRequest(long rid, ApiOutPeer apiOutPeer) throws Exception {
        return new RequestReadSuperAt(apiOutPeer, rid);
    }

    private MaybeSource sendReadSuperAt(RequestReadSuperAt request) {
        return api.request(request).map(ResponseSeq::getSeq);
    }

    /**
     * 接口：列出提及全体的人员列表
     */
    Maybe<ResponseListSuperAtMentions> listSuperAtMentions(Peer peer, long rid) {
        // Returns the raw server response without conversion, unlike the other mass-mention calls,
        // which emit only the seq.
        return ConversationUtils.buildApiOutPeerSingle(peer)
                .observeOn(MessageManager.getInstance().getScheduler())
                .map((ApiOutPeer apiOutPeer) -> buildListSuperAtRequest(rid, apiOutPeer))
                .flatMap((RequestListSuperAtMentions mentions) -> sendListSuperAtMentions(mentions));

    }

    private static RequestListSuperAtMentions buildListSuperAtRequest(long rid, ApiOutPeer apiOutPeer) throws Exception {
        return new RequestListSuperAtMentions(apiOutPeer, rid);
    }

    private MaybeSource sendListSuperAtMentions(RequestListSuperAtMentions mentions) {
        return api.request(mentions);
    }

}
