/*
 * Binds CutPictureActivity's clip layout, confirm button and center image view into its fields.
 * The button's debounced click calls onViewClicked with no argument, so the activity does not see
 * which view was tapped. reset nulls all three fields.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.mine.view.ClipImageLayout;

public class CutPictureActivity$$ViewInjector<T extends CutPictureActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The clip layout and center image view are bound without listeners; the activity shows
        // one of them depending on its mode.
        view = finder.findRequiredView(source, R.id.mineCutPictureCIL, "field 'mineCutPictureCIL'");
        target.mineCutPictureCIL = finder.castView(view, R.id.mineCutPictureCIL, "field 'mineCutPictureCIL'");
        // A quick double tap on the confirm button produces one onViewClicked call, so the image
        // is saved and uploaded once.
        view = finder.findRequiredView(source, R.id.mineCutPictureSureBtn, "field 'mineCutPictureSureBtn' and method 'onViewClicked'");
        target.mineCutPictureSureBtn = finder.castView(view, R.id.mineCutPictureSureBtn, "field 'mineCutPictureSureBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.centerImageView, "field 'centerImageView'");
        target.centerImageView = finder.castView(view, R.id.centerImageView, "field 'centerImageView'");
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; the confirm button keeps its listener.
        target.mineCutPictureCIL = null;
        target.mineCutPictureSureBtn = null;
        target.centerImageView = null;
    }
}
