/*
 * Second document-message holder variant; its bubble view is built entirely by
 * ChatDocumentViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.common.util.PopupList;

public class ChatDocumentStandardViewHolder extends ChatDocumentViewHolder {

    public ChatDocumentStandardViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Passes delete, revoke, tag, callback and reply straight to the parent. The order matches the
     * parent signature, so each listener reaches the same setter as in ChatDocumentViewHolder.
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
