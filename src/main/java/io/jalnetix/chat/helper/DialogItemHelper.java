/*
 * Turns chat dialog records into what a conversation-list row shows: a title with a trailing type
 * icon, a send-state icon, and a one-line HTML preview whose form depends on peer type, sender and
 * message type. Previews flow from setDialogPreviewText through getDialogPreview into
 * buildPreviewText, buildSelfPreview or buildGroupPreview. Each builds escaped HTML, may put
 * getNoticeLabel's coloured tag in front, and hands it to toHtmlSpanned, whose image getter turns
 * numeric emoji sources into drawables. A group icon missing from the cache is resolved on a
 * computation thread, with pending loads tracked per TextView. Dialog classification checks and
 * check-in reminder helpers (time window, workday lookup, nearest office by haversine distance)
 * sit alongside.
 */
package io.jalnetix.chat.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.connection.ConnectResult;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.span.UrlClickSpan;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.model.DayOfWeek;
import io.jalnetix.sdk.dao.attendance.model.DayType;
import io.jalnetix.sdk.dao.attendance.model.OfficeGeo;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.model.CommunityVisible;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.DialogMessageNoticeType;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.FeedbackNeedHelp;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.TextMutiImage;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.webApp.utils.ChatWebMessageUtils;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogItemHelper {

    /**
     * Shared image getter for both fromHtml calls in this class. Each img source must be a decimal
     * drawable resource id, which loadEmojiDrawable parses.
     */
    static final Html.ImageGetter imageGetter = source -> loadEmojiDrawable(source);

    /** Background group icon lookups still pending per title view; touched only on the main thread. */
    private static final Map<TextView, Disposable> pendingIconLoads = new WeakHashMap<>();

    /**
     * Binds the title text and trailing icon. Any background icon lookup still pending for this
     * same view is disposed first, so a recycled row cannot later receive the icon of the dialog
     * it showed before. A null or NULL dialog, or one without a peer, clears the text and returns
     * without touching the compound drawables.
     */
    public static void bindDialogTitle(TextView titleView, Dialog item, Context context) {
        Disposable pendingLoad = pendingIconLoads.remove(titleView);
        if (pendingLoad != null) {
            pendingLoad.dispose();
        }
        if(item == null || item == Dialog.Companion.getNULL() || item.getPeer() == null){
            titleView.setText("");
            return ;
        }
        // A blank title falls back to the numeric peer id as text.
        String title = StringUtils.hasText(item.getTitle()) ? item.getTitle()
                : String.valueOf(item.getPeer().getPeerId());
        // A non-zero split index triggers truncation: the title is cut to its first index-1
        // characters and "..." is appended, so index 13 keeps 12 characters. Zero shows the title
        // whole.
        int index = StringUtils.calculateStringSplitIndex(title, 12);
        if(0 != index){
            titleView.setText(title.substring(0 , index - 1) + "...");
        }else{
            titleView.setText(title);
        }
        // Icons are rescaled to a square whose side is the fourteen_dp dimension in pixels.
        final int iconSize = context.getResources().getDimensionPixelSize(R.dimen.fourteen_dp);

        if (item.getPeer().getPeerType() == PeerType.GROUP) {

            // When the cached lookup returns the NULL sentinel, icon resolution moves to a
            // background Maybe that emits once, maps on the computation scheduler and applies the
            // result on the main thread. Any other community picks its icon here, synchronously.
            CommunityVM community = CommunityManager2.getInstance().getCachedByGroupId(item.getPeer().getPeerId());
            if(community == CommunityVM.Companion.getNULL()){
                // Not cached yet: resolve the group icon in the background
                pendingIconLoads.put(titleView, Maybe.just(1)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(i -> resolveGroupIcon(item, i))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSuccess(icon -> applyBoxedIconDrawable(titleView, context, iconSize, icon))
                        .subscribe(icon -> { }, Throwable::printStackTrace));
            }else {
                // The service-team check comes before the private check, so a private
                // customer-service team still shows the service icon. An id of 0 means no icon,
                // and applyIconDrawable clears the drawables for it.
                int iconId = 0;
                if(community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM){
                    iconId = R.drawable.address_icon_service;
                }else if(community.getVisible() == CommunityVisible.PRIVATE){
                    iconId = R.drawable.address_icon_secret;
                }else{
                    iconId = 0;
                }
                applyIconDrawable(titleView, context, iconSize, iconId);
            }
        } else if (item.getDialogBotType() == DialogBotType.PRIVATE_ANT_BOT || item.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne()
                || item.getPeer().getPeerId() == SdkSettings.getInstance().getTypeTwo() || item.getPeer().getPeerId() == SdkSettings.getInstance().getCodeA()) {

            // A dialog counts as a bot here when it is flagged PRIVATE_ANT_BOT or its peer id
            // equals the typeOne, typeTwo or codeA id from SdkSettings.
            applyIconDrawable(titleView, context, iconSize, R.drawable.address_icon_bot);
        } else {
            // Clears any icon a recycled view may still carry from an earlier binding.
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Background counterpart of the synchronous icon choice. It uses the same service-then-private
     * order, also accepts a null community, and returns 0 when there is no icon. The Integer
     * argument is the value emitted by Maybe.just and is not read.
     */
    private static Integer resolveGroupIcon(Dialog item, Integer integer) throws Exception {
        CommunityVM community = CommunityManager2.getInstance().getCommunityByGroupId(item.getPeer().getPeerId());
        int tempIcon = 0;
        if(community != null && community != CommunityVM.Companion.getNULL()){
            if(community.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM){
                tempIcon = R.drawable.address_icon_service;
            }else if(community.getVisible() == CommunityVisible.PRIVATE){
                tempIcon = R.drawable.address_icon_secret;
            }
        }
        return tempIcon;
    }

    /**
     * Adapter used as the doOnSuccess consumer; it unboxes the resource id. The chain switches to
     * the main thread before doOnSuccess, so the view is touched there.
     */
    private static void applyBoxedIconDrawable(TextView titleView, Context context, int iconSize, Integer icon) throws Exception {
        applyIconDrawable(titleView, context, iconSize, icon);
    }

    /**
     * An icon of 0 clears all compound drawables. Any other id must name a bitmap resource,
     * because it is cast to BitmapDrawable. The bitmap is rescaled with filtering to iconSize by
     * iconSize and placed as the end drawable, which is on the left in a right-to-left layout.
     */
    private static void applyIconDrawable(TextView titleView, Context context, int iconSize, int icon) {
        if(icon == 0){
            titleView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(
                icon)).getBitmap();
        Bitmap resizeBmp = Bitmap.createScaledBitmap(b, iconSize, iconSize, true);
        Drawable drawable = new BitmapDrawable(context.getResources(), resizeBmp);
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Returns the row's state icon, or null when none applies. The state comes from
     * resolveMessageState, so a document whose local file check fails can show the failure icon
     * even when the dialog's stored state differs. PENDING maps to the sending icon and ERROR to
     * the failure icon. A non-blank draft for the peer overrides both with the revise icon. Only
     * the two state icons are rescaled to fourteen_dp; the revise icon keeps its intrinsic size.
     */
    public static Drawable getStateIcon(Dialog item) {
        MessageState state = null;
        Drawable drawable = null;
        boolean needResize = false;
        String sendName = NoticeParameterManager.getInstance().getDraft(item.getPeer());
        // A message with no state gets no icon, even when a draft exists, because this return
        // comes before the draft check.
        if(item.getMessage().getMessageState() == null) return null;

        int resId = 0;
        state = resolveMessageState(item);
        switch (state) {
            case PENDING:
                resId = R.drawable.message_icon_sending;
                needResize = true;
                break;
            case ERROR:
                resId = R.drawable.message_icon_failure;
                needResize = true;
                break;
            default:
                break;
        }


        // Placed after the switch so that a draft wins over sending or failed states.
        if(StringUtils.hasText(sendName)){
            resId = R.drawable.message_icon_revise;
        }

        if(resId == 0) return null;

        int length = MainApplication.getInstance().getBaseContext().getResources().getDimensionPixelSize(R.dimen.fourteen_dp);
        drawable = MainApplication.getInstance().getBaseContext().getResources().getDrawable(resId);
        // needResize is set only for the sending and failure icons, and the cast requires both to
        // be bitmap resources.
        if(needResize){
            Bitmap b = ((BitmapDrawable)drawable).getBitmap() ;
            Bitmap bitmap = Bitmap.createScaledBitmap(b, length, length, true);
            drawable = new BitmapDrawable(MainApplication.getInstance().getBaseContext().getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Refines the dialog's stored state for document messages and returns the stored state
     * unchanged for all other messages. The file is first checked at its recorded local path, then
     * at the download path derived from its name, each time matched by size and fingerprint.
     * Whether a matching file was found decides which fileState codes force ERROR.
     */
    private static MessageState resolveMessageState(Dialog dialog) {
        Message msg = dialog.getMessage();
        if(msg == null) return dialog.getMessageState();

        DocumentMessage docMessage = msg.getDocumentMessage();
        if(docMessage == null) return dialog.getMessageState();

        String filePath = docMessage.getFullLocalPath();

        boolean exist = false;
        // Tells isFileMatching, through its last argument, whether the recorded path starts with
        // FileHelper2's external root path.
        boolean isInternalPath = filePath != null
                && filePath.startsWith(FileHelper2.getExternalRootPath(MainApplication.getInstance()));
        if (filePath != null) {
            exist = FileHelper2.isFileMatching(
                    filePath,
                    docMessage.getFileSize(),
                    docMessage.getFingerPrint(), isInternalPath);
        }
        Logger2.info("showFileStateIfNecessry", "当前文件：" + docMessage.getName() + " , 存在？ = " + exist);

        // The download-path check runs only when the recorded path is null or did not match.
        if (!exist) {
            String cachePath = FileHelper2.getDownloadPath(MainApplication.getInstance(), docMessage.getName());
            if(cachePath != null) {
                exist = FileHelper2.isFileMatching(
                        cachePath,
                        docMessage.getFileSize(),
                        docMessage.getFingerPrint());
            }
            Logger2.info("showFileStateIfNecessry", "当前文件：cache " + docMessage.getName() + " , 存在？ = " + exist);
        }

        // With no matching file, codes 3 and 5 give ERROR, while -1, 0, 2, 4 and any unlisted code
        // fall through to the stored state. With a matching file, only codes 23 and 25 give ERROR.
        if(!exist) {
            switch (docMessage.getFileState()) {
                case -1:
                    break;
                case 0:
                    break;
                case 2:
                    break;
                case 3:
                    return MessageState.ERROR;
                case 4:
                    break;
                case 5:
                    return MessageState.ERROR;
            }
        }else{
            switch (docMessage.getFileState()) {
                case 23:
                    return MessageState.ERROR;
                case 25:
                    return MessageState.ERROR;
            }
        }

        return dialog.getMessageState();
    }

    /**
     * Sets the preview line. The dialog whose peer id equals SdkSettings' typeOne id shows mention
     * counters instead of message content. The super-at count takes priority, then the total at-me
     * count, each string coloured in full with the highlight colour. When both counts are zero it
     * shows the empty-state string. Other dialogs go through getDialogPreview. An exception is
     * printed and leaves the view's previous text in place.
     */
    public static void setDialogPreviewText(TextView previewView, Dialog item){
        try {
            if (item.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne()){
                if (DialogHelper.getSuperAtMeCount() != 0) {
                    String previewString = MainApplication.getInstance().getBaseContext().getString(R.string.message_ante_super_at_dialog_content,
                            DialogHelper.getSuperAtMeCount());
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(previewString);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getInstance().getBaseContext().getColor(R.color.chat_content_at_high_light_bg));
                    contentBuilder.setSpan(colorSpan, 0, previewString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    previewView.setText(contentBuilder);
                } else if (DialogHelper.getTotalAtMeCount() != 0) {
                    String previewString = MainApplication.getInstance().getBaseContext().getString(R.string.message_ante_delete_dialog,
                            DialogHelper.getTotalAtMeCount());
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(previewString);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getInstance().getBaseContext().getColor(R.color.chat_content_at_high_light_bg));
                    contentBuilder.setSpan(colorSpan, 0, previewString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    previewView.setText(contentBuilder);
                } else {
                    previewView.setText(MainApplication.getInstance().getBaseContext().getString(R.string.message_ante_empty));
                }
            }else{
                CharSequence spanned = getDialogPreview(item);
                previewView.setText(spanned);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the preview source. A non-blank draft wins while the dialog date is not later than
     * the draft time: a draft saved at 1000 with a last message at 900 shows the draft, while a
     * message at 1100 shows the message. After that, the peer type decides. Private and bot
     * dialogs go to buildPreviewText with an empty sender prefix. Group dialogs show a feedback
     * summary when the message carries a feedback, otherwise buildSelfPreview for the user's own
     * messages and buildGroupPreview for others. Any other peer type gets the default type string.
     */
    public static CharSequence getDialogPreview(Dialog item){

        Logger2.info("getMessageType", "界面解析新消息推送，消息内容为："+item.getMessage().getText());
        String draft = ShortUrlUtil.escapeHtml(NoticeParameterManager.getInstance().getDraft(item.getPeer()));
        long draftTime = NoticeParameterManager.getInstance().getDraftTime(item.getPeer());

        // The draft is HTML-escaped above, before it reaches toHtmlSpanned.
        if (StringUtils.hasText(draft) && item.getDate() <= draftTime) {
            return toHtmlSpanned(draft);
        }

        if(item.getPeer() == null){
            return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_default);
        }
        PeerType peerType = item.getPeer().getPeerType();
        if(peerType == null){
            return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_default);
        }
        if (peerType == PeerType.PRIVATE || peerType == PeerType.BOT) {
            MessageType messageType = item.getMessage().getType();
            // In a private or bot dialog, a TEXT message with blank text is shown as the
            // system-message string.
            if(messageType == MessageType.TEXT && !StringUtils.hasText(item.getMessage().getText())){
                return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
            }
            return buildPreviewText(item, "");
        } else if (item.getPeer().getPeerType() == PeerType.GROUP) {//群
            Message message = item.getMessage();
            // A feedback attached to a group message replaces the normal preview with the notice
            // tag, the bot name and a line built around the escaped app name.
            if (message != null && message.getFeedBack() != null && message.getFeedBack() != FeedBack.NULL) {
                FeedBack feedBack = message.getFeedBack();

                String botName = MainApplication.getInstance().getResources().getString(R.string.chat_message_ant_bot_name);

                try {
                    String shortName = MainApplication.getInstance().getResources().getString(R.string.chat_item_customer_feedback_app_name, ShortUrlUtil.escapeHtml("" + feedBack.getAppName()));
                    return toHtmlSpanned(getNoticeLabel(item.getNoticeType()) + botName + "：" + shortName);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return (botName + "：" + MainApplication.getInstance().getResources().getString(R.string.chat_item_customer_feedback_app_name, feedBack.getAppName()));
                }

            }
            // The user's own messages are recognised by comparing the sender uid with AuthBizApi's
            // stored flag value.
            if (item.getSenderUid() == AuthBizApi.getInstance().getStoredFlag()) {
                return buildSelfPreview(item);
            }else{
                return buildGroupPreview(item);
            }
        }else {
            return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_default);
        }
    }

    /**
     * Builds a group preview in which the sender's name leads the content. TEXT,
     * REPLACEATTEACHMENT, QUOTEDMESSAGE, ANNOUNCEMENT, FEEDBACK and RED_PACKET return early with
     * the coloured notice tag in front. The other cases only set preview, and the last line
     * escapes it without the tag. Service events are formatted through string resources using the
     * sender and the community type name. Types not listed leave preview empty, which gives an
     * empty result.
     */
    private static CharSequence buildGroupPreview(Dialog message){
        String preview = "";
        Message msg;
        MessageType messageType;
        String typeName;
        String senderNane;
        msg = message.getMessage();
        int groupId = message.getPeer().getPeerId();
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(message.getPeer().getPeerId());

        typeName = getCommunityTypeName(communityVM);
        String title = getNoticeLabel(message.getNoticeType());

        messageType = msg.getType();
        if (messageType == null) {
            return "";
        }
        // A sender whose uid equals SdkSettings' request id, or whose user name is "AntOrgBot", is
        // shown under the fixed bot display name.
        if (message.getSenderUid() == SdkSettings.getInstance().getRequestId() || message.getSenderUserName().equals("AntOrgBot")) {
            senderNane = "小蚁";
        }else{
            senderNane = message.getSenderUserName();
        }

        switch (messageType) {
            case TEXT:
                // parseEnterToSpace is applied to the escaped text, so the preview stays on one
                // line.
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(senderNane + "：" + message.getMessage().getText())));
            case TEXTMUTIIMAGE:
                preview = senderNane + "：" + getTextMutiImageText(message.getMessage());
                break;
            case TEXTEXAPPCHANGELOG:
                preview = message.getMessage().getText();
                break;
            case JSONMESSAGE:
                preview = senderNane + "："+ getVoteMessageText(message.getMessage().getText());
                break;
            case REPLACEATTEACHMENT: {
                String rawSenderName = message.getSenderUserName();
                // This case checks the raw sender name, and maps "Bot" as well as "AntOrgBot" to
                // the fixed bot display name.
                String replaceSender = rawSenderName.equals("Bot") || rawSenderName.equals("AntOrgBot") ? "小蚁" : rawSenderName;
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(replaceSender + "：" + getTextWithAttachments(message.getMessage(), groupId))));
            }
            case DOCUMENT:
                preview = senderNane + "："+ MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_document) +
                        " " + message.getMessage().getDocumentMessage().getName();
                break;
            case DOCUMENTEXPHOTO:
                preview = senderNane + "："+ MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_picture);
                break;
            case DOCUMENTEXVOICE:
                preview = senderNane + "："+ MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_audio);
                break;
            case QUOTEDMESSAGE:
                // Unlike TEXT, quoted previews are not passed through parseEnterToSpace.
                return toHtmlSpanned(title + ShortUrlUtil.escapeHtml(senderNane + "：" + getTextWithAttachments(message.getMessage(), groupId)));
            case ANNOUNCEMENT:
                return toHtmlSpanned(title + ShortUrlUtil.escapeHtml(
                        MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_announcement)
                                + senderNane
                                + "："
                                + message.getMessage().getAnno().getText()));
            case FEEDBACK:
                return toHtmlSpanned(title + ShortUrlUtil.escapeHtml("小蚁：" + message.getMessage().getFeedBack().getText()));
            case FEEDBACKNEEDHELP:
                FeedbackNeedHelp feedbackNeedHelp = message.getMessage().getFeedbackNeedHelp();
                // The name here comes from setGroupSendName for the service rep id, not from the
                // dialog's sender.
                preview = UserUtils.setGroupSendName(feedbackNeedHelp.getServiceRep(), groupId)+ "："+feedbackNeedHelp.getDetail();
                break;
            case RED_PACKET:
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml( senderNane + "："
                        + MainApplication.getInstance().getBaseContext().getString(R.string.message_fragment_type_has_red_envelope_message)
                        + message.getMessage().getRedPacket().getText())));

            case SERVICEEXMESSAGEREVOKE:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_revoke_msg, senderNane);
                break;
            case SERVICEEXGROUPCREATED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_create, senderNane, typeName);
                break;
            case SERVICEEXCHANGEDTITLE:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_title, senderNane);
                break;
            case SERVICEEXCHANGEDAVATAR:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_avatar, senderNane);
                break;
            case SERVICEEXDEPTFOLLOWED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_follow_departments,
                        senderNane);
                break;
            case SERVICEEXDEPTUNFOLLOWED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_unfollow_departments,
                        senderNane);
                break;
            // Uses the leaving user's nickname. "AntOrgBot" maps to the bot display name and a
            // blank nickname falls back to the sender. Without a left-user payload, preview stays
            // empty and the resource is formatted with an empty name.
            case SERVICEEXUSERLEFT:
                if(message.getMessage().getServiceExUserLeft() != null){
                    preview = message.getMessage().getServiceExUserLeft().getNickName();
                    if(preview.equals("AntOrgBot")){
                        preview = "小蚁";
                    }else{
                        if(!StringUtils.hasText(preview)){
                            preview = senderNane;
                        }
                    }
                }
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_level, preview, typeName);
                break;
            // A blank joiner nickname falls back to setGroupSendName for the joined uid, and then
            // to the uid digits when that lookup returns an empty string. For example, uid 1024
            // with no group name shows 1024.
            case SERVICEEXUSERJOINED:
                if(message.getMessage().getServiceExUserJoined() != null){
                    preview = message.getMessage().getServiceExUserJoined().getNickName();
                    if(!StringUtils.hasText(preview)){
                        int uid = message.getMessage().getServiceExUserJoined().getUserId();
                        String userName = UserUtils.setGroupSendName(uid, groupId);
                        preview = userName.equals("") ? "" + uid : userName;
                    }else{
                        if(preview.equals("AntOrgBot")){
                            preview = "小蚁";
                        }
                    }
                }
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_joined, preview, typeName);
                break;
            case SERVICEEXUSERINVITED:
            case SERVICEEXMULTIUSERINVITED:
                preview = senderNane + " " + message.getMessage().getText();
                break;
            case SERVICEEXUSERKICKED:
                // The kicked user is named by nickname, then by group send name, then by the bare
                // uid, in the same way as for joins.
                if(message.getMessage().getServiceExUserKicked() != null){
                    preview = message.getMessage().getServiceExUserKicked().getNickName();
                    if(!StringUtils.hasText(preview)){
                        int uid = message.getMessage().getServiceExUserKicked().getKickedUid();
                        String userName = UserUtils.setGroupSendName(uid, groupId);
                        preview = userName.equals("") ? "" + uid : userName;
                    }
                }
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_kicked,
                        preview, typeName);
                break;
            case SERVICE:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
                break;
            default:
                break;
        }
        // Only the cases that break out of the switch reach this line. Their text is escaped and
        // parsed without the notice tag.
        return toHtmlSpanned(ShortUrlUtil.escapeHtml(preview));
    }

    /**
     * Maps the notice type to a localized label wrapped in a font tag using the highlight colour,
     * or to an empty string for other types. The colour's alpha byte is masked off and printed as
     * six hex digits, so 0xFF3399FF becomes <font color='#3399ff'>. %2$s picks the label as the
     * second format argument. The result is raw HTML, so callers concatenate it outside the
     * escaping step.
     */
    public static String getNoticeLabel(DialogMessageNoticeType type) {
        int resId = 0;
        switch (type) {
            case AT_ME:
                resId = R.string.message_fragment_type_has_at_me_message;
                break;
            case AT_ALL:
                resId = R.string.message_fragment_type_has_at_all_message;
                break;
            case AT_DEPT_ALL:
                resId = R.string.message_fragment_type_has_at_all_dept_message;
                break;
            case HAVE_FOCUS:
                resId = R.string.message_fragment_type_has_focus_message;
                break;
            case HAVE_ANNOUNCEMENT:
                resId = R.string.message_fragment_type_announcement;
                break;
            case HAVE_FEEDBACK:
                resId = R.string.message_fragment_type_has_feed_back_message;
                break;
            case REPLY:
                resId = R.string.message_fragment_type_has_reply_message;
                break;
            case RED_ENVELOPE:
                resId = R.string.message_fragment_type_has_red_envelope_message;
                break;

            default:
                resId = 0;
                break;
        }

        String noticeString;
        if (resId != 0) {
            noticeString = MainApplication.getInstance().getResources().getString(resId);
            noticeString = String.format("<font color='#%06x'>%2$s</font>",
                    MainApplication.getInstance().getResources().getColor(R.color.chat_content_at_high_light_bg) & 0x00ffffff, noticeString);
        } else {
            noticeString = "";
        }
        return noticeString;
    }

    /**
     * Group preview for the user's own messages. Content types get no name prefix, and service
     * events use the localized "you" string as the actor. Unlisted types show the system string
     * instead of an empty preview. As in the group variant, only the early-return cases (TEXT,
     * QUOTEDMESSAGE, RED_PACKET) keep the notice tag.
     */
    public static CharSequence buildSelfPreview(Dialog message) {
        String preview = "";
        Message msg;
        MessageType messageType;
        String typeName;
        String senderNane;
        msg = message.getMessage();
        int groupId = message.getPeer().getPeerId();
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(message.getPeer().getPeerId());

        typeName = getCommunityTypeName(communityVM);
        // senderNane here is the localized self reference, not a user name.
        senderNane = MainApplication.getInstance().getString(R.string.message_fragment_type_msg_of_you);
        String title = getNoticeLabel(message.getNoticeType());

        messageType = msg.getType();
        if (messageType == null) {
            return "";
        }

        switch (messageType) {
            case TEXT:
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml("" + message.getMessage().getText())));
            case TEXTMUTIIMAGE:
                preview = "" + getTextMutiImageText(message.getMessage());
                break;
            case TEXTEXAPPCHANGELOG:
                preview = message.getMessage().getText();
                break;
            case JSONMESSAGE:
                preview = "" + getVoteMessageText(message.getMessage().getText());
                break;
            case REPLACEATTEACHMENT:
                preview = "" + getTextWithAttachments(message.getMessage(), groupId);
                break;
            case DOCUMENT:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_document) +
                        " " + message.getMessage().getDocumentMessage().getName();
                break;
            case DOCUMENTEXPHOTO:
                preview = "" + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_picture);
                break;
            case DOCUMENTEXVOICE:
                preview = "" + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_audio);
                break;
            case QUOTEDMESSAGE:
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml("" + getTextWithAttachments(message.getMessage(), groupId))));
            case ANNOUNCEMENT:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_announcement)
                        + message.getMessage().getAnno().getText();
                break;
            case FEEDBACKNEEDHELP:
                preview = message.getMessage().getFeedbackNeedHelp().getDetail();
                break;
            case RED_PACKET:
                // Only the packet text is escaped; the red-envelope label from resources goes into
                // the HTML as it is.
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(MainApplication.getInstance().getBaseContext().getString(R.string.message_fragment_type_has_red_envelope_message)
                        + ShortUrlUtil.escapeHtml("" + message.getMessage().getRedPacket().getText())));

            case SERVICEEXMESSAGEREVOKE:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_revoke_msg, senderNane);
                break;
            case SERVICEEXGROUPCREATED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_create, senderNane, typeName);
                break;
            case SERVICEEXCHANGEDTITLE:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_title, senderNane);
                break;
            case SERVICEEXCHANGEDAVATAR:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_change_avatar, senderNane);
                break;
            case SERVICEEXDEPTFOLLOWED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_follow_departments,
                        senderNane);
                break;
            case SERVICEEXDEPTUNFOLLOWED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_unfollow_departments,
                        senderNane);
                break;
            case SERVICEEXUSERLEFT:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_level, senderNane, typeName);
                break;
            case SERVICEEXUSERJOINED:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_joined, senderNane, typeName);
                break;
            case SERVICEEXUSERINVITED:
            case SERVICEEXMULTIUSERINVITED:
                preview = senderNane + " " + message.getMessage().getText();
                break;
            // The kicked user is named by nickname, then by setGroupSendName for the kicked uid,
            // then by the bare uid.
            case SERVICEEXUSERKICKED: {
                String kickedName = message.getMessage().getServiceExUserKicked().getNickName();
                if(!StringUtils.hasText(kickedName)){
                    int uid = message.getMessage().getServiceExUserKicked().getKickedUid();
                    String userName = UserUtils.setGroupSendName(uid, groupId);
                    kickedName = userName.equals("") ? "" + uid : userName;
                }
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_kicked,
                        kickedName, typeName);
                break;
            }
            case SERVICE:
                preview = "" + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
                break;
            default:
                preview = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
                break;
        }
        return toHtmlSpanned(StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(preview)));
    }

    /** Preview for private and bot dialogs; senderNane is put in front of the message content. */
    private static CharSequence buildPreviewText(Dialog message, String senderNane){
        String preview = "";
        Message msg;
        MessageType messageType;
        msg = message.getMessage();
        int groupId = message.getPeer().getPeerId();
        // groupId is the peer id of this private or bot dialog, and it is passed on to the name
        // lookups below.
        String title = getNoticeLabel(message.getNoticeType());

        messageType = msg.getType();
        if (messageType == null) {
            return "";
        }

        // Each case escapes its own content and stores finished HTML in preview. Only TEXT and
        // QUOTEDMESSAGE put the notice tag in front, and RED_PACKET returns early with it.
        switch (messageType) {
            case TEXT:
                preview = title + StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(senderNane + message.getMessage().getText()));
                break;
            case TEXTMUTIIMAGE:
                preview = ShortUrlUtil.escapeHtml(senderNane + getTextMutiImageText(message.getMessage()));
                break;
            case TEXTEXAPPCHANGELOG:
                preview = StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(message.getMessage().getText()));
                break;
            case JSONMESSAGE:
                // JSON messages here use getJsonMessageText rather than the vote parser used for
                // groups, and get no sender prefix.
                preview = ShortUrlUtil.escapeHtml(getJsonMessageText(message.getMessage().getText()));
                break;
            case REPLACEATTEACHMENT:
                preview = StringUtils.parseEnterToSpace(ShortUrlUtil.escapeHtml(senderNane + getTextWithAttachments(message.getMessage(), groupId)));
                break;
            case DOCUMENT:
                preview = ShortUrlUtil.escapeHtml(senderNane + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_document) + " " + message.getMessage().getDocumentMessage().getName());
                break;
            case DOCUMENTEXPHOTO:
                preview = ShortUrlUtil.escapeHtml(senderNane + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_picture));
                break;
            case DOCUMENTEXVOICE:
                preview = ShortUrlUtil.escapeHtml(senderNane + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_audio));
                break;
            case QUOTEDMESSAGE:
                preview = title + ShortUrlUtil.escapeHtml(senderNane + getTextWithAttachments(message.getMessage(), groupId));
                break;
            case FEEDBACKNEEDHELP:
                preview = ShortUrlUtil.escapeHtml(message.getMessage().getFeedbackNeedHelp().getDetail());
                break;
            case RED_PACKET:
                return toHtmlSpanned(title + StringUtils.parseEnterToSpace(MainApplication.getInstance().getBaseContext().getString(R.string.message_fragment_type_has_red_envelope_message)
                        + ShortUrlUtil.escapeHtml("" + message.getMessage().getRedPacket().getText())));

            case SERVICEEXMESSAGEREVOKE:
                // Revoke notices name the dialog sender through setGroupSendName rather than using
                // senderNane.
                preview = ShortUrlUtil.escapeHtml(MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_revoke_msg, UserUtils.setGroupSendName(message.getSenderUid(), groupId)));
                break;
            case SERVICE:
                // SERVICE shows the message's own text when it has any, otherwise the prefix
                // followed by the system string.
                if(StringUtils.hasText(message.getMessage().getText())){
                    preview = message.getMessage().getText();
                }else {
                    preview = senderNane + MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
                }
                preview = ShortUrlUtil.escapeHtml(preview);
                break;
            default:
                preview = ShortUrlUtil.escapeHtml(MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system));
                break;
        }
        return toHtmlSpanned(preview);
    }

    /**
     * First rewrites emoji codes into HTML through EmojiUtil, then parses the result with the
     * shared image getter. If parsing throws, the rewritten HTML string is returned as plain text,
     * tags included.
     */
    public static CharSequence toHtmlSpanned(String text) {
        text = EmojiUtil.replaceEmotionImageToHtml(text);
        try {
            return Html.fromHtml(text, imageGetter, null);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Emoji drawables are sized as squares with this font height as their side.
     */
    private static int getEmojiFontHeight(){
        return EmojiUtil.getFontHeight();
    }

    /**
     * Returns the localized word for the community kind used in the create, join, leave and kick
     * sentences. A null community, one whose access hash is 0, or an unlisted type gives an empty
     * string.
     */
    public static String getCommunityTypeName(CommunityVM communityVM) {
        if(communityVM == null || communityVM.getAccessHash() == 0) return "";
        String communityName = null;
        switch (communityVM.getCommunityType()) {
            case ORGANIZATION:
                communityName = MainApplication.getInstance().getString(R.string.message_fragment_type_organize);
                break;
            case DEPARTMENT:
                communityName = MainApplication.getInstance().getString(R.string.message_fragment_type_det);
                break;
            case TEAM:
                communityName = MainApplication.getInstance().getString(R.string.message_fragment_type_team);
                break;
            case CUSTOMERSERVICETEAM:
                communityName = MainApplication.getInstance().getString(R.string.message_fragment_type_feedback_team);
                break;
            default:
                communityName = "";
        }
        return communityName;
    }

    /**
     * The source is parsed as an int resource id outside the try, so a non-numeric source throws
     * out of the getter and lands in toHtmlSpanned's catch. The vector loader is tried first, and
     * the plain resource getter only if that throws. Either drawable is bounded to a square of the
     * emoji font height.
     */
    private static Drawable loadEmojiDrawable(String source){
        int resId = Integer.parseInt(source);
        Drawable drawable = null;
        try {
            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(MainApplication.getInstance().getResources(), resId, null);
            if(drawable != null) {
                drawable.setBounds(0, 0, getEmojiFontHeight(), getEmojiFontHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                drawable = MainApplication.getInstance().getResources().getDrawable(resId);
                if(drawable != null) {
                    drawable.setBounds(0, 0, getEmojiFontHeight(), getEmojiFontHeight());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Parses content as JSON. If the raw text contains "vote" anywhere, the result is the
     * create-vote label, a space and data.title; otherwise it is the system string. Invalid JSON,
     * or a missing data object or title, is logged and returns null.
     */
    public static String getVoteMessageText(String content) {
        String resultText = null;
        try {
            JSONObject json = new JSONObject(content);

            if (content.contains("vote")) {
                JSONObject data = json.getJSONObject("data");
                String title = data.getString("title");
                resultText = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_create_vote) + " " + title;
            } else {
                resultText = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
            }

        } catch (JSONException e) {
            Logger.e("Message 解析投票时出错 " + e.getMessage());
            e.printStackTrace();
        }
        return resultText;
    }

    /**
     * Text for JSON messages. A dataType of "apply" delegates to ChatWebMessageUtils. Otherwise,
     * when the raw text mentions "notice" or "reaction", data.message is cleaned up: parenthesised
     * parts are removed, "[" is dropped, and "]" and "#" become spaces, so "[Doc](url)#tag" turns
     * into "Doc  tag". Other payloads are logged and shown as the system string. A JSON error
     * returns null.
     */
    public static String getJsonMessageText(String text) {
        String resuleString = null;
        try {
            JSONObject object = new JSONObject(text);
            if (object.optString("dataType").equals("apply")) {
                resuleString = ChatWebMessageUtils.getDialogApplyMessage(text);
            } else {
                JSONObject dataObject = object.getJSONObject("data");
                if (text.contains("notice") || text.contains("reaction")) {
                    resuleString = dataObject.getString("message");
                    resuleString = resuleString.replaceAll("\\(.*?\\)", "");
                    resuleString = resuleString.replaceAll("\\[", "");
                    resuleString = resuleString.replaceAll("]", " ");
                    resuleString = resuleString.replaceAll("#", " ");

                } else if (text.equals("apply")) {
                    resuleString = "审批消息。";
                } else {
                    Logger2.info("getJsonMessageContent", text);
                    resuleString = MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
                }
            }
        } catch (JSONException e) {
            Logger.e("Message 解析投票时出错 " + e.getMessage());
            e.printStackTrace();
        }
        return resuleString;
    }

    /**
     * Replaces image placeholders in the text with the picture label. A wrong message type or a
     * missing payload or list gives the system string, and an empty list gives an empty string.
     */
    public static String getTextMutiImageText(Message message) {

        if (message.getType() != MessageType.TEXTMUTIIMAGE) {
            return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
        }
        TextMutiImage textMutiImage = message.getTextMutiImage();
        if (textMutiImage == null) return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
        List<ImageWithThumb> list = textMutiImage.getImageWithThumbs();
        if(list == null) return MainApplication.getInstance().getResources().getString(R.string.message_fragment_type_system);
        if (list.size() == 0) {
            return "";
        }

        // Each image id becomes a :id: token, kept only if the text contains it. The kept tokens
        // are joined with "|" into one regex and every match is replaced. For ids 7 and 9 with
        // text "hi :7:", only ":7:" is kept and the result is "hi " followed by the picture label.
        // If no token occurs in the text, the result is empty rather than the text.
        List<String> imageIds = new ArrayList<>();
        for(ImageWithThumb thumb : list) {
            imageIds.add(String.valueOf(thumb.getImageId()));
        }

        String text = message.getText();

        Iterator<String> iterator =  imageIds.iterator();
        StringBuilder builder = new StringBuilder();
        while(iterator.hasNext()){
            String id = ":"+iterator.next()+":";
            if(!text.contains(id)){
                iterator.remove();
                continue;
            }
            builder.append(id);
            builder.append("|");
        }
        return builder.length() > 0 ? text.replaceAll(builder.substring(0, builder.length() - 1), MainApplication.getInstance().getString(R.string.message_fragment_type_picture)) :  "";
    }

    /**
     * Expands one-character placeholders in the text into display strings; with no attachment
     * holder, the text is returned as it is. Each attachment's index points into the original
     * text. offset records how much earlier replacements have grown the builder, and each
     * replacement adds its length minus one. For "a#b" with a mention of "Li" at 1, the result is
     * "a@Lib" with offset 2, and an attachment originally at 2 lands at 4.
     */
    public static String getTextWithAttachments(Message message, int groupId) {

        Context context = MainApplication.getInstance().getBaseContext();
        if(message.getReplacedAttachments() == null) return message.getText();
        String text = message.getText();
        StringBuilder sb = new StringBuilder(text);
        int offset = 0;

        List<ReplaceAttachment> replaceAttachmentList = message.getReplacedAttachments().getReplaceAttachmentList();

        // Sorting by ascending index is what makes the running offset valid, because every earlier
        // replacement lies before the current one.
        Collections.sort(replaceAttachmentList, (r1, r2)->{
            return compareAttachments(r1, r2);
        });
        for(ReplaceAttachment replaceAttachment : replaceAttachmentList){
            String replaceString = null;
            // Index -1 is skipped, and so is a raw index beyond the builder's current, already
            // expanded length.
            if(replaceAttachment.getIndex() == -1) continue;
            if(replaceAttachment.getIndex() > sb.length()) continue;
            switch (replaceAttachment.getTextReplaceType()){
                case MENTION:
                    // Integer.MAX_VALUE becomes "@" plus the all_member string and 2147483637
                    // becomes "@" plus the all_dept_member string. Any other id is resolved to a
                    // user. If that lookup gives the NULL sentinel, the placeholder stays and
                    // offset is unchanged.
                    int contentId = Integer.valueOf(replaceAttachment.getContentId());
                    if(contentId == Integer.MAX_VALUE){
                        replaceString =   "@" + context.getResources().getString(R.string.all_member);
                        int index = replaceAttachment.getIndex() + offset;
                        // Clamping to the builder length lets a placeholder at the very end be
                        // appended, since StringBuilder.replace accepts a start equal to the
                        // length and an end beyond it.
                        if(index > sb.length()){
                            index = sb.length();
                        }
                        sb.replace(index, index + 1 , replaceString);
                        offset +=  replaceString.length() - 1;
                    } else if(contentId == 2147483637){
                        replaceString =   "@" + context.getResources().getString(R.string.all_dept_member);
                        int index = replaceAttachment.getIndex() + offset;
                        if(index > sb.length()){
                            index = sb.length();
                        }
                        sb.replace(index, index + 1 , replaceString);
                        offset +=  replaceString.length() - 1;
                    } else {
                        UserExVM userExVM = UserManager.getInstance().findUserExVM(contentId);
                        if(userExVM != UserExVM.Companion.getNULL()){
                            replaceString = "@" + ChatUtils.getDisplayNameForPeer(userExVM, groupId);
                            int index = replaceAttachment.getIndex() + offset;
                            if(index > sb.length()){
                                index = sb.length();
                            }
                            sb.replace(index, index + 1 , replaceString);
                            offset +=  replaceString.length() - 1;
                        }
                    }
                    break;
                // Emoji attachments become :contentId: tokens in place of their placeholder
                // character.
                case EMOJI:
                    replaceString = ":" + replaceAttachment.getContentId() +":";
                    int index = replaceAttachment.getIndex() + offset;
                    if(index > sb.length()){
                        index = sb.length();
                    }
                    sb.replace(index, index + 1 , replaceString);
                    offset +=  replaceString.length() - 1;
                    break;
                case LINK:
                    // Link attachments use the same :contentId: token form as emoji.
                    replaceString = ":" + replaceAttachment.getContentId() +":";
                    index = replaceAttachment.getIndex() + offset;
                    if(index > sb.length()){
                        index = sb.length();
                    }
                    sb.replace(index, index + 1 , replaceString);
                    offset +=  replaceString.length() - 1;
                    break;
                case IMAGE:
                    // An image placeholder is replaced by the picture string only when the
                    // attachment has a non-NULL thumbnail or a non-blank full path; otherwise the
                    // raw character stays.
                    if(replaceAttachment.getImageWithThumb() != ImageWithThumb.NULL || StringUtils.hasText(replaceAttachment.getFullPath())){
                        replaceString = context.getResources().getString(R.string.picture_message_content);
                        index = replaceAttachment.getIndex() + offset;
                        if(index > sb.length()){
                            index = sb.length();
                        }
                        sb.replace(index, index + 1 , replaceString);
                        offset += replaceString.length() - 1;
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Orders by ascending index. Equal indices keep their list order, because Collections.sort is
     * stable.
     */
    private static int compareAttachments(ReplaceAttachment r1, ReplaceAttachment r2) {
        return Integer.compare(r1.getIndex(), r2.getIndex());
    }

    public static SpannableStringBuilder getMessageSpannable(Message message, boolean toHighlightURL, int groupId) {

        SpannableStringBuilder builder = null;

        if (message.getReplacedAttachments() != null) {
            builder = (SpannableStringBuilder) Html.fromHtml(ChatUtils.formatMessageHtml(getTextWithAttachments(message, groupId)), imageGetter, null);
            URLSpan[] links = builder.getSpans(0, builder.length(), URLSpan.class);
            for (int i = links.length - 1; i >= 0; i--) {
                URLSpan url = links[i];
                int spanStart = builder.getSpanStart(url);
                int spanEnd = builder.getSpanEnd(url);
                String toLink = url.getURL();
                builder.removeSpan(url);
                builder.setSpan(new UrlClickSpan(toLink, MainApplication.getInstance().getBaseContext()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder = ShortUrlUtil.replaceAtName(builder, false, groupId);
        } else {
            builder = new SpannableStringBuilder(message.getText());
        }
        return builder;
    }

    /**
     * Maps the dialog's group key to a section header and sets the companion view's visibility.
     * Keys "1" and "3" give the recent-chat title with the view visible. "0" and "2" give the
     * sticky and feedback titles with the view invisible. Any other key gives an empty title and
     * an invisible view.
     */
    public static String getGroupKeyTitle(Dialog dialog, Context context, TextView holeText) {
        String title = "";
        switch (dialog.getGroupKey()) {
            case "0":
                holeText.setVisibility(View.INVISIBLE);
                title = context.getString(R.string.stick);
                break;
            case "1":
                holeText.setVisibility(View.VISIBLE);
                title = context.getString(R.string.resent_chat_title);
                break;
            case "2":
                holeText.setVisibility(View.INVISIBLE);
                title = context.getString(R.string.feedback_title);
                break;
            case "3":
                holeText.setVisibility(View.VISIBLE);
                title = context.getString(R.string.resent_chat_title);
                break;
            default:
                holeText.setVisibility(View.INVISIBLE);
                break;
        }
        return title;
    }

    /**
     * True when any one of the four dialog checks below matches.
     */
    public static boolean isBotOrFeedbackDialog(Dialog item) {
        return isJalnetixBotDialog(item) || isAppFeedbackDialog(item) || isPeerBotDialog(item) || isFeedbackDialog(item);
    }

    /**
     * Requires both the JALNETIX bot type and the typeOne peer id, and reads the peer without a
     * null check.
     */
    public static boolean isJalnetixBotDialog(Dialog item) {
        return item != null && item.getDialogBotType() != null && item.getDialogBotType() == DialogBotType.JALNETIX
                && item.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne();
    }

    /**
     * Matches on the codeA peer id; the bot type only has to be non-null.
     */
    public static boolean isPeerBotDialog(Dialog item) {
        return item != null && item.getDialogBotType() != null
                && item.getPeer().getPeerId() == SdkSettings.getInstance().getCodeA();
    }

    public static boolean isAppFeedbackDialog(Dialog item) {
        return item != null && item.getDialogBotType() != null
                && item.getDialogBotType() == DialogBotType.APP_FEEDBACK;
    }

    public static boolean isFeedbackDialog(Dialog item) {
        return item != null && item.getDialogBotType() != null
                && item.getDialogBotType() == DialogBotType.FEEDBACK;
    }

    /** * 以下为上下班打卡提醒代码逻辑 */

    public static boolean isCheckInHeaderNeeded() {
        // The check-in header is wanted only strictly between 7:00 and 9:00 after the day start:
        // the elapsed time must exceed 25,200,000 ms (7 h) and stay below 32,400,000 ms (9 h). For
        // example, 08:30 is 30,600,000 ms and gives true, while exactly 07:00 or 09:00 gives
        // false. A zero or negative offset also gives false.
        boolean needHeader = false;
        long currentTimeMillis = System.currentTimeMillis();
        long todayZeroMillis = AttendanceHelper.getDayStartMillis();
        long currentMillisToday = currentTimeMillis - todayZeroMillis;
        if(currentMillisToday <= 0){
            needHeader = false;
        }else if(currentMillisToday >= 32400000){
            Logger2.info("MessageFragment", "超过9点，不需要添加上班打卡的头部。");
            needHeader = false;
        }else if(currentMillisToday <= 25200000){
            Logger2.info("MessageFragment", "早于7点，不需要添加上班打卡的头部。");
            needHeader = false;
        }else{
            needHeader = true;
        }
        return needHeader;
    }

    /**
     * True only when the stored last check-in date equals today's day-start millis exactly, so the
     * preference has to hold that same day-start value.
     */
    public static boolean isCheckedInToday() {
        return PreferenceUtils.getLastCheckInDate() == AttendanceHelper.getDayStartMillis();
    }

    /**
     * A holiday entry whose day zero time matches todayZeroTime decides first: WORKDAY gives true
     * and any other day type false. Otherwise the attendance group's working hours decide: the day
     * is a workday when some entry's day of week equals the weekday of todayZeroTime. With no
     * group, the NULL group or no working-hours entries, it is not a workday.
     */
    public static boolean isWorkDay(List<WorkdayAndHoliday > holidays, long todayZeroTime, GroupOfAttendanceVM groupOfAttendanceVM) {

        if(holidays != null && holidays.size() != 0){
            for(WorkdayAndHoliday eachHoliday : holidays){
                if(eachHoliday.getDayZeroTime() == todayZeroTime){
                    Logger2.info("jugTodayIsWorkDay", "节假日中对应的数据类型为：eachHoliday.getDayType() == " + eachHoliday.getDayType());
                    return eachHoliday.getDayType() == DayType.WORKDAY;
                }
            }
        }
        if(groupOfAttendanceVM == null || groupOfAttendanceVM == GroupOfAttendanceVM.Companion.getNULL()) return false;
        List<WorkingHours> workingHoursList = groupOfAttendanceVM.getWorkingHours();

        if(workingHoursList == null || workingHoursList.size() == 0){
            Logger2.error("jugTodayIsWorkDay", "考勤组数据中的上班时间集合长度为0。");
            return false;
        }

        DayOfWeek dayOfWeek = AttendanceHelper.toDayOfWeek(todayZeroTime);
        for(WorkingHours eachWorkingHours : workingHoursList){
            if(eachWorkingHours.getDayOfWeek() == dayOfWeek){
                Logger2.info("jugTodayIsWorkDay", "今天是星期："+dayOfWeek+", 是工作日。");
                return true;
            }
        }
        Logger2.info("jugTodayIsWorkDay", "今天是星期："+dayOfWeek+", 不是工作日。");
        return false;
    }

    /**
     * 寻找有效的办公点
     */
    public static ConnectResult findNearestOffice(List<OfficeGeo> officeGeoList, double longitude, double latitude){
        // A null or empty office list gives ConnectResult(2000, false).
        if(officeGeoList == null || officeGeoList.size() == 0){
            Logger2.info("MessageFragment", "办公地址未扫描到，或者获取到的长度为0。");
            return new ConnectResult(2000, false);
        }
        Iterator<OfficeGeo> iterator = officeGeoList.iterator();
        double distance ;
        // Offices are scanned in order, and the first one closer than its residual radius returns
        // success with the distance truncated to whole metres. Otherwise the smallest distance
        // seen is returned with false, capped at this starting 400 m. Offices at 650 m and 520 m
        // give (400, false); one at 350 m gives (350, false) unless its residual exceeds 350.
        double finalDistance = 400.0;
        while(iterator.hasNext()){
            final OfficeGeo eachOffice = iterator.next();
            distance = Distance(eachOffice.getLatitude(), eachOffice.getLongitude(), latitude, longitude);
            if(finalDistance == 0){
                finalDistance = distance;
            }
            int residual = eachOffice.getResidual();
            if(distance < residual){
                Logger2.info("MessageFragment", "到达办公点 差距 distance = " + distance + ", 允许的偏差 =" + residual);
                finalDistance = distance;
                return new ConnectResult((Double.valueOf(finalDistance).intValue()), true);
            }
            finalDistance = Math.min(distance, finalDistance);
        }
        return new ConnectResult((Double.valueOf(finalDistance).intValue()), false);
    }

    /**
     * Great-circle distance in metres on a sphere of radius 6,378,137 m, rounded half-up to two
     * decimals through BigDecimal. Each point is given as latitude then longitude, in degrees.
     */
    private static double Distance(double lat1, double lng1, double lat2, double lng2) {
        double EARTH_RADIUS = 6378137;//地球半径
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        double radLngDiff = (lng1 - lng2) * Math.PI / 180;
        double radLatDiff = radLat1 - radLat2;

        // The haversine term is sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2), and the central angle is
        // 2·asin(√h). Two points 0.001° apart in latitude only give 6378137 × 0.001 × π/180 ≈
        // 111.32 m.
        double haversine = Math.pow(Math.sin(radLatDiff/2),2)+Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(radLngDiff/2),2);
        double centralAngle = 2*Math.asin(Math.sqrt(haversine));
        double distance = (EARTH_RADIUS * centralAngle);
        BigDecimal bigDecimal = new BigDecimal(distance);
        // ROUND_HALF_UP rounds 111.3195 to 111.32, and findNearestOffice later truncates the value
        // to an int.
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
