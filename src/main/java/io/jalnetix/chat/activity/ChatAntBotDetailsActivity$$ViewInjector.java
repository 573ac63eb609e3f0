/*
 * Binds the detail screen's views into the activity's package-visible fields by layout ID and
 * routes clicks on the agree and refuse buttons to the activity's onViewClicked. Every lookup in
 * inject is required, so inject can only succeed once the activity's layout holding all these IDs
 * is in place. reset later drops all twelve references.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class ChatAntBotDetailsActivity$$ViewInjector<T extends ChatAntBotDetailsActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView fails with the quoted description when the ID is missing from the
    // layout. castView then converts the View to the field's declared type, so a widget of the
    // wrong class also fails at this point.
    target.emptyViewTV = finder.castView((View) finder.findRequiredView(source, R.id.emptyViewTV, "field 'emptyViewTV'"), R.id.emptyViewTV, "field 'emptyViewTV'");
    target.contentMCV = finder.castView((View) finder.findRequiredView(source, R.id.contentMCV, "field 'contentMCV'"), R.id.contentMCV, "field 'contentMCV'");
    target.btnMCV = finder.castView((View) finder.findRequiredView(source, R.id.btnMCV, "field 'btnMCV'"), R.id.btnMCV, "field 'btnMCV'");
    target.detailTV = finder.castView((View) finder.findRequiredView(source, R.id.detailTV, "field 'detailTV'"), R.id.detailTV, "field 'detailTV'");
    target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.avatarView, "field 'avatarView'"), R.id.avatarView, "field 'avatarView'");
    target.detailTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.detailTitleTV, "field 'detailTitleTV'"), R.id.detailTitleTV, "field 'detailTitleTV'");
    target.detailContentTV = finder.castView((View) finder.findRequiredView(source, R.id.detailContentTV, "field 'detailContentTV'"), R.id.detailContentTV, "field 'detailContentTV'");
    target.detailDesTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.detailDesTitleTV, "field 'detailDesTitleTV'"), R.id.detailDesTitleTV, "field 'detailDesTitleTV'");
    target.detailDesContentTV = finder.castView((View) finder.findRequiredView(source, R.id.detailDesContentTV, "field 'detailDesContentTV'"), R.id.detailDesContentTV, "field 'detailDesContentTV'");
    View view;
    // Each button is looked up once into view, so the same reference both fills the field and
    // receives the listener. The description names the field and the method, so a missing ID
    // reports both bindings.
    view = finder.findRequiredView(source, R.id.refuseBtn, "field 'refuseBtn' and method 'onViewClicked'");
    target.refuseBtn = finder.castView(view, R.id.refuseBtn, "field 'refuseBtn'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap yields one doClick. Both buttons call the same onViewClicked,
    // which tells them apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn' and method 'onViewClicked'");
    target.agreeBtn = finder.castView(view, R.id.agreeBtn, "field 'agreeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.detailsProcessedTV = finder.castView((View) finder.findRequiredView(source, R.id.detailsProcessedTV, "field 'detailsProcessedTV'"), R.id.detailsProcessedTV, "field 'detailsProcessedTV'");
  }

  /**
   * Clears every bound field so the activity no longer holds view references. Listeners already
   * set on the views are not removed here.
   */
  @Override
  public void reset(T target) {
    target.emptyViewTV = null;
    target.contentMCV = null;
    target.btnMCV = null;
    target.detailTV = null;
    target.avatarView = null;
    target.detailTitleTV = null;
    target.detailContentTV = null;
    target.detailDesTitleTV = null;
    target.detailDesContentTV = null;
    target.refuseBtn = null;
    target.agreeBtn = null;
    target.detailsProcessedTV = null;
  }
}
