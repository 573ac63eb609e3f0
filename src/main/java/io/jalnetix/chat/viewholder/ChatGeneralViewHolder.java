/*
 * Abstract base for general-message rows. The constructor adds a ChatItemGeneral bubble, sized to
 * wrap its content, to the row's chatItemBubbleFl container. setListeners later connects the popup
 * actions to that view. The class cannot be instantiated directly, so rows are built through its
 * concrete subclasses.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.common.util.PopupList;

public abstract class ChatGeneralViewHolder extends ChatMessageViewHolder2 {

    private ChatItemGeneral generalItem;

    public ChatGeneralViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);

        // If the inflated layout lacks that container, generalItem stays null and setListeners
        // returns early.
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            generalItem = new ChatItemGeneral(container.getContext());
            container.addView(generalItem, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnReplyItemClickListener replyListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener) {

        if(generalItem==null)
            return ;

        generalItem.setOnDeleteItemClickListener(deleteListener);
        generalItem.setOnRevokeMessageItemClickListener(revokeListener);
        generalItem.setOnReplyItemClickListener(replyListener);
        // Here the tag listener goes through setTagMessageTag, a different setter name from the
        // document bubble's setTagMessageItemClickListener.
        generalItem.setTagMessageTag(tagMessageListener);
    }
}
