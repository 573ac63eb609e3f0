/*
 * Binds the views declared in ChatItemPicture to its fields after its layout has been inflated,
 * and clears them again on reset. The inject method fills seven fields: two side containers, two
 * image views, two waiting text views and the sending progress bar.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatItemPicture$$ViewInjector<T extends ChatItemPicture> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id under source and cast to the field's type. The quoted description
   * names the field in the error raised when a required view is missing or has the wrong type, so
   * a layout without any of these ids fails here and not later on first use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftPicLayout, "field 'leftPicLayout'");
    target.leftPicLayout = finder.castView(view, R.id.leftPicLayout, "field 'leftPicLayout'");
    view = finder.findRequiredView(source, R.id.rightPicLayout, "field 'rightPicLayout'");
    target.rightPicLayout = finder.castView(view, R.id.rightPicLayout, "field 'rightPicLayout'");
    view = finder.findRequiredView(source, R.id.rightPicIV, "field 'rightPicIV'");
    target.rightPicIV = finder.castView(view, R.id.rightPicIV, "field 'rightPicIV'");
    view = finder.findRequiredView(source, R.id.leftPicIV, "field 'leftPicIV'");
    target.leftPicIV = finder.castView(view, R.id.leftPicIV, "field 'leftPicIV'");
    view = finder.findRequiredView(source, R.id.rightPicWaitTV, "field 'rightPicWaitTV'");
    target.rightPicWaitTV = finder.castView(view, R.id.rightPicWaitTV, "field 'rightPicWaitTV'");
    view = finder.findRequiredView(source, R.id.leftPicWaitTV, "field 'leftPicWaitTV'");
    target.leftPicWaitTV = finder.castView(view, R.id.leftPicWaitTV, "field 'leftPicWaitTV'");
    view = finder.findRequiredView(source, R.id.sendingPB, "field 'sendingPB'");
    target.sendingPB = finder.castView(view, R.id.sendingPB, "field 'sendingPB'");
  }

  /**
   * Sets every injected field back to null so the target no longer holds the inflated views;
   * inject must run again before the fields are used.
   */
  @Override public void reset(T target) {
    target.leftPicLayout = null;
    target.rightPicLayout = null;
    target.rightPicIV = null;
    target.leftPicIV = null;
    target.rightPicWaitTV = null;
    target.leftPicWaitTV = null;
    target.sendingPB = null;
  }
}
