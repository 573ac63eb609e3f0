/*
 * Renders one chat message's text as styled HTML in a text view. doUpdate formats the message or a
 * plain string through ChatUtils, turns image tags into square drawables through imageGetter,
 * swaps link spans for UrlClickSpan and may run the at-name replacement before setText. Taps on
 * spans go through the shared SpanClickMovement installed in init. A message update also binds a
 * PopupList whose menu choices go to the copy helper or to listeners set on this view. peerId and
 * the department flag must be set before doUpdate to reach the at-name pass, and onTouchEvent can
 * be switched off to ignore touches.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.view.span.UrlClickSpan;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

public class ChatItemGeneral extends AppCompatTextView implements MessageDisplay {

    /**
     * Html.fromHtml calls this for every img tag. The source must be a resource id written as a
     * decimal integer; a non-numeric source makes parseInt throw NumberFormatException, and that
     * call sits outside the try. The resource is first loaded as a vector drawable, then through
     * plain getDrawable if that throws, and null is returned if both fail. Each drawable is a
     * square with getFontHeight pixels per side, so it fits on a text line.
     */
    static final Html.ImageGetter imageGetter = source -> {
        Drawable drawable = null;
        int id = Integer.parseInt(source);
        try {
            drawable = VectorDrawableCompat.create(MainApplication.getInstance().getResources(), id, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, getFontHeight(), getFontHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {//防止出现异常获取drawablle的问题
                drawable = MainApplication.getInstance().getResources().getDrawable(id);
                if (drawable != null) {
                    drawable.setBounds(0, 0, getFontHeight(), getFontHeight());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return drawable;
    };

    /**
     * Context given to the constructor; the popup click handler reads string resources from it to
     * match menu labels.
     */
    private Context context;

    private PopupList popupList;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    private PopupList.OnTagMessageItemClickListener tagMessageTag;
    /**
     * Set by setAnteMyDeptMessage and read only by doUpdate(String), which passes it to the
     * at-name replacement.
     */
    private boolean isAnteMyDeptMessage;
    /**
     * When false, onTouchEvent reports touches as unhandled, so neither span clicks nor the text
     * view's own touch handling run.
     */
    private boolean dealShowPopupView = true;
    private Message message;
    /**
     * The raw text given to the last doUpdate call, before HTML formatting; getOriginalText
     * returns it.
     */
    private String originalText;
    /**
     * Passed to the at-name replacement and to the default copy action; it must be set before
     * doUpdate for the replacement to use it.
     */
    private int peerId;

    public ChatItemGeneral(Context context) {
        this(context, null);
    }

    public ChatItemGeneral(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemGeneral(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the text style and a 10dp padding on every side; calculateContentViewHeight adds the
     * same 10dp twice, so the two values must change together. The popup list is built here once
     * and reused by every doUpdate(Message, boolean) bind.
     */
    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.message_item_text_size));
        setTextColor(ContextCompat.getColor(context, R.color.chat_text_color));
        int pad = DensityUtils.dip2px(context, 10f);

        popupList = new PopupList(getContext())
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(tagMessageTag)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);

        setPadding(pad, pad, pad, pad);
        // Installs the shared movement method so taps on ClickableSpans run through
        // SpanClickMovement instead of the default link handling.
        setMovementMethod(SpanClickMovement.getInstance());
    }

    /**
     * Feedback-need-help messages show the feedback detail instead of the message text, and every
     * other type takes the message text through String.valueOf. With needPopupList false the text
     * is still shown but no menu is bound; the text-and-image layout uses that for its fallback
     * views.
     */
    public void doUpdate(Message message, boolean needPopupList) {
        this.message = message;
        if (message.getType() == MessageType.FEEDBACKNEEDHELP) {
            originalText = message.getFeedbackNeedHelp().getDetail();
        } else {
            originalText = String.valueOf(message.getText());
        }
        CharSequence charSequence = Html.fromHtml(
                ChatUtils.formatMessageHtml(originalText),
                imageGetter, null);
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder, which lets spans be
        // removed and added in place below.
        SpannableStringBuilder style = (SpannableStringBuilder) charSequence;
        URLSpan[] spans = style.getSpans(0, charSequence.length(), URLSpan.class);
        // Each URLSpan is replaced by a UrlClickSpan over the same range, so a link tap runs
        // UrlClickSpan's click code instead of opening the URL directly. The start and end are
        // read before removeSpan because getSpanStart returns -1 once the span is gone.
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan span = spans[i];
            int start = style.getSpanStart(span);
            int end = style.getSpanEnd(span);
            String url = span.getURL();
            style.removeSpan(span);
            style.setSpan(new UrlClickSpan(url, getContext()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Mentions of the current user or of everyone get the at-name highlighting
        style = (message.getMentions() != null) && (message.getMentions().size() !=
                0) &&
                (message.getMentions().contains(AuthBizApi.getInstance().getStoredFlag()) ||
                        message.getMentions().contains(Integer.MAX_VALUE) ||
                        (message.getMentions().contains(2147483637))) ?
                ShortUrlUtil.replaceAtName(style, false, peerId) : style;
        // Line spacing of 1.1 times and letter spacing of 0.02 em, the same values
        // doUpdate(String) uses.
        setLineSpacing(0, 1.1f);
        setLetterSpacing(0.02f);
        setText(style);

        // With false the method stops after setting the text, and no popup menu is bound for this
        // message.
        if (!needPopupList) {
            return;
        }

        // The popup accepts every anchor and position and shows labels unchanged. A click is
        // matched by comparing its label with string resources, so a renamed or new item needs a
        // matching branch. Listener fields are read when the click happens, so setters called
        // after doUpdate still take effect, and an item whose listener is unset does nothing.
        popupList.bind(this, this.message, new PopupList.AdapterPopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public String formatText(View adapterView, View contextView, int contextPosition, int position, String text) {
                return text;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String text) {
                // Copy is handled here directly by PopupList.defaultCopy, using the current
                // message and peerId.
                if (text.equals(context.getResources().getString(R.string.chat_popup_view_operation_item_copy))) {
                    PopupList.defaultCopy(ChatItemGeneral.this.message, peerId);
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(text)) {
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(ChatItemGeneral.this.message);
                    }
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(text)) {
                    if (onRevokeMessageItemClickListener != null) {
                        onRevokeMessageItemClickListener.onRevokeItemClick(ChatItemGeneral.this.message);
                    }
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(text)) {
                    if (onReplyItemClickListener != null) {
                        onReplyItemClickListener.onReplyItemClick(ChatItemGeneral.this.message);
                    }
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_tag).equals(text)) {
                    if (tagMessageTag != null) {
                        tagMessageTag.onTagMessageClick(ChatItemGeneral.this.message);
                    }
                }
            }
        }, context);
    }

    /**
     * Renders a bare text segment with the same HTML and link steps as the message variant. It
     * always runs the at-name replacement with the flag from setAnteMyDeptMessage and binds no
     * popup menu. A null text becomes the four-letter string null through String.valueOf.
     */
    public void doUpdate(String text) {
        originalText = String.valueOf(text);
        CharSequence charSequence = Html.fromHtml(
                ChatUtils.formatMessageHtml(originalText),
                imageGetter, null);
        SpannableStringBuilder style = (SpannableStringBuilder) charSequence;
        URLSpan[] spans = style.getSpans(0, charSequence.length(), URLSpan.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan span = spans[i];
            int start = style.getSpanStart(span);
            int end = style.getSpanEnd(span);
            String url = span.getURL();
            style.removeSpan(span);
            style.setSpan(new UrlClickSpan(url, getContext()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        style = ShortUrlUtil.replaceAtName(style, isAnteMyDeptMessage, peerId);
        setLineSpacing(0, 1.1f);
        // setLetterSpacing exists only from API 21, so older versions keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(0.02f);
        }
        setText(style);
    }

    /**
     * EmojiUtil turns emotion codes into HTML, which is parsed with the same imageGetter so
     * emotions become inline drawables. If parsing throws, the HTML string itself is returned
     * instead of styled text.
     */
    public static CharSequence getFaceText(String spanned) {
        String s = EmojiUtil.replaceEmotionImageToHtml(spanned);
        try {
            return Html.fromHtml(s, imageGetter, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * getInstance creates this on first use, and every ChatItemGeneral then shares it, so
     * pressTime is shared across all those views too.
     */
    private static class SpanClickMovement extends LinkMovementMethod {
        private static SpanClickMovement instance;

        public static SpanClickMovement getInstance() {
            if (instance == null) {
                instance = new SpanClickMovement();
            }
            return instance;
        }

        /**
         * Time of the last ACTION_DOWN on any view using this instance; ACTION_UP compares against
         * it to tell a tap from a long press.
         */
        long pressTime = 0;//记录手指点击时间

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                pressTime = System.currentTimeMillis();
            }

            // Touch coordinates are moved into layout space by subtracting the total padding and
            // adding the scroll offset, then mapped to a line and a character offset. A span
            // covering that offset is treated as the one touched.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // Over a span, DOWN selects the span's text as a highlight and returns false. An
                // UP less than 500 ms after the last DOWN clicks the first span found and returns
                // true; for example DOWN at 1000 and UP at 1300 gives 300 and clicks, while UP at
                // 1600 gives 600 and returns false. Off any span, the selection is cleared and the
                // event goes on to LinkMovementMethod.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Only a short press counts as a click on the span
                        if (500 > System.currentTimeMillis() - pressTime) {
                            link[0].onClick(widget);
                            return true;
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return false;
                } else {
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Estimates one line's height at the message text size: ceil(descent - top), plus 2 pixels,
     * plus the 10dp padding from init on top and on bottom. For example, if descent - top is 37.4
     * px and 10dp is 30 px, the result is 38 + 2 + 60 = 100.
     */
    public static int calculateContentViewHeight(Context context, String content) {
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_text_size);
        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.top);
        return textHeight + 2 + DensityUtils.dip2px(context, 10f) * 2;
    }

    /**
     * Side length for inline drawables. It is the line height ceil(descent - ascent) of a paint
     * sized at 16dp through the application context, so it does not follow the view's own text
     * size.
     */
    private static int getFontHeight() {
        int fontSize = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16f);

        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Passing the event to super is what lets the movement method and the text view's long-press
     * handling see it; returning false skips both and leaves the touch to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dealShowPopupView) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setDealShowPopupView(boolean deal) {
        this.dealShowPopupView = deal;
    }

    @Override
    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    /**
     * Side has no effect on this view.
     */
    @Override
    public void setRight(boolean right) {

    }

    /**
     * Always binds the popup menu.
     */
    @Override
    public void doShow(Message message) {
        doUpdate(message, true);
    }

    /**
     * Only doUpdate(String) reads the resulting flag, so this must be called before that update.
     */
    public void setAnteMyDeptMessage(Peer peer) {
        this.isAnteMyDeptMessage = ChatUtils.isPeerDepartmentChat(peer);
    }

    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    public void setTagMessageTag(PopupList.OnTagMessageItemClickListener tagMessageTag) {
        this.tagMessageTag = tagMessageTag;
    }

    public String getOriginalText() {
        return originalText;
    }
}
