/*
 * Holder for a single photo grid. The constructor passes its item view and listeners to
 * AdvancedRecyclerViewHoler and keeps the item view in rootView. ButterKnife then sets gridView
 * through the matching injector.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.custom.PhotoGridView;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;

public class PicPictureViewHolder extends AdvancedRecyclerViewHoler {

    public PhotoGridView gridView;
    public View rootView;

    public PicPictureViewHolder(View itemView, int viewType, OnAdvancedRecyclerViewItemListener onAdvancedRecyclerViewItemListener, OnAdvancedRecyclerViewLoadMoreListener onAdvancedRecyclerViewLoadMoreListener, OnAdvancedRecycleViewItemLongClickListener onAdvancedRecycleViewItemLongClickListener) {
        super(itemView, viewType, onAdvancedRecyclerViewItemListener, onAdvancedRecyclerViewLoadMoreListener, onAdvancedRecycleViewItemLongClickListener);
        rootView = itemView;
        // gridView is null until this line, and the injector throws here if the layout has no
        // pickPhotoGridView.
        ButterKnife.inject(this, itemView);
    }
}
