/*
 * Binds ShowSinglePhotoActivity's single ViewPager field from the imageViewPage layout id, failing
 * through ButterKnife's Finder if the view is missing or of the wrong type. reset nulls the field
 * again.
 */
package io.jalnetix.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowSinglePhotoActivity$$ViewInjector<T extends ShowSinglePhotoActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, io.jalnetix.R.id.imageViewPage, "field 'imageViewPage'");
        target.imageViewPage = finder.castView(view, io.jalnetix.R.id.imageViewPage, "field 'imageViewPage'");
    }

    @Override
    public void reset(T target) {
        target.imageViewPage = null;
    }
}
