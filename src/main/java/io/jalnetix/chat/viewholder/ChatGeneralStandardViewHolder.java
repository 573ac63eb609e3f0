/*
 * Second concrete subclass of the abstract ChatGeneralViewHolder, with no behaviour of its own.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class ChatGeneralStandardViewHolder extends ChatGeneralViewHolder {

    public ChatGeneralStandardViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Forwards delete, revoke, reply and tag unchanged. Each one reaches the same ChatItemGeneral
     * setter as in the parent, and nothing is set when no bubble exists.
     */
    @Override
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnReplyItemClickListener replyListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener) {
        super.setListeners(deleteListener, revokeListener, replyListener, tagMessageListener);
    }
}
