/*
 * Hosts a replaced-attachment bubble in a chat row and wires its popup actions plus a super-at
 * click callback. The constructor builds a ChatItemReplacedAttachment inside the row's
 * chatItemBubbleFl container and stores it in replacedAttachment. setListeners works only after
 * construction has found that container; otherwise it does nothing.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.common.util.PopupList;

public class ChatReplacedAttachmentViewHolder extends ChatMessageViewHolder2 {

    private ChatItemReplacedAttachment replacedAttachment;

    public ChatReplacedAttachmentViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);

        // A layout without chatItemBubbleFl leaves replacedAttachment null, and the guard in
        // setListeners relies on that.
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            replacedAttachment = new ChatItemReplacedAttachment(container.getContext());
            container.addView(replacedAttachment, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Takes one more listener than the general holder: a SuperAtListener, handed to the bubble's
     * setOnClickSuperAt.
     */
    public void setListeners(PopupList.OnDeleteItemClickListener deleteListener,
                             PopupList.OnRevokeMessageItemClickListener revokeListener,
                             PopupList.OnReplyItemClickListener replyListener,
                             PopupList.OnTagMessageItemClickListener tagMessageListener,
                             ChatItemReplacedAttachment.SuperAtListener superAtListener) {

        if(replacedAttachment==null)
            return ;

        replacedAttachment.setOnDeleteItemClickListener(deleteListener);
        replacedAttachment.setOnRevokeMessageItemClickListener(revokeListener);
        replacedAttachment.setOnReplyItemClickListener(replyListener);
        replacedAttachment.setOnClickSuperAt(superAtListener);
        replacedAttachment.setTagMessageTag(tagMessageListener);
    }

}
