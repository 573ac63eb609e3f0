/*
 * Second feedback holder variant, identical in behaviour to ChatFeedBackViewHolder apart from its
 * type.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class ChatFeedBackStandardViewHolder extends ChatFeedBackViewHolder {

    public ChatFeedBackStandardViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
