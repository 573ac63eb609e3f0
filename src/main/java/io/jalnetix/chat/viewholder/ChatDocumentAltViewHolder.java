/*
 * Document-message holder variant that inherits the bubble setup of ChatDocumentViewHolder
 * unchanged.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.common.util.PopupList;

public class ChatDocumentAltViewHolder extends ChatDocumentViewHolder {

    public ChatDocumentAltViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Forwards all five listeners in the same order to the parent. Wiring is therefore exactly as
     * in ChatDocumentViewHolder, including the silent return when no document view was created.
     */
    @Override
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener,
                             final ChatItemDocument.ShareCallBack callBack,
                             final PopupList.OnReplyItemClickListener replyListener) {
        super.setListeners(deleteListener, revokeListener, tagMessageListener, callBack, replyListener);
    }
}
