/*
 * Works out how a dialog should flag a new message, converts local peers to API peers, orders
 * dialog lists for display and patches Message objects built from server data. resolveNoticeType
 * first asks detectNoticeType what the message itself carries. It then weighs that against the
 * dialog's current flag using isQuotingCurrentUser and isInOwnDepartment, both of which read the
 * current user id from AuthBizApi. sortDialogs lays out sticky, feedback-group and ordinary
 * dialogs, and getFirstUnstickPosition counts positions against that same layout through the
 * shared isFeedbackDialog test. The apply and cover methods copy reactions, tags and search-hit
 * fields onto Message objects in place.
 */
package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.DialogMessageNoticeType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageAttributes;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.dao.tags.TagOnMessageWrap;
import io.jalnetix.sdk.dao.utils.ListUtils;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageReaction;
import io.jalnetix.sdk.data.ApiMessageSearchItem;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    public static DialogMessageNoticeType resolveNoticeType(Dialog dialog, Message message){
        DialogMessageNoticeType currNoticeType = dialog.getNoticeType();
        // Focus attributes come from the dialog, not from the incoming message, and only the NULL
        // and HAVE_ANNOUNCEMENT branches consult them.
        MessageAttributes messageAttributes = dialog.getAttributes();

        /*
         * 用于判断消息自身的提醒类型
         */
        DialogMessageNoticeType thisNoticeType = detectNoticeType(message);
        // Checked before the switch, so no current flag, however high it ranks, can keep a
        // red-envelope message from taking over.
        if(thisNoticeType == DialogMessageNoticeType.RED_ENVELOPE) return thisNoticeType; // 消息有红包，一直保持

        /*
         * 用于判断引用消息中是否有自己
         */
        boolean isQuoteIncludeCurrentUser = isQuotingCurrentUser(message);
        /*
         * 用于判断是不是自己的部门但要确保目前的会话是部门
         */
        boolean isInOwnDept = isInOwnDepartment(dialog.getPeer());

        // 根据会话当前的提醒类型，判断新消息是否带来需要替换的提醒
        switch (currNoticeType) {
            // A dialog with no flag takes the first match in rank order. The last two checks look
            // at the dialog's stored attributes and at the dialog's current message, not at the
            // new one.
            case NULL: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                } else if(message.getFeedBack() != null) {
                    return DialogMessageNoticeType.HAVE_FEEDBACK;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_DEPT_ALL && isInOwnDept) {
                    return DialogMessageNoticeType.AT_DEPT_ALL;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ALL) {
                    return DialogMessageNoticeType.AT_ALL;
                } else if(messageAttributes != null && messageAttributes.getFavoriteSays()) {
                    return DialogMessageNoticeType.HAVE_FOCUS;
                } else if(dialog.getMessage().getAnno() != null) {
                    return DialogMessageNoticeType.HAVE_ANNOUNCEMENT;
                }

                return currNoticeType;
            }

            case REPLY: {
                if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                }

                return currNoticeType;
            }

            case AT_ME: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                }

                return currNoticeType;
            }

            case HAVE_FEEDBACK: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                }

                return currNoticeType;
            }

            // No return closes this case, so control falls into the AT_ALL case below. Its extra
            // AT_DEPT_ALL check returns the same value, and otherwise its last line hands back the
            // current AT_DEPT_ALL flag.
            case AT_DEPT_ALL: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                } else if(message.getFeedBack() != null) {
                    return DialogMessageNoticeType.HAVE_FEEDBACK;
                }
            }

            case AT_ALL: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                } else if(message.getFeedBack() != null) {
                    return DialogMessageNoticeType.HAVE_FEEDBACK;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_DEPT_ALL && isInOwnDept) {
                    return DialogMessageNoticeType.AT_DEPT_ALL;
                }

                return currNoticeType;
            }

            case HAVE_FOCUS: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                } else if(message.getFeedBack() != null) {
                    return DialogMessageNoticeType.HAVE_FEEDBACK;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_DEPT_ALL && isInOwnDept) {
                    return DialogMessageNoticeType.AT_DEPT_ALL;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ALL) {
                    return DialogMessageNoticeType.AT_ALL;
                }

                return currNoticeType;
            }

            case HAVE_ANNOUNCEMENT: {
                if(isQuoteIncludeCurrentUser) {
                    return DialogMessageNoticeType.REPLY;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ME) {
                    return DialogMessageNoticeType.AT_ME;
                } else if(message.getFeedBack() != null) {
                    return DialogMessageNoticeType.HAVE_FEEDBACK;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_DEPT_ALL && isInOwnDept) {
                    return DialogMessageNoticeType.AT_DEPT_ALL;
                } else if(thisNoticeType == DialogMessageNoticeType.AT_ALL) {
                    return DialogMessageNoticeType.AT_ALL;
                } else if(messageAttributes != null && messageAttributes.getFavoriteSays()) {
                    return DialogMessageNoticeType.HAVE_FOCUS;
                }

                return currNoticeType;
            }
        }

        // Reached only for a current flag with no case above, such as RED_ENVELOPE, which is
        // therefore kept whatever the new message holds.
        return currNoticeType;
    }

    /**
     * 用于判断引用消息中是否有自己
     */
    private static boolean isQuotingCurrentUser(Message message) {
        // Compares the sender of the quoted content with the id from AuthBizApi.getStoredFlag().
        // buildQuotedMessage passes the origin message itself as that content, so this is the
        // origin message's sender.
        if(message == null || message.getQuotedMessage() == null) {
            return false;
        }

        int selfId = AuthBizApi.getInstance().getStoredFlag();
        int quotedId = message.getQuotedMessage().getQuotedMessageContent().getSenderUid();
        return quotedId == selfId;
    }

    /**
     * 用于判断会话是否为当前用户所在的部门
     */
    private static boolean isInOwnDepartment(Peer peer) {
        // Private peers are never treated as departments, and a stored user id of zero ends the
        // check before any community lookup.
        if(peer.getPeerType() == PeerType.PRIVATE) return false;

        int selfUid = AuthBizApi.getInstance().getStoredFlag();
        if(selfUid == 0) return false;

        // The peer id is used as the group id for the lookup. Both a null result and the NULL
        // sentinel, compared by identity, count as not found.
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId());
        if(communityVM == null || communityVM == CommunityVM.Companion.getNULL()) return false;

        if(communityVM.getCommunityType() != CommunityType.DEPARTMENT) return false;

        // True only when the community has the DEPARTMENT type and its member collection holds the
        // current user id.
        return communityVM.getMember().contains(selfUid);
    }

    /**
     * 用于判断消息自身的提醒类型（红包、@）
     */
    private static DialogMessageNoticeType detectNoticeType(Message message) {
        message.getRedPacket();
        // A red packet returns RED_ENVELOPE before any mention is examined, so a red-packet
        // message that also mentions the user is still reported as RED_ENVELOPE.
        if(message.getRedPacket() != RedPacket.NULL) return DialogMessageNoticeType.RED_ENVELOPE;

        // Mentions are only looked for in REPLACEATTEACHMENT messages. Any other type, or a
        // missing or empty attachment list, yields NULL.
        if(message.getType() != MessageType.REPLACEATTEACHMENT) return DialogMessageNoticeType.NULL;

        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
        if(replacedAttachments == null) return DialogMessageNoticeType.NULL;

        List<ReplaceAttachment> attachmentList = replacedAttachments.getReplaceAttachmentList();
        if(attachmentList == null || attachmentList.size() == 0) return DialogMessageNoticeType.NULL;

        DialogMessageNoticeType returnType = DialogMessageNoticeType.NULL;

        // A mention of the current user returns AT_ME at once. Otherwise each matching broadcast
        // mention overwrites returnType, so the last one in list order decides. Example: mention
        // ids 2147483637 then Integer.MAX_VALUE give AT_ALL, and the reverse order gives
        // AT_DEPT_ALL.
        for(ReplaceAttachment attachment : attachmentList) {
            if(attachment.getTextReplaceType() != TextReplaceType.MENTION) continue;

            int idAt = Integer.valueOf(attachment.getContentId());
            int currUid = AuthBizApi.getInstance().getStoredFlag();
            if(idAt == currUid) {
                return DialogMessageNoticeType.AT_ME;
            } else if(returnType != DialogMessageNoticeType.AT_DEPT_ALL && idAt == 2147483637) {
                // 2147483637 @所在部门全体
                returnType = DialogMessageNoticeType.AT_DEPT_ALL;
            } else if(returnType != DialogMessageNoticeType.AT_ALL && idAt == Integer.MAX_VALUE) { // @本群全体
                returnType = DialogMessageNoticeType.AT_ALL;
            }
        }

        return returnType;
    }

    /******************************************************************************
     ********************************* Interop Helpers ****************************
     ******************************************************************************/

    public static ApiPeer toApiPeer(Peer peer) {
        // BOT peers map to the private API type and GROUP to the group type. Any type not tested
        // here, including PRIVATE_ENCRYPTED and COMMUNITY, yields null, unlike toApiOutPeer.
        if (peer.getPeerType() == PeerType.PRIVATE || peer.getPeerType() == PeerType.BOT) {
            return new ApiPeer(ApiPeerType.PRIVATE, peer.getPeerId());
        } else if (peer.getPeerType() == PeerType.GROUP) {
            return new ApiPeer(ApiPeerType.GROUP, peer.getPeerId());
        }
        return null;
    }

    /**
     * Maps BOT, PRIVATE and GROUP as toApiPeer does, also covers the encrypted and community
     * types, and attaches the dialog's access hash. Unlisted types become UNSUPPORTED_VALUE
     * instead of null.
     */
    public static ApiOutPeer toApiOutPeer(Dialog dialog) {
        Peer peer = dialog.getPeer();
        switch (peer.getPeerType()) {
            case BOT:
            case PRIVATE:
                return new ApiOutPeer(ApiPeerType.PRIVATE, peer.getPeerId(), dialog.getAccessHash());
            case GROUP:
                return new ApiOutPeer(ApiPeerType.GROUP, peer.getPeerId(), dialog.getAccessHash());
            case PRIVATE_ENCRYPTED:
                return new ApiOutPeer(ApiPeerType.ENCRYPTEDPRIVATE, peer.getPeerId(), dialog.getAccessHash());
            case COMMUNITY:
                return new ApiOutPeer(ApiPeerType.COMMUNITY, peer.getPeerId(), dialog.getAccessHash());
            default:
                return new ApiOutPeer(ApiPeerType.UNSUPPORTED_VALUE, peer.getPeerId(), dialog.getAccessHash());
        }
    }

    /******************************************************************************
     ********************************* Dialogs processing *************************
     ******************************************************************************/

    public static List<Dialog> sortDialogs(List<Dialog> dialogs) {
        // Returns a new list in this order: sticky dialogs by stick date, feedback-group dialogs
        // with unread messages, feedback-group dialogs without, other dialogs with unread
        // messages, other dialogs without. Each bucket is sorted newest sortDate first. An empty
        // input is returned itself, and a non-empty input list keeps its own order. Example: an
        // unread ordinary dialog A (sortDate 900) and a read feedback dialog B (sortDate 100) come
        // out as B, A.
        if (dialogs.size() == 0) {
            return dialogs;
        }
        List<Dialog> result = new ArrayList<>();
        List<Dialog> stickyDialogs = new ArrayList<>();
        List<Dialog> feedbackDialogs = new ArrayList<>();
        List<Dialog> feedbackDialogs0Unread = new ArrayList<>();
        List<Dialog> unsortedDialogs = new ArrayList<>();
        List<Dialog> unsortedDialogs0Unread = new ArrayList<>();

        for (Dialog dialog : dialogs) {
            // Stickiness is tested first, so a sticky feedback dialog goes only into the sticky
            // bucket.
            if (dialog.isStick()) {
                stickyDialogs.add(dialog);
                continue;
            }

            // 客服分组会话与普通会话分别按未读分组， 组内按sortDate降序排序
            if (isFeedbackDialog(dialog)) {
                if (dialog.getUnreadCount() != 0) {
                    feedbackDialogs.add(dialog);
                } else {
                    feedbackDialogs0Unread.add(dialog);
                }
            } else {
                if (dialog.getUnreadCount() != 0) {
                    unsortedDialogs.add(dialog);
                } else {
                    unsortedDialogs0Unread.add(dialog);
                }
            }
        }

        // 置顶会话的排序规则为：按置顶时间的降序排列
        sortByStickDate(stickyDialogs);

        sortBySortDate(feedbackDialogs);
        sortBySortDate(feedbackDialogs0Unread);
        sortBySortDate(unsortedDialogs);
        sortBySortDate(unsortedDialogs0Unread);

        // This append order fixes the layout that getFirstUnstickPosition counts against: sticky
        // dialogs first, then feedback-group dialogs.
        result.addAll(stickyDialogs);
        result.addAll(feedbackDialogs);
        result.addAll(feedbackDialogs0Unread);
        result.addAll(unsortedDialogs);
        result.addAll(unsortedDialogs0Unread);
        return result;
    }

    /**
     * Builds a new list of sticky dialogs by stick date, then dialogs that isFeedbackDialog
     * accepts, then all others, each group newest sortDate first. Unlike sortDialogs it does not
     * split by unread count. An empty input is returned as is.
     */
    public static List<Dialog> sortDialogsByDepartment(List<Dialog> dialogs) {
        if (dialogs.size() == 0) {
            return dialogs;
        }
        List<Dialog> result = new ArrayList<>();
        List<Dialog> stickyDialogs = new ArrayList<>();
        List<Dialog> inDeptDialogs = new ArrayList<>();
        List<Dialog> outDeptDialogs = new ArrayList<>();

        for (Dialog dialog : dialogs) {
            if (dialog.isStick()) {
                stickyDialogs.add(dialog);
                continue;
            }

            if (isFeedbackDialog(dialog)) {
                inDeptDialogs.add(dialog);
            } else {
                outDeptDialogs.add(dialog);
            }
        }

        // 置顶会话的排序规则为：按置顶时间的降序排列
        sortByStickDate(stickyDialogs);

        sortBySortDate(inDeptDialogs);
        sortBySortDate(outDeptDialogs);

        result.addAll(stickyDialogs);
        result.addAll(inDeptDialogs);
        result.addAll(outDeptDialogs);
        return result;
    }

    private static void sortBySortDate(List<Dialog> dialogs) {
        if (ListUtils.isListNull(dialogs))
            return;
        // Collections.sort is stable, so dialogs with equal sortDate keep their input order.
        Collections.sort(dialogs, (x, y) -> compareSortDate(x, y));
    }

    private static int compareSortDate(Dialog x, Dialog y) {
        // Passing y before x gives descending order, e.g. a sortDate of 200 sorts ahead of 100.
        // Long.compare also avoids the overflow of subtracting two longs.
        return Long.compare(y.getSortDate(), x.getSortDate());
    }

    // 置顶会话的排序规则为：按置顶时间的降序排列
    private static void sortByStickDate(List<Dialog> dialogs) {
        if (ListUtils.isListNull(dialogs))
            return;
        Collections.sort(dialogs, (x, y) -> compareStickDate(x, y));
    }

    private static int compareStickDate(Dialog x, Dialog y) {
        return Long.compare(y.getStickDate(), x.getStickDate());
    }

    /**
     * 生成引用消息
     *
     * @param originMessage 被引用消息
     * @return 生成被引用消息
     */
    public static QuotedMessage buildQuotedMessage(Message originMessage, int publicGroupId) {
        // Copies sender, date and rId from the origin and passes the origin message itself as the
        // quoted content, which isQuotingCurrentUser later reads. A null origin gives null.
        if (originMessage == null) return null;
        QuotedMessage quotedMessage = new QuotedMessage();
        quotedMessage.setSenderUserId(originMessage.getSenderUid());
        quotedMessage.setMessageDate(originMessage.getDate());
        quotedMessage.setMessageId(originMessage.getRId());
        quotedMessage.setPublicGroupId(publicGroupId);
        quotedMessage.setQuotedMessageContent(originMessage);
        return quotedMessage;
    }

    //获取投票消息的投票卡片id
    public static String getVoteBallotId(Message message) {
        // Returns an empty string for non-JSON types and for text that lacks the substring "vote"
        // anywhere, in keys or values. It also returns one when parsing or the data/ballotId
        // lookup throws JSONException, because voteId is assigned only after both lookups succeed.
        String voteId = "";
        if (message.getType() != MessageType.JSONMESSAGE) return voteId;
        String jsonContent = message.getText();
        JSONObject jObj = null;
        try {
            // Parsing happens before the "vote" test, so malformed JSON is logged even when the
            // message is not a vote.
            jObj = new JSONObject(jsonContent);

            if (jsonContent.contains("vote")) {
                JSONObject jObjData = jObj.getJSONObject("data");
                //解析前面设置的ballotId
                voteId = jObjData.getString("ballotId");
            }
        } catch (JSONException e) {
            Logger2.info("MessageHelper", "Message 解析投票时出错 " + e.getMessage());
            e.printStackTrace();
        }
        return voteId;
    }

    /**
     * 统计置顶会话的个数
     */
    public static int countStickDialogs(List<Dialog> dialogs) {
        // Counts sticky dialogs anywhere in the list. In a list ordered by sortDialogs this is the
        // index just past the sticky block.
        int count_stickDialogs = 0;

        for (Dialog dialog : dialogs) {
            if (dialog.isStick()) {
                count_stickDialogs++;
            }
        }

        Logger2.info("MessageHelper", "firstFeedBackPosition:" + count_stickDialogs);

        return count_stickDialogs;
    }

    /**
     * 获取第一个未被置顶的会话的位置
     *
     * @param dialogs       全量的会话
     * @param currentDialog 当前会话
     * @return 单纯的刚刚获取发现的置顶会话个数
     */
    public static int getFirstUnstickPosition(List<Dialog> dialogs, Dialog currentDialog) {
        // For a FEEDBACK bot dialog the result is the sticky count, where the feedback block
        // starts after sortDialogs. For any other dialog, each dialog that is sticky or in the
        // feedback group is counted once, giving where the ordinary block starts. Example: 2
        // sticky dialogs and 3 feedback-group dialogs, one of them sticky, give 2 and 4.
        int count_sticks = 0;

        if (currentDialog.getDialogBotType() == DialogBotType.FEEDBACK) {
            // 如果当前会话为kefu会话，则获取所有置顶会话的个数，除此之外第一个会话就是kefu
            count_sticks = countStickDialogs(dialogs);

            Logger2.info("MessageHelper", "当前会话是客服会话，第一个未置顶的客服会话位置:" + count_sticks);

            return count_sticks;
        } else {
            // 否则获取所有置顶会话个数和客服分组的会话个数
            for (Dialog dialog : dialogs) {
                if (dialog.isStick() || isFeedbackDialog(dialog)) {
                    count_sticks++;
                }
            }

            Logger2.info("MessageHelper", "第一个未置顶的会话是" + currentDialog.getTitle() + " ，位置为:" + count_sticks);

            return count_sticks;
        }
    }

    /**
     * Calling equals on the literal keeps a null groupKey from throwing. This test drives both
     * sort methods and getFirstUnstickPosition, so changing it moves dialogs between blocks in all
     * three.
     */
    private static boolean isFeedbackDialog(Dialog dialog) {
        // groupKey 为 "2" 或客服会话，视为客服分组
        return "2".equals(dialog.getGroupKey())
                || dialog.getDialogBotType() == DialogBotType.FEEDBACK;

    }

    /**
     * Rewrites file states in place on the message's document and on each image attachment whose
     * full image-location chain is present. State 22 becomes 23, 2 becomes 3, and any other value
     * is written back unchanged. Messages with neither a document nor a picture are left
     * untouched.
     */
    public static void fixFileStates(Message targetMessage) {
        boolean isImageMessage = ReplaceAttachment.hasPicture(targetMessage);

        if (targetMessage.getDocumentMessage() == null && !isImageMessage) {
            return;
        }

        // Document and image states are handled independently, so a message with both gets both
        // updated.
        if (targetMessage.getDocumentMessage() != null) {
            int fileState = targetMessage.getDocumentMessage().getFileState();
            if (fileState == 22) {
                fileState = 23;
            } else if (fileState == 2) {
                fileState = 3;
            }

            targetMessage.getDocumentMessage().setFileState(fileState);
        }

        if (isImageMessage) {
            ReplacedAttachments replacedAttachments = targetMessage.getReplacedAttachments();
            if (replacedAttachments == null) return;
            List<ReplaceAttachment> attachments = replacedAttachments.getReplaceAttachmentList();

            for (ReplaceAttachment attachment : attachments) {
                // Attachments missing the image, its location or its FileLocation are skipped so
                // the remaining ones are still processed.
                if (attachment.getImageWithThumb() == null || attachment.getImageWithThumb().getImageLocation() == null || attachment.getImageWithThumb().getImageLocation().getFileLocation() == null) {
                    continue;
                }

                FileLocation fileLocation = attachment.getImageWithThumb().getImageLocation().getFileLocation();

                fileLocation.getFileId();
                int fileState = fileLocation.getFileState();
                if (fileState == 22) {
                    fileState = 23;
                } else if (fileState == 2) {
                    fileState = 3;
                }
                fileLocation.setFileState(fileState);
            }
        }
    }

    /**
     * Turns search hits into Messages. Each hit's content is converted with Message.fromApi, hits
     * it returns null for are dropped, and the hit's rid, sender and date are copied over with the
     * state forced to SENT. An input that ListUtils.isListNull accepts yields a new empty list.
     */
    public static List<Message> coverSearchMessages(List<ApiMessageSearchItem> coverSearchMessageList) {
        List<Message> messageList = new ArrayList<>();
        if (ListUtils.isListNull(coverSearchMessageList)) {
            return messageList;
        }

        for (ApiMessageSearchItem cover : coverSearchMessageList) {
            Logger2.debug("coverSearchMessageList", cover.toString());
            Message message = Message.fromApi(cover.getContent());
            if (message == null) {
                continue;
            }
            message.setRId(cover.getRid());
            message.setMessageState(MessageState.SENT);
            message.setSenderUid(cover.getSenderId());
            message.setDate(cover.getDate());
            // The hit date also becomes the sortDate, so search results order by the time the hit
            // reports.
            message.setSortDate(cover.getDate());
            messageList.add(message);

            // Tags are applied after the message is added to the list, on the same object the list
            // holds.
            applySearchTags(cover.getTags(), cover.getTaggers(), message);
        }
        return messageList;
    }

    /**
     * Sets the SuperAt level from the first reaction whose code is one of the three SUPERAT names.
     * Empty and other codes are skipped, and if none matches, the message keeps whatever level it
     * had. Example: codes "", "X", "SUPERAT_SECOND_LEV", "SUPERAT_FIRST_LEV" give
     * SUPERAT_SECOND_LEV.
     */
    public static void applySuperAtLevel(ApiMessageContainer container, Message message) {
        if (container == null || message == null || message == Message.NULL) {
            return;
        }
        if (container.getReactions().size() == 0) {
            return;
        }

        SuperAtLevel superAtLevel = null;
        for (ApiMessageReaction apiMessageReaction : container.getReactions()) {
            String code = apiMessageReaction.getCode();
            if (code.isEmpty()) {
                continue;
            }
            Logger2.debug("MessageHelper", "服务端返回，设置消息中 code = " + code);

            // 仅处理三种 SuperAt 级别
            switch (code) {
                case "SUPERAT_FIRST_LEV":
                case "SUPERAT_SECOND_LEV":
                case "SUPERAT_THIRD_LEV":
                    // The switch lets only these three strings reach valueOf, which throws
                    // IllegalArgumentException for a name with no matching constant.
                    superAtLevel = SuperAtLevel.valueOf(code);
                    break;
                default:
                    break;
            }

            // 仅以第一个可识别的 code 为返回结果
            if (superAtLevel != null) {
                break;
            }
        }
        if (superAtLevel != null) {
            message.setSuperAtLevel(superAtLevel);
        }
    }

    public static void applyTags(ApiMessageContainer container, Message message) {
        // Null inputs and the Message.NULL sentinel are ignored; the tags and taggers come from
        // the container.
        if (container == null || message == null || message == Message.NULL) {
            return;
        }
        applyMessageTags(container.getTags(), container.getTaggers(), message);

    }

    /**
     * 消息中的tags 与消息中 打标签的人没有绑定关系所以按顺序对应
     */
    private static void applyMessageTags(List<ApiMessageTag> tagIds, List<Integer> taggers, Message message) {
        // When the tag list is rejected here, the message's existing tag is left as is. Otherwise
        // it is replaced, and an empty wrap list sets it to null.
        if (ListUtils.isListNull(tagIds)) {
            return;
        }
        int tagIdCount = tagIds.size();
        int taggerCount = taggers.size();
        Logger2.debug("MessageHelper", "消息中 标签集合长度为 " + tagIdCount + " , 打标签人的集合长度为 = " + taggerCount);
        List<TagOnMessageWrap> tagOnMessageWraps = new ArrayList<>();
        // Missing taggers become uid 0 and surplus taggers are ignored. Example: tags a, b, c with
        // taggers [7] give (a,7), (b,0), (c,0).
        for (int i = 0; i < tagIdCount; i++) {
            int uid = 0;
            if (taggerCount > i) {
                uid = taggers.get(i);
            }
            tagOnMessageWraps.add(new TagOnMessageWrap(tagIds.get(i).getTagId(), uid));
        }

        MessageTag messageTag = null;
        if (tagOnMessageWraps.size() != 0) {
            // The tag record is keyed by the message's rId, so the rId must be set before tagging,
            // as coverSearchMessages does.
            messageTag = new MessageTag(message.getRId(), tagOnMessageWraps);
        }
        message.setMessageTag(messageTag);
    }

    /**
     * Pairs tags and taggers the same way as applyMessageTags, but search results carry tag ids as
     * plain strings, so no getTagId() call is needed.
     */
    private static void applySearchTags(List<String> tagIds, List<Integer> taggers, Message message) {
        if (ListUtils.isListNull(tagIds)) {
            return;
        }
        int tagIdCount = tagIds.size();
        int taggerCount = taggers.size();
        Logger2.debug("MessageHelper", "搜索消息中 标签集合长度为 " + tagIdCount + " , 打标签人的集合长度为 = " + taggerCount);
        List<TagOnMessageWrap> tagOnMessageWraps = new ArrayList<>();
        for (int i = 0; i < tagIdCount; i++) {
            int uid = 0;
            if (taggerCount > i) {
                uid = taggers.get(i);
            }
            tagOnMessageWraps.add(new TagOnMessageWrap(tagIds.get(i), uid));
        }

        MessageTag messageTag = null;
        if (tagOnMessageWraps.size() != 0) {
            messageTag = new MessageTag(message.getRId(), tagOnMessageWraps);
        }
        message.setMessageTag(messageTag);
    }
}
