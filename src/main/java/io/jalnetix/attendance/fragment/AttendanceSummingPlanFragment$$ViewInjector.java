/*
 * Binds seven views of the plan-or-summary fragment layout into the fragment's package-private
 * fields, and routes clicks on three of them (the backdrop frame, the commit button and the
 * commit-later text) to the fragment's single onViewClicked handler. inject has to run before the
 * fragment touches any of these fields, and reset clears them again so the fragment keeps no views
 * once its layout is gone.
 */
package io.jalnetix.attendance.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class AttendanceSummingPlanFragment$$ViewInjector<T extends AttendanceSummingPlanFragment>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required: a missing id fails here, and the description string names the
		// field and the method in that error. castView then converts the view to the field's
		// declared type.
		view = finder.findRequiredView(source, R.id.mongoliaFL, "field 'mongoliaFL' and method 'onViewClicked'");
		target.mongoliaFL = finder.castView(view, R.id.mongoliaFL, "field 'mongoliaFL'");
		// The debouncing listener drops a click that comes too soon after the previous one, so a
		// quick double tap does not reach onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.checkInPlanIV, "field 'checkInPlanIV'");
		target.checkInPlanIV = finder.castView(view, R.id.checkInPlanIV, "field 'checkInPlanIV'");
		view = finder.findRequiredView(source, R.id.editSummingOrPlanAETV, "field 'editSummingOrPlanAETV'");
		target.editSummingOrPlanAETV = finder.castView(view, R.id.editSummingOrPlanAETV, "field 'editSummingOrPlanAETV'");
		view = finder.findRequiredView(source, R.id.editSummingOrPlanCV, "field 'editSummingOrPlanCV'");
		target.editSummingOrPlanCV = finder.castView(view, R.id.editSummingOrPlanCV, "field 'editSummingOrPlanCV'");
		view = finder.findRequiredView(source, R.id.commitPlanOrSummingBtn, "field 'commitPlanOrSummingBtn' and method 'onViewClicked'");
		target.commitPlanOrSummingBtn = finder.castView(view, R.id.commitPlanOrSummingBtn, "field 'commitPlanOrSummingBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.inputReplyRL, "field 'inputReplyRL'");
		target.inputReplyRL = finder.castView(view, R.id.inputReplyRL, "field 'inputReplyRL'");
		view = finder.findRequiredView(source, R.id.commitLaterTV, "field 'commitLaterTV' and method 'onViewClicked'");
		target.commitLaterTV = finder.castView(view, R.id.commitLaterTV, "field 'commitLaterTV'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void reset(T target) {
		// Nulls the same seven fields that inject assigned, so the fragment holds no views past
		// the layout's lifetime.
		target.mongoliaFL = null;
		target.checkInPlanIV = null;
		target.editSummingOrPlanAETV = null;
		target.editSummingOrPlanCV = null;
		target.commitPlanOrSummingBtn = null;
		target.inputReplyRL = null;
		target.commitLaterTV = null;
	}
}
