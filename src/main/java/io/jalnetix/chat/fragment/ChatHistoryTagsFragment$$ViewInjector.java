/*
 * Copies three views from the inflated tags history layout into the fragment's fields and clears
 * them again. inject looks each one up by id and casts it to the field's type; reset sets the same
 * three fields back to null.
 */
package io.jalnetix.chat.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

/** ButterKnife 自動生成的依賴注入類 */
public class ChatHistoryTagsFragment$$ViewInjector<T extends io.jalnetix.chat.fragment.ChatHistoryTagsFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing; the quoted field name labels that error and any
   * failed cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
    target.defaltEmptyViewWrapFl = finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
    view = finder.findRequiredView(source, R.id.chatHistoryAllTagRV, "field 'chatHistoryAllTagRV'");
    target.chatHistoryAllTagRV = finder.castView(view, R.id.chatHistoryAllTagRV, "field 'chatHistoryAllTagRV'");
    view = finder.findRequiredView(source, R.id.loadingSRFL, "field 'loadingSRFL'");
    target.loadingSRFL = finder.castView(view, R.id.loadingSRFL, "field 'loadingSRFL'");
  }

  @Override public void reset(T target) {
    target.defaltEmptyViewWrapFl = null;
    target.chatHistoryAllTagRV = null;
    target.loadingSRFL = null;
  }
}
