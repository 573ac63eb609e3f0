/*
 * Binds the two views of the album list screen onto a PhotoAlbumActivity: inject looks up each
 * required view by id in the source and casts it into the matching field. reset sets both fields
 * back to null.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class PhotoAlbumActivity$$ViewInjector<T extends PhotoAlbumActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photoAlbumBackRSBL, "field 'photoAlbumBackRSBL'");
        target.photoAlbumBackRSBL = finder.castView(view, R.id.photoAlbumBackRSBL, "field 'photoAlbumBackRSBL'");
        view = finder.findRequiredView(source, R.id.photoAlbumRV, "field 'photoAlbumRV'");
        target.photoAlbumRV = finder.castView(view, R.id.photoAlbumRV, "field 'photoAlbumRV'");
    }

    @Override public void reset(T target) {
        target.photoAlbumBackRSBL = null;
        target.photoAlbumRV = null;
    }
}
