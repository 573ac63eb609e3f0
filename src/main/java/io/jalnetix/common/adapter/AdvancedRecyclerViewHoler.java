/*
 * Holds one RecyclerView row and forwards clicks and long clicks on the whole row to the listeners
 * the adapter passes in. For the footer view type it also looks up the load-more text and progress
 * bar; for other types those fields stay null.
 */
package io.jalnetix.common.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;
import io.jalnetix.common.view.listener.OnItemLongClickListener;

public class AdvancedRecyclerViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener {
    /**
     * Set by the adapter on each bind; onClick reports it, while onLongClick reads
     * getAdapterPosition instead.
     */
    public int position;

    public TextView loadMoreTextView;
    public ProgressBar loadMoreProgressBar;
    private OnAdvancedRecyclerViewItemListener onItemClickListener;
    private OnAdvancedRecyclerViewLoadMoreListener onLoadMoreListener;
    private OnAdvancedRecycleViewItemLongClickListener onItemLongClickListener;
    private OnItemLongClickListener onLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {

        this.onLongClickListener  = listener;
    }


    public AdvancedRecyclerViewHoler(View itemView, int viewType, OnAdvancedRecyclerViewItemListener clickListener, OnAdvancedRecyclerViewLoadMoreListener loadMoreListener,OnAdvancedRecycleViewItemLongClickListener itemLongClickListener) {
        super(itemView);
        this.onItemClickListener = clickListener;
        this.onLoadMoreListener = loadMoreListener;
        this.onItemLongClickListener = itemLongClickListener;
        // The holder itself handles both gestures, so each listener may be null and is checked
        // before use.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        switch (viewType) {
            case AdvancedRecyclerViewAdapter.TYPE_FOOTER: {
                loadMoreTextView = (TextView) ButterKnife.findById(itemView, R.id.recyclerViewLoadMoreTextView);
                loadMoreProgressBar = (ProgressBar) ButterKnife.findById(itemView, R.id.recyclerViewLoadMoreProgressBar);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, v);
        }
    }



    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        }

        // Returns true even with no listener, marking the long press as consumed so Android does
        // not also deliver a click.
        return true;
    }






}
