/*
 * Binds the four views of a configuration vote row to the matching public fields of a
 * ConfigurationVoteViewHolder by resource id, and clears them again. inject must run before any
 * code reads those fields, and reset undoes it.
 */
package io.jalnetix.vote.viewhodler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class ConfigurationVoteViewHolder$$ViewInjector<T extends ConfigurationVoteViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required. ButterKnife throws if the id is absent under source or the view is
    // not of the field's type, and it names the quoted field in the message.
    target.configurationDetVoteWeightDetailsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.configurationDetVoteWeightDetailsTv, "field 'configurationDetVoteWeightDetailsTv'"), R.id.configurationDetVoteWeightDetailsTv, "field 'configurationDetVoteWeightDetailsTv'");
    target.configurationVoteCountTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.configurationVoteCountTV, "field 'configurationVoteCountTV'"), R.id.configurationVoteCountTV, "field 'configurationVoteCountTV'");
    target.configurationVoteAv = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.configurationVoteAv, "field 'configurationVoteAv'"), R.id.configurationVoteAv, "field 'configurationVoteAv'");
    target.configurationVoteDepartTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.configurationVoteDepartTV, "field 'configurationVoteDepartTV'"), R.id.configurationVoteDepartTV, "field 'configurationVoteDepartTV'");
  }

  /**
   * Nulls every field so the holder keeps no view references after the row is released.
   */
  @Override public void reset(T target) {
    target.configurationDetVoteWeightDetailsTv = null;
    target.configurationVoteCountTV = null;
    target.configurationVoteAv = null;
    target.configurationVoteDepartTV = null;
  }
}
