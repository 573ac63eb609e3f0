/*
 * Binds the activity's views to its package-visible fields by resource id, routes clicks on the
 * confirm button to the activity's onViewClicked, and nulls the same fields again in reset. Every
 * lookup goes through findRequiredView, so inject must run against a view tree that already holds
 * all six ids.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

public class MessageNoticeChooseActivity$$ViewInjector<T extends MessageNoticeChooseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error that a failed lookup or cast reports, so it
    // names the field and, for the button, its click method too.
    view = finder.findRequiredView(source, R.id.selectCommunityRV, "field 'selectCommunityRV'");
    target.selectCommunityRV = finder.castView(view, R.id.selectCommunityRV, "field 'selectCommunityRV'");
    view = finder.findRequiredView(source, R.id.selectSureBtn, "field 'selectSureBtn' and method 'onViewClicked'");
    target.selectSureBtn = finder.castView(view, R.id.selectSureBtn, "field 'selectSureBtn'");
    // The debouncing listener drops a click that follows another too quickly, so one tap starts
    // only one save in onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.selectSureSizeTV, "field 'selectSureSizeTV'");
    target.selectSureSizeTV = finder.castView(view, R.id.selectSureSizeTV, "field 'selectSureSizeTV'");
    view = finder.findRequiredView(source, R.id.selectSureRl, "field 'selectSureRl'");
    target.selectSureRl = finder.castView(view, R.id.selectSureRl, "field 'selectSureRl'");
    view = finder.findRequiredView(source, R.id.emptyFLView, "field 'emptyFLView'");
    target.emptyFLView = finder.castView(view, R.id.emptyFLView, "field 'emptyFLView'");
  }

  /**
   * Clears exactly the six fields set in inject, so the activity drops its view references;
   * showEmptyPage checks emptyFLView for null for this reason.
   */
  @Override public void reset(T target) {
    target.selectCommunityRV = null;
    target.selectSureBtn = null;
    target.loadingView = null;
    target.selectSureSizeTV = null;
    target.selectSureRl = null;
    target.emptyFLView = null;
  }
}
