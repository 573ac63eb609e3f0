/*
 * The constructor creates a ChatItemPicture and adds it, at wrap-content size, to the layout's
 * chatItemBubbleFl container. bindListeners then hands it the delete, revoke, reply and tag
 * listeners. The parameter order is delete, revoke, tag, reply. When the layout has no such
 * container the picture view is null and bindListeners returns without effect.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.common.util.PopupList;

public class PictureViewHolder extends ChatMessageViewHolder2 {

    private ChatItemPicture pictureView;


    public PictureViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
        // The view with this id is cast to ViewGroup, so it must be one.
        View messageBubble = itemBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (messageBubble != null) {
            ViewGroup messageBubbleFLayout = (ViewGroup) messageBubble;
            pictureView = new ChatItemPicture(messageBubbleFLayout.getContext());
            messageBubbleFLayout.addView(pictureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.chatView = chatView;
        }
    }

    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        // Null only when the constructor found no bubble container.
        if (pictureView == null) {
            return;
        }
        pictureView.setOnDeleteItemClickListener(onDeleteItemClickListener);
        pictureView.setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        pictureView.setOnReplyItemClickListener(onReplyItemClickListener);
        // The tag listener is passed through setTagMessageTag.
        pictureView.setTagMessageTag(onTagMessageItemClickListener);
    }
}
