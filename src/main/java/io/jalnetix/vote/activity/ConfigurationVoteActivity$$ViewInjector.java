/*
 * Binds the six layout views that ConfigurationVoteActivity uses to its package-private fields and
 * clears them again. ButterKnife picks this injector for the activity when the activity calls
 * ButterKnife.inject(this) after inflating its content. Through inject, each field gets the view
 * with the matching id, failing on a missing id or a wrong type. Through reset, every one of those
 * fields goes back to null.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ConfigurationVoteActivity$$ViewInjector<T extends ConfigurationVoteActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails if its id is missing from the inflated layout, and castView checks the
        // view against the field's declared type; the quoted text names the field in the resulting
        // error.
        view = finder.findRequiredView(source, R.id.configurationRV, "field 'configurationRV'");
        target.configurationRV = finder.castView(view, R.id.configurationRV, "field 'configurationRV'");
        view = finder.findRequiredView(source, R.id.configurationAdvancedTitleTv, "field 'configurationAdvancedTitleTv'");
        target.configurationAdvancedTitleTv = finder.castView(view, R.id.configurationAdvancedTitleTv, "field 'configurationAdvancedTitleTv'");
        view = finder.findRequiredView(source, R.id.configurationVoteBackLayout, "field 'configurationVoteBackLayout'");
        target.configurationVoteBackLayout = finder.castView(view, R.id.configurationVoteBackLayout, "field 'configurationVoteBackLayout'");
        view = finder.findRequiredView(source, R.id.configurationVoteSRL, "field 'configurationVoteSRL'");
        target.configurationVoteSRL = finder.castView(view, R.id.configurationVoteSRL, "field 'configurationVoteSRL'");
        // Here the field name differs from the id: emptyLayoutView is bound from
        // R.id.defaltEmptyViewWrapFl, so renaming either side means changing both lines.
        view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        target.emptyLayoutView = finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        view = finder.findRequiredView(source, R.id.configContentLL, "field 'configContentLL'");
        target.configContentLL = finder.castView(view, R.id.configContentLL, "field 'configContentLL'");
    }

    /**
     * Must null the same six fields inject sets; ConfigurationVoteActivity.showEmptyView checks
     * emptyLayoutView for null to detect this state.
     */
    @Override public void reset(T target) {
        target.configurationRV = null;
        target.configurationAdvancedTitleTv = null;
        target.configurationVoteBackLayout = null;
        target.configurationVoteSRL = null;
        target.emptyLayoutView = null;
        target.configContentLL = null;
    }
}
