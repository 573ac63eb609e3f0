/*
 * During construction it creates a ChatItemGeneralAndImage and adds it, at wrap-content size, to
 * the layout's chatItemBubbleFl container. bindListeners then hands the delete, revoke and reply
 * listeners to that view. If the layout has no such container the view stays null and
 * bindListeners does nothing, so the constructor must run before binding.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemGeneralAndImage;
import io.jalnetix.common.util.PopupList;

public class GeneralAndImageViewHolder extends ChatMessageViewHolder2 {

    private ChatItemGeneralAndImage generalAndImageView;

    public GeneralAndImageViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
        // The found view is cast to ViewGroup, so anything else under this id throws
        // ClassCastException.
        View messageBubble = itemBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (messageBubble != null) {
            ViewGroup messageBubbleFLayout = (ViewGroup) messageBubble;
            generalAndImageView = new ChatItemGeneralAndImage(messageBubbleFLayout.getContext());
            messageBubbleFLayout.addView(generalAndImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        // Null when the bubble container was missing; the listeners are then left unset.
        if (generalAndImageView == null) {
            return;
        }
        generalAndImageView.setOnDeleteItemClickListener(onDeleteItemClickListener);
        generalAndImageView.setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        generalAndImageView.setOnReplyItemClickListener(onReplyItemClickListener);
    }
}
