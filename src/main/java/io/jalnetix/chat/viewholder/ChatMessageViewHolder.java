/*
 * Holds the views of a chat message row and estimates the row's pixel height without inflating it.
 * The height is fixed spacing from dimension resources, plus one line of info text measured with a
 * Paint, plus a content height. The content height comes from a per-type ChatItem class chosen by
 * the code that ChatUtils.getItemViewType returns. The public fields are assigned and cleared by
 * ChatMessageViewHolder$$ViewInjector.
 */
package io.jalnetix.chat.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.view.ChatItemCustomerFeedBack;
import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.chat.view.ChatItemJsonMessage;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.chat.view.ChatItemVoice;
import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.message.model.Message;

public class ChatMessageViewHolder extends AdvancedRecyclerViewHoler {

    public TextView chatItemLeftLayoutTimeTv;

    public AvatarView chatItemLeftLayoutCiv;

    public TextView chatItemLeftLayoutUserTv;

    public FrameLayout chatItemLeftLayoutBubbleFl;

    public ImageView chatItemLeftLayoutLastIv;

    public TextView chatItemLeftLayoutFireAfterReadTimeTv;

    public RelativeLayout chatMessageLayout;


    public static int calculateItemHeight(Context context, Message message){
        int result = 0;

        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.message_item_chat_parent_padding_vertical);
        int top = context.getResources().getDimensionPixelSize(R.dimen.message_item_chat_margin_top);
        int infoTextSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_chat_info_text_size);

        Paint textPaint = new Paint();
        textPaint.setTextSize(infoTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative, so descent minus top is the line's full extent. It is rounded up and
        // 2 px are added; for example, top -20.1 and descent 5.2 give 26 + 2 = 28.
        int infoTextHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

        // The returned type code selects the content-height calculator in the switch below.
        int mesType = ChatUtils.getItemViewType(message, false);

        int chatContentHeight = 0 ;
        String text = message.getText();

        // 按消息类型计算内容高度,其他类型高度为0
        switch (mesType) {
            // Types 1 and 2 share ChatItemGeneral with the message text, and types 12 and 14 share
            // ChatItemJsonMessage. Any code not listed leaves chatContentHeight at 0, so such rows
            // get only padding, margin and info text.
            case 1:
                chatContentHeight = ChatItemGeneral.calculateContentViewHeight(context, text);
                break;
            case 2:
                chatContentHeight = ChatItemGeneral.calculateContentViewHeight(context, text);
                break;
            case 4:
                chatContentHeight = ChatItemVoice.calculateContentViewHeight(context, message);
                break;
            case 12:
                chatContentHeight = ChatItemJsonMessage.calculateContentViewHeight(context, message);
                break;
            case 10:
                chatContentHeight = ChatItemDocument.calculateContentViewHeight(context, message);
                break;
            case 15:
                chatContentHeight = ChatItemCustomerFeedBack.calculateContentViewHeight(context, message);
                break;
            case 14:
                chatContentHeight = ChatItemJsonMessage.calculateContentViewHeight(context, message);
                break;
            case 19:
            	chatContentHeight = ChatItemQuotedMessage.calculateContentViewHeight(context, message);
            	break;
            case 17:
            	chatContentHeight = ChatItemReplacedAttachment.calculateContentViewHeight(context, message);
            	break;

        }

        // The padding counts twice, once above and once below. For example, padding 8, margin 4,
        // info 28 and content 100 give 16 + 4 + 28 + 100 = 148 px.
        result = result + 2*verticalPadding + top + infoTextHeight + chatContentHeight ;

        return result;
    }


    /**
     * Passes null and 0 for every base-class argument.
     */
    protected ChatMessageViewHolder() {
        super(null, 0, null, null, null);
    }
}
