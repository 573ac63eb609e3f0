/*
 * Text-message holder that adds nothing beyond ChatBaseViewHolder; the binding is passed straight
 * up.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class ChatTextViewHolder extends ChatBaseViewHolder {

    public ChatTextViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
