/*
 * Reuses JsonMessageViewHolder and overrides bindListeners only to forward the same four listeners
 * to it unchanged.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class ChatSpecialViewHolder extends JsonMessageViewHolder {

    public ChatSpecialViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * The parameter order is delete, revoke, tag, reply, and it must match the parent's signature
     * for the override to compile.
     */
    @Override
    public void bindListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                              final PopupList.OnRevokeMessageItemClickListener revokeListener,
                              final PopupList.OnTagMessageItemClickListener tagMessageListener,
                              final PopupList.OnReplyItemClickListener replyListener) {
        super.bindListeners(deleteListener, revokeListener, tagMessageListener, replyListener);
    }
}
