/*
 * Backs a RecyclerView with a list of items and, when a load-more listener is set and the list is
 * non-empty, one extra footer row at the end whose text and spinner reflect a load-more status.
 * Callers change that status with the onLoadMore methods, which rebind just the last row, and add
 * data with refreshData, loadMoreData or insertItem. Only the footer holder is built here;
 * onCreateViewHolder returns null for any other view type.
 */
package io.jalnetix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AdvancedRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private static final int LOAD_MORE_WAITING = 0;
    private static final int LOAD_MORE_NO_DATA = 1;
    private static final int LOAD_MORE_TRY_AGAIN = 2;

    private List<T> data;
    public Context context;
    private OnAdvancedRecyclerViewItemListener onItemClickListener;
    private OnAdvancedRecyclerViewLoadMoreListener onLoadMoreListener;
    private OnAdvancedRecycleViewItemLongClickListener onItemLongClickListener;
    private String recyclerViewType;


    /**
     * Starts at the try-again state, so a footer bound before any load shows the default prompt.
     */
    private int loadMoreStatus = LOAD_MORE_TRY_AGAIN;

    public AdvancedRecyclerViewAdapter(Context context, List<T> data) {
        this.context = context;
        // Kept by reference, so refreshData, loadMoreData and insertItem change the caller's list
        // too.
        this.data = data;

    }
    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnAdvancedRecyclerViewItemListener listener) {
        this.onItemClickListener = listener;
    }

    public OnAdvancedRecyclerViewItemListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnAdvancedRecyclerViewLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnAdvancedRecyclerViewLoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }

    public void setOnItemLongClickListener(OnAdvancedRecycleViewItemLongClickListener longClickListener) {
        this.onItemLongClickListener = longClickListener;
    }

    public OnAdvancedRecycleViewItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public String getRecyclerViewType() {
        return recyclerViewType;
    }

    public void setRecyclerViewType(String recyclerViewType) {
        this.recyclerViewType = recyclerViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdvancedRecyclerViewHoler ret = null;
        if (viewType == TYPE_FOOTER) {
            View loadMoreView = LayoutInflater.from(context).inflate(R.layout.recycler_view_loadmore, null);
            // Layout params are set explicitly because the view was inflated without a parent;
            // match-parent width spreads the footer across the list.
            RecyclerView.LayoutParams loadMorelaytoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadMoreView.setLayoutParams(loadMorelaytoutParams);

            ret = new AdvancedRecyclerViewHoler(loadMoreView, viewType, getOnItemClickListener(), getOnLoadMoreListener(), getOnItemLongClickListener());
        }
        return ret;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdvancedRecyclerViewHoler viewHolder = (AdvancedRecyclerViewHoler) holder;
        // Stores the bound position on the holder; its click handler reports this value.
        viewHolder.position = position;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            switch (getLoadMoreStatus()) {
                case LOAD_MORE_WAITING: {
                    viewHolder.loadMoreTextView.setText(R.string.recycler_view_load_more_waiting);
                    viewHolder.loadMoreProgressBar.setVisibility(View.VISIBLE);
                }
                break;
                case LOAD_MORE_NO_DATA: {
                    viewHolder.loadMoreTextView.setText(R.string.recycler_view_loaded_more_all);
                    viewHolder.loadMoreProgressBar.setVisibility(View.GONE);
                }
                break;
                case LOAD_MORE_TRY_AGAIN: {
                    viewHolder.loadMoreTextView.setText(R.string.recycler_view_load_more_default);
                    viewHolder.loadMoreProgressBar.setVisibility(View.GONE);
                }
                break;
                default: {
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a load-more listener gives 11 rows, with the footer at 10; with
        // no listener, or with an empty list, no footer row is added.
        return (getOnLoadMoreListener() != null && data.size() != 0) ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int ret;
        // The last row is the footer whenever a load-more listener is set; with an empty list
        // there is no row to match.
        if (getOnLoadMoreListener() != null && position + 1 == getItemCount()) {
            ret = TYPE_FOOTER;
        } else {
            ret = TYPE_ITEM;
        }
        return ret;
    }

    public T getItem(int index) {
        return data.get(index);
    }

    public T getLastItem() {
        // Skips the footer row when a listener is set: with 10 items the count is 11 and 11 - 2
        // gives index 9. On an empty list with a listener the index is -2, so the list lookup
        // throws.
        return getOnLoadMoreListener() != null ? data.get(getItemCount() - 2) : data.get(getItemCount() - 1);
    }

    public void onLoadMoreNoData() {
        setLoadMoreStatus(LOAD_MORE_NO_DATA);
        // The last adapter position is the footer row while one is shown.
        notifyItemChanged(getItemCount() - 1);
    }

    public void onLoadMoreTryAgain() {
        setLoadMoreStatus(LOAD_MORE_TRY_AGAIN);
        notifyItemChanged(getItemCount() - 1);
    }

    public void onLoadMoreWaiting() {
        setLoadMoreStatus(LOAD_MORE_WAITING);
        notifyItemChanged(getItemCount() - 1);
    }

    public void refreshData(List<T> data) {
        // New data is appended into an empty or missing list; otherwise the existing list is
        // cleared and refilled in place.
        if (this.data == null || this.data.size() == 0) {
            loadMoreData(data);
        } else {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void loadMoreData(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }

        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 刷新特定位置的cell
     *
     * @param position
     */
    public void refreshItemView(int position) {
        notifyItemChanged(position);
    }

    /**
     * 插入model
     */
    public void insertItem(int position, T t) {
        data.add(position, t);
        notifyItemInserted(position);
        // Also rebinds from the insert point on, so holders below it pick up their shifted
        // positions.
        notifyItemRangeChanged(position, getItemCount());
    }

}
