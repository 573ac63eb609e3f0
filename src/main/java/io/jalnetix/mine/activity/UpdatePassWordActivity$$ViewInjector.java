/*
 * Binds the update-password screen's views into the activity's fields and wires its submit button.
 * inject finds each view by resource id in source, casts it to the field's declared type and
 * assigns it. reset clears the same fields. inject needs the layout to be in place already,
 * because every lookup is required. reset pairs with it to drop the view references when the
 * target is torn down.
 */
package io.jalnetix.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class UpdatePassWordActivity$$ViewInjector<T extends io.jalnetix.mine.activity.UpdatePassWordActivity> implements ButterKnife.Injector<T> {

  /**
   * Fills the fields in declaration order. A missing id makes findRequiredView fail with the
   * quoted field description, so the layout must contain all fifteen ids used here.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // castView checks the found view against the field type and reports the same description if
    // they do not match.
    target.currentPasswordInputLayout = finder.castView(finder.findRequiredView(source, R.id.currentPasswordInputLayout, "field 'currentPasswordInputLayout'"), R.id.currentPasswordInputLayout, "field 'currentPasswordInputLayout'");
    target.currentPasswordEditText = finder.castView(finder.findRequiredView(source, R.id.currentPasswordEditText, "field 'currentPasswordEditText'"), R.id.currentPasswordEditText, "field 'currentPasswordEditText'");
    target.newPasswordInputLayout = finder.castView(finder.findRequiredView(source, R.id.newPasswordInputLayout, "field 'newPasswordInputLayout'"), R.id.newPasswordInputLayout, "field 'newPasswordInputLayout'");
    target.newPasswordEditText = finder.castView(finder.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText'"), R.id.newPasswordEditText, "field 'newPasswordEditText'");
    target.surePasswordInputLayout = finder.castView(finder.findRequiredView(source, R.id.surePasswordInputLayout, "field 'surePasswordInputLayout'"), R.id.surePasswordInputLayout, "field 'surePasswordInputLayout'");
    target.surePasswordEditText = finder.castView(finder.findRequiredView(source, R.id.surePasswordEditText, "field 'surePasswordEditText'"), R.id.surePasswordEditText, "field 'surePasswordEditText'");
    target.errorRl = finder.castView(finder.findRequiredView(source, R.id.errorRl, "field 'errorRl'"), R.id.errorRl, "field 'errorRl'");
    target.wramTv = finder.castView(finder.findRequiredView(source, R.id.wramTv, "field 'wramTv'"), R.id.wramTv, "field 'wramTv'");
    View view;
    // The button is looked up once and reused for both the field and the click listener, which is
    // why the description names both bindings.
    view = finder.findRequiredView(source, R.id.updatePassWordCircularProgressButton, "field 'updatePassWordCircularProgressButton' and method 'onClick'");
    target.updatePassWordCircularProgressButton = finder.castView(view, R.id.updatePassWordCircularProgressButton, "field 'updatePassWordCircularProgressButton'");
    // Clicks go through ButterKnife's debouncing listener, which drops repeat clicks that arrive
    // too close together. The rest are forwarded with the clicked view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.updatePassWordStrengthTV = finder.castView(finder.findRequiredView(source, R.id.updatePassWordStrengthTV, "field 'updatePassWordStrengthTV'"), R.id.updatePassWordStrengthTV, "field 'updatePassWordStrengthTV'");
    target.updatePassWordStrengthLL = finder.castView(finder.findRequiredView(source, R.id.updatePassWordStrengthLL, "field 'updatePassWordStrengthLL'"), R.id.updatePassWordStrengthLL, "field 'updatePassWordStrengthLL'");
    // The three strength bars are assigned as plain View with no cast, since their fields are
    // declared as View and only their background color is changed later.
    target.updatePassWordStrengthWeak = finder.findRequiredView(source, R.id.updatePassWordStrengthWeak, "field 'updatePassWordStrengthWeak'");
    target.updatePassWordStrengthMiddle = finder.findRequiredView(source, R.id.updatePassWordStrengthMiddle, "field 'updatePassWordStrengthMiddle'");
    target.updatePassWordStrengthStrong = finder.findRequiredView(source, R.id.updatePassWordStrengthStrong, "field 'updatePassWordStrengthStrong'");
    target.updatePasswordBackLayout = finder.castView(finder.findRequiredView(source, R.id.updatePasswordBackLayout, "field 'updatePasswordBackLayout'"), R.id.updatePasswordBackLayout, "field 'updatePasswordBackLayout'");
  }

  /**
   * Sets every field bound in inject back to null so the target no longer references its views.
   */
  @Override
  public void reset(T target) {
    target.currentPasswordInputLayout = null;
    target.currentPasswordEditText = null;
    target.newPasswordInputLayout = null;
    target.newPasswordEditText = null;
    target.surePasswordInputLayout = null;
    target.surePasswordEditText = null;
    target.errorRl = null;
    target.wramTv = null;
    target.updatePassWordCircularProgressButton = null;
    target.updatePassWordStrengthTV = null;
    target.updatePassWordStrengthLL = null;
    target.updatePassWordStrengthWeak = null;
    target.updatePassWordStrengthMiddle = null;
    target.updatePassWordStrengthStrong = null;
    target.updatePasswordBackLayout = null;
  }
}
