/*
 * Binds the vote-creation screen's views to the activity's fields by resource id, and sends clicks
 * on four of them to the activity's onClick handler. inject finds each required view in the given
 * source, casts it to the field's type and stores it. reset sets the same ten fields back to null.
 * The activity may only read these fields after inject has run, and they are null again after
 * reset.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class CreateGoodEmployeesVoteActivity$$ViewInjector<T extends io.jalnetix.vote.activity.CreateGoodEmployeesVoteActivity> implements ButterKnife.Injector<T> {

    /**
     * Each lookup's text argument is only a label for the error ButterKnife raises when the id is
     * missing or the view has the wrong type, so every one of these views must exist in the
     * inflated layout.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.voteEmptyLL = finder.castView(finder.findRequiredView(source, R.id.voteEmptyLL, "field 'voteEmptyLL'"), R.id.voteEmptyLL, "field 'voteEmptyLL'");
        // The field is named createVoteTypeET, but it is bound to the view with id voteTitleEt,
        // which holds the vote title.
        target.createVoteTypeET = finder.castView(finder.findRequiredView(source, R.id.voteTitleEt, "field 'createVoteTypeET'"), R.id.voteTitleEt, "field 'createVoteTypeET'");
        // The same View variable is reused, so the one lookup both fills the field and gets the
        // click listener.
        View view = finder.findRequiredView(source, R.id.createVoteOptionsLayout, "field 'createVoteOptionsLayout' and method 'onClick'");
        target.createVoteOptionsLayout = finder.castView(view, R.id.createVoteOptionsLayout, "field 'createVoteOptionsLayout'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been dispatched, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.createVoteMaxOptionsLayout, "field 'createVoteMaxOptionsLayout' and method 'onClick'");
        target.createVoteMaxOptionsLayout = finder.castView(view, R.id.createVoteMaxOptionsLayout, "field 'createVoteMaxOptionsLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.createVoteContinueTimeLayout, "field 'createVoteContinueTimeLayout' and method 'onClick'");
        target.createVoteContinueTimeLayout = finder.castView(view, R.id.createVoteContinueTimeLayout, "field 'createVoteContinueTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.createVoteStartVoteBtn, "field 'createVoteStartVoteBtn' and method 'onClick'");
        target.createVoteStartVoteBtn = finder.castView(view, R.id.createVoteStartVoteBtn, "field 'createVoteStartVoteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining four views are bound without a click listener.
        target.createVoteStartVoteSb = finder.castView(finder.findRequiredView(source, R.id.createVoteStartVoteSb, "field 'createVoteStartVoteSb'"), R.id.createVoteStartVoteSb, "field 'createVoteStartVoteSb'");
        target.voteCreateExcellentStaffBackLayout = finder.castView(finder.findRequiredView(source, R.id.voteCreateExcellentStaffBackLayout, "field 'voteCreateExcellentStaffBackLayout'"), R.id.voteCreateExcellentStaffBackLayout, "field 'voteCreateExcellentStaffBackLayout'");
        target.voteContentRL = finder.castView(finder.findRequiredView(source, R.id.voteContentRL, "field 'voteContentRL'"), R.id.voteContentRL, "field 'voteContentRL'");
        target.createVoteLoadingView = finder.castView(finder.findRequiredView(source, R.id.createVoteLoadingView, "field 'createVoteLoadingView'"), R.id.createVoteLoadingView, "field 'createVoteLoadingView'");
    }

    /**
     * This clears exactly the fields that inject assigned.
     */
    @Override
    public void reset(T target) {
        target.voteEmptyLL = null;
        target.createVoteTypeET = null;
        target.createVoteOptionsLayout = null;
        target.createVoteMaxOptionsLayout = null;
        target.createVoteContinueTimeLayout = null;
        target.createVoteStartVoteBtn = null;
        target.createVoteStartVoteSb = null;
        target.voteCreateExcellentStaffBackLayout = null;
        target.voteContentRL = null;
        target.createVoteLoadingView = null;
    }
}
