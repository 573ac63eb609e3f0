/*
 * Builds a ChatItemRedEnvelope and adds it, at wrap-content size, to the chatItemBubbleFl
 * container of the bound layout. It extends ChatBaseViewHolder and has no listener binding of its
 * own.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemRedEnvelope;

public class RedEnvelopeViewHolder extends ChatBaseViewHolder {

    private ChatItemRedEnvelope redEnvelopeView;

    public RedEnvelopeViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
        // If no view has this id, no red-envelope view is created and the field stays null.
        View messageBubble = itemBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (messageBubble != null) {
            ViewGroup messageBubbleFLayout = (ViewGroup) messageBubble;
            redEnvelopeView = new ChatItemRedEnvelope(messageBubbleFLayout.getContext());
            messageBubbleFLayout.addView(redEnvelopeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.chatView = chatView;
        }
    }
}
