/*
 * Binds the options screen's scroll view, option list, add-option card and back layout onto the
 * activity by resource id, and sends clicks on the add-option card to the activity's onClick.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.view.CustomerRecyclerView;

public class VoteOptionsActivity$$ViewInjector<T extends io.jalnetix.vote.activity.VoteOptionsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (NestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = (View) finder.findRequiredView(source, R.id.voteOptionRV, "field 'voteOptionRV'");
        target.voteOptionRV = (CustomerRecyclerView) finder.castView(view, R.id.voteOptionRV, "field 'voteOptionRV'");
        // Each lookup throws an exception naming the field if the view is missing or of another
        // type. The card uses a DebouncingOnClickListener, so a repeated tap that arrives before
        // its re-enable runs on the main thread is dropped and does not add a second option.
        view = (View) finder.findRequiredView(source, R.id.voteAddOptionCV, "field 'voteAddOptionCV' and method 'onClick'");
        target.voteAddOptionCV = (CardView) finder.castView(view, R.id.voteAddOptionCV, "field 'voteAddOptionCV'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick();
            }
          });
        view = (View) finder.findRequiredView(source, R.id.voteOptionBackLayout, "field 'voteOptionBackLayout'");
        target.voteOptionBackLayout = (RelativeLayout) finder.castView(view, R.id.voteOptionBackLayout, "field 'voteOptionBackLayout'");
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listener stays set on the card view.
        target.scrollView = null;
        target.voteOptionRV = null;
        target.voteAddOptionCV = null;
        target.voteOptionBackLayout = null;
    }
}
