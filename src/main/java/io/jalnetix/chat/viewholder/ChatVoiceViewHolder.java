/*
 * Puts a voice-message bubble into a chat row and connects its popup actions. The constructor adds
 * a ChatItemVoice, sized to wrap its content, to the row's chatItemBubbleFl container and keeps it
 * in voiceItem. setListeners passes the delete, revoke, reply and tag listeners to that view.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemVoice;
import io.jalnetix.common.util.PopupList;

public class ChatVoiceViewHolder extends ChatMessageViewHolder2 {

    private ChatItemVoice voiceItem;

    public ChatVoiceViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);

        // When the layout has no such container, voiceItem stays null and setListeners does
        // nothing.
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            voiceItem = new ChatItemVoice(container.getContext());
            container.addView(voiceItem, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            chatView = chatView;
        }
    }

    /**
     * Tag comes before reply here, the reverse of ChatGeneralViewHolder. Because each listener has
     * its own type, callers cannot mix them up unnoticed.
     */
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener,
                             final PopupList.OnReplyItemClickListener replyListener) {

        if(voiceItem==null)
            return ;

        voiceItem.setOnDeleteItemClickListener(deleteListener);
        voiceItem.setOnRevokeMessageItemClickListener(revokeListener);
        voiceItem.setOnReplyItemClickListener(replyListener);
        voiceItem.setTagMessageTag(tagMessageListener);
    }
}
