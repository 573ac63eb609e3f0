/*
 * Connects the urgent-message settings views to the activity. Two checkboxes, a content card and
 * an empty layout are stored in fields. Six views, the two checkboxes plus the row layout and
 * label of each option, get debouncing click listeners that all call the activity's single
 * onClick, which tells them apart by id. reset nulls only the four fields; the click listeners
 * stay on the views.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ConfigCommunityMessageUrgentActivity$$ViewInjector<T extends ConfigCommunityMessageUrgentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for every view that needs a listener, whether or not it also fills a
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.onlyAdminCB, "field 'onlyAdminCB' and method 'onClick'");
    target.onlyAdminCB = finder.castView(view, R.id.onlyAdminCB, "field 'onlyAdminCB'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.onlyMemberCB, "field 'onlyMemberCB' and method 'onClick'");
    target.onlyMemberCB = finder.castView(view, R.id.onlyMemberCB, "field 'onlyMemberCB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.messageUrgentContentCV = finder.castView(finder.findRequiredView(source, R.id.messageUrgentContentCV, "field 'messageUrgentContentCV'"), R.id.messageUrgentContentCV, "field 'messageUrgentContentCV'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'");
    // The row layouts and labels get listeners but no fields, so a tap anywhere on an option row
    // selects that option.
    view = finder.findRequiredView(source, R.id.onlyAdminRL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.onlyAdminTV, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.onlyMemberRL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.onlyMemberTV, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void reset(T target) {
    target.onlyAdminCB = null;
    target.onlyMemberCB = null;
    target.messageUrgentContentCV = null;
    target.emptyLayout = null;
  }
}
