/*
 * Declares the single title view and four bindable inputs of a message-user layout: a badge count,
 * text, a user view model and a message. The values sit in protected fields for a subclass's
 * binding pass to read.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class MessageUserBinding extends BaseViewDataBinding {
  public final TextView titleTextView;

  protected Integer badgeCount;
  protected String text;
  protected UserExVM userVM;
  protected Message message;

  protected MessageUserBinding(Object bindingComponent, View root, int localFieldCount, TextView titleTextView) {
    super(bindingComponent, root, localFieldCount);
    this.titleTextView = titleTextView;
  }
}
