/*
 * Binds the views of DialogPopupView's layout to its package-private fields and wires both buttons
 * to onViewClicked, in ButterKnife's injector form. inject looks up each view by id, casts it to
 * the field type and stores it. reset nulls the same five fields.
 */
package io.jalnetix.common.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class DialogPopupView$$ViewInjector<T extends DialogPopupView> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws with this description when the id is absent from the layout, so
		// every id bound here must exist in it.
		view = (View) finder.findRequiredView(source, R.id.dialogTitleTV, "field 'dialogTitleTV'");
		target.dialogTitleTV = finder.castView(view, R.id.dialogTitleTV, "field 'dialogTitleTV'");
		view = (View) finder.findRequiredView(source, R.id.dialogDescribeTV, "field 'dialogDescribeTV'");
		target.dialogDescribeTV = finder.castView(view, R.id.dialogDescribeTV, "field 'dialogDescribeTV'");
		view = (View) finder.findRequiredView(source, R.id.firstBtn, "field 'firstBtn' and method 'onViewClicked'");
		target.firstBtn = finder.castView(view, R.id.firstBtn, "field 'firstBtn'");
		// The debouncing listener ignores clicks that follow too closely. It passes along the
		// clicked view so onViewClicked can tell the two buttons apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.secondBtn, "field 'secondBtn' and method 'onViewClicked'");
		target.secondBtn = finder.castView(view, R.id.secondBtn, "field 'secondBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
		target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
	}

	@Override
	public void reset(T target) {
		target.dialogTitleTV = null;
		target.dialogDescribeTV = null;
		target.firstBtn = null;
		target.secondBtn = null;
		target.loadingView = null;
	}
}
