/*
 * During construction it creates a ChatItemJsonMessage and adds it, at wrap-content size, to the
 * chatItemBubbleFl container found in the bound layout. bindListeners later passes four listeners
 * to that view: delete, revoke, reply and tag. If the container is absent the view field stays
 * null and binding is skipped.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemJsonMessage;
import io.jalnetix.common.util.PopupList;

public class JsonMessageViewHolder extends ChatMessageViewHolder2 {
    private ChatItemJsonMessage jsonMessageView;

    public JsonMessageViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding);
        // A non-ViewGroup view under this id would fail the cast below.
        View chatItemBubbleFl = itemBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (chatItemBubbleFl != null) {
            ViewGroup chatItemBubbleFLayout = (ViewGroup) chatItemBubbleFl;
            jsonMessageView = new ChatItemJsonMessage(chatItemBubbleFLayout.getContext());
            chatItemBubbleFLayout.addView(jsonMessageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.chatView = chatView;
        }

    }

    public void bindListeners(PopupList.OnDeleteItemClickListener onDeleteItemClickListener, PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener, PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener, PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        // Without a bubble container there is no view to receive listeners, so the call ends here.
        if (jsonMessageView == null) {
            return;
        }
        jsonMessageView.setOnDeleteItemClickListener(onDeleteItemClickListener);
        jsonMessageView.setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        jsonMessageView.setOnReplyItemClickListener(onReplyItemClickListener);
        // The tag listener goes through setTagMessageItemClickListener, unlike PictureViewHolder,
        // which uses setTagMessageTag.
        jsonMessageView.setTagMessageItemClickListener(onTagMessageItemClickListener);
    }
}
