/*
 * Binds CheckUpdateDialog's five view fields from the inflated layout by resource id and wires the
 * start button to onViewClicked; reset clears the same five fields. findRequiredView fails when an
 * id is missing from the layout, and castView fails when the found view has a different type, so
 * the field types must match the layout.
 */
package io.jalnetix.update;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.numberprogressbar.NumberProgressBar;

import io.jalnetix.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CheckUpdateDialog$$ViewInjector<T extends CheckUpdateDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.updateNewVersionTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.updateNewVersionTV, "field 'updateNewVersionTV'"), R.id.updateNewVersionTV, "field 'updateNewVersionTV'");
        target.updateContentTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.updateContentTV, "field 'updateContentTV'"), R.id.updateContentTV, "field 'updateContentTV'");
        View view = (View) finder.findRequiredView(source, R.id.startUpdateBtnTv, "field 'startUpdateBtnTv' and method 'onViewClicked'");
        target.startUpdateBtnTv = (TextView) finder.castView(view, R.id.startUpdateBtnTv, "field 'startUpdateBtnTv'");
        // The debouncing listener ignores a second tap that arrives before the main thread has
        // finished handling the first, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.updateLoadingView = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.updateLoadingView, "field 'updateLoadingView'"), R.id.updateLoadingView, "field 'updateLoadingView'");
        target.updateProgressBar = (NumberProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.updateProgressBar, "field 'updateProgressBar'"), R.id.updateProgressBar, "field 'updateProgressBar'");
    }

    /**
     * Once these fields are null, the dialog's methods that touch views must not run until inject
     * is called again.
     */
    @Override
    public void reset(T target) {
        target.updateNewVersionTV = null;
        target.updateContentTV = null;
        target.startUpdateBtnTv = null;
        target.updateLoadingView = null;
        target.updateProgressBar = null;
    }
}
