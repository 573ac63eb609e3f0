/*
 * Binds the seven view fields of a ChatItemUpgrade to the children of its inflated layout and
 * later clears them. The ButterKnife runtime calls inject with a finder and a source to search,
 * and calls reset when the bindings should be dropped. Each field is looked up by resource id and
 * then cast to its declared widget type.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatItemUpgrade$$ViewInjector<T extends ChatItemUpgrade> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses the required variant, so a layout that lacks one of these ids, or holds a
   * different widget type under it, fails here rather than leaving a null field. The quoted field
   * name labels that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upgradeLogTV, "field 'upgradeLogTV'");
    target.upgradeLogTV = (TextView) finder.castView(view, R.id.upgradeLogTV, "field 'upgradeLogTV'");
    view = finder.findRequiredView(source, R.id.upgradeBtn, "field 'upgradeBtn'");
    target.upgradeBtn = (TextView) finder.castView(view, R.id.upgradeBtn, "field 'upgradeBtn'");
    view = finder.findRequiredView(source, R.id.upgradeFailedTV, "field 'upgradeFailedTV'");
    target.upgradeFailedTV = (TextView) finder.castView(view, R.id.upgradeFailedTV, "field 'upgradeFailedTV'");
    view = finder.findRequiredView(source, R.id.upgradeTotalSizeTV, "field 'upgradeTotalSizeTV'");
    target.upgradeTotalSizeTV = (TextView) finder.castView(view, R.id.upgradeTotalSizeTV, "field 'upgradeTotalSizeTV'");
    view = finder.findRequiredView(source, R.id.upgradeGetSizeTV, "field 'upgradeGetSizeTV'");
    target.upgradeGetSizeTV = (TextView) finder.castView(view, R.id.upgradeGetSizeTV, "field 'upgradeGetSizeTV'");
    view = finder.findRequiredView(source, R.id.upgradeSpeedTV, "field 'upgradeSpeedTV'");
    target.upgradeSpeedTV = (TextView) finder.castView(view, R.id.upgradeSpeedTV, "field 'upgradeSpeedTV'");
    view = finder.findRequiredView(source, R.id.upgradeProgressBar, "field 'upgradeProgressBar'");
    target.upgradeProgressBar = (ProgressBar) finder.castView(view, R.id.upgradeProgressBar, "field 'upgradeProgressBar'");
  }

  /**
   * Nulls every bound field so the target no longer holds its views. Any show or set method on the
   * target would then hit null widgets until inject runs again.
   */
  @Override public void reset(T target) {
    target.upgradeLogTV = null;
    target.upgradeBtn = null;
    target.upgradeFailedTV = null;
    target.upgradeTotalSizeTV = null;
    target.upgradeGetSizeTV = null;
    target.upgradeSpeedTV = null;
    target.upgradeProgressBar = null;
  }
}
