/*
 * Binds the big-photo preview screen's views to the activity's fields and routes clicks to its
 * onClick. inject looks up each view by resource id in source, casts it and stores it in the
 * matching field on target. It gives three of those views (return icon, check box, send button) a
 * click listener that calls target.onClick. reset clears the same eight fields.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class PhotoAlbumShowBigPhotoActivity$$ViewInjector<T extends PhotoAlbumShowBigPhotoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when the id is absent from the
        // layout. castView checks that the view has the declared type before it is assigned.
        view = (View) finder.findRequiredView(source, R.id.showBigPictureViewPager, "field 'showBigPictureViewPager'");
        target.showBigPictureViewPager = (ViewPager) finder.castView(view, R.id.showBigPictureViewPager, "field 'showBigPictureViewPager'");
        // The description names both the field and onClick because this view gets a listener as
        // well as a field.
        view = (View) finder.findRequiredView(source, R.id.toolBarReturnIV, "field 'toolBarReturnIV' and method 'onClick'");
        target.toolBarReturnIV = (ImageView) finder.castView(view, R.id.toolBarReturnIV, "field 'toolBarReturnIV'");
        // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
        // first one is handled. A quick double tap therefore runs onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        // All three listeners call the same target.onClick, which tells them apart
                        // by view id.
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.toolBarTitleTV, "field 'toolBarTitleTV'");
        target.toolBarTitleTV = (TextView) finder.castView(view, R.id.toolBarTitleTV, "field 'toolBarTitleTV'");
        // A CheckBox flips its own checked state on a click before this listener runs.
        // toggleSelected depends on that.
        view = (View) finder.findRequiredView(source, R.id.toolBarCheckCB, "field 'toolBarCheckCB' and method 'onClick'");
        target.toolBarCheckCB = (CheckBox) finder.castView(view, R.id.toolBarCheckCB, "field 'toolBarCheckCB'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        // The two RelativeLayouts and the count TextView get fields only, with no listener.
        view = (View) finder.findRequiredView(source, R.id.photoAlbumBigPhotoTBRL, "field 'photoAlbumBigPhotoTBRL'");
        target.photoAlbumBigPhotoTBRL = (RelativeLayout) finder.castView(view, R.id.photoAlbumBigPhotoTBRL, "field 'photoAlbumBigPhotoTBRL'");
        view = (View) finder.findRequiredView(source, R.id.photoAlbumBigPhotoBtn, "field 'photoAlbumBigPhotoBtn' and method 'onClick'");
        target.photoAlbumBigPhotoBtn = (ImageView) finder.castView(view, R.id.photoAlbumBigPhotoBtn, "field 'photoAlbumBigPhotoBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.photoAlbumBigPhotoNumTV, "field 'photoAlbumBigPhotoNumTV'");
        target.photoAlbumBigPhotoNumTV = (TextView) finder.castView(view, R.id.photoAlbumBigPhotoNumTV, "field 'photoAlbumBigPhotoNumTV'");
        view = (View) finder.findRequiredView(source, R.id.photoAlbumBigPhotoBtnRL, "field 'photoAlbumBigPhotoBtnRL'");
        target.photoAlbumBigPhotoBtnRL = (RelativeLayout) finder.castView(view, R.id.photoAlbumBigPhotoBtnRL, "field 'photoAlbumBigPhotoBtnRL'");
    }

    /**
     * Nulls every field that inject set, so the target holds no view references after unbinding.
     * The click listeners stay attached to the views themselves.
     */
    @Override
    public void reset(T target) {
        target.showBigPictureViewPager = null;
        target.toolBarReturnIV = null;
        target.toolBarTitleTV = null;
        target.toolBarCheckCB = null;
        target.photoAlbumBigPhotoTBRL = null;
        target.photoAlbumBigPhotoBtn = null;
        target.photoAlbumBigPhotoNumTV = null;
        target.photoAlbumBigPhotoBtnRL = null;
    }
}
