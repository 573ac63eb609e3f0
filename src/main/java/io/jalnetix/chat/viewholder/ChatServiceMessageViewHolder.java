/*
 * Holds the single text view of a service message row. It estimates the row's height from
 * dimension resources and one measured text line, without inflating a view. Unlike
 * ChatMessageViewHolder, the height does not depend on the message passed in.
 */
package io.jalnetix.chat.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.sdk.dao.message.model.Message;

public class ChatServiceMessageViewHolder extends AdvancedRecyclerViewHoler {

    public TextView chatServiceMessage;


    public static int calculateItemHeight(Context context, Message message){
        int result = 0;

        int top = context.getResources().getDimensionPixelSize(R.dimen.message_item_service_parent_padding_top);
        int bottom = context.getResources().getDimensionPixelSize(R.dimen.message_item_service_padding_vertical);
        int layoutMarginTop = context.getResources().getDimensionPixelSize(R.dimen.message_item_service_margin_top);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_service_text_size);

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Measured the same way as in ChatMessageViewHolder: ceil(descent - top) plus 2 px,
        // allowing for a single line whatever the text length.
        int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

        // The vertical padding counts twice, while the top padding and margin count once. For
        // example, top 6, padding 4, margin 10 and text 28 give 6 + 8 + 10 + 28 = 52 px.
        result = result + top + bottom*2 + layoutMarginTop + textHeight;

        return result;
    }


    protected ChatServiceMessageViewHolder() {
        super(null, 0, null, null, null);
    }
}
