/*
 * Holds the views of one announcement row and forwards taps on its swipe-delete text to a
 * listener. The constructor keeps the row's root view and injects the text fields. Only after that
 * does it attach the click handler, because swipeDeleteTv is null until injection fills it.
 */
package io.jalnetix.announcement.vieholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;
import io.jalnetix.common.view.swipemenu.OnSwipeItemClickedListener;

public class AnnouncementViewHolder extends AdvancedRecyclerViewHoler {

    public TextView announcementContentTV;

    public TextView announcementNameTV;

    public TextView announcementTimeTV;

    public TextView swipeDeleteTv;

    private Object item;

    private OnSwipeItemClickedListener<Object> swipeListener;

    public View rootView;

    public AnnouncementViewHolder(View convertView, int itemType, OnAdvancedRecyclerViewItemListener mListener, OnAdvancedRecyclerViewLoadMoreListener mLoadMoreListener, OnAdvancedRecycleViewItemLongClickListener longClickListener) {
        super(convertView, itemType, mListener, mLoadMoreListener, longClickListener);
        rootView = convertView;
        ButterKnife.inject(this, convertView);
        swipeDeleteTv.setOnClickListener(view -> onSwipeDeleteClick(view));
    }

    private void onSwipeDeleteClick(View view) {
        // Requires setOnSwipeItemClickedListener to have been called before any tap, since
        // swipeListener is dereferenced unconditionally. getAdapterPosition can be -1 if the
        // holder has been detached from the adapter.
        swipeListener.onClicked(item, getAdapterPosition());
    }

    public void setOnSwipeItemClickedListener(OnSwipeItemClickedListener<Object> swipeListener) {
        this.swipeListener = swipeListener;
    }
}
