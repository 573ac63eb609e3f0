/*
 * Sends the tag-related RPCs for group chats and single messages through one CoreClient, and gives
 * each result as an RxJava Maybe. The group calls list, upsert and remove the tags defined for a
 * group, which is addressed by id with 0 as its long argument. Setting or removing tags on a
 * message needs an ApiOutPeer whose third value comes either from the caller's nonzero groupPeerId
 * or from a lookup by peer type: the cached user or a UserManager call for private peers, and the
 * fetched community or the same UserManager call for groups. Tag search sends an AND of peer, tag
 * name and an optional time range, then turns the results into Message objects.
 */
package io.jalnetix.sdk.api.biz.tags;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.message.ApiSupportConfiguration;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiMessageTagCondition;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiSearchAndCondition;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiTimePeriodCondition;
import io.jalnetix.sdk.data.rpc.RequestListMessageTags;
import io.jalnetix.sdk.data.rpc.RequestMessageRemoveTags;
import io.jalnetix.sdk.data.rpc.RequestMessageSearch;
import io.jalnetix.sdk.data.rpc.RequestMessageSetTags;
import io.jalnetix.sdk.data.rpc.RequestRemoveMessageTag;
import io.jalnetix.sdk.data.rpc.RequestUpSetMessageTag;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageTagRequest {
    /**
     * Every request in this class goes through this client. It is set once in the constructor.
     */
    private CoreClient rpcClient;

    public MessageTagRequest(CoreClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * 获取群聊的标签数据。
     */
    public Maybe<List<TagBean>> loadTags(final int groupId) {
        Logger2.info("TagsRequest", "从服务端请求标签集合。");
        final RequestListMessageTags tagsGetIds = new RequestListMessageTags(groupId);
        // The map runs only when a response arrives. An RPC error reaches the subscriber as the
        // Maybe's error, not as an empty list.
        return rpcClient.request(tagsGetIds).map(responseListMessageTags -> {
            List<ApiMessageTag> tagsInGroup = responseListMessageTags.getTagsInGroup();
            int tagCount = tagsInGroup.size();
            Logger2.info("TagsRequest", String.format(Locale.CHINESE, "groupId = %d Rpc请求 返回的标签集合长度为 %d 。", groupId, tagCount));
            // An empty tag set returns a new mutable list and skips the converter. Otherwise the
            // converter gets the groupId, so each built bean is tied to this group.
            if (UserPeerUtils.isListEmpty(tagsInGroup)) {
                return new ArrayList<TagBean>();
            }
            return TagConverter.buildTagBeans(tagsInGroup, groupId);
        });
    }


    /**
     * 新增群聊标签。
     */
    public Maybe<Boolean> addTag(final String name, final String value, int groupId) {
        final ApiMessageTag apiMessageTag = new ApiMessageTag(name, value);
        // The returned sequence value is ignored. Any successful reply becomes true, while a
        // failed request ends the Maybe with an error rather than false.
        return rpcClient.request(new RequestUpSetMessageTag(apiMessageTag, new ApiGroupOutPeer(groupId, 0l))).map(responseSeq -> true);
    }

    /**
     * 移除群聊标签属性。
     */
    public Maybe<Boolean> removeTag(final String name, int groupId) {
        // This works the same way as addTag: the tag is named by its name alone, and any reply
        // maps to true.
        return rpcClient.request(new RequestRemoveMessageTag(new ApiGroupOutPeer(groupId, 0l), name)).map(aVoid -> true);
    }

    /**
     * 设置标签相关的逻辑。
     *
     * @param tags      新增的标签集合
     */
    public Maybe<Boolean> setMessageTags(Peer peer, long messageId, List<TagBean> tags, long groupPeerId) {
        // With nothing to add, no request goes out and true is emitted, so callers can treat an
        // empty change as success.
        if (UserPeerUtils.isListEmpty(tags)) {
            Logger2.info("TagsRequest", "新增的标签集合为空，不发送RPC请求。");
            return Maybe.just(true);
        }
        List<ApiMessageTag> apiMessageTags = TagConverter.toApiTags(tags);
        int peerId = peer.getPeerId();
        // A known access hash is used directly; otherwise it is looked up by peer type.
        if (groupPeerId != 0) {
            // This branch converts the peer's own type, so any peer type is accepted here. The
            // lookup branch below handles only PRIVATE and GROUP.
            return rpcClient.request(new RequestMessageSetTags(new ApiOutPeer(peer.getPeerType().toApi(), peerId, groupPeerId),
                    messageId, apiMessageTags)).map(aVoid -> true);
        } else {
            if (peer.getPeerType() == PeerType.PRIVATE) {
                UserExVM kernelUserById = UserManager.getInstance().findUserExVM(peerId);
                // The check is an identity comparison with the NULL sentinel. A user missing from
                // the local store causes getPeerUserId to be called, and the value it emits
                // becomes the third ApiOutPeer value.
                if (kernelUserById == UserExVM.Companion.getNULL()) {
                    return UserManager.getInstance().getPeerUserId(peer)
                            .map(accessHash -> {
                                return new ApiOutPeer(ApiPeerType.PRIVATE, peerId, accessHash);
                            }).flatMap((Function<ApiOutPeer, MaybeSource<? extends Boolean>>) apiOutPeer -> rpcClient.request(new RequestMessageSetTags(apiOutPeer, messageId, apiMessageTags)).map(aVoid -> true));
                } else {
                    return rpcClient.request(new RequestMessageSetTags(new ApiOutPeer(ApiPeerType.PRIVATE, peerId, kernelUserById.getAccessHash()),
                            messageId, apiMessageTags)).map(aVoid -> true);
                }
            } else if (peer.getPeerType() == PeerType.GROUP) {
                // The fetch is asynchronous. observeOn moves the flatMap, and so the sentinel
                // check and request building, onto the SDK's default scheduler.
                return CommunityManager2.getInstance().fetchCommunityByGroupId(peerId)
                        .observeOn(SchedulerProvider.getDefaultScheduler()).flatMap((Function<CommunityVM, MaybeSource<? extends Boolean>>) community -> {
                            if (community == CommunityVM.Companion.getNULL()) {
                                // A group with no known community falls back to the same
                                // UserManager lookup as private peers, passing the whole peer.
                                return UserManager.getInstance().getPeerUserId(peer)
                                        .map(accessHash -> {
                                            return new ApiOutPeer(ApiPeerType.GROUP, peerId, accessHash);
                                        }).flatMap((Function) ((Function<ApiOutPeer, MaybeSource>) apiOutPeer -> rpcClient.request(new RequestMessageSetTags(apiOutPeer, messageId, apiMessageTags)).map(aVoid -> true)));
                            } else {
                                return rpcClient.request(new RequestMessageSetTags(new ApiOutPeer(ApiPeerType.GROUP, peerId, community.getAccessHash()),
                                        messageId, apiMessageTags)).map(aVoid -> true);
                            }
                        });
            } else {
                Logger2.error("TagsRequest", "设置消息标签时，peerType 类型错误。peerType = " + peer.getPeerType());
                // An unsupported peer type emits false without any request. Callers can tell this
                // apart from an RPC failure, which arrives as an error.
                return Maybe.just(false);
            }
        }
    }

    /**
     * The steps and peer resolution match setMessageTags, but it sends RequestMessageRemoveTags
     * with tag id strings. An empty id list emits true with no request.
     */
    public Maybe<Boolean> removeMessageTags(Peer peer, long messageId, List<String> tagsId, long groupPeerId) {
        if (UserPeerUtils.isListEmpty(tagsId)) {
            Logger2.info("TagsRequest", "移除的id集合为空，不发送RPC请求。");
            return Maybe.just(true);
        }
        int peerId = peer.getPeerId();
        // A known access hash is used directly; otherwise it is looked up by peer type.
        if (groupPeerId != 0) {
            return rpcClient.request(new RequestMessageRemoveTags(new ApiOutPeer(peer.getPeerType().toApi(), peerId, groupPeerId),
                    messageId, tagsId)).map(aVoid -> true);
        } else {
            if (peer.getPeerType() == PeerType.PRIVATE) {
                UserExVM kernelUserById = UserManager.getInstance().findUserExVM(peerId);
                if (kernelUserById == UserExVM.Companion.getNULL()) {
                    return UserManager.getInstance().getPeerUserId(peer)
                            .map(accessHash -> {
                                return new ApiOutPeer(ApiPeerType.PRIVATE, peerId, accessHash);
                            }).flatMap((Function<ApiOutPeer, MaybeSource<? extends Boolean>>) apiOutPeer -> rpcClient.request(new RequestMessageRemoveTags(apiOutPeer, messageId, tagsId)).map(aVoid -> true));
                } else {
                    return rpcClient.request(new RequestMessageRemoveTags(new ApiOutPeer(ApiPeerType.PRIVATE, peerId, kernelUserById.getAccessHash()),
                            messageId, tagsId)).map(aVoid -> true);
                }
            } else if (peer.getPeerType() == PeerType.GROUP) {
                return CommunityManager2.getInstance().fetchCommunityByGroupId(peerId)
                        .observeOn(SchedulerProvider.getDefaultScheduler()).flatMap((Function<CommunityVM, MaybeSource<? extends Boolean>>) community -> {
                            if (community == CommunityVM.Companion.getNULL()) {
                                return UserManager.getInstance().getPeerUserId(peer)
                                        .map(accessHash -> {
                                            return new ApiOutPeer(ApiPeerType.GROUP, peerId, accessHash);
                                        }).flatMap((Function) ((Function<ApiOutPeer, MaybeSource>) apiOutPeer -> rpcClient.request(new RequestMessageRemoveTags(apiOutPeer, messageId, tagsId)).map(aVoid -> true)));
                            } else {
                                return rpcClient.request(new RequestMessageRemoveTags(new ApiOutPeer(ApiPeerType.GROUP, peerId, community.getAccessHash()),
                                        messageId, tagsId)).map(aVoid -> true);
                            }
                        });
            } else {
                Logger2.error("TagsRequest", "移除消息标签时，peerType 类型错误。peerType = " + peer.getPeerType());
                return Maybe.just(false);
            }
        }
    }


    /**
     * The search sends one page of SdkSettings.getPageSize() results in the given load mode. The
     * result is empty when the server returns no matches.
     */
    public Maybe<List<Message>> searchMessagesByTag(Peer peer, String tagName, long startDateMills, long endDateMills, ApiListLoadMode apiListLoadMode) {
        final List<ApiSearchCondition> apiSearchConditionList = new ArrayList<>();
        apiSearchConditionList.add(new ApiSearchPeerCondition(peer.toApi()));
        apiSearchConditionList.add(new ApiMessageTagCondition(tagName));
        // The time condition is left out only when both bounds are 0. If just one is 0 it still
        // counts as a bound: start 0 and end 5000 gives the range 0 to 5000.
        if (startDateMills == 0 && endDateMills == 0) {
            Logger2.info("TagsRequest", "searchMessageByTagFromRpc 不包含时间条件。");
        } else {
            // Order the bounds so that fromTime is the earlier one.
            long fromTime;
            long toTime;
            // For example, start 9000 and end 2000 become fromTime 2000 and toTime 9000, so a
            // reversed range from the caller still works.
            if (startDateMills > endDateMills) {
                fromTime = endDateMills;
                toTime = startDateMills;
            } else {
                fromTime = startDateMills;
                toTime = endDateMills;
            }
            Logger2.info("TagsRequest", String.format(Locale.CHINESE, "searchMessageByTagFromRpc fromTime = %d, toTime = %d。", fromTime, toTime));
            apiSearchConditionList.add(new ApiTimePeriodCondition(fromTime, toTime));
        }
        // The peer and tag conditions are always present, and the time condition is present only
        // when added above. All of them must match.
        ApiSearchAndCondition apiSearchCondition = new ApiSearchAndCondition(apiSearchConditionList);
        // No paging cursor is sent: the callers page by the time range (the last message's date).
        final RequestMessageSearch requestMessageSearch = new RequestMessageSearch(apiSearchCondition,
                ApiSupportConfiguration.OPTIMIZATIONS, null, SdkSettings.getPageSize(), apiListLoadMode);
        // MessageHelper.coverSearchMessages converts the raw search results into the Message
        // model. Errors from the request pass through unchanged.
        return rpcClient.request(requestMessageSearch).map(response -> {
            return MessageHelper.coverSearchMessages(response.getSearchResults());
        });
    }


}
