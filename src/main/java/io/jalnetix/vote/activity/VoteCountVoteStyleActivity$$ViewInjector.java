/*
 * Binds the views of VoteCountVoteStyleActivity and routes three clicks to its onViewClicked. Five
 * views are cast into fields. The config text view is both a field and a click target, while the
 * two style rows are click targets only. Each listener is a DebouncingOnClickListener that
 * forwards the clicked view, and onViewClicked tells the sources apart by id. reset clears only
 * the five fields.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class VoteCountVoteStyleActivity$$ViewInjector<T extends VoteCountVoteStyleActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.createVoteCountStyleElectoralIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.createVoteCountStyleElectoralIV, "field 'createVoteCountStyleElectoralIV'"), R.id.createVoteCountStyleElectoralIV, "field 'createVoteCountStyleElectoralIV'");
        target.createVoteCountStyleNormalIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.createVoteCountStyleNormalIV, "field 'createVoteCountStyleNormalIV'"), R.id.createVoteCountStyleNormalIV, "field 'createVoteCountStyleNormalIV'");
        View view;
        // One lookup serves both roles, so the description names the field and the method. The
        // same view reference is then cast into the field and given the listener.
        view = (View) finder.findRequiredView(source, R.id.createVoteCountStyleConfigTv, "field 'createVoteCountStyleConfigTv' and method 'onViewClicked'");
        target.createVoteCountStyleConfigTv = (TextView) finder.castView(view, R.id.createVoteCountStyleConfigTv, "field 'createVoteCountStyleConfigTv'");
        // ButterKnife's debouncing listener drops a second click that arrives straight after the
        // first, so a double tap opens one screen instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.createVoteCountStyle3HintTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.createVoteCountStyle3HintTv, "field 'createVoteCountStyle3HintTv'"), R.id.createVoteCountStyle3HintTv, "field 'createVoteCountStyle3HintTv'");
        target.voteCountStyleBackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteCountStyleBackLayout, "field 'voteCountStyleBackLayout'"), R.id.voteCountStyleBackLayout, "field 'voteCountStyleBackLayout'");
        // The two rows are not stored in fields, so reset has nothing to clear for them. Their
        // listeners stay on the views.
        view = (View) finder.findRequiredView(source, R.id.createVoteCountStyleNormalRL, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.createVoteCountStyleElectoralRL, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared here. The click listeners set in inject remain attached to their
        // views.
        target.createVoteCountStyleElectoralIV = null;
        target.createVoteCountStyleNormalIV = null;
        target.createVoteCountStyleConfigTv = null;
        target.createVoteCountStyle3HintTv = null;
        target.voteCountStyleBackLayout = null;
    }
}
