/*
 * Binds the two views of a PickPhotoGrideViewAdapter.PhotoViewHolder through ButterKnife. inject
 * finds the image (photoGridItemImageIv) and the select button (photoGridItemSelectIb) by id,
 * fails if either is absent, and casts them. reset nulls both fields.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class PickPhotoGrideViewAdapter$PhotoViewHolder$$ViewInjector<T extends PickPhotoGrideViewAdapter.PhotoViewHolder> implements ButterKnife.Injector<T> {

   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.imageView = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photoGridItemImageIv, "field \'imageView\'"), R.id.photoGridItemImageIv, "field \'imageView\'");
      target.imageButton = (ImageButton)finder.castView((View)finder.findRequiredView(source, R.id.photoGridItemSelectIb, "field \'imageButton\'"), R.id.photoGridItemSelectIb, "field \'imageButton\'");
   }

   @Override
   public void reset(T target) {
      target.imageView = null;
      target.imageButton = null;
   }
}
