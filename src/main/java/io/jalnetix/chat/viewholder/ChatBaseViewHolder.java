/*
 * Base holder for chat rows built from a data-binding object; bubble-based subclasses store the
 * view they create in chatView.
 */
package io.jalnetix.chat.viewholder;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.view.MessageDisplay;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;

public class ChatBaseViewHolder extends ChatBindingRecyclerViewAdapter.ViewHolder {

    // 对应显示数据的view
    protected MessageDisplay chatView;

    public ChatBaseViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding);
    }
}
