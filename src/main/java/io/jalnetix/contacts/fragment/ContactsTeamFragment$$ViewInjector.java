/*
 * Looks up each required view id in the inflated source, casts it to the fragment field's type and
 * assigns it, then attaches a debounced click on the create-team row that calls
 * onClickCreateTeamLL. reset clears the same five fields so the fragment keeps no view references
 * after teardown. inject has to run before the fragment reads any of these fields.
 */
package io.jalnetix.contacts.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindRecyclerView;

public class ContactsTeamFragment$$ViewInjector<T extends ContactsTeamFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.contactsTeamFragmentARv, "field 'contactsTeamFragmentARv'");
    target.contactsTeamFragmentARv = (BindRecyclerView) finder.castView(view, R.id.contactsTeamFragmentARv, "field 'contactsTeamFragmentARv'");
    view = (View) finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
    target.emptyLayoutView = (FrameLayout) finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
    view = (View) finder.findRequiredView(source, R.id.contactsTeamsFragmentTopIV, "field 'contactsTeamsFragmentTopIV'");
    target.contactsTeamsFragmentTopIV = (ImageView) finder.castView(view, R.id.contactsTeamsFragmentTopIV, "field 'contactsTeamsFragmentTopIV'");
    view = (View) finder.findRequiredView(source, R.id.teamRefreshLayout, "field 'teamRefreshLayout'");
    target.teamRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.teamRefreshLayout, "field 'teamRefreshLayout'");
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = (View) finder.findRequiredView(source, R.id.emptyCreateTeamLL, "field 'emptyCreateTeamLL' and method 'onClickCreateTeamLL'");
    target.emptyCreateTeamLL = (LinearLayout) finder.castView(view, R.id.emptyCreateTeamLL, "field 'emptyCreateTeamLL'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open the
    // create-team screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickCreateTeamLL();
      }
    });
  }

  @Override public void reset(T target) {
    target.contactsTeamFragmentARv = null;
    target.emptyLayoutView = null;
    target.contactsTeamsFragmentTopIV = null;
    target.teamRefreshLayout = null;
    target.emptyCreateTeamLL = null;
  }
}
