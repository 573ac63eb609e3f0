/*
 * Binds the options-count input, its hint text view and the back layout of VoteMaxOptionsActivity
 * to its fields. Each lookup is required, so a layout missing one of the ids fails during inject
 * instead of leaving a null field. No click listeners are set here, and reset nulls the same three
 * fields.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class VoteMaxOptionsActivity$$ViewInjector<T extends VoteMaxOptionsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voteMaxVoteOptionsNumCet, "field 'voteMaxVoteOptionsNumCet'");
    target.voteMaxVoteOptionsNumCet = finder.castView(view, R.id.voteMaxVoteOptionsNumCet, "field 'voteMaxVoteOptionsNumCet'");
    view = finder.findRequiredView(source, R.id.voteMaxVoteOptionsNumTv, "field 'voteMaxVoteOptionsNumTv'");
    target.voteMaxVoteOptionsNumTv = finder.castView(view, R.id.voteMaxVoteOptionsNumTv, "field 'voteMaxVoteOptionsNumTv'");
    view = finder.findRequiredView(source, R.id.voteCreateVoteMaxOptionBackLayout, "field 'voteCreateVoteMaxOptionBackLayout'");
    target.voteCreateVoteMaxOptionBackLayout = finder.castView(view, R.id.voteCreateVoteMaxOptionBackLayout, "field 'voteCreateVoteMaxOptionBackLayout'");
  }

  @Override public void reset(T target) {
    target.voteMaxVoteOptionsNumCet = null;
    target.voteMaxVoteOptionsNumTv = null;
    target.voteCreateVoteMaxOptionBackLayout = null;
  }
}
