/*
 * Adds a ChatItemJsonMessage bubble to the row's chatItemBubbleFl container and keeps it in the
 * inherited chatView. When the container is missing, nothing is added and chatView stays null.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemJsonMessage;

public class ChatJsonMessageViewHolder extends ChatMessageViewHolder2 {

    public ChatJsonMessageViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            chatView = new ChatItemJsonMessage(container.getContext());
            // The cast is needed because addView takes a View, while chatView is declared as
            // MessageDisplay.
            container.addView((ChatItemJsonMessage) chatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
