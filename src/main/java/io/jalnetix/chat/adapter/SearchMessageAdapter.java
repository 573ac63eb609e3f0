/*
 * Shows message search results as rows that carry the sender's avatar and name, the send time, and
 * the message summary with every keyword match coloured. The summary is formatted as HTML and
 * parsed with an image getter that turns each image source into an emoji drawable sized to the
 * text. Each URLSpan is then swapped for a UrlClickSpan, and mentions are rewritten when they
 * target the current user or one of two fixed ids. Only a tap on the row's content view reaches
 * the ItemClickListener. The keyword is read at bind time, so setKeyword shows on rows as they are
 * next bound.
 */
package io.jalnetix.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.span.UrlClickSpan;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMessageAdapter extends BindingRecyclerViewAdapter<Message> {

    private Context context;
    private ItemClickListener clickListener;
    private String keyword;
    private int chatMode;

    public SearchMessageAdapter(ItemDataBinder<Message> binding, Context context, int chatMode) {
        super(binding);
        this.context = context;
        this.chatMode = chatMode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null item leaves the row with only what the base class bound.
        Message message = getItem(position);
        if (message == null) {
            return;
        }
        TextView sendMessageTimeTV = holder.itemView.findViewById(R.id.sendMessageTimeTV);
        TextView messageContentTV = holder.itemView.findViewById(R.id.messageContentTV);
        // Either the Disposable of the avatar load, or null when a fixed image or fixed name was
        // used.
        Disposable avatarDisposable = bindSender(
                holder.itemView.findViewById(R.id.searchMessageUserExAV),
                holder.itemView.findViewById(R.id.searchMessageUserExNameTV),
                message);
        holder.setAvatarDisposable(avatarDisposable);
        sendMessageTimeTV.setText(ServiceMessageFormatter.formatMessageTime(message.getDate()));
        bindContent(message, messageContentTV, keyword);
        holder.itemView.findViewById(R.id.searchMessageContentMC).setOnClickListener(v -> dispatchClick(message, v));
    }

    private void dispatchClick(Message message, View itemView) {
        if (clickListener != null) {
            clickListener.ClickItem(message);
        }
    }

    /**
     * Picks the avatar and name in order: unknown sender, the sender with id 110, bots with one of
     * two names, then an avatar loaded through AvatarUtils. Only the last case returns a
     * Disposable.
     */
    private Disposable bindSender(AvatarView avatarView,
                             TextView nickName,
                             Message message) {
        int senderId = message.getSenderUid();
        UserExVM userExVM = UserManager.getInstance().findUserExVM(senderId);
        // Senders with no user record get the desktop icon and the fixed name, and no avatar load
        // starts.
        if (userExVM == UserExVM.Companion.getNULL() || userExVM == null) {
            avatarView.isDrawText(false);
            avatarView.setImageResource(R.mipmap.desktop_icon);
            nickName.setText("小蚁");
            return null;
        }
        // The display name depends on chatMode and is also the name checked in the bot test below.
        String name = UserUtils.getUseNickOrName(userExVM, chatMode);
        nickName.setText(name);
        Logger2.info("setItemAvatarShow",name);
        if (userExVM.getId() == 110) {
            avatarView.isDrawText(false);
            avatarView.setImageResource(R.drawable.antbot_elfin);
            return null;
        } else {
            // A bot with any other name falls through and gets its avatar loaded like a normal
            // user.
            if (userExVM.isBot()) {
                if (name.equals("AntOrgBot") || name.equals("小蚁")) {
                    avatarView.setImageResource(R.drawable.antbot_avatar);
                    return null;
                }
            }
        }
        try {
            // Any exception from the avatar load is logged and turned into a null Disposable, so
            // binding the row goes on.
            return AvatarUtils.setSmallImageAvatarView(avatarView, message.getSenderUid(), name, userExVM.getAvatar(), DensityUtils.px2Sp(context, 20));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("setItemAvatarShow", "设置头像的时候出现错误："+e.getMessage());
            return null;
        }
    }

    private void bindContent(Message message, TextView messageContentTV, String keyword) {
        String messageSummary;
        // Messages of this type take their summary from the attachment text helper instead of the
        // generic summary.
        if (message.getType() == MessageType.REPLACEATTEACHMENT) {
            messageSummary = DialogItemHelper.getTextWithAttachments(message, chatMode);
        } else {
            messageSummary = ChatUtils.getMessageSummary(context, message, chatMode);
        }

        // An empty summary returns before any text is set on messageContentTV.
        if (messageSummary == null || !StringUtils.hasText(messageSummary)) {
            return;
        }
        String formattedText = ChatUtils.formatMessageHtml(messageSummary);
        // Image tags in the HTML are resolved through emojiGetter, which turns each source into a
        // drawable.
        CharSequence highLightText = Html.fromHtml(formattedText, emojiGetter, null);
        SpannableStringBuilder messageSpannable = (SpannableStringBuilder) highLightText;
        URLSpan[] urls = messageSpannable.getSpans(0, highLightText.length(), URLSpan.class);
        // Each link keeps its range of text but swaps its URLSpan for a UrlClickSpan built with
        // this context, so taps use that click handling.
        for (int i = urls.length - 1; i >= 0; i--) {
            URLSpan span = urls[i];
            int start = messageSpannable.getSpanStart(span);
            int end = messageSpannable.getSpanEnd(span);
            String url = span.getURL();
            messageSpannable.removeSpan(span);
            span = new UrlClickSpan(url, context);
            messageSpannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CharSequence newText = messageSpannable;
        if (message.getMentions() != null && message.getMentions().size() != 0) {
            List<Integer> mentions = message.getMentions();
            // Mentions are rewritten only if they include the current user's id, Integer.MAX_VALUE
            // or 2147483637; other mentions leave the text as parsed.
            if (mentions.contains(AuthBizApi.getInstance().getStoredFlag())
                    || mentions.contains(Integer.MAX_VALUE)
                    || mentions.contains(2147483637)) {
                newText = ShortUrlUtil.replaceAtName(messageSpannable, false, chatMode);
            }
        }
        messageContentTV.setLineSpacing(0f, 1.1f);
        messageContentTV.setLetterSpacing(0.02f);
        // Each match of the keyword is coloured on top of the existing spans, so emoji images and
        // links are kept. Example: "a ok ok" with keyword "ok" colours both "ok".
        SpannableStringBuilder finalText = new SpannableStringBuilder(newText);
        if (StringUtils.hasText(keyword)) {
            // The keyword is matched literally, not as a regular expression
            Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(finalText.toString());
            // Matches don't overlap, since find resumes after each one: keyword "aa" in "aaa"
            // colours only the first two characters.
            while (matcher.find()) {
                finalText.setSpan(new ForegroundColorSpan(Color.parseColor("#FCAE45")),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        messageContentTV.setText(finalText);
    }

    public interface ItemClickListener {
        void ClickItem(Message item);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * One static getter is shared by all adapters, so it can reach resources only through the
     * application instance.
     */
    static final Html.ImageGetter emojiGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return loadEmoji(source);
        }
    };

    private static Drawable loadEmoji(String source) {
        // The image source must be a decimal resource id; parseInt sits outside the try, so a
        // non-numeric source throws out of Html.fromHtml.
        int resourceId = Integer.parseInt(source);
        Drawable d = null;
        try {
            // The resource is tried as a vector drawable first; if that throws, it is loaded again
            // as an ordinary drawable. A null return gets no second attempt.
            d = VectorDrawableCompat.create(MainApplication.getInstance().getResources(), resourceId, null);
            if (d != null) {
                // The emoji is made square with a side equal to one text line's height.
                d.setBounds(0, 0, getEmojiSize(), getEmojiSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                d = MainApplication.getInstance().getResources().getDrawable(resourceId);
                if (d != null) {
                    d.setBounds(0, 0, getEmojiSize(), getEmojiSize());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return d;
    }

    private static int getEmojiSize() {
        // Gives the line height of 16dp text. Example: with an ascent of -30.5 and a descent of
        // 7.8, the side is ceil(38.3) = 39 px.
        int size = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16f);
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public void setKeyword(String keyword) {
        // Not applied until rows are next bound.
        this.keyword = keyword;
    }
}
