/*
 * Received-side picture holder whose bindListeners passes the delete, revoke, tag and reply
 * listeners unchanged to PictureViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class PictureReceivedViewHolder extends PictureViewHolder {


    public PictureReceivedViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        super.bindListeners(onDeleteItemClickListener, onRevokeMessageItemClickListener, onTagMessageItemClickListener, onReplyItemClickListener);
    }

}
