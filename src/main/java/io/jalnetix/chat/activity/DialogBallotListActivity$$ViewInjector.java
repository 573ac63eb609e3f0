/*
 * Binds the four view fields of DialogBallotListActivity: inject finds each view id in the given
 * source through the ButterKnife Finder, casts it to the field's type and stores it on the target,
 * and reset sets the same fields back to null.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class DialogBallotListActivity$$ViewInjector<T extends DialogBallotListActivity>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so after inject all
    // four fields are set; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.ballotRV, "field 'ballotRV'");
    target.ballotRV = finder.castView(view, R.id.ballotRV, "field 'ballotRV'");

    view = finder.findRequiredView(source, R.id.ballotSRL, "field 'ballotSRL'");
    target.ballotSRL = finder.castView(view, R.id.ballotSRL, "field 'ballotSRL'");

    view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl,
        "field 'defaltEmptyViewWrapFl'");
    target.defaltEmptyViewWrapFl = finder.castView(view, R.id.defaltEmptyViewWrapFl,
        "field 'defaltEmptyViewWrapFl'");

    view = finder.findRequiredView(source, R.id.ballotRSL, "field 'ballotRSL'");
    target.ballotRSL = finder.castView(view, R.id.ballotRSL, "field 'ballotRSL'");
  }

  @Override
  public void reset(T target) {
    // Clearing drops the references to the views, so the activity must not use these fields after
    // reset.
    target.ballotRV = null;
    target.ballotSRL = null;
    target.defaltEmptyViewWrapFl = null;
    target.ballotRSL = null;
  }
}
