/*
 * Binds the bind-phone button into the target's field and sends its debounced clicks to the
 * target's onViewClicked; reset nulls only the field, so the listener stays on the view.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class DialogBindPhoneHintView$$ViewInjector<T extends DialogBindPhoneHintView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The lookup fails when the layout has no view with this id.
    View view = finder.findRequiredView(source, R.id.dialogBindPhoneBtn, "field 'dialogBindPhoneBtn' and method 'onViewClicked'");
    target.dialogBindPhoneBtn = (TextView) finder.castView(view, R.id.dialogBindPhoneBtn, "field 'dialogBindPhoneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.dialogBindPhoneBtn = null;
  }
}
