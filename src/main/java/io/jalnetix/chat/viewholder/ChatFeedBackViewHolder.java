/*
 * Builds a customer-feedback bubble inside the row's chatItemBubbleFl container and keeps it in
 * the inherited chatView; there are no listener hooks.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemCustomerFeedBack;

public class ChatFeedBackViewHolder extends ChatMessageViewHolder2 {

    public ChatFeedBackViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            chatView = new ChatItemCustomerFeedBack(container.getContext());
            // The cast back from MessageDisplay is needed because addView takes a View. It holds
            // because chatView was just given a ChatItemCustomerFeedBack.
            container.addView((ChatItemCustomerFeedBack) chatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
