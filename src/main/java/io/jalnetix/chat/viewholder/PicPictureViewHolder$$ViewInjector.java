/*
 * Binds pickPhotoGridView to gridView, failing if the view is missing or is not a PhotoGridView;
 * reset sets gridView back to null.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.PhotoGridView;

public class PicPictureViewHolder$$ViewInjector<T extends PicPictureViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The field name differs from the id; the quoted text in the error names the field, not
        // the id.
        target.gridView = finder.<PhotoGridView>castView((View) finder.findRequiredView(source, R.id.pickPhotoGridView, "field 'gridView'"), R.id.pickPhotoGridView, "field 'gridView'");
    }

    @Override
    public void reset(T target) {
        target.gridView = null;
    }
}
