/*
 * Shows a full-screen confirmation popup over an Activity, built from one layout with a title, an
 * optional detail line and cancel and OK buttons. While the popup is visible the activity window's
 * alpha drops to 0.5, and the dismiss listener restores it to 1 and clears the showing flag. Each
 * show call inflates a new PopupWindow and replaces the previous reference, which hidePopupWindow,
 * onDestroy, onBackPressed and setOnDismissListener then act on.
 */
package io.jalnetix.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;

public class PopupWindowManager {

  private PopupWindow popupWindow;
  private Activity    activity;
  /**
   * True from showAtLocation until the dismiss listener runs; stays false when the activity was
   * finishing or destroyed and nothing was shown.
   */
  private boolean     isPopuShowing;

  /**
   * Remembers the last show call's setting so onBackPressed can report a non-cancelable popup.
   */
  private boolean       isPopupWindowCancelable = true;

  public PopupWindowManager(Activity activity) {
    this.activity = activity;
  }

  public void showPopupWindow(String hintContent,
      String hintContentDetail,
      boolean isShowCancel,boolean isShowOK,
      View.OnClickListener cancelListener,
      View.OnClickListener okListener,
      boolean isPopupWindowCancelable) {
    try {
      // Skips showing again when the current popup is visible and its title already equals
      // hintContent; the title is read as the first child of the first child of the content view.
      // A cast or lookup failure is only logged, and a new popup is built anyway.
      if (popupWindow != null && popupWindow.isShowing()
          && ((TextView) (((ViewGroup) ((ViewGroup) popupWindow.getContentView()).getChildAt(0)))
          .getChildAt(0)).getText().toString().equals(hintContent)) {
        return;
      }
    } catch (Exception e) {
      Logger.e("显示popupWindow 的时候出现错误：" + e.toString());
    }
    this.isPopupWindowCancelable = isPopupWindowCancelable;
    View contentView = LayoutInflater.from(activity)
        .inflate(R.layout.create_vote_back_warm_layout, null, false);
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    TextView hintContentTv = (TextView) contentView.findViewById(R.id.createVotePopUpHintTv);
    TextView hintContentDetailTv = (TextView) contentView
        .findViewById(R.id.createVotePopUpContentHintTv);
    RadioButton cancleRb = (RadioButton) contentView.findViewById(R.id.createVoteCancleRb);
    RadioButton sureRb = (RadioButton) contentView.findViewById(R.id.createVoteSureRb);

    // Hidden buttons use GONE here, so they take no space in the layout.
    cancleRb.setVisibility(isShowCancel? View.VISIBLE:View.GONE);
    sureRb.setVisibility(isShowOK?View.VISIBLE:View.GONE);
    if (StringUtils.hasText(hintContent)) {
      hintContentTv.setText(hintContent);
    }
    if (StringUtils.hasText(hintContentDetail)) {
      hintContentDetailTv.setVisibility(View.VISIBLE);
      hintContentDetailTv.setText(hintContentDetail);
    } else {
      hintContentDetailTv.setVisibility(View.GONE);
    }
    if (cancelListener != null) {
      cancleRb.setOnClickListener(cancelListener);
    } else {
      // With no cancel listener, the cancel button just dismisses the popup.
      cancleRb.setOnClickListener(v -> {hidePopupWindow();});
    }
    sureRb.setOnClickListener(okListener);
    // A cancelable popup dismisses on any tap on the content view itself and is focusable; a
    // non-cancelable one is not focusable.
    if (isPopupWindowCancelable) {
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          popupWindow.dismiss();
        }
      });
      popupWindow.setFocusable(true);
    } else {
      popupWindow.setFocusable(false);
    }
    popupWindow.setOutsideTouchable(true);
    setPopupWindowBackgroudAlpha(0.5f);
    // The popup is shown, and the flag and dismiss listener set, only while the activity is
    // neither destroyed nor finishing.
    if (!activity.isDestroyed() && !activity.isFinishing()) {
      popupWindow
          .showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
      isPopuShowing = true;
      popupWindow.setOnDismissListener(
          () -> {
            setPopupWindowBackgroudAlpha(1f);
            isPopuShowing = false;
          });
    }
  }

  /**
   * Replaces the dismiss listener on the current popup, so call it after a show method: each show
   * builds a new window and sets its own listener. The wrapper still restores alpha and the flag,
   * and tolerates a null listener.
   */
  public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
    popupWindow.setOnDismissListener(
        () -> {
          if(onDismissListener != null){
            onDismissListener.onDismiss();
          }
          setPopupWindowBackgroudAlpha(1f);
          isPopuShowing = false;
        });
  }

  /**
   * Same as the other show method but with custom button labels and no duplicate-title check; it
   * also sets a background drawable instead of setOutsideTouchable.
   */
  public void showPopupWindow(String hintContent,
      String hintContentDetail,
      String cancelText,String okText,
      View.OnClickListener cancelListener,
      View.OnClickListener okListener,
      boolean isPopupWindowCancelable) {
    this.isPopupWindowCancelable = isPopupWindowCancelable;
    View contentView = LayoutInflater.from(activity)
        .inflate(R.layout.create_vote_back_warm_layout, null, false);
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    TextView hintContentTv = (TextView) contentView.findViewById(R.id.createVotePopUpHintTv);
    TextView hintContentDetailTv = (TextView) contentView
        .findViewById(R.id.createVotePopUpContentHintTv);
    RadioButton cancleRb = (RadioButton) contentView.findViewById(R.id.createVoteCancleRb);
    RadioButton sureRb = (RadioButton) contentView.findViewById(R.id.createVoteSureRb);

    if(StringUtils.hasText(cancelText)){
      cancleRb.setText(cancelText);
    }else{
      // An empty label hides its button with INVISIBLE, which keeps its space in the layout.
      cancleRb.setVisibility(View.INVISIBLE);
    }

    if(StringUtils.hasText(okText)){
      sureRb.setText(okText);
    }else{
      sureRb.setVisibility(View.INVISIBLE);
    }

    if (StringUtils.hasText(hintContent)) {
      hintContentTv.setText(hintContent);
    }else{
      // Without a title, the cancel button is hidden too, even when cancelText was given.
      cancleRb.setVisibility(View.INVISIBLE);
    }
    if (StringUtils.hasText(hintContentDetail)) {
      hintContentDetailTv.setVisibility(View.VISIBLE);
      hintContentDetailTv.setText(hintContentDetail);
    } else {
      hintContentDetailTv.setVisibility(View.GONE);
    }
    if (cancelListener != null) {
      cancleRb.setOnClickListener(cancelListener);
    } else {
      cancleRb.setOnClickListener(v -> {hidePopupWindow();});
    }
    sureRb.setOnClickListener(okListener);
    if (isPopupWindowCancelable) {
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          popupWindow.dismiss();
        }
      });
      popupWindow.setFocusable(true);
    } else {
      popupWindow.setFocusable(false);
    }
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    setPopupWindowBackgroudAlpha(0.5f);
    if (!activity.isDestroyed() && !activity.isFinishing()) {
      popupWindow
          .showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
      isPopuShowing = true;
      popupWindow.setOnDismissListener(
          () -> {
            setPopupWindowBackgroudAlpha(1f);
            isPopuShowing = false;
          });
    }
  }

  public void hidePopupWindow() {
    if(popupWindow != null){
      popupWindow.dismiss();
    }
  }

  /**
   * 当弹出PopupWindow时使窗口后面的内容变暗显示
   */
  private void setPopupWindowBackgroudAlpha(float alpha) {
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = alpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(layoutParams);
  }

  /**
   * Dismisses the popup and drops the reference, so later hidePopupWindow and onBackPressed calls
   * see no popup.
   */
  public void onDestroy() {
    if (popupWindow != null) {
      popupWindow.dismiss();
      popupWindow = null;
    }
  }

  /**
   * True only when a popup exists, is showing and was opened as non-cancelable.
   */
  public boolean onBackPressed() {
    return popupWindow != null && popupWindow.isShowing() && !isPopupWindowCancelable;
  }

  public boolean isPopuShowing() {
    return isPopuShowing;
  }
}
