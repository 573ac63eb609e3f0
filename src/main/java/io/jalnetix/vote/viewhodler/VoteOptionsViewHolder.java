/*
 * Holds the three views of one vote option row. They stay null until
 * VoteOptionsViewHolder$$ViewInjector assigns them.
 */
package io.jalnetix.vote.viewhodler;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.common.custom.ClearEditText;

public class VoteOptionsViewHolder extends RecyclerView.ViewHolder {
    public TextView voteOptionsNumTv;
    public ClearEditText voteOptionsCet;
    public TextView deleteVoteOptionsTv;

    protected VoteOptionsViewHolder() {
        super(null);
    }
}
