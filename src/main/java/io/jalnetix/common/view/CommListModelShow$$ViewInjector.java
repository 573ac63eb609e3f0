/*
 * Binds the three views of the list screen into CommListModelShow by resource id. inject looks up
 * each required view in the source, casts it to the field's type and stores it, and reset clears
 * the same fields.
 */
package io.jalnetix.common.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

// Generated code from Butter Knife. Do not modify!
public class CommListModelShow$$ViewInjector<T extends CommListModelShow> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent, so all three ids must
   * be present in the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (CustomerRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'listEmptyView'");
    target.listEmptyView = (FrameLayout) finder.castView(view, R.id.emptyView, "field 'listEmptyView'");
  }

  /**
   * Nulls the fields so the target stops holding the views.
   */
  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.listEmptyView = null;
  }
}
