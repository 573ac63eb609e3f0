/*
 * Row holder with a check box, an icon and three text views for name, size and time. The
 * constructor passes the item view and the three listeners to AdvancedRecyclerViewHoler and keeps
 * the item view in rootView. ButterKnife then fills the view fields through the matching injector.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;

public class LocalFileChildViewHolder extends AdvancedRecyclerViewHoler {

    public CheckBox chatLocalFileCheckedCb;
    public ImageView chatLocalFileIcoIv;
    public TextView chatLocalFileNameTv;
    public TextView chatLocalFileSizeTv;
    public TextView chatLocalFileTimeTv;
    public View rootView;

    public LocalFileChildViewHolder(View itemView, int viewType, OnAdvancedRecyclerViewItemListener onAdvancedRecyclerViewItemListener, OnAdvancedRecyclerViewLoadMoreListener onAdvancedRecyclerViewLoadMoreListener, OnAdvancedRecycleViewItemLongClickListener onAdvancedRecycleViewItemLongClickListener) {
        super(itemView, viewType, onAdvancedRecyclerViewItemListener, onAdvancedRecyclerViewLoadMoreListener, onAdvancedRecycleViewItemLongClickListener);
        this.rootView = itemView;
        // Must run after super and searches under itemView. Until it returns, all five view fields
        // are null.
        ButterKnife.inject(this, itemView);
    }
}
