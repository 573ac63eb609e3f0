/*
 * Binds ShowSavePicture's six view fields from its layout and wires three click handlers, using
 * ButterKnife's Finder to look up each required view by id and cast it to the field's type. inject
 * must run after the activity's content view is set, because every lookup is required. reset nulls
 * each field that inject assigned.
 */
package io.jalnetix.chat.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ShowSavePicture$$ViewInjector<T extends ShowSavePicture> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView fails the same way when the view's class does not match the field
        // type.
        view = finder.findRequiredView(source, io.jalnetix.R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, io.jalnetix.R.id.rootView, "field 'rootView'");
        view = finder.findRequiredView(source, io.jalnetix.R.id.save_bg_layout, "field 'saveBgLayout'");
        target.saveBgLayout = finder.castView(view, io.jalnetix.R.id.save_bg_layout, "field 'saveBgLayout'");
        view = finder.findRequiredView(source, io.jalnetix.R.id.iv_save, "field 'ivSave' and method 'onClickIvSave'");
        target.ivSave = finder.castView(view, io.jalnetix.R.id.iv_save, "field 'ivSave'");
        // The listener goes on the same view object just cast into ivSave.
        // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps starts only
        // one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvSave();
            }
        });
        view = finder.findRequiredView(source, io.jalnetix.R.id.iv_picture, "field 'ivPicture' and method 'onClickIvPicture'");
        target.ivPicture = finder.castView(view, io.jalnetix.R.id.iv_picture, "field 'ivPicture'");
        // Tapping the normal picture view closes the screen through the activity's back handling.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvPicture();
            }
        });
        view = finder.findRequiredView(source, io.jalnetix.R.id.bigPicture, "field 'bigPicture' and method 'onClickBigIvPicture'");
        target.bigPicture = finder.castView(view, io.jalnetix.R.id.bigPicture, "field 'bigPicture'");
        // The big tiling view gets the same close-on-tap behaviour as the normal picture view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBigIvPicture();
            }
        });
        view = finder.findRequiredView(source, io.jalnetix.R.id.downProgressBar, "field 'downProgressBar'");
        target.downProgressBar = finder.castView(view, io.jalnetix.R.id.downProgressBar, "field 'downProgressBar'");
    }

    /**
     * Clears exactly the fields inject set, leaving the click listeners on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.rootView = null;
        target.saveBgLayout = null;
        target.ivSave = null;
        target.ivPicture = null;
        target.bigPicture = null;
        target.downProgressBar = null;
    }
}
