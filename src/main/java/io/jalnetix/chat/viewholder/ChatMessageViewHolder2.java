/*
 * Common parent of the bubble-based chat holders; it only forwards the binding upward.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class ChatMessageViewHolder2 extends ChatBaseViewHolder {

    public ChatMessageViewHolder2(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
