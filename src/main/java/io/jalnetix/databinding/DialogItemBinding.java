/*
 * Declares the twelve view handles of a dialog list row and the Dialog it shows, for a concrete
 * subclass to fill in. The subclass finds the views and hands them to the constructor in the
 * declared order. The protected dialog field is only read back here, through getDialog.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

public abstract class DialogItemBinding extends BaseViewDataBinding {
  public final TextView badgeTextView;
  public final AvatarView avatarView;
  public final RelativeLayout contentLayout;
  public final TextView oneKeyReadView;
  public final RelativeLayout groupTitleLayout;
  public final TextView groupTitleView;
  public final TextView timeTextView;
  public final TextView titleTextView;
  public final TextView summaryTextView;
  public final TextView unreadTextView;
  public final RelativeLayout slideLayout;
  public final TextView stickTextView;

  protected Dialog dialog;

  /**
   * Each argument is assigned to the field of the same name, so swapping two same-typed views in a
   * subclass call compiles but binds the wrong view.
   */
  protected DialogItemBinding(Object bindingComponent, View root, int localFieldCount, TextView badgeTextView,
      AvatarView avatarView, RelativeLayout contentLayout, TextView oneKeyReadView,
      RelativeLayout groupTitleLayout, TextView groupTitleView, TextView timeTextView, TextView titleTextView,
      TextView summaryTextView, TextView unreadTextView, RelativeLayout slideLayout, TextView stickTextView) {
    super(bindingComponent, root, localFieldCount);
    this.badgeTextView = badgeTextView;
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.oneKeyReadView = oneKeyReadView;
    this.groupTitleLayout = groupTitleLayout;
    this.groupTitleView = groupTitleView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.summaryTextView = summaryTextView;
    this.unreadTextView = unreadTextView;
    this.slideLayout = slideLayout;
    this.stickTextView = stickTextView;
  }

  /**
   * Returns null until something assigns the protected dialog field.
   */
  public Dialog getDialog() {
    return dialog;
  }
}
