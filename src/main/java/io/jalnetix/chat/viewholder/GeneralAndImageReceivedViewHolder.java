/*
 * Received-side holder for general-and-image messages whose bindListeners passes the delete,
 * revoke and reply listeners unchanged to GeneralAndImageViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class GeneralAndImageReceivedViewHolder extends GeneralAndImageViewHolder {

    public GeneralAndImageReceivedViewHolder(ViewDataBinding inflate) {
        super(inflate);
    }

    @Override
    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        super.bindListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener, onReplyItemClickListener);
    }
}
