/*
 * Binds each view field of ApplyDetailActivity to the view with the matching resource id, and
 * clears the fields again on reset. inject looks every id up in source through the ButterKnife
 * finder, so the activity's layout must already be set. The fields must be bound before the
 * activity's own code reads them, since activityCreate already calls hideContentViews, which walks
 * rootView. The order of assignments has no effect beyond which missing id is reported first.
 */
package io.jalnetix.approve.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ApplyDetailActivity$$ViewInjector<T extends ApplyDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of lines fetches the required view by id, then casts it to the field's declared
     * type. The quoted text names the field, and the finder uses it in its failure message when
     * the id is absent from the layout.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
        // maskView and operationCardView are declared as plain View, so the found view is assigned
        // directly with no castView step.
        view = finder.findRequiredView(source, R.id.maskView, "field 'maskView'");
        target.maskView = view;
        view = finder.findRequiredView(source, R.id.applyAvatarView, "field 'applyAvatarView'");
        target.applyAvatarView = finder.castView(view, R.id.applyAvatarView, "field 'applyAvatarView'");
        view = finder.findRequiredView(source, R.id.applyNameTV, "field 'applyNameTV'");
        target.applyNameTV = finder.castView(view, R.id.applyNameTV, "field 'applyNameTV'");
        view = finder.findRequiredView(source, R.id.applyUserDeptTV, "field 'applyUserDeptTV'");
        target.applyUserDeptTV = finder.castView(view, R.id.applyUserDeptTV, "field 'applyUserDeptTV'");
        view = finder.findRequiredView(source, R.id.applyStateIV, "field 'applyStateIV'");
        target.applyStateIV = finder.castView(view, R.id.applyStateIV, "field 'applyStateIV'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.operationCardView, "field 'operationCardView'");
        target.operationCardView = view;
        view = finder.findRequiredView(source, R.id.agreeOperationTV, "field 'agreeOperationTV'");
        target.agreeOperationTV = finder.castView(view, R.id.agreeOperationTV, "field 'agreeOperationTV'");
        view = finder.findRequiredView(source, R.id.rejectOperationTV, "field 'rejectOperationTV'");
        target.rejectOperationTV = finder.castView(view, R.id.rejectOperationTV, "field 'rejectOperationTV'");
        view = finder.findRequiredView(source, R.id.askForLeaveTimeStub, "field 'askForLeaveTimeStub'");
        target.askForLeaveTimeStub = finder.castView(view, R.id.askForLeaveTimeStub, "field 'askForLeaveTimeStub'");
        view = finder.findRequiredView(source, R.id.applyDetailViewStub, "field 'applyDetailViewStub'");
        target.applyDetailViewStub = finder.castView(view, R.id.applyDetailViewStub, "field 'applyDetailViewStub'");
        view = finder.findRequiredView(source, R.id.applyRepairWorkViewStub, "field 'applyRepairWorkViewStub'");
        target.applyRepairWorkViewStub = finder.castView(view, R.id.applyRepairWorkViewStub, "field 'applyRepairWorkViewStub'");
        view = finder.findRequiredView(source, R.id.processingRootView, "field 'processingRootView'");
        target.processingRootView = finder.castView(view, R.id.processingRootView, "field 'processingRootView'");
        view = finder.findRequiredView(source, R.id.waitingTimeTV, "field 'waitingTimeTV'");
        target.waitingTimeTV = finder.castView(view, R.id.waitingTimeTV, "field 'waitingTimeTV'");
        // The field emptyRootView is bound to the id emptyView. Renaming either the field or the
        // id must keep this pairing.
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyRootView'");
        target.emptyRootView = finder.castView(view, R.id.emptyView, "field 'emptyRootView'");
    }

    /**
     * Nulls every field that inject sets, so the target stops holding references to the views. Any
     * field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.rootView = null;
        target.maskView = null;
        target.applyAvatarView = null;
        target.applyNameTV = null;
        target.applyUserDeptTV = null;
        target.applyStateIV = null;
        target.scrollView = null;
        target.operationCardView = null;
        target.agreeOperationTV = null;
        target.rejectOperationTV = null;
        target.askForLeaveTimeStub = null;
        target.applyDetailViewStub = null;
        target.applyRepairWorkViewStub = null;
        target.processingRootView = null;
        target.waitingTimeTV = null;
        target.emptyRootView = null;
    }
}
