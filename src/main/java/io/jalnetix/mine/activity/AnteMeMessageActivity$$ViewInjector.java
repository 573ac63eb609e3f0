/*
 * Looks up the four views AnteMeMessageActivity uses and assigns them to its fields: the message
 * list, the overlay for empty and error states, the slide-back container and the swipe-refresh
 * layout. reset nulls them again. The activity's ButterKnife.inject(this) in onCreate runs inject
 * with the activity as both target and source.
 */
package io.jalnetix.mine.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.RightSlideBackLayout;

public class AnteMeMessageActivity$$ViewInjector<T extends AnteMeMessageActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup needs the view to exist in the content view set before injection. The field name
     * string only labels the failure message.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        target.anteMeMessageRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.anteMeMessageRV, "field 'anteMeMessageRV'"), R.id.anteMeMessageRV, "field 'anteMeMessageRV'");
        target.chatMessageFragmentEmptyView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'"), R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'");
        target.anteMeMessageRSL = (RightSlideBackLayout) finder.castView((View) finder.findRequiredView(source, R.id.anteMeMessageRSL, "field 'anteMeMessageRSL'"), R.id.anteMeMessageRSL, "field 'anteMeMessageRSL'");
        target.atMeMessageRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.atMeMessageRefreshLayout, "field 'atMeMessageRefreshLayout'"), R.id.atMeMessageRefreshLayout, "field 'atMeMessageRefreshLayout'");
    }

    /**
     * Drops all four references; after this, the activity's null checks on the overlay and refresh
     * layout take their early-return branches.
     */
    @Override
    public void reset(T target) {
        target.anteMeMessageRV = null;
        target.chatMessageFragmentEmptyView = null;
        target.anteMeMessageRSL = null;
        target.atMeMessageRefreshLayout = null;
    }
}
