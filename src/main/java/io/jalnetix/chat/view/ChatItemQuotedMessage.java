/*
 * Renders one chat row for a reply that quotes another message. doShow fills in the reply's own
 * text, then a one-line summary, the send time and the sender name of the quoted message, and
 * connects a popup menu and a view-original link to listeners the host supplies. Hosts set the
 * peer id before doShow, because the peer id and the department flag derived from it shape how the
 * rich text and names are built. Static helpers turn text containing emoji into styled text and
 * estimate the row height without measuring a view.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.bean.ChatItemJsonBallotBean;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class ChatItemQuotedMessage extends RelativeLayout implements MessageDisplay {


    private static final String TAG = "ChatItemQuotedMessage";
    /**
     * Resolves image sources in the HTML built by getFaceText. Each source must be a decimal
     * drawable resource id, which is loaded as a vector drawable and sized to a square of
     * getFontHeight pixels so it sits inline with the text. Any failure, such as a non-numeric
     * source, is swallowed and yields null.
     */
    static final Html.ImageGetter imageGetter = (source) -> {

        Drawable drawable = null;


        try {
            int res_id = Integer.parseInt(source);

                drawable = VectorDrawableCompat.create(MainApplication.getInstance().getResources(),res_id, null);


            drawable.setBounds(0, 0, getFontHeight(), getFontHeight());
        } catch (Exception e) {
        }

        return drawable;
    };

    private Message message;
    private int peerId;
    /**
     * The constructor context cast to an Activity; it is passed to popupList.bind and used for
     * string lookups in getQuoteMessageContent.
     */
    private Activity context;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    private ChatItemReplacedAttachment.SuperAtListener onClickSuperAt;
    private ViewOriginalTextListener onViewOriginalText;
    private PopupList popupList;
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    /**
     * Set in setPeerId and passed to the rich-text builder in doShow; it stays false until
     * setPeerId runs.
     */
    private boolean isAnteMyDeptMessage;
    private PopupList.OnTagMessageItemClickListener tagMessageTag;

    TextView cMessageContentTV;
    TextView qMessageSendNameTV;
    TextView qMessageSendTimeTV;
    TextView qMessageContentTV;
    TextView viewOriginalContentTV;



    public ChatItemQuotedMessage(Context context) {
        this(context, null);
    }

    public ChatItemQuotedMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection must follow inflation, because the injector looks up views inside the layout
     * inflated into this view. The context must be an Activity, since it is cast to one.
     */
    public ChatItemQuotedMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_message_item_quoted_message, this, true);
        ButterKnife.inject(this);
        this.context = (Activity) context;
        init();
    }

    /**
     * Runs from the constructor, so the listener fields passed here are whatever they hold at that
     * moment; click routing in doShow reads the fields directly when a popup item is clicked.
     */
    private void init() {

        popupList = new PopupList(getContext(), true)
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(tagMessageTag)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
    }

    @Override
    public void setPeerId(int peerId) {
        // Call this before doShow: both values set here feed the rich text of the reply and the
        // names in the quoted summary.
        this.peerId = peerId;
        isAnteMyDeptMessage = ChatUtils.isDepartmentMessage(peerId);
    }


    @Override
    public void setRight(boolean shouldRight) {

    }

    @Override
    public void doShow(final Message msg) {
        this.message = msg;

        // The message is stored before this check, but a message of any other type gets no popup
        // and no content.
        if (msg.getType() != MessageType.QUOTEDMESSAGE) {
            return;
        }

        // Popup items are identified by their localized titles, so a click is routed by comparing
        // the title against each string resource in turn. The callbacks capture msg, so they act
        // on the message shown by this call.
        popupList.bind(this, msg, new PopupList.AdapterPopupListListener() {

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String title) {
                Context mContext = getContext();
                if (title.equals(mContext.getString(R.string.chat_popup_view_operation_item_super_at))
                        && onClickSuperAt != null) {
                    onClickSuperAt.onSuperAt(msg);
                }

                if (title.equals(mContext.getString(R.string.chat_popup_view_operation_item_cancel_super_at))
                        && onClickSuperAt != null) {
                    onClickSuperAt.onCancelSuperAt(msg);
                }
                /**
                 * 消息标签点击
                 */
                if(mContext.getResources().getString(R.string.chat_popup_view_operation_item_tag).equals(title)){
                    // The tag branch returns early so that no later branch runs; the other
                    // branches are independent checks, and a missing listener simply skips its
                    // action.
                    if (tagMessageTag != null) {
                        tagMessageTag.onTagMessageClick(msg);
                    }else{
                        Logger2.debug("tagMessageTag","点击消息标签弹窗时，tagMessageTag = null");
                    }
                    return;
                }

                if(mContext.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(title) && onDeleteItemClickListener != null){
                    onDeleteItemClickListener.onDeleteItemClick(msg);
                }

                if(onRevokeMessageItemClickListener != null && mContext.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(title)){
                    onRevokeMessageItemClickListener.onRevokeItemClick(msg);
                }

                if(onReplyItemClickListener != null && mContext.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(title)){
                    onReplyItemClickListener.onReplyItemClick(msg);
                }
            }

            @Override
            public String formatText(View contextView, View contextItemView, int contextPosition, int position, String title) {
            return title;
            }

            @Override
            public boolean showPopupList(View contextView, View contextItemView, int position) {
                return true;
            }
        }, context);

        //有replaceAttachment时，使用富文本显示
        if (msg.getReplacedAttachments() != null) {
            SpannableStringBuilder builder = DialogItemHelper.getMessageSpannable(msg, isAnteMyDeptMessage,peerId);
            // The 1.1 line-spacing multiplier is applied only in the rich-text branch.
            cMessageContentTV.setLineSpacing(0f,1.1f);
            cMessageContentTV.setText(builder);
        } else {
            cMessageContentTV.setText(msg.getText());
        }
        // When the quoted message has no content, the quoted fields and the view-original click
        // handler are left untouched.
        Message quotedMessageContent = msg.getQuotedMessage().getQuotedMessageContent();
        if (quotedMessageContent == null) {
            return;
        }
        getQuoteMessageContent(quotedMessageContent);


        // The listener field is read at click time, so setOnViewOriginalText may be called after
        // doShow. The click passes the RId of the quoted message, not of the reply.
        viewOriginalContentTV.setOnClickListener(v -> {
            if (onViewOriginalText == null) {
                return;
            }
            Logger2.info(TAG,"点击查看原文："+quotedMessageContent.getText()+"，messageRid = "+quotedMessageContent.getRId());
            onViewOriginalText.onViewOriginalText(quotedMessageContent.getRId());
        });
    }


    /**
     * Builds a summary of the quoted message, converts it with getFaceText, and also sets its send
     * time and sender name. Attachment-aware text takes precedence over the type; a type not
     * listed leaves the summary empty. For example, a document named report.pdf shows the file
     * label, a space, and then report.pdf.
     */
    private void getQuoteMessageContent(Message m) {
        String content = "";
        ReplacedAttachments replacedAttachments = m.getReplacedAttachments();
        if (replacedAttachments != null) {
            content = DialogItemHelper.getTextWithAttachments(m, peerId);
        } else {
            switch (m.getType()) {
                case DOCUMENT:
                    content = context.getString(R.string.file_message_content) + " " + m.getDocumentMessage().getName();
                    break;
                case DOCUMENTEXPHOTO:
                    content = context.getString(R.string.picture_message_content);
                    break;
                case DOCUMENTEXVOICE:
                    content = context.getString(R.string.voice_message_content);
                    break;
                case TEXT:
                    content = m.getText();
                    break;
                case QUOTEDMESSAGE:
                    content = m.getText();
                    break;
                //投票
                case JSONMESSAGE:
                    // A vote is recognised only when the text parses as the ballot bean with data
                    // type vote. A parse error is logged and, like any other data type, leaves the
                    // summary empty.
                    String messageText = m.getText();
                    Gson gson = new Gson();
                    ChatItemJsonBallotBean bean = null;
                    try {
                        bean = gson.fromJson(messageText, ChatItemJsonBallotBean.class);
                    } catch (JsonParseException e) {
                        Logger2.debug(TAG, "quoted json message parse failed: " + e.getMessage());
                    }
                    if (bean != null && "vote".equals(bean.getDataType())) {
                        content = context.getResources().getString(R.string.message_fragment_type_create_vote) + " " + bean.getData().getTitle();
                    }
                    break;
                case SERVICEEXMESSAGEREVOKE:
                    int senderUid = m.getSenderUid();
                    // The cache is checked first, and getUserExVM is called when it returns the
                    // NULL sentinel. If the result is null or has id 0, the raw uid is shown, so
                    // uid 1024 appears as 1024.
                    UserExVM o = UserManager.getInstance().findUserExVM(senderUid);
                    if (o == UserExVM.Companion.getNULL()) {
                        o = UserManager.getInstance().getUserExVM(senderUid);
                    }
                    String userName = o == null || o.getId() == 0 ? senderUid + "" : UserUtils.setGroupSendNameByEx(o, peerId);
                    content = context.getString(R.string.message_fragment_type_revoke_msg, userName);
                    break;
                default:
                    break;
            }
        }
        qMessageContentTV.setText(getFaceText(content));
        qMessageSendTimeTV.setText(DatetimeUtils.formatShowCommonTime(m.getDate()));

        // Only the cache is used here: the NULL sentinel shows the sender uid as text, and any
        // other result shows the nickname or name.
        UserExVM o = UserManager.getInstance().findUserExVM(m.getSenderUid());
        if (o == UserExVM.Companion.getNULL()) {
            qMessageSendNameTV.setText(String.valueOf(m.getSenderUid()));
        }
        else {
            qMessageSendNameTV.setText(UserUtil.getUseNickOrName(o));

        }

    }


    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }


    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    public void setOnClickSuperAt(ChatItemReplacedAttachment.SuperAtListener onClickSuperAt) {
        this.onClickSuperAt = onClickSuperAt;
    }

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    /**
     * Returns the pixel height of one line of a 16dp font as ceil(descent - ascent). Ascent is
     * negative, so ascent -30.5 and descent 8.1 give ceil(38.6) = 39.
     */
    private static int getFontHeight() {

        int fontSize = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16f);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();

        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Escapes HTML in the text first so that characters such as < and & display literally;
     * EmojiUtil then turns emoji into image tags whose sources imageGetter loads. If Html.fromHtml
     * throws, the escaped HTML string is returned as is, with its tags.
     */
    public static CharSequence getFaceText(String text) {

        String contentText = EmojiUtil.replaceEmotionImageToHtml(text == null ? null : TextUtils.htmlEncode(text));

        try {
            return Html.fromHtml(contentText, imageGetter, null);
        } catch (Exception e) {

            e.printStackTrace();
            return contentText;
        }
    }

    /**
     * Sums two 10dp gaps, one line of 12sp sender text, one line of 15sp quoted text, a 20.5dp gap
     * and one line of 15sp reply text. Each text line counts as ceil(descent - top) + 2 and as a
     * single line, so wrapped text adds nothing. If dip2px scales by a density of 2, the gaps
     * alone add 20 + 20 + 41 = 81 pixels.
     */
    public static int calculateContentViewHeight(Context context, Message message) {
        int height = 0;

        height = DensityUtils.dip2px(context, 10);
        height += DensityUtils.dip2px(context, 10);

        int qSender = context.getResources().getDimensionPixelSize(R.dimen.twelve_sp);
        Paint senderPaint = new Paint();
        senderPaint.setTextSize(qSender);
        Paint.FontMetrics senderFm = senderPaint.getFontMetrics();
        int qSenderHeight = (int) Math.ceil(senderFm.descent - senderFm.top) + 2;
        height = height + qSenderHeight;


        int qTextPx = context.getResources().getDimensionPixelSize(R.dimen.fifteen_sp);
        Paint qTextPaint = new Paint();
        qTextPaint.setTextSize(qTextPx);
        Paint.FontMetrics fmQtext = qTextPaint.getFontMetrics();
        int qTextHeight = (int) Math.ceil(fmQtext.descent - fmQtext.top) + 2;
        height = height + qTextHeight;


        height = height + DensityUtils.dip2px(context, 20.5f);

        int textPx = context.getResources().getDimensionPixelSize(R.dimen.fifteen_sp);

        Paint textPaint = new Paint();

        textPaint.setTextSize(textPx);

        Paint.FontMetrics fmText = textPaint.getFontMetrics();

        int textHeight = (int) Math.ceil(fmText.descent - fmText.top) + 2;

        height = height + textHeight;

        return height;
    }




    /**
     * Receives the RId of the quoted message when its view-original link is clicked.
     */
    public interface ViewOriginalTextListener {
        void onViewOriginalText(long messageRId);
    }

    public void setOnViewOriginalText(ViewOriginalTextListener onViewOriginalText) {
        this.onViewOriginalText = onViewOriginalText;
    }

    /**
     * Read when a popup item is clicked; if it is null, the tag item only logs a message and still
     * stops further routing.
     */
    public void setTagMessageTag(PopupList.OnTagMessageItemClickListener tagMessageTag) {
        this.tagMessageTag = tagMessageTag;
    }
}
