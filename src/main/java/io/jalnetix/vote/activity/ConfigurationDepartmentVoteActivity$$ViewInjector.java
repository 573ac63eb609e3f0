/*
 * Binds the five layout views that ConfigurationDepartmentVoteActivity uses to its package-private
 * fields, and clears them again. ButterKnife picks this injector for the activity when the
 * activity calls ButterKnife.inject(this) after setting its content view. Through inject, each
 * field gets the view with the matching id. Through reset, every field goes back to null, so the
 * activity holds no view references after teardown.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ConfigurationDepartmentVoteActivity$$ViewInjector<T extends ConfigurationDepartmentVoteActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up with findRequiredView, which fails if the id is absent from the
     * inflated layout. castView then converts it to the field's type. The quoted field name
     * appears in the error raised by either step, which shows which binding broke.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
        target.defaltEmptyViewWrapFl = finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
        view = finder.findRequiredView(source, R.id.configurationDeptRV, "field 'configurationDeptRV'");
        target.configurationDeptRV = finder.castView(view, R.id.configurationDeptRV, "field 'configurationDeptRV'");
        view = finder.findRequiredView(source, R.id.configurationVoteDeptSRL, "field 'configurationVoteDeptSRL'");
        target.configurationVoteDeptSRL = finder.castView(view, R.id.configurationVoteDeptSRL, "field 'configurationVoteDeptSRL'");
        view = finder.findRequiredView(source, R.id.configurationDeptVotesBackLayout, "field 'configurationDeptVotesBackLayout'");
        target.configurationDeptVotesBackLayout = finder.castView(view, R.id.configurationDeptVotesBackLayout, "field 'configurationDeptVotesBackLayout'");
        view = finder.findRequiredView(source, R.id.configurationVoteDeptLL, "field 'configurationVoteDeptLL'");
        target.configurationVoteDeptLL = finder.castView(view, R.id.configurationVoteDeptLL, "field 'configurationVoteDeptLL'");
    }

    /**
     * Clears exactly the five fields set by inject. A field added to inject must be added here
     * too, or its view reference outlives the reset.
     */
    @Override public void reset(T target) {
        target.defaltEmptyViewWrapFl = null;
        target.configurationDeptRV = null;
        target.configurationVoteDeptSRL = null;
        target.configurationDeptVotesBackLayout = null;
        target.configurationVoteDeptLL = null;
    }
}
