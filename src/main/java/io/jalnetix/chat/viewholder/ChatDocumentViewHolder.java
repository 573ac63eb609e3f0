/*
 * Puts a document bubble into a chat row and routes popup-menu and share callbacks to it. The
 * constructor finds the row's bubble container and adds a new ChatItemDocument sized to wrap its
 * content. It records that view both in documentItem and in the inherited chatView. setListeners
 * then hands the listeners to that same view.
 */
package io.jalnetix.chat.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.common.util.PopupList;

public class ChatDocumentViewHolder extends ChatMessageViewHolder2 {

    private ChatItemDocument documentItem;

    public ChatDocumentViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);

        // The lookup gives null when the bound layout has no chatItemBubbleFl; then no document
        // view is built and both fields stay null.
        final ViewGroup container = (ViewGroup) viewDataBinding.getRoot().findViewById(R.id.chatItemBubbleFl);
        if (container != null) {
            documentItem = new ChatItemDocument(container.getContext());
            container.addView(documentItem, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            chatView = documentItem;
        }
    }

    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener,
                             final ChatItemDocument.ShareCallBack callBack,
                             final PopupList.OnReplyItemClickListener replyListener) {

        // Without a container nothing was built, so the listeners are dropped instead of
        // dereferencing null.
        if(documentItem==null)
            return ;

        documentItem.setOnDeleteItemClickListener(deleteListener);
        documentItem.setOnRevokeMessageItemClickListener(revokeListener);
        documentItem.setOnReplyItemClickListener(replyListener);
        documentItem.setCallBack(callBack);
        documentItem.setTagMessageItemClickListener(tagMessageListener);
    }
}
