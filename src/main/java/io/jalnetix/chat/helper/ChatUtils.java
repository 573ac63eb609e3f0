/*
 * Helper methods for a chat message list. getItemViewType maps each Message to a view-type number,
 * and that number picks both the layout in getLayoutForType and the holder class in
 * createItemViewHolder, so these three switches must stay in step. Other methods bind per-row
 * state onto views: send and download status icons, feedback help icons, urgent-level marks, read
 * progress loaded through MessageManager, and tag chips fetched through MessageTagManager.
 * buildReplaceMessage and buildReplaceMessageWithImages turn outgoing text into content plus
 * ReplaceAttachment entries whose indexes point into the shortened text. The remaining methods
 * search message lists, build summaries, previews and display names, create peers, and decide "is
 * this me" by comparing sender ids with AuthBizApi's stored flag.
 */
package io.jalnetix.chat.helper;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.bean.ChatItemJsonBallotBean;
import io.jalnetix.bean.ReplaceMessageBean;
import io.jalnetix.chat.connection.ChatHistoryPicBean;
import io.jalnetix.chat.viewholder.ChatBaseViewHolder;
import io.jalnetix.chat.viewholder.ChatBasicViewHolder;
import io.jalnetix.chat.viewholder.ChatDocumentAltViewHolder;
import io.jalnetix.chat.viewholder.ChatDocumentStandardViewHolder;
import io.jalnetix.chat.viewholder.ChatFeedBackAltViewHolder;
import io.jalnetix.chat.viewholder.ChatFeedBackStandardViewHolder;
import io.jalnetix.chat.viewholder.ChatGeneralAltViewHolder;
import io.jalnetix.chat.viewholder.ChatGeneralStandardViewHolder;
import io.jalnetix.chat.viewholder.ChatJsonMessageViewHolder;
import io.jalnetix.chat.viewholder.ChatMessageViewHolder;
import io.jalnetix.chat.viewholder.ChatServiceMessageViewHolder;
import io.jalnetix.chat.viewholder.ChatSpecialViewHolder;
import io.jalnetix.chat.viewholder.ChatTextViewHolder;
import io.jalnetix.chat.viewholder.ChatVoiceAltViewHolder;
import io.jalnetix.chat.viewholder.ChatVoiceStandardViewHolder;
import io.jalnetix.chat.viewholder.GeneralAndImageReceivedViewHolder;
import io.jalnetix.chat.viewholder.GeneralAndImageSentViewHolder;
import io.jalnetix.chat.viewholder.JsonMessageSubViewHolder;
import io.jalnetix.chat.viewholder.PictureReceivedViewHolder;
import io.jalnetix.chat.viewholder.PictureSentViewHolder;
import io.jalnetix.chat.viewholder.PlainReceivedViewHolder;
import io.jalnetix.chat.viewholder.PlainSentViewHolder;
import io.jalnetix.chat.viewholder.QuotedMessageReceivedViewHolder;
import io.jalnetix.chat.viewholder.QuotedMessageSentViewHolder;
import io.jalnetix.chat.viewholder.RedEnvelopeViewHolder;
import io.jalnetix.chat.viewholder.ReplacedAttachmentReceivedViewHolder;
import io.jalnetix.chat.viewholder.ReplacedAttachmentSentViewHolder;
import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.chat.view.ChatItemGeneralAndImage;
import io.jalnetix.chat.view.ChatItemJsonMessage;
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemRedEnvelope;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.chat.view.ChatItemVoice;
import io.jalnetix.chat.view.MessageReadProgressView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.bean.AnteType;
import io.jalnetix.common.bean.AnteWrapDataBean;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.model.CommunityVisible;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.jalnetix.sdk.dao.message.model.FeedbackNeedHelp;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.dao.tags.TagOnMessageWrap;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields and only static methods, so no setup is needed before calling any of them, and
 * calls made while binding one row leave nothing behind for the next row.
 */
public class ChatUtils {


    /**
     * Returns 1 for every argument. That makes isPrivateChatSenderOther compare the sender with
     * AuthBizApi's stored flag.
     */
    public static int getDefaultTypeId(UserExVM userExVM){
        int peerTypeId = 1;

        return peerTypeId;
    }

    /**
     * Chooses the comparison by type id. With 1, a sender equal to the stored flag gives true.
     * With 2, any sender other than userExVM's id gives true. Any other id is logged and gives
     * false.
     */
    private static boolean isPrivateChatSenderOther(int senderId, UserExVM userExVM){
        boolean result = false;
        switch (getDefaultTypeId(userExVM)){
            case 1:
                if(senderId == AuthBizApi.getInstance().getStoredFlag()){
                    result = true;
                }
                break;
            case 2:
                if(senderId != userExVM.getId()){
                    result = true;
                }
                break;
            default:
                Logger.e("应该是私聊，为什么没对应上类型？");
                break;
        }
        return result;
    }
    /**
     * 是否已把该接诊转交给 recipient。
     * recipient 为自己时返回 true；feedback 为空时走私聊判断。
     */
    public static boolean isPassOnRecipient(int recipient, UserExVM userExVM, FeedBack feedback){

        // When the recipient is the current user, the method answers true at once, before feedback
        // or user data is looked at.
        if(AuthBizApi.getInstance().getStoredFlag() == recipient){ // 自己
            return true;
        } else {
            // FeedBack.NULL is a sentinel for "no feedback", so it is treated like null and leads
            // to the private-chat branch.
            if(feedback != null && feedback != FeedBack.NULL){ // 接诊
                // When the current user is the feedback's customer the answer is false. Otherwise
                // the recipient must be in the pass-on id list. The id is boxed so contains
                // compares it by equality with the Integer elements.
                if(feedback.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()){
                    return false;
                } else {
                    return feedback.getPassOnIds().contains(Integer.valueOf(recipient));
                }
            }else{ // 私聊
                // A null or NULL user skips this check and ends at the final false.
                if (userExVM != null && userExVM != UserExVM.Companion.getNULL()) {
                    return isPrivateChatSenderOther(recipient, userExVM);
                }
            }
        }
        return false;
    }

    /**
     * Builds the holder for a view type from getItemViewType. Listeners are wired only when
     * onDeleteItemClickListener is non-null; the other listeners are passed on even if null. The
     * argument order differs by holder: the general text holders take reply before tag, while the
     * voice, picture, special and document holders take tag before reply. When adding a case, copy
     * the order of that holder's own setter.
     */
    public static ChatBindingRecyclerViewAdapter.ViewHolder createItemViewHolder(
            ViewDataBinding viewDataBinding, int viewType,
            PopupList.OnDeleteItemClickListener onDeleteItemClickListener,
            PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener,
            PopupList.OnReplyItemClickListener onReplyItemClickListener,
            PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener,
            ChatItemQuotedMessage.ViewOriginalTextListener viewOriginalTextListener,
            ChatItemDocument.ShareCallBack shareCallBack,
            ChatItemReplacedAttachment.SuperAtListener superAtListener) {
        ChatBaseViewHolder viewHolder = null;
        switch (viewType) {
            case 0: //公告
                viewHolder = new ChatTextViewHolder(viewDataBinding);
                break;
            case 1:  //系统消息
                viewHolder = new ChatBasicViewHolder(viewDataBinding);
                break;
            case 2: // 普通文本消息 其它人发的
                viewHolder = new ChatGeneralStandardViewHolder(viewDataBinding);
                // A null delete listener gives a holder with no popup listeners at all, not one
                // with only the delete action missing.
                if(null != onDeleteItemClickListener) {
                    ((ChatGeneralStandardViewHolder) viewHolder).setListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener,
                            onReplyItemClickListener, onTagMessageItemClickListener);
                }
                break;
            case 3: // 普通文本消息, 自己发的
                viewHolder = new ChatGeneralAltViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatGeneralAltViewHolder) viewHolder).setListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener,
                            onReplyItemClickListener, onTagMessageItemClickListener);
                }
                break;
            case 4: // 语音消息（其他人发的）
                viewHolder = new ChatVoiceStandardViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatVoiceStandardViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 5: // 语音消息（自己发的）
                viewHolder = new ChatVoiceAltViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatVoiceAltViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 6: // 图片消息（其他人发的）
                // Type 6 builds PictureSentViewHolder and type 7 builds PictureReceivedViewHolder.
                // The side of the row comes from the number in getLayoutForType (6 left, 7 right),
                // not from the class name.
                viewHolder = new PictureSentViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((PictureSentViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 7: // 图片消息（自己发的）
                viewHolder = new PictureReceivedViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((PictureReceivedViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 8: //图片文字混排（其他人发）
                viewHolder = new GeneralAndImageSentViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((GeneralAndImageSentViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 9: // 图片文字混排（自己发）
                viewHolder = new GeneralAndImageReceivedViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((GeneralAndImageReceivedViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 10: // file message from other
                // Document holders are the only ones that also receive shareCallBack. Their setter
                // takes it between the tag and reply listeners.
                viewHolder = new ChatDocumentStandardViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatDocumentStandardViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, shareCallBack, onReplyItemClickListener);
                }
                break;
            case 11:     // file message self
                viewHolder = new ChatDocumentAltViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatDocumentAltViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, shareCallBack,onReplyItemClickListener);
                }
                break;
            case 12:// 特殊消息（流水）, 其他人发的
                // Types 12 and 13 use different holder classes, ChatSpecialViewHolder and
                // JsonMessageSubViewHolder, but wire the same four listeners in the same order.
                viewHolder = new ChatSpecialViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((ChatSpecialViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 13:// 特殊消息（流水）, 自己发的
                viewHolder = new JsonMessageSubViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener) {
                    ((JsonMessageSubViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
                }
                break;
            case 14: // app change log message
                // Types 14, 15 and 16 get no listeners, so their rows have no delete, revoke,
                // reply or tag actions wired here.
                viewHolder = new ChatJsonMessageViewHolder(viewDataBinding);
                break;
            case 15: // 接诊消息
                viewHolder = new ChatFeedBackStandardViewHolder(viewDataBinding);
                break;
            case 16: // 接诊消息
                viewHolder = new ChatFeedBackAltViewHolder(viewDataBinding);
                break;
            case 17: // replace attachment message (sent by others)
                // Replaced-attachment holders also take superAtListener. They take reply before
                // tag, like the general text holders.
                viewHolder = new ReplacedAttachmentSentViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((ReplacedAttachmentSentViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener,onTagMessageItemClickListener, superAtListener);
                }
                break;
            case 18: // replace attachment message (sent by me)
                viewHolder = new ReplacedAttachmentReceivedViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((ReplacedAttachmentReceivedViewHolder) viewHolder).setListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener,onTagMessageItemClickListener, superAtListener);
                }
                break;
            case 19: // 引用消息（其它人发的）
                // Quoted-message holders take superAtListener and viewOriginalTextListener as
                // well, after the four popup listeners.
                viewHolder = new QuotedMessageSentViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((QuotedMessageSentViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener, onTagMessageItemClickListener,superAtListener,
                            viewOriginalTextListener);
                }
                break;
            case 20: // 引用消息（自己发的）
                viewHolder = new QuotedMessageReceivedViewHolder(viewDataBinding);
                if(null != onDeleteItemClickListener){
                    ((QuotedMessageReceivedViewHolder) viewHolder).bindListeners(onDeleteItemClickListener,
                            onRevokeMessageItemClickListener, onReplyItemClickListener, onTagMessageItemClickListener,superAtListener,
                            viewOriginalTextListener);
                }
                break;
            case 21:case 22: // 红包消息
                // Both 21 and 22 use the same holder class. Only the layout chosen by
                // getLayoutForType differs (left for 21, right for 22).
                viewHolder = new RedEnvelopeViewHolder(viewDataBinding);
                break;
            case 23:
                // Types 23 and 24 get plain holders with no listeners. getLayoutForType pairs them
                // with the two red-envelope layouts.
                viewHolder = new PlainReceivedViewHolder(viewDataBinding);

                break;
            case 24:
                viewHolder = new PlainSentViewHolder(viewDataBinding);
                break;
            default:
                // Unknown numbers get the system-message holder, matching the left-side default in
                // getLayoutForType.
                viewHolder = new ChatBasicViewHolder(viewDataBinding);
                break;
        }
        return viewHolder;
    }


    /**
     * SERVICE and ANNOUNCEMENT are checked first, whatever the received flag is. Every type with
     * two sides returns the lower number when isReceivedMessage is false and the higher one when
     * it is true. For example, TEXT gives 2 or 3 and DOCUMENT gives 10 or 11.
     */
    public static int getItemViewType(Message dataModel, boolean isReceivedMessage){
        int viewType = 0;
        MessageType messageType = dataModel.getType();
        if(messageType == MessageType.SERVICE){
            viewType = 1;
        } else if(messageType == MessageType.ANNOUNCEMENT)  {
            viewType = 0;
        } else {

            dataModel.getSenderUid();

            // FEEDBACK gives 15 for both values of the flag.
            if(messageType == MessageType.FEEDBACK){
                viewType = 15;
            }else if (messageType == MessageType.RED_PACKET) {

                if (!isReceivedMessage) {
                    viewType = 21;
                } else {
                    viewType = 22;
                }

            }else if(messageType == MessageType.TEXT) {
                    if (!isReceivedMessage) {
                        viewType = 2;
                    } else {//Message from self
                        viewType = 3;
                    }

            }else if (messageType == MessageType.FEEDBACKNEEDHELP) {
                // FEEDBACKNEEDHELP gives 3 for both flags. It therefore always gets the right-side
                // layout and ChatGeneralAltViewHolder.
                viewType = 3;
            }else if(messageType == MessageType.TEXTMUTIIMAGE){
                if (!isReceivedMessage) {
                    viewType = 8;
                } else {
                    viewType = 9;
                }
            }else if(messageType == MessageType.REPLACEATTEACHMENT){
                if (!isReceivedMessage) {
                    viewType = 17;
                } else {
                    viewType = 18;
                }
            }else if(messageType == MessageType.QUOTEDMESSAGE){
                if(isReceivedMessage){
                    viewType = 20;
                }else{
                    viewType = 19;
                }
            }else if (messageType == MessageType.TEXTEXAPPCHANGELOG){
                // The app change log gives 14 for both flags.
                viewType = 14; // app change log
            }else if(messageType == MessageType.DOCUMENTEXVOICE) { //语音
                if (!isReceivedMessage) {
                    viewType = 4;
                } else {
                    viewType = 5;
                }
            }else if(messageType == MessageType.DOCUMENTEXPHOTO){ // image
                if (!isReceivedMessage) {
                    viewType = 6;
                } else {
                    viewType = 7;
                }
            }else if(messageType == MessageType.DOCUMENT){ // file
                if(!isReceivedMessage){
                    viewType = 10;
                }else{
                    viewType = 11;
                }
            }else if(messageType == MessageType.JSONMESSAGE){ // 特殊消息（流水）
                if (!isReceivedMessage) {
                    viewType = 12;
                } else {
                    viewType = 13;
                }
            }else {
                // Any type not listed above, including the SERVICEEX... family, is drawn as a
                // system row (1).
                viewType = 1;
            }

        }
        return viewType;
    }



    /**
     * 刷新状态图标所在消息条目的内容控件
     * @param statusIcon 状态图标
     * @param dataModel 数据类
     */
    public static void showChildItemMessage(ImageView statusIcon, Message dataModel, Peer peer, String userType, final long historyUserId, Message replyMessage) {

        // Relies on the row layout: the status icon's parent must hold at least three children,
        // with the content FrameLayout at index 2 and the ChatItem view as that frame's first
        // child. If any of this fails, the method returns without a sign, so reordering the row
        // layout silently stops these refreshes.
        ViewParent viewParent;
        if ((viewParent = statusIcon.getParent()) == null) return;
        ViewGroup vgChatItemMainLayout = (ViewGroup) viewParent;
        if (vgChatItemMainLayout.getChildCount() < 3) return;
        if (!(vgChatItemMainLayout.getChildAt(2) instanceof FrameLayout)) return;
        FrameLayout flChatItemContent = (FrameLayout) vgChatItemMainLayout.getChildAt(2);
        if (0 == flChatItemContent.getChildCount()) return;
        View childView =  flChatItemContent.getChildAt(0);
        // Only the view classes in this instanceof chain are refreshed. Any other content view is
        // left as it was.
        if (childView instanceof ChatItemGeneral) {
            ChatItemGeneral chatItemGeneral = (ChatItemGeneral) childView;
            chatItemGeneral.doShow(dataModel);
        } else if(childView instanceof ChatItemGeneralAndImage){
            ChatItemGeneralAndImage chatItemGeneralAndImage = (ChatItemGeneralAndImage) childView;
            chatItemGeneralAndImage.doShow(dataModel);
        } else if (childView instanceof ChatItemPicture) {
            ChatItemPicture chatItemPicture = (ChatItemPicture) childView;
            chatItemPicture.doShow(dataModel);
        } else if (childView instanceof ChatItemVoice) {
            ChatItemVoice chatItemVoice = (ChatItemVoice) childView;
            chatItemVoice.doShow(dataModel);
        } else if (childView instanceof ChatItemJsonMessage) {
            ChatItemJsonMessage chatItemJsonMessage = (ChatItemJsonMessage) childView;
            chatItemJsonMessage.doShow(dataModel);
        } else if (childView instanceof ChatItemDocument) {
            // Document views get the peer, the user type as comm id, the history user id as access
            // hash and the reply message. These are set after doShow on every refresh.
            ChatItemDocument chatItemDocument = (ChatItemDocument) childView;
            chatItemDocument.doShow(dataModel);
            chatItemDocument.setPeer(peer);
            chatItemDocument.setCommId(userType);
            chatItemDocument.setAccessHash(historyUserId);
            chatItemDocument.setReplyMessage(replyMessage);
        }else if(childView instanceof ChatItemRedEnvelope){
            // Red-envelope views get the same extra values as documents except the reply message.
            ChatItemRedEnvelope chatItemRedEnvelope = (ChatItemRedEnvelope) childView;
            chatItemRedEnvelope.doShow(dataModel);
            chatItemRedEnvelope.setPeer(peer);
            chatItemRedEnvelope.setCommId(userType);
            chatItemRedEnvelope.setAccessHash(historyUserId);
        }
    }

    // 改变view高度的动画
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // Returns the animator unstarted; the caller must call start(). Example: start 0 and end
        // 120 move the height from 0 to 120 pixels over 200 ms.
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(valueAnimator -> {
            int value = (int) animator.getAnimatedValue();

            // Writes each frame's value into the view's current LayoutParams and sets them back,
            // which asks for a new layout pass. The view must already have LayoutParams, or the
            // update listener fails on the first frame.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            layoutParams.height = value;

            view.setLayoutParams(layoutParams);
        });

        animator.setDuration(200);
        return animator;
    }


    public static int getMessageHeight(Context context, Message msg){
        // A null message counts as zero height.
        if(msg == null){
            return 0;
        }
        int height;
        switch (msg.getType()) {
            // All service variants are measured by ChatServiceMessageViewHolder.
            case SERVICE:
            case SERVICEEXUSERINVITED:
            case SERVICEEXMULTIUSERINVITED:
            case SERVICEEXUSERKICKED:
            case SERVICEEXUSERLEFT:
            case SERVICEEXGROUPCREATED:
            case SERVICEEXCHANGEDTITLE:
            case SERVICEEXCHANGEDAVATAR:
            case SERVICEEXCONTACTREGISTERED:
            case SERVICEEXPHONEMISSED:
            case SERVICEEXPHONECALL:
            case SERVICEEXUSERJOINED:
            case SERVICEEXCHANGEDTOPIC:
            case SERVICEEXCHANGEDABOUT:
            case SERVICEEXCHATARCHIVED:
            case SERVICEEXCHATRESTORED:
            case SERVICEEXDEPTFOLLOWED:
            case SERVICEEXDEPTUNFOLLOWED:
            case SERVICEEXMESSAGEREVOKE:
                height = ChatServiceMessageViewHolder.calculateItemHeight(context, msg);
                break;
            // Content types, from text to quoted messages, share ChatMessageViewHolder's
            // measurement.
            case TEXT:
            case TEXTEXMARKDOWN:
            case TEXTMODERNMESSAGE:
            case TEXTCOMMAND:
            case TEXTMUTIIMAGE:
            case TEXTEXAPPCHANGELOG:
            case REPLACEATTEACHMENT:
            case FEEDBACKNEEDHELP:
            case DOCUMENT:// 文件
            case DOCUMENTEXPHOTO:
            case DOCUMENTEXVIDEO:
            case DOCUMENTEXVOICE: //语音消息
            case DOCUMENTEXANIMATION:
            case DOCUMENTEXANIMATIONVID:
            case JSONMESSAGE:
            case FEEDBACK:
            case QUOTEDMESSAGE: // ChatMessageViewHolder
                height = ChatMessageViewHolder.calculateItemHeight(context, msg);
                break;
            default:
                // Types in neither list report 0, for example red packets and announcements.
                height = 0;
                break;
        }
        return height;
    }


    public static Peer createGroupPeer(int id){
        return new Peer(PeerType.GROUP, id);
    }


    /**
     * resId must be an animation-list drawable, because the background is cast to
     * AnimationDrawable. setOneShot(false) makes the frames loop until updateFailureIcon stops
     * them.
     */
    private static void playFrameAnimation(ImageView view, int resId){
        view.setBackgroundResource(resId);
        AnimationDrawable animationDrawable = ((AnimationDrawable)view.getBackground());
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    // 停止发送中动画，并按状态显示销毁或发送失败图标
    private static void updateFailureIcon(ImageView statusIcon,  boolean isDestroyMessage, boolean isSendFailed) {
        // Stops a sending animation left by playFrameAnimation before the background is replaced
        // or the icon is hidden.
        AnimationDrawable animationDrawable = statusIcon.getBackground() instanceof AnimationDrawable ? (AnimationDrawable) statusIcon.getBackground() : null;
        if(animationDrawable != null) animationDrawable.stop();
        // The failure icon wins over the destroy icon. The callers in this class pass false for
        // isDestroyMessage, so here only the failure icon or the hidden state is reached.
        if (isDestroyMessage && !isSendFailed) { // 消息销毁
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(R.drawable.message_icon_fire_2);
        } else if(isSendFailed){
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(R.drawable.message_icon_failure);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A FEEDBACKNEEDHELP message with a real help payload shows the ask-help icon before the
     * feedback state is looked at. Otherwise the feedback state decides, and with no feedback the
     * text view is hidden.
     */
    public static void updateFeedbackHelpIcon(TextView textView, Message dataModel, Context context){
        //call for help status
        if(dataModel.getType() == MessageType.FEEDBACKNEEDHELP && dataModel.getFeedbackNeedHelp() != null && dataModel.getFeedbackNeedHelp() != FeedbackNeedHelp.NULL){
            textView.setVisibility(View.VISIBLE);
            Drawable riskImg = context.getResources().getDrawable(R.drawable.message_icon_feedback_status_ask_help);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(riskImg, null, null, null);
        }else if(dataModel.getFeedBack() != null && dataModel.getFeedBack() != FeedBack.NULL){
            FeedBack feedBack = dataModel.getFeedBack();
            // States other than the five listed change nothing on the view, so it keeps whatever
            // visibility and drawable it already had.
            switch (feedBack.getState()) {
                case NEED_HELP:
                    textView.setVisibility(View.VISIBLE);
                    Drawable riskImg = context.getResources().getDrawable(R.drawable.message_icon_feedback_status_ask_help);
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(riskImg, null, null, null);
                    break;
                case STARTED:
                case WAITING:
                case FINISHED:
                case SUSPEND:
                    // A null or zero needHelpTime counts as never having asked for help, so the
                    // view is hidden.
                    if(feedBack.getNeedHelpTime() != null && feedBack.getNeedHelpTime() != 0){
                        textView.setVisibility(View.VISIBLE);
                        riskImg = context.getResources().getDrawable(R.drawable.message_icon_feedback_status_asked_help);
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(riskImg, null, null,null);
                    }else {
                        textView.setVisibility(View.GONE);
                    }
                    break;
            }
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the icon first, so every early return below leaves it hidden. Documents and photos
     * fall through to the file-state checks at the end. Replaced attachments and all other types
     * end inside their own branches.
     */
    public static void updateDocumentStatusIcon(ImageView statusIcon, Message dataModel){
        statusIcon.setVisibility(View.GONE);
        // allPicExist is computed for every message, but its value is read only in the
        // replaced-attachment branch.
        boolean imageExisted = ReplaceAttachment.allPicExist(dataModel);
        boolean imageDownloadFailed = false;
        DocumentMessage documentMessage = dataModel.getDocumentMessage();
        if((dataModel.getType() == MessageType.DOCUMENT || dataModel.getType() == MessageType.DOCUMENTEXPHOTO) && documentMessage != null){ // show document download/upload failed icon
           // File state 25 skips every availability check and goes straight to the checks at the
           // end of the method.
           if(25 != dataModel.getDocumentMessage().getFileState()){ // not upload failed: no icon if the file or its thumb is available
               String fullLocalPath = documentMessage.getFullLocalPath();
               // Text in the local path together with file id 0 marks a sent message. If the local
               // file exists, the method ends with the icon hidden; if it is missing, the
               // thumbnail decides.
               if(StringUtils.hasText(fullLocalPath) && documentMessage.getFileId() == 0){ // sent message
                   File documentFile = new File(fullLocalPath);
                   if(!documentFile.exists()){
                       FastThumb fastThumb = documentMessage.getThumb();
                       if(fastThumb != null){
                           // A thumbnail counts as available only when BitmapFactory can decode
                           // its bytes; decodeByteArray returns null for data it cannot decode.
                           // The thumb byte array must not be null.
                           Bitmap bitmap = BitmapFactory.decodeByteArray(fastThumb.getThumb(), 0, fastThumb.getThumb().length);
                           if(bitmap != null){
                               return;
                           }
                       }
                   }else{
                       return;
                   }
               }
               else{ // received

                   // Received documents have no local-file check; only a decodable thumbnail hides
                   // the icon.
                   FastThumb fastThumb = documentMessage.getThumb();
                   if(fastThumb != null){
                       Bitmap bitmap = BitmapFactory.decodeByteArray(fastThumb.getThumb(), 0, fastThumb.getThumb().length);
                       if(bitmap != null){
                           return;
                       }
                   }
               }
           }
        }else if(dataModel.getType() == MessageType.REPLACEATTEACHMENT){
            // Any IMAGE attachment whose state is not 25 and whose thumbnail decodes ends the
            // method with the icon hidden, whatever the flags are. Images with state 25 only set
            // imageDownloadFailed.
            ReplacedAttachments replacedAttachments =  dataModel.getReplacedAttachments();
            if(replacedAttachments != null) {
                List<ReplaceAttachment> replaceAttachmentList = replacedAttachments.getReplaceAttachmentList();
                if(replaceAttachmentList != null && replaceAttachmentList.size() > 0) {
                    for (ReplaceAttachment replaceAttachment : replaceAttachmentList){
                        if(replaceAttachment.getTextReplaceType() == TextReplaceType.IMAGE && replaceAttachment.getImageWithThumb() != null && replaceAttachment.getImageWithThumb().getImageLocation() != null && replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation() != null){
                            if(25 == replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getFileState()){
                                imageDownloadFailed = true;
                            }else{
                                if(replaceAttachment.getImageWithThumb().getFastThumb() != null){
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(replaceAttachment.getImageWithThumb().getFastThumb().getThumb(), 0, replaceAttachment.getImageWithThumb().getFastThumb().getThumb().length);
                                    if(bitmap != null){
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // After the loop, the icon stays hidden only when allPicExist is true and no image had
            // state 25. Example: every picture exists but one has state 25 and no decodable
            // thumbnail, so the download-failed icon is shown.
            if (imageExisted && !imageDownloadFailed) {
                return;
            }
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.doc_download_failed);
            return;
        }else{
            // Other message types show the feedback status. The rules are the same as
            // updateFeedbackHelpIcon, but without the FEEDBACKNEEDHELP check and drawn as an image
            // resource.
            if(dataModel.getFeedBack() != null && dataModel.getFeedBack() != FeedBack.NULL){
                FeedBack feedBack = dataModel.getFeedBack();
                switch (feedBack.getState()) {
                    case NEED_HELP:
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.message_icon_feedback_status_ask_help);
                        break;
                    case STARTED:
                    case WAITING:
                    case FINISHED:
                    case SUSPEND:
                        if(feedBack.getNeedHelpTime() != null && feedBack.getNeedHelpTime() != 0){
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(R.drawable.message_icon_feedback_status_asked_help);
                        }else {
                            statusIcon.setVisibility(View.GONE);
                        }
                        break;
                }
            }else{
                // With no feedback the icon is hidden, but its image is still set to ask-help.
                statusIcon.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.message_icon_feedback_status_ask_help);
            }
            return;
        }
        // Reached only from the document branch: either the state is 25, or no local file or
        // thumbnail ended the method earlier. States other than 5 and 25 leave the icon hidden.
        if(5 == dataModel.getDocumentMessage().getFileState()){ // download failed
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.doc_download_failed);
        }else if(25 == dataModel.getDocumentMessage().getFileState()){  // document upload failed
          statusIcon.setVisibility(View.VISIBLE);
          statusIcon.setImageResource(R.drawable.message_icon_failure);
        }
    }
    /**
     * A null model returns before the icon is hidden, so the view keeps its previous state.
     * Otherwise the flow is like updateDocumentStatusIcon, with three differences. An existing
     * local file does not end the method. Own non-attachment messages get sending-state handling.
     * State 23 gets its own icon.
     */
    public static void updateSendStateIcon(ImageView statusIcon, Message dataModel,  Peer peer, String userType, final long historyUserId, Message replyMessage){
        Logger2.info("chatUtils", "setChangeWaiteState");
        if(dataModel == null){ // null模型处理
            return;
        }
        statusIcon.setVisibility(View.GONE);
        boolean imageExisted = ReplaceAttachment.allPicExist(dataModel);
        DocumentMessage documentMessage = dataModel.getDocumentMessage();
        if((dataModel.getType() == MessageType.DOCUMENT || dataModel.getType() == MessageType.DOCUMENTEXPHOTO) && documentMessage != null){ // show document download/upload failed icon
            Logger2.info("chatUtils", "is document");
            if(25 != dataModel.getDocumentMessage().getFileState()){ // not upload failed: no icon if the thumb is available
                Logger2.info("chatUtils", "is document upload failed");
                String fullLocalPath = documentMessage.getFullLocalPath();
                // Unlike updateDocumentStatusIcon, a sent document whose local file exists does
                // not return here. It falls through to the file-state checks at the end.
                if(StringUtils.hasText(fullLocalPath) && documentMessage.getFileId() == 0){ // sent message
                    File documentFile = new File(fullLocalPath);
                    if(!documentFile.exists()){
                        FastThumb fastThumb = documentMessage.getThumb();
                        if(fastThumb != null){
                            Bitmap bitmap = BitmapFactory.decodeByteArray(fastThumb.getThumb(), 0, fastThumb.getThumb().length);
                            if(bitmap != null){
                                return;
                            }
                        }
                    }
                }
                else{ // received
                    FastThumb fastThumb = documentMessage.getThumb();
                    if(fastThumb != null){
                        Bitmap bitmap = BitmapFactory.decodeByteArray(fastThumb.getThumb(), 0, fastThumb.getThumb().length);
                        if(bitmap != null){
                            return;
                        }
                    }
                }
            }
        }else if(dataModel.getType() == MessageType.REPLACEATTEACHMENT){
            Logger2.info("chatUtils", "is REPLACEATTEACHMENT");
            ReplacedAttachments replacedAttachments =  dataModel.getReplacedAttachments();
            if(replacedAttachments != null) {
                List<ReplaceAttachment> replaceAttachmentList = replacedAttachments.getReplaceAttachmentList();
                if(replaceAttachmentList != null && replaceAttachmentList.size() > 0) {
                    for (ReplaceAttachment replaceAttachment : replaceAttachmentList){
                        // 上传失败的图片不参与判断
                        if(replaceAttachment.getTextReplaceType() == TextReplaceType.IMAGE && replaceAttachment.getImageWithThumb() != null && replaceAttachment.getImageWithThumb().getImageLocation() != null && replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation() != null
                                && 25 != replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getFileState()
                                && replaceAttachment.getImageWithThumb().getFastThumb() != null){
                            // The first image with state other than 25 whose thumbnail decodes
                            // ends the method with the icon hidden, so later images are not looked
                            // at.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(replaceAttachment.getImageWithThumb().getFastThumb().getThumb(), 0, replaceAttachment.getImageWithThumb().getFastThumb().getThumb().length);
                            if(bitmap != null){
                                return;
                            }
                        }
                    }
                }
            }
            Logger2.info("chatUtils", "is replaceAttachmentAllPictureExist " + imageExisted);
            // If allPicExist reports a missing picture and no thumbnail returned early, the
            // download-failed image is shown.
            if (!imageExisted) {
                Logger2.info("ChatItemPicture", "show failed state " + imageExisted);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.doc_download_failed);
            }else {
                Logger2.info("ChatItemPicture", "show state " + imageExisted);
            }
            // An own message in ERROR state also gets the failure icon. It is set as the
            // background, so it sits behind any image resource set just above.
            if ((dataModel.getSenderUid() == AuthBizApi.getInstance().getStoredFlag())&& dataModel.getMessageState() == MessageState.ERROR) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.drawable.message_icon_failure);
            }
            return;
        }else{
            // Own messages always show the icon. Its content then depends on the message state,
            // and the content view is refreshed afterwards.
            if(dataModel.getSenderUid() == AuthBizApi.getInstance().getStoredFlag() ) { // self messages status (sent/ sending/ not sent)
                statusIcon.setVisibility(View.VISIBLE);
                // 发送中  pending
                if (dataModel.getMessageState() == MessageState.PENDING) {
                    // The tag lets the delayed task below check that this view still shows the
                    // same message after a recycled row has been rebound.
                    statusIcon.setTag(dataModel); // mark view with message
                    // The sending animation starts only if, 1000 ms later, the view's tag still
                    // has the same rId and the captured message is still PENDING. A message that
                    // leaves PENDING within that second never animates.
                    statusIcon.postDelayed(() -> {
                        startPendingAnimation(statusIcon, dataModel);
                    }, 1000);
                } else if ((dataModel.getMessageState() == MessageState.SENT) // 发送成功
                        || (dataModel.getMessageState() == MessageState.RECEIVED) //对方收到
                        || (dataModel.getMessageState() == MessageState.READ)) { //对方已读
                    // Delivered states call updateFailureIcon with both flags false. That stops
                    // any running animation and hides the icon again, even though it was made
                    // visible just above.
                    updateFailureIcon(statusIcon, false, false);
                }else {// 发送失败
                    // Every other state, such as ERROR, shows the failure icon.
                    updateFailureIcon(statusIcon, false, true);
                }
                // Only own messages reach this content refresh. It uses the view path that
                // showChildItemMessage expects.
                showChildItemMessage(statusIcon, dataModel, peer, userType, historyUserId, replyMessage);
            }else if(dataModel.getDocumentMessage() != null && dataModel.getDocumentMessage().getExVoice() != null) { // 他人发送的语音
                Logger.e("不是自己发送的语音消息 messageState :" + dataModel.getMessageState());
            }
            return;
        }
        // State 5 shows the download-failed image, 25 the failure image and 23 the upload image.
        // Any other state leaves the icon hidden.
        if(5 == dataModel.getDocumentMessage().getFileState()){
            Logger2.info("chatUtils", "is document download failed, show circle");
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.doc_download_failed);
        }else if(25 == dataModel.getDocumentMessage().getFileState()){
            Logger2.info("chatUtils", "is document upload failed, show exclamation mark");
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.message_icon_failure);
        }else if(23 == dataModel.getDocumentMessage().getFileState()){
            Logger2.info("chatUtils", "is document upload failed, show arrow up");
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.message_icon_upload_file);
        }
    }

    /**
     * The tag must have been set by updateSendStateIcon before the delayed call. Rows rebound to a
     * different message carry a different rId, so their view is left alone.
     */
    private static void startPendingAnimation(ImageView statusIcon, Message dataModel) {
        Message viewMessage = (Message) statusIcon.getTag();

        if(dataModel.getRId() != viewMessage.getRId()){ // message doesn't match the item view
            return;
        }

        if (dataModel.getMessageState() == MessageState.PENDING) {
            playFrameAnimation(statusIcon, R.drawable.chat_message_sending_anim);
        }
    }

    /**
     * Hides the view first, so messages without a super-at level show no progress. For the others,
     * the progress appears only after the asynchronous load finishes, on the scheduler from
     * CommonRxLifeCycle.
     */
    public static void bindReadProgress(MessageReadProgressView readProgressView, Message dataModel, Peer peer) {
        readProgressView.setVisibility(View.GONE);
        if (dataModel != null && dataModel.getSuperAtLevel() != null) {
            // First looks up the stored super-at record by the message rId. If that gives nothing,
            // loadSuperAtReadProgress makes a second request.
            MessageManager.getInstance().loadSuperAtMessageById(peer, dataModel.getRId())
                    .compose(CommonRxLifeCycle.schedulers())
                    .doOnSuccess(superAtMessage -> {
                        loadSuperAtReadProgress(peer, dataModel, readProgressView, superAtMessage);
                    })
                    .subscribe();
        }
    }

    private static void loadSuperAtReadProgress(Peer peer, Message dataModel, MessageReadProgressView readProgressView,
            SuperAtMessage superAtMessage) throws Exception {
        // When no record is found, or the NULL sentinel comes back, it falls back to
        // loadSuperAtMessage with the full message and draws the result with updateReadProgress.
        if (superAtMessage == null || superAtMessage == SuperAtMessage.NULL) {
            MessageManager.getInstance().loadSuperAtMessage(peer, dataModel)
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(superAt -> {
                        updateReadProgress(readProgressView, superAt);
                    });
        } else {
            // A record without its message gets the current one attached before the progress is
            // drawn.
            if (superAtMessage.getMessage() == null || superAtMessage.getMessage() == Message.NULL) {
                superAtMessage.setMessage(dataModel);
            }

            readProgressView.setVisibility(View.VISIBLE);
            // An empty read list gives 0 without dividing. Otherwise the progress is the read
            // count over the should-read count from calcReadPercent.
            if (UserPeerUtils.isListEmpty(superAtMessage.getReadList())) {
                readProgressView.setProgress(0);
            } else {
                readProgressView.setProgress(calcReadPercent(superAtMessage.getReadList().size(),
                        superAtMessage.getShouldReadList().size()));
            }
        }
    }

    /**
     * Same progress rule as the found-record branch in loadSuperAtReadProgress, applied to the
     * record loaded by the fallback request.
     */
    private static void updateReadProgress(MessageReadProgressView readProgressView, SuperAtMessage superAt) throws Exception {
        readProgressView.setVisibility(View.VISIBLE);
        if (UserPeerUtils.isListEmpty(superAt.getReadList())) {
            readProgressView.setProgress(0);
        } else {
            readProgressView.setProgress(calcReadPercent(superAt.getReadList().size(),
                    superAt.getShouldReadList().size()));
        }
    }

    public static void updateSuperAtLevelIcon(ImageView levelIndicatorView, Message dataModel) {
        // A null model or a missing level hides the mark.
        if (dataModel == null || dataModel.getSuperAtLevel() == null) {
            levelIndicatorView.setVisibility(View.GONE);
            return;
        }

        levelIndicatorView.setVisibility(View.VISIBLE);
        SuperAtLevel superAtLevel = dataModel.getSuperAtLevel();
        switch (superAtLevel) {
            case SUPERAT_FIRST_LEV:
                levelIndicatorView.setBackgroundResource(R.drawable.message_urgent_mark_level_1);
                break;
            case SUPERAT_SECOND_LEV:
                levelIndicatorView.setBackgroundResource(R.drawable.message_urgent_mark_level_2);
                break;
            case SUPERAT_THIRD_LEV:
                levelIndicatorView.setBackgroundResource(R.drawable.message_urgent_mark_level_3);
                break;
            // UNSUPPORTED_VALUE hides the mark again. The switch has no default, so any other
            // level keeps the view visible with its old background.
            case UNSUPPORTED_VALUE:
                levelIndicatorView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A read count at or above the should-read count gives 100; this also covers 0 of 0. Otherwise
     * the ratio is rounded to two decimals and scaled. Example: 1 of 4 gives "0.25" and 25; 2 of 3
     * gives "0.67" and 67.
     */
    private static int calcReadPercent(int readCount, int shouldReadCount) {
        if (readCount >= shouldReadCount) {
            return 100;
        } else {
            // US symbols keep the decimal point a dot, so Double.valueOf can parse the formatted
            // text on devices whose locale uses a comma.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            double percent = ((double) readCount) / shouldReadCount;
            return (int) (Double.valueOf(df.format(percent)) * 100);
        }
    }

    /**
     * 有序List， 二分查找
     * @param messageList
     * @param messageTime
     * @return
     */
    public static int findMessagePositionByTime(List<Message> messageList, long messageTime) {
        // Binary search over a list sorted by getSortDate in descending order, because a larger
        // target moves high down. Example: sort dates [50, 40, 30, 20] and target 30 give mid 1
        // (40), then low 2, then mid 2, which is returned. Only an exact match counts; otherwise
        // -1.
        long start = System.currentTimeMillis();
        if (messageList == null) {
            return -1;
        }
        int listSize = messageList.size();
        // A one-element list is compared by getDate, not getSortDate, and the search loop is
        // skipped.
        if (listSize == 1) {
            Logger2.info("ChatUtils", "findMessagePositionByTime messageList.get(0).getDate() =" + messageList.get(0).getDate()
                    + ", messageTime = " + messageTime);
            if (messageList.get(0).getDate() == messageTime) {
                return 0;
            }
            else {
                return -1;
            }
        }
        int low = 0;
        int high = messageList.size() - 1;
        // An empty list gives high = -1, so the loop never runs and -1 is returned. With duplicate
        // sort dates, any of the equal positions may be returned.
        while(low <= high) {
            final int mid = (low + high) / 2;
            if(messageTime > messageList.get(mid).getSortDate()) {
                high = mid - 1;
            }else if (messageTime >= messageList.get(mid).getSortDate()) {
                Logger2.info("ChatUtils", "findMessagePositionByTime 耗时：" + (System.currentTimeMillis() - start));
                return mid;
            } else {
                low = mid + 1;
            }
        }

        Logger2.info("ChatUtils", "findMessagePositionByTime 没找到消息！");
        return -1;
    }

    /**
     * 循环查找消息的 rId 是否一致。
     * @param rId
     * @param searchList
     * @return
     */
    public static int findMessageIndexByRId(long rId, List<Message> searchList) {
        int size = searchList.size();
        if (size == 0) {
            return 0;
        }
        // Linear scan that returns the first message with the same rId, or -1 when none matches.
        for (int i = 0; i < size; i++) {
            if (rId == searchList.get(i).getRId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param message
     * @return
     */
    public static String getTextWithoutImageTags(Message message) {
        String text;
        // Needs a non-null multi-image payload. With no images, the text comes back unchanged.
        List<ImageWithThumb> imageWithThumbs = message.getTextMutiImage().getImageWithThumbs();

        if (imageWithThumbs.size() == 0) {
            return message.getText();
        }

        List<String> imagesId = new ArrayList<>();
        for (ImageWithThumb imageWithThumb : imageWithThumbs) {
            imagesId.add(String.valueOf(imageWithThumb.getImageId()));
        }

        // Every image id wrapped in colons is cut out of the text. Example: images 7 and 12 with
        // the text "see:7:and:12:" give "seeand".
        text = message.getText();
        for (Iterator<String> iterator = imagesId.iterator(); iterator.hasNext(); ) {
            String imageId = iterator.next();
            String tag = ":" + imageId + ":";
            if (!text.contains(tag)) {
                iterator.remove();
            }

            text = text.replace(tag, "");
        }

        return text;
    }

    public static boolean isSameSenderWithinMinute(Message dataModel, Message previousMessage) {
        boolean result = false;

        // A missing previous message, a previous revoke notice, or a previous system-style message
        // always starts a new group, so the answer is false.
        if (previousMessage == null) {
            result = false;
            return result;
        }

        if (previousMessage.getServiceExMessageRevoke() != null) {
            result = false;
            return result;
        }

        MessageType type = previousMessage.getType();
        if (type == MessageType.SERVICEEXUSERINVITED
                || type == MessageType.SERVICEEXMULTIUSERINVITED
                || type == MessageType.SERVICEEXUSERKICKED
                || type == MessageType.SERVICEEXUSERLEFT
                || type == MessageType.SERVICEEXGROUPCREATED
                || type == MessageType.SERVICEEXCHANGEDTITLE
                || type == MessageType.SERVICEEXCHANGEDAVATAR
                || type == MessageType.SERVICEEXCONTACTREGISTERED
                || type == MessageType.SERVICEEXPHONEMISSED
                || type == MessageType.SERVICEEXPHONECALL
                || type == MessageType.SERVICEEXUSERJOINED
                || type == MessageType.SERVICEEXCHANGEDTOPIC
                || type == MessageType.SERVICEEXCHANGEDABOUT
                || type == MessageType.SERVICEEXCHATARCHIVED
                || type == MessageType.SERVICEEXDEPTFOLLOWED
                || type == MessageType.SERVICEEXDEPTUNFOLLOWED
                || type == MessageType.SERVICEEXMESSAGEREVOKE
                || type == MessageType.SERVICE
                || type == MessageType.ANNOUNCEMENT
                || type == MessageType.UNSUPPORTED){
            result = false;
            return result;
        }

        // True only for the same sender when the current date minus the previous date is below
        // 60,000 ms. Example: 30,000 ms apart gives true; 60,000 ms apart gives false.
        final int currentSenderId = dataModel.getSenderUid();
        final long currentMsgTime = dataModel.getDate();
        final int previousSenderId = previousMessage.getSenderUid();
        final long previousMsgTime = previousMessage.getDate();

        if (currentSenderId == previousSenderId) {
            if (currentMsgTime - previousMsgTime < 1 * 60 * 1000) {
                result = true;
            }
        }

        return result;
    }

    public static Message getNextMessage(List<Message> originMsgList, int currentMsgIndex) {
        // A null or empty list, or an index at or after the last position, gives null. Example:
        // size 3 and index 1 return the element at 2; index 2 returns null.
        if (originMsgList == null || originMsgList.size() == 0) {
            return null;
        }

        if (currentMsgIndex >= originMsgList.size() - 1) {
            return null;
        }

        return originMsgList.get(currentMsgIndex + 1);
    }

    /**
     * Builds one regex from the emoji tokens and the mention names, then removes matches one by
     * one. Each match becomes a ReplaceAttachment, and the cleaned text is stored as the message
     * content.
     */
    public static ReplaceMessageBean buildReplaceMessage(String string, SparseArray<String> mentionNames, List<Integer> mentionIds){
        ReplaceMessageBean replaceMessageBean = new ReplaceMessageBean();
        List<String> tmpRegs = EmojiUtil.getReplaceFaceString(string);
        ReplacedAttachments replacedAttachments = new ReplacedAttachments();
        List<ReplaceAttachment> replaceAttachments = new ArrayList<>();

        StringBuilder regSB = new StringBuilder();
        // Each token becomes one alternative, prefixed by a backslash, and alternatives are joined
        // with "|". Only the first character of a token is escaped this way; the rest is still
        // read as regex. Example: the name Tom becomes "\@Tom".
        for (String reg : tmpRegs) {
            if (regSB.length() > 0) {
                regSB.append("|");
            }
            regSB.append("\\");//为了解决正则转义的问题，把传进来的string值加一个"\"
            regSB.append(reg);
        }

        // One alternative is added per mention name, in SparseArray order.
        for(int i =0; i<mentionNames.size(); i++){
            if (regSB.length() > 0) {
                regSB.append("|");
            }
            regSB.append("\\");//为了解决正则转义的问题，把传进来的name值加一个"\"
            regSB.append("@");
            regSB.append(mentionNames.valueAt(i));
        }

        // With no emoji and no mentions, the text is returned unchanged with an empty attachment
        // container.
        if(regSB.length() == 0){
            replaceMessageBean.setReplacedAttachments(new ReplacedAttachments());
            replaceMessageBean.setMessageContent(string);
            return replaceMessageBean;
        }

        //根据规则对string进行分割

        String regex = regSB.toString();

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        // The matcher is rebuilt after each replacement, so each find starts again at the
        // beginning. The loop ends when no token is left in the text.
        while (matcher.find()) {
            ReplaceAttachment replaceAttachment = new ReplaceAttachment();
            String replacedwithfaceStr = matcher.group();
            replaceAttachment.setIndex(matcher.start());
            // Classification order matters: the emoji pattern is tried first, then the short-URL
            // pattern, and anything else is taken as a mention.
            if(RegExpConstants.PATTERN_QUOTES_PIC_FACE.matcher(replacedwithfaceStr).find()){
                replaceAttachment.setTextReplaceType(TextReplaceType.EMOJI);
                // An emoji's content id is the matched text with all colons removed.
                replaceAttachment.setContentId(replacedwithfaceStr.replaceAll(":",""));
            }else if(RegExpConstants.PATTERN_SHORT_URL.matcher(replacedwithfaceStr).find()){
                replaceAttachment.setTextReplaceType(TextReplaceType.LINK);
                replaceAttachment.setContentId(replacedwithfaceStr);
            }
            else {

                replaceAttachment.setTextReplaceType(TextReplaceType.MENTION);
                // The mention id is the first id in mentionIds whose name in mentionNames equals
                // the match without its first "@". If none matches, the content id stays unset.
                for (int id : mentionIds) {
                    String name = mentionNames.get(id);
                    if(replacedwithfaceStr.replaceFirst("@", "").equals(name)){
                        replaceAttachment.setContentId(String.valueOf(id));
                        break;
                    }
                }
            }
            replaceAttachments.add(replaceAttachment);
            // Each match is cut out and replaced by a single space, and matching restarts from the
            // start of the shorter text. So every recorded index points into the shortened text.
            // For "hi @Tom and @Ann" with names Tom and Ann, "@Tom" is recorded at 3 and the text
            // becomes "hi   and @Ann". "@Ann" is then recorded at 9, not 12. replaceFirst reads
            // the matched text as a literal, not as a regular expression.
            string = string.replaceFirst(Pattern.quote(replacedwithfaceStr), " ");
            // 在替换后的文本上重新匹配，index 以替换后的文本为准
            matcher = pattern.matcher(string);

        }

        replacedAttachments.setReplaceAttachmentList(replaceAttachments);
        replaceMessageBean.setMessageContent(string);
        replaceMessageBean.setReplacedAttachments(replacedAttachments);
        return replaceMessageBean;
    }


    /**
     * A null message counts as true. The result is decided only by the message type: the listed
     * service types and UNSUPPORTED give true. The sender is never looked up.
     */
    public static boolean isBotOrFeedbackSender(Message dataModel){
        if(dataModel == null){
            return true;
        }
        // 系统服务消息类型
        if(dataModel.getType() == MessageType.SERVICE
                || dataModel.getType() == MessageType.SERVICEEXUSERINVITED
                || dataModel.getType() == MessageType.SERVICEEXMULTIUSERINVITED
                || dataModel.getType() == MessageType.SERVICEEXUSERKICKED
                || dataModel.getType() == MessageType.SERVICEEXUSERLEFT
                || dataModel.getType() == MessageType.SERVICEEXGROUPCREATED
                || dataModel.getType() == MessageType.SERVICEEXCHANGEDTITLE
                || dataModel.getType() == MessageType.SERVICEEXCHANGEDAVATAR
                || dataModel.getType() == MessageType.SERVICEEXCONTACTREGISTERED
                || dataModel.getType() == MessageType.SERVICEEXPHONEMISSED
                || dataModel.getType() == MessageType.SERVICEEXPHONECALL
                || dataModel.getType() == MessageType.SERVICEEXUSERJOINED
                || dataModel.getType() == MessageType.SERVICEEXCHANGEDTOPIC
                || dataModel.getType() == MessageType.SERVICEEXCHANGEDABOUT
                || dataModel.getType() == MessageType.SERVICEEXCHATARCHIVED
                || dataModel.getType() == MessageType.SERVICEEXCHATRESTORED
                || dataModel.getType() == MessageType.SERVICEEXDEPTUNFOLLOWED
                || dataModel.getType() == MessageType.SERVICEEXMESSAGEREVOKE
                || dataModel.getType() == MessageType.UNSUPPORTED){
            return true;
        }
        return false;
    }

    /**
     * The service-message rule of the dialog list (DialogHelper.isServiceMessage).
     */
    public static boolean isServiceMessage(Message dataModel){
        // Delegates to DialogHelper.isServiceMessage, so chat rows and the dialog list follow one
        // rule.
        return DialogHelper.isServiceMessage(dataModel);
    }

    public static boolean isBotOrUnknownSender(Message dataModel){
        // A null message, a sender that UserManager does not know (the NULL sentinel), or a bot
        // sender all give true.
        if (dataModel == null) {
            return true;
        }
        UserExVM senderUserExVM = UserManager.getInstance().findUserExVM(dataModel.getSenderUid());
        if(senderUserExVM == UserExVM.Companion.getNULL() || senderUserExVM.isBot()){
            return true;
        }
        return false;
    }

    /**
     * Text goes through buildReplaceMessage first. Then each image is appended as a single space
     * at the end, with its index set to the length before the append. Example: content "hi" and
     * two images give indexes 2 and 3 and content "hi  ".
     */
    public static ReplaceMessageBean buildReplaceMessageWithImages(String messageContent, SparseArray<String> mentionNames, List<Integer> mentionIds, List<String> imagePaths) {
        ReplaceMessageBean replaceMessageBean;
        ReplacedAttachments replacedAttachments;
        List<ReplaceAttachment> replaceAttachments;
        if (StringUtils.hasText(messageContent)) {
            replaceMessageBean = buildReplaceMessage(messageContent, mentionNames, mentionIds);
            replacedAttachments = replaceMessageBean.getReplacedAttachments();
            replaceAttachments = replacedAttachments.getReplaceAttachmentList();
            messageContent = replaceMessageBean.getMessageContent();
        } else {
            // Without text, the images attach to fresh, empty containers.
            replaceMessageBean = new ReplaceMessageBean();
            replacedAttachments = new ReplacedAttachments();
            replaceAttachments = new ArrayList<>();
        }

        int imageCount = imagePaths.size();
        // With no images, the text-only result is returned. If there was no text either, the
        // result is a fresh bean with nothing set.
        if (imageCount == 0) {
            return replaceMessageBean;
        }

        StringBuilder stringBuilder = new StringBuilder(messageContent);
        for (int i = 0; i < imageCount; i++) {
            String imagePath = imagePaths.get(i);
            ReplaceAttachment attachment = new ReplaceAttachment();
            attachment.setTextReplaceType(TextReplaceType.IMAGE);
            attachment.setFullPath(imagePath);
            attachment.setIndex(stringBuilder.length());
            stringBuilder.append(" ");
            replaceAttachments.add(attachment);
        }

        messageContent = stringBuilder.toString();

        replacedAttachments.setReplaceAttachmentList(replaceAttachments);
        replaceMessageBean.setMessageContent(messageContent);
        replaceMessageBean.setReplacedAttachments(replacedAttachments);
        return replaceMessageBean;

    }
    /**
     * Each line is HTML-escaped first and only then gets emoji, content and short-URL markup, so
     * the tags added by later steps are not escaped. Lines are joined with "<br>". Example: "a\nb"
     * gives "a<br>b".
     */
    public static String formatMessageHtml(String messageText){
        // Lines break on a newline or on the character references &#10; and &#13;. split drops
        // trailing empty pieces, so trailing line breaks disappear.
        String[] lines = messageText.split("\n|&#10;|&#13;");
        StringBuilder messageHtml = new StringBuilder();
        for(String line : lines){
            line = ShortUrlUtil.escapeHtml(line);
            line = EmojiUtil.replaceEmotionImageToHtml(line);
            line = StringUtils.parseContent(line);
            line = ShortUrlUtil.replaceShortUrl(line);
            messageHtml.append(line).append("<br>");
        }
        // Removes the "<br>" appended after the last line. An empty input splits into one empty
        // piece and ends as an empty string.
        if (messageHtml.length() > 0 && messageHtml.lastIndexOf("<br>") == messageHtml.length() - 4) {
            messageHtml.replace(messageHtml.lastIndexOf("<br>"), messageHtml.length(), "");
        }
        return messageHtml.toString();
    }

    public static String getQuotedSenderLine(QuotedMessage quotedMessage){
        // A null quote gives an empty line.
        if(quotedMessage == null){
            return "";
        }
        UserExVM senderUserExVM = UserManager.getInstance().findUserExVM(quotedMessage.getSenderUserId());
        // A fixed fallback nickname is used when UserManager does not know the sender.
        String nickInGroup = "小蚁";
        if (senderUserExVM != UserExVM.Companion.getNULL() && senderUserExVM != null) {
            nickInGroup = UserUtils.getUseNickOrName(senderUserExVM, quotedMessage.getPublicGroupId());
        }
        // The result is the nickname, two spaces, then the quoted message's time from
        // ServiceMessageFormatter.
        return nickInGroup + "  " + ServiceMessageFormatter.formatMessageTime(quotedMessage.getMessageDate());
    }

    public static String getQuotedContentText(QuotedMessage quotedMessage, Context context){
        // A null quote gives empty text. The quoted content message must be non-null.
        if(quotedMessage == null){
            return "";
        }
        Message quoteContentMessage = quotedMessage.getQuotedMessageContent();
        // Content with replaced attachments uses DialogItemHelper's text. Anything else uses
        // getMessageSummary. getMessagePreviewText follows the same rule.
        if(quoteContentMessage.getReplacedAttachments() != null){
            return DialogItemHelper.getTextWithAttachments(quoteContentMessage, quotedMessage.getPublicGroupId());
        }
        return getMessageSummary(context, quoteContentMessage, quotedMessage.getPublicGroupId());
    }

    public static String getMessageSummary(Context context, Message message, int communityId) {
        // Starts from an empty string, so types without a case, or a JSON message that is not a
        // vote, give "".
        String ret = "";
        switch (message.getType()) {
            case SERVICEEXMESSAGEREVOKE:
                int senderId = message.getSenderUid();
                UserExVM contact = UserManager.getInstance().findUserExVM(senderId);
                // If findUserExVM misses, it falls back to getUserExVM. A contact with a non-zero
                // id gives a group-aware name; otherwise the raw sender id is shown as digits.
                if (contact == null || contact == UserExVM.Companion.getNULL()) {
                    contact = UserManager.getInstance().getUserExVM(senderId);
                }
                String senderName = contact != null && contact.getId() != 0 ? UserUtils.setGroupSendNameByEx(contact, communityId) : senderId + "";
                ret = context.getString(R.string.message_fragment_type_revoke_msg, senderName);
                break;
            case TEXT:
            case QUOTEDMESSAGE:
                ret = message.getText();
                break;
            case DOCUMENT:
                // Document summaries are the file label, one space, then the document name. The
                // document payload must be present.
                ret = context.getString(R.string.file_message_content) + " " + message.getDocumentMessage().getName();
                break;
            case DOCUMENTEXPHOTO:
                ret = context.getString(R.string.picture_message_content);
                break;
            case DOCUMENTEXVOICE:
                ret = context.getString(R.string.voice_message_content);
                break;
            case JSONMESSAGE:
                // The JSON text is parsed as a ballot bean. Only dataType "vote" gives a summary,
                // made of the create-vote label and the title. A parse failure is printed and
                // leaves "".
                String data = message.getText();
                Gson gson = new Gson();
                ChatItemJsonBallotBean chatItemJsonBallotBean = null;
                try {
                    chatItemJsonBallotBean = gson.fromJson(data, ChatItemJsonBallotBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (chatItemJsonBallotBean != null && "vote".equals(chatItemJsonBallotBean.getDataType())) {
                    ret = context.getResources().getString(R.string.message_fragment_type_create_vote) + " " + chatItemJsonBallotBean.getData().getTitle();
                }
                break;
            default:
                break;
        }
        return ret;
    }

    public static int getCommunityIconRes(CommunityVM communityVM) {
        // A return of 0 means no icon. The customer-service check comes first, so a private
        // customer-service team shows the service icon.
        if (communityVM != null && communityVM != CommunityVM.Companion.getNULL()) {
            if (communityVM.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM) {
                return R.drawable.address_icon_service;
            } else if (communityVM.getVisible() == CommunityVisible.PRIVATE) {
                return R.drawable.address_icon_secret;
            }
        }
        return 0;
    }

    public static int getBotIconRes(UserExVM userExVM) {
        // A real bot user gets the bot icon; everyone else gets 0.
        if (userExVM != null && userExVM != UserExVM.Companion.getNULL() && userExVM.isBot()) {
            return R.drawable.address_icon_bot;
        }
        return 0;
    }

    public static List<AnteWrapDataBean> buildAttendanceItems(Context context) {
        List<AnteWrapDataBean> result = new ArrayList<>();
        // Always returns two command items, plan first and summing second. Exactly one is flagged:
        // the first before the time that AttendanceHelper gives for 12, the second from then on.
        AnteWrapDataBean morning = new AnteWrapDataBean(AnteType.COMMAND, "", context.getString(R.string.attendance_today_plan));
        AnteWrapDataBean afternoon = new AnteWrapDataBean(AnteType.COMMAND, "", context.getString(R.string.attendance_today_summing));
        if (System.currentTimeMillis() < AttendanceHelper.getTimeOfDayMillis(12)) {
            morning.setNotice(true);
        } else {
            afternoon.setNotice(true);
        }
        result.add(morning);
        result.add(afternoon);
        return result;
    }

    /**
     * 当前会话是否为部门组
     *
     * @param peer
     * @return
     */
    public static boolean isPeerDepartmentChat(Peer peer) {
        // Private and bot peers are never department chats. Any other peer id is checked as a
        // group id.
        if(peer.getPeerType() != PeerType.PRIVATE && peer.getPeerType() != PeerType.BOT){
            return isDepartmentMessage(peer.getPeerId());
        }
        return false;
    }

    /**
     * 是否为自己所在部门的群组，若是则返回为真。
     */
    public static boolean isDepartmentMessage(int groupId){
        // A stored flag of 0 gives false before any community lookup.
        int selfFlag = AuthBizApi.getInstance().getStoredFlag();
        if(selfFlag == 0){
            return false;
        }
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(groupId);
        // True only when the group's community is a DEPARTMENT and its member list holds the
        // current user. Otherwise the miss is logged and false is returned.
        if(communityVM != null && communityVM != CommunityVM.Companion.getNULL() && communityVM.getCommunityType() == CommunityType.DEPARTMENT){
            return communityVM.getMember().contains(Integer.valueOf(selfFlag));
        }
        Logger2.info("ChatUtils","判断是不是自己部门消息的时候，community 为空，或者不是community。peerId为 = " + groupId);
        return false;
    }

    public static Peer createPeer(int peerId, boolean isGroup) {
        if (isGroup) {
            return new Peer(PeerType.GROUP, peerId);
        } else {
            return new Peer(PeerType.PRIVATE, peerId);
        }
    }

    /**
     * 获取消息预览文本。
     * @param message
     * @param context
     * @param communityId
     * @return
     */
    public static String getMessagePreviewText(Message message, Context context, int communityId){
        String text = "";
        // Messages with replaced attachments use DialogItemHelper's text. All others use
        // getMessageSummary for the given community.
        if (message.getReplacedAttachments() != null) {
            text = DialogItemHelper.getTextWithAttachments(message, communityId);
        } else {
            text = getMessageSummary(context, message, communityId);
        }
        return text;
    }

    /**
     * 判断输入消息的 rid 是否在集合中存在。
     * @param rId 要搜索的消息的 rId
     * @param searchList 搜索范围集合
     * @return 存在则返回 index，否则返回 -1
     */
    public static int findIndexByRIdChecked(long rId, List<Message> searchList) {
        // Unlike findMessageIndexByRId, an empty list gives -1 here.
        if (UserPeerUtils.isListEmpty(searchList)) {
            return -1;
        }
        for (int i = 0; i < searchList.size(); i++) {
            if (rId == searchList.get(i).getRId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否为自己最近发送的带 @ 的消息：
     * 1. 产生时间在 2 小时内；
     * 2. 自己发送的；
     * 3. 具有 @ 标记：SuperAtLevel 为 null，且 ReplaceAttachmentList 中含有 MENTION 类型。
     *
     * @param message 要进行判断的消息。
     * @return 如果满足规则，则返回 true，否则返回 false。
     */
    public static boolean isRecentOwnMention(Message message) {
        // Checks run in order. A message with a super-at level is excluded; isOwnSuperAtMessage
        // covers those. The age limit is 7,200,000 ms, so a three-hour-old mention gives false.
        if (message == null || message == Message.NULL) {
            return false;
        } else if (message.getSuperAtLevel() != null) {
            return false;
        } else if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
            return false;
        } else if (System.currentTimeMillis() - message.getDate() >= 1000 * 60 * 60 * 2) {
            return false;
        } else if (message.getReplacedAttachments() == null || UserPeerUtils.isListEmpty(message.getReplacedAttachments().getReplaceAttachmentList())) {
            return false;
        } else {
            // One MENTION attachment is enough for true. Emoji, link and image attachments alone
            // give false.
            for (ReplaceAttachment attachment : message.getReplacedAttachments().getReplaceAttachmentList()) {
                if (attachment.getTextReplaceType() == TextReplaceType.MENTION) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isOwnSuperAtMessage(Message message){
        // True only for a real message sent by the current user that has any super-at level.
        if(message == null || message == Message.NULL){
            return false;
        }
        if(message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()){
            return false;
        }
        return message.getSuperAtLevel() != null ;
    }

    public static boolean canShareDocument(Message dataModel, CommunityVM peer){
        // The message type is only logged. Any message with a document payload in a community that
        // CommunityViewUtils lets the user view can be shared.
        if(peer == null || dataModel == null || dataModel == Message.NULL){
            return false;
        }
        Logger2.debug("messageCanShare","文件类型为：" + dataModel.getType());
        if (dataModel.getDocumentMessage() != null && CommunityViewUtils.canViewCommunity(peer)) {
            return true;
        }
        return false;
    }

    public static SparseArray<UserExVM> getSuperAtUsers(Message dataModel, CommunityVM peerCommunity, HashMap<Integer, UserExVM> superAtUsersMap){
        // The result is keyed by user id. Missing or empty inputs are logged and give an empty
        // array.
        SparseArray<UserExVM> superAtArray = new SparseArray<>();
        if(dataModel == null || dataModel == Message.NULL || dataModel.getReplacedAttachments() == null
                || UserPeerUtils.isListEmpty(dataModel.getReplacedAttachments().getReplaceAttachmentList())
                || peerCommunity == null || peerCommunity == CommunityVM.Companion.getNULL()
                || superAtUsersMap == null || superAtUsersMap.size() == 0){
            Logger2.info("ChatUtils", "getSuperAtUserList 时, 传过来的数据源不对。");
            return superAtArray;
        }
        for(ReplaceAttachment replaceAttachment : dataModel.getReplacedAttachments().getReplaceAttachmentList()){
            if(replaceAttachment.getTextReplaceType() == TextReplaceType.MENTION){
                try {
                    // Content ids are parsed as integers. An unset or non-numeric id throws
                    // NumberFormatException, which is logged, and that attachment is skipped.
                    int mentionedMemberId = Integer.parseInt(replaceAttachment.getContentId());
                    // Integer.MAX_VALUE returns AnteMemberUtils' member array at once. Users
                    // collected so far and later attachments are not used.
                    if(mentionedMemberId == Integer.MAX_VALUE){
                        return AnteMemberUtils.collectMemberArray(superAtUsersMap, peerCommunity);
                    }
                    // This id adds admins and members into the current array through
                    // fillAdminAndMembers, and the loop moves on to the next attachment.
                    if(mentionedMemberId == 2147483637){
                        fillAdminAndMembers(superAtUsersMap, peerCommunity, superAtArray);
                        continue;
                    }

                    // Other ids are added only when superAtUsersMap holds a real, non-bot user for
                    // them.
                    UserExVM userExVM = superAtUsersMap.get(mentionedMemberId);
                    if(userExVM != null && userExVM != UserExVM.Companion.getNULL() && !userExVM.isBot()){
                        superAtArray.put(mentionedMemberId, userExVM);
                    }
                } catch (NumberFormatException e) {
                    Logger2.info("ChatUtils", "getSuperAtUserList 成员id 转换异常：" + e.toString());
                    e.printStackTrace();
                }
            }
        }

        return superAtArray;
    }

    /**
     * Admins are added first, then members not yet present. Users missing from superAtUsersMap,
     * NULL users and bots are skipped. The array is keyed by the user's own id, so a user who is
     * both admin and member appears once.
     */
    public static void fillAdminAndMembers(HashMap<Integer, UserExVM> superAtUsersMap, CommunityVM peerCommunity, SparseArray<UserExVM> superAtArray) {
        List<Integer> administrators = peerCommunity.getAdmins();
        if (administrators != null && administrators.size() != 0) {
            for (Integer adminUid : administrators) {
                UserExVM userExVM = superAtUsersMap.get(adminUid);
                if (userExVM != null && userExVM != UserExVM.Companion.getNULL() && !userExVM.isBot()) {
                    superAtArray.put(userExVM.getId(), userExVM);
                }
            }
        }
        List<Integer> memberIds = peerCommunity.getMember();
        if(memberIds != null && memberIds.size() != 0){
            for (Integer memberId : memberIds) {
                UserExVM userExVM = superAtUsersMap.get(memberId);
                if (userExVM != null && userExVM != UserExVM.Companion.getNULL() && !userExVM.isBot() && superAtArray.get(userExVM.getId()) == null) {
                    superAtArray.put(userExVM.getId(), userExVM);
                }
            }
        }
    }

    /**
     * 显示消息标签
     * @param chipGroup
     * @param message
     * @param context
     */
    public static void showMessageTags(final ChipGroup chipGroup, Message message, final Context context){
        // Chips are inflated through the Activity's layout inflater, so any other context hides
        // the group.
        if(!(context instanceof Activity) ){
            chipGroup.setVisibility(View.GONE);
            return;
        }
        if(message == null || message == Message.NULL){
            chipGroup.setVisibility(View.GONE);
            return;
        }
        MessageTag messageTag = message.getMessageTag();
        // No message or no tags hides the group at once, before any request is made.
        if(messageTag == null || messageTag.getTagOnMessageWrapList().size() == 0){
            chipGroup.setVisibility(View.GONE);
            return;
        }
        // Looks up the group id, then its tag list, asynchronously. The callback clears and
        // rebuilds the chips, so repeated calls replace them instead of adding duplicates. Tag ids
        // without a known name are skipped.
        CommunityManager2.getInstance().fetchGroupId()
                .flatMap((Integer tagId) -> MessageTagManager.getInstance().getTags(tagId))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(tagList -> {
                    chipGroup.removeAllViews();
                    chipGroup.setVisibility(View.VISIBLE);
                    String tagName;
                    for(TagOnMessageWrap tagOnMessageWrap : messageTag.getTagOnMessageWrapList()){
                        tagName = findTagName(tagOnMessageWrap.getTagId(), tagList);
                        if(!StringUtils.hasText(tagName)){
                            Logger2.debug("ChatUtils", "标签名字未获取到。");
                            continue;
                        }
                        Chip chip = createTagChip((Activity) context, tagName);
                        if(chip == null){
                            continue;
                        }
                        chipGroup.addView(chip);
                    }
                });
    }

    private static Chip createTagChip(Activity context, String tagName){
        // The layout is inflated without a parent, so its root must be a Chip. getDimension
        // returns pixels, so the size is set in PX units.
        @SuppressLint("InflateParams") Chip chip = (Chip) context.getLayoutInflater().inflate(R.layout.tag_message_tag_item, null);
        chip.setText(context.getString(R.string.tags_message_tag_list_tag_name,tagName));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.twelve_sp));
        chip.setCloseIconVisible(false);
        return chip;
    }

    /**
     * Returns the name of the first tag with an equal id, or "" when none matches; showMessageTags
     * skips the empty name.
     */
    private static String findTagName(String tagId, List<TagBean> tagList) {
        for (TagBean tagBean : tagList) {
            if (tagId.equals(tagBean.getTagId())) {
                return tagBean.getTagName();
            }
        }
        return "";
    }

    /**
     * 从消息中提取图片项，追加到列表：
     * @param chatHistoryPicBeanList
     * @param message
     * @param peer
     */
    public static void appendPicItems(List<ChatHistoryPicBean> chatHistoryPicBeanList, Message message, Peer peer){
        // Only REPLACEATTEACHMENT messages contribute, and only their IMAGE attachments that have
        // image data. Other messages are logged and leave the list unchanged.
        if(message == null || message == Message.NULL){
            Logger2.info("ChatUtils", "buildPicItemByMessage 时，消息为空。");
            return;
        }
        if(message.getType() != MessageType.REPLACEATTEACHMENT){
            Logger2.info("ChatUtils", "buildPicItemByMessage 时，不是图片。");
            return;
        }
        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
        if(replacedAttachments == null || UserPeerUtils.isListEmpty(replacedAttachments.getReplaceAttachmentList())){
            Logger2.info("ChatUtils", "buildPicItemByMessage 时，replacedAttachments  == null，不包含图片。");
            return;
        }

        for(ReplaceAttachment replaceAttachment : replacedAttachments.getReplaceAttachmentList()){
            if(replaceAttachment.getTextReplaceType() != TextReplaceType.IMAGE){
                continue;
            }

            if(replaceAttachment.getImageWithThumb() == null){
                Logger2.info("ChatUtils", "buildPicItemByMessage 时，ReplaceAttachment的类型为TextReplaceType.IMAGE。但是，imageWithThumb  == null，认为不包含图片。");
                continue;
            }

            // ChatHistoryPicBean fields are filled as they stand: count holds the peer id,
            // startTime the peer's unique id, minId the file id, maxId the access hash, endTime
            // the rId and status the file size. The image location and file location are read
            // without null checks.
            ChatHistoryPicBean chatHistoryPicBean = new ChatHistoryPicBean();
            chatHistoryPicBean.setThumb(replaceAttachment.getImageWithThumb().getFastThumb());
            chatHistoryPicBean.setCount(peer.getPeerId());
            chatHistoryPicBean.setStartTime(peer.getUnuqueId());
            chatHistoryPicBean.setMinId(replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getFileId());
            chatHistoryPicBean.setMaxId(replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getAccessHash());
            chatHistoryPicBean.setEndTime(message.getRId());
            chatHistoryPicBean.setTimestamp(message.getDate());
            // The title is set twice; the date key from toTitleKey set below is the value that
            // remains.
            chatHistoryPicBean.setTitle(chatHistoryPicBean.getMinId() + "");
            chatHistoryPicBean.setStatus(replaceAttachment.getImageWithThumb().getImageLocation().getFileSize());
            chatHistoryPicBean.setTitle(ChatHistoryPicBean.toTitleKey(message.getDate()) + "");
            chatHistoryPicBeanList.add(chatHistoryPicBean);
        }
    }

    public static void appendPicItemsFromMessages(List<ChatHistoryPicBean> sourceArray, List<Message> messages, Peer peer){
        // An empty message list adds nothing. Otherwise messages are processed in list order and
        // their pictures appended to sourceArray.
        if(UserPeerUtils.isListEmpty(messages)){
            return;
        }
        for(Message message : messages){
            appendPicItems(sourceArray, message, peer);
        }
    }

    public static boolean containsMessageRId(List<Message> messages, long rId){
        // Linear scan; an empty list gives false.
        if(UserPeerUtils.isListEmpty(messages)){
            return false;
        }
        for(Message message : messages){
            if(message.getRId() == rId){
                return true;
            }
        }
        return false;
    }

    public static String getDisplayName(UserExVM contact, CommunityVM community) {
        // Plain names are used when the community or contact is missing, when the contact has no
        // department, or inside a department community that lists the contact. Example: a contact
        // with a department seen in an ordinary group gets the name with the department.
        String name = UserUtil.getUseNickOrName(contact);
        if (community == null || community == CommunityVM.Companion.getNULL() || contact == null || contact == UserExVM.Companion.getNULL()) {
            return name;
        }
        if (!StringUtils.hasText(contact.getDepartment())) {
            return name;
        }
        if (community.getCommunityType() == CommunityType.DEPARTMENT && community.getMember().contains(contact.getId())) {
            return name;
        }
        return getDisplayNameWithDept(contact);
    }


    public static String getDisplayNameForPeer(UserExVM contact, int peerId) {
        // Looks the community up by group id, so a private peer id usually finds none and the
        // plain name is used.
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peerId);

        return getDisplayName(contact, communityVM);
    }


    public static String getDisplayNameWithDept(UserExVM contact) {
        // Falls back to the plain name when the contact has no department, when the department
        // community is not found, or when the contact is the NULL sentinel.
        String nickFormat = MainApplication.getInstance().getBaseContext().getString(R.string.member_nick_name_with_dept);
        String name = UserUtil.getUseNickOrName(contact);
        if (!StringUtils.hasText(contact.getDepartment())) {
            return name;
        }
        CommunityVM department = CommunityManager2.getInstance().getCommunityByCommId(contact.getDepartment());
        if (department == null || department == CommunityVM.Companion.getNULL()) {
            return name;
        }
        if(contact == UserExVM.Companion.getNULL()) {
            return name;
        }
        // The format resource receives the name as its first argument and the department name as
        // its second.
        return String.format(nickFormat, name, department.getName());
    }

    public static int getLayoutForType(int viewType){
        // Must agree with getItemViewType and createItemViewHolder. Announcement and system rows
        // have their own layouts. The lower type of each pair uses the left layout and the higher
        // one the right layout; 14 and 15 are left and 16 is right.
        switch (viewType){
            case 0:
                return R.layout.chat_msg_announcement_item;
            case 1:
                return  R.layout.chat_system_msg_item;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
            case 19:
            case 21:
                return R.layout.chat_msg_left_item;

            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 16:
            case 18:
            case 20:
            case 22:
                return R.layout.chat_msg_right_item;

            // Types 23 and 24 map to the two red-envelope layouts; unknown numbers use the left
            // layout.
            case 23:
                return R.layout.chat_msg_red_envelope_receive_by_other_item;
            case 24:
                return R.layout.chat_msg_red_envelope_empty_item;
            default:
                return R.layout.chat_msg_left_item;

        }
    }
}
