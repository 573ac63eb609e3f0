/*
 * Binds urgent-message cards through the generic binding adapter and connects each card's two
 * buttons to the single SuperAtListener the host sets. Positions are worked out when a button is
 * clicked, through getAdapterPosition and getRealPosition, and are not captured when the card is
 * bound.
 */
package io.jalnetix.chat.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.AbstractAtMessageBinding;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;

/**
 * The stacked urgent-message cards. The "view now" and "view later" buttons report the card's list
 * index at click time, so a card that moved after binding reports where it is now.
 */
public class SuperAtMessageAdapter extends BindingRecyclerViewAdapter<SuperAtMessage> {

    /**
     * Null until setSuperAtListener is called, and clicks are ignored while it is null.
     */
    private SuperAtListener superAtListener;

    public SuperAtMessageAdapter(ItemDataBinder<SuperAtMessage> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only AbstractAtMessageBinding rows have the two buttons, so other bindings are left as
        // the base adapter bound them.
        if (!(holder.binding instanceof AbstractAtMessageBinding)) {
            return;
        }
        AbstractAtMessageBinding binding = (AbstractAtMessageBinding) holder.binding;
        binding.nowBtn.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after binding is still
            // used. getAdapterPosition is negative once the holder's item is gone, and such clicks
            // are dropped.
            if (superAtListener != null && holder.getAdapterPosition() >= 0) {
                superAtListener.onClickViewNow(getRealPosition(holder.getAdapterPosition()));
            }
        });
        binding.laterBtn.setOnClickListener(v -> {
            if (superAtListener != null && holder.getAdapterPosition() >= 0) {
                superAtListener.onClickViewLater(getRealPosition(holder.getAdapterPosition()));
            }
        });
    }

    public void setSuperAtListener(SuperAtListener superAtListener) {
        this.superAtListener = superAtListener;
    }

    public interface SuperAtListener {
        void onClickViewLater(int position);

        void onClickViewNow(int position);
    }
}
