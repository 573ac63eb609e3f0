/*
 * Connects FileChooseFragment's three view fields to views found in a source by layout id, and
 * clears them again. inject looks up each view as required, casts it to the field's declared type
 * and assigns it. reset sets the same three fields to null so the fragment stops referring to
 * them.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.AdvancedRecyclerView;

public class FileChooseFragment$$ViewInjector<T extends FileChooseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed as the description for a failed lookup or cast.
    view = finder.findRequiredView(source, R.id.chatAllLocalFileRecycleView, "field 'chatAllLocalFileRecycleView'");
    target.chatAllLocalFileRecycleView = (AdvancedRecyclerView) finder.castView(view, R.id.chatAllLocalFileRecycleView, "field 'chatAllLocalFileRecycleView'");
    view = finder.findRequiredView(source, R.id.chatAllNoFileLinearLayout, "field 'chatAllNoFileLinearLayout'");
    target.chatAllNoFileLinearLayout = (LinearLayout) finder.castView(view, R.id.chatAllNoFileLinearLayout, "field 'chatAllNoFileLinearLayout'");
    view = finder.findRequiredView(source, R.id.chatAllNoFileTextView, "field 'chatAllNoFileTextView'");
    target.chatAllNoFileTextView = (TextView) finder.castView(view, R.id.chatAllNoFileTextView, "field 'chatAllNoFileTextView'");
  }

  @Override public void reset(T target) {
    target.chatAllLocalFileRecycleView = null;
    target.chatAllNoFileLinearLayout = null;
    target.chatAllNoFileTextView = null;
  }
}
