/*
 * Binds the views of a CreateVoteActivity to its fields. inject looks up each required view by
 * resource id in the source, casts it to the field's type and assigns it. For five of the views it
 * also installs a click listener that forwards to target.onClick. reset nulls every field that
 * inject set. inject needs the layout to be in place first, because a required lookup fails when
 * its id is missing, and reset is meant to follow inject.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class CreateVoteActivity$$ViewInjector<T extends io.jalnetix.vote.activity.CreateVoteActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, so each listener must be attached right after
        // its own lookup, before view is reassigned.
        View view;

        // The quoted description only names the field and method in the error that a failed
        // required lookup reports. R.id.voteTitleEt feeds the barEditText field.
        view = (View) finder.findRequiredView(source, R.id.voteTitleEt,"field 'barEditText'");
        target.barEditText = finder.castView(view, R.id.voteTitleEt,"field 'barEditText'");

        view = (View) finder.findRequiredView(source, R.id.createVoteOptionsLayout,"field 'createVoteOptionsLayout' and method 'onClick'");
        target.createVoteOptionsLayout = finder.castView(view, R.id.createVoteOptionsLayout,"field 'createVoteOptionsLayout'");
        // The debouncing listener drops rapid repeated clicks. All five listeners call the same
        // target.onClick, which tells the views apart by id, so a new clickable view needs both a
        // listener here and a case there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.createVoteMaxOptionsLayout,"field 'createVoteMaxOptionsLayout' and method 'onClick'");
        target.createVoteMaxOptionsLayout = finder.castView(view, R.id.createVoteMaxOptionsLayout,"field 'createVoteMaxOptionsLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.createVoteContinueTimeLayout,"field 'createVoteContinueTimeLayout' and method 'onClick'");
        target.createVoteContinueTimeLayout = finder.castView(view, R.id.createVoteContinueTimeLayout,"field 'createVoteContinueTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.createVoteCountOptionsLayout,"field 'createVoteCountOptionsLayout' and method 'onClick'");
        target.createVoteCountOptionsLayout = finder.castView(view, R.id.createVoteCountOptionsLayout,"field 'createVoteCountOptionsLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.createVoteStartVoteBtn,"field 'createVoteStartVoteBtn' and method 'onClick'");
        target.createVoteStartVoteBtn = finder.castView(view, R.id.createVoteStartVoteBtn,"field 'createVoteStartVoteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The switch is bound without a listener because its checked state is only read when a
        // vote is submitted or the back key is pressed.
        view = (View) finder.findRequiredView(source, R.id.createVoteStartVoteSb,"field 'createVoteStartVoteSb'");
        target.createVoteStartVoteSb = finder.castView(view, R.id.createVoteStartVoteSb,"field 'createVoteStartVoteSb'");

        view = (View) finder.findRequiredView(source, R.id.voteCreateVoteBackLayout,"field 'voteCreateVoteBackLayout'");
        target.voteCreateVoteBackLayout = finder.castView(view, R.id.voteCreateVoteBackLayout,"field 'voteCreateVoteBackLayout'");

        view = (View) finder.findRequiredView(source, R.id.voteContentRL,"field 'voteContentRL'");
        target.voteContentRL = finder.castView(view, R.id.voteContentRL,"field 'voteContentRL'");

        view = (View) finder.findRequiredView(source, R.id.voteEmptyLL,"field 'voteEmptyLL'");
        target.voteEmptyLL = finder.castView(view, R.id.voteEmptyLL,"field 'voteEmptyLL'");
    }

    @Override
    public void reset(T target) {
        // Clears the same ten fields that inject assigns, so the target holds no view references
        // afterwards.
        target.barEditText = null;
        target.createVoteOptionsLayout = null;
        target.createVoteMaxOptionsLayout = null;
        target.createVoteContinueTimeLayout = null;
        target.createVoteCountOptionsLayout = null;
        target.createVoteStartVoteBtn = null;
        target.createVoteStartVoteSb = null;
        target.voteCreateVoteBackLayout = null;
        target.voteContentRL = null;
        target.voteEmptyLL = null;
    }
}
