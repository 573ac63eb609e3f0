/*
 * Received-side replaced-attachment holder whose setListeners passes the delete, revoke, reply,
 * tag and super-at listeners unchanged to ChatReplacedAttachmentViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.common.util.PopupList;

public class ReplacedAttachmentReceivedViewHolder extends ChatReplacedAttachmentViewHolder {


    public ReplacedAttachmentReceivedViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void setListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, ChatItemReplacedAttachment.SuperAtListener superAtListener) {
        super.setListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener, onReplyItemClickListener, onTagMessageItemClickListener, superAtListener);
    }
}
