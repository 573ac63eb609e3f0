/*
 * Copies four views of VoteCellBindListActivity out of its inflated layout into the activity's
 * package-private fields, and later clears them. inject looks up each id with findRequiredView and
 * then casts it with castView. The description string passed to each call names the field, so a
 * missing id or a wrong view type fails with that field named. reset sets the same four fields
 * back to null so the activity no longer holds the views.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class VoteCellBindListActivity$$ViewInjector<T extends VoteCellBindListActivity> implements ButterKnife.Injector<T> {
    public VoteCellBindListActivity$$ViewInjector() {
    }

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.voteCellRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.voteCellRecyclerView, "field 'voteCellRecyclerView'"), R.id.voteCellRecyclerView, "field 'voteCellRecyclerView'");
        // The field emptyLayoutView is bound to the id defaltEmptyViewWrapFl. Renaming either one
        // means editing this line as well.
        target.emptyLayoutView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'"), R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        target.voteCellSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteCellSwipeRefreshLayout, "field 'voteCellSwipeRefreshLayout'"), R.id.voteCellSwipeRefreshLayout, "field 'voteCellSwipeRefreshLayout'");
        target.voteCellBindBackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteCellBindBackLayout, "field 'voteCellBindBackLayout'"), R.id.voteCellBindBackLayout, "field 'voteCellBindBackLayout'");
    }

    @Override
    public void reset(T target) {
        // Only the fields set in inject are cleared, and none of the bound views had a listener
        // attached here.
        target.voteCellRecyclerView = null;
        target.emptyLayoutView = null;
        target.voteCellSwipeRefreshLayout = null;
        target.voteCellBindBackLayout = null;
    }
}
