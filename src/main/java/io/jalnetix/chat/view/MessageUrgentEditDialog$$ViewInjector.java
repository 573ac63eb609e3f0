/*
 * Binds the urgent-message dialog's view fields to views found by id in the inflated root. It
 * routes clicks on the three level icons and the send button to the dialog's onViewClicked, which
 * tells them apart by view id. inject runs once the root exists, through ButterKnife.inject in
 * onCreateView, and reset clears every bound field.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;

public class MessageUrgentEditDialog$$ViewInjector<T extends MessageUrgentEditDialog> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is missing, so every id here must exist in the dialog's
    // layout. The text names the field in that error message.
    target.messageUrgentRecipientTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.messageUrgentRecipientTV, "field 'messageUrgentRecipientTV'"), R.id.messageUrgentRecipientTV, "field 'messageUrgentRecipientTV'");
    View view;
    // view is reused for each clickable view, so the click listener set just after it is attached
    // to the view found here.
    view = (View) finder.findRequiredView(source, R.id.messageUrgentLevelOneIV, "field 'messageUrgentLevelOneIV' and method 'onViewClicked'");
    target.messageUrgentLevelOneIV = (ImageView) finder.castView(view, R.id.messageUrgentLevelOneIV, "field 'messageUrgentLevelOneIV'");
    // DebouncingOnClickListener suppresses a second click that lands before the first has been
    // processed, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.messageUrgentLevelTwoIV, "field 'messageUrgentLevelTwoIV' and method 'onViewClicked'");
    target.messageUrgentLevelTwoIV = (ImageView) finder.castView(view, R.id.messageUrgentLevelTwoIV, "field 'messageUrgentLevelTwoIV'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.messageUrgentLevelThreeIV, "field 'messageUrgentLevelThreeIV' and method 'onViewClicked'");
    target.messageUrgentLevelThreeIV = (ImageView) finder.castView(view, R.id.messageUrgentLevelThreeIV, "field 'messageUrgentLevelThreeIV'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The current-level marker and the tip text are bound without listeners; the dialog moves the
    // marker and changes the text itself.
    target.messageUrgentCurrentLevelIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.messageUrgentCurrentLevelIV, "field 'messageUrgentCurrentLevelIV'"), R.id.messageUrgentCurrentLevelIV, "field 'messageUrgentCurrentLevelIV'");
    target.messageUrgentLevelTipTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.messageUrgentLevelTipTV, "field 'messageUrgentLevelTipTV'"), R.id.messageUrgentLevelTipTV, "field 'messageUrgentLevelTipTV'");
    // Clicks on the send button also go to onViewClicked, which starts the send request.
    view = (View) finder.findRequiredView(source, R.id.sendUrgentMessageBtn, "field 'sendUrgentMessageBtn' and method 'onViewClicked'");
    target.sendUrgentMessageBtn = (CircularProgressButton) finder.castView(view, R.id.sendUrgentMessageBtn, "field 'sendUrgentMessageBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void reset(T target) {
    // Only the field references are cleared; the listeners set in inject stay on the views.
    target.messageUrgentRecipientTV = null;
    target.messageUrgentLevelOneIV = null;
    target.messageUrgentLevelTwoIV = null;
    target.messageUrgentLevelThreeIV = null;
    target.messageUrgentCurrentLevelIV = null;
    target.messageUrgentLevelTipTV = null;
    target.sendUrgentMessageBtn = null;
  }
}
