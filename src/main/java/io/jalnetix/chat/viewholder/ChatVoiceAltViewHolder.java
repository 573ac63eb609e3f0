/*
 * Voice holder variant that inherits the voice bubble built by ChatVoiceViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class ChatVoiceAltViewHolder extends ChatVoiceViewHolder {

    public ChatVoiceAltViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Forwards the four listeners in the order delete, revoke, tag, reply, which is the order
     * ChatVoiceViewHolder expects.
     */
    @Override
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener,
                             final PopupList.OnReplyItemClickListener replyListener) {
        super.setListeners(deleteListener, revokeListener, tagMessageListener, replyListener);
    }
}
