/*
 * Binds the seven view fields of ChatItemJsonMessage to views in its inflated layout, and clears
 * them again. inject looks each id up in the source through the ButterKnife finder and casts the
 * result to the field's declared type. reset sets the same fields back to null so the target no
 * longer holds the views.
 */
package io.jalnetix.chat.view;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatItemJsonMessage$$ViewInjector<T extends io.jalnetix.chat.view.ChatItemJsonMessage> implements ButterKnife.Injector<T> {
   @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
     // findRequiredView is given the quoted field description for its error when an id is absent.
     // castView then narrows the found View to the field's type.
     target. chatItemJsonCL  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatItemJsonCL, "field \'chatItemJsonCL\'"), R.id.chatItemJsonCL, "field \'chatItemJsonCL\'");
    target. itemIV  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.itemIV, "field \'itemIV\'"), R.id.itemIV, "field \'itemIV\'");
    target. itemContentTV  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.itemContentTV, "field \'itemContentTV\'"), R.id.itemContentTV, "field \'itemContentTV\'");
    target. inviteNameTV  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.inviteNameTV, "field \'inviteNameTV\'"), R.id.inviteNameTV, "field \'inviteNameTV\'");
    target. inviteStateTV  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.inviteStateTV, "field \'inviteStateTV\'"), R.id.inviteStateTV, "field \'inviteStateTV\'");
    // underLineView is declared as a plain View, so the lookup result is assigned without a
    // castView step.
    target. underLineView  = (android.view.View) finder.findRequiredView(source, R.id.underLineView, "field \'underLineView\'");
    target. inviteProcessedTV  = finder.castView((android.view.View) finder.findRequiredView(source, R.id.inviteProcessedTV, "field \'inviteProcessedTV\'"), R.id.inviteProcessedTV, "field \'inviteProcessedTV\'");
  }
  /**
   * Nulls exactly the fields that inject assigned, in the same order.
   */
  @Override  public void reset(T target) {
     target. chatItemJsonCL  = null;
    target. itemIV  = null;
    target. itemContentTV  = null;
    target. inviteNameTV  = null;
    target. inviteStateTV  = null;
    target. underLineView  = null;
    target. inviteProcessedTV  = null;
  }
}
