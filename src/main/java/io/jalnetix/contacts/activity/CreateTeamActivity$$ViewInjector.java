/*
 * Binds the views of CreateTeamActivity's layout to its fields and routes clicks to it. inject
 * looks up each of 17 ids through the ButterKnife finder, casts the view to the field's declared
 * type and stores it. It also attaches a debounced click listener to the four views whose taps go
 * to onViewClicked. reset nulls the same 17 fields, so inject must run before any of those fields
 * is read.
 */
package io.jalnetix.contacts.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Generic over the activity type so a subclass target still receives these bindings. The target's
 * fields are written directly, which requires them to be non-private and in this package.
 */
public class CreateTeamActivity$$ViewInjector<T extends io.jalnetix.contacts.activity.CreateTeamActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view variable is reused for every lookup. Each pair of lines first resolves the
    // view by id, then casts it and assigns it.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source. A layout missing any of these ids therefore stops binding at that point rather than
    // leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.createTeamInputView, "field 'createTeamInputView'");
    // castView infers its target type from the assignment, here ApplyEditTextView. A view of
    // another class makes the cast fail with the same description.
    target.createTeamInputView = finder.castView(view, R.id.createTeamInputView, "field 'createTeamInputView'");
    view = (View) finder.findRequiredView(source, R.id.createTeamCV, "field 'createTeamCV'");
    target.createTeamCV = finder.castView(view, R.id.createTeamCV, "field 'createTeamCV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamNumTitleTV, "field 'createTeamNumTitleTV'");
    target.createTeamNumTitleTV = finder.castView(view, R.id.createTeamNumTitleTV, "field 'createTeamNumTitleTV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamNumTV, "field 'createTeamNumTV'");
    target.createTeamNumTV = finder.castView(view, R.id.createTeamNumTV, "field 'createTeamNumTV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamMemberLL, "field 'createTeamMemberLL'");
    target.createTeamMemberLL = finder.castView(view, R.id.createTeamMemberLL, "field 'createTeamMemberLL'");
    view = (View) finder.findRequiredView(source, R.id.createTeamMemberNextIV, "field 'createTeamMemberNextIV'");
    target.createTeamMemberNextIV = finder.castView(view, R.id.createTeamMemberNextIV, "field 'createTeamMemberNextIV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamMemberCV, "field 'createTeamMemberCV'");
    target.createTeamMemberCV = finder.castView(view, R.id.createTeamMemberCV, "field 'createTeamMemberCV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamTypeTitleTV, "field 'createTeamTypeTitleTV'");
    target.createTeamTypeTitleTV = finder.castView(view, R.id.createTeamTypeTitleTV, "field 'createTeamTypeTitleTV'");
    // The description names both the field and onViewClicked, because this one view is required by
    // both the binding and the click handler.
    view = (View) finder.findRequiredView(source, R.id.createTeamTypeDetailTV, "field 'createTeamTypeDetailTV' and method 'onViewClicked'");
    target.createTeamTypeDetailTV = finder.castView(view, R.id.createTeamTypeDetailTV, "field 'createTeamTypeDetailTV'");
    // DebouncingOnClickListener ignores a click that follows another too closely. It then forwards
    // the clicked view so that onViewClicked can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // The type row's arrow, text and card all call the same handler, so a tap anywhere on the row
    // opens the team type picker.
    view = (View) finder.findRequiredView(source, R.id.createTeamTypeNextIV, "field 'createTeamTypeNextIV' and method 'onViewClicked'");
    target.createTeamTypeNextIV = finder.castView(view, R.id.createTeamTypeNextIV, "field 'createTeamTypeNextIV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.createTeamTypeCV, "field 'createTeamTypeCV' and method 'onViewClicked'");
    target.createTeamTypeCV = finder.castView(view, R.id.createTeamTypeCV, "field 'createTeamTypeCV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.createTeamProductTitleTV, "field 'createTeamProductTitleTV'");
    target.createTeamProductTitleTV = finder.castView(view, R.id.createTeamProductTitleTV, "field 'createTeamProductTitleTV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamProductNumTV, "field 'createTeamProductNumTV'");
    target.createTeamProductNumTV = finder.castView(view, R.id.createTeamProductNumTV, "field 'createTeamProductNumTV'");
    view = (View) finder.findRequiredView(source, R.id.createTeamProductLL, "field 'createTeamProductLL'");
    target.createTeamProductLL = finder.castView(view, R.id.createTeamProductLL, "field 'createTeamProductLL'");
    view = (View) finder.findRequiredView(source, R.id.createTeamProductCV, "field 'createTeamProductCV'");
    target.createTeamProductCV = finder.castView(view, R.id.createTeamProductCV, "field 'createTeamProductCV'");
    // The create button's click goes through onViewClicked to onCreateTeamClicked, which adds its
    // own one-second guard on top of this debounce.
    view = (View) finder.findRequiredView(source, R.id.createTeamCreateTeamBtn, "field 'createTeamCreateTeamBtn' and method 'onViewClicked'");
    target.createTeamCreateTeamBtn = finder.castView(view, R.id.createTeamCreateTeamBtn, "field 'createTeamCreateTeamBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.createTeamRightSlideBackLayout, "field 'createTeamRightSlideBackLayout'");
    target.createTeamRightSlideBackLayout = finder.castView(view, R.id.createTeamRightSlideBackLayout, "field 'createTeamRightSlideBackLayout'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views; any later read of these
   * fields yields null.
   */
  @Override 
  public void reset(T target) {
    target.createTeamInputView = null;
    target.createTeamCV = null;
    target.createTeamNumTitleTV = null;
    target.createTeamNumTV = null;
    target.createTeamMemberLL = null;
    target.createTeamMemberNextIV = null;
    target.createTeamMemberCV = null;
    target.createTeamTypeTitleTV = null;
    target.createTeamTypeDetailTV = null;
    target.createTeamTypeNextIV = null;
    target.createTeamTypeCV = null;
    target.createTeamProductTitleTV = null;
    target.createTeamProductNumTV = null;
    target.createTeamProductLL = null;
    target.createTeamProductCV = null;
    target.createTeamCreateTeamBtn = null;
    target.createTeamRightSlideBackLayout = null;
  }
}
