/*
 * Received-side quoted-message holder whose bindListeners forwards six listeners unchanged to
 * QuotedMessageViewHolder: delete, revoke, reply, tag, super-at and view-original-text. Unlike the
 * picture and JSON holders, reply comes before tag here.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.common.util.PopupList;

public class QuotedMessageReceivedViewHolder extends QuotedMessageViewHolder {
    public QuotedMessageReceivedViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, ChatItemReplacedAttachment.SuperAtListener superAtListener, ChatItemQuotedMessage.ViewOriginalTextListener viewOriginalTextListener) {
        super.bindListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener, onReplyItemClickListener, onTagMessageItemClickListener, superAtListener, viewOriginalTextListener);
    }
}
