/*
 * Row holder whose only view, chatItemRevokeTextView, is assigned by
 * ChatRevokeViewHolder$$ViewInjector.
 */
package io.jalnetix.chat.viewholder;

import android.widget.TextView;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;

public class ChatRevokeViewHolder extends AdvancedRecyclerViewHoler {

    public TextView chatItemRevokeTextView;

    protected ChatRevokeViewHolder() {
        super(null, 0, null, null, null);
    }
}
