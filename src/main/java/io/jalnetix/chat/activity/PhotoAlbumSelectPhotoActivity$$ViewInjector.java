/*
 * Binds the five views of the photo-selection screen onto a PhotoAlbumSelectPhotoActivity and
 * wires the send button. inject looks up each required view by id in the source and casts it into
 * the matching field. For the send button it also installs a debouncing click listener that
 * forwards to target.onClick. reset sets all five fields back to null.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class PhotoAlbumSelectPhotoActivity$$ViewInjector<T extends PhotoAlbumSelectPhotoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id selectPhotoSendPicBtn fills the field selectPhotoSendPicBTN; the description
        // names both the field and onClick, so a missing view is reported against both.
        view = finder.findRequiredView(source, R.id.selectPhotoSendPicBtn, "field 'selectPhotoSendPicBTN' and method 'onClick'");
        target.selectPhotoSendPicBTN = finder.castView(view, R.id.selectPhotoSendPicBtn, "field 'selectPhotoSendPicBTN'");
        // The listener is set on this view before view is reassigned, so only the send button is
        // routed to onClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.selectPhotoNumAndSizeTV, "field 'selectPhotoNumAndSizeTV'");
        target.selectPhotoNumAndSizeTV = finder.castView(view, R.id.selectPhotoNumAndSizeTV, "field 'selectPhotoNumAndSizeTV'");
        view = finder.findRequiredView(source, R.id.selectPhotoSendPicRV, "field 'selectPhotoSendPicRV'");
        target.selectPhotoSendPicRV = finder.castView(view, R.id.selectPhotoSendPicRV, "field 'selectPhotoSendPicRV'");
        view = finder.findRequiredView(source, R.id.photoAlbumSelectPhotoBL, "field 'photoAlbumSelectPhotoBL'");
        target.photoAlbumSelectPhotoBL = finder.castView(view, R.id.photoAlbumSelectPhotoBL, "field 'photoAlbumSelectPhotoBL'");
        view = finder.findRequiredView(source, R.id.selectPhotoSendPicRl, "field 'selectPhotoSendPicRl'");
        target.selectPhotoSendPicRl = finder.castView(view, R.id.selectPhotoSendPicRl, "field 'selectPhotoSendPicRl'");
    }

    @Override public void reset(T target) {
        target.selectPhotoSendPicBTN = null;
        target.selectPhotoNumAndSizeTV = null;
        target.selectPhotoSendPicRV = null;
        target.photoAlbumSelectPhotoBL = null;
        target.selectPhotoSendPicRl = null;
    }
}
