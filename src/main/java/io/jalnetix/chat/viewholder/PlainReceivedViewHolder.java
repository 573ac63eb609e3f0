/*
 * Received-side plain-message holder that only passes its binding to ChatBaseViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

public class PlainReceivedViewHolder extends ChatBaseViewHolder {

    public PlainReceivedViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }
}
