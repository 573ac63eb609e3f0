/*
 * Feedback holder variant; all construction, including the bubble view, comes from
 * ChatFeedBackViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class ChatFeedBackAltViewHolder extends ChatFeedBackViewHolder {

    public ChatFeedBackAltViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
