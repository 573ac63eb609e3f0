/*
 * Fills MessageDetailsReadFragment's list, card and empty-view container fields from a source
 * view, and clears them on reset. Each view is looked up by id as required and cast to its field
 * type before it is assigned.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class MessageDetailsReadFragment$$ViewInjector<T extends MessageDetailsReadFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from the ids they are read from: the list comes from
    // messageReceiveDetailRV, the card from messageReceiveDetailCV and the empty container from
    // messageReadDetailEmptyView.
    view = finder.findRequiredView(source, R.id.messageReceiveDetailRV, "field 'messageReceiveDetailReadRV'");
    target.messageReceiveDetailReadRV = (RecyclerView) finder.castView(view, R.id.messageReceiveDetailRV, "field 'messageReceiveDetailReadRV'");
    view = finder.findRequiredView(source, R.id.messageReceiveDetailCV, "field 'messageReceiveDetailReadCV'");
    target.messageReceiveDetailReadCV = (CardView) finder.castView(view, R.id.messageReceiveDetailCV, "field 'messageReceiveDetailReadCV'");
    view = finder.findRequiredView(source, R.id.messageReadDetailEmptyView, "field 'defaltEmptyViewWrapFl'");
    target.defaltEmptyViewWrapFl = (FrameLayout) finder.castView(view, R.id.messageReadDetailEmptyView, "field 'defaltEmptyViewWrapFl'");
  }

  @Override public void reset(T target) {
    target.messageReceiveDetailReadRV = null;
    target.messageReceiveDetailReadCV = null;
    target.defaltEmptyViewWrapFl = null;
  }
}
