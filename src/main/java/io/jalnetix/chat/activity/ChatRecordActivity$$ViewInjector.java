/*
 * Connects the activity's package-private view fields to the views with matching ids in the
 * inflated layout, and wires a click on the calendar text to the activity's onViewClicked. inject
 * looks up each view as required, casts it to the field's type and assigns it. reset clears the
 * same five fields so the activity no longer holds those views.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ChatRecordActivity$$ViewInjector<T extends ChatRecordActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    // findRequiredView fails with the quoted description when the id is absent from the source,
    // and castView fails with it when the view is not of the field's type.
    target.chatHistoryRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.chatHistoryRV, "field 'chatHistoryRV'"), R.id.chatHistoryRV, "field 'chatHistoryRV'");

    target.loadingSRFL = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingSRFL, "field 'loadingSRFL'"), R.id.loadingSRFL, "field 'loadingSRFL'");

    target.calendarCV = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.calendarCV, "field 'calendarCV'"), R.id.calendarCV, "field 'calendarCV'");

    View view;
    // Lookup and cast are split here so the same view is both the field value and the click
    // source; the debounced listener forwards each accepted click to onViewClicked on the target.
    view = (View) finder.findRequiredView(source, R.id.calendarTV, "field 'calendarTV' and method 'onViewClicked'");
    target.calendarTV = (TextView) finder.castView(view, R.id.calendarTV, "field 'calendarTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });

    target.defaltEmptyViewWrapFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'"), R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
  }

  @Override public void reset(T target) {
    target.chatHistoryRV = null;
    target.loadingSRFL = null;
    target.calendarCV = null;
    target.calendarTV = null;
    target.defaltEmptyViewWrapFl = null;
  }
}
