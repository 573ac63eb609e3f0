/*
 * Binds the views of ChatHistoryUrlFragment's inflated layout to its fields, and clears them
 * again. inject finds five ids in the source view, casts each one to its widget type and assigns
 * it. reset sets the same five fields back to null, and the fragment's null checks on
 * defaltEmptyViewWrapFl depend on that.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ChatHistoryUrlFragment$$ViewInjector<T extends ChatHistoryUrlFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field; the quoted name appears only in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
    target.defaltEmptyViewWrapFl = (FrameLayout) finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
    view = finder.findRequiredView(source, R.id.chatHistoryAllRV, "field 'chatHistoryAllRV'");
    target.chatHistoryAllRV = (RecyclerView) finder.castView(view, R.id.chatHistoryAllRV, "field 'chatHistoryAllRV'");
    view = finder.findRequiredView(source, R.id.loadingSRFL, "field 'loadingSRFL'");
    target.loadingSRFL = (SwipeRefreshLayout) finder.castView(view, R.id.loadingSRFL, "field 'loadingSRFL'");
    view = finder.findRequiredView(source, R.id.calendarTV, "field 'calendarTV'");
    target.calendarTV = (TextView) finder.castView(view, R.id.calendarTV, "field 'calendarTV'");
    view = finder.findRequiredView(source, R.id.calendarCV, "field 'calendarCV'");
    target.calendarCV = (MaterialCardView) finder.castView(view, R.id.calendarCV, "field 'calendarCV'");
  }

  /**
   * The fields must stay non-private so this generated class can write to them.
   */
  @Override public void reset(T target) {
    target.defaltEmptyViewWrapFl = null;
    target.chatHistoryAllRV = null;
    target.loadingSRFL = null;
    target.calendarTV = null;
    target.calendarCV = null;
  }
}
