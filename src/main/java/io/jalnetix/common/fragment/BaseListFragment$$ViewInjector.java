/*
 * Binds the three views a BaseListFragment needs from its layout by resource id, using
 * ButterKnife's Finder, and clears them in reset. inject looks each view up as required and casts
 * it to the field's type, so a missing id or wrong view type fails during inject, not on first
 * use.
 */
package io.jalnetix.common.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.CustomerRecyclerView;

public class BaseListFragment$$ViewInjector<T extends io.jalnetix.common.fragment.BaseListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (CustomerRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The layout id emptyView feeds the field listEmptyView; the message text names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'listEmptyView'");
    target.listEmptyView = (FrameLayout) finder.castView(view, R.id.emptyView, "field 'listEmptyView'");
  }

  /**
   * Only nulls the three fields on the target; the views themselves are left untouched.
   */
  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.listEmptyView = null;
  }
}
