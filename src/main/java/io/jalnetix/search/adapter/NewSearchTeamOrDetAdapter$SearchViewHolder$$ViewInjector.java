/*
 * Binds the four view fields of NewSearchTeamOrDetAdapter.SearchViewHolder to views found by id in
 * a row, and clears them in reset. findRequiredView makes every id mandatory, failing with the
 * quoted field name when one is absent. castView then converts each found view to the type of its
 * field.
 */
package io.jalnetix.search.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class NewSearchTeamOrDetAdapter$SearchViewHolder$$ViewInjector<T extends NewSearchTeamOrDetAdapter.SearchViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchItemContentRl, "field 'searchItemContentRl'");
    target.searchItemContentRl = finder.castView(view, R.id.searchItemContentRl, "field 'searchItemContentRl'");
    view = finder.findRequiredView(source, R.id.searchItemTitleNameTV, "field 'searchEntityNameTv'");
    target.searchEntityNameTv = finder.castView(view, R.id.searchItemTitleNameTV, "field 'searchEntityNameTv'");
    // underLineView is a plain View field, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.underLineView, "field 'underLineView'");
    target.underLineView = view;
    view = finder.findRequiredView(source, R.id.searchItemTitleAV, "field 'searchEntityAV'");
    target.searchEntityAV = finder.castView(view, R.id.searchItemTitleAV, "field 'searchEntityAV'");
  }

  /**
   * Setting each field to null lets the holder drop its references to the row's views once it is
   * no longer bound.
   */
  @Override public void reset(T target) {
    target.searchItemContentRl = null;
    target.searchEntityNameTv = null;
    target.underLineView = null;
    target.searchEntityAV = null;
  }
}
