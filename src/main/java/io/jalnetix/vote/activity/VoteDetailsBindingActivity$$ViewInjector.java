/*
 * Connects each view field of VoteDetailsBindingActivity to the view with the matching resource id
 * and routes taps on the department vote button to the activity's onViewClicked. inject looks up
 * and casts every view from the given source, so the layout holding those ids must already be
 * present there. reset clears the same fifteen fields again, so a field added to one method needs
 * the matching change in the other.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Generic over T, so the same injector also serves subclasses of the activity.
 */
public class VoteDetailsBindingActivity$$ViewInjector<T extends VoteDetailsBindingActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.voteDetailsNameTV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsNameTV,
                        "field 'voteDetailsNameTV'"),
                        R.id.voteDetailsNameTV, "field 'voteDetailsNameTV'");

        target.voteDetailsContentTV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsContentTV,
                        "field 'voteDetailsContentTV'"),
                        R.id.voteDetailsContentTV, "field 'voteDetailsContentTV'");

        target.voteDetailsStatusIV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsStatusIV,
                        "field 'voteDetailsStatusIV'"),
                        R.id.voteDetailsStatusIV, "field 'voteDetailsStatusIV'");

        target.voteDetailsVotedIV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsVotedIV,
                        "field 'voteDetailsVotedIV'"),
                        R.id.voteDetailsVotedIV, "field 'voteDetailsVotedIV'");

        target.voteDetailsTV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsTV,
                        "field 'voteDetailsTV'"),
                        R.id.voteDetailsTV, "field 'voteDetailsTV'");

        target.voteDetailsCountTV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsCountTV,
                        "field 'voteDetailsCountTV'"),
                        R.id.voteDetailsCountTV, "field 'voteDetailsCountTV'");

        target.voteExcellentStaffRV =
                finder.castView(finder.findRequiredView(source, R.id.voteExcellentStaffRV,
                        "field 'voteExcellentStaffRV'"),
                        R.id.voteExcellentStaffRV, "field 'voteExcellentStaffRV'");

        target.voteDetailsTimeTV =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailsTimeTV,
                        "field 'voteDetailsTimeTV'"),
                        R.id.voteDetailsTimeTV, "field 'voteDetailsTimeTV'");

        View v;
        // The button view is fetched once into v because it is both the field value and the click
        // target. The description names the method as well, so a missing view reports both
        // bindings.
        v = finder.findRequiredView(source, R.id.departmentVoteButton, "field 'departmentVoteButton' and method 'onViewClicked'");
        target.departmentVoteButton =
                finder.castView(v,
                        R.id.departmentVoteButton, "field 'departmentVoteButton'");

        // DebouncingOnClickListener drops further taps that arrive in the same frame, so a rapid
        // double tap reaches onViewClicked only once.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });

        target.departmentVoteLL =
                finder.castView(finder.findRequiredView(source, R.id.departmentVoteLL,
                        "field 'departmentVoteLL'"),
                        R.id.departmentVoteLL, "field 'departmentVoteLL'");

        target.voteDetialsEmptyViewWrapFl =
                finder.castView(
                        finder.findRequiredView(source, R.id.voteDetialsEmptyViewWrapFl,
                                "field 'voteDetialsEmptyViewWrapFl'"),
                        R.id.voteDetialsEmptyViewWrapFl, "field 'voteDetialsEmptyViewWrapFl'");

        target.voteBindBackLayout =
                finder.castView(finder.findRequiredView(source, R.id.voteBindBackLayout,
                        "field 'voteBindBackLayout'"),
                        R.id.voteBindBackLayout, "field 'voteBindBackLayout'");

        target.voteLoadingView =
                finder.castView(finder.findRequiredView(source, R.id.voteLoadingView,
                        "field 'voteLoadingView'"),
                        R.id.voteLoadingView, "field 'voteLoadingView'");

        target.voteContentCV =
                finder.castView(finder.findRequiredView(source, R.id.voteContentCV,
                        "field 'voteContentCV'"),
                        R.id.voteContentCV, "field 'voteContentCV'");

        target.voteDetailParentView =
                finder.castView(finder.findRequiredView(source, R.id.voteDetailParentView,
                        "field 'voteDetailParentView'"),
                        R.id.voteDetailParentView, "field 'voteDetailParentView'");
    }

    @Override
    public void reset(T target) {
        target.voteDetailsNameTV = null;
        target.voteDetailsContentTV = null;
        target.voteDetailsStatusIV = null;
        target.voteDetailsVotedIV = null;
        target.voteDetailsTV = null;
        target.voteDetailsCountTV = null;
        target.voteExcellentStaffRV = null;
        target.voteDetailsTimeTV = null;
        target.departmentVoteButton = null;
        target.departmentVoteLL = null;
        target.voteDetialsEmptyViewWrapFl = null;
        target.voteBindBackLayout = null;
        target.voteLoadingView = null;
        target.voteContentCV = null;
        target.voteDetailParentView = null;
    }
}
