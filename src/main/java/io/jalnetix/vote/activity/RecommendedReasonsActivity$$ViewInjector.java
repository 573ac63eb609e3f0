/*
 * Binds the five view fields of RecommendedReasonsActivity to views looked up by resource id
 * through a ButterKnife finder, and clears them again. inject casts each found view to its field's
 * type, and reset nulls the same five fields.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;

public class RecommendedReasonsActivity$$ViewInjector<T extends RecommendedReasonsActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs when the activity calls ButterKnife.inject(this) after setting its layout. All five ids
     * must be in that layout, because findRequiredView fails instead of returning null, and the
     * description string names the field in that error.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
      target.editCommendReasonVS = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.editCommendReasonVS, "field 'editCommendReasonVS'"), R.id.editCommendReasonVS, "field 'editCommendReasonVS'");
      target.checkCommendReasonVS = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.checkCommendReasonVS, "field 'checkCommendReasonVS'"), R.id.checkCommendReasonVS, "field 'checkCommendReasonVS'");
      target.voteEmptyLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteEmptyLL, "field 'voteEmptyLL'"), R.id.voteEmptyLL, "field 'voteEmptyLL'");
      target.voteRecommendReasonsBL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteRecommendReasonsBL, "field 'voteRecommendReasonsBL'"), R.id.voteRecommendReasonsBL, "field 'voteRecommendReasonsBL'");
      target.commendReasonLoadingView = (CustomerCardCircularLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.commendReasonLoadingView, "field 'commendReasonLoadingView'"), R.id.commendReasonLoadingView, "field 'commendReasonLoadingView'");
    }

    /**
     * Undoes inject field by field, so the activity keeps no view references afterwards.
     */
    public void reset(T target) {
      target.editCommendReasonVS = null;
      target.checkCommendReasonVS = null;
      target.voteEmptyLL = null;
      target.voteRecommendReasonsBL = null;
      target.commendReasonLoadingView = null;
    }
}
