/*
 * Second voice holder variant; the ChatItemVoice bubble comes from ChatVoiceViewHolder.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.util.PopupList;

public class ChatVoiceStandardViewHolder extends ChatVoiceViewHolder {

    public ChatVoiceStandardViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }

    /**
     * Hands the listeners unchanged to the parent. When the parent built no voice view, the call
     * still returns without setting anything.
     */
    @Override
    public void setListeners(final PopupList.OnDeleteItemClickListener deleteListener,
                             final PopupList.OnRevokeMessageItemClickListener revokeListener,
                             final PopupList.OnTagMessageItemClickListener tagMessageListener,
                             final PopupList.OnReplyItemClickListener replyListener) {
        super.setListeners(deleteListener, revokeListener, tagMessageListener, replyListener);
    }
}
