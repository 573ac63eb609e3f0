/*
 * Concrete subclass that makes the abstract ChatGeneralViewHolder instantiable.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class ChatGeneralAltViewHolder extends ChatGeneralViewHolder {

    public ChatGeneralAltViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Passes the four listeners straight through. This family takes reply before tag, unlike the
     * voice holders, but the distinct listener types make the compiler reject a swapped call.
     */
    @Override
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnReplyItemClickListener replyListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener) {
        super.setListeners(deleteListener, revokeListener, replyListener, tagMessageListener);
    }
}
