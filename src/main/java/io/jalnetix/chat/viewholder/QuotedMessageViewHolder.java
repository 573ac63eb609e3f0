/*
 * During construction it creates a ChatItemQuotedMessage and places it, at wrap-content size, in
 * the layout's chatItemBubbleFl container. bindListeners then wires six listeners into that view:
 * the delete, revoke, reply and tag popup actions, the super-at click and the view-original-text
 * action. The holder keeps no other state. If the container is missing, the quoted view is null
 * and every bindListeners call returns before setting anything.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.common.util.PopupList;

public class QuotedMessageViewHolder extends ChatMessageViewHolder2 {

    private ChatItemQuotedMessage quotedMessageView;

    public QuotedMessageViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
        // Must be a ViewGroup; the cast that follows throws otherwise.
        View messageBubble = itemBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (messageBubble != null) {
            ViewGroup messageBubbleFLayout = (ViewGroup) messageBubble;
            quotedMessageView = new ChatItemQuotedMessage(messageBubbleFLayout.getContext());
            messageBubbleFLayout.addView(quotedMessageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, ChatItemReplacedAttachment.SuperAtListener superAtListener, ChatItemQuotedMessage.ViewOriginalTextListener viewOriginalTextListener) {
        // Null only when the bubble container was missing at construction.
        if (quotedMessageView == null) {
            return;
        }
        quotedMessageView.setOnDeleteItemClickListener(onDeleteItemClickListener);
        quotedMessageView.setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        quotedMessageView.setOnReplyItemClickListener(onReplyItemClickListener);
        // The view-original-text and super-at listeners go only to quoted messages among the shown
        // holders.
        quotedMessageView.setOnViewOriginalText(viewOriginalTextListener);
        quotedMessageView.setOnClickSuperAt(superAtListener);
        quotedMessageView.setTagMessageTag(onTagMessageItemClickListener);
    }
}
