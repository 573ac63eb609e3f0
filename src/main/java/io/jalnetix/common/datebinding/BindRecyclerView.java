/*
 * Wraps a RecyclerView around a BindingRecyclerViewAdapter and forwards item queries and list
 * edits to it. The adapter is created only when setItemDataBinder is called. Until a binder is
 * set, every data method does nothing and the getters return 0 or null, so the binder must be set
 * before any data is supplied. Setting it again installs a fresh adapter whose list starts empty.
 */
package io.jalnetix.common.datebinding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BindRecyclerView<T> extends RecyclerView {

    private BindingRecyclerViewAdapter<T> adapter;

    public BindRecyclerView(Context context) {
        super(context);
        init();
    }

    public BindRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Each call builds a new adapter with an empty list and attaches it, so items held by any
     * earlier adapter are no longer shown.
     */
    public void setItemDataBinder(ItemDataBinder<T> itemDataBinder) {
        adapter = new BindingRecyclerViewAdapter<>(itemDataBinder);
        this.setAdapter(adapter);
    }

    /**
     * The count comes from the adapter's getItemCount, so it includes header and footer views as
     * well as list items.
     */
    public int getItemCount() {
        int count = 0;
        if (adapter != null) {
            count = adapter.getItemCount();
        }
        return count;
    }

    /**
     * The position is an adapter position: the adapter subtracts its header count before reading
     * the list, so with 1 header, position 1 returns the first item.
     */
    public T getItemData(int position) {
        T data = null;
        if (adapter != null) {
            data = adapter.getItem(position);
        }
        return data;
    }

    public void setDatas(List<T> datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
        }
    }

    public void addData(T data, int position) {
        if (adapter != null) {
            adapter.addData(data, position);
        }
    }

    /**
     * Moves the entry from one list index to another, then replaces the moved entry at its
     * destination with the given data.
     */
    public void move(T data, int from, int to) {
        if (adapter != null) {
            adapter.move(from, to);
            adapter.modifyData(to, data);
        }
    }

    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void modifyData(int position, T data) {
        if (adapter != null) {
            adapter.modifyData(position, data);
        }
    }

    public void move(int from, int to) {
        if (adapter != null) {
            adapter.move(from, to);
        }
    }

    public void removeData(int position) {
        if (adapter != null) {
            adapter.removeData(position);
        }
    }

    public void removeDatas(int position, int itemCount) {
        if (adapter != null) {
            adapter.removeDatas(position, itemCount);
        }
    }

}
