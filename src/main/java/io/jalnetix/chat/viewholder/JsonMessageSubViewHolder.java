/*
 * Subclass of JsonMessageViewHolder whose bindListeners forwards the delete, revoke, tag and reply
 * listeners unchanged to the parent, in the same order.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class JsonMessageSubViewHolder extends JsonMessageViewHolder {

    public JsonMessageSubViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        super.bindListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
    }
}
