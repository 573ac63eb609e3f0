/*
 * Binds a vote option row's number label, its ClearEditText input and its delete label to a
 * VoteOptionsViewHolder, and clears them all in reset.
 */
package io.jalnetix.vote.viewhodler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

public class VoteOptionsViewHolder$$ViewInjector<T extends VoteOptionsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView and castView throw when an id is missing under source or the view has the
   * wrong type. A layout without all three ids therefore fails here instead of leaving a null
   * field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.voteOptionsNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.voteOptionsNumTv, "field 'voteOptionsNumTv'"), R.id.voteOptionsNumTv, "field 'voteOptionsNumTv'");
    target.voteOptionsCet = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.voteOptionsCet, "field 'voteOptionsCet'"), R.id.voteOptionsCet, "field 'voteOptionsCet'");
    target.deleteVoteOptionsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deleteVoteOptionsTv, "field 'deleteVoteOptionsTv'"), R.id.deleteVoteOptionsTv, "field 'deleteVoteOptionsTv'");
  }

  @Override public void reset(T target) {
    target.voteOptionsNumTv = null;
    target.voteOptionsCet = null;
    target.deleteVoteOptionsTv = null;
  }
}
