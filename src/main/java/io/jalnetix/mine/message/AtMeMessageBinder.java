/*
 * Static helpers that fill list-row views for an AtMeMessage: sender avatar, sender name,
 * community title, send time and rich content, plus a filter for displayable messages. Each binder
 * first treats null or the AtMeMessage.NULL sentinel as empty and clears its view. Avatar and name
 * look up the sender through UserManager asynchronously with CommonRxLifeCycle schedulers, and the
 * error and completion callbacks each apply a fixed fallback. setMessageContent rewrites
 * attachment placeholders in the raw text, turns the result into HTML spans with imageGetter
 * loading emoji drawables, then swaps URL spans for clickable ones.
 */
package io.jalnetix.mine.message;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.span.UrlClickSpan;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.Collections;
import java.util.List;

public class AtMeMessageBinder {
    /**
     * Shared ImageGetter for Html.fromHtml; each image source string is handed to
     * loadEmojiDrawable to be parsed as a drawable resource id.
     */
    static final Html.ImageGetter imageGetter = source -> {
        return loadEmojiDrawable(source);
    };

    /**
     * A missing message gets an empty small avatar at once; otherwise the view is filled only when
     * the async sender lookup reports back.
     */
    public static void loadAtMeAvatar(AvatarView avatar, AtMeMessage atMeMessage, Context context) {
        if (atMeMessage == AtMeMessage.NULL || atMeMessage == null) {
            AvatarUtils.setSmallImageAvatarView(avatar, 0, "", null, DensityUtils.px2Sp(context, 9));
            return;
        }

        final int senderUid = atMeMessage.getSendUId();
        UserManager.getInstance().getUserExByIdAsync(senderUid)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(userExVM -> {
                    loadUserAvatar(avatar, senderUid, context, userExVM);
                }, error -> {
                    showDefaultAvatarOnError(avatar, error);
                }, () -> showDefaultAvatar(avatar));
    }

    /**
     * Clears the current image before choosing; bots get a fixed drawable with text drawing turned
     * off, where sender 110 has its own drawable, and people get the small avatar with their
     * display name.
     */
    private static void loadUserAvatar(AvatarView avatar, int senderUid, Context context, UserExVM userExVM) throws Exception {
        final boolean isBot = userExVM.isBot();
        // The nickname wins when it has text; otherwise the account name is used.
        final String senderName = !StringUtils.hasText(userExVM.getNick()) ? userExVM.getName() : userExVM.getNick();
        avatar.setImageResource(0);
        if (isBot) {
            avatar.isDrawText(false);
            if (senderUid == 110) {
                avatar.setImageResource(R.drawable.antbot_elfin);
            } else {
                avatar.setImageResource(R.drawable.antbot_avatar);
            }
        } else {
            AvatarUtils.setSmallImageAvatarView(avatar, senderUid, senderName, userExVM.getAvatar(), DensityUtils.px2Sp(context, 9));
        }
    }

    private static void showDefaultAvatarOnError(AvatarView avatar, Throwable error) throws Exception {
        avatar.setImageResource(R.drawable.antbot_avatar);
    }

    private static void showDefaultAvatar(AvatarView avatar) throws Exception {
        avatar.setImageResource(R.drawable.antbot_avatar);
    }

    /**
     * Same lookup pattern as the avatar: the name appears only after the async user fetch, with a
     * fixed fallback name on error or completion.
     */
    public static void setSenderName(TextView tv, AtMeMessage atMeMessage) {
        if (atMeMessage == AtMeMessage.NULL || atMeMessage == null) {
            tv.setText("");
            return;
        }
        final int senderUid = atMeMessage.getSendUId();
        UserManager.getInstance().getUserExByIdAsync(senderUid)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(userExVM -> {
                    bindSenderName(atMeMessage, tv, userExVM);
                }, error -> {
                    setDefaultNameOnError(tv, error);
                }, () -> {
                    setDefaultName(tv);
                });

    }

    private static void bindSenderName(AtMeMessage atMeMessage, TextView tv, UserExVM userExVM) throws Exception {
        // Bots show their nickname only for id 110 and the fixed fallback name otherwise; people
        // get the per-peer display name from ChatUtils.
        tv.setText(userExVM.isBot() ? (userExVM.getId() == 110 ? userExVM.getNick() : "小蚁") : ChatUtils.getDisplayNameForPeer(userExVM, atMeMessage.getPeer().getPeerId()));
    }

    private static void setDefaultNameOnError(TextView tv, Throwable error) throws Exception {
        tv.setText("小蚁");
    }
    private static void setDefaultName(TextView tv)throws Exception{
        tv.setText("小蚁");
    }
    /**
     * The title needs the community for the message's peer id and is cleared when the lookup
     * returns the NULL sentinel. Unread messages get a hint drawable at the start side, and read
     * ones have it removed so a view that showed an unread item loses the mark.
     */
    public static void setAtMeTitle(TextView tv, AtMeMessage atMeMessage, Context context) {
        if (atMeMessage == AtMeMessage.NULL || atMeMessage == null) {
            tv.setText("");
            return;
        }
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(atMeMessage.getPeer().getPeerId());
        if (communityVM == CommunityVM.Companion.getNULL()) {
            tv.setText("");
            return;
        }
        tv.setText(context.getString(R.string.ante_me_message_dialog_title, communityVM.getName()));
        if (!atMeMessage.isRead()) {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.new_feed_back_hint_shape), null, null, null);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    public static void setSendTime(TextView tv, AtMeMessage atMeMessage) {
        if (atMeMessage == AtMeMessage.NULL || atMeMessage == null) {
            tv.setText("");
            return;
        }
        // Turning the raw send time into display text is left entirely to ServiceMessageFormatter.
        tv.setText(ServiceMessageFormatter.formatMessageTime(atMeMessage.getSendTime()));
    }

    public static void setMessageContent(TextView tv, AtMeMessage atMeMessage, Context context) {
        if (atMeMessage == AtMeMessage.NULL || atMeMessage == null) {
            tv.setText("");
            return;
        }

        Message message = atMeMessage.getMessage();
        String messageString = message.getText();
        // sb is edited in place, while stringSize keeps the original length for the image bounds
        // check below.
        StringBuilder sb = new StringBuilder(messageString);
        int stringSize = sb.length();
        String replacedMessageString;
        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
        // Attachments are applied in ascending index order, so the growth recorded in addition can
        // shift every later index.
        if (null != replacedAttachments && replacedAttachments.getReplaceAttachmentList() != null) {
            List<ReplaceAttachment> rAList = replacedAttachments.getReplaceAttachmentList();
            //由index的大小对attachment进行排序
            Collections.sort(rAList, (attachment1, attachment2) -> compareAttachments(attachment1, attachment2));
            // Each replacement swaps one placeholder character for replaceContent, so addition
            // grows by its length minus one. Example: index 3 replaced by a four-character token
            // adds 3, so an attachment at original index 7 is written at 10.
            int addition = 0;
            int i = 0;
            for (ReplaceAttachment replaceAttachment : rAList) {
                // Negative indexes are skipped without touching sb or addition.
                if (replaceAttachment.getIndex() < 0) {
                    continue;
                }
                String replaceContent = "";
                switch (replaceAttachment.getTextReplaceType()) {
                    case LINK:
                    case EMOJI:
                        // Links and emoji are both written as their content id wrapped in colons.
                        replaceContent = ":" + replaceAttachment.getContentId() + ":";
                        i = replaceAttachment.getIndex() + addition;
                        // Clamps the position to the current length; at the very end, replacing i
                        // to i + 1 simply appends.
                        i = i > sb.length() ? sb.length() : i;
                        sb.replace(i, i + 1,
                                replaceContent);
                        break;
                    case MENTION:
                        // contentId must be numeric text; Integer.valueOf otherwise throws
                        // NumberFormatException, which is not caught here.
                        int senderId = Integer.valueOf(replaceAttachment.getContentId());
                        // Two reserved ids map to the all_member and all_dept_member strings; any
                        // other id needs a cached user to be replaced.
                        if (senderId == Integer.MAX_VALUE) {
                            replaceContent = "@" + context.getResources().getString(R.string.all_member);
                            i = replaceAttachment.getIndex() + addition;
                            i = i > sb.length() ? sb.length() : i;
                            sb.replace(i, i + 1,
                                    replaceContent);
                        } else if (senderId == Integer.MAX_VALUE - 10) {
                            replaceContent = "@" + context.getResources().getString(R.string.all_dept_member);
                            i = replaceAttachment.getIndex() + addition;
                            i = i > sb.length() ? sb.length() : i;
                            sb.replace(i, i + 1,
                                    replaceContent);
                        } else {
                            // Synchronous cache lookup; on the NULL sentinel the placeholder stays
                            // and continue skips the addition update, which matches sb being
                            // unchanged.
                            UserExVM userEx = UserManager.getInstance().findUserExVM(senderId);
                            replaceContent = "@" + senderId;
                            if (userEx != UserExVM.Companion.getNULL()) {
                                replaceContent = "@" + ChatUtils.getDisplayNameForPeer(userEx, atMeMessage.getPeer().getPeerId());
                                i = replaceAttachment.getIndex() + addition;
                                i = i > sb.length() ? sb.length() : i;
                                sb.replace(i, i + 1,
                                        replaceContent);
                            } else {
                                continue;
                            }
                        }
                        break;
                    case IMAGE:
                        // Only images whose thumb object is not the NULL sentinel get the picture
                        // label. If the index exceeds the original length plus one, the replaced
                        // range becomes addition to addition + 1. Example: length 10, index 20,
                        // addition 3 replaces characters 3 to 4.
                        if (replaceAttachment.getImageWithThumb() != ImageWithThumb.NULL) {
                            replaceContent = context.getResources().getString(R.string.picture_message_content);
                            i = replaceAttachment.getIndex();
                            i = i > stringSize + 1 ? 0 : replaceAttachment.getIndex();
                            int j = replaceAttachment.getIndex() + addition + 1;
                            j = replaceAttachment.getIndex() > stringSize + 1 ? addition + 1 : j;
                            sb.replace(i + addition, j,
                                    replaceContent);
                            break;
                        } else
                            continue;
                    // Any other replace type leaves sb and addition unchanged.
                    default:
                        continue;
                }
                // Reached only through a break, that is, only after sb was actually modified.
                addition += replaceContent.length() - 1;
            }
            replacedMessageString = sb.toString();
        } else {
            // Without an attachment list the original text is formatted as it is.
            replacedMessageString = atMeMessage.getMessage().getText();
        }
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder.
        SpannableStringBuilder span = (SpannableStringBuilder) Html.fromHtml(ChatUtils.formatMessageHtml(replacedMessageString), imageGetter, null);
        URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
        // Each URLSpan is removed and replaced over the same start and end by a UrlClickSpan
        // holding its URL and the context.
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan uSpan = spans[i];
            int start = span.getSpanStart(uSpan);
            int end = span.getSpanEnd(uSpan);
            String url = uSpan.getURL();
            span.removeSpan(uSpan);
            UrlClickSpan clickSpan = new UrlClickSpan(url, context);
            span.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        boolean isDeparmentChatType = ChatUtils.isPeerDepartmentChat(atMeMessage.getPeer());
        // ShortUrlUtil gets the department-chat flag and peer id, and the builder it returns is
        // the one displayed.
        span = ShortUrlUtil.replaceAtName(span, isDeparmentChatType, atMeMessage.getPeer().getPeerId());
        // Line spacing uses a 1.1 multiplier with no extra pixels, and letter spacing is given in
        // ems.
        tv.setLineSpacing(0, 1.1f);
        tv.setLetterSpacing(0.02f);
        tv.setText(span);
    }

    //由index的大小对比对attachment进行排序
    private static int compareAttachments(ReplaceAttachment attachment1, ReplaceAttachment attachment2) {
        return Integer.compare(attachment1.getIndex(), attachment2.getIndex());
    }

    /**
     * Returns null when source is not an integer or the drawable cannot be created; any exception,
     * including one from a null result, is swallowed. A created drawable is made square with the
     * side from getEmojiSize.
     */
    private static Drawable loadEmojiDrawable(String source) {
        Drawable emojicon = null;
        try {
            int emojiDrawable = Integer.parseInt(source);
            emojicon = VectorDrawableCompat.create(
                    MainApplication.getInstance().getResources(),
                    emojiDrawable, null);
            emojicon.setBounds(0, 0, getEmojiSize(), getEmojiSize());
        } catch (Exception ignored) {
        }
        return emojicon;
    }

    /**
     * The square side is the line height of 16dp text: descent minus ascent of a Paint at that
     * size, rounded up. Example: ascent -30.2 and descent 7.9 give ceil(38.1) = 39.
     */
    private static int getEmojiSize() {
        int mTextSize = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16);
        Paint paint = new Paint();
        paint.setTextSize(mTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
    /**
     * Rejects a null message, a null payload, service messages and messages whose sender ChatUtils
     * classes as a bot or unknown.
     */
    public static boolean isDisplayable(AtMeMessage atMeMessage){
        if(atMeMessage==null) return false;
        Message message=atMeMessage.getMessage();
        if(message == null) return false;
        return !ChatUtils.isServiceMessage(message) && !ChatUtils.isBotOrUnknownSender(message);
    }
}
