/*
 * Holds the vote-row views: weight details, vote count, avatar and department. The fields stay
 * null until ConfigurationVoteViewHolder$$ViewInjector assigns them, and reset nulls them again.
 */
package io.jalnetix.vote.viewhodler;

import android.widget.TextView;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.custom.AvatarView;

public class ConfigurationVoteViewHolder extends AdvancedRecyclerViewHoler {
    public TextView configurationDetVoteWeightDetailsTv;
    public TextView configurationVoteCountTV;
    public AvatarView configurationVoteAv;
    public TextView configurationVoteDepartTV;

    protected ConfigurationVoteViewHolder() {
        super(null, 0, null, null, null);
    }
}
