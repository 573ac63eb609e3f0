/*
 * Extends the generic binding adapter to add a click on each row's timeText that passes that row's
 * message to the OnReplyClickListener; rows whose binding is of another type get only the normal
 * binding.
 */
package io.jalnetix.mine.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.AtMeMessageItemBinding;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

/**
 * The "@ me" list. A row's reply label (shown by the binding only for messages that can be
 * answered) hands its message to the OnReplyClickListener.
 */
public class AtMeMessageAdapter extends BindingRecyclerViewAdapter<AtMeMessage> {

    private OnReplyClickListener onReplyClickListener;

    public AtMeMessageAdapter(ItemDataBinder<AtMeMessage> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Other binding types have no timeText, so they stop after the base binding.
        if (!(holder.binding instanceof AtMeMessageItemBinding)) {
            return;
        }
        // Read on each bind; a rebind of the holder sets a new listener carrying that row's
        // message.
        AtMeMessage message = getItem(position);
        ((AtMeMessageItemBinding) holder.binding).timeText.setOnClickListener(v -> {
            // Checked at click time, so a listener set after binding still gets the click, and
            // with none set the click does nothing.
            if (onReplyClickListener != null) {
                onReplyClickListener.showReplyFragment(message);
            }
        });
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public interface OnReplyClickListener {
        void showReplyFragment(AtMeMessage message);
    }
}
