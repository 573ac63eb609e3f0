/*
 * Binds the views of the all-history chat fragment by resource id and wires up the date label's
 * click. inject looks up each required view in the given source, casts it to the field's type and
 * stores it on the target. reset clears the same five fields, so the target holds no views after
 * teardown. The description strings passed to the finder name the field and, for calendarTV, the
 * click method as well.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ChatHistoryAllFragment$$ViewInjector<T extends io.jalnetix.chat.fragment.ChatHistoryAllFragment>
      implements ButterKnife.Injector<T> {
   @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
      target.defaltEmptyViewWrapFl = (FrameLayout) finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
      view = finder.findRequiredView(source, R.id.chatHistoryAllRV, "field 'chatHistoryAllRV'");
      target.chatHistoryAllRV = (RecyclerView) finder.castView(view, R.id.chatHistoryAllRV, "field 'chatHistoryAllRV'");
      view = finder.findRequiredView(source, R.id.loadingSRFL, "field 'loadingSRFL'");
      target.loadingSRFL = (SwipeRefreshLayout) finder.castView(view, R.id.loadingSRFL, "field 'loadingSRFL'");
      view = finder.findRequiredView(source, R.id.calendarTV, "field 'calendarTV' and method 'onViewClicked'");
      target.calendarTV = (TextView) finder.castView(view, R.id.calendarTV, "field 'calendarTV'");
      // The listener goes on the same view just stored as calendarTV. The debouncing base class
      // forwards clicks to doClick, which opens the date picker through onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            target.onViewClicked();
         }
      });
      view = finder.findRequiredView(source, R.id.calendarCV, "field 'calendarCV'");
      target.calendarCV = (MaterialCardView) finder.castView(view, R.id.calendarCV, "field 'calendarCV'");
   }

   @Override public void reset(T target) {
      target.defaltEmptyViewWrapFl = null;
      target.chatHistoryAllRV = null;
      target.loadingSRFL = null;
      target.calendarTV = null;
      target.calendarCV = null;
   }
}
