/*
 * Holder exposing a group container, an expand icon and a recent-time text view as public fields.
 * The constructor hands the item view and listeners to AdvancedRecyclerViewHoler and keeps the
 * item view in rootView. ButterKnife then binds the three fields from it.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;

public class LocalFileParentViewHolder extends AdvancedRecyclerViewHoler {

    public ViewGroup chatLocalFileGroupLl;
    public ImageView chatLocalFileExpandIv;
    public TextView chatLocalFileRecentTimeTv;

    public View rootView;

    public LocalFileParentViewHolder(View itemView, int viewType, OnAdvancedRecyclerViewItemListener onAdvancedRecyclerViewItemListener, OnAdvancedRecyclerViewLoadMoreListener onAdvancedRecyclerViewLoadMoreListener, OnAdvancedRecycleViewItemLongClickListener onAdvancedRecycleViewItemLongClickListener) {
        super(itemView, viewType, onAdvancedRecyclerViewItemListener, onAdvancedRecyclerViewLoadMoreListener, onAdvancedRecycleViewItemLongClickListener);
        this.rootView = itemView;
        // Must follow super(...). It resolves LocalFileParentViewHolder$$ViewInjector and throws
        // if any of the three ids is missing from itemView.
        ButterKnife.inject(this, itemView);
    }
}
