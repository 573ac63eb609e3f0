/*
 * Adds nothing to ChatBaseViewHolder; the binding is only passed to the parent constructor.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class ChatBasicViewHolder extends ChatBaseViewHolder {

    public ChatBasicViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
