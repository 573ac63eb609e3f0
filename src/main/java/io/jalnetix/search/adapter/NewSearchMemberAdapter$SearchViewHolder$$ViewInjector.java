/*
 * Binds the four view fields of NewSearchMemberAdapter.SearchViewHolder to views found by id in a
 * row, and clears them again in reset. Each lookup goes through findRequiredView, so a row that
 * lacks one of the ids fails at that lookup, with the quoted field name in the message. castView
 * converts the found view to the type of its field.
 */
package io.jalnetix.search.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class NewSearchMemberAdapter$SearchViewHolder$$ViewInjector<T extends NewSearchMemberAdapter.SearchViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchItemContentRl, "field 'searchItemContentRl'");
    target.searchItemContentRl = finder.castView(view, R.id.searchItemContentRl, "field 'searchItemContentRl'");
    view = finder.findRequiredView(source, R.id.searchItemTitleNameTV, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.searchItemTitleNameTV, "field 'tvName'");
    // underLineView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.underLineView, "field 'underLineView'");
    target.underLineView = view;
    view = finder.findRequiredView(source, R.id.searchItemTitleAV, "field 'tvUserAvatar'");
    target.tvUserAvatar = finder.castView(view, R.id.searchItemTitleAV, "field 'tvUserAvatar'");
  }

  /**
   * Nulling each field drops the holder's references to the row's views.
   */
  @Override public void reset(T target) {
    target.searchItemContentRl = null;
    target.tvName = null;
    target.underLineView = null;
    target.tvUserAvatar = null;
  }
}
