/*
 * Binds ApplyMainActivity's view fields to its layout and later releases them. inject looks up
 * each id through the supplied Finder, casts the view to the field's type and assigns it on the
 * target. It also attaches a debouncing click listener to the submit button that calls
 * onClickApplyApprove. reset clears the same eight fields. inject must run before the activity
 * touches any of these fields, because the activity's setup code uses them directly.
 */
package io.jalnetix.approve.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;

public class ApplyMainActivity$$ViewInjector<T extends ApplyMainActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, and for applyBtn also the click method, so that
        // the Finder can report which binding failed.
        view = finder.findRequiredView(source, R.id.applyTypeOfLeaveVS,
                "field 'applyTypeOfLeaveVS'");
        target.applyTypeOfLeaveVS = (ViewStub) finder.castView(view, R.id.applyTypeOfLeaveVS,
                "field 'applyTypeOfLeaveVS'");
        view = finder.findRequiredView(source, R.id.applyReplenishSBVS,
                "field 'applyReplenishSBVS'");
        target.applyReplenishSBVS = (ViewStub) finder.castView(view, R.id.applyReplenishSBVS,
                "field 'applyReplenishSBVS'");
        view = finder.findRequiredView(source, R.id.applyAddCardTypeVS,
                "field 'applyAddCardTypeVS'");
        target.applyAddCardTypeVS = (ViewStub) finder.castView(view, R.id.applyAddCardTypeVS,
                "field 'applyAddCardTypeVS'");
        view = finder.findRequiredView(source, R.id.applyOtherTypeVS,
                "field 'applyOtherTypeVS'");
        target.applyOtherTypeVS = (ViewStub) finder.castView(view, R.id.applyOtherTypeVS,
                "field 'applyOtherTypeVS'");
        view = finder.findRequiredView(source, R.id.applyReplenishVS,
                "field 'applyReplenishVS'");
        target.applyReplenishVS = (ViewStub) finder.castView(view, R.id.applyReplenishVS,
                "field 'applyReplenishVS'");
        view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
        target.parentView = (NestedScrollView) finder.castView(view, R.id.parentView, "field 'parentView'");
        view = finder.findRequiredView(source, R.id.applyBtn,
                "field 'applyBtn' and method 'onClickApplyApprove'");
        target.applyBtn = (CircularProgressButton) finder.castView(view, R.id.applyBtn, "field 'applyBtn'");
        // The listener is set on the looked-up view, which is the same object stored in applyBtn.
        // Clicks that arrive in quick succession are suppressed, so a rapid double tap does not
        // submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickApplyApprove();
            }
        });
        view = finder.findRequiredView(source, R.id.applyBtnRL, "field 'applyBtnRL'");
        target.applyBtnRL = (RelativeLayout) finder.castView(view, R.id.applyBtnRL, "field 'applyBtnRL'");
    }

    @Override
    public void reset(T target) {
        // Only the fields assigned in inject are cleared. The click listener stays attached to the
        // button view itself.
        target.applyTypeOfLeaveVS = null;
        target.applyReplenishSBVS = null;
        target.applyAddCardTypeVS = null;
        target.applyOtherTypeVS = null;
        target.applyReplenishVS = null;
        target.parentView = null;
        target.applyBtn = null;
        target.applyBtnRL = null;
    }
}
