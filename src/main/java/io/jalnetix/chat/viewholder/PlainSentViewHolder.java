/*
 * Sent-side plain-message holder that only passes its binding to ChatBaseViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class PlainSentViewHolder extends ChatBaseViewHolder {

    public PlainSentViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }
}
