/*
 * Binds the views of an inflated MessageFragment layout to the fragment's package-visible fields
 * and wires one debounced click handler. inject runs once after the layout is inflated, and reset
 * clears the same ten fields so the fragment stops holding references to those views.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.view.CustomerRecyclerView;

/**
 * T is bounded by MessageFragment so the injector can assign its fields and call onViewClicked
 * directly, without reflection.
 */
public class MessageFragment$$ViewInjector<T extends MessageFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView, which fails when the id is absent from
        // source, and then castView, which fails when the view has a different type; the quoted
        // string names the field in either error message.
        target.chatMessageFragmentRv = (CustomerRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageFragmentRv, "field 'chatMessageFragmentRv'"), R.id.chatMessageFragmentRv, "field 'chatMessageFragmentRv'");
        target.swipeMessageRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeMessageRefreshLayout, "field 'swipeMessageRefreshLayout'"), R.id.swipeMessageRefreshLayout, "field 'swipeMessageRefreshLayout'");
        target.chatMessageFragmentEmptyView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'"), R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'");
        target.groupTitleRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupTitleRL, "field 'groupTitleRL'"), R.id.groupTitleRL, "field 'groupTitleRL'");
        target.groupTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupTitleTV, "field 'groupTitleTV'"), R.id.groupTitleTV, "field 'groupTitleTV'");
        // The looked-up view is kept in a local so the same instance can be stored in the field
        // and receive the click listener; the message names both uses.
        View view = (View) finder.findRequiredView(source, R.id.groupOneKeyReadIV, "field 'groupOneKeyReadIV' and method 'onViewClicked'");
        target.groupOneKeyReadIV = (TextView) finder.castView(view, R.id.groupOneKeyReadIV, "field 'groupOneKeyReadIV'");
        // DebouncingOnClickListener ignores further clicks until the current one has finished
        // being handled, so quick double taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.transitionLoadingParentView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.transitionLoadingParentView, "field 'transitionLoadingParentView'"), R.id.transitionLoadingParentView, "field 'transitionLoadingParentView'");
        // These three fields receive stubs, not inflated content; the fragment inflates each one
        // later, on first use, by making it visible.
        target.chatMessageErrorVS = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageErrorVS, "field 'chatMessageErrorVS'"), R.id.chatMessageErrorVS, "field 'chatMessageErrorVS'");
        target.dialogAttendanceVS = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.dialogAttendanceVS, "field 'dialogAttendanceVS'"), R.id.dialogAttendanceVS, "field 'dialogAttendanceVS'");
        target.dialogBindPhoneVS = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.dialogBindPhoneVS, "field 'dialogBindPhoneVS'"), R.id.dialogBindPhoneVS, "field 'dialogBindPhoneVS'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject set, so a destroyed view hierarchy is no longer reachable
        // through the fragment; the click listener stays attached to the view itself.
        target.chatMessageFragmentRv = null;
        target.swipeMessageRefreshLayout = null;
        target.chatMessageFragmentEmptyView = null;
        target.groupTitleRL = null;
        target.groupTitleTV = null;
        target.groupOneKeyReadIV = null;
        target.transitionLoadingParentView = null;
        target.chatMessageErrorVS = null;
        target.dialogAttendanceVS = null;
        target.dialogBindPhoneVS = null;
    }
}
