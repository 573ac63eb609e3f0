/*
 * Binds the twelve view fields of RedEnvelopeDetailActivity through ButterKnife and clears them
 * again. inject looks up each resource id in the source with findRequiredView, which fails with
 * the given field description when the id is missing. castView then converts the view to the type
 * of the target field, again using the description when that fails. reset sets the same twelve
 * fields back to null, so both methods must change together when a bound field is added or
 * removed. The fields are package-private in the activity, which is what lets this class in the
 * same package assign them directly.
 */
package io.jalnetix.redenvelope.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class RedEnvelopeDetailActivity$$ViewInjector<T extends io.jalnetix.redenvelope.activity.RedEnvelopeDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the Finder searches, and T is bound to the detail activity so every field
   * assignment type-checks against its declared field type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbarRL, "field 'toolbarRL'");
    target.toolbarRL = finder.castView(view, R.id.toolbarRL, "field 'toolbarRL'");
    view = finder.findRequiredView(source, R.id.sendUserHeadIV, "field 'sendUserHeadIV'");
    target.sendUserHeadIV = finder.castView(view, R.id.sendUserHeadIV, "field 'sendUserHeadIV'");
    view = finder.findRequiredView(source, R.id.sendUserNameTV, "field 'sendUserNameTV'");
    target.sendUserNameTV = finder.castView(view, R.id.sendUserNameTV, "field 'sendUserNameTV'");
    view = finder.findRequiredView(source, R.id.blessTV, "field 'blessTV'");
    target.blessTV = finder.castView(view, R.id.blessTV, "field 'blessTV'");
    view = finder.findRequiredView(source, R.id.redEnvelopDetailEmptyView, "field 'redEnvelopDetailEmptyView'");
    target.redEnvelopDetailEmptyView = finder.castView(view, R.id.redEnvelopDetailEmptyView, "field 'redEnvelopDetailEmptyView'");
    view = finder.findRequiredView(source, R.id.moneyParentLL, "field 'moneyParentLL'");
    target.moneyParentLL = finder.castView(view, R.id.moneyParentLL, "field 'moneyParentLL'");
    view = finder.findRequiredView(source, R.id.moneyTV, "field 'moneyTV'");
    target.moneyTV = finder.castView(view, R.id.moneyTV, "field 'moneyTV'");
    view = finder.findRequiredView(source, R.id.toAccountLL, "field 'toAccountLL'");
    target.toAccountLL = finder.castView(view, R.id.toAccountLL, "field 'toAccountLL'");
    view = finder.findRequiredView(source, R.id.accountTV, "field 'accountTV'");
    target.accountTV = finder.castView(view, R.id.accountTV, "field 'accountTV'");
    view = finder.findRequiredView(source, R.id.openInfoTV, "field 'openInfoTV'");
    target.openInfoTV = finder.castView(view, R.id.openInfoTV, "field 'openInfoTV'");
    // dividerView is declared as a plain View, so the looked-up view is stored without a cast.
    view = finder.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.userListInfoLayout, "field 'userListInfoLayout'");
    target.userListInfoLayout = finder.castView(view, R.id.userListInfoLayout, "field 'userListInfoLayout'");
  }

  /**
   * Clears exactly the fields that inject sets; after this, code in the activity that touches a
   * view field before the next inject hits null.
   */
  @Override public void reset(T target) {
    target.toolbarRL = null;
    target.sendUserHeadIV = null;
    target.sendUserNameTV = null;
    target.blessTV = null;
    target.redEnvelopDetailEmptyView = null;
    target.moneyParentLL = null;
    target.moneyTV = null;
    target.toAccountLL = null;
    target.accountTV = null;
    target.openInfoTV = null;
    target.dividerView = null;
    target.userListInfoLayout = null;
  }
}
