/*
 * Holds one check box field filled by its injector; the protected constructor gives the parent no
 * item view.
 */
package io.jalnetix.chat.viewholder;

import android.widget.CheckBox;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;

public class VoteDetailViewHolder extends AdvancedRecyclerViewHoler {

    public CheckBox voteVoteDetailItemCb;

    protected VoteDetailViewHolder() {
        super(null, 0, null, null, null);
    }
}
